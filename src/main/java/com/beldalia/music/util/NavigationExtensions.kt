/*
 * Works in two steps. First it reuses or creates one NavHostFragment per graph id and records it
 * under its graph id. Then select detaches every other host, attaches the chosen one as primary
 * navigation fragment and publishes its NavController. Menu item ids must equal the graph ids,
 * because select looks them up with getValue, which throws NoSuchElementException for an id with
 * no host.
 */
package com.beldalia.music.util

import android.content.Intent
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import com.google.android.material.bottomnavigation.BottomNavigationView

/**
 * Gives each graph its own NavHostFragment in the container, and shows the selected tab's one,
 * so every tab keeps its own back stack. The LiveData holds the selected tab's NavController.
 */
fun BottomNavigationView.setupWithNavController(
    navGraphIds: List<Int>,
    fragmentManager: FragmentManager,
    containerId: Int,
    intent: Intent
): LiveData<NavController> {
    val selectedNavController = MutableLiveData<NavController>()
    val hostsByGraphId = HashMap<Int, NavHostFragment>()

    navGraphIds.forEachIndexed { index, navGraphId ->
        val tag = "bottomNavigation#$index"
        // Looking up the tag first reuses a host the FragmentManager already holds, for example
        // after the activity is recreated, instead of adding a second one.
        val host = fragmentManager.findFragmentByTag(tag) as NavHostFragment?
            ?: NavHostFragment.create(navGraphId).also {
                fragmentManager.beginTransaction().add(containerId, it, tag).commitNow()
            }
        hostsByGraphId[host.navController.graph.id] = host
    }

    fun select(graphId: Int) {
        val selected = hostsByGraphId.getValue(graphId)
        val transaction = fragmentManager.beginTransaction()
        hostsByGraphId.values.filter { it != selected }.forEach { transaction.detach(it) }
        // The primary navigation fragment is how AppStartTest finds the visible tab's host, and it
        // is the host that gets back presses.
        transaction.attach(selected).setPrimaryNavigationFragment(selected).commitNow()
        selectedNavController.value = selected.navController
    }

    select(selectedItemId)
    setOnNavigationItemSelectedListener { item ->
        if (item.itemId != selectedItemId) select(item.itemId)
        true
    }
    return selectedNavController
}
