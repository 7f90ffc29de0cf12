/*
 * Shows a paginated, pull-to-refresh list of songs loaded from the path passed in the "songs_root"
 * argument. onCreateView loads page 1 through fetchSongs unless songList already holds data, in
 * which case it reattaches the existing adapter. Scrolling near the end calls getMoreItems to
 * append the next page, and a swipe reloads page 1 and replaces the list. fetchSongs shows the
 * spinner, stores each successful body in songList and then runs the caller's callback, so every
 * step reads the newest page from that shared field.
 */
package com.beldalia.music.ui.fragment.song

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.github.ybq.android.spinkit.SpinKitView
import com.github.ybq.android.spinkit.style.FoldingCube
import com.beldalia.music.R
import com.beldalia.music.models.song.SongBase
import com.beldalia.music.ui.activities.MainActivity
import com.beldalia.music.util.ApiUtils
import com.beldalia.music.util.PaginationScrollListener

import retrofit2.Call
import retrofit2.Callback
import retrofit2.HttpException
import retrofit2.Response

class SongFragment : Fragment(), SwipeRefreshLayout.OnRefreshListener {
    lateinit var mainActivity: MainActivity
    lateinit var songs: RecyclerView
    lateinit var swipeRefresh: SwipeRefreshLayout
    lateinit var spinKit: SpinKitView

    private var isLoading: Boolean = false
    private var isLastPage: Boolean = false
    private var songsAdapter = SongsAdapter()
    /**
     * Outlives view recreation along with the fragment instance, which lets onCreateView skip the
     * first request.
     */
    private var songList: SongBase? = null
    /**
     * Path passed to every request; it is read from the arguments on each view creation.
     */
    private var urlRoot = ""

    override fun onAttach(context: Context) {
        super.onAttach(context)
        mainActivity = context as MainActivity
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val rootView = inflater.inflate(R.layout.fragment_song, container, false)

        songs = rootView.findViewById(R.id.rv_songs)
        swipeRefresh = rootView.findViewById(R.id.swipe_refresh_song)
        spinKit = rootView.findViewById(R.id.spin_kit_song)

        swipeRefresh.setColorSchemeColors(
            ContextCompat.getColor(
                mainActivity,
                R.color.colorAccent
            )
        )

        // Missing arguments or a missing key leave urlRoot empty.
        urlRoot = arguments?.getString("songs_root", "") ?: ""

        // Only the first view creation fetches; a recreated view reuses the adapter and its loaded
        // pages.
        if (songList == null) {
            songs.setHasFixedSize(true)

            fetchSongs(urlRoot, 1) {
                songsAdapter.initAdapter(this, mainActivity, songList!!.result.songs)

                songs.adapter = songsAdapter
            }
        } else {
            songs.adapter = songsAdapter
        }

        // Runs on each view creation because each inflate yields a new RecyclerView and
        // SwipeRefreshLayout with no listeners.
        setListener()

        return rootView
    }

    private fun setListener() {
        val layoutManager = songs.layoutManager as LinearLayoutManager
        songs.addOnScrollListener(object : PaginationScrollListener(layoutManager) {
            override fun isLastPage(): Boolean {
                return isLastPage
            }

            override fun isLoading(): Boolean {
                return isLoading
            }

            override fun loadMoreItems() {
                // Requests more only when the last response reports more pages; otherwise the list
                // is marked finished and stops asking.
                if (songList != null && songList!!.result.hasMorePages) {
                    isLoading = true
                    getMoreItems()
                } else {
                    isLastPage = true
                    isLoading = false
                }
            }
        })

        swipeRefresh.setOnRefreshListener(this)
    }

    override fun onRefresh() {
        swipeRefresh.isRefreshing = true
        fetchSongs(urlRoot, 1) {
            songsAdapter.initAdapter(this, mainActivity, songList!!.result.songs)
            songs.adapter = songsAdapter
            // A refresh restarts at page 1, so a list previously marked finished can page again.
            isLastPage = false
            // The refresh indicator is cleared here after a successful response, or by a failure.
            swipeRefresh.isRefreshing = false
        }
    }


    fun getMoreItems() {
        // For example, currentPage 4 in the last response leads to a request for page 5, whose
        // songs are appended.
        val nextPage = songList!!.result.currentPage + 1

        fetchSongs(urlRoot, nextPage) {
            isLoading = false
            songsAdapter.addData(songList!!.result.songs)
        }
    }


    private fun startLoading() {
        spinKit.visibility = View.VISIBLE
        spinKit.indeterminateDrawable = FoldingCube()
    }

    private fun stopLoading() {
        spinKit.visibility = View.GONE
    }

    private fun fetchSongs(urlRoot: String, page: Int, callback: () -> Unit) {
        startLoading()
        // Arguments go in the order path, page size 20, then page number.
        ApiUtils.apiService.songPage(urlRoot, 20, page).enqueue(object : Callback<SongBase> {
            override fun onFailure(call: Call<SongBase>, t: Throwable) {
                stopLoading()
                isLoading = false
                // Also clears a pull-to-refresh indicator, since onRefresh clears it only on
                // success; songList keeps the previous data.
                swipeRefresh.isRefreshing = false
                Toast.makeText(mainActivity, t.localizedMessage, Toast.LENGTH_LONG).show()
            }

            override fun onResponse(call: Call<SongBase>, response: Response<SongBase>) {
                // Error status codes become an HttpException and go through onFailure, getting the
                // same cleanup and toast.
                if (response.isSuccessful) {
                    songList = response.body()
                    stopLoading()
                    callback()
                } else onFailure(call, HttpException(response))
            }

        })
    }
}
