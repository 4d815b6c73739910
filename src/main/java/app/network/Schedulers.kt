/*
 * Picks whether HttpRequesterCallback posts its callbacks to the main thread or runs them in
 * place.
 */
package app.network

enum class Schedulers{
    MainThread,IOThread
}
