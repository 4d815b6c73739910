package start

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import java.time.Duration
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast

/**
 * The README's start command: launches the manifest's launcher activity (or the activity named by
 * -Dstart.activity) in Robolectric as Android would, then walks on as a user does, printing what
 * each screen shows. Run through the pom's "start" profile, not with the tests.
 */
@RunWith(RobolectricTestRunner::class)
class StartApp {
    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun start() {
        // The user has granted what the app asks for.
        val requested = app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_PERMISSIONS)
            .requestedPermissions ?: emptyArray()
        shadowOf(app).grantPermissions(*requested)

        val name = System.getProperty("start.activity").orEmpty()
        var intent: Intent? = if (name.isEmpty()) {
            app.packageManager.getLaunchIntentForPackage(app.packageName)
        } else {
            Intent().setClassName(app, name)
        }
        val seen = mutableSetOf<String>()
        while (intent != null && seen.add(intent.component!!.className)) {
            val activity = launch(intent)
            intent = waitForNext(activity)
        }
        println("== done")
    }

    @Suppress("UNCHECKED_CAST")
    private fun launch(intent: Intent): Activity {
        val type = Class.forName(intent.component!!.className) as Class<Activity>
        println("== start ${type.name}")
        val activity = Robolectric.buildActivity(type, intent).setup().get()
        show(activity)
        return activity
    }

    /** Lets up to ten seconds pass on the screen; returns the next activity it starts. */
    private fun waitForNext(activity: Activity): Intent? {
        repeat(20) {
            ShadowLooper.idleMainLooper(500, java.util.concurrent.TimeUnit.MILLISECONDS)
            val next = shadowOf(activity).nextStartedActivity
            if (next?.component != null) return next
            if (activity.isFinishing) {
                println("== ${activity.javaClass.simpleName} finished")
                return null
            }
        }
        show(activity)
        return null
    }

    private fun show(activity: Activity) {
        println("-- screen ${activity.javaClass.simpleName}")
        print(activity.window.decorView, "  ")
        ShadowToast.getTextOfLatestToast()?.let { println("  toast: $it") }
    }

    private fun print(view: View, indent: String) {
        if (view.visibility != View.VISIBLE) return
        val id = if (view.id > 0) runCatching { view.resources.getResourceEntryName(view.id) }.getOrNull() else null
        val text = (view as? TextView)?.let { it.text?.toString()?.takeIf { t -> t.isNotEmpty() } ?: it.hint?.let { h -> "hint: $h" } }
        if (id != null || text != null) {
            println("$indent${view.javaClass.simpleName}${id?.let { " #$it" } ?: ""}${text?.let { " \"$it\"" } ?: ""}")
        }
        if (view is ViewGroup) {
            for (i in 0 until view.childCount) print(view.getChildAt(i), if (id != null || text != null) "$indent  " else indent)
        }
    }
}
