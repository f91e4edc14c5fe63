/*
 * Converts between byte arrays and uppercase hex strings, two characters per byte.
 */
package com.welmelix.widevinelibrary;

public class HexCodec {
    public static byte[] hexToBytes(String str) {
        int len = str.length();
        byte[] data = new byte[len / 2];
        for (int i = 0; i < len; i += 2) {
            // Reads character pairs from the start; an odd length makes charAt(i+1) throw. A
            // non-hex character gives -1 from Character.digit, which is folded into the byte.
            data[i / 2] = (byte) ((Character.digit(str.charAt(i), 16) << 4)
                    + Character.digit(str.charAt(i+1), 16));
        }
        return data;
    }

    public static String bytesToHex(byte[] bytes) {
        final StringBuilder builder = new StringBuilder();
        for(byte b : bytes) {
            // Masking with 0xFF keeps negative bytes positive, so -1 prints as FF.
            builder.append(String.format("%02X", b & 0xFF));
        }
        return builder.toString();
    }
}
