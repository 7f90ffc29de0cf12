/*
 * Asks Glide for the URL as a Bitmap and reports through onLoaded: the bitmap on success, null on
 * failure. The no-argument CustomTarget requests the original size. onLoadCleared does nothing, so
 * the bitmap already handed to the caller is not taken back through this target.
 */
package com.beldalia.music.util

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.lzx.starrysky.registry.ImageLoader

/**
 * The image loader registered with StarrySky: loads the player notification's cover with Glide.
 */
class GlideLoader : ImageLoader {
    override fun load(context: Context, url: String, onLoaded: (Bitmap?) -> Unit) {
        Glide.with(context).asBitmap().load(url).into(object : CustomTarget<Bitmap>() {
            override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                onLoaded(resource)
            }

            override fun onLoadFailed(errorDrawable: Drawable?) {
                onLoaded(null)
            }

            override fun onLoadCleared(placeholder: Drawable?) {
            }
        })
    }
}
