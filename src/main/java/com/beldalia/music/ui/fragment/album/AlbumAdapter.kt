/*
 * Binds a list of album entries to rows that show each album's name and a cross-faded image loaded
 * with Glide. Tapping a row navigates to the song list, passing a path built from that album's id.
 * The adapter must first be given its fragment, activity and list through initAdapter, because
 * counting, binding and appending all dereference those fields with non-null assertions. Later
 * pages are appended in place with addData.
 */
package com.beldalia.music.ui.fragment.album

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

class AlbumAdapter() : RecyclerView.Adapter<AlbumAdapter.ViewHolder>() {

    private var fragment: Fragment? = null
    private var activity: Activity? = null
    private var result: ArrayList<Data>? = null

    /**
     * Keeps the same ArrayList reference it is given, so addData grows the caller's list too.
     */
    fun initAdapter(fragment: Fragment, activity: Activity, result: ArrayList<Data>) {
        this.fragment = fragment
        this.activity = activity
        this.result = result
    }

    /**
     * Throws if initAdapter has not run yet; notifyDataSetChanged rebinds every row, not just the
     * appended range.
     */
    fun addData(result: ArrayList<Data>) {
        this.result!!.addAll(result)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.list_item, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        // The RecyclerView may ask for this as soon as the adapter is attached, so initAdapter
        // must run before attaching.
        return result!!.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val data = result!![position]

        holder.title.text = data.name
        // Marking the title selected lets it scroll when the layout uses marquee ellipsizing.
        holder.title.isSelected = true
        // The image URL is the plain concatenation of the base and the entry's photo value, so
        // photo must be a path relative to that base; the placeholder shows until loading
        // finishes.
        Glide.with(activity!!)
                .load(ApiUtils.imageBase + data.photo)
                .transition(DrawableTransitionOptions.with(DrawableAlwaysCrossFadeFactory()))
                .placeholder(R.drawable.ic_logo)
                .into(holder.image)

        holder.itemView.setOnClickListener {
            try {
                // For an album with id 42 the song screen receives "songs/album/42".
                val bundle = bundleOf("songs_root" to "songs/album/${data.id}")

                // Any exception, such as navigate failing when the current destination has no such
                // action, is caught and the click then does nothing.
                fragment!!.findNavController()
                        .navigate(R.id.action_album_to_song, bundle)
            } catch (e: Exception) {
            }
        }

    }

    /**
     * Row views are looked up once per inflated row and reused across binds.
     */
    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val image = itemView.findViewById<ImageView>(R.id.list_image)
        val title = itemView.findViewById<TextView>(R.id.list_title)
    }
}
