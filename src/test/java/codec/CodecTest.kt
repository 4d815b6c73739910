/*
 * Round-trip tests for the Base64 and ByteUtils helpers, using java.util.Base64 as the reference
 * encoding.
 */
package codec

import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class CodecTest {
    @Test
    fun encodeAndDecodeEveryTailLength() {
        // Sizes 0 to 7 cover every remainder of size mod 3, so each padding case is checked at
        // least twice. The formula also yields negative bytes.
        for (size in 0..7) {
            val data = ByteArray(size) { (it * 37 - 100).toByte() }
            val text = Base64.encode(data)
            assertEquals(java.util.Base64.getEncoder().encodeToString(data), text)
            assertArrayEquals(data, Base64.decode(text))
        }
    }

    @Test
    fun decodeTakesBothAlphabetsAndSkipsWhitespace() {
        val data = byteArrayOf(-5, -1, -65, 1)
        // The first three bytes encode to the URL-safe '-' and '_' characters, which decode must
        // accept.
        val urlSafe = java.util.Base64.getUrlEncoder().encodeToString(data)
        assertArrayEquals(data, Base64.decode(urlSafe))
        assertArrayEquals(ByteUtils.toBytes("hello"), Base64.decode("aGVs\nbG8=\r\n"))
    }

    @Test
    fun decodeRefusesADanglingCharacterAndForeignCharacters() {
        // Nine characters leave one character after the last group of four, which is too few to
        // make a byte, so null is expected.
        assertNull(Base64.decode("aGVsbG8gZ"))
        assertNull(Base64.decode("aGV*bG8="))
    }

    @Test
    fun byteUtilsCopyAndConvert() {
        val dest = ByteArray(4)
        // The call copies two bytes from source index 1 to dest index 2, which puts 'b' and 'c' in
        // the last two slots.
        ByteUtils.copyBytes(ByteUtils.toBytes("abcd"), 1, dest, 2, 2)
        assertArrayEquals(byteArrayOf(0, 0, 'b'.code.toByte(), 'c'.code.toByte()), dest)
        assertEquals("下载", ByteUtils.toUtf8String(ByteUtils.toBytes("下载")))
    }
}
