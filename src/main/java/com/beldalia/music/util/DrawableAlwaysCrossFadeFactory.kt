/*
 * Supplies a Glide transition that fades in every loaded drawable.
 */
package com.beldalia.music.util

import android.graphics.drawable.Drawable

import com.bumptech.glide.load.DataSource
import com.bumptech.glide.request.transition.DrawableCrossFadeTransition
import com.bumptech.glide.request.transition.Transition
import com.bumptech.glide.request.transition.TransitionFactory

class DrawableAlwaysCrossFadeFactory : TransitionFactory<Drawable?> {

    /**
     * One shared 300 ms cross-fade is returned for every request, whatever the data source, so
     * images from cache fade in too.
     */
    private val resourceTransition = DrawableCrossFadeTransition(300, true)

    override fun build(dataSource: DataSource?, isFirstResource: Boolean): Transition<Drawable?> {
        return resourceTransition
    }
}
