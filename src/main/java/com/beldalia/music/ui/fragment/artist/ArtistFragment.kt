/*
 * Shows a paged, searchable list of artists fetched from the API twenty at a time, with
 * pull-to-refresh. Every request goes through fetchArtist, which shows the spinner and stores the
 * newest page in artistList. It then runs a callback that either rebinds the adapter for page 1
 * (first load, refresh, search) or appends a later page. The flags isLoading and isLastPage are
 * shared with the scroll listener to decide when another page may be requested. query holds the
 * current search term and goes with every page request; a refresh clears it.
 */
package com.beldalia.music.ui.fragment.artist

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.SearchView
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

class ArtistFragment : Fragment(), SwipeRefreshLayout.OnRefreshListener,
    MenuItem.OnActionExpandListener,
    SearchView.OnQueryTextListener {
    lateinit var swipeRefresh: SwipeRefreshLayout
    lateinit var artist: RecyclerView
    var isLastPage = false
    lateinit var mainActivity: MainActivity
    /**
     * The adapter outlives view recreation: when artistList is already set, onCreateView just
     * reattaches it and does not fetch again.
     */
    private var artistAdapter = AllArtistAdapter()
    /**
     * Holds only the latest page response; its currentPage and hasMorePages drive the next
     * request.
     */
    private var artistList: DataBase? = null
    var isLoading = false
    private var query: String? = null
    lateinit var spinKit: SpinKitView

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The cast throws if the host activity is not a MainActivity.
        mainActivity = context as MainActivity
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_artist, container, false)
        swipeRefresh = view.findViewById(R.id.swipe_refresh_all_artist)
        spinKit = view.findViewById(R.id.spin_kit_all_artist)
        artist = view.findViewById(R.id.rv_all_artist)

        swipeRefresh.setColorSchemeColors(ContextCompat.getColor(mainActivity, R.color.colorAccent))
        setListener()
        if (artistList == null) {
            artist.setHasFixedSize(true)
            fetchArtist(1) {
                artistAdapter.initAdapter(this, mainActivity, artistList!!.result.data)
                artist.adapter = artistAdapter
            }
        } else {
            artist.adapter = artistAdapter
        }
        return view
    }

    private fun setListener() {
        // The RecyclerView must already have a LinearLayoutManager when the view is inflated, or
        // this cast throws.
        val manager = artist.layoutManager as LinearLayoutManager
        artist.addOnScrollListener(object : PaginationScrollListener(manager) {
            override fun isLastPage(): Boolean = this@ArtistFragment.isLastPage
            override fun isLoading(): Boolean = this@ArtistFragment.isLoading

            override fun loadMoreItems() {
                // isLoading stays true until the next page arrives or fails, which keeps the scroll
                // listener from requesting again. With no more pages, isLastPage stops further
                // calls.
                if (artistList != null && artistList!!.result.hasMorePages) {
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

    fun getMoreItems() {
        // If the last response had currentPage 2, this asks for page 3, then appends that page's
        // rows to the adapter's list.
        fetchArtist(artistList!!.result.currentPage + 1) {
            isLoading = false
            artistAdapter.addData(artistList!!.result.data)
        }
    }

    override fun onRefresh() {
        // Clearing the query makes a refresh reload unfiltered page 1.
        query = null
        swipeRefresh.isRefreshing = true
        fetchArtist(1) {
            // Giving the adapter the new page-1 list replaces all old rows, and resetting
            // isLastPage lets scrolling load more again.
            artistAdapter.initAdapter(this, mainActivity, artistList!!.result.data)
            artist.adapter = artistAdapter
            isLastPage = false
            swipeRefresh.isRefreshing = false
        }
    }

    private fun fetchArtist(page: Int, callback: () -> Unit) {
        startLoading()
        // Each request asks for 20 items of the given page, filtered by the current query.
        ApiUtils.apiService.artist(20, page, query).enqueue(object : Callback<DataBase> {
            override fun onFailure(call: Call<DataBase>, t: Throwable) {
                // On failure, artistList keeps its previous value and both loading flags are
                // reset, so scrolling can try the same page again.
                stopLoading()
                isLoading = false
                swipeRefresh.isRefreshing = false
                Toast.makeText(mainActivity, t.localizedMessage, Toast.LENGTH_LONG).show()
            }

            override fun onResponse(call: Call<DataBase>, response: Response<DataBase>) {
                if (response.isSuccessful) {
                    artistList = response.body()
                    stopLoading()
                    callback()
                } else onFailure(call, HttpException(response))
            }
        })
    }

    private fun startLoading() {
        spinKit.visibility = View.VISIBLE
        spinKit.indeterminateDrawable = FoldingCube()
    }

    private fun stopLoading() {
        spinKit.visibility = View.GONE
    }


    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.search_menu, menu)
        val searchMenu = menu.findItem(R.id.action_search)
        // Needs the activity to have a support action bar; its themed context styles the search
        // field.
        val searchView = SearchView(mainActivity.supportActionBar!!.themedContext)
        searchMenu.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
        // Not iconified means the search field opens already expanded.
        searchView.isIconified = false
        searchMenu.actionView = searchView

        searchView.setOnQueryTextListener(this)
        searchView.queryHint = getString(R.string.search_hint_artist)
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onQueryTextSubmit(query: String?): Boolean {
        // Returning false lets the SearchView also carry out its default submit behaviour.
        doSearch(query!!)
        return false
    }

    override fun onQueryTextChange(newText: String?): Boolean {
        // Typing alone starts no search; only submitting the query does.
        return false
    }

    private fun doSearch(query: String) {
        // getMoreItems reuses this stored query, so later pages stay filtered by the same search.
        this.query = query
        fetchArtist(1) {
            artistAdapter.initAdapter(this, mainActivity, artistList!!.result.data)
            artist.adapter = artistAdapter
            // A new search may have more pages even after the previous list ended, so pagination
            // is re-enabled.
            isLastPage = false
        }
    }

    override fun onMenuItemActionExpand(item: MenuItem?): Boolean {
        return true
    }

    override fun onMenuItemActionCollapse(item: MenuItem?): Boolean {
        return true
    }

}
