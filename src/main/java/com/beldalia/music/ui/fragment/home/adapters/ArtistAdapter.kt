/*
 * Shows artist tiles in a RecyclerView, each with a name and a Glide-loaded photo, and opens the
 * album screen when one is tapped. The adapter starts empty. initAdapter must supply the fragment,
 * the activity and the list before any rows appear. addData then appends more items into that same
 * list and refreshes every row.
 */
package com.beldalia.music.ui.fragment.home.adapters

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

class ArtistAdapter :
    RecyclerView.Adapter<ArtistAdapter.ViewHolder>() {
    private var fragment: Fragment? = null
    private var activity: Activity? = null
    private var artist: ArrayList<Data>? = null
    /**
     * Stores references, not copies, so the list passed here is the same one addData later grows.
     */
    fun initAdapter(fragment: Fragment, activity: Activity, artist: ArrayList<Data>) {
        this.fragment = fragment
        this.activity = activity
        this.artist = artist
    }

    fun addData(artist: ArrayList<Data>) {
        // Before initAdapter runs, this call is ignored and the new items are lost.
        if (this.artist != null) {
            this.artist!!.addAll(artist)
            notifyDataSetChanged()
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val view = inflater.inflate(R.layout.home_item, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        // Returns zero until initAdapter runs, so onBindViewHolder and its non-null assertions on
        // artist and activity are never reached early.
        return artist?.size ?: 0
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = artist!![position]
        holder.title.text = item.name
        // Selected state lets a marquee-ellipsized title scroll on its own.
        holder.title.isSelected = true
        Glide.with(activity!!).load(ApiUtils.imageBase + item.photo)
            .transition(DrawableTransitionOptions.with(DrawableAlwaysCrossFadeFactory()))
            .placeholder(R.drawable.ic_logo).into(holder.image)
        holder.itemView.setOnClickListener {
            try {
                // For an artist with id 7 this gives albums/artist/7, which is passed to the album
                // screen under the data_root key.
                val urlPath = "albums/artist/" + item.id
                val bundle = bundleOf("data_root" to urlPath)
                fragment!!.findNavController()
                    .navigate(R.id.action_home_to_album, bundle)
            } catch (e: Exception) {
            }
        }
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val image: ImageView
        val title: TextView

        init {
            image = itemView.findViewById(R.id.home_image)
            title = itemView.findViewById(R.id.home_title)
        }
    }
}
