package com.beldalia.music.models.local

//MODELO PARA EL HISTORIAL DE CANCIONES
data class LocalHistory (
        val history:ArrayList<Int>

)
