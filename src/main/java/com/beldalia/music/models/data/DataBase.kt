/*
 * Wraps a single DataResult under a result field, adding nothing else.
 */
package com.beldalia.music.models.data

data class DataBase (
        val result: DataResult

)
