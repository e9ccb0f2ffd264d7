/*
 * Converts between bytes, hex text and binary text, and computes the two one-byte checks used when
 * frames are built or checked. Most public methods are aliases: three names parse hex through
 * HexUtils and three compute the additive checksum. Hex input is read two digits at a time, and
 * Integer.parseInt throws NumberFormatException on text that is not hex.
 */
package app.common;

/**
 * Hex, binary and checksum helpers for the Bluetooth frames ("4B54" + body + checksum + "FE").
 * Hex strings go two digits per byte.
 */
public class ProtocolUtil {

    /**
     * Lower-case hex, two digits per byte: {0x4B, 0x0A} gives "4b0a".
     */
    public static String bytesToHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            // The mask after the shift drops sign extension: byte 0xFA is -6, -6 >> 4 is -1, and
            // -1 & 0x0F is 15, so the pair is "fa".
            sb.append(Character.forDigit((b >> 4) & 0x0F, 16)).append(Character.forDigit(b & 0x0F, 16));
        }
        return sb.toString();
    }

    public static String toHexString(byte[] bytes) {
        return bytesToHex(bytes);
    }

    public static byte[] hexToBytes(String hex) {
        return HexUtils.hexToBytes(hex);
    }

    public static byte[] hexStringToBytes(String hex) {
        return HexUtils.hexToBytes(hex);
    }

    public static byte[] toBytes(String hex) {
        return HexUtils.hexToBytes(hex);
    }

    public static int parseHex(String hex) {
        // Eight-digit values above 7FFFFFFF do not fit an int and throw NumberFormatException.
        return Integer.parseInt(hex, 16);
    }

    /**
     * Sum of the hex bytes, low byte only, as two lower-case digits: "0D0102" gives "10".
     */
    public static String checksum(String hex) {
        int sum = 0;
        // The i + 1 < length test stops before a lone last digit, so odd-length input ignores it.
        for (int i = 0; i + 1 < hex.length(); i += 2) {
            sum += Integer.parseInt(hex.substring(i, i + 2), 16);
        }
        // Only the low byte is kept: 0xFF + 0x02 is 0x101, which gives "01"; empty input gives
        // "00".
        return String.format("%02x", sum & 0xFF);
    }

    public static String checkSum(String hex) {
        return checksum(hex);
    }

    public static String calcChecksum(String hex) {
        return checksum(hex);
    }

    /**
     * Block check character: XOR of the hex bytes, as two upper-case digits: "010204" gives "07".
     */
    public static String getHexBcc(String hex) {
        int bcc = 0;
        for (int i = 0; i + 1 < hex.length(); i += 2) {
            bcc ^= Integer.parseInt(hex.substring(i, i + 2), 16);
        }
        // Upper case here, unlike checksum; empty input gives "00".
        return String.format("%02X", bcc);
    }

    public static byte[] concat(byte[] first, byte[] second) {
        // Neither input array is changed; the result holds the bytes of first, then those of
        // second.
        byte[] result = new byte[first.length + second.length];
        System.arraycopy(first, 0, result, 0, first.length);
        System.arraycopy(second, 0, result, first.length, second.length);
        return result;
    }

    /**
     * Binary digits as a number: "01000101" gives 0x45.
     */
    public static int binaryToByte(String binary) {
        // The result is not cut to a byte: "100000000" gives 256.
        return Integer.parseInt(binary, 2);
    }

    /**
     * Eight binary digits as two upper-case hex digits: "00011000" gives "18".
     */
    public static String binaryToHex(String binary) {
        // %02X pads to two digits but never truncates, so nine or more significant bits give three
        // or more hex digits.
        return String.format("%02X", Integer.parseInt(binary, 2));
    }

    /**
     * Hex as binary, four digits per hex digit: "18" gives "00011000".
     */
    public static String hexToBinary(String hex) {
        StringBuilder sb = new StringBuilder(hex.length() * 4);
        for (int i = 0; i < hex.length(); i++) {
            // Each digit's bits are left-padded to four: digit 1 gives "1", which becomes "0001".
            String bits = Integer.toBinaryString(Character.digit(hex.charAt(i), 16));
            for (int j = bits.length(); j < 4; j++) {
                sb.append('0');
            }
            sb.append(bits);
        }
        return sb.toString();
    }
}
