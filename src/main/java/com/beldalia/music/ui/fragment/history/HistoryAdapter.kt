/*
 * Shows a list of songs as rows with a title and a cross-faded image loaded by Glide from
 * ApiUtils.imageBase joined with each song's photo path. The fragment supplies the song list,
 * cache and host through initAdapter, and binding depends on that call having been made. A swipe
 * removes the row's entry from the cache and from the shared list at the same index. A tap opens
 * the player with the whole list and the row's position.
 */
package com.beldalia.music.ui.fragment.history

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
import com.beldalia.music.util.ApiUtils
import com.beldalia.music.util.DrawableAlwaysCrossFadeFactory
import com.beldalia.music.util.HistoryCache

class HistoryAdapter() : RecyclerView.Adapter<HistoryAdapter.ViewHolder>() {
    private var activity: Activity? = null
    private var historyCache: HistoryCache? = null
    /**
     * Holds the caller's list object itself, so removeAt and clear change the same list the
     * fragment passed in.
     */
    private var songs: ArrayList<Song>? = null
    private var fragment: Fragment? = null


    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val image: ImageView = itemView.findViewById(R.id.list_image)
        val title: TextView = itemView.findViewById(R.id.list_title)
    }

    //here we get required objects
    fun initAdapter(
        fragment: Fragment,
        activity: Activity,
        historyCache: HistoryCache,
        songs: ArrayList<Song>
    ) {
        this.fragment = fragment
        this.activity = activity
        this.songs = songs
        this.historyCache = historyCache
    }

    //initialize holder view
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val v =
            LayoutInflater.from(parent.context).inflate(R.layout.list_item, parent, false)
        return ViewHolder(v)
    }

    //size of dataset
    override fun getItemCount(): Int {
        // Reports 0 before initAdapter runs, so no row is bound while songs and activity are still
        // null.
        return songs?.size ?: 0
    }

    // swipe to delete item from history
    fun removeAt(position: Int) {
        if (!songs.isNullOrEmpty() && historyCache != null) {
            songs?.let {
                if (!it.isNullOrEmpty()) {
                    //remove it from cache list
                    historyCache!!.removeItem(position)
                    songs!!.removeAt(position)
                    notifyItemRemoved(position)
                }
            }
        }
    }

    //if clear button clicked
    fun clear() {
        songs?.let {
            if (it.isNotEmpty()) {
                it.clear()
                // Rebinds everything; the list is now empty, so the count drops to 0 and every row
                // disappears.
                notifyDataSetChanged()
            }
        }
    }

    //display required data from dataset
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val song = songs!![position]
        holder.title.text = song.name
        // A TextView only scrolls a marquee-ellipsized title while it is selected; whether it does
        // depends on the row layout.
        holder.title.isSelected = true
        // Every load cross-fades, and the logo shows until the image arrives or if loading fails.
        Glide.with(activity!!)
            .load(ApiUtils.imageBase + song.photo)
            .transition(DrawableTransitionOptions.with(DrawableAlwaysCrossFadeFactory()))
            .placeholder(R.drawable.ic_logo)
            .into(holder.image)

        holder.itemView.setOnClickListener {
            try {
                // The full list is passed with the tapped row's current position, so the player can
                // move through the whole history.
                val songList = SongList(songs!!)
                // The position is read when the row is clicked, not when it was bound, so rows
                // shifted by earlier swipes still open the right song.
                Navigation.findNavController(activity!!, R.id.nav_host_container)
                    .navigate(HistoryFragmentDirections.historyToPlayer(false, holder.adapterPosition, songList))
            } catch (e: Exception) {

            }
        }
    }

}
