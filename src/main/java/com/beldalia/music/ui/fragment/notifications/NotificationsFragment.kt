/*
 * fetchNews runs once each time the view is created. It shows the spinner and enqueues the
 * notification() call. On a 2xx response it hides the spinner and installs a NewsAdapter over the
 * returned list. A failure and a non-2xx response share onFailure: it hides the spinner, toasts
 * the error and leaves the list without an adapter. Each row binds the item's title and body and
 * loads its photo with Glide, with the app logo as placeholder.
 */
package com.beldalia.music.ui.fragment.notifications

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.github.ybq.android.spinkit.SpinKitView
import com.github.ybq.android.spinkit.style.FoldingCube
import com.beldalia.music.R
import com.beldalia.music.models.news.News
import com.beldalia.music.models.news.NewsList
import com.beldalia.music.ui.activities.MainActivity
import com.beldalia.music.util.ApiUtils
import com.beldalia.music.util.DrawableAlwaysCrossFadeFactory
import retrofit2.Call
import retrofit2.Callback
import retrofit2.HttpException
import retrofit2.Response

/**
 * Lists the news of the API, each row its title, body and photo.
 */
class NotificationsFragment : Fragment() {
    lateinit var mainActivity: MainActivity
    lateinit var news: RecyclerView
    lateinit var spinKit: SpinKitView

    override fun onAttach(context: Context) {
        super.onAttach(context)
        mainActivity = context as MainActivity
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.fragment_notifications, container, false)
        news = view.findViewById(R.id.rv_notifications)
        spinKit = view.findViewById(R.id.spin_kit_notifications)
        // The request starts before the view is returned. Its callbacks use news and spinKit,
        // which the lines above have already set.
        fetchNews()
        return view
    }

    private fun fetchNews() {
        startLoading()
        ApiUtils.apiService.notification().enqueue(object : Callback<NewsList> {
            // Retrofit posts this callback to the main thread, so the spinner and the toast can be
            // changed here.
            override fun onFailure(call: Call<NewsList>, t: Throwable) {
                stopLoading()
                Toast.makeText(mainActivity, t.localizedMessage, Toast.LENGTH_LONG).show()
            }

            override fun onResponse(call: Call<NewsList>, response: Response<NewsList>) {
                if (response.isSuccessful) {
                    stopLoading()
                    // Each successful fetch installs a new adapter over the response's list
                    // instead of changing the old one.
                    news.adapter = NewsAdapter(response.body()!!.news)
                } else onFailure(call, HttpException(response))
            }
        })
    }

    private fun startLoading() {
        spinKit.visibility = View.VISIBLE
        spinKit.indeterminateDrawable = FoldingCube()
    }

    private fun stopLoading() {
        spinKit.visibility = View.GONE
    }

    inner class NewsAdapter(private val items: ArrayList<News>) :
        RecyclerView.Adapter<NewsAdapter.ViewHolder>() {

        /**
         * The three views are looked up once per holder and reused on every bind of that holder.
         */
        inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            val image: ImageView = itemView.findViewById(R.id.news_image)
            val title: TextView = itemView.findViewById(R.id.news_title)
            val body: TextView = itemView.findViewById(R.id.news_body)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            return ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.news_item, parent, false))
        }

        override fun getItemCount(): Int {
            return items.size
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            val item = items[position]
            holder.title.text = item.title
            holder.body.text = item.body
            // The URL is plain concatenation: a base ending in /img/ and a photo value a.jpg give
            // /img/a.jpg, so one of the two must hold the separating slash.
            // DrawableAlwaysCrossFadeFactory supplies the transition, and ic_logo shows while the
            // image loads.
            Glide.with(mainActivity).load(ApiUtils.imageBase + item.photo)
                .transition(DrawableTransitionOptions.with(DrawableAlwaysCrossFadeFactory()))
                .placeholder(R.drawable.ic_logo).into(holder.image)
        }
    }
}
