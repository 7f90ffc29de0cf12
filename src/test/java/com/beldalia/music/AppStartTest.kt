/*
 * Builds MainActivity with Robolectric's setup and checks the application class, the action bar
 * and the four bottom tabs. It then selects each tab and follows primaryNavigationFragment twice:
 * from the activity's FragmentManager to the tab's NavHostFragment, then from that host's child
 * FragmentManager to the fragment on screen.
 */
package com.beldalia.music

import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import org.robolectric.RuntimeEnvironment
import com.beldalia.music.ui.activities.MainActivity
import com.beldalia.music.ui.fragment.download.DownloadFragment
import com.beldalia.music.ui.fragment.feedback.FeedbackFragment
import com.beldalia.music.ui.fragment.history.HistoryFragment
import com.beldalia.music.ui.fragment.home.HomeFragment
import com.google.android.material.bottomnavigation.BottomNavigationView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AppStartTest {

    @Test
    fun appStartsAndEachTabShowsItsStartScreen() {
        assertTrue(RuntimeEnvironment.getApplication() is MusicApp)
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        assertTrue(activity.supportActionBar!!.isShowing)
        val bottomNav = activity.findViewById<BottomNavigationView>(R.id.bottom_nav)
        assertEquals(4, bottomNav.menu.size())

        val startScreens = mapOf<Int, Class<out Fragment>>(
            R.id.download to DownloadFragment::class.java,
            R.id.history to HistoryFragment::class.java,
            R.id.feedback to FeedbackFragment::class.java,
            R.id.home to HomeFragment::class.java
        )
        // mapOf keeps insertion order, so home is checked last, after download, history and
        // feedback.
        for ((tab, screen) in startScreens) {
            // Setting selectedItemId runs the item-selected listener, which makes that tab's host
            // primary before it is read back.
            bottomNav.selectedItemId = tab
            val host = activity.supportFragmentManager.primaryNavigationFragment as NavHostFragment
            // The tab id must equal the graph id of the primary host, because the hosts are keyed
            // by graph id.
            assertEquals(tab, host.navController.graph.id)
            assertTrue(screen.isInstance(host.childFragmentManager.primaryNavigationFragment))
        }
    }
}
