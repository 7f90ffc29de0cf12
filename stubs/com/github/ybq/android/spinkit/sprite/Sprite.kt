// Stand-in for SpinKit's Sprite (not served by any registry here): a plain solid shape.
package com.github.ybq.android.spinkit.sprite

import android.graphics.Color
import android.graphics.drawable.ShapeDrawable
import android.graphics.drawable.shapes.RectShape

open class Sprite : ShapeDrawable(RectShape()) {
    init {
        paint.color = Color.parseColor("#FF9800")
    }
}
