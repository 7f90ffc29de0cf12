/*
 * Lets the user search songs from the action bar and shows the results as an endlessly scrolling
 * list. Submitting a query calls doSearch, which fetches page 1 through fetchResult and, on
 * success, rebuilds the adapter. Scrolling near the end calls getMoreItems, which fetches the next
 * page with the same stored query and appends it. Both paths share searchList, which holds the
 * newest page received, and the isLoading and isLastPage flags reported to the scroll listener.
 * Failures and non-success HTTP responses hide the spinner, clear isLoading and show the error in
 * a toast.
 */
package com.beldalia.music.ui.fragment.search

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

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.fragment.app.Fragment

import com.github.ybq.android.spinkit.SpinKitView
import com.github.ybq.android.spinkit.style.FoldingCube
import com.beldalia.music.R
import com.beldalia.music.models.song.SongBase
import com.beldalia.music.ui.activities.MainActivity
import com.beldalia.music.ui.fragment.song.SongsAdapter
import com.beldalia.music.util.ApiUtils
import com.beldalia.music.util.PaginationScrollListener

import retrofit2.Call
import retrofit2.Callback
import retrofit2.HttpException
import retrofit2.Response

class SearchFragment : Fragment(), MenuItem.OnActionExpandListener, SearchView.OnQueryTextListener {
    lateinit var mainActivity: MainActivity
    lateinit var search: RecyclerView
    lateinit var spinKit: SpinKitView
    private var isLoading = false
    private var isLastPage = false
    private var searchAdapter = SongsAdapter()
    /**
     * The last page returned by the API, replaced on every successful response; its currentPage
     * and hasMorePages drive paging.
     */
    private var searchList: SongBase? = null
    /**
     * Kept from the last submitted search so that later pages are requested for the same text.
     */
    private var query: String? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The host must be a MainActivity; any other host throws ClassCastException here.
        mainActivity = context as MainActivity
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Without this, onCreateOptionsMenu is not called and the search field never appears.
        setHasOptionsMenu(true)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        val rootView = inflater.inflate(R.layout.fragment_search, container, false)

        search = rootView.findViewById(R.id.rv_saerch)
        spinKit = rootView.findViewById(R.id.spin_kit_search)

        // The layout must assign a LinearLayoutManager to this list, otherwise the cast fails.
        val layoutManager  = search.layoutManager as LinearLayoutManager
        search.addOnScrollListener(object : PaginationScrollListener(layoutManager) {
            override fun isLastPage(): Boolean {
                return isLastPage
            }

            override fun isLoading(): Boolean {
                return isLoading
            }

            override fun loadMoreItems() {
                // Requests the next page only if the last response says more exist; before any
                // search, or on the final page, the list is marked finished instead.
                if(searchList != null && searchList!!.result.hasMorePages) {
                    isLoading = true
                    getMoreItems()
                } else {
                    isLastPage = true
                    isLoading = false
                }
            }
        })

        return rootView
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.search_menu, menu)

        val item = menu.findItem(R.id.action_search)

        // Built with the action bar's themed context so the field follows the bar's styling.
        val searchView = SearchView(mainActivity.supportActionBar!!.themedContext)

        item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)

        // Shows the text field expanded at once instead of only a search icon.
        searchView.isIconified = false

        item.actionView = searchView

        searchView.setOnQueryTextListener(this)
        searchView.queryHint = getString(R.string.search_hint)

        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onMenuItemActionCollapse(item: MenuItem?): Boolean {
        return true
    }

    override fun onMenuItemActionExpand(item: MenuItem?): Boolean {
        return true
    }

    override fun onQueryTextSubmit(query: String?): Boolean {
        doSearch(query!!)
        // Returning false lets the SearchView also carry out its default submit handling.
        return false
    }

    override fun onQueryTextChange(newText: String?): Boolean {
        // Typing alone starts no request; only a submitted query does.
        return false
    }

    private fun doSearch(query: String) {
        this.query = query
        fetchResult(query, 1) {
            searchAdapter.initAdapter(this, mainActivity, searchList!!.result.songs)
            search.adapter = searchAdapter
            // Clears the end-of-list flag left from an earlier query so paging resumes for the new
            // results.
            isLastPage = false
        }
    }

    fun getMoreItems() {
        // For example, if the last response reported currentPage 2, this requests page 3 and
        // appends its songs.
        val nextPage = searchList!!.result.currentPage + 1
        fetchResult(query!!, nextPage) {
            isLoading = false
            searchAdapter.addData(searchList!!.result.songs)
        }
    }

    private fun fetchResult(query: String, page: Int, callback: () -> Unit) {
        startLoading()
        // Asks for 20 songs per page; the callback only runs on a successful response.
        ApiUtils.apiService.search(query, page, 20).enqueue(object : Callback<SongBase> {
            override fun onFailure(call: Call<SongBase>, t: Throwable) {
                stopLoading()
                isLoading = false
                Toast.makeText(mainActivity, t.localizedMessage, Toast.LENGTH_LONG).show()
            }

            override fun onResponse(call: Call<SongBase>, response: Response<SongBase>) {
                // Error status codes become an HttpException and go through onFailure, so they get
                // the same cleanup and toast as network failures.
                if (response.isSuccessful) {
                    searchList = response.body()
                    stopLoading()
                    callback()
                } else onFailure(call, HttpException(response))
            }

        })
    }

    private fun startLoading() {
        spinKit.visibility = View.VISIBLE
        // A new FoldingCube drawable is installed on every start.
        spinKit.indeterminateDrawable = FoldingCube()
    }

    private fun stopLoading() {
        spinKit.visibility = View.GONE
    }
}
