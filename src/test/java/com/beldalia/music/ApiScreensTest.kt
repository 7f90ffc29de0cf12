/*
 * Drives the screens that talk to the API under Robolectric, using MusicApiTest's helpers:
 * startFront, startMain, waitUntil and the list extensions. Each test clicks, scrolls or picks
 * menu items, then polls with waitUntil until the lists reach the counts the served data yields.
 * Failure paths set front's failing pattern, so matching requests answer HTTP 500, and clear it
 * again to check recovery. startFront with an argument begins with that pattern failing, as the
 * later front.failing = null lines show.
 */
package com.beldalia.music

import android.content.Intent
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.beldalia.music.models.song.SongList
import com.beldalia.music.ui.activities.MainActivity
import com.beldalia.music.ui.activities.PlayerActivity
import com.beldalia.music.ui.fragment.album.AlbumFragment
import com.beldalia.music.ui.fragment.artist.ArtistFragment
import com.beldalia.music.ui.fragment.home.HomeFragment
import com.beldalia.music.ui.fragment.home.adapters.BannnerAdapter
import com.beldalia.music.ui.fragment.notifications.NotificationsFragment
import com.beldalia.music.ui.fragment.search.SearchFragment
import com.beldalia.music.ui.fragment.song.SongFragment
import com.beldalia.music.util.ApiUtils
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.smarteist.autoimageslider.SliderView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class ApiScreensTest : MusicApiTest() {

    /**
     * The result is null while the id is absent from the screen. The count() calls in the
     * waitUntil conditions take this nullable value, so they can poll before the list exists.
     */
    private fun MainActivity.list(id: Int): RecyclerView? = findViewById(id)

    private fun MainActivity.playerIntent(): Intent {
        // nextStartedActivity takes the latest started intent off Robolectric's queue, so each
        // call consumes one. The assertion checks that it targets PlayerActivity.
        val intent = shadowOf(this).nextStartedActivity
        assertEquals(PlayerActivity::class.java.name, intent.component!!.className)
        return intent
    }

    /**
     * Only pages that are currently child views of the slider are searched, which is why callers
     * wait after changing currentItem.
     */
    private fun SliderView.page(title: String): View? = (0 until childCount).map { getChildAt(it) }
        .firstOrNull { it.findViewById<TextView>(R.id.banner_title).text.toString() == title }

    private fun openHome(): MainActivity {
        startFront()
        // homeLoaded blocks until all four home lists are filled, so the tests start from a
        // complete home screen.
        return startMain().also { it.homeLoaded() }
    }

    /** Runs onRefresh while the list's requests fail, and waits until its loading has ended. */
    private fun MainActivity.failedRefresh(failing: String, refresh: () -> Unit, refreshId: Int, spinId: Int) {
        // The refresh is done only once the swipe indicator and the spinner are both off. The
        // latest toast must then be the 500 error.
        front!!.failing = failing.toRegex()
        refresh()
        waitUntil("failed refresh ended") {
            !findViewById<SwipeRefreshLayout>(refreshId).isRefreshing && findViewById<View>(spinId).visibility == View.GONE
        }
        assertEquals("HTTP 500 Internal Server Error", ShadowToast.getTextOfLatestToast())
        front!!.failing = null
    }

    /** Scrolls to the end while the next page fails, then again once it is served. */
    private fun MainActivity.failedPageThenLoaded(list: RecyclerView, failing: String, spinId: Int, count: Int) {
        front!!.failing = failing.toRegex()
        // The first scroll to the end requests the next page, which fails. The second scroll,
        // after the pattern is cleared, must load that page and bring the list to count.
        list.scrollToEnd()
        waitUntil("failed page ended") { findViewById<View>(spinId).visibility == View.GONE }
        front!!.failing = null
        list.scrollToEnd()
        waitUntil("next page") { list.count() == count }
    }

    private fun MainActivity.homeLoaded() {
        waitUntil("home lists") {
            // The expected home: 5 artists, 4 mixes, 10 latest items and 10 banner pages.
            list(R.id.rv_artist).count() == 5 && list(R.id.rv_mixs).count() == 4 &&
                list(R.id.rv_latest).count() == 10 && findViewById<SliderView>(R.id.slider).adapter?.count == 10
        }
    }

    @Test
    fun homeFillsItsListsAndRefreshReloadsThem() {
        val activity = openHome()
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.home_view).visibility)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.spin_kit_home).visibility)

        // Twenty views of song 32 before the refresh. The last assertion expects song 32 first in
        // the refreshed banner's most list.
        repeat(20) { ApiUtils.apiService.view(32).execute() }
        val slider = activity.findViewById<SliderView>(R.id.slider)
        val banner = slider.adapter
        val mixs = activity.list(R.id.rv_mixs)!!.adapter
        val latest = activity.list(R.id.rv_latest)!!.adapter
        // The adapters captured before the refresh are compared by identity, because the refresh
        // is expected to install new adapter instances.
        shadowOf(activity).clickMenuItem(R.id.refresh)
        waitUntil("refreshed lists") {
            slider.adapter !== banner && activity.list(R.id.rv_mixs)!!.adapter !== mixs &&
                activity.list(R.id.rv_latest)!!.adapter !== latest
        }
        assertEquals(32, (slider.adapter as BannnerAdapter).most[0].id)
    }

    @Test
    fun failedArtistsRequestShowsRetryWhichLoadsAgain() {
        // Nothing listens yet on this free port, so the app's first requests fail. The toast then
        // reads "error" rather than an HTTP status.
        val port = freePort()
        useProxyPort(port)
        val activity = startMain()
        val retry = activity.findViewById<View>(R.id.retry)
        waitUntil("retry button") { retry.visibility == View.VISIBLE }
        assertEquals("error", ShadowToast.getTextOfLatestToast())
        assertEquals(View.GONE, activity.findViewById<View>(R.id.home_view).visibility)

        // Starting the API on the same port lets the retry click succeed. The retry button must
        // hide and home_view must show.
        server = startApi(port)
        retry.performClick()
        activity.homeLoaded()
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.home_view).visibility)
        assertEquals(View.GONE, retry.visibility)
    }

    @Test
    fun artistsServerErrorShowsRetry() {
        // Only the artists request fails here. The retry button must appear and the home spinner
        // must still end hidden.
        startFront("artists")
        val activity = startMain()
        waitUntil("retry button") { activity.findViewById<View>(R.id.retry).visibility == View.VISIBLE }
        assertEquals(View.GONE, activity.findViewById<View>(R.id.spin_kit_home).visibility)
    }

    @Test
    fun homeViewMadeAgainWithoutTheBannerShowsTheLoadedLists() {
        // Only songs/most fails, so the artists load while the banner does not. Going to the
        // artist list and back must still bring home_view to visible.
        startFront("songs/most")
        val activity = startMain()
        waitUntil("artists") { activity.list(R.id.rv_artist).count() == 5 }
        activity.findViewById<View>(R.id.show_all).performClick()
        waitUntil("artist list") { activity.screen() is ArtistFragment }
        activity.onBackPressedDispatcher.onBackPressed()
        waitUntil("home again") { activity.screen() is HomeFragment && activity.list(R.id.rv_artist).count() == 5 }
        waitUntil("home view") { activity.findViewById<View>(R.id.home_view).visibility == View.VISIBLE }
    }

    @Test
    fun bannerOpensThePlayerAndLatestAlbumItsSongs() {
        val activity = openHome()
        val slider = activity.findViewById<SliderView>(R.id.slider)
        val third = (slider.adapter as BannnerAdapter).most[2].name
        // Page index 2 must reach the player as index 2, with isLocal false and all 10 songs of
        // the banner.
        slider.currentItem = 2
        waitUntil("third banner page") { slider.page(third) != null }
        slider.page(third)!!.performClick()
        val intent = activity.playerIntent()
        assertFalse(intent.getBooleanExtra("isLocal", true))
        assertEquals(2, intent.getIntExtra("index", -1))
        assertEquals(10, (intent.getSerializableExtra("song_list") as SongList).songs.size)

        // The first latest album opens a SongFragment with one song.
        activity.list(R.id.rv_latest)!!.tap(0)
        waitUntil("latest album's songs") { activity.screen() is SongFragment }
        waitUntil("songs") { activity.list(R.id.rv_songs).count() == 1 }
    }

    @Test
    fun artistListPagesSearchesAndRefreshes() {
        val activity = openHome()
        activity.findViewById<View>(R.id.show_all).performClick()
        waitUntil("artist list") { activity.screen() is ArtistFragment }
        val artists = activity.list(R.id.rv_all_artist)!!
        waitUntil("page 1") { artists.count() == 20 }
        // The first page holds 20 artists. After a failed attempt, the second page brings the
        // total to 25.
        activity.failedPageThenLoaded(artists, "artists", R.id.spin_kit_all_artist, 25)

        val fragment = activity.screen() as ArtistFragment
        // The fragment's callbacks are called directly. "vega" matches one artist, and onRefresh
        // drops the filter back to an unfiltered first page of 20.
        fragment.onQueryTextSubmit("vega")
        waitUntil("search result") { artists.count() == 1 }
        fragment.onRefresh()
        waitUntil("page 1 unfiltered") { artists.count() == 20 }
        assertFalse(activity.findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_all_artist).isRefreshing)
        // Paging after a refresh must go on with page 2, reaching 25 again.
        artists.scrollToEnd()
        waitUntil("page 2 after the refresh") { artists.count() == 25 }
        activity.failedRefresh("artists", fragment::onRefresh, R.id.swipe_refresh_all_artist, R.id.spin_kit_all_artist)

        // The third artist, at position 2, has 2 albums, and the first is titled "Sofia Vol. 1".
        artists.tap(2)
        waitUntil("albums of the third artist") { activity.screen() is AlbumFragment }
        waitUntil("albums") { activity.list(R.id.rv_albums).count() == 2 }
        val albumTitle = activity.list(R.id.rv_albums)!!.findViewHolderForAdapterPosition(0)!!
            .itemView.findViewById<TextView>(R.id.list_title).text
        assertEquals("Sofia Vol. 1", albumTitle.toString())
    }

    @Test
    fun albumListOpensTheAlbumsSongsAndRefreshes() {
        val activity = openHome()
        activity.list(R.id.rv_artist)!!.tap(0)
        waitUntil("albums") { activity.list(R.id.rv_albums).count() == 2 }
        (activity.screen() as AlbumFragment).onRefresh()
        waitUntil("refreshed") { !activity.findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_album).isRefreshing }
        assertEquals(2, activity.list(R.id.rv_albums).count())
        activity.failedRefresh("albums/artist", (activity.screen() as AlbumFragment)::onRefresh,
            R.id.swipe_refresh_album, R.id.spin_kit_album)
        // The second album opens a SongFragment with 3 songs.
        activity.list(R.id.rv_albums)!!.tap(1)
        waitUntil("album's songs") { activity.screen() is SongFragment }
        waitUntil("songs") { activity.list(R.id.rv_songs).count() == 3 }
    }

    @Test
    fun songListOfACategoryOpensThePlayer() {
        val activity = openHome()
        // The first mix opens a category with 8 songs. Tapping row 3 must send index 3 and all 8
        // songs to the player.
        activity.list(R.id.rv_mixs)!!.tap(0)
        waitUntil("category's songs") { activity.screen() is SongFragment }
        val songs = activity.list(R.id.rv_songs)!!
        waitUntil("songs") { songs.count() == 8 }
        (activity.screen() as SongFragment).onRefresh()
        waitUntil("refreshed") { !activity.findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_song).isRefreshing }
        assertEquals(8, songs.count())
        activity.failedRefresh("songs/category", (activity.screen() as SongFragment)::onRefresh,
            R.id.swipe_refresh_song, R.id.spin_kit_song)
        songs.tap(3)
        val intent = activity.playerIntent()
        assertEquals(3, intent.getIntExtra("index", -1))
        assertEquals(8, (intent.getSerializableExtra("song_list") as SongList).songs.size)
    }

    @Test
    fun songSearchLoadsMorePagesOfTheSameQuery() {
        startFront()
        val activity = startMain()
        shadowOf(activity).clickMenuItem(R.id.search)
        waitUntil("search screen") { activity.screen() is SearchFragment }
        val fragment = activity.screen() as SearchFragment
        val results = activity.list(R.id.rv_saerch)!!
        // "river" gives 4 results, a single page. Submitting "song" must replace them with a first
        // page of 20, not add to them: 4 plus 20 would be 24.
        fragment.onQueryTextSubmit("river")
        waitUntil("one page") { results.count() == 4 }
        fragment.onQueryTextSubmit("song")
        waitUntil("page 1") { results.count() == 20 }
        // The second page brings the results to 32. Row 25 is on that page and reaches the player
        // as index 25.
        activity.failedPageThenLoaded(results, "songs/search", R.id.spin_kit_search, 32)
        results.tap(25)
        assertEquals(25, activity.playerIntent().getIntExtra("index", -1))
    }

    @Test
    fun notificationsListTheNews() {
        val front = startFront("news")
        val activity = startMain()
        shadowOf(activity).clickMenuItem(R.id.notifications)
        // The first visit fails on news and only the spinner and the toast show it. Going back and
        // picking the tab again builds the view anew, and its fetch is now served.
        waitUntil("failed news ended") { activity.findViewById<View?>(R.id.spin_kit_notifications)?.visibility == View.GONE }
        assertEquals("HTTP 500 Internal Server Error", ShadowToast.getTextOfLatestToast())
        front.failing = null
        activity.onBackPressedDispatcher.onBackPressed()
        waitUntil("home") { activity.screen() is HomeFragment }
        shadowOf(activity).clickMenuItem(R.id.notifications)
        waitUntil("notifications screen") { activity.screen() is NotificationsFragment }
        val news = activity.list(R.id.rv_notifications)!!
        // The wait includes the row's view holder, because the row texts are read from it next.
        waitUntil("news") { news.count() == 2 && news.findViewHolderForAdapterPosition(1) != null }
        val row = news.findViewHolderForAdapterPosition(1)!!.itemView
        assertEquals("Flamenco nights", row.findViewById<TextView>(R.id.news_title).text.toString())
        assertEquals("A new flamenco category is out.", row.findViewById<TextView>(R.id.news_body).text.toString())
    }

    @Test
    fun feedbackIsSentAndTheAnswerShown() {
        val front = startFront("feedback")
        val activity = startMain()
        // The tab is picked through selectedItemId, not a menu click. The first click, with an
        // empty field, must send nothing, so the server records only one text: the one that went
        // through once failing was cleared.
        activity.findViewById<BottomNavigationView>(R.id.bottom_nav).selectedItemId = R.id.feedback
        waitUntil("feedback screen") { activity.findViewById<View>(R.id.send) != null }
        val send = activity.findViewById<Button>(R.id.send)
        send.performClick()
        activity.findViewById<EditText>(R.id.feedback_text).setText("More jazz, please")
        // The failed send keeps the text, since the fragment clears the field only on success. The
        // third click therefore resends the same words.
        send.performClick()
        waitUntil("failed sending ended") { activity.findViewById<View>(R.id.spin_kit_feedback).visibility == View.GONE }
        assertEquals("HTTP 500 Internal Server Error", ShadowToast.getTextOfLatestToast())
        front.failing = null
        send.performClick()
        waitUntil("answer") { ShadowToast.getTextOfLatestToast() == "Thank you for your feedback" }
        assertEquals(listOf("More jazz, please"), server!!.feedback)
    }
}
