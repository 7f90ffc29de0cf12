// Stand-in for the music REST API server (ApiUtils.BASE_URL), which can't be had here. It answers
// every call of NetworkInInterface from its own data file (data.json beside it), computing each
// answer from the data and the request, and serves placeholder files for the song files and
// photos the data names. It takes proxy-form requests on loopback: the app keeps its base URL and
// the JVM proxy settings (http.proxyHost, http.proxyPort) send its requests here.
// Run alone: mvn -B -ntp compile exec:java -Dexec.mainClass=musicapi.MusicApiServer -Dexec.args=8080
package musicapi

import com.google.gson.Gson
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder

class MusicApiServer(port: Int, dir: File = File("stubs/musicapi")) {
    class Item(val id: Int, val name: String, val photo: String, val artist: Int = 0)
    class Song(val id: Int, val name: String, val file: String, val photo: String,
               val album: Int, val category: Int, var views: Int)
    class News(val id: Int, val title: String, val body: String, val photo: String)
    class Data(val artists: List<Item>, val albums: List<Item>, val categories: List<Item>,
               val songs: List<Song>, val news: List<News>)

    private val gson = Gson()
    private val data = gson.fromJson(File(dir, "data.json").readText(), Data::class.java)
    private val photo = File(dir, "placeholder.png").readBytes()
    private val audio = File(dir, "placeholder.mp3").readBytes()
    private val photos = (data.artists + data.albums + data.categories).map { it.photo } +
            data.songs.map { it.photo } + data.news.map { it.photo }
    private val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0)

    /** The feedback texts received, oldest first. */
    val feedback: MutableList<String> = ArrayList()

    val port: Int get() = server.address.port

    init {
        server.createContext("/") { exchange ->
            try {
                answer(exchange)
            } finally {
                exchange.close()
            }
        }
    }

    fun start(): MusicApiServer = apply { server.start() }

    fun stop() = server.stop(0)

    fun views(songId: Int): Int = synchronized(data) { data.songs.first { it.id == songId }.views }

    private fun answer(exchange: HttpExchange) {
        val path = exchange.requestURI.rawPath.replace(Regex("/+"), "/").removePrefix("/").removePrefix("api/v1/")
        val query = params(exchange.requestURI.rawQuery)
        val form = params(exchange.requestBody.readBytes().toString(Charsets.UTF_8))
        val segments = path.split("/")
        val search = query["search"]?.first() ?: ""
        val body: Any? = synchronized(data) {
            when (exchange.requestMethod + " " + path) {
                "GET albums/latest" -> mapOf("data" to data.albums.sortedByDescending { it.id }.take(10).map(::item))
                "GET categories" -> mapOf("data" to data.categories.map(::item))
                "GET songs/most" -> mapOf("songs" to data.songs.sortedByDescending { it.views }.take(10).map(::song))
                "GET songs" -> mapOf("songs" to query["ids[]"].orEmpty().mapNotNull { id ->
                    data.songs.firstOrNull { it.id.toString() == id } }.map(::song))
                "GET news" -> mapOf("news" to data.news)
                "GET artists" -> page(path, query, "data", data.artists.filter { it.name.contains(search, ignoreCase = true) }.map(::item))
                "GET songs/search" -> page(path, query, "songs", data.songs.filter { it.name.contains(search, ignoreCase = true) }.map(::song))
                "POST songs/view" -> data.songs.firstOrNull { it.id.toString() == form["id"]?.first() }
                    ?.let { it.views++; mapOf("msg" to "view counted") }
                "POST feedback" -> form["text"]?.first()?.let { feedback.add(it); mapOf("msg" to "Thank you for your feedback") }
                else -> when {
                    segments.size == 3 && segments[0] == "albums" && segments[1] == "artist" ->
                        page(path, query, "data", data.albums.filter { it.artist.toString() == segments[2] }.map(::item))
                    segments.size == 3 && segments[0] == "songs" && segments[1] == "album" ->
                        page(path, query, "songs", data.songs.filter { it.album.toString() == segments[2] }.map(::song))
                    segments.size == 3 && segments[0] == "songs" && segments[1] == "category" ->
                        page(path, query, "songs", data.songs.filter { it.category.toString() == segments[2] }.map(::song))
                    else -> null
                }
            }
        }
        when {
            body != null -> send(exchange, 200, "application/json", gson.toJson(body).toByteArray())
            data.songs.any { it.file == path } -> send(exchange, 200, "audio/mpeg", audio)
            "/$path" in photos -> send(exchange, 200, "image/png", photo)
            else -> send(exchange, 404, "application/json", gson.toJson(mapOf("msg" to "not found")).toByteArray())
        }
    }

    private fun item(item: Item) = mapOf("id" to item.id, "name" to item.name, "photo" to item.photo)

    private fun song(song: Song): Map<String, Any> {
        val album = data.albums.first { it.id == song.album }
        return mapOf(
            "id" to song.id, "name" to song.name, "file" to song.file, "photo" to song.photo,
            "album" to album.name,
            "artist" to data.artists.first { it.id == album.artist }.name,
            "category" to data.categories.first { it.id == song.category }.name
        )
    }

    /** One page of items under key, with the paging fields; pagination is the page size. */
    private fun page(path: String, query: Map<String, List<String>>, key: String, items: List<Any>): Map<String, Any> {
        val size = query["pagination"]?.first()?.toIntOrNull() ?: 20
        val current = query["page"]?.first()?.toIntOrNull() ?: 1
        val hasMore = current * size < items.size
        val next = if (hasMore) "http://api-host.example/api/v1/$path?page=${current + 1}" else ""
        return mapOf("result" to mapOf(key to items.drop((current - 1) * size).take(size), "next" to next,
            "total" to items.size, "currentPage" to current, "hasMorePages" to hasMore))
    }

    private fun params(text: String?): Map<String, List<String>> =
        text.orEmpty().split("&").filter { it.isNotEmpty() }.map { it.split("=", limit = 2) }
            .groupBy({ URLDecoder.decode(it[0], "UTF-8") }, { URLDecoder.decode(it.getOrElse(1) { "" }, "UTF-8") })

    private fun send(exchange: HttpExchange, status: Int, type: String, bytes: ByteArray) {
        exchange.responseHeaders.add("Content-Type", type)
        exchange.sendResponseHeaders(status, bytes.size.toLong())
        exchange.responseBody.write(bytes)
    }

    companion object {
        @JvmStatic
        fun main(args: Array<String>) {
            val server = MusicApiServer(args.firstOrNull()?.toInt() ?: 8080).start()
            println("Music API stand-in on 127.0.0.1:${server.port}; set http.proxyHost=127.0.0.1 http.proxyPort=${server.port}")
        }
    }
}
