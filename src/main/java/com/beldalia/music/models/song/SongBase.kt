/*
 * Wraps a single SongResult under result; equality compares that result.
 */
package com.beldalia.music.models.song

data class SongBase (
        val result: SongResult
)
