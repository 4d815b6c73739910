/*
 * Converts between bytes and Base64 text. decode accepts both the standard and the URL-safe
 * symbols for values 62 and 63, and skips whitespace. It ignores trailing padding and returns null
 * on any other character or a single leftover character. encode maps each 3 bytes to 4 symbols
 * from the given alphabet, the standard one by default, and pads with '=' to a multiple of four.
 * ByteUtils does the final copy and the conversion to a string.
 */
package codec

object Base64 {
    private val STANDARD_ALPHABET = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/".toByteArray()
    private val URL_SAFE_ALPHABET = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789-_".toByteArray()


    /**
     * 解码
     * @param data 被解码的base64字符串
     */
    @JvmStatic
    fun decode(data: String): ByteArray? {
        // Ignore trailing '=' padding and whitespace from the input.
        var limit = data.length
        // Scans back from the end past '=' and whitespace, e.g. "QQ==\n" leaves limit 2.
        while (limit > 0) {
            val c = data[limit - 1]
            if (c != '=' && c != '\n' && c != '\r' && c != ' ' && c != '\t') {
                break
            }
            limit--
        }

        // If the input includes whitespace, this output array will be longer than necessary.
        val out = ByteArray((limit * 6L / 8L).toInt())
        var outCount = 0
        var inCount = 0

        var word = 0
        for (pos in 0 until limit) {
            val c = data[pos]

            val bits: Int
            if (c in 'A'..'Z') {
                // char ASCII value
                //  A    65    0
                //  Z    90    25 (ASCII - 65)
                bits = c - 'A'
            } else if (c in 'a'..'z') {
                // char ASCII value
                //  a    97    26
                //  z    122   51 (ASCII - 71)
                bits = c - 'a' + 26
            } else if (c in '0'..'9') {
                // char ASCII value
                //  0    48    52
                //  9    57    61 (ASCII + 4)
                bits = c - '0' + 52
            } else if (c == '+' || c == '-') {
                // Accepting both '+' and '-' (and '/' and '_' below) lets one decoder read either
                // alphabet.
                bits = 62
            } else if (c == '/' || c == '_') {
                bits = 63
            } else if (c == '\n' || c == '\r' || c == ' ' || c == '\t') {
                // Whitespace inside the text is skipped and does not count toward inCount.
                continue
            } else {
                // Any other character, including '=' before the trimmed tail, rejects the whole
                // input.
                return null
            }

            // Append this char's 6 bits to the word.
            // 每次拼装6个bit；拼装4次后，word值在3个字节范围内
            word = word shl 6 or bits

            // Four characters carry 24 bits, so after every fourth the low three bytes of word are
            // written out.
            inCount++
            if (inCount % 4 == 0) {
                // 3个字节，一组 表示四个可读字符
                out[outCount++] = (word shr 16).toByte()
                out[outCount++] = (word shr 8).toByte()
                out[outCount++] = (word).toByte()
            }
        }
        // 处理末尾不足4个字符的剩余bit
        when (inCount % 4) {
            // Six bits cannot fill a byte.
            1 -> // 剩余1个字符不足以构成一个字节
                return null
            2 -> {
                // Twelve leftover bits are moved up to bits 23..12 and one byte is taken, e.g.
                // "QQ": word is 16*64+16 = 1040, shifted gives 4259840, and shr 16 gives 65.
                word = word shl 12
                out[outCount++] = (word shr 16).toByte()
            }
            3 -> {
                // Eighteen leftover bits are shifted to 24 and give two bytes; the low 2 bits are
                // dropped.
                word = word shl 6
                out[outCount++] = (word shr 16).toByte()
                out[outCount++] = (word shr 8).toByte()
            }
            else -> {}
        }

        // If we sized our out array perfectly, we're done.
        if (outCount == out.size) return out

        // Copy the decoded bytes to a new, right-sized array.
        val prefix = ByteArray(outCount)
        // The buffer is oversized when whitespace was counted in limit, so only the written prefix
        // is returned.
        ByteUtils.copyBytes(out, 0, prefix, 0, outCount)
        return prefix
    }

    /**
     * 编码
     * @param data 被编码内容
     * @param map 字符库
     */
    @JvmStatic
    fun encode(data: ByteArray, map: ByteArray = STANDARD_ALPHABET): String {
        var inIndex = 0
        var index = 0
        // Every started group of 3 bytes takes 4 characters, e.g. 4 bytes give (6/3)*4 = 8.
        val oSize = (data.size + 2) / 3 * 4
        val out = ByteArray(oSize)
        // end0 is the largest multiple of 3 not above the size, e.g. 4 gives 3; the remainder is
        // handled after the loop.
        val end0 = data.size - data.size % 3
        while (inIndex < end0) {
            val b0 = data[inIndex++].toInt()
            val b1 = data[inIndex++].toInt()
            val b2 = data[inIndex++].toInt()
            // "and 0xff" removes the sign extension toInt adds to negative bytes before shifting.
            out[index++] = map[b0 and 0xff shr 2]
            out[index++] = map[b0 and 0x03 shl 4 or (b1 and 0xff shr 4)]
            out[index++] = map[b1 and 0x0f shl 2 or (b2 and 0xff shr 6)]
            out[index++] = map[b2 and 0x3f]
        }
        when (data.size - end0) {
            // One leftover byte gives two symbols plus "==", e.g. 65 gives indexes 16 and 16, so
            // "QQ==".
            1 -> {
                val input0 = data[inIndex].toInt()
                out[index++] =
                    map[input0 and 0xff shr 2]
                out[index++] = map[input0 and 0x03 shl 4]
                out[index++] = '='.toByte()
                out[index] = '='.toByte()
            }
            2 -> {
                val input0 = data[inIndex++].toInt()
                val input1 = data[inIndex].toInt()
                out[index++] =
                    map[input0 and 0xff shr 2]
                out[index++] = map[input0 and 0x03 shl 4 or (input1 and 0xff shr 4)]
                out[index++] = map[input1 and 0x0f shl 2]
                out[index] = '='.toByte()
            }
        }
        // Output bytes are all ASCII, so the UTF-8 decoding keeps them as the same characters.
        return ByteUtils.toUtf8String(out)
    }
}
