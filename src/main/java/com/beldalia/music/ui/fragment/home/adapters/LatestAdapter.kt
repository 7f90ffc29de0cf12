/*
 * Lists albums from a DataList in a RecyclerView, binding each entry's name and Glide-loaded photo
 * into the shared home_item layout. The list is fixed at construction and read directly through
 * albums.data, so its size sets the row count. Tapping a row sends a songs-by-album path to the
 * song screen through the owning fragment's navigation controller.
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

class LatestAdapter(
    private val fragment: Fragment,
    private val activity: Activity,
    val albums: DataList
) : RecyclerView.Adapter<LatestAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val view = inflater.inflate(R.layout.home_item, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return albums.data.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = albums.data[position]
        holder.title.text = item.name
        holder.title.isSelected = true
        // The URL is imageBase with the item's photo appended directly, and the logo placeholder
        // shows until the image arrives.
        Glide.with(activity).load(ApiUtils.imageBase + item.photo)
            .transition(DrawableTransitionOptions.with(DrawableAlwaysCrossFadeFactory()))
            .placeholder(R.drawable.ic_logo).into(holder.image)
        holder.itemView.setOnClickListener {
            // Navigation failures are caught and ignored, so the tap does nothing.
            try {
                // An album with id 12 yields songs/album/12, which is passed under songs_root.
                val urlPath = "songs/album/" + item.id
                val bundle = bundleOf("songs_root" to urlPath)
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
