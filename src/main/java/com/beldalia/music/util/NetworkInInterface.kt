/*
 * Describes the HTTP endpoints of a music backend for Retrofit, which generates the
 * implementation; paths resolve against the base URL of the Retrofit instance. Each method returns
 * a Call that sends nothing until executed or enqueued.
 */
package com.beldalia.music.util

import com.beldalia.music.models.data.DataBase
import com.beldalia.music.models.data.DataList
import com.beldalia.music.models.msg.Msg
import com.beldalia.music.models.news.NewsList
import com.beldalia.music.models.song.SongBase
import com.beldalia.music.models.song.SongList

import java.util.ArrayList

import retrofit2.Call
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query
import retrofit2.http.Url

interface NetworkInInterface {
    @GET("albums/latest")
    fun latest(): Call<DataList>

    @GET("artists")
    fun artist(@Query("pagination") pagination: Int, @Query("page") page: Int, @Query("search") query: String?): Call<DataBase>

    @GET("songs/search")
    fun search(@Query("search") query: String, @Query("page") page: Int, @Query("pagination") pagination: Int): Call<SongBase>

    /**
     * Each list element becomes its own ids[] parameter, so [3, 7] sends ids[]=3&ids[]=7.
     */
    @GET("songs")
    fun history(@Query("ids[]") ids: ArrayList<Int>): Call<SongList>

    @GET("songs/most")
    fun mostViews(): Call<SongList>

    @GET("categories")
    fun mixs(): Call<DataList>

    /**
     * The url argument replaces the relative path, and the paging parameters are appended to it.
     */
    @GET
    fun albumPage(@Url url: String, @Query("pagination") pagination: Int, @Query("page") page: Int): Call<DataBase>

    @GET
    fun songPage(@Url url: String, @Query("pagination") pagination: Int, @Query("page") page: Int): Call<SongBase>

    @GET("news")
    fun notification(): Call<NewsList>

    @FormUrlEncoded
    @POST("songs/view")
    fun view(@Field("id") id: Int): Call<Msg>

    @FormUrlEncoded
    @POST("feedback")
    fun feedback(@Field("text") text: String): Call<Msg>
}
