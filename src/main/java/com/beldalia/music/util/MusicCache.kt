/*
 * Persists the history JSON as a Kotpref string preference, which defaults to empty.
 */
package com.beldalia.music.util

import com.chibatching.kotpref.KotprefModel

object MusicCache : KotprefModel() {
    var history by stringPref()
}
