package start

import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentPagerAdapter
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.github.clans.fab.FloatingActionButton
import com.hedgehog.ratingbar.RatingBar
import com.ixlaren.downloadinskt.services.NotificationService
import java.time.Duration
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import stubs.dailypic.DailyPicStandIn
import stubs.leancloud.LeanCloudStandIn
import stubs.instagram.InstagramStandIn

/**
 * The README's start command: launches the manifest's launcher activity (or the activity named by
 * -Dstart.activity) in Robolectric as Android would, then walks on as a user does, printing what
 * each screen shows. Run through the pom's "start" profile, not with the tests.
 */
@RunWith(RobolectricTestRunner::class)
class StartApp {
    private val app = RuntimeEnvironment.getApplication()

    /** The post link the walk copies: -Dstart.link, or a post of the Instagram stand-in. */
    private val copiedLink = System.getProperty("start.link").orEmpty().ifEmpty { "https://www.instagram.com/p/CHk7Multi2/?igshid=start" }

    @Test
    fun start() {
        // The user has granted what the app asks for.
        val requested = app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_PERMISSIONS)
            .requestedPermissions ?: emptyArray()
        // When the manifest requests nothing, requestedPermissions is null, and the empty array
        // grants nothing.
        shadowOf(app).grantPermissions(*requested)

        val name = System.getProperty("start.activity").orEmpty()
        // With no -Dstart.activity the launcher intent is used; getLaunchIntentForPackage gives
        // null when the manifest has no launcher activity, and then the loop below never runs. A
        // given name must be the activity's full class name, since launch() loads it with
        // Class.forName.
        val first: Intent? = if (name.isEmpty()) {
            app.packageManager.getLaunchIntentForPackage(app.packageName)
        } else {
            Intent().setClassName(app, name)
        }
        // The Instagram stand-in answers for www.instagram.com on this machine.
        val instagram = InstagramStandIn().start()
        // The LeanCloud stand-in answers at the manifest's leancloud_server setting.
        val leanCloud = LeanCloudStandIn().start()
        // The daily-picture stand-in answers at the manifest's daily_pic_server setting.
        val dailyPic = DailyPicStandIn().start()
        // The servers are stopped in finally, so a walk that throws still frees their ports.
        try {
            // -Dstart.again=true starts once more, later the same day, on what the first run left.
            repeat(if (java.lang.Boolean.getBoolean("start.again")) 2 else 1) { round ->
                if (round > 0) println("== start again, later the same day")
                var intent = first
                // seen is made anew each round, so the second round can launch the same activities
                // again. Within a round, a class already launched ends the loop, which stops
                // screens that lead back to each other. For example, A starts B and B starts A: B
                // is launched, A is refused, and the round ends.
                val seen = mutableSetOf<String>()
                while (intent != null && seen.add(intent.component!!.className)) {
                    val activity = launch(intent)
                    intent = waitForNext(activity)
                    // Only a screen that started nothing within ten seconds, or finished, is
                    // walked; downloadWalk's answer, the next screen or null, decides whether the
                    // round goes on.
                    if (intent == null) {
                        walkTabs(activity)
                        settingsWalk(activity)
                        listWalk(activity)
                        intent = downloadWalk(activity)
                    }
                }
            }
        } finally {
            instagram.stop()
            leanCloud.stop()
            dailyPic.stop()
        }
        println("== done")
    }

    @Suppress("UNCHECKED_CAST")
    private fun launch(intent: Intent): Activity {
        // Class.forName throws when the component names no class on the test classpath.
        val type = Class.forName(intent.component!!.className) as Class<Activity>
        println("== start ${type.name}")
        // setup() takes the activity through create, start, resume and visible, so its views exist
        // before show() prints them.
        val activity = Robolectric.buildActivity(type, intent).setup().get()
        show(activity)
        return activity
    }

    /** Lets up to ten seconds pass on the screen; returns the next activity it starts. */
    private fun waitForNext(activity: Activity): Intent? {
        // Twenty rounds of 500 ms give the ten seconds of looper time.
        repeat(20) {
            ShadowLooper.idleMainLooper(500, java.util.concurrent.TimeUnit.MILLISECONDS)
            // Reading nextStartedActivity removes it from the queue; an intent without a
            // component, such as an implicit one, is dropped and the wait goes on.
            val next = shadowOf(activity).nextStartedActivity
            if (next?.component != null) return next
            if (activity.isFinishing) {
                println("== ${activity.javaClass.simpleName} finished")
                return null
            }
        }
        return null
    }

    /** Taps each bottom tab in turn, as a user looking around does. */
    private fun walkTabs(activity: Activity) {
        // Screens without a bottom navigation bar are left alone.
        val nav = find(activity.window.decorView, BottomNavigationView::class.java) ?: return
        for (i in 0 until nav.menu.size()) {
            val item = nav.menu.getItem(i)
            println("== tap tab \"${item.title}\"")
            // Setting selectedItemId goes through the bar's selection listener as a tap does, and
            // the one-second idle lets what the tap posts run before the screen is printed.
            nav.selectedItemId = item.itemId
            ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS)
            show(activity)
        }
    }

    /**
     * A name the app does not define gives 0, and the walks' findViewById then finds nothing.
     */
    private fun id(name: String) = app.resources.getIdentifier(name, "id", app.packageName)

    /**
     * On the list tab: copies a post link (-Dstart.link) and taps download, shows the list once the
     * media are saved, then opens the first item; on the detail screen: rates it and marks it.
     */
    private fun downloadWalk(activity: Activity): Intent? {
        // The download button marks the list screen; without it, the rest of the method treats the
        // screen as the detail screen.
        val download = activity.findViewById<View>(id("umeng_download"))
        if (download != null) {
            // walkTabs left its last tab selected, so the list tab is chosen again before the tap.
            find(activity.window.decorView, BottomNavigationView::class.java)?.selectedItemId = id("umeng_menu_main")
            val link = copiedLink
            // The link goes on the clipboard before the tap, so it is there when the button's
            // handler runs.
            println("== copy \"$link\" and tap the download button")
            (app.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).setPrimaryClip(ClipData.newPlainText("link", link))
            download.performClick()
            val list = activity.findViewById<RecyclerView>(id("rv_images"))
            var count = -1
            repeat(40) {
                ShadowLooper.idleMainLooper(500, java.util.concurrent.TimeUnit.MILLISECONDS)
                // The real sleep lets work on other threads progress between looper rounds.
                Thread.sleep(100)
                val now = list.adapter?.itemCount ?: 0
                if (now > 0 && now == count) return@repeat
                count = now
            }
            show(activity)
            // count holds the list's item count from the last round; zero means nothing was saved,
            // so there is no item to open and the round ends.
            if (count <= 0) return null
            println("== tap the first saved item")
            // A RecyclerView creates view holders only when laid out, and nothing lays it out
            // here, so it is given a 1080 by 1920 area; without this,
            // findViewHolderForAdapterPosition gives null and no tap happens.
            list.measure(0, 0)
            list.layout(0, 0, 1080, 1920)
            list.findViewHolderForAdapterPosition(0)?.itemView?.performClick()
            // The screen this tap starts goes back to start(), which launches it next.
            return shadowOf(activity).nextStartedActivity
        }
        // A view with id rating marks the detail screen; its children are the stars.
        val rating = activity.findViewById<ViewGroup>(id("rating")) ?: return null
        println("== tap the fourth star and the favourite switch")
        rating.getChildAt(3).performClick()
        activity.findViewById<View>(id("umeng_sw_favorite")).performClick()
        show(activity)
        println("== rename: tap edit, type \"Harbour at dusk\", tap done")
        // The edit button is tapped twice, once to start editing and once to confirm; the name is
        // set as text between the taps rather than typed key by key.
        activity.findViewById<View>(id("umeng_iv_edit")).performClick()
        activity.findViewById<TextView>(id("tv_name")).text = "Harbour at dusk"
        activity.findViewById<View>(id("umeng_iv_edit")).performClick()
        show(activity)
        val grid = activity.findViewById<RecyclerView>(id("rl_share"))
        // The share grid is laid out in a 1080 by 1080 area for the same reason as the list; an
        // entry that does not fit there has no holder, and its tap is skipped silently.
        grid.measure(0, 0)
        grid.layout(0, 0, 1080, 1080)
        println("== tap \"复制链接\"")
        // Entries are tapped by position, 5 for copying the link and 6 for deleting, so a change
        // in the grid's order taps a different entry.
        grid.findViewHolderForAdapterPosition(5)?.itemView?.performClick()
        println("  clipboard: " + (app.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).primaryClip?.getItemAt(0)?.text)
        ShadowToast.getTextOfLatestToast()?.let { println("  toast: $it") }
        println("== tap \"删除\", then \"确定\"")
        grid.findViewHolderForAdapterPosition(6)?.itemView?.performClick()
        show(activity)
        // The confirm button is looked up in the newest dialog; with no dialog, nothing is tapped.
        ShadowDialog.getLatestDialog()?.findViewById<View>(id("tv_right"))?.performClick()
        settle(1)
        // This only prints whether the screen is finishing after the delete; it asserts nothing.
        println("  ${activity.javaClass.simpleName} finishing: ${activity.isFinishing}")
        ShadowToast.getTextOfLatestToast()?.let { println("  toast: $it") }
        // Always null here, so the detail screen ends the round.
        return null
    }

    /**
     * On the older picture list: the daily-picture button, the Instagram button with a copied
     * link, then the notification switch and the service's download button.
     */
    private fun listWalk(activity: Activity) {
        // The daily-picture button marks the older picture list.
        val daily = activity.findViewById<FloatingActionButton>(id("fab_daily_pic")) ?: return
        val drawer = activity.findViewById<androidx.drawerlayout.widget.DrawerLayout>(id("drawerLayout"))
        println("== open the drawer")
        // Passing false opens and closes the drawer without animation, so no looper time is needed
        // before the printout between them.
        drawer.openDrawer(android.view.Gravity.START, false)
        show(activity)
        drawer.closeDrawer(android.view.Gravity.START, false)
        println("== tap \"${daily.labelText}\"")
        daily.performClick()
        // settle(4) is 16 rounds of 250 ms: four seconds of looper time with 1.6 s of real sleep
        // for what the tap starts to come back.
        settle(4)
        show(activity)
        val link = copiedLink
        val clipboard = app.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        println("== copy \"$link\" and tap \"${activity.findViewById<FloatingActionButton>(id("fab_ins_pic")).labelText}\"")
        clipboard.setPrimaryClip(ClipData.newPlainText("link", link))
        activity.findViewById<View>(id("fab_ins_pic")).performClick()
        settle(6)
        show(activity)
        println("== tap the notification switch")
        // The switch may stop or start the notification service; both queues are read, and a
        // stopped service is only printed.
        activity.findViewById<View>(id("umeng_notification_switch_value_open")).performClick()
        shadowOf(app).nextStoppedService?.let { println("  stopped: $it") }
        // Robolectric records a started service without running it, so the walk ends when no start
        // was recorded and otherwise builds the service from the recorded intent.
        val started = shadowOf(app).nextStartedService ?: return
        println("  started: $started")
        // create() then startCommand with flags 0 and start id 1 runs the service as the system
        // would after startService.
        val service = Robolectric.buildService(NotificationService::class.java, started).create().startCommand(0, 1).get()
        println("== copy \"https://www.instagram.com/p/CHk7Single/?igshid=start\", tap the notification's download button")
        // This link differs from copiedLink, so this download fetches a different post from the
        // list download.
        clipboard.setPrimaryClip(ClipData.newPlainText("link", "https://www.instagram.com/p/CHk7Single/?igshid=start"))
        // Broadcasting the service's clickAction, limited to the app's package, stands in for
        // tapping the notification's button.
        app.sendBroadcast(Intent(service.clickAction).setPackage(app.packageName))
        val manager = app.getSystemService(android.app.NotificationManager::class.java)
        // The posted notification's content view is inflated afresh on each call, so the loop
        // below reads its newest text.
        fun notification() = shadowOf(manager).getNotification(service.notificationId).contentView.apply(app, android.widget.FrameLayout(app))
        val complete = app.getString(com.ixlaren.downloadins.R.string.complete)
        var waited = 0
        // The loop runs at most 50 rounds of 100 ms looper time plus 100 ms sleep, about five
        // seconds. It ends early once tv_current_process shows the app's complete string;
        // otherwise the notification is printed as it stands.
        while (waited++ < 50 && notification().findViewById<TextView>(id("tv_current_process")).text.toString() != complete) {
            ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS)
            Thread.sleep(100)
        }
        println("  notification:")
        print(notification(), "    ")
        settle(1)
        show(activity)
    }

    /** On the settings tab: checks for an update and installs it, sends feedback, clears the cache. */
    private fun settingsWalk(activity: Activity) {
        // The check-update button marks the settings screen.
        val check = activity.findViewById<View>(id("umeng_check_update")) ?: return
        println("== tap \"检查更新\"")
        check.performClick()
        settle(2)
        show(activity)
        // Only a dialog still showing counts; without one holding an update button, the install
        // steps are skipped.
        val update = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.findViewById<View>(id("umeng_app_update"))
        if (update != null) {
            println("== tap \"立即更新\"")
            update.performClick()
            settle(3)
            // Every activity the install tap started is drained and printed; the sequence ends at
            // the first null.
            generateSequence { shadowOf(activity).nextStartedActivity }.forEach { println("  started: $it") }
            show(activity)
        }
        println("== type feedback and tap \"提交反馈\"")
        activity.findViewById<TextView>(id("et_feedback_content")).text = "多图帖子下载很方便"
        activity.findViewById<TextView>(id("et_feedback_contact")).text = "reader@example.com"
        activity.findViewById<View>(id("umeng_submit_feedback")).performClick()
        settle(2)
        show(activity)
        println("== tap the clear-cache button")
        activity.findViewById<View>(id("umeng_clear_cache")).performClick()
        settle(1)
        show(activity)
    }

    /**
     * Each second is four rounds of 250 ms looper time plus 100 ms real sleep; settle(2) is eight
     * rounds, two seconds on the looper and 0.8 s of wall time.
     */
    private fun settle(seconds: Int) = repeat(seconds * 4) {
        ShadowLooper.idleMainLooper(250, java.util.concurrent.TimeUnit.MILLISECONDS)
        Thread.sleep(100)
    }

    /**
     * The search is depth-first, the view itself first and then each child in order; the first
     * match wins, and it gives null when there is none.
     */
    private fun <T : View> find(view: View, type: Class<T>): T? {
        if (type.isInstance(view)) return type.cast(view)
        if (view is ViewGroup) for (i in 0 until view.childCount) find(view.getChildAt(i), type)?.let { return it }
        return null
    }

    private fun show(activity: Activity) {
        println("-- screen ${activity.javaClass.simpleName}")
        print(activity.window.decorView, "  ")
        // A dialog is printed only while it is showing, below the screen with a deeper indent.
        ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.let {
            println("  dialog:")
            print(it.window!!.decorView, "    ")
        }
        // This is the latest toast shown so far, so the same toast can be printed again on later
        // screens until a newer one replaces it.
        ShadowToast.getTextOfLatestToast()?.let { println("  toast: $it") }
    }

    /**
     * An invisible or gone view is dropped with all its children. A pager's page counts as current
     * only when it is the view of the fragment that getItem returns for currentItem.
     */
    private fun print(view: View, indent: String) {
        // Pages of a pager that are off the screen are not shown.
        if (view.visibility != View.VISIBLE || (view.parent as? ViewPager)?.let { pager ->
                (pager.adapter as? FragmentPagerAdapter)?.getItem(pager.currentItem)?.view != view } == true) return
        // Only positive ids are looked up; runCatching turns the NotFoundException of an id with
        // no resource name, such as a generated one, into no id.
        val id = if (view.id > 0) runCatching { view.resources.getResourceEntryName(view.id) }.getOrNull() else null
        // Non-empty text wins over the hint: an empty field with hint Name prints as "hint: Name".
        // Views that are not TextViews get null.
        val text = (view as? TextView)?.let { it.text?.toString()?.takeIf { t -> t.isNotEmpty() } ?: it.hint?.let { h -> "hint: $h" } }
        // The app's own views, and every text; the frames of the libraries' views are left out.
        val web = (view as? com.tencent.smtt.sdk.WebView)?.url?.let { "url: $it" }
            ?: (view as? RatingBar)?.let { bar -> (0 until bar.childCount).joinToString("") { (bar.getChildAt(it) as TextView).text } }
        val shown = text != null || web != null || (id != null && view !is ViewGroup && !id.startsWith("navigation_bar"))
        if (shown) {
            // The selected mark, for a view whose grandparent is selected, wins over the checked
            // mark; a checked switch prints [on].
            val checked = if ((view.parent?.parent as? View)?.isSelected == true) " [selected]"
                else if ((view as? android.widget.CompoundButton)?.isChecked == true) " [on]" else ""
            // An example line is TextView #tv_name "Harbour at dusk", with the indent in front.
            println("$indent${view.javaClass.simpleName}${id?.let { " #$it" } ?: ""}${(text ?: web)?.let { " \"$it\"" } ?: ""}$checked")
        }
        // Children print at the parent's indent, so the tree comes out flat; a RatingBar's
        // children are skipped because its stars already went into its own line.
        if (view is ViewGroup && view !is RatingBar) {
            for (i in 0 until view.childCount) print(view.getChildAt(i), indent)
        }
    }
}
