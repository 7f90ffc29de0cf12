/*
 * Keeps recently used integer ids as history, stored in MusicCache as a JSON object with a
 * "history" array. Writes put the newest id at the end, so the stored array runs oldest to newest,
 * and get() reverses it to newest first. Each method parses the stored string afresh and writes
 * back a whole new JSON string, so only the Gson instance lives between calls.
 */
package com.beldalia.music.util

import android.content.ContentValues
import android.util.Log

import com.google.gson.Gson
import com.beldalia.music.models.local.LocalHistory

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class HistoryCache {
    private val gson: Gson = Gson()


    /**
     * Returns an empty list when nothing is stored; for example, stored [4,2,8] comes back as
     * [8,2,4].
     */
    fun get(): ArrayList<Int> {
        try {
            if (MusicCache.history.isNotEmpty()) {
                val history = gson.fromJson(MusicCache.history, LocalHistory::class.java)
                history.history.reverse()
                return history.history
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        return ArrayList()
    }

    /**
     * Replaces the whole history with items in stored, oldest-first order, so get() returns them
     * reversed.
     */
    fun set(items: ArrayList<Int>) {
        val jObj = JSONObject()
        val jArr = JSONArray()

        for (i in items.indices) {
            jArr.put(items[i])
        }

        try {
            jObj.put("history", jArr)
            MusicCache.history = jObj.toString()
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    /**
     * An empty string is what every reader here treats as no history.
     */
    fun clear() {
        if (MusicCache.history.isNotEmpty()) {
            MusicCache.history = ""
        }
    }

    /**
     * index counts in get()'s newest-first order, as the shown list does. An index out of range
     * throws from removeAt.
     */
    fun removeItem(index: Int) {
        if (MusicCache.history.isNotEmpty()) {
            var items: ArrayList<Int> = ArrayList()
            try {
                if (MusicCache.history.isNotEmpty()) {
                    items = gson.fromJson(MusicCache.history, LocalHistory::class.java).history
                }
            } catch (e: JSONException) {
                e.printStackTrace()
            }
            // Maps the newest-first index to stored order: with stored [4,2,8], index 0 removes
            // position 2, the 8.
            items.removeAt(items.size - 1 - index)
            val jObj = JSONObject()
            val jArr = JSONArray()
            for (i in items.indices) {
                jArr.put(items[i])
            }
            try {
                jObj.put("history", jArr)
                MusicCache.history = jObj.toString()
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }
    }

    fun addItem(item: Int) {
        var items: ArrayList<Int> = ArrayList()
        try {
            if (MusicCache.history.isNotEmpty()) {
                items = gson.fromJson(MusicCache.history, LocalHistory::class.java).history
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }

        try {
            // Walks backward so removeAt does not shift indices not yet checked; with stored
            // [4,8,2], adding 8 gives [4,2,8], moving that id to newest.
            for (i in items.indices.reversed()) {
                if (items[i] == item) {
                    items.removeAt(i)
                }
            }
        } catch (e: java.lang.Exception) {
            Log.e(ContentValues.TAG, e.localizedMessage!!)
        }
        items.add(item)
        val jObj = JSONObject()
        val jArr = JSONArray()
        for (i in items.indices) {
            jArr.put(items[i])
        }
        try {
            jObj.put("history", jArr)
            MusicCache.history = jObj.toString()
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }
}
