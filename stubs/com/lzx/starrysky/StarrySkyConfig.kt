// Part of the StarrySky stand-in (the player library is not served by any registry here): the
// configuration that StarrySky.init applies; subclasses add options and registry entries.
package com.lzx.starrysky

import android.content.Context
import com.lzx.starrysky.registry.StarrySkyRegistry

open class StarrySkyConfig {
    open fun applyOptions(context: Context, builder: StarrySkyBuilder) {
    }

    open fun applyStarrySkyRegistry(context: Context, registry: StarrySkyRegistry?) {
    }
}

class StarrySkyBuilder {
    internal var notificationOn = false

    fun setOpenNotification(open: Boolean): StarrySkyBuilder {
        notificationOn = open
        return this
    }
}
