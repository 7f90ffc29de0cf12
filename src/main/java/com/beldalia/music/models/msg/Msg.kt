package com.beldalia.music.models.msg

//MODELO PARA MENSAJES
class Msg {
    /**
     * Reading msg before it is assigned throws UninitializedPropertyAccessException.
     */
    lateinit var msg: String
}
