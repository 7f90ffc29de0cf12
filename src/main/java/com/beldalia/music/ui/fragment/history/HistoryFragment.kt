/*
 * Shows the listening history by reading song ids from HistoryCache, asking the API for those
 * songs through Retrofit, and attaching the adapter only after the reply arrives. A spinner is
 * visible while the request runs. A failure shows the error as a toast. A swipe on a row goes to
 * the adapter's removeAt. The clear menu item empties the cache, the local ids and the adapter's
 * list together. onAttach must set mainActivity before onCreateView uses it.
 */
package com.beldalia.music.ui.fragment.history

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.github.ybq.android.spinkit.SpinKitView
import com.github.ybq.android.spinkit.style.FoldingCube
import com.beldalia.music.R
import com.beldalia.music.models.song.SongList
import com.beldalia.music.ui.activities.MainActivity
import com.beldalia.music.util.ApiUtils
import com.beldalia.music.util.HistoryCache
import com.beldalia.music.util.SwipeToDeleteCallback
import retrofit2.Call
import retrofit2.Callback
import retrofit2.HttpException
import retrofit2.Response

//fragment for displaying the user's listening history
class HistoryFragment : Fragment() {

    //initialize views
    lateinit var mainActivity: MainActivity
    lateinit var history: RecyclerView
    private var historyList: SongList? = null
    lateinit var spinKit: SpinKitView
    /**
     * One adapter per fragment instance; it receives its data through initAdapter once the fetch
     * succeeds.
     */
    private var historyAdapter = HistoryAdapter()
    /**
     * Replaced with the cached ids each time the view is created.
     */
    private var ids: ArrayList<Int> = ArrayList()
    private val historyCache = HistoryCache()

    //get activity instance
    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Throws ClassCastException if the host activity is not MainActivity.
        mainActivity = context as MainActivity

    }

    //set has option menu
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Without this, onCreateOptionsMenu and onOptionsItemSelected are never called for this
        // fragment.
        setHasOptionsMenu(true)

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflate the layout for this fragment
        val view = inflater.inflate(R.layout.fragment_history, container, false)

        //initialize history cache
        ids = historyCache.get()
        //initialize views
        history = view.findViewById(R.id.rv_history)
        spinKit = view.findViewById(R.id.spin_kit_history)

        /**
         * SwipeToDeleteCallback to delete item from history
         */
        val callback: ItemTouchHelper.Callback = object : SwipeToDeleteCallback(mainActivity) {
            // Rows exist only after the fetch callback has attached the adapter, so a swiped row
            // always belongs to a HistoryAdapter.
            override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
                val adapter = history.adapter as HistoryAdapter
                val position = viewHolder.adapterPosition
                adapter.removeAt(position)
            }
        }
        val itemTouchHelper = ItemTouchHelper(callback)
        // Attaching this is what turns on swipe gestures for the list.
        itemTouchHelper.attachToRecyclerView(history)

        /**
        if history list is null and cached ids are not empty, use a fixed size list;
        in either case fetch data from server
         */
        if (historyList == null && !ids.isNullOrEmpty()) {
            // Tells RecyclerView that adapter changes never resize the list view itself, so it can
            // skip a full relayout.
            history.setHasFixedSize(true)

            fetchHistory(ids) {
                historyAdapter.initAdapter(this, mainActivity, historyCache, historyList!!.songs)
                history.adapter = historyAdapter
            }
        } else {
            // This branch still sends the request when the cached id list is empty.
            fetchHistory(ids) {
                historyAdapter.initAdapter(this, mainActivity, historyCache, historyList!!.songs)
                history.adapter = historyAdapter
            }
        }

        return view
    }

    //fetch history data from server
    private fun fetchHistory(ids: ArrayList<Int>, callback: () -> Unit) {

        // The spinner is shown before enqueue, so it covers the whole request.
        startLoading()
        // enqueue runs the call in the background, and Retrofit on Android delivers both callbacks
        // on the main thread, so they can touch views.
        ApiUtils.apiService.history(ids).enqueue(object : Callback<SongList> {
            override fun onFailure(call: Call<SongList>, t: Throwable) {
                stopLoading()
                Toast.makeText(mainActivity, t.localizedMessage, Toast.LENGTH_LONG).show()
            }

            override fun onResponse(call: Call<SongList>, response: Response<SongList>) {
                // A non-2xx reply is wrapped in HttpException and passed to onFailure, so every
                // failure uses the same toast path.
                if (response.isSuccessful) {
                    // Stored before callback() runs, because the callback reads historyList to
                    // feed the adapter.
                    historyList = response.body()
                    stopLoading()
                    callback()
                } else onFailure(call, HttpException(response))
            }

        })

    }

    //inflate top app bar menu
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.top_nav_history, menu)
        super.onCreateOptionsMenu(menu, inflater)
    }

    //top menu item listener
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.clear -> {
                //clear history cache
                historyCache.clear()
                // Empties the local copy as well, so it matches the emptied cache.
                ids.clear()
                //clear the displayed list
                historyAdapter.clear()

                // Returning true marks the menu click as handled.
                true
            }
            else -> {
                super.onOptionsItemSelected(item)
            }
        }
    }

    //start loading animation
    private fun startLoading() {
        spinKit.visibility = View.VISIBLE
        // Each start installs a fresh FoldingCube drawable.
        spinKit.indeterminateDrawable = FoldingCube()

    }

    //stop loading animation
    private fun stopLoading() {
        // GONE also frees the spinner's space in the layout.
        spinKit.visibility = View.GONE
    }
}
