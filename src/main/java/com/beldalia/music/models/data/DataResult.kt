/*
 * Bundles Data items with next, total, currentPage and hasMorePages values.
 */
package com.beldalia.music.models.data

data class DataResult (
        val data: ArrayList<Data>,
        val next:String,
        val total:Int,
        val currentPage:Int,
        val hasMorePages:Boolean
)
