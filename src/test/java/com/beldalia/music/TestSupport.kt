package com.beldalia.music

import android.os.Looper
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import com.beldalia.music.ui.activities.MainActivity
import com.beldalia.music.util.HistoryCache
import com.sun.net.httpserver.HttpServer
import musicapi.MusicApiServer
import org.junit.After
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.net.HttpURLConnection
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.Proxy
import java.net.ServerSocket
import java.net.URL
import java.time.Duration

/** Starts the music API stand-in and points the app's requests at it through the proxy settings. */
fun startApi(port: Int = 0): MusicApiServer {
    val server = MusicApiServer(port).start()
    useProxyPort(server.port)
    return server
}

fun useProxyPort(port: Int) {
    System.setProperty("http.proxyHost", "127.0.0.1")
    System.setProperty("http.proxyPort", port.toString())
}

fun stopApi(server: MusicApiServer?) {
    server?.stop()
    System.clearProperty("http.proxyHost")
    System.clearProperty("http.proxyPort")
}

/**
 * A proxy in front of the stand-in, made the app's proxy: a request whose path matches failing is
 * answered with status 500, the others are passed on to the stand-in.
 */
class FrontApi(api: MusicApiServer) {
    var failing: Regex? = null
    private val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)

    init {
        val proxy = Proxy(Proxy.Type.HTTP, InetSocketAddress(InetAddress.getLoopbackAddress(), api.port))
        server.createContext("/") { exchange ->
            if (failing?.containsMatchIn(exchange.requestURI.path) == true) {
                exchange.sendResponseHeaders(500, -1)
            } else {
                val answer = URL(exchange.requestURI.toString()).openConnection(proxy) as HttpURLConnection
                answer.requestMethod = exchange.requestMethod
                val body = exchange.requestBody.readBytes()
                if (body.isNotEmpty()) {
                    answer.doOutput = true
                    answer.setRequestProperty("Content-Type", exchange.requestHeaders.getFirst("Content-Type"))
                    answer.outputStream.write(body)
                }
                val bytes = answer.getInputStream().readBytes()
                exchange.responseHeaders.add("Content-Type", answer.contentType)
                exchange.sendResponseHeaders(200, bytes.size.toLong())
                exchange.responseBody.write(bytes)
            }
            exchange.close()
        }
        server.start()
        useProxyPort(server.address.port)
    }

    fun stop() = server.stop(0)
}

/** Tests against the stand-in: whatever a test started of it is stopped after the test. */
abstract class MusicApiTest {
    protected var server: MusicApiServer? = null
    protected var front: FrontApi? = null

    @After
    fun tearDown() {
        front?.stop()
        stopApi(server)
    }

    /** Starts the stand-in behind a FrontApi that fails the requests whose path matches failing. */
    protected fun startFront(failing: String? = null): FrontApi {
        server = startApi()
        return FrontApi(server!!).also { it.failing = failing?.toRegex(); front = it }
    }
}

/** A loopback port that nothing listens on. */
fun freePort(): Int = ServerSocket(0).use { it.localPort }

/** Runs the main looper, advancing its clock, until condition holds or ten seconds pass. */
fun waitUntil(what: String, condition: () -> Boolean) {
    val deadline = System.currentTimeMillis() + 10_000
    while (!condition() && System.currentTimeMillis() < deadline) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
        Thread.sleep(5)
    }
    assertTrue("timed out waiting for $what", condition())
}

/** Starts MainActivity with an empty history, as on a fresh install: Kotpref's store outlives a test. */
fun startMain(): MainActivity {
    HistoryCache().clear()
    return Robolectric.buildActivity(MainActivity::class.java).setup().get()
}

/** The screen shown in the selected tab. */
fun MainActivity.screen(): Fragment =
    (supportFragmentManager.primaryNavigationFragment as NavHostFragment).childFragmentManager.primaryNavigationFragment!!

fun RecyclerView?.count(): Int = this?.adapter?.itemCount ?: 0

fun RecyclerView.tap(position: Int) {
    scrollToPosition(position)
    waitUntil("row $position") { findViewHolderForAdapterPosition(position) != null }
    findViewHolderForAdapterPosition(position)!!.itemView.performClick()
}

/** Scrolls to the top, then to the last row, so the list reports a scroll even if it was there. */
fun RecyclerView.scrollToEnd() {
    scrollToPosition(0)
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
    scrollToPosition(count() - 1)
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
}
