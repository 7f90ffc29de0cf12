package com.beldalia.music.models.song

import java.io.Serializable

//MODELO PARA LAS CANCIONES
data class Song (
        val id: Int,
        val name: String,
        val file: String,
        val photo: String,
        val album: String,
        val artist: String,
        val category: String
) : Serializable
