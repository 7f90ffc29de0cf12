/*
 * Builds the home screen: a banner slider of most-viewed songs and three lists of mixes, latest
 * albums and artists, each filled by its own asynchronous request through ApiUtils.apiService.
 * onCreateView finds the views, wires the two buttons, then calls setViewData, which either reuses
 * a list already held in a field or starts the matching fetch. Each fetch callback stores the
 * response body in its field before setting the adapter, so those fields carry data across view
 * recreation. Only the artist request drives the loading and error states, ending in either
 * stopLoading or showError with a retry button. The options menu navigates to notifications or
 * search, or refetches all four lists.
 */
package com.beldalia.music.ui.fragment.home

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.RecyclerView
import com.github.ybq.android.spinkit.SpinKitView
import com.github.ybq.android.spinkit.style.FoldingCube
import com.smarteist.autoimageslider.SliderView
import com.beldalia.music.R
import com.beldalia.music.models.data.DataBase
import com.beldalia.music.models.data.DataList
import com.beldalia.music.models.song.SongList
import com.beldalia.music.ui.activities.MainActivity
import com.beldalia.music.ui.fragment.home.adapters.ArtistAdapter
import com.beldalia.music.ui.fragment.home.adapters.BannnerAdapter
import com.beldalia.music.ui.fragment.home.adapters.LatestAdapter
import com.beldalia.music.ui.fragment.home.adapters.MixsAdapter
import com.beldalia.music.util.ApiUtils
import retrofit2.Call
import retrofit2.Callback
import retrofit2.HttpException
import retrofit2.Response

/**
 * The fragment is the click listener for both the retry and show-all buttons, so onClick tells
 * them apart by view id.
 */
class HomeFragment : Fragment(), View.OnClickListener {
    private var mostList: SongList? = null
    private var mixList: DataList? = null
    private var artistList: DataBase? = null
    private var albumsList: DataList? = null
    /**
     * Created once per fragment rather than per view, so when the view is recreated setViewData
     * can reattach this same instance without calling initAdapter again.
     */
    private var artistAdapter = ArtistAdapter()

    lateinit var mainActivity: MainActivity

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The host activity must be a MainActivity, or this cast throws at attach time; the
        // reference is passed to every adapter and used as the toast context.
        mainActivity = context as MainActivity
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this call the fragment would not receive onCreateOptionsMenu or
        // onOptionsItemSelected.
        setHasOptionsMenu(true)
    }

    //下面几个元素是布局中的元素
    lateinit var banner: SliderView
    lateinit var mixs: RecyclerView
    lateinit var artist: RecyclerView
    lateinit var latest: RecyclerView
    lateinit var showAll: ImageButton
    lateinit var homeView: LinearLayout
    lateinit var spinKit: SpinKitView
    lateinit var retryButton: ImageButton

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.fragment_home, container, false)
        // connectView has to run first because setListener and setViewData read the lateinit
        // views, and reading one before it is assigned throws
        // UninitializedPropertyAccessException.
        connectView(view)
        setListener()
        setViewData()
        return view
    }

    /**
     * 加载布局
     */
    private fun connectView(root: View) {
        banner = root.findViewById(R.id.slider)
        mixs = root.findViewById(R.id.rv_mixs)
        artist = root.findViewById(R.id.rv_artist)
        latest = root.findViewById(R.id.rv_latest)
        showAll = root.findViewById(R.id.show_all)
        homeView = root.findViewById(R.id.home_view)
        spinKit = root.findViewById(R.id.spin_kit_home)
        retryButton = root.findViewById(R.id.retry)
    }

    private fun setListener() {
        retryButton.setOnClickListener(this)
        showAll.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        // Clicks from views with any other id fall through and do nothing.
        when (v!!.id) {
            R.id.show_all -> findNavController().navigate(R.id.action_home_to_artist)
            // Retry runs setViewData again, which requests only the lists whose fields are still
            // null, so lists that already loaded are not fetched a second time.
            R.id.retry -> setViewData()
        }
    }

    private fun setViewData() {
        // setViewData runs on every onCreateView. The lists are fragment fields, so when the view
        // is recreated, lists already fetched are rebound without a new request. The spinner is
        // shown only while the artist list is missing, as its callback is what ends it.
        if (mostList == null) {
            fetchMostViews()
        } else {
            banner.setSliderAdapter(BannnerAdapter(this, mainActivity, mostList!!.songs))
        }

        if (mixList == null) {
            mixs.setHasFixedSize(true)
            fetchMixs()
        } else {
            mixs.setAdapter(MixsAdapter(this, mainActivity, mixList!!))
        }

        if (albumsList == null) {
            latest.setHasFixedSize(true)
            fetchLatest()
        } else {
            latest.setAdapter(LatestAdapter(this, mainActivity, albumsList!!))
        }

        if (artistList == null) {
            startLoading()
            artist.setHasFixedSize(true)
            fetchArtist {
                // This lambda runs only after fetchArtist has stored a successful response body in
                // artistList.
                artistAdapter.initAdapter(this, mainActivity, artistList!!.result.data)
                artist.setAdapter(artistAdapter)
                stopLoading()
            }
        } else {
            artist.setAdapter(artistAdapter)
        }
    }

    /**
     * Unlike setViewData, this ignores the cached fields and always issues all four requests; each
     * successful callback overwrites its field and installs a new adapter, while the spinner is
     * neither shown nor hidden.
     */
    private fun onRefresh() {
        fetchMostViews()
        fetchMixs()
        fetchLatest()
        fetchArtist {
            artistAdapter.initAdapter(this, mainActivity, artistList!!.result.data)
            artist.setAdapter(artistAdapter)

        }
    }

    private fun startLoading() {
        retryButton.visibility = View.GONE
        homeView.visibility = View.GONE
        spinKit.visibility = View.VISIBLE
        // A new FoldingCube drawable is assigned on every call.
        spinKit.indeterminateDrawable = FoldingCube()
    }

    private fun stopLoading() {
        homeView.visibility = View.VISIBLE
        spinKit.visibility = View.GONE
    }

    /**
     * Reached only from the artist request's failure path; the retry button it shows leads back to
     * setViewData.
     */
    private fun showError() {
        homeView.visibility = View.GONE
        spinKit.visibility = View.GONE
        Toast.makeText(mainActivity, "error", Toast.LENGTH_LONG).show()
        retryButton.visibility = View.VISIBLE
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.top_nav_home, menu)
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.notifications -> {
                findNavController().navigate(R.id.action_home_to_notifications)
                true
            }
            R.id.search -> {
                findNavController().navigate(R.id.action_home_to_search)
                true
            }
            R.id.refresh -> {
                onRefresh()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    private fun fetchMostViews() {
        // enqueue returns at once and Retrofit delivers the callback on the Android main thread,
        // which lets the callback update views directly.
        ApiUtils.apiService.mostViews().enqueue(object : Callback<SongList> {
            // A network failure here is ignored: mostList stays null and the banner keeps no
            // adapter until a later setViewData or refresh.
            override fun onFailure(call: Call<SongList>, t: Throwable) {}


            override fun onResponse(call: Call<SongList>, response: Response<SongList>) {
                // A non-2xx response also leaves mostList unchanged, so the banner is requested
                // again on the next setViewData.
                if (response.isSuccessful) {
                    mostList = response.body()
                    banner.setSliderAdapter(
                        BannnerAdapter(
                            this@HomeFragment,
                            mainActivity,
                            mostList!!.songs
                        )
                    )
                }
            }
        })
    }

    private fun fetchMixs() {
        // Follows the same pattern as fetchMostViews: failures are ignored and mixList is set only
        // on a successful response.
        ApiUtils.apiService.mixs().enqueue(object : Callback<DataList> {
            override fun onFailure(call: Call<DataList>, t: Throwable) {}

            override fun onResponse(call: Call<DataList>, response: Response<DataList>) {
                if (response.isSuccessful) {
                    mixList = response.body()
                    mixs.setAdapter(MixsAdapter(this@HomeFragment, mainActivity, response.body()!!))
                }
            }
        })
    }

    private fun fetchLatest() {
        // Same pattern again, storing the latest albums in albumsList only on success.
        ApiUtils.apiService.latest().enqueue(object : Callback<DataList> {
            override fun onFailure(call: Call<DataList>, t: Throwable) {}

            override fun onResponse(call: Call<DataList>, response: Response<DataList>) {
                if (response.isSuccessful) {
                    albumsList = response.body()
                    latest.setAdapter(
                        LatestAdapter(this@HomeFragment, mainActivity, response.body()!!)
                    )
                }
            }
        })
    }

    private fun fetchArtist(callback: () -> (Unit)) {
        // The arguments are fixed, so every call, whether from setViewData or onRefresh, requests
        // the same artist data.
        ApiUtils.apiService.artist(5, 1, null).enqueue(object : Callback<DataBase> {
            override fun onFailure(call: Call<DataBase>, t: Throwable) {
                Toast.makeText(mainActivity, t.localizedMessage, Toast.LENGTH_LONG).show()
                showError()
            }

            override fun onResponse(call: Call<DataBase>, response: Response<DataBase>) {
                if (response.isSuccessful) {
                    artistList = response.body()
                    callback.invoke()
                } else onFailure(call, HttpException(response))
            }
        })
    }
}
