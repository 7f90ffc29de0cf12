package com.beldalia.music

import android.app.Application
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import androidx.appcompat.app.AppCompatDelegate
import com.chibatching.kotpref.Kotpref
import com.lzx.starrysky.StarrySky
import com.lzx.starrysky.StarrySkyBuilder
import com.lzx.starrysky.StarrySkyConfig
import com.lzx.starrysky.registry.StarrySkyRegistry
import com.onesignal.OneSignal
import com.beldalia.music.util.GlideLoader
import com.beldalia.music.util.NotificationReceiver

class MusicApp : Application() {
    override fun onCreate() {

        super.onCreate()

        //SE FUERZA EL MODO NOCTURNO EN TODA LA APLICACION
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES)
        //LE PASO LA CONFIGURACION PERSONALIZADA PARA LA REPRODUCCION DE MUSICA
        StarrySky.init(this, TestConfig())


        //CLASE PARA EL MANEJO DE PREFERENCIAS
        Kotpref.init(this)

        /*
          INICIALIZACION DE LAS NOTIFICACIONES PUSH USANDO ONESIGNAL,
          LA APLICACION PERMITE NOTIFICACIONES EN PRIMERO O SEGUNDO PLANO
        */
        OneSignal.startInit(this)
                .inFocusDisplaying(OneSignal.OSInFocusDisplayOption.Notification)
                .unsubscribeWhenNotificationsAreDisabled(true)
                .init()
    }

    /**
     * Custom StarrySky configuration passed to StarrySky.init; it turns on the player notification
     * and registers the Glide image loader.
     */
    class TestConfig : StarrySkyConfig() {

        //PendingIntent de difusion hacia el receptor de notificaciones
        private fun getPendingIntent(context: Context, action: String): PendingIntent {

            val i = Intent(action)
            i.setClass(context, NotificationReceiver::class.java)
            // Request code 0 for every action; PendingIntents with different actions still stay
            // distinct, because the actions make the intents unequal.
            return PendingIntent.getBroadcast(context, 0, i, 0)

        }

        //configurando el StarrySky
        override fun applyOptions(context: Context, builder: StarrySkyBuilder) {
            // The base options are applied first, then the notification setting is added.
            super.applyOptions(context, builder)
            builder
                    .setOpenNotification(true)

        }

        //registro del cargador de imagenes
        override fun applyStarrySkyRegistry(context: Context, registry: StarrySkyRegistry?) {
            super.applyStarrySkyRegistry(context, registry)

            // A null registry throws here, so this relies on StarrySky always passing one.
            registry!!
                    .registryImageLoader(GlideLoader())

        }
    }


}
