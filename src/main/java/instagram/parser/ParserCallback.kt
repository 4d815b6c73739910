/*
 * Receives the progress and failure states reported while parsing a post link.
 */
package instagram.parser

interface ParserCallback{
    fun onStateChanged(state: ParserState)
}
