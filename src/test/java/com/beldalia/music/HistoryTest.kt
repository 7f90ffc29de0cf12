/*
 * Checks HistoryCache's ordering rules directly, then the history tab under Robolectric. Songs are
 * added to a fresh HistoryCache before the tab is selected. The list, a swipe, the clear menu item
 * and row taps are then checked against both the screen and the cache. New HistoryCache instances
 * read the entries written through others, and the tests rely on that.
 */
package com.beldalia.music

import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.beldalia.music.models.song.SongList
import com.beldalia.music.ui.activities.MainActivity
import com.beldalia.music.util.HistoryCache
import com.google.android.material.bottomnavigation.BottomNavigationView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class HistoryTest : MusicApiTest() {

    @Test
    fun historyCacheRules() {
        val cache = HistoryCache()
        // The cache is cleared first, since it is shared and may hold entries already. Removing
        // from an empty cache must leave it empty.
        cache.clear()
        assertEquals(emptyList<Int>(), cache.get())
        cache.removeItem(0)
        assertEquals(emptyList<Int>(), cache.get())

        // Adding 4, 7, 9, 7 gives [7, 9, 4]: newest first, and a repeated id moves to the front
        // instead of appearing twice.
        listOf(4, 7, 9, 7).forEach { cache.addItem(it) }
        assertEquals(listOf(7, 9, 4), cache.get())
        // removeItem takes a position: 0 drops 7 from [7, 9, 4], then 1 drops 4 from [9, 4].
        cache.removeItem(0)
        assertEquals(listOf(9, 4), cache.get())
        cache.removeItem(1)
        assertEquals(listOf(9), cache.get())
        cache.clear()
        assertEquals(emptyList<Int>(), cache.get())
    }

    private fun openHistory(): Pair<MainActivity, RecyclerView> {
        server = startApi()
        val activity = startMain()
        // Adding 3, 1, 2 makes the history read 2, 1, 3, which is why the titles are Summer Song
        // 2, Morning Song 1 and River Song 3.
        listOf(3, 1, 2).forEach { HistoryCache().addItem(it) }
        activity.findViewById<BottomNavigationView>(R.id.bottom_nav).selectedItemId = R.id.history
        val list = activity.findViewById<RecyclerView>(R.id.rv_history)
        waitUntil("history") { list.count() == 3 && list.findViewHolderForAdapterPosition(2) != null }
        return activity to list
    }

    private fun RecyclerView.title(position: Int) =
        findViewHolderForAdapterPosition(position)!!.itemView.findViewById<TextView>(R.id.list_title).text.toString()

    /** Drags the row across the list, as a finger does. */
    private fun RecyclerView.swipe(position: Int) {
        val row = findViewHolderForAdapterPosition(position)!!.itemView
        // The drag starts 5 px from the left edge at the row's vertical centre. It moves in ten 10
        // ms steps of a tenth of the list width each and is released a full width to the right.
        val y = row.top + row.height / 2f
        val start = SystemClock.uptimeMillis()
        dispatchTouchEvent(MotionEvent.obtain(start, start, MotionEvent.ACTION_DOWN, 5f, y, 0))
        for (step in 1..10) {
            dispatchTouchEvent(MotionEvent.obtain(start, start + step * 10, MotionEvent.ACTION_MOVE, 5f + step * width / 10f, y, 0))
        }
        dispatchTouchEvent(MotionEvent.obtain(start, start + 110, MotionEvent.ACTION_UP, 5f + width, y, 0))
    }

    @Test
    fun historyTabShowsPlayedSongsNewestFirstAndSwipeRemovesThatOne() {
        val (activity, list) = openHistory()
        assertEquals(listOf("Summer Song 2", "Morning Song 1", "River Song 3"), (0..2).map { list.title(it) })
        // Swiping row 0 removes song 2, leaving the cache at [1, 3] and Morning Song 1 at the top.
        // The tap on row 1 then reaches the player as index 1.
        list.swipe(0)
        waitUntil("row removed") { list.count() == 2 }
        assertEquals(listOf(1, 3), HistoryCache().get())
        assertEquals("Morning Song 1", list.title(0))
        list.tap(1)
        assertEquals(1, shadowOf(activity).nextStartedActivity.getIntExtra("index", -1))
    }

    @Test
    fun historyServerErrorEndsTheLoading() {
        // Only requests matching songs$ fail. Loading the history must still end with its spinner
        // hidden and the 500 toast shown.
        startFront("songs$")
        val activity = startMain()
        HistoryCache().addItem(3)
        activity.findViewById<BottomNavigationView>(R.id.bottom_nav).selectedItemId = R.id.history
        waitUntil("loader hidden") { activity.findViewById<View?>(R.id.spin_kit_history)?.visibility == View.GONE }
        assertEquals("HTTP 500 Internal Server Error", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun clearEmptiesTheHistoryAndItsList() {
        val (activity, list) = openHistory()
        shadowOf(activity).clickMenuItem(R.id.clear)
        // Nothing is awaited after the click, so the list and the cache must both be empty as soon
        // as the menu item has run.
        assertEquals(0, list.count())
        assertEquals(emptyList<Int>(), HistoryCache().get())
    }

    @Test
    fun tapOpensThePlayerWithTheHistory() {
        val (activity, list) = openHistory()
        list.tap(1)
        val intent = shadowOf(activity).nextStartedActivity
        assertFalse(intent.getBooleanExtra("isLocal", true))
        assertEquals(1, intent.getIntExtra("index", -1))
        // The player gets the whole history in newest-first order, ids [2, 1, 3], with isLocal
        // false and index 1.
        assertEquals(listOf(2, 1, 3), (intent.getSerializableExtra("song_list") as SongList).songs.map { it.id })
    }
}
