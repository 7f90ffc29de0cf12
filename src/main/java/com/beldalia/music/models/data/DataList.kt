/*
 * Wraps an ArrayList of Data items; the reference is fixed, the list stays mutable.
 */
package com.beldalia.music.models.data

data class DataList (
        val data: ArrayList<Data>
)
