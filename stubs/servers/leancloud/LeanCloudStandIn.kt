// Stand-in for the LeanCloud REST server that the app's update check and feedback use (the
// manifest's leancloud_server setting points the SDK at http://localhost:8701). It answers from
// the objects of leancloud.json: GET /1.1/classes/<class>/<id> returns an object, POST
// /1.1/classes/<class> stores a new one (feedback), and /files/<name> serves an uploaded file,
// here an APK built as a zip whose one entry holds the text the data gives.
package stubs.leancloud

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.io.ByteArrayOutputStream
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.TimeZone
import java.util.UUID
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.RecordedRequest
import okio.Buffer
import stubs.StandInServer

class LeanCloudStandIn(data: JsonObject = load()) : StandInServer() {
    private val classes: MutableMap<String, MutableList<JsonObject>> = data.getAsJsonObject("classes").entrySet()
        .associate { (name, objects) -> name to objects.asJsonArray.map { it.asJsonObject }.toMutableList() }.toMutableMap()
    private val files: Map<String, String> = data.getAsJsonObject("files").entrySet().associate { it.key to it.value.asString }

    /** The objects of a class as they stand now, those posted included. */
    fun objects(className: String): List<JsonObject> = synchronized(classes) { classes[className].orEmpty().toList() }

    fun start(port: Int = 8701) = apply { listen(port) }

    /**
     * No X-LC-Id or X-LC-Key header is checked, so every request is served, whereas the LeanCloud
     * REST API refuses calls that lack valid app credentials.
     */
    override fun answer(request: RecordedRequest): MockResponse = synchronized(classes) {
        val parts = request.requestUrl!!.pathSegments
        when {
            parts.size == 4 && parts[1] == "classes" && request.method == "GET" ->
                classes[parts[2]]?.find { it["objectId"].asString == parts[3] }?.let { json(200, it) }
            parts.size == 3 && parts[1] == "classes" && request.method == "POST" -> {
                val stored = JsonParser.parseString(request.body.readUtf8()).asJsonObject
                val now = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'").apply { timeZone = TimeZone.getTimeZone("UTC") }.format(Date())
                stored.addProperty("objectId", UUID.randomUUID().toString().replace("-", "").take(24))
                stored.addProperty("createdAt", now)
                classes.getOrPut(parts[2]) { mutableListOf() } += stored
                json(201, JsonObject().apply {
                    add("objectId", stored["objectId"])
                    add("createdAt", stored["createdAt"])
                })
            }
            parts.size == 2 && parts[0] == "files" -> files[parts[1]]?.let { text ->
                val apk = ByteArrayOutputStream()
                ZipOutputStream(apk).use { zip ->
                    zip.putNextEntry(ZipEntry("assets/version.txt"))
                    zip.write(text.toByteArray())
                }
                MockResponse().setHeader("Content-Type", "application/vnd.android.package-archive")
                    .setBody(Buffer().write(apk.toByteArray()))
            }
            else -> null
        } ?: json(404, JsonObject().apply { addProperty("code", 101); addProperty("error", "Object not found.") })
    }

    private fun json(status: Int, body: JsonObject) =
        MockResponse().setResponseCode(status).setHeader("Content-Type", "application/json").setBody(Gson().toJson(body))

    companion object {
        fun load(): JsonObject = JsonParser.parseString(
            File(System.getProperty("stubs.dir", "stubs"), "servers/leancloud/leancloud.json").readText()
        ).asJsonObject
    }
}
