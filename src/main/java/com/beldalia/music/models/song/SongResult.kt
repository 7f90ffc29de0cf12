/*
 * Bundles Song items with next, total, currentPage and hasMorePages values.
 */
package com.beldalia.music.models.song

data class SongResult (
        val songs: ArrayList<Song>,
        val next:String,
        val total:Int,
        val currentPage:Int,
        val hasMorePages:Boolean
)
