/*
 * Drives the player screen end to end under Robolectric against a local MusicApiServer. setUp
 * starts that server, which also sets the JVM proxy properties, then tells the shadow MediaPlayer
 * about 32 song files and launches MainActivity. Each test then walks artists, albums and songs,
 * taps a row and builds PlayerActivity from the intent that tap started. Playback runs through
 * StarrySky's player control, and the tests poll its reported stage with waitUntil, which advances
 * the main looper's clock so preparation, timers and image loads can finish. MusicApiTest's
 * tearDown stops the server after each test.
 */
package com.beldalia.music

import android.app.DownloadManager
import android.app.NotificationManager
import android.content.Context
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.TransitionDrawable
import android.os.Environment
import android.os.Looper
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView
import androidx.core.app.NotificationCompat
import androidx.recyclerview.widget.RecyclerView
import com.beldalia.music.ui.activities.MainActivity
import com.beldalia.music.ui.activities.PlayerActivity
import com.beldalia.music.util.ApiUtils
import com.beldalia.music.util.HistoryCache
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.lzx.starrysky.StarrySky
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.util.DataSource
import java.io.File
import java.io.IOException

/**
 * Native graphics gives decoded bitmaps real pixels, which playerShowsTheTappedSongAndPlaysIt
 * reads from the cover.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class PlayerTest : MusicApiTest() {
    /**
     * setUp rebuilds this with startMain, which first clears the play history, so history
     * assertions see only the current test's plays.
     */
    private lateinit var main: MainActivity

    /** The host's part: Robolectric's MediaPlayer plays the sources it is told about, 3 minutes each. */
    private fun knowMedia(source: String) =
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(source), MediaInfo(180_000, 100))

    @Before
    fun setUp() {
        server = startApi()
        (1..32).forEach { knowMedia("${ApiUtils.BASE}files/song$it.mp3") }
        // This must follow startApi, because the activity's first requests go out through the
        // proxy properties that startApi set.
        main = startMain()
    }

    /** Opens the songs of album 1 (3 songs) and taps one, as the app does, then starts the player. */
    private fun openPlayer(position: Int): PlayerActivity = playerController(position).get()

    /**
     * Returns the controller rather than the activity, so a test can drive the lifecycle (pause,
     * stop, destroy) itself.
     */
    private fun playerController(position: Int): ActivityController<PlayerActivity> {
        // Waits for all five artist rows, then opens the first artist.
        main.findViewById<RecyclerView>(R.id.rv_artist).let { waitUntil("artists") { it.count() == 5 }; it.tap(0) }
        // The albums screen may not be inflated yet, so the view is looked up as nullable; count()
        // gives 0 for null and the wait keeps polling.
        waitUntil("albums") { main.findViewById<RecyclerView?>(R.id.rv_albums).count() == 2 }
        main.findViewById<RecyclerView>(R.id.rv_albums).tap(0)
        waitUntil("songs") { main.findViewById<RecyclerView?>(R.id.rv_songs).count() == 3 }
        // The list holds three rows: positions 0, 1 and 2 are Morning Song 1, Summer Song 2 and
        // River Song 3, as the tests assert.
        main.findViewById<RecyclerView>(R.id.rv_songs).tap(position)
        // nextStartedActivity is the intent the song tap asked for, and setup() takes the new
        // activity through create, start and resume.
        return Robolectric.buildActivity(PlayerActivity::class.java, shadowOf(main).nextStartedActivity).setup()
    }

    private fun PlayerActivity.text(id: Int) = findViewById<TextView>(id).text.toString()

    /**
     * This throws if no stage has been reported yet, so call it only after a song was started.
     */
    private fun stage() = StarrySky.with().playbackState().value!!.stage

    /**
     * Polls because START comes only after the shadow player's preparation delay has passed on the
     * looper clock.
     */
    private fun PlayerActivity.playing() = waitUntil("playing") { stage() == "START" }

    @Test
    fun playerShowsTheTappedSongAndPlaysIt() {
        val player = openPlayer(1)
        assertEquals("Summer Song 2", player.text(R.id.song_name))
        assertEquals("Luna Vol. 1", player.text(R.id.song_album))
        // Right after setup the song is still buffering, so the spinner shows; it hides once
        // playback starts.
        assertEquals(View.VISIBLE, player.findViewById<View>(R.id.spin_kit_player).visibility)
        player.playing()
        assertEquals(View.GONE, player.findViewById<View>(R.id.spin_kit_player).visibility)
        val cover = player.findViewById<ImageView>(R.id.player_image)
        // The cover arrives as a crossfade, and layer 1 of the TransitionDrawable, the one faded
        // to, holds the loaded bitmap.
        waitUntil("cover") { cover.drawable is TransitionDrawable }
        val bitmap = ((cover.drawable as TransitionDrawable).getDrawable(1) as BitmapDrawable).bitmap
        assertEquals(0xFF7E57C2.toInt(), bitmap.getPixel(bitmap.width / 2, bitmap.height / 2))

        // Tapping song id 2 puts that id first in the history.
        assertEquals(2, HistoryCache().get().first())
        // The player's view request raises song 2's count on the server by one over its starting
        // 3; this is polled because the request does not finish on the main thread.
        waitUntil("view counted") { server!!.views(2) == 3 + 1 }
    }

    @Test
    fun playPauseSeekAndTheTimeLabels() {
        val player = openPlayer(0)
        player.playing()
        val pausePlay = player.findViewById<ImageButton>(R.id.pause_play)
        // Pausing reports PAUSE at once, so the icon and the stage are checked with no wait.
        pausePlay.performClick()
        assertEquals(R.drawable.ic_play, shadowOf(pausePlay.drawable).createdFromResId)
        assertEquals("PAUSE", stage())

        val seekBar = player.findViewById<SeekBar>(R.id.seek_bar)
        // The bar's maximum is the 180_000 ms duration given to the shadow player.
        assertEquals(180_000, seekBar.max)
        // The pause came right after START, so this position is small. For example, paused = 300
        // becomes 10_300 after the seeks, which shows as 00:10.
        val paused = StarrySky.with().playingPosition
        // MediaPlayer seeks asynchronously: each seek lands before the next click reads the position.
        for (button in listOf(R.id.forward, R.id.forward, R.id.rewind)) {
            player.findViewById<View>(button).performClick()
            shadowOf(Looper.getMainLooper()).idle()
        }
        // Exact equality holds because the player is paused, so the position does not drift after
        // the seeks.
        assertEquals(paused + 10_000, StarrySky.with().playingPosition)
        // The bar and the position label are refreshed by the player screen's timer, not by the
        // click, so they are polled.
        waitUntil("seek bar and labels") { seekBar.progress.toLong() == paused + 10_000 && player.text(R.id.position) == "00:10" }
        // 180_000 ms is 3 minutes, shown as 03:00.
        assertEquals("03:00", player.text(R.id.duration))

        pausePlay.performClick()
        assertEquals(R.drawable.ic_pause, shadowOf(pausePlay.drawable).createdFromResId)
        assertEquals("START", stage())
        // Passing paused + 11_000 needs at least another second of playback beyond the seeked 10
        // s, which the looper clock in waitUntil supplies; this shows the bar follows playback
        // after resuming.
        waitUntil("seek bar following playback") { seekBar.progress > paused + 11_000 && player.text(R.id.position) != "00:10" }
    }

    @Test
    fun nextWrapsAndPreviousStopsAtTheFirstSong() {
        val player = openPlayer(1)
        val next = player.findViewById<View>(R.id.skip_next)
        next.performClick()
        assertEquals("River Song 3", player.text(R.id.song_name))
        next.performClick()
        // A second next from the last of the three songs wraps to the first.
        assertEquals("Morning Song 1", player.text(R.id.song_name))
        player.playing()
        val previous = player.findViewById<View>(R.id.skip_previous)
        previous.performClick()
        // At the first song, previous leaves the song unchanged.
        assertEquals("Morning Song 1", player.text(R.id.song_name))
        player.playing()
        next.performClick()
        previous.performClick()
        // Next then previous returns to the first song, so previous does move back when the player
        // is not at the start.
        assertEquals("Morning Song 1", player.text(R.id.song_name))
    }

    @Test
    fun leavingThePlayerEndsItsObserverAndTimer() {
        // java.util.Timer names its threads Timer-N, so this counts live Timer threads.
        val timers = { Thread.getAllStackTraces().keys.count { it.name.startsWith("Timer-") } }
        val before = timers()
        val player = playerController(0)
        player.get().playing()
        // Starting the player adds exactly one timer.
        assertEquals(before + 1, timers())
        assertTrue(StarrySky.with().playbackState().hasObservers())
        // Takes the activity through the same teardown order it gets when the user leaves.
        player.pause().stop().destroy()
        // The observer is already gone by the time destroy returns.
        assertFalse(StarrySky.with().playbackState().hasObservers())
        // The timer's thread may outlive destroy briefly, so its end is polled.
        waitUntil("timer ended") { timers() == before }
    }

    @Test
    fun playerErrorShowsAToast() {
        // Makes the shadow player throw IOException("cannot play") for song 2's source. The player
        // control reports ERROR with that message, and the screen shows it as a toast.
        ShadowMediaPlayer.addException(DataSource.toDataSource("${ApiUtils.BASE}files/song2.mp3"), IOException("cannot play"))
        openPlayer(1)
        waitUntil("error toast") { ShadowToast.getTextOfLatestToast() == "cannot play" }
        assertEquals("ERROR", stage())
    }

    @Test
    fun downloadSavesTheSongIntoTheMusicFolderOnce() {
        val player = openPlayer(0)
        shadowOf(player).clickMenuItem(R.id.download)
        val manager = shadowOf(player.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager)
        // One tap enqueues exactly one download.
        assertEquals(1, manager.requestCount)
        val request = shadowOf(manager.getRequest(0))
        assertEquals("${ApiUtils.BASE}files/song1.mp3", request.uri.toString())
        // The target is the app's own Music folder, with the song name plus .mp3 as the file name.
        val file = File(player.getExternalFilesDir(Environment.DIRECTORY_MUSIC), "Morning Song 1.mp3")
        assertEquals(file.absolutePath, request.destination.path)

        // A file already at the target stands for a finished download.
        file.writeText("saved")
        shadowOf(player).clickMenuItem(R.id.download)
        // With the file present, the second tap only toasts and enqueues nothing, so the count
        // stays at 1.
        assertEquals("file exists", ShadowToast.getTextOfLatestToast())
        assertEquals(1, manager.requestCount)
    }

    @Test
    fun downloadedSongIsListedAndPlaysLocally() {
        // The file must exist before the Downloads tab opens, since the list is read from this
        // folder.
        val file = File(main.getExternalFilesDir(Environment.DIRECTORY_MUSIC), "Saved Tune.mp3")
        file.writeText("saved")
        // The local path is registered with the shadow player like the remote files, so it can be
        // prepared.
        knowMedia(file.absolutePath)
        main.findViewById<BottomNavigationView>(R.id.bottom_nav).selectedItemId = R.id.download
        val downloads = main.findViewById<RecyclerView>(R.id.rv_download)
        assertEquals(1, downloads.count())
        downloads.tap(0)
        val intent = shadowOf(main).nextStartedActivity
        // Rows of the downloads list open the player with isLocal set.
        assertTrue(intent.getBooleanExtra("isLocal", false))
        val player = Robolectric.buildActivity(PlayerActivity::class.java, intent).setup().get()
        // The shown name is the file name without .mp3.
        assertEquals("Saved Tune", player.text(R.id.song_name))
        player.playing()
        // A local song has no skip controls and, as checked below, no download menu item.
        assertEquals(View.GONE, player.findViewById<View>(R.id.skip_next).visibility)
        assertEquals(View.GONE, player.findViewById<View>(R.id.skip_previous).visibility)
        assertFalse(shadowOf(player).optionsMenu.findItem(R.id.download).isVisible)
        // Local playback adds nothing to the history, which startMain emptied.
        assertTrue(HistoryCache().get().isEmpty())
    }

    @Test
    fun playingSongPostsTheNotificationWithItsCover() {
        // Position 2 is River Song 3.
        openPlayer(2).playing()
        val manager = shadowOf(main.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
        // Polled because the notification is posted only after the cover has loaded through the
        // registered image loader.
        waitUntil("notification") { manager.allNotifications.isNotEmpty() }
        // single() also checks that exactly one notification was posted.
        val notification = manager.allNotifications.single()
        assertEquals("River Song 3", notification.extras.getCharSequence(NotificationCompat.EXTRA_TITLE).toString())
        // A non-null large icon shows that the cover bitmap reached the notification.
        assertTrue(notification.getLargeIcon() != null)
    }
}
