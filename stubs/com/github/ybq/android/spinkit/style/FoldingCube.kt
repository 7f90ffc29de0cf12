// Stand-in for SpinKit's FoldingCube (not served by any registry here): a plain solid square.
package com.github.ybq.android.spinkit.style

import android.graphics.Color
import android.graphics.drawable.ShapeDrawable
import android.graphics.drawable.shapes.RectShape

class FoldingCube : ShapeDrawable(RectShape()) {
    init {
        paint.color = Color.parseColor("#FF9800")
    }
}
