/*
 * Drives UrlParser against a local MockWebServer that serves a post page and a script, and records
 * every ParserState the callback reports. Tests swap page and script to steer the parse. PAGE
 * preloads the Consumer.js bundle at JS, and SCRIPT holds queryId entries and a quoted hex id. The
 * callback is set in setUp and cleared in tearDown, so no state from one test reaches another.
 */
package instagram.parser

import android.app.Application
import org.robolectric.RuntimeEnvironment
import app.network.HttpClientConfig
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import testing.awaitMain
import testing.instagramServer

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ParserTest {
    private val context: Application = RuntimeEnvironment.getApplication()
    private lateinit var server: MockWebServer
    private val states = mutableListOf<ParserState>()
    private var page = PAGE
    private var script = SCRIPT

    @Before
    fun setUp() {
        HttpClientConfig.init(context)
        server = instagramServer()
        server.dispatcher = object : Dispatcher() {
            // Post pages and the exact JS path are served from the mutable fields. Any other path
            // gets 404, which is what a page linking a different script runs into.
            override fun dispatch(request: RecordedRequest) = when {
                request.path!!.startsWith("/p/") -> MockResponse().setBody(page)
                request.path == JS -> MockResponse().setBody(script)
                else -> MockResponse().setResponseCode(404)
            }
        }
        UrlParser.setCallback(object : ParserCallback {
            override fun onStateChanged(state: ParserState) {
                states += state
            }
        })
    }

    @After
    fun tearDown() {
        UrlParser.clearCallback()
        server.shutdown()
    }

    private fun parse(url: String?): List<String>? {
        var found: List<String>? = null
        // found is set only if the result lambda runs before parseUrl returns; otherwise parse
        // returns null.
        UrlParser.parseUrl(context, url) { image, id, shortCode -> found = listOf(image, id, shortCode) }
        return found
    }

    @Test
    fun aPostLinkYieldsBothQueryHashesAndTheShortCode() {
        var found: List<String>? = null
        UrlParser.parseUrl(context, "https://www.instagram.com/p/CAbc123/?igshid=x") { a, b, c -> found = listOf(a, b, c) }
        awaitMain { found != null }
        // From SCRIPT, the fourth queryId img4hash and the hex string 9f3e2a are expected. The
        // short code comes from the link path, without the igshid query.
        assertEquals(listOf("img4hash", "9f3e2a", "CAbc123"), found)
        // The states must arrive in exactly this order, one per step, from the page fetch through
        // the id lookup.
        assertEquals(
            listOf(ParserState.STATE_START_PARSER, ParserState.STATE_PARSERING_SOURCE_URL,
                ParserState.STATE_PARSERING_JS_LINK, ParserState.STATE_PARSERING_JS_LINKED,
                ParserState.STATE_PARSERING_JS, ParserState.STATE_PARSERING_JS_ED,
                ParserState.STATE_PARSERING_JS_GET_ID, ParserState.STATE_PARSERING_JS_GET_ID_END),
            states)
    }

    @Test
    fun aPageWithoutTheConsumerScriptFails() {
        // With only a stylesheet link there is no Consumer.js script, so the parse fails and gives
        // no result.
        page = "<html><head><link rel=\"stylesheet\" href=\"/a.css\"></head></html>"
        assertNull(parse("https://www.instagram.com/p/CAbc123/"))
        assertEquals(ParserState.STATE_PARSER_FAILED, states.last())
    }

    @Test
    fun aScriptWithoutQueryIdsOrWithAForeignIdHashFails() {
        script = "var a=1;"
        parse("https://www.instagram.com/p/CAbc123/")
        // A script with no queryId fails the whole parse. A non-hex id fails only the id step,
        // with its own state.
        awaitMain { states.last() == ParserState.STATE_PARSER_FAILED }
        // states is cleared so the second check sees only the second parse.
        states.clear()
        script = SCRIPT.replace("9f3e2a", "not-hex")
        parse("https://www.instagram.com/p/CAbc123/")
        awaitMain { states.last() == ParserState.STATE_PARSERING_JS_GET_ID_FAILED }
    }

    @Test
    fun aMissingScriptFailsTheParse() {
        // The dispatcher matches only JS exactly, so this other script path gets 404.
        page = PAGE.replace(JS, "/static/Consumer.js/gone.js")
        script = ""
        parse("https://www.instagram.com/p/CAbc123/")
        awaitMain { states.last() == ParserState.STATE_PARSER_FAILED }
    }

    companion object {
        const val JS = "/static/bundles/es6/Consumer.js/e1.js"
        const val PAGE = "<html><head><link rel=\"preload\" href=\"$JS\" as=\"script\"></head><body></body></html>"
        /**
         * Four queryId values, the last being the one expected, followed by a feed_ string and the
         * hex value the id step extracts.
         */
        const val SCRIPT = "a={queryId:\"q1\",x},b={queryId:\"q2\",x},c={queryId:\"q3\",x}," +
            "d={queryId:\"img4hash\",x};l=\"feed_\",m;l=\"9f3e2a\",n;"
    }
}
