/*
 * Thin wrappers over System.arraycopy and UTF-8 conversion between strings and byte arrays, used
 * by Base64 for its copy and its string output.
 */
package codec

/**
 * 字节处理工具
 */
object ByteUtils {
    /**
     * 复制字节
     */
    @JvmStatic
    fun copyBytes(src: ByteArray, srcPos: Int, dest: ByteArray, destPos: Int, length: Int) {
        System.arraycopy(src, srcPos, dest, destPos, length)
    }

    /**
     * 字节转为utf8字符串
     */
    @JvmStatic
    fun toUtf8String(array: ByteArray): String {
        return String(array, Charsets.UTF_8)
    }

    /**
     * 字符串转为utf8编码
     */
    @JvmStatic
    fun toBytes(data: String): ByteArray {
        return data.toByteArray(Charsets.UTF_8)
    }

}
