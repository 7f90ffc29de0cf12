// Stand-in for SpinKit's FoldingCube (not served by any registry here): the plain Sprite square.
package com.github.ybq.android.spinkit.style

import com.github.ybq.android.spinkit.sprite.Sprite

class FoldingCube : Sprite()
