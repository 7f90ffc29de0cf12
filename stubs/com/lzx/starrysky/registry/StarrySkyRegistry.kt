// Part of the StarrySky stand-in (the player library is not served by any registry here): holds
// the image loader that the player notification's cover is loaded through.
package com.lzx.starrysky.registry

import android.content.Context
import android.graphics.Bitmap

interface ImageLoader {
    fun load(context: Context, url: String, onLoaded: (Bitmap?) -> Unit)
}

class StarrySkyRegistry {
    internal var imageLoader: ImageLoader? = null

    fun registryImageLoader(loader: ImageLoader) {
        imageLoader = loader
    }
}
