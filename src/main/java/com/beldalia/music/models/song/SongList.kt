/*
 * Serializable wrapper around a Song list; Song and ArrayList are serializable too.
 */
package com.beldalia.music.models.song

import java.io.Serializable

data class SongList (
        val songs: ArrayList<Song>
) : Serializable
