/*
 * Called by Robolectric's application-state setup hook for each test, it sets the shadow
 * environment's external storage state to mounted.
 */
package testing

import android.os.Environment
import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin
import org.robolectric.shadows.ShadowEnvironment

/**
 * Mounts external storage for every test and the start, as a device has it: Robolectric then
 * gives each run an empty folder of its own instead of the machine's root folder.
 */
class MountedStorage : TestEnvironmentLifecyclePlugin {
    override fun onSetupApplicationState() = ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED)
}
