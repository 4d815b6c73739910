/*
 * Describes a saved image or video file and orders such files by a timestamp taken from the file
 * name. compareTo runs both paths through getLongTime, which strips a prefix chosen by NamingStyle
 * and a fixed suffix before parsing, so files with later times sort first.
 */
package com.ixlaren.downloadinskt.bean

import com.ixlaren.downloadinskt.util.NamingStyle
import com.ixlaren.lib_utils.MLog
import java.text.ParseException
import java.text.SimpleDateFormat

class ImageInfo(
    /**
     * 是不是视频
     */
    var isVideo: Boolean,
    /**
     * 文件路径
     */
    path: String
) : BaseEntity(), Comparable<ImageInfo> {

    var path: String? = path

    private fun getLongTime(path: String): Long {
        val pathParts =
            path.split(Regex("/")).dropLastWhile { it.isEmpty() }
                .toTypedArray()
        val patternTime = pathParts[pathParts.size - 1]
        var returnTime = 0L
        // Style 0 drops a 4-character prefix and other styles drop 8; both drop the last 4
        // characters, such as a ".jpg" extension.
        val realPattern = if (NamingStyle.getStyle() == 0) {
            patternTime.substring(4, patternTime.length - 4)
        } else patternTime.substring(8, patternTime.length - 4)
        try {
            val date = mSimpleDateFormat.parse(realPattern)
            returnTime = date.time
        } catch (e: ParseException) {
            e.printStackTrace()
        }
        return returnTime
    }

    private val mSimpleDateFormat = SimpleDateFormat("yyyyMMdd_HHmmss_SSSS")

    override fun compareTo(o: ImageInfo): Int {
        val otherLongTime = getLongTime(o.path!!)
        val nowLongTime = getLongTime(path!!)
        val compareNum = when {
            otherLongTime < nowLongTime -> -1
            otherLongTime == nowLongTime -> 0
            else -> 1
        }
        MLog.log("compareTo num: $compareNum")
        return compareNum
    }
}
