/*
 * Feeds an auto image slider with one banner page per song, showing the song name over its photo.
 * Tapping any page opens the player with the whole list, starting from the tapped song. The
 * navigation controller is found through the activity's nav host container, not through the
 * fragment.
 */
package com.beldalia.music.ui.fragment.home.adapters

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.navigation.Navigation
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.smarteist.autoimageslider.SliderViewAdapter
import com.beldalia.music.R
import com.beldalia.music.models.song.Song
import com.beldalia.music.models.song.SongList
import com.beldalia.music.ui.fragment.home.HomeFragmentDirections
import com.beldalia.music.util.ApiUtils
import com.beldalia.music.util.DrawableAlwaysCrossFadeFactory

class BannnerAdapter(
    private val fragment: Fragment,
    private val activity: Activity,
    val most: ArrayList<Song>
) : SliderViewAdapter<BannnerAdapter.SliderAdapterVH>() {
    override fun onCreateViewHolder(parent: ViewGroup): SliderAdapterVH {
        // Inflates with no parent view, so the inflater ignores layout parameters declared on the
        // root of banner_item.
        val inflate =
            LayoutInflater.from(parent.context).inflate(R.layout.banner_item, null)
        return SliderAdapterVH(inflate)
    }

    override fun onBindViewHolder(viewHolder: SliderAdapterVH, position: Int) {
        val song = most[position]
        viewHolder.textViewDescription.text = song.name
        // Marks the title selected so a marquee-ellipsized name can scroll.
        viewHolder.textViewDescription.isSelected = true
        Glide.with(activity).load(ApiUtils.imageBase + song.photo)
            .transition(DrawableTransitionOptions.with(DrawableAlwaysCrossFadeFactory()))
            .placeholder(R.drawable.ic_logo)
            .into(viewHolder.imageViewBackground)
        viewHolder.itemView.setOnClickListener {
            // Any exception thrown while navigating is caught and dropped, so a failed tap leaves
            // the slider unchanged.
            try {
                // Wraps the full list rather than a single song. Tapping the third banner passes
                // every song together with index 2, so the player can move through all banner
                // songs.
                val songList = SongList(most)
                Navigation.findNavController(activity, R.id.nav_host_container).navigate(
                    HomeFragmentDirections.actionHomeToPlayer(
                        false,
                        position,
                        songList
                    )
                )
            } catch (e: Exception) {
            }
        }
    }

    override fun getCount(): Int {
        // The page count follows the list given at construction, and nothing in this class adds to
        // it.
        return most.size
    }

    inner class SliderAdapterVH(var itemView: View) :
        SliderViewAdapter.ViewHolder(itemView) {
        var imageViewBackground: ImageView
        var textViewDescription: TextView

        init {
            imageViewBackground = itemView.findViewById(R.id.banner_image)
            textViewDescription = itemView.findViewById(R.id.banner_title)
        }
    }
}
