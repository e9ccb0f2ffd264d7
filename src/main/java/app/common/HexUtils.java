/*
 * Parses a hex string into a byte array, two characters per byte, and returns null for null or
 * empty input.
 */
package app.common;

public class HexUtils {
    public static byte[] hexToBytes(String hexString) {
        if (hexString == null || hexString.length() == 0) {
            return null;
        }
        if (hexString.length() % 2 == 1) {
            // An odd length gets a leading zero: "abc" becomes "0abc", giving bytes 0x0a and 0xbc.
            hexString = "0" + hexString;
        }
        String[] strings = new String[hexString.length() / 2];
        byte[] bytes = new byte[strings.length];
        for (int i = 0; i < strings.length; ++i) {
            strings[i] = hexString.substring(2 * i, 2 * (i + 1));
            // parseInt yields 0 to 255, and the byte cast wraps values above 127: "ff" becomes -1.
            // Non-hex characters throw NumberFormatException.
            bytes[i] = (byte) Integer.parseInt(strings[i], 16);
        }
        return bytes;
    }
}
