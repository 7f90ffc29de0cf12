/*
 * Plays a list of songs passed in through navigation arguments with the StarrySky player and
 * mirrors its state on screen. onCreate binds views, turns the argument songs into SongInfo
 * entries, shows the song at index, records history and a view for remote lists, wires the
 * controls, hands the list to StarrySky and then observes playback stages. The index field tracks
 * which song the screen shows and is moved by the next and previous buttons alongside skipToNext
 * and skipToPrevious. A Timer polls the playing position each second for the seek bar and time
 * labels until onDestroy cancels it. Remote songs can be saved to the app's music folder through
 * DownloadManager.
 */
package com.beldalia.music.ui.activities

import android.app.DownloadManager
import android.content.Context
import android.content.pm.ActivityInfo
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import androidx.navigation.navArgs

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.github.ybq.android.spinkit.SpinKitView
import com.lzx.starrysky.StarrySky
import com.lzx.starrysky.common.PlaybackStage
import com.lzx.starrysky.provider.SongInfo
import com.beldalia.music.R
import com.beldalia.music.models.msg.Msg
import com.beldalia.music.util.ApiUtils
import com.beldalia.music.util.DrawableAlwaysCrossFadeFactory
import com.beldalia.music.util.HistoryCache

import java.io.File
import java.util.Timer
import java.util.TimerTask

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class PlayerActivity : AppCompatActivity() {

    /**
     * Navigation arguments supplying the start index, the isLocal flag and the song list.
     */
    private val args: PlayerActivityArgs by navArgs()

    lateinit var songImage: ImageView
    lateinit var songName: TextView
    lateinit var songAlbum: TextView
    lateinit var rewind: ImageButton
    lateinit var previous: ImageButton
    lateinit var pausePlay: ImageButton
    lateinit var forwerd: ImageButton
    lateinit var next: ImageButton
    lateinit var seekBar: SeekBar
    lateinit var spinKit: SpinKitView

    lateinit var positionTV: TextView
    lateinit var durationTV: TextView

    /**
     * Position in songs of the song on screen; setViewData, startDownload, addToHistory and
     * addToViews all read it.
     */
    private var index = 0

    /**
     * Null until prepareData runs, so every isLocal!! read before that would throw.
     */
    private var isLocal: Boolean? = null

    private var songs = ArrayList<SongInfo>()

    var dm: DownloadManager? = null

    private val historyCache: HistoryCache = HistoryCache()

    /**
     * Starts true and decides whether a tap on pausePlay pauses or resumes.
     */
    private var isPlaying = true

    private var downloadId = 1L

    /**
     * Last seek bar progress in milliseconds, applied to the player only when the user lets go of
     * the bar.
     */
    private var playingPosition = 0L

    private val timer = Timer()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_player)
        connectView()
        // Must run before initView and setViewData, which read isLocal and songs[index].
        prepareData()
        initView()
        setViewData()
        if (!isLocal!!) {
            addToHistory()
            addToViews()
        }
        setListeners()
        initPlayer()
        playerListener()
    }

    /**
     * Locks the screen to portrait while visible and releases the lock once paused.
     */
    override fun onResume() {
        super.onResume()
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
    }

    override fun onPause() {
        super.onPause()
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR
    }

    override fun onDestroy() {
        // Stops the once-a-second task so it no longer reads the player or touches views after the
        // activity is gone.
        timer.cancel()
        super.onDestroy()
    }

    private fun playerListener() {
        // Observed with the activity as lifecycle owner, so updates arrive only while it is alive.
        StarrySky.with().playbackState().observe(this, object : Observer<PlaybackStage> {
            override fun onChanged(t: PlaybackStage?) {
                if (t == null) return
                // Stages are matched as strings; START hides the spinner, shows the pause icon and
                // resets the seek bar range to the new song's duration, and stages other than
                // BUFFERING, ERROR, START and PAUSE do nothing.
                when (t.stage) {
                    "STOP" -> print("")
                    "BUFFERING" -> startLoading()
                    "ERROR" -> Toast.makeText(this@PlayerActivity,t.errorMessage,Toast.LENGTH_SHORT).show()
                    "START" -> {stopLoading();playAct();setSeekBar()}
                    "PAUSE" -> pauseAct()
                    "NONE" -> print("")
                    "COMPLETION" -> print("")
                    else -> print("")
                }
            }
        })
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.top_nav_player, menu)
        // Downloading is offered only for remote songs.
        menu.findItem(R.id.download).isVisible = !isLocal!!
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return if (item.itemId == R.id.download) {
            startDownload()
            true
        } else super.onOptionsItemSelected(item)
    }

    private fun startDownload() {
        val song = songs[index]
        val songName = song.songName
        // The name comes from the song name, so a song called Intro maps to Intro.mp3 in the app's
        // external music folder, the same path downloadFromUrl writes to; an existing file blocks
        // a second download.
        val file = File(getExternalFilesDir(Environment.DIRECTORY_MUSIC), "$songName.mp3")
        if (!file.exists()) {
            Toast.makeText(this,getString(R.string.downloading),Toast.LENGTH_SHORT).show()
            downloadFromUrl(songName, song.songUrl)
        }
        else {
            Toast.makeText(this, "file exists", Toast.LENGTH_SHORT).show()
        }
    }

    private fun downloadFromUrl(title: String, url: String) {
        // Fetches the DownloadManager once and reuses it for later downloads.
        if (dm == null) dm = getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
        val uri = Uri.parse(url)
        val request = DownloadManager.Request(uri)
        request.setTitle(title)
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
        request.setDestinationInExternalFilesDir(this, Environment.DIRECTORY_MUSIC, "$title.mp3")
        downloadId = dm!!.enqueue(request)
    }

    private fun playAct(){
        isPlaying = true
        pausePlay.setImageResource(R.drawable.ic_pause)
    }

    private fun pauseAct() {
        isPlaying = false
        pausePlay.setImageResource(R.drawable.ic_play)
    }

    private fun setListeners(){

        pausePlay.setOnClickListener {
            // The icon changes at once; the PAUSE or START stage from the observer then sets it
            // again.
            if (isPlaying) {
                pauseAct()
                StarrySky.with().pauseMusic()
            } else {
                playAct()
                StarrySky.with().playMusic()
            }
        }

        forwerd.setOnClickListener {
            // Positions are in milliseconds, so at 65000 this seeks to 75000, ten seconds ahead.
            StarrySky.with().seekTo(StarrySky.with().playingPosition + 10000)
        }

        rewind.setOnClickListener {
            StarrySky.with().seekTo(StarrySky.with().playingPosition - 10000)
        }

        next.setOnClickListener {
            StarrySky.with().skipToNext()
            // Wraps to the first song after the last: with three songs, index 2 becomes 0.
            if (index < songs.size - 1) {
                index += 1
                setViewData()
            } else {
                index = 0
                setViewData()
            }
        }
        previous.setOnClickListener {
            StarrySky.with().skipToPrevious()
            // At index 0 the screen keeps showing the first song even though skipToPrevious is
            // still sent.
            if (index > 0) {
                index -= 1
                setViewData()
            }
        }

        // The seek bar follows playback once a second until the screen is destroyed. TimerTask runs
        // on the timer's thread, so the labels are updated through runOnUiThread.
        timer.scheduleAtFixedRate(object : TimerTask() {
            override fun run() {
                seekBar.progress = StarrySky.with().playingPosition.toInt()
                runOnUiThread {
                    setTimeTV()
                }
            }
        }, 0, 1000)

        seekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {

            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                // Records every change, including those the timer makes, but seeking waits for
                // onStopTrackingTouch.
                playingPosition = progress.toLong()
            }

            override fun onStopTrackingTouch(seekBar: SeekBar) {
                setTimeTV()
                StarrySky.with().seekTo(playingPosition)
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {

            }
        })


    }

    private fun setSeekBar() {
        // The range is the duration in milliseconds, so progress and playing position share one
        // unit.
        seekBar.max = StarrySky.with().duration.toInt()
        seekBar.progress = StarrySky.with().playingPosition.toInt()
    }

    /**
     * Drops whole hours: 125000 ms gives 2 minutes and 5 seconds, "02:05", and 3700000 ms gives 61
     * % 60 = 1 minute and 40 seconds, "01:40".
     */
    private fun formatTimeFromMilliseconds(milliSeconds: Long): String {
        return String.format("%02d:%02d",
            (milliSeconds/(1000*60) % 60).toInt(),
            (milliSeconds/1000 % 60).toInt())
    }

    fun setTimeTV() {
        durationTV.text = formatTimeFromMilliseconds(StarrySky.with().duration)
        positionTV.text = formatTimeFromMilliseconds(StarrySky.with().playingPosition)
    }

    private fun connectView() {
        songImage = findViewById(R.id.player_image)
        songName = findViewById(R.id.song_name)
        songAlbum = findViewById(R.id.song_album)
        rewind = findViewById(R.id.rewind)
        previous = findViewById(R.id.skip_previous)
        pausePlay = findViewById(R.id.pause_play)
        forwerd = findViewById(R.id.forward)
        next = findViewById(R.id.skip_next)
        seekBar = findViewById(R.id.seek_bar)
        spinKit = findViewById(R.id.spin_kit_player)
        positionTV = findViewById(R.id.position)
        durationTV = findViewById(R.id.duration)
    }

    private fun initView() {
        title = getString(R.string.title_player)
        songName.isSelected = true
        songAlbum.isSelected = true

        // Local playback hides the skip buttons, leaving only play, pause and seeking.
        if (isLocal!!) {
            next.visibility = View.GONE
            previous.visibility = View.GONE
        } else {
            next.visibility = View.VISIBLE
            previous.visibility = View.VISIBLE
        }
    }

    private fun prepareData() {
        index = args.index
        isLocal = args.isLocal
        prepareSongInfoList()
    }

    private fun setViewData(){
        val song = songs[index]
        songName.text = song.songName
        songAlbum.text = song.albumName
        Glide.with(this)
            .load(song.songCover)
            .transition(DrawableTransitionOptions.with(DrawableAlwaysCrossFadeFactory()))
            .placeholder(R.drawable.ic_logo)
            .into(songImage)
    }

    /**
     * The song id is kept as a string, so toInt throws for a non-numeric id; that exception and
     * any network result are ignored.
     */
    private fun addToViews() {
        try {
            val song = songs[index]
            ApiUtils.apiService.view(song.songId.toInt())
                .enqueue(object : Callback<Msg> {
                    override fun onFailure(call: Call<Msg>, t: Throwable) {
                    }
                    override fun onResponse(
                        call: Call<Msg>,
                        response: Response<Msg>
                    ) {
                    }
                })
        } catch (e: Exception) {

        }
    }

    /**
     * Stores the numeric song id; a non-numeric id throws and the song is simply not recorded.
     */
    private fun addToHistory() {
        try {
            val song = songs[index]
            historyCache.addItem(song.songId.toInt())
        } catch (e: Exception) {

        }
    }

    private fun initPlayer() {
        StarrySky.with().updatePlayList(songs)     //更新并加入播放集合
        StarrySky.with().playMusicByIndex(index)    //通过index播放指定位置的歌曲
        StarrySky.with().setRepeatMode(1)
    }

    /**
     * Local songs keep their file and photo paths as given, while remote ones get ApiUtils.BASE
     * prefixed, so a file path of a.mp3 becomes BASE followed by a.mp3; the photo serves as both
     * song and album cover.
     */
    private fun prepareSongInfoList() {
        for (song in args.songList.songs) {
            val songInfo = SongInfo()
            songInfo.songId = song.id.toString()
            songInfo.songName = song.name
            if (isLocal!!) {
                songInfo.songUrl = song.file
                songInfo.songCover = song.photo
                songInfo.albumCover = song.photo
            }
            else {
                songInfo.songUrl = ApiUtils.BASE + song.file
                songInfo.songCover = ApiUtils.BASE + song.photo
                songInfo.albumCover = ApiUtils.BASE + song.photo
            }
            songInfo.genre = song.category
            songInfo.artist = song.artist
            songInfo.albumName = song.album
            songs.add(songInfo)
        }
    }

    /**
     * Shown on BUFFERING and hidden again by the START stage.
     */
    private fun startLoading() {
        spinKit.visibility = View.VISIBLE
    }

    private fun stopLoading() {
        spinKit.visibility = View.GONE
    }

}
