// Stand-in for SpinKit's SpinKitView (not served by any registry here): an indeterminate
// ProgressBar that shows the drawable it is given.
package com.github.ybq.android.spinkit

import android.content.Context
import android.util.AttributeSet
import android.widget.ProgressBar

class SpinKitView(context: Context, attrs: AttributeSet?) : ProgressBar(context, attrs) {
    init {
        isIndeterminate = true
    }
}
