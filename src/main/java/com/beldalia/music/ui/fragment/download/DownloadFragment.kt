/*
 * Reads the .mp3 files once, when the view is created, and hands them as a fixed list to the inner
 * adapter. Each row navigates to the player with the tapped position and the whole list. The host
 * activity is captured in onAttach and reused by onCreateView and by every row's click listener,
 * so the fragment depends on being attached to MainActivity first. A file added while the view
 * lives appears only when the view is created again.
 */
package com.beldalia.music.ui.fragment.download

import android.content.Context
import android.os.Bundle
import android.os.Environment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.navigation.Navigation
import androidx.recyclerview.widget.RecyclerView
import com.beldalia.music.R
import com.beldalia.music.models.song.Song
import com.beldalia.music.models.song.SongList
import com.beldalia.music.ui.activities.MainActivity

/**
 * Lists the .mp3 files that the player downloaded into the app's Music folder, as local songs
 * named by their file name; a tap plays them from their path.
 */
class DownloadFragment : Fragment() {
    lateinit var mainActivity: MainActivity
    lateinit var downloads: RecyclerView

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The cast throws ClassCastException under any other activity. onCreateView and the row
        // clicks need this field to be set before they run.
        mainActivity = context as MainActivity
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.fragment_download, container, false)
        downloads = view.findViewById(R.id.rv_download)
        // getExternalFilesDir returns null when the storage is unavailable, and listFiles returns
        // null on an I/O error. Both cases end in an empty list through orEmpty. Sorting by name
        // gives a stable order: b.mp3 and a.mp3 become a, b.
        val files = mainActivity.getExternalFilesDir(Environment.DIRECTORY_MUSIC)
            ?.listFiles { file -> file.name.endsWith(".mp3") }.orEmpty().sortedBy { it.name }
        // Each song's id is its index in the sorted list and its path is the file's absolute path.
        // The remaining string fields stay empty. So for a.mp3 and b.mp3, the ids are 0 and 1 and
        // the names are a and b.
        val songs = ArrayList(files.mapIndexed { id, file ->
            Song(id, file.nameWithoutExtension, file.absolutePath, "", "", "", "")
        })
        downloads.adapter = DownloadAdapter(songs)
        return view
    }

    inner class DownloadAdapter(private val songs: ArrayList<Song>) :
        RecyclerView.Adapter<DownloadAdapter.ViewHolder>() {

        inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            val image: ImageView = itemView.findViewById(R.id.list_image)
            val title: TextView = itemView.findViewById(R.id.list_title)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            return ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.list_item, parent, false))
        }

        override fun getItemCount(): Int {
            return songs.size
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            holder.title.text = songs[position].name
            holder.image.setImageResource(R.drawable.ic_logo)
            // The listener sends the position that was bound, true as the first argument and all
            // the downloaded songs wrapped in SongList, so the player learns which song of the
            // list was tapped.
            holder.itemView.setOnClickListener {
                Navigation.findNavController(mainActivity, R.id.nav_host_container)
                    .navigate(DownloadFragmentDirections.downloadToPlayer(true, position, SongList(songs)))
            }
        }
    }
}
