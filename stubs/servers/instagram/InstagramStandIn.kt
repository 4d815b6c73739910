// Stand-in for the Instagram web server that the app reads (www.instagram.com is pointed at this
// machine by the run's hosts file and trust store). Everything it answers is built from
// instagram.json beside it: a post's page links the Consumer.js script, the script carries the
// GraphQL query hashes, the id query names a post's owner, the media query lists the owner's
// timeline (user null for an account that is not public, as for a visitor who is not logged in),
// and each item's media is drawn from its colour.
package stubs.instagram

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonParser
import java.awt.Color
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.io.File
import java.security.KeyStore
import javax.imageio.ImageIO
import javax.net.ssl.KeyManagerFactory
import javax.net.ssl.SSLContext
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.RecordedRequest
import okio.Buffer
import stubs.StandInServer

class InstagramStandIn(private val data: Data = load()) : StandInServer() {
    class Item(val video: Boolean, val color: String)
    class Post(val shortcode: String, val items: List<Item>)
    class User(val id: String, val username: String, val public: Boolean, val posts: List<Post>)
    class Data(
        val consumerScript: String, val imageQueryHash: String, val idQueryHash: String,
        val timelinePageSize: Int, val users: List<User>
    )

    fun start(port: Int = 443) = apply {
        server.useHttps(tls().socketFactory, false)
        listen(port)
    }

    override fun answer(request: RecordedRequest): MockResponse {
        val url = request.requestUrl!!
        val path = url.encodedPath
        val query = url.queryParameterNames.associateWith { url.queryParameter(it).orEmpty() }
        return when {
            path.startsWith("/p/") -> postOwner(path.removePrefix("/p/").trim('/'))
                ?.let { send("text/html", page(it.second).toByteArray()) }
            path == "/static/bundles/es6/Consumer.js/${data.consumerScript}.js" ->
                send("application/javascript", script().toByteArray())
            path == "/graphql/query/" -> graphql(query)?.let { send("application/json", it.toByteArray()) }
            path.startsWith("/media/") -> media(path.removePrefix("/media/"))
                ?.let { send(if (path.endsWith(".mp4")) "video/mp4" else "image/png", it) }
            else -> null
        } ?: MockResponse().setResponseCode(404).setBody("not found")
    }

    private fun send(type: String, body: ByteArray) =
        MockResponse().setHeader("Content-Type", type).setBody(Buffer().write(body))

    private fun postOwner(shortcode: String): Pair<User, Post>? =
        data.users.firstNotNullOfOrNull { user -> user.posts.find { it.shortcode == shortcode }?.let { user to it } }

    private fun page(post: Post) = """<!DOCTYPE html><html><head><title>Instagram</title>
        <link rel="preload" href="/static/bundles/es6/Consumer.js/${data.consumerScript}.js" as="script" crossorigin="anonymous">
        </head><body><article data-shortcode="${post.shortcode}"></article></body></html>"""

    // The script lists query ids in a fixed order: three for other pages, then the timeline
    // media query; the post query's hash follows the feed marker.
    private fun script(): String {
        val others = listOf("feed", "stories", "comments").map { Integer.toHexString((it + data.consumerScript).hashCode()) }
        return others.joinToString("") { "e.exports={queryId:\"$it\",path:\"x\"};" } +
            "e.exports={queryId:\"${data.imageQueryHash}\",path:\"user_media\"};" +
            "const s={l=\"feed_\",o:1};const t={l=\"${data.idQueryHash}\",o:2};"
    }

    private fun graphql(query: Map<String, String>): String? {
        val variables = JsonParser.parseString(query["variables"] ?: return null).asJsonObject
        return when (query["query_hash"]) {
            data.idQueryHash -> postOwner(variables["shortcode"].asString)?.let { (user, _) ->
                Gson().toJson(mapOf("data" to mapOf("shortcode_media" to mapOf(
                    "owner" to mapOf("id" to user.id, "reel" to mapOf("id" to user.id, "owner" to mapOf("username" to user.username))))),
                    "status" to "ok"))
            }
            data.imageQueryHash -> data.users.find { it.id == variables["id"].asString }?.let { user ->
                val first = if (variables.has("first")) variables["first"].asInt else data.timelinePageSize
                GsonBuilder().serializeNulls().create().toJson(mapOf("data" to mapOf("user" to if (user.public) timeline(user, first) else null),
                    "status" to "ok"))
            }
            else -> null
        }
    }

    private fun timeline(user: User, first: Int): Map<String, Any> {
        // Only the first `first` posts are ever listed: the after cursor that Instagram pages with
        // is never read, and page_info has no end_cursor, so every request gets the same opening
        // page.
        val edges = user.posts.take(first).map { post ->
            val node = item(post, 0).toMutableMap<String, Any?>()
            node["shortcode"] = post.shortcode
            if (post.items.size > 1) {
                node["edge_sidecar_to_children"] = mapOf("edges" to post.items.indices.map { mapOf("node" to item(post, it)) })
            }
            mapOf("node" to node)
        }
        return mapOf("edge_owner_to_timeline_media" to mapOf("count" to user.posts.size, "edges" to edges,
            "page_info" to mapOf("has_next_page" to (user.posts.size > first))))
    }

    private fun item(post: Post, index: Int): Map<String, Any> {
        val base = "https://www.instagram.com/media/${post.shortcode}/$index"
        return mapOf("id" to "${post.shortcode}_$index", "is_video" to post.items[index].video,
            "display_url" to "$base.png", "video_url" to "$base.mp4")
    }

    // media/<shortcode>/<index>.png is the item drawn in its colour; .mp4 is a video item's file.
    private fun media(path: String): ByteArray? {
        val post = postOwner(path.substringBefore("/"))?.second ?: return null
        val item = post.items.getOrNull(path.substringAfter("/").substringBefore(".").toIntOrNull() ?: -1) ?: return null
        val color = Color.decode(item.color)
        // The .mp4 answer holds no encoded frames a player could decode, unlike the video files
        // Instagram serves, and a request for an image item's .mp4 gets 404.
        if (path.endsWith(".mp4")) {
            if (!item.video) return null
            // An ISO media file header followed by one frame's worth of the colour.
            return "\u0000\u0000\u0000\u0018ftypmp42\u0000\u0000\u0000\u0000mp42isom".toByteArray(Charsets.ISO_8859_1) +
                ByteArray(1024) { (color.rgb shr (8 * (it % 3))).toByte() }
        }
        val image = BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB)
        image.createGraphics().apply { this.color = color; fillRect(0, 0, 64, 64); dispose() }
        return ByteArrayOutputStream().also { ImageIO.write(image, "png", it) }.toByteArray()
    }

    companion object {
        fun load(): Data = Gson().fromJson(File(stubs(), "servers/instagram/instagram.json").readText(), Data::class.java)

        private fun stubs(): File = File(System.getProperty("stubs.dir", "stubs"))

        /** The key that build/prepare-android.sh made for www.instagram.com, which the run trusts. */
        fun tls(): SSLContext {
            val store = KeyStore.getInstance("PKCS12")
            File(System.getProperty("tls.dir", "target/tls"), "server.p12").inputStream().use { store.load(it, "changeit".toCharArray()) }
            val keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm())
            keys.init(store, "changeit".toCharArray())
            return SSLContext.getInstance("TLS").apply { init(keys.keyManagers, null, null) }
        }
    }
}
