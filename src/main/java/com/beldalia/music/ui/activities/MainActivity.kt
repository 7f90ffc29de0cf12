/*
 * Hosts the app's bottom navigation, wiring it to four navigation graphs that share one fragment
 * container and keeping the action bar and Up button in step with whichever tab's NavController is
 * current. The bar is set up once per activity instance: in onCreate on a fresh start, or in
 * onRestoreInstanceState when the activity is recreated from saved state. The setup returns a
 * LiveData of the selected controller, which is stored so onSupportNavigateUp can reach it.
 */
package com.beldalia.music.ui.activities

import android.Manifest
import android.os.Build
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.navigation.NavController
import androidx.navigation.ui.setupActionBarWithNavController
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.beldalia.music.R
import com.beldalia.music.util.setupWithNavController

class MainActivity : AppCompatActivity() {

    private var currentNavController: LiveData<NavController>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        // The theme must be applied before super.onCreate and setContentView, or the views would
        // be inflated with the previous theme.
        setTheme(R.style.AppTheme)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)

        // On recreation this is skipped because onRestoreInstanceState performs the same setup
        // after the saved fragment state is back.
        if (savedInstanceState == null) {
            setupBottomNavigationBar()
        }

        // The non-null assertions throw if the applied theme provides no support action bar.
        supportActionBar!!.setDisplayShowHomeEnabled(true)
        supportActionBar!!.setLogo(R.drawable.title_logo)
        supportActionBar!!.setDisplayUseLogoEnabled(true)


        // Runtime permission requests only exist from API 23; on older versions the manifest grant
        // applies at install.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requestPermissions(arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), 35252)
        }
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        setupBottomNavigationBar()
    }

    /**
     * Called on first creation and when restoring state.
     */
    private fun setupBottomNavigationBar() {
        val bottomNavigationView: BottomNavigationView = findViewById(R.id.bottom_nav);
        val navGraphIds = listOf(R.navigation.home, R.navigation.download, R.navigation.history, R.navigation.feedback)
        // Setup the bottom navigation view with a list of navigation graphs
        val controller = bottomNavigationView.setupWithNavController(
                navGraphIds = navGraphIds,
                fragmentManager = supportFragmentManager,
                containerId = R.id.nav_host_container,
                intent = intent
        )

        // Whenever the selected controller changes, setup the action bar.
        controller.observe(this, Observer { navController ->
            setupActionBarWithNavController(navController)
        })
        // Kept so Up navigation always targets the tab that is currently selected.
        currentNavController = controller
    }


    override fun onSupportNavigateUp(): Boolean {
        // Returns false, meaning Up was not handled, until the LiveData has emitted a controller.
        return currentNavController?.value?.navigateUp() ?: false
    }
}
