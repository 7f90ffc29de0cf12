/*
 * Wraps News items in an ArrayList, which can still change although the field is val.
 */
package com.beldalia.music.models.news

data class NewsList(val news:ArrayList<News>)
