/*
 * Lists mixes from a DataList as home_item tiles, each bound to the entry's name and a
 * Glide-loaded photo. Layout and binding match the album list. Only the click target differs,
 * building a songs-by-category path for the song screen. Row count and binding both read mixs.data
 * directly.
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
import com.beldalia.music.models.data.DataList
import com.beldalia.music.util.ApiUtils
import com.beldalia.music.util.DrawableAlwaysCrossFadeFactory

class MixsAdapter(
    private val fragment: Fragment,
    private val activity: Activity,
    val mixs: DataList
) : RecyclerView.Adapter<MixsAdapter.ViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val view = inflater.inflate(R.layout.home_item, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return mixs.data.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = mixs.data[position]
        holder.title.text = item.name
        // Marks the title selected so a marquee-ellipsized name can scroll.
        holder.title.isSelected = true
        Glide.with(activity).load(ApiUtils.imageBase + item.photo)
            .transition(DrawableTransitionOptions.with(DrawableAlwaysCrossFadeFactory()))
            .placeholder(R.drawable.ic_logo).into(holder.image)
        holder.itemView.setOnClickListener {
            try {
                // A mix with id 4 gives songs/category/4, sent under the same songs_root key the
                // album list uses, so both lead to the same song screen.
                val urlPath = "songs/category/" + item.id
                val bundle = bundleOf("songs_root" to urlPath)
                // The fragment's own controller throws if the fragment is not inside a navigation
                // host, and the surrounding catch absorbs that.
                fragment.findNavController()
                    .navigate(R.id.action_home_to_song, bundle)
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
