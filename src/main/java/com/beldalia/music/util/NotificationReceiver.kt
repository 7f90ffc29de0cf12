package com.beldalia.music.util

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

/**
 * The receiver that TestConfig's notification PendingIntents address.
 */
class NotificationReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
    }
}
