/*
 * Runs HttpRequester and DownloadManager against a local MockWebServer under Robolectric. The
 * tests check which thread each callback runs on, which headers go out, what reaches the
 * OkHttpClient logger, how errors are reported, and how downloads write files and report progress.
 * Each test queues its responses, starts the call, and waits with awaitMain until the callback has
 * set a variable before it asserts.
 */
package app.network

import android.app.Application
import android.os.Looper
import org.robolectric.RuntimeEnvironment
import java.io.File
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okio.Buffer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import testing.awaitMain

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class NetworkTest {
    private val server = MockWebServer()
    private val context: Application = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        server.start()
        HttpClientConfig.init(context)
    }

    @After
    fun tearDown() = server.shutdown()

    @Test
    fun get2DeliversTheBodyOnTheMainThreadWithTheSharedHeaders() {
        server.enqueue(MockResponse().setBody("{\"ok\":1}"))
        var body: String? = null
        var onMain = false
        // The callback records whether it runs on the main looper, which under Robolectric is the
        // test's own thread.
        HttpRequester.get2(server.url("/a").toString(), {
            body = it
            onMain = Looper.myLooper() == Looper.getMainLooper()
        })
        awaitMain { body != null }
        assertEquals("{\"ok\":1}", body)
        assertTrue(onMain)
        val sent = server.takeRequest()
        assertEquals(RequestHeaders.contentType(), sent.getHeader("Content-Type"))
        assertEquals(RequestHeaders.userAgent(context), sent.getHeader("user-agent"))
    }

    @Test
    fun aReleaseBuildLogsNoBodies() {
        val records = mutableListOf<String>()
        val handler = object : java.util.logging.Handler() {
            // Collects the message of every record that the OkHttpClient logger publishes during
            // the call.
            override fun publish(record: java.util.logging.LogRecord) { records += record.message }
            override fun flush() {}
            override fun close() {}
        }
        val logger = java.util.logging.Logger.getLogger(okhttp3.OkHttpClient::class.java.name)
        logger.addHandler(handler)
        try {
            server.enqueue(MockResponse().setBody("secret-body"))
            var body: String? = null
            HttpRequester.get2(server.url("/log").toString(), { body = it })
            awaitMain { body != null }
        } finally {
            // Removed in finally, so later tests' records never land in this list, even if the
            // wait fails.
            logger.removeHandler(handler)
        }
        // Neither the served body text nor the path may appear, and a failure message lists the
        // records.
        assertFalse(records.toString(), records.any { "secret-body" in it || "/log" in it })
    }

    @Test
    fun requestReplacesCallerHeadersAndAnswersOnTheWorkerThread() {
        server.enqueue(MockResponse().setBody("gone"))
        var body: String? = null
        var thread: Thread? = null
        // The caller's Content-Type must give way to the shared one, while X-Extra passes through
        // unchanged.
        HttpRequester.request(
            server.url("/b").toString(),
            mapOf("Content-Type" to "text/plain", "X-Extra" to "1"),
            Schedulers.IOThread,
            { body = it; thread = Thread.currentThread() })
        awaitMain { body != null }
        assertEquals("gone", body)
        // With Schedulers.IOThread, the callback must run on some thread other than the test's.
        assertFalse(thread == Thread.currentThread())
        val sent = server.takeRequest()
        assertEquals(RequestHeaders.contentType(), sent.getHeader("Content-Type"))
        assertEquals("1", sent.getHeader("X-Extra"))
    }

    @Test
    fun anErrorStatusOrAFailedRequestReachesOnErrorOnTheMainThread() {
        server.enqueue(MockResponse().setResponseCode(404).setBody("gone"))
        var body: String? = null
        var error: Exception? = null
        // A 404 must call onError with the message HTTP 404 and never call the body callback.
        HttpRequester.get2(server.url("/c").toString(), { body = it }, { error = it })
        awaitMain { error != null }
        assertEquals("HTTP 404", error!!.message)
        assertEquals(null, body)

        val url = server.url("/c").toString()
        // With the server shut down the request itself fails, and that error must also arrive on
        // the main thread.
        server.shutdown()
        error = null
        var onMain = false
        HttpRequester.get2(url, { }, { error = it; onMain = Looper.myLooper() == Looper.getMainLooper() })
        awaitMain { error != null }
        assertTrue(onMain)
    }

    @Test
    fun downloadWritesTheFileAndReportsEachCallersProgress() {
        // 64 KiB whose bytes run 0 to 127, then -128 to -1, and repeat, because toByte keeps the
        // low eight bits; index 300 holds 44.
        val bytes = ByteArray(64 * 1024) { it.toByte() }
        val dir = File(context.cacheDir, "dl").apply { mkdirs() }
        val reported = mutableListOf<Float>()
        val files = listOf(File(dir, "one.tmp"), File(dir, "two.tmp"))
        for (file in files) {
            server.enqueue(MockResponse().setBody(Buffer().write(bytes)))
            var done = false
            var message: String? = null
            // The progress callback's fourth argument marks the final call, and only the other
            // calls add their fraction to reported.
            DownloadManager.download(file, server.url("/f").toString(),
                { _, _, progress, finished -> if (finished) done = true else reported += progress },
                { message = it })
            awaitMain { done && message != null }
            assertEquals("下载成功", message)
            assertTrue(file.readBytes().contentEquals(bytes))
        }
        assertEquals(1f, reported.last(), 0f)
        // Across both downloads, exactly two progress values of 1 must be reported, and the last
        // value must be 1.
        assertEquals(2, reported.count { it == 1f })
    }

    @Test
    fun downloadErrorReachesOnError() {
        server.enqueue(MockResponse().setResponseCode(404).setBody("not found"))
        // Deleted first, so a leftover from an earlier run cannot make the file look written.
        val missing = File(context.cacheDir, "missing.tmp").apply { delete() }
        var failed: Exception? = null
        var saved = false
        DownloadManager.download(missing, server.url("/m").toString(), { _, _, _, _ -> }, { saved = true }, { failed = it })
        awaitMain { failed != null }
        // A 404 must neither call the success callback nor leave the file behind.
        assertFalse(saved || missing.exists())

        val url = server.url("/d").toString()
        server.shutdown()
        var error: Exception? = null
        // A null success callback is allowed, and the connection failure must still reach onError.
        DownloadManager.download(File(context.cacheDir, "x.tmp"), url, { _, _, _, _ -> }, null, { error = it })
        awaitMain { error != null }
    }
}
