/*
 * Keeps a table from path to class name on one instance for the whole process. Callers either
 * build a Postcard with extras, or set a path with withPath and call navigate.
 */
package lib.common.router.core

import android.content.Context
import android.content.Intent
import android.os.Bundle

/**
 * Opens screens by path. The application registers each path with its activity's class name at
 * start, so a screen needs no compile-time reference to another module's classes.
 */
class Router private constructor() {
    /**
     * A later register for the same path replaces the earlier class name.
     */
    private val routes = HashMap<String, String>()
    /**
     * Kept on the shared instance after navigate, so a navigate without a fresh withPath opens the
     * last path again.
     */
    private var path: String? = null

    fun register(path: String, className: String) {
        routes[path] = className
    }

    fun build(path: String): Postcard = Postcard(path)

    fun withPath(path: String): Router {
        this.path = path
        return this
    }

    fun navigate(context: Context) {
        build(path ?: throw IllegalStateException("withPath first")).navigation(context)
    }

    inner class Postcard(private val path: String) {
        private val extras = Bundle()

        fun withString(key: String, value: String?): Postcard {
            extras.putString(key, value)
            return this
        }

        fun navigation(context: Context?) {
            val target = routes[path] ?: throw IllegalArgumentException("no route for $path")
            // setClassName with a Context takes that context's package, so every target must be a
            // class of this app.
            val intent = Intent().setClassName(context!!, target).putExtras(extras)
            context.startActivity(intent)
        }
    }

    companion object {
        private val instance = Router()

        @JvmStatic
        fun getInstance(): Router = instance
    }
}
