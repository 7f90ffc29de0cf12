/*
 * Holds one item's id, name and photo string as an immutable value.
 */
package com.beldalia.music.models.data

data class Data (
        val id:Int,
        val name:String,
        val photo:String
)
