/*
 * Helpers the tests share. awaitMain and idleMain pump the main looper against the wall clock, so
 * callbacks posted from other threads run. instagramServer serves HTTPS on port 443, and
 * answerPermissions replies to a pending permission request. resetDatabase and savedRows reach the
 * app's Room singleton; savedRows reads through it with plain SQL.
 */
package testing

import android.os.Looper
import okhttp3.mockwebserver.MockWebServer
import org.robolectric.Shadows.shadowOf
import stubs.instagram.InstagramStandIn

/**
 * Runs the main looper until [done] holds, so work posted from OkHttp threads reaches the test.
 */
fun awaitMain(timeoutMs: Long = 20_000, done: () -> Boolean) {
    val end = System.currentTimeMillis() + timeoutMs
    while (!done()) {
        // done() is checked first, so a condition that already holds returns without idling; past
        // the deadline, check throws IllegalStateException.
        check(System.currentTimeMillis() < end) { "timed out" }
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(10)
    }
}

/** Runs the main looper for [ms], so what arrives in that time reaches the main thread. */
fun idleMain(ms: Long) {
    val end = System.currentTimeMillis() + ms
    while (System.currentTimeMillis() < end) {
        // idle() runs only what is due now and does not move the looper clock, so delayed posts
        // wait.
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(10)
    }
}

/**
 * A local server that answers for https://www.instagram.com (port 443, resolved here by the
 * test JVM's hosts file).
 */
fun instagramServer(): MockWebServer = MockWebServer().apply {
    useHttps(InstagramStandIn.tls().socketFactory, false)
    // A second server on 443 fails to bind until the first is shut down.
    start(443)
}

/**
 * Answers the activity's pending permission request as the system's dialog would, through the
 * activity's own result path.
 */
fun answerPermissions(activity: android.app.Activity, granted: Boolean) {
    val shadow = shadowOf(activity)
    // Other for-result starts queued before the request are consumed; with no request at all,
    // first throws NoSuchElementException.
    val request = generateSequence { shadow.nextStartedActivityForResult }
        .first { it.intent.action == "android.content.pm.action.REQUEST_PERMISSIONS" }
    val names = request.intent.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES")!!
    // 0 and -1 are PackageManager's PERMISSION_GRANTED and PERMISSION_DENIED, with one answer for
    // every name.
    val results = IntArray(names.size) { if (granted) 0 else -1 }
    shadow.receiveResult(request.intent, android.app.Activity.RESULT_OK, android.content.Intent()
        .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", names)
        .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", results))
    shadowOf(Looper.getMainLooper()).idle()
}

/**
 * Drops the Room singleton, so each test starts on the database of its own application.
 */
fun resetDatabase() {
    // set(null, null) passes a null receiver, as a static field takes.
    com.ixlaren.lib_room.dao.DownloadImageDb::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
}

/** Every saved row, as the app stored it. */
fun savedRows(): List<com.ixlaren.lib_room.bean.DownloadImageBean> {
    val rows = mutableListOf<com.ixlaren.lib_room.bean.DownloadImageBean>()
    com.ixlaren.lib_room.dao.DownloadImageDb.getInstance().openHelper.readableDatabase
        .query("SELECT id, title, rate, favorite, path, imageUrl, isVideo FROM DownloadImage ORDER BY id").use {
            // Columns are read by position in the SELECT's order; a NULL rate or favorite stays
            // null, and favorite and isVideo are true only for 1.
            while (it.moveToNext()) rows += com.ixlaren.lib_room.bean.DownloadImageBean(it.getInt(0), it.getString(1),
                if (it.isNull(2)) null else it.getInt(2), if (it.isNull(3)) null else it.getInt(3) == 1,
                it.getString(4), it.getString(5), it.getInt(6) == 1)
        }
    return rows
}
