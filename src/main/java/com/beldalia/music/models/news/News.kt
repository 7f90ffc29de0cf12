/*
 * Holds one news item's id, title, body and photo; equality compares all four fields.
 */
package com.beldalia.music.models.news

data class News(
    val id:Int,
    val title: String,
    val body: String,
    val photo: String,
    )
