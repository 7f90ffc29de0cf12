/*
 * A click reads the field, skips blank input and enqueues the feedback call on
 * ApiUtils.apiService. The spinner shown by startLoading is hidden by stopLoading on each outcome.
 * A 2xx response clears the field and toasts the body's msg. A network failure and a non-2xx
 * response both reach onFailure, which toasts the throwable's localized message.
 */
package com.beldalia.music.ui.fragment.feedback

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.Toast
import androidx.fragment.app.Fragment
import com.github.ybq.android.spinkit.SpinKitView
import com.github.ybq.android.spinkit.style.FoldingCube
import com.beldalia.music.R
import com.beldalia.music.models.msg.Msg
import com.beldalia.music.ui.activities.MainActivity
import com.beldalia.music.util.ApiUtils
import retrofit2.Call
import retrofit2.Callback
import retrofit2.HttpException
import retrofit2.Response

/**
 * Sends the typed text as feedback and shows the API's answer. An empty text is not sent.
 */
class FeedbackFragment : Fragment() {
    lateinit var mainActivity: MainActivity
    lateinit var feedbackText: EditText
    lateinit var send: Button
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
        val view = inflater.inflate(R.layout.fragment_feedback, container, false)
        feedbackText = view.findViewById(R.id.feedback_text)
        send = view.findViewById(R.id.send)
        spinKit = view.findViewById(R.id.spin_kit_feedback)
        send.setOnClickListener {
            val text = feedbackText.text.toString()
            // isNotBlank rejects empty and whitespace-only text, so "  " sends nothing and shows
            // no spinner.
            if (text.isNotBlank()) sendFeedback(text)
        }
        return view
    }

    private fun sendFeedback(text: String) {
        startLoading()
        ApiUtils.apiService.feedback(text).enqueue(object : Callback<Msg> {
            // Retrofit on Android delivers enqueue callbacks on the main thread, which is why the
            // views and toasts can be touched here directly.
            override fun onFailure(call: Call<Msg>, t: Throwable) {
                stopLoading()
                Toast.makeText(mainActivity, t.localizedMessage, Toast.LENGTH_LONG).show()
            }

            override fun onResponse(call: Call<Msg>, response: Response<Msg>) {
                // A non-2xx response is wrapped in HttpException and passed to onFailure, so the
                // toast reads, for example, "HTTP 500 Internal Server Error", as the tests expect.
                if (response.isSuccessful) {
                    stopLoading()
                    // The field is cleared only on success, so after a failed send the text stays
                    // for another click.
                    feedbackText.text.clear()
                    Toast.makeText(mainActivity, response.body()!!.msg, Toast.LENGTH_LONG).show()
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
}
