/*
 * Gathers device and app facts for statistics: telephony identifiers, Android ID, serial number,
 * MAC addresses read three ways, app version, screen size class, resolution and density. Every
 * member sits on a stateless object, so the helpers can be called in any order. getDeviceId ties
 * them together: it tries the IMEI first, then walks an SDK-dependent chain of the other readers
 * and returns the first non-empty value. Most readers swallow their failures and hand back an
 * empty string or null, which lets that chain fall through to the next source.
 */
package com.ixlaren.lib_statistics_cus.utils

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.net.wifi.WifiManager
import android.os.Build
import android.provider.Settings
import android.telephony.TelephonyManager
import android.text.TextUtils
import android.util.DisplayMetrics
import android.view.WindowManager

import androidx.core.content.ContextCompat
import com.ixlaren.lib_statistics_cus.config.StatisticsConfigurationOptions

import java.io.BufferedReader
import java.io.FileReader
import java.net.NetworkInterface
import java.net.SocketException
import java.util.Collections
import java.util.Locale

object StatisticsDeviceUtil {
    /**
     * Used only as the tag for the logi calls in getDeviceId.
     */
    private const val TAG: String = "Statistics.DeviceUtil"
    @SuppressLint("MissingPermission")
    private fun checkPermission(context: Context, permission: String): Boolean {
        // True only when the permission is granted at runtime; getImei and getSerial use it so a
        // denied permission gives an empty or null result instead of reaching a call that would
        // throw.
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED
    }

    /**
     * 获取 imei
     *
     * @param context 上下文
     * @return imei字符串
     */
    fun getImei(context: Context): String {
        // Starts empty so a missing service, a denied permission or a caught exception all return
        // an empty string, which getDeviceId treats as a cue to try the next source.
        var imei = ""
        try {
            val tm = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager?
            if (tm == null) {
                return imei
            }
            if (checkPermission(context, Manifest.permission.READ_PHONE_STATE)) {
                // On API 26 and up the imei property is tried first, with deviceId as a second try
                // when it is empty; below 26 only deviceId is read.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    imei = tm.imei
                    if (TextUtils.isEmpty(imei)) {
                        imei = tm.deviceId
                    }
                } else {
                    imei = tm.deviceId
                }
            }
        } catch (e: Exception) {
            // Any exception, including a SecurityException from the telephony calls, is printed
            // and swallowed, and imei keeps whatever value it last held.
            e.printStackTrace()
        }
        return imei
    }

    /**
     * 获取 Android_ID
     *
     * @param context
     * @return Android_ID字符串
     */
    fun getAndroidId(context: Context): String? {
        // May return null; the callers in getDeviceId turn that into an empty string with orEmpty.
        return Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)
    }

    /**
     * 获取设备的序列号SerialNumber
     *
     * @return 设备序列号
     */
    fun getSerial(context: Context): String? {
        // null is the not-found result; on API 26 and up it stays null when READ_PHONE_STATE is
        // denied or getSerial throws.
        var serial: String? = null
        //8.0+ SDK版本号（API）SDK >= 26
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // From Android 10 on, getSerial throws for apps without the privileged permission, so
            // the serial stays null there and the next source is tried.
            if (checkPermission(context, Manifest.permission.READ_PHONE_STATE)) {
                try {
                    serial = Build.getSerial()
                } catch (e: SecurityException) {
                    e.printStackTrace()
                }
            }
            //8.0-   SDK版本号 < 26
        } else {
            // Below API 26 the static Build.SERIAL field is read directly, with no permission
            // check.
            serial = Build.SERIAL
        }
        return serial
    }

    /**
     * 获取应用版本号versionCode
     *
     * @param context 上下文
     * @return 版本号
     * @throws PackageManager.NameNotFoundException 异常
     */
    fun getAppVersionCode(context: Context): Long {
        // A failed package lookup throws NameNotFoundException to the caller, since nothing here
        // catches it; flag 0 asks for no extra package details.
        val pi: PackageInfo =
            context.packageManager.getPackageInfo(context.packageName, 0)
        // longVersionCode exists from API 28 and is already a Long; older releases only offer the
        // int versionCode, which is widened so both branches return the same type.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            pi.longVersionCode
        } else {
            pi.versionCode.toLong()
        }
    }

    /**
     * 获取应用版本号 versionName
     *
     * @param context
     * @return 版本号
     * @throws PackageManager.NameNotFoundException 异常
     */
    fun getAppVersionName(context: Context): String {
        val pi: PackageInfo =
            context.packageManager.getPackageInfo(context.packageName, 0)
        return pi.versionName
    }

    /**
     * 获取mac地址
     *
     * @param context 上下文
     * @return mac地址
     */
    fun getMacWIFI(context: Context?): String {
        var mac = ""
        // A null context short-circuits to the empty string.
        context ?: return mac
        val wifiManager = context.applicationContext.getSystemService(
            Context.WIFI_SERVICE
        ) as WifiManager
        // Reads the MAC of the current Wi-Fi connection; an empty value and the fixed address
        // compared below are both reported as empty, so the caller moves on to its next source.
        mac = wifiManager.connectionInfo.macAddress
        if (TextUtils.isEmpty(mac)) {
            return ""
        }
        if ("02:00:00:00:00:00"== mac) {
            return ""
        }
        // Uppercased with a fixed English locale so the hex letters do not change under
        // locale-specific case rules.
        mac = mac.uppercase(Locale.ENGLISH)
        return mac
    }

    /**
     * 获取mac地址
     *
     * @return mac地址
     */
    fun getMacFromHardware(): String {
        // wlan0 is tried first; eth0 is read only when wlan0 gives nothing or the fixed address.
        var mac = getMacByType("wlan0")
        if (!TextUtils.isEmpty(mac) && "02:00:00:00:00:00" != mac) {
            mac = mac.uppercase(Locale.ENGLISH)
            return mac
        }
        mac = getMacByType("eth0")
        if (TextUtils.isEmpty(mac)) {
            return ""
        }
        if ("02:00:00:00:00:00"== mac) {
            return ""
        }

        return mac
    }

    /**
     * Scans all network interfaces for one whose name matches type, ignoring case, and formats its
     * hardware address as colon-separated uppercase hex pairs. For example, bytes 0x0A 0x1B 0x2C
     * 0x3D 0x4E 0x5F first build 0A:1B:2C:3D:4E:5F: and the trailing colon is then dropped. An
     * empty string comes back when no interface matches, the matched one has no hardware address,
     * or enumeration throws SocketException.
     */
    private fun getMacByType(type: String): String {
        try {
            val all = Collections.list(NetworkInterface.getNetworkInterfaces())
            for (nif in all) {
                if (!nif.name.equals(type, ignoreCase = true)) continue
                val macBytes = nif.hardwareAddress
                if (macBytes == null) {
                    return ""
                }

                val addressStringBuilder = StringBuilder()
                for (b in macBytes) {
                    addressStringBuilder.append(String.format("%02X:", b))
                }
                // The guard stops an empty byte array from deleting a character that is not there,
                // so that case yields an empty string.
                if (addressStringBuilder.isNotEmpty()) {
                    addressStringBuilder.deleteCharAt(addressStringBuilder.length - 1)
                }
                return addressStringBuilder.toString()
            }
        } catch (e: SocketException) {
            e.printStackTrace()
        }
        return ""
    }

    /**
     * 6.0-7.0版本 android端获取设备MAC地址
     * @return mac地址
     */
    fun getMacShell(): String? {
        try {
            // The three sysfs files are read in this order and the first non-empty line wins; null
            // means none of them produced a value.
            val paths = arrayOf(
                "/sys/class/net/wlan0/address",
                "/sys/class/net/eth0/address",
                "/sys/devices/virtual/net/wlan0/address"
            )
            for (path in paths) {
                val mac = readMac(path)
                if (!mac.isNullOrEmpty()) {
                    return mac
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }

    /**
     * Returns the first line of the file at path, or null when the file is missing, unreadable or
     * empty; any Throwable is printed and swallowed.
     */
    private fun readMac(path: String): String? {
        var br: BufferedReader? = null
        var ret: String? = null
        try {
            FileReader(path).use { fileReader ->
                try {
                    br = BufferedReader(fileReader, 1024)
                    ret = br?.readLine()
                } finally {
                    br?.close()
                }
            }

        } catch (e: Throwable) {
            e.printStackTrace()
        }
        return ret
    }

    /**
     * 获取设备类型: phone/pad
     *
     * @param context 上下文
     * @return 设备类型
     */
    fun getDeviceType(context: Context): String {
        // Keeps only the size bits of screenLayout; since the size constants rise with screen
        // size, LARGE and XLARGE count as a pad, while SMALL, NORMAL or undefined count as a
        // phone.
        val isTablet =
            ((context.resources.configuration.screenLayout and Configuration.SCREENLAYOUT_SIZE_MASK)
                    >= Configuration.SCREENLAYOUT_SIZE_LARGE)
        return if (isTablet) {
            StatisticsConfigurationOptions.DEVICE_TYPE_PAD
        } else {
            StatisticsConfigurationOptions.DEVICE_TYPE_PHONE
        }
    }

    /**
     * 获取屏幕分辨率宽*高
     *
     * @param context 上下文
     * @return 分辨率字符
     */
    fun getDisplayResolution(context: Context): String {
        val dm = DisplayMetrics()
        val wm = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        wm.defaultDisplay.getMetrics(dm)
        val width = dm.widthPixels
        val height = dm.heightPixels
        // Width and height in pixels of the default display, e.g. 1080 by 2340 is returned as
        // 1080*2340.
        return "$width*$height"
    }

    /**
     * 获得设备缩放密度
     *
     * @param context 上下文
     * @return 缩放密度
     */
    fun getDisplayDensity(context: Context): String {
        val dm: DisplayMetrics = DisplayMetrics()
        val wm: WindowManager =
            context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        wm.defaultDisplay.getMetrics(dm)
        // density is the scale factor relative to 160 dpi, so a 480 dpi screen yields 3.0.
        return dm.density.toString()
    }

    /**
     * 获得设备密度DPI
     * @param context 上下文
     * @return 密度dpi
     */
    fun getDisplayDensityDpi(context: Context): String {
        val dm: DisplayMetrics = DisplayMetrics()
        val wm: WindowManager =
            context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        wm.defaultDisplay.getMetrics(dm)
        // densityDpi is an Int, so a 480 dpi screen gives the string 480.
        return dm.densityDpi.toString()
    }

    /**
     * 获取设备唯一标识
     *
     * @param context 上下文
     * @return 唯一标识字符串
     */
    fun getDeviceId(context: Context): String {
        // IMEI is preferred on every SDK. The fallback order after it depends on the SDK level:
        // below M it is Wi-Fi MAC, Android ID, serial; on M it is sysfs MAC, Android ID, serial
        // above M it is serial, Android ID, hardware MAC.
        var deviceId= getImei(context)
        // A non-empty IMEI is returned at once, without logging the value.
        if(deviceId.isNotEmpty()){
            return deviceId
        }
        logi(TAG, "deviceId: getImei no imei")

        if (Build.VERSION.SDK_INT<Build.VERSION_CODES.M) {
            deviceId = getMacWIFI(context)
            if(deviceId.isEmpty()){
                logi(TAG, "deviceId: getMacWifi is null")
                // orEmpty turns a null Android ID into an empty string, so the same isEmpty test
                // decides whether to fall through to the serial.
                deviceId= getAndroidId(context).orEmpty()
                if(deviceId.isEmpty()){
                    logi(TAG, "deviceId: getAndroidId is null")
                    deviceId= getSerial(context).orEmpty()
                }
            }
        }else if (Build.VERSION.SDK_INT ==Build.VERSION_CODES.M) {
            deviceId = getMacShell().orEmpty()
            if(deviceId.isEmpty()){
                logi(TAG, "deviceId: getMacShell is null")
                deviceId= getAndroidId(context).orEmpty()
                if(deviceId.isEmpty()){
                    logi(TAG, "deviceId: getAndroidId is null")
                    deviceId= getSerial(context).orEmpty()
                }
            }
        } else  {
            deviceId= getSerial(context).orEmpty()
            if(deviceId.isEmpty()){
                logi(TAG, "deviceId: getSerial is null")
                deviceId= getAndroidId(context).orEmpty()
                if(deviceId.isEmpty()){
                    logi(TAG, "deviceId: getAndroidId is null")
                    // The last resort on this branch can itself return empty, so the final result
                    // may still be an empty string.
                    deviceId= getMacFromHardware()
                }
            }
        }

        // Logs the chosen value, which is empty when every source failed.
        logi(TAG, "deviceId: $deviceId")
        return deviceId
    }
}
