// Stand-in for the StarrySky music player library (not served by any registry here). It keeps
// the play list and the index, plays through android.media.MediaPlayer, reports the stages
// BUFFERING, START, PAUSE, COMPLETION, STOP and ERROR, and with the notification turned on posts
// the playing song's name and cover, loaded through the registered image loader.
package com.lzx.starrysky

import android.app.Application
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.graphics.Bitmap
import android.media.MediaPlayer
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.lzx.starrysky.common.PlaybackStage
import com.lzx.starrysky.provider.SongInfo
import com.lzx.starrysky.registry.ImageLoader
import com.lzx.starrysky.registry.StarrySkyRegistry

object StarrySky {
    private var control: PlayerControl? = null

    @JvmStatic
    fun init(application: Application, config: StarrySkyConfig) {
        val builder = StarrySkyBuilder()
        val registry = StarrySkyRegistry()
        config.applyOptions(application, builder)
        config.applyStarrySkyRegistry(application, registry)
        control?.release()
        control = PlayerControl(application, builder.notificationOn, registry.imageLoader)
    }

    @JvmStatic
    fun with(): PlayerControl = control!!
}

class PlayerControl internal constructor(
    private val context: Context,
    private val openNotification: Boolean,
    private val imageLoader: ImageLoader?
) {
    private val stage = MutableLiveData<PlaybackStage>()
    private var playList: List<SongInfo> = emptyList()
    private var index = 0
    private var repeatMode = REPEAT_MODE_NONE
    @Volatile
    private var player: MediaPlayer? = null
    @Volatile
    private var prepared = false

    /** Read by PlayerActivity's timer thread too, so the player is read once. */
    val playingPosition: Long
        get() = player?.takeIf { prepared }?.currentPosition?.toLong() ?: 0L

    val duration: Long
        get() = player?.takeIf { prepared }?.duration?.toLong() ?: 0L

    fun playbackState(): LiveData<PlaybackStage> = stage

    fun updatePlayList(songs: List<SongInfo>) {
        playList = ArrayList(songs)
    }

    fun playMusicByIndex(index: Int) {
        if (index !in playList.indices) return
        this.index = index
        prepare(playList[index])
    }

    /** Android's repeat modes: 0 plays on to the end of the list, 1 repeats the song, 2 the list. */
    fun setRepeatMode(mode: Int) {
        repeatMode = mode
    }

    fun skipToNext() {
        if (playList.isNotEmpty()) playMusicByIndex((index + 1) % playList.size)
    }

    fun skipToPrevious() {
        if (index > 0) playMusicByIndex(index - 1)
    }

    fun pauseMusic() {
        if (prepared && player!!.isPlaying) {
            player!!.pause()
            report("PAUSE")
        }
    }

    fun playMusic() {
        if (prepared && !player!!.isPlaying) {
            player!!.start()
            report("START")
            showNotification(playList[index])
        }
    }

    fun seekTo(position: Long) {
        if (prepared) player!!.seekTo(position.coerceIn(0L, duration).toInt())
    }

    internal fun release() {
        prepared = false
        player?.release()
        player = null
    }

    private fun prepare(song: SongInfo) {
        release()
        val mediaPlayer = MediaPlayer()
        player = mediaPlayer
        report("BUFFERING")
        mediaPlayer.setOnPreparedListener {
            prepared = true
            playMusic()
        }
        mediaPlayer.setOnCompletionListener { onCompletion() }
        mediaPlayer.setOnErrorListener { _, what, extra ->
            release()
            report("ERROR", "MediaPlayer error $what ($extra)")
            true
        }
        try {
            mediaPlayer.setDataSource(song.songUrl)
            mediaPlayer.prepareAsync()
        } catch (e: Exception) {
            release()
            report("ERROR", e.message ?: e.toString())
        }
    }

    private fun onCompletion() {
        report("COMPLETION")
        when {
            repeatMode == REPEAT_MODE_ONE -> {
                player!!.seekTo(0)
                playMusic()
            }
            index < playList.size - 1 -> playMusicByIndex(index + 1)
            repeatMode == REPEAT_MODE_ALL -> playMusicByIndex(0)
            else -> report("STOP")
        }
    }

    private fun report(name: String, errorMessage: String? = null) {
        stage.value = PlaybackStage(name, errorMessage)
    }

    private fun showNotification(song: SongInfo) {
        if (!openNotification) return
        val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(
                NotificationChannel(CHANNEL_ID, "Player", NotificationManager.IMPORTANCE_LOW)
            )
        }
        val post = { cover: Bitmap? ->
            val notification = NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(context.applicationInfo.icon)
                .setContentTitle(song.songName)
                .setContentText(song.artist)
                .setLargeIcon(cover)
                .build()
            manager.notify(NOTIFICATION_ID, notification)
        }
        if (imageLoader == null) post(null) else imageLoader.load(context, song.songCover, post)
    }

    private companion object {
        const val REPEAT_MODE_NONE = 0
        const val REPEAT_MODE_ONE = 1
        const val REPEAT_MODE_ALL = 2
        const val CHANNEL_ID = "starrysky_player"
        const val NOTIFICATION_ID = 1
    }
}
