package app.common;

/**
 * Hex/byte helpers for the BLE frames ("4B54" + body + checksum + "FE" and the broadcast keys).
 * Hex output is lower case without separators; callers upper-case it where the frame needs it.
 */
public class ProtocolUtil {

    public static String toHexString(byte[] bytes) {
        return bytesToHex(bytes);
    }

    public static String bytesToHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format("%02x", b & 0xFF));
        }
        return sb.toString();
    }

    public static byte[] hexToBytes(String hex) {
        String s = hex.replace(" ", "").replace(":", "");
        byte[] out = new byte[s.length() / 2];
        for (int i = 0; i < out.length; i++) {
            out[i] = (byte) Integer.parseInt(s.substring(i * 2, i * 2 + 2), 16);
        }
        return out;
    }

    public static byte[] hexStringToBytes(String hex) {
        return hexToBytes(hex);
    }

    public static byte[] toBytes(String hex) {
        return hexToBytes(hex);
    }

    public static int parseHex(String hex) {
        return Integer.parseInt(hex, 16);
    }

    /** Sum of the body bytes, low byte, as two hex digits. */
    public static String checksum(String hex) {
        int sum = 0;
        for (byte b : hexToBytes(hex)) {
            sum += b & 0xFF;
        }
        return String.format("%02x", sum & 0xFF);
    }

    public static String checkSum(String hex) {
        return checksum(hex);
    }

    public static String calcChecksum(String hex) {
        return checksum(hex);
    }

    /** XOR of the bytes (BCC) as two upper-case hex digits. */
    public static String getHexBcc(String hex) {
        int bcc = 0;
        for (byte b : hexToBytes(hex)) {
            bcc ^= b & 0xFF;
        }
        return String.format("%02X", bcc);
    }

    public static byte[] concat(byte[] a, byte[] b) {
        byte[] out = new byte[a.length + b.length];
        System.arraycopy(a, 0, out, 0, a.length);
        System.arraycopy(b, 0, out, a.length, b.length);
        return out;
    }

    public static int binaryToByte(String binary) {
        return Integer.parseInt(binary, 2) & 0xFF;
    }

    public static String binaryToHex(String binary) {
        return String.format("%02X", Integer.parseInt(binary, 2));
    }

    /** Each hex digit as four binary digits, e.g. "18" gives "00011000". */
    public static String hexToBinary(String hex) {
        StringBuilder sb = new StringBuilder();
        for (char c : hex.toCharArray()) {
            String bits = Integer.toBinaryString(Character.digit(c, 16));
            sb.append("0000".substring(bits.length())).append(bits);
        }
        return sb.toString();
    }
}
