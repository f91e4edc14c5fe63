/*
 * Converts bytes to and from standard Base64 text with '=' padding. encode packs each three-byte
 * group into four alphabet characters. decode checks the length and the characters, sizes its
 * output from the trailing padding, then unpacks each four-character group into up to three bytes.
 */
package com.welmelix.widevinelibrary;

public class Base64Codec {
    public final static String BASE64_ALPHABET = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/";
    public final static char PAD_CHAR = '=';

    public static String encode(byte[] data) {
        if (data == null || data.length == 0) {
            return "";
        }
        // Each full group of three bytes takes four characters, and any remainder adds one padded
        // group of four, so 5 bytes give 1*4 + 4 = 8.
        int len = data.length / 3 * 4;
        if (data.length % 3 > 0)
            len += 4;
        char[] base64 = new char[len];
        int[] buf = new int[3];
        int cnt = 0, idx = 0;
        for (int i = 0; i < data.length; i++) {
            // Masking with 0xff makes the byte unsigned, so the later right shifts don't pull in
            // sign bits.
            buf[cnt++] = data[i] & 0xff;
            // A group is written out when three bytes are buffered or the input ends, and a short
            // last group is padded. For "Ma" (0x4D, 0x61) the indices are 19, 22 and 4, giving
            // "TWE=".
            if (cnt == 3 || i == data.length - 1) {
                int n = (buf[0] >>> 2) & 0xFF;
                base64[idx++] = BASE64_ALPHABET.charAt(n);
                n = ((buf[0] & 3) << 4) | ((buf[1] >>> 4) & 0xFF);
                base64[idx++] = BASE64_ALPHABET.charAt(n);
                n = ((buf[1] & 0xF) << 2) | ((buf[2] >>> 6) & 0xFF);
                base64[idx++] = (cnt > 1) ? BASE64_ALPHABET.charAt(n) : PAD_CHAR;
                n = buf[2] & 0x3F;
                base64[idx++] = (cnt > 2) ? BASE64_ALPHABET.charAt(n) : PAD_CHAR;
                for (int j = 0; j < buf.length; j++)
                    buf[j] = 0;
                cnt = 0;
            }
        }
        return new String(base64);
    }

    public static byte[] decode(String base64) throws Exception {
        if (base64 == null || base64.length() == 0) {
            return new byte[0];
        }
        if (base64.length() % 4 != 0) {
            throw new Exception("The length of a Base64 string must be a multiple of 4.");
        }
        for (int i = 0; i < base64.length(); i++) {
            char c = base64.charAt(i);
            // The scan stops at a trailing '=' or '=='. Padding anywhere else is not in the
            // alphabet, so it fails the check.
            if (((i == base64.length() - 1) && (c == PAD_CHAR))
                    || ((i == base64.length() - 2) && (c == PAD_CHAR) && (base64
                    .charAt(i + 1) == PAD_CHAR)))
                break;
            if (BASE64_ALPHABET.indexOf(c) == -1) {
                throw new Exception("An invalid character is found in the "
                        + "Base64 string.");
            }
        }
        int rsltLen = base64.length() / 4 * 3;
        if (base64.charAt(base64.length() - 1) == PAD_CHAR) {
            rsltLen--;
        }
        if (base64.charAt(base64.length() - 2) == PAD_CHAR) {
            rsltLen--;
        }
        byte[] rslt = new byte[rsltLen];
        char[] quad = new char[4];
        int qCnt = 0, rsltIdx = 0;
        for (int i = 0; i < base64.length(); i++) {
            quad[qCnt++] = base64.charAt(i);
            if (qCnt != 4) {
                continue;
            }

            rslt[rsltIdx] = (byte) (BASE64_ALPHABET.indexOf(quad[0]) << 2);
            int quadIdx = BASE64_ALPHABET.indexOf(quad[1]);
            rslt[rsltIdx++] |= (quadIdx >>> 4);
            // Padding can only end the last group, so the output is complete here. "TWE=" is sized
            // to 3 - 1 = 2 bytes and decodes to 'M', 'a'.
            if (quad[2] == PAD_CHAR) {
                return rslt;
            }

            rslt[rsltIdx] = (byte) ((quadIdx & 0XF) << 4);
            quadIdx = BASE64_ALPHABET.indexOf(quad[2]);
            rslt[rsltIdx++] |= (quadIdx >>> 2);
            if (quad[3] == PAD_CHAR) {
                return rslt;
            }
            rslt[rsltIdx] = (byte) ((quadIdx & 0X3) << 6);
            rslt[rsltIdx++] |= BASE64_ALPHABET.indexOf(quad[3]);

            qCnt = 0;
        }
        return rslt;
    }
}
