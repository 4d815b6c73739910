/*
 * Finds files in the app storage folder whose names contain ".tmp" and whose embedded date is not
 * today, sums their sizes for display, and deletes them. The scan result is held in fileSizeCache
 * and reused by getCacheSize and clearCache. Only a clear that finds something to delete resets
 * it, so files that go stale after the first scan are not seen until then.
 */
package app.support

import android.content.Context
import com.ixlaren.lib_utils.DateUtils
import com.ixlaren.lib_utils.MLog
import com.ixlaren.lib_utils.StoragePathUtils
import java.io.File
import java.math.BigDecimal
import java.math.RoundingMode
import java.util.Date

object CacheUtil {
    private var fileSizeCache: HashMap<String, Long>? = null
    /**
     * 获取所有过期的缓存文件路径及大小
     */
    private fun collectStaleTempFiles(mContext: Context):HashMap<String, Long> {
        val path = StoragePathUtils.getAppStoragePath(mContext)
        val rootDir = File(path)
        val retentionFiles: HashMap<String, Long> = HashMap()
        if (rootDir.listFiles() != null) {
            for (file in rootDir.listFiles()) {
                //仅选择临时文件
                if (file.name.contains(".tmp")) {
                    // The second underscore-separated part of the name is parsed as the file's
                    // date.
                    val fileDate = file.name.split("_")[1]
                    //当前日期
                    val date = Date()

                    // Any difference in year, month or day marks the file as stale, whether the
                    // date is earlier or later; files dated today are kept.
                    if (DateUtils.parse(fileDate).year !=  date.year
                        ||  DateUtils.parse(fileDate).month !=  date.month
                        ||  DateUtils.parse(fileDate).date !=  date.date) {
                        retentionFiles[file.path] = file.length()
                    }
                }
            }

        }

        return retentionFiles
    }

    /**
     * 获取过期缓存文件的总大小
     */
    fun getCacheSize(mContext: Context):String {
        if (fileSizeCache == null) {
            fileSizeCache = collectStaleTempFiles(mContext)
        }
        var cacheSize = 0L
        // An empty result returns "0M" directly, without going through formatSize.
        if (fileSizeCache!!.isEmpty()) {
            return "0M"
        }
        for ((_,value) in fileSizeCache!!) {
            cacheSize += value
        }
        val cacheSizeStr = formatSize(cacheSize)
        MLog.logInfo("CacheUtil","cacheSize: $cacheSizeStr")
        return cacheSizeStr
    }

    /**
     * 清理缓存文件
     */
    fun clearCache(context: Context,start:(()->Unit)? = null,end:(()->Unit)? = null) {
        if (fileSizeCache == null) {
            fileSizeCache = collectStaleTempFiles(context)
        }
        if (fileSizeCache!!.isEmpty()) {
            return
        }
        start?.invoke()
        for ((key) in fileSizeCache!!) {
            File(key).delete()
        }
        fileSizeCache!!.clear()
        // Dropping the map makes the next getCacheSize or clearCache rescan the folder.
        fileSizeCache = null
        end?.invoke()
    }

    /**
     * 采取4舍5入保留两位小数。
     */
    private fun formatSize(contentLength: Long): String {
        // 按1000000字节为1MB计算
        val sizeInMb = contentLength / 1000000f
        // HALF_UP to two places, e.g. 1,234,567 bytes gives 1.234567, then 1.23 and "1.23MB";
        // 1,500,000 gives "1.5MB" because toFloat drops the trailing zero.
        val rounded = BigDecimal(sizeInMb.toDouble()).setScale(2, RoundingMode.HALF_UP)
        return "${rounded.toFloat()}MB"
    }
}
