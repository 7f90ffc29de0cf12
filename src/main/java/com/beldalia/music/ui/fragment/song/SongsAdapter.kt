/*
 * Shows songs in a RecyclerView, each row a scrolling title and a Glide-loaded image, and opens
 * the player when a row is tapped. The caller hands over the fragment, activity and song list
 * through initAdapter before the RecyclerView uses the adapter, and may later append more songs
 * with addData. Binding reads the shared list by position, and a tap passes the whole list and the
 * tapped position to the navigation action.
 */
package com.beldalia.music.ui.fragment.song

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.navigation.Navigation
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.beldalia.music.R
import com.beldalia.music.models.song.Song
import com.beldalia.music.models.song.SongList
import com.beldalia.music.ui.fragment.home.HomeFragmentDirections
import com.beldalia.music.util.ApiUtils
import com.beldalia.music.util.DrawableAlwaysCrossFadeFactory

class SongsAdapter : androidx.recyclerview.widget.RecyclerView.Adapter<SongsAdapter.ViewHolder>() {
    private var result: java.util.ArrayList<Song>? = null
    private var activity: Activity? = null
    private var fragment: Fragment? = null

    /**
     * Must run before the RecyclerView asks for a count or a row, since getItemCount and
     * onBindViewHolder dereference result with !!; the caller's list object itself is kept.
     */
    fun initAdapter(fragment: Fragment, activity: Activity, result: ArrayList<Song>) {
        this.fragment = fragment
        this.activity = activity
        this.result = result
    }

    /**
     * Appends into that same list and redraws every row; it throws if initAdapter has not run.
     */
    fun addData(result: ArrayList<Song>) {
        this.result!!.addAll(result)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view: View = LayoutInflater.from(parent.context).inflate(R.layout.list_item, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return result!!.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val song = result!![position]
        holder.title.text = song.name
        // A TextView's marquee scrolling only runs while the view is selected.
        holder.title.isSelected = true

        // imageBase has no trailing slash, so photo must start with "/".
        Glide.with(activity!!).load(ApiUtils.imageBase + song.photo)
                .transition(DrawableTransitionOptions.with(DrawableAlwaysCrossFadeFactory())).placeholder(R.drawable.ic_logo)
                .into(holder.image)

        // Any exception while building the list or navigating is swallowed, so a tap that cannot
        // navigate does nothing.
        holder.itemView.setOnClickListener {
            try {
                val songList = SongList(result!!)
                Navigation.findNavController(activity!!, R.id.nav_host_container)
                        .navigate(HomeFragmentDirections.actionHomeToPlayer(false, position, songList))
            } catch (ignore: Exception) {
            }
        }
    }

    /**
     * Looks up the two row views once per inflated row, so binding does no view searches.
     */
    inner class ViewHolder(itemView: View) : androidx.recyclerview.widget.RecyclerView.ViewHolder(itemView) {
        val title: TextView = itemView.findViewById(R.id.list_title)
        val image: ImageView = itemView.findViewById(R.id.list_image)
    }

}
