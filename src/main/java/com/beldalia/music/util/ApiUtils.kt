/*
 * Holds the server address constants, and builds a Retrofit service for the versioned API base on
 * every access.
 */
package com.beldalia.music.util

object ApiUtils {
    val BASE = "http://api-host.example/"
    val imageBase = "http://api-host.example"
    val V = "api/v1/"
    val BASE_URL = BASE + V
    val apiService: NetworkInInterface
        get() {
            return RetrofitClient.getClient(BASE_URL)!!.create(NetworkInInterface::class.java)
        }
}
