/*
 * Shows a paged, swipe-refreshable list of albums fetched from the API for the path passed in the
 * "data_root" argument. Every request goes through fetchAlbums, which shows the spinner, stores
 * the parsed response in albumList on success and then runs a callback that either resets the
 * adapter with page 1 or appends the next page. The isLoading and isLastPage flags are shared with
 * the scroll listener to gate paging, and the failure path clears them so a later scroll or swipe
 * can retry. Retrofit delivers these callbacks on the main thread, so they update views directly.
 */
package com.beldalia.music.ui.fragment.album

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
import com.beldalia.music.models.data.DataBase
import com.beldalia.music.ui.activities.MainActivity
import com.beldalia.music.util.ApiUtils
import com.beldalia.music.util.PaginationScrollListener
import retrofit2.Call
import retrofit2.Callback
import retrofit2.HttpException
import retrofit2.Response

class AlbumFragment : Fragment(), SwipeRefreshLayout.OnRefreshListener {

    /**
     * Created with the fragment rather than the view, so its rows survive the view being destroyed
     * and recreated.
     */
    private var albumAdapter: AlbumAdapter = AlbumAdapter()
    /**
     * Holds only the most recent page's response, not the accumulated list; paging reads
     * currentPage and hasMorePages from it.
     */
    private var albumList: DataBase? = null

    /**
     * Reused for refresh and for every later page.
     */
    private var urlRoot = ""

    // Store a reference of the Fragment's host Activity.
    private lateinit var mainActivity: MainActivity
    private var isLastPage = false
    private var isLoading = false

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Throws ClassCastException if this fragment is hosted by any other activity.
        mainActivity = context as MainActivity
    }

    /**
     * Assigned in onCreateView; reading them before that throws.
     */
    lateinit var albums: RecyclerView
    lateinit var spinKit: SpinKitView
    lateinit var swipeRefresh: SwipeRefreshLayout


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflate the layout for this fragment

        val root = inflater.inflate(R.layout.fragment_album, container, false)

        // declare all views
        albums = root.findViewById(R.id.rv_albums)
        swipeRefresh = root.findViewById(R.id.swipe_refresh_album)
        spinKit = root.findViewById(R.id.spin_kit_album)

        swipeRefresh.setColorSchemeColors(
            ContextCompat.getColor(mainActivity, R.color.colorAccent)
        )

        // root path of the albums to load
        urlRoot = arguments?.getString("data_root", "") ?: ""

        // Null only before the first successful fetch; when the view is recreated afterwards, the
        // existing adapter and its appended pages are reattached without refetching.
        if (albumList == null) {
            albums.setHasFixedSize(true)
            fetchAlbums(urlRoot, 1) {
                // Runs only after a successful response has assigned albumList.
                albumAdapter.initAdapter(this, mainActivity, albumList!!.result.data)
                albums.adapter = albumAdapter
            }
        } else {
            albums.adapter = albumAdapter
        }

        // set the listeners
        setListener()


        return root
    }

    private fun setListener() {

        // The cast requires the RecyclerView to already have a LinearLayoutManager, otherwise it
        // throws.
        albums.addOnScrollListener(object : PaginationScrollListener(albums.layoutManager as LinearLayoutManager) {
            override fun isLastPage(): Boolean {
                return isLastPage
            }

            override fun isLoading(): Boolean {
                return isLoading
            }

            // When the latest page reports no more pages, isLastPage is set and reported to the
            // listener through isLastPage().
            override fun loadMoreItems() {
                if (albumList != null && albumList!!.result.hasMorePages) {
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

        // Reloads page 1 and reinitialises the adapter with it, dropping any appended pages, then
        // clears isLastPage so paging can resume.
        fetchAlbums(urlRoot, 1) {
            albumAdapter.initAdapter(this, mainActivity, albumList!!.result.data)
            albums.adapter = albumAdapter
            isLastPage = false

            swipeRefresh.isRefreshing = false
        }
    }


    fun getMoreItems() {
        // The next page follows from the last response, so after page 3 has loaded this requests
        // page 4.
        fetchAlbums(urlRoot, albumList!!.result.currentPage + 1) {
            // Cleared only on success here, or in onFailure, so no second page request starts
            // while one is pending.
            isLoading = false
            albumAdapter.addData(albumList!!.result.data)
        }
    }

    private fun startLoading() {
        spinKit.visibility = View.VISIBLE
        // A new drawable is set on every start, so each request begins with a fresh animation.
        spinKit.setIndeterminateDrawable(FoldingCube())
    }

    private fun stopLoading() {
        spinKit.visibility = View.GONE
    }

    private fun fetchAlbums(urlRoot: String, page: Int, callback: () -> Unit) {
        startLoading()

        // The same root and page number drive both the first load and paging, so pages stay within
        // one album source.
        ApiUtils.apiService.albumPage(urlRoot, 20, page).enqueue(object : Callback<DataBase?> {
            // Resets spinner, loading flag and refresh indicator so the screen is not left stuck,
            // then shows the error text.
            override fun onFailure(call: Call<DataBase?>, t: Throwable) {
                stopLoading()
                isLoading = false
                swipeRefresh.isRefreshing = false
                Toast.makeText(mainActivity, t.localizedMessage, Toast.LENGTH_LONG).show()
            }

            override fun onResponse(call: Call<DataBase?>, response: Response<DataBase?>) {
                if (response.isSuccessful) {
                    albumList = response.body()
                    stopLoading()
                    callback()
                } else onFailure(call, HttpException(response))
            }
        })
    }
}
