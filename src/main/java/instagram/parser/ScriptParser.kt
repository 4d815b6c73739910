package instagram.parser

import com.ixlaren.lib_utils.isHexString
import com.ixlaren.lib_utils.MLog
import app.network.HttpRequester
import org.jsoup.nodes.Document

class ScriptParser {

    fun fetchQueryHashes(
        document: Document,
        shortCode: String,
        parserCallback: ParserCallback?,
        fetch: (String, String, String) -> Unit
    ) {
        var js: String? = null
        val links = document.getElementsByTag("link")
        parserCallback?.onStateChanged(ParserState.STATE_PARSERING_JS_LINK)
        for (link in links) {
            val ret = link.getElementsByAttribute("href").toString()
            if (ret.contains("Consumer.js")) {
                MLog.log("find a match js: $ret")
                // This takes the third space-separated token of the element's HTML as the href, so
                // it depends on attribute order. Quotes and "href=" are then stripped, leaving a
                // root-relative path.
                js = ret.split(" ")[2].replace("\"", "").replace("href=", "")
                MLog.log("jsLink: $js")
                break
            }
        }

        if (js.isNullOrEmpty()) {
            parserCallback?.onStateChanged(ParserState.STATE_PARSER_FAILED)
            return
        }

        parserCallback?.onStateChanged(ParserState.STATE_PARSERING_JS_LINKED)
        // js starts with "/", so it is appended directly to the host.
        HttpRequester.get2("https://www.instagram.com$js", { script ->
            parserCallback?.onStateChanged(ParserState.STATE_PARSERING_JS)

            if (script.isNullOrEmpty()) {
                parserCallback?.onStateChanged(ParserState.STATE_PARSER_FAILED)
                return@get2
            }

            if (!script.contains("queryId:\"")) {
                parserCallback?.onStateChanged(ParserState.STATE_PARSER_FAILED)
                return@get2
            }

            // Mask the first three queryId entries so the next one is the image query hash
            var maskedScript: String = script
            // After three replaceFirst calls, the next substringAfter finds the fourth queryId.
            // With fewer than four, the image hash is empty and the parse fails below.
            for (i in 0..2) {
                maskedScript = maskedScript.replaceFirst("queryId:\"", "query_Id:\"")
            }
            val imageQueryHash = maskedScript.substringAfter("queryId:\"", "")
                .substringBefore(",")
                .replace("\"", "")
            MLog.logInfo("CopyUrlParser", "imageQueryHash: $imageQueryHash")

            parserCallback?.onStateChanged(ParserState.STATE_PARSERING_JS_ED)

            parserCallback?.onStateChanged(ParserState.STATE_PARSERING_JS_GET_ID)

            // Mask the feed_ marker so the next l=" entry holds the id query hash
            if (maskedScript.contains("l=\"feed_\"")) {
                maskedScript = maskedScript.replace("l=\"feed_\"", "l_=\"feed_\"")
            }

            // For example, l="abc123", gives "abc123".
            val idQueryHash = maskedScript.substringAfter("l=\"")
                .substringBefore(",")
                .replace("\"", "")
            MLog.logInfo("CopyUrlParser", "idQueryHash: $idQueryHash")

            // fetch runs only when the image hash was found and the id hash is hex. Otherwise
            // GET_ID_FAILED is the last state reported.
            if (imageQueryHash.isNotEmpty() && idQueryHash.isHexString()) {
                parserCallback?.onStateChanged(ParserState.STATE_PARSERING_JS_GET_ID_END)
                fetch(imageQueryHash, idQueryHash, shortCode)
            } else {
                parserCallback?.onStateChanged(ParserState.STATE_PARSERING_JS_GET_ID_FAILED)
            }
        }, {
            it.printStackTrace()
            parserCallback?.onStateChanged(ParserState.STATE_HTTP_ERROR)
            MLog.logInfo("CopyUrlParser", ParserState.STATE_HTTP_ERROR.value)
            // The failed request ends the parse.
            parserCallback?.onStateChanged(ParserState.STATE_PARSER_FAILED)
        })
    }

}
