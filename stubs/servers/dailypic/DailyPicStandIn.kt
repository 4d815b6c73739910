// Stand-in for the daily-picture API that DailyPicApi fetches (the manifest's daily_pic_server
// setting points it at http://localhost:8702). GET /daily answers the day's picture of
// dailypic.json, its addresses pointing back at this server; /photos/<name>?w=<w>&h=<h> renders
// that picture, a JPEG of the picture's colour at the asked size (GET), or only its length (HEAD).
package stubs.dailypic

import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.awt.Color
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.io.File
import javax.imageio.ImageIO
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.RecordedRequest
import okio.Buffer
import stubs.StandInServer

class DailyPicStandIn(private val data: JsonObject = load()) : StandInServer() {
    fun start(port: Int = 8702) = apply { listen(port) }

    override fun answer(request: RecordedRequest): MockResponse {
        val url = request.requestUrl!!
        val parts = url.pathSegments
        val picture = data.getAsJsonObject("picture")
        return when {
            parts == listOf("daily") -> MockResponse().setHeader("Content-Type", "application/json")
                .setBody(picture.toString().replace("{server}", "http://localhost:${server.port}"))
            parts.size == 2 && parts[0] == "photos" && parts[1] == picture["file"].asString -> {
                val width = url.queryParameter("w")?.toIntOrNull() ?: picture["width"].asInt
                val height = url.queryParameter("h")?.toIntOrNull() ?: picture["height"].asInt
                val jpeg = render(width, height, Color.decode(picture["colour"].asString))
                if (request.method == "HEAD") {
                    MockResponse().setHeader("Content-Type", "image/jpeg").setHeader("Content-Length", jpeg.size)
                } else {
                    MockResponse().setHeader("Content-Type", "image/jpeg").setBody(Buffer().write(jpeg))
                }
            }
            else -> null
        } ?: MockResponse().setResponseCode(404)
    }

    private fun render(width: Int, height: Int, colour: Color): ByteArray {
        val image = BufferedImage(width, height, BufferedImage.TYPE_INT_RGB)
        val graphics = image.createGraphics()
        graphics.color = colour
        graphics.fillRect(0, 0, width, height)
        graphics.color = colour.darker()
        graphics.fillOval(width / 4, height / 4, width / 2, height / 2)
        graphics.dispose()
        return ByteArrayOutputStream().also { ImageIO.write(image, "jpg", it) }.toByteArray()
    }

    companion object {
        fun load(): JsonObject = JsonParser.parseString(
            File(System.getProperty("stubs.dir", "stubs"), "servers/dailypic/dailypic.json").readText()
        ).asJsonObject
    }
}
