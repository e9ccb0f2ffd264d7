/*
 * Produces lowercase hexadecimal SHA-1 digests of strings, with each byte written as two hex
 * characters.
 */
package app.common;

import java.security.MessageDigest;

public class HashUtils {

    private static final char[] HEX_DIGITS = {'0', '1', '2', '3', '4',
            '5', '6', '7', '8', '9', 'a', 'b',
            'c', 'd', 'e', 'f'};

    private static String digest(String algorithm, String input) {
        if (input == null) {
            return null;
        }
        try {
            MessageDigest messageDigest = MessageDigest.getInstance(algorithm);
            // getBytes() uses the platform default charset, so non-ASCII input hashes as encoded
            // by that charset.
            messageDigest.update(input.getBytes());
            return toHex(messageDigest.digest());
        } catch (Exception e) {
            // Any failure, such as an unknown algorithm name, surfaces as an unchecked
            // RuntimeException.
            throw new RuntimeException(e);
        }
    }

    private static String toHex(byte[] bytes) {
        final int nBytes = bytes.length;
        StringBuilder stringBuilder = new StringBuilder(2 * nBytes);
        for (int i = 0; i < nBytes; i++) {
            // Masking before indexing avoids sign extension: byte 0xFF gives (0xF0)>>4 = 15 and
            // 0x0F = 15, so it becomes "ff".
            stringBuilder.append(HEX_DIGITS[(bytes[i] & 0xF0) >> 4]).append(HEX_DIGITS[bytes[i] & 0x0F]);
        }
        return stringBuilder.toString();
    }

    public static String sha1Hex(String str1, String str2, String str3) {
        // A null argument concatenates as the text "null", so digest always gets non-null input
        // from here.
        return digest("sha1", str1 + str2 + str3);
    }
}
