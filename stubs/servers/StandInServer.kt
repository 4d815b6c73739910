// Shared by the stand-in servers: a MockWebServer on this machine's loopback address that hands
// each request to the stand-in's answer.
package stubs

import java.net.InetAddress
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest

abstract class StandInServer {
    protected val server = MockWebServer()

    protected abstract fun answer(request: RecordedRequest): MockResponse

    /** Starts answering on 127.0.0.1 at [port]. */
    protected fun listen(port: Int) {
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest) = answer(request)
        }
        server.start(InetAddress.getByName("127.0.0.1"), port)
    }

    fun stop() = server.shutdown()
}
