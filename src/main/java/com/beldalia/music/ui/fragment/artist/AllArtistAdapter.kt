/*
 * Shows a list of artist records, each row with the artist's name and an image loaded by Glide,
 * and opens that artist's albums when a row is tapped. initAdapter must run before any row binds,
 * because onBindViewHolder dereferences the stored activity and list with !!. addData then appends
 * further pages to that same list.
 */
package com.beldalia.music.ui.fragment.artist

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.beldalia.music.R
import com.beldalia.music.models.data.Data
import com.beldalia.music.util.ApiUtils
import com.beldalia.music.util.DrawableAlwaysCrossFadeFactory

class AllArtistAdapter : RecyclerView.Adapter<AllArtistAdapter.ViewHolder>() {
    private var activity: Activity? = null
    private var fragment: Fragment? = null
    private var artist: ArrayList<Data>? = null

    /**
     * The list passed here is kept by reference, not copied, so each later addData grows the
     * caller's list too.
     */
    fun initAdapter(fragment: Fragment, activity: Activity, artist: ArrayList<Data>) {
        this.fragment = fragment
        this.activity = activity
        this.artist = artist
    }

    /**
     * Before initAdapter has run, the list is null and any data added is dropped.
     */
    fun addData(artist: ArrayList<Data>) {
        if (this.artist != null) {
            this.artist!!.addAll(artist)
            notifyDataSetChanged()
        }
    }

    inner class ViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {
        val image: ImageView = itemView.findViewById(R.id.artist_image)
        val title: TextView = itemView.findViewById(R.id.artist_title)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.artist_item, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        // Reports zero rows until initAdapter has supplied a list.
        return artist?.size ?: 0
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = artist!![position]
        holder.title.text = item.name
        holder.title.isSelected = true
        // The image URL is ApiUtils.imageBase with the item's photo appended; ic_logo shows until
        // the image loads.
        Glide.with(activity!!)
            .load(ApiUtils.imageBase + item.photo)
            .transition(DrawableTransitionOptions.with(DrawableAlwaysCrossFadeFactory()))
            .placeholder(R.drawable.ic_logo)
            .into(holder.image)

        holder.itemView.setOnClickListener {
            try {
                // For an item with id 7, this passes "albums/artist/7" under the key data_root.
                // Any exception from building the bundle or navigating is caught and ignored, so
                // the tap then does nothing.
                val bundle = bundleOf("data_root" to "albums/artist/${item.id}")
                fragment!!.findNavController().navigate(R.id.action_artist_to_album, bundle)
            } catch (e: Exception) {
            }
        }
    }
}
