// Stand-in for a 米粒 door lock driven through the smarthome lock SDK (MT serial BLE). On connect
// it sends a login challenge (frame AA len 00 13 + 8 TEA-encrypted bytes + sum); the phone answers
// "AT+PWD[...]" computed with the lock's pin, the lock answers "OK+PWD:Y" or "OK+PWD:N", then it
// answers each command frame (AA len type cmd data sum) with cmd | 0x80. An unlock (cmd 1) opens.
package devices;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

public class MiliLock extends BlePeripheral {
    public static final UUID SERVICE = UUID.fromString("0000ffe0-0000-1000-8000-00805f9b34fb");
    private static final int DELTA = 0x9E3779B9;

    private final String pin;
    private final byte[] challenge = {0x31, 'M', 'L', 'K', '0', '0', '1', 0x5A};
    private boolean loggedIn;
    public int opened;

    public MiliLock(String mac, String name, int rssi, String pin) {
        super(mac, name, rssi);
        this.pin = pin;
    }

    @Override
    public List<UUID> services() {
        return Arrays.asList(SERVICE);
    }

    @Override
    protected void onConnected() {
        loggedIn = false;
        byte[] enc = encrypt(challenge, key());
        byte[] frame = new byte[13];
        frame[0] = (byte) 0xAA;
        frame[1] = (byte) (frame.length - 2);
        frame[2] = 0;
        frame[3] = 19;
        System.arraycopy(enc, 0, frame, 4, 8);
        frame[12] = check(frame);
        new Thread(() -> send(SERVICE, SERVICE, frame)).start();
    }

    @Override
    protected void onWrite(UUID service, UUID character, byte[] value) {
        String text = new String(value, StandardCharsets.US_ASCII);
        if (text.startsWith("AT+PWD[")) {
            loggedIn = text.equals("AT+PWD[" + expectedPassword() + "]");
            send(service, character, (loggedIn ? "OK+PWD:Y" : "OK+PWD:N").getBytes(StandardCharsets.US_ASCII));
        } else if (loggedIn && value.length >= 5 && (value[0] & 0xFF) == 0xAA && check(value) == value[value.length - 1]) {
            byte cmd = value[3];
            if (cmd == 1) {
                opened++;
            }
            byte[] reply = {(byte) 0xAA, 4, 0, (byte) (cmd | 0x80), (byte) 0x80, 0};
            reply[5] = check(reply);
            send(service, character, reply);
        }
    }

    /** The login text the phone must send: 6 challenge characters and the sum over pin + challenge. */
    private String expectedPassword() {
        int sum = 0;
        byte[] p = pin.getBytes(StandardCharsets.US_ASCII);
        for (int i = 0; i < 8; i++) {
            sum += p[i] + challenge[i];
        }
        return new String(challenge, 1, 6, StandardCharsets.US_ASCII) + String.format(Locale.ROOT, "%02X", sum & 0xFF);
    }

    /** 16-byte key: pin[0..4] "KEY-" pin[4..8] "PART". */
    private byte[] key() {
        byte[] p = pin.getBytes(StandardCharsets.US_ASCII);
        byte[] v = "KEY-PART".getBytes(StandardCharsets.US_ASCII);
        byte[] k = new byte[16];
        System.arraycopy(p, 0, k, 0, 4);
        System.arraycopy(v, 0, k, 4, 4);
        System.arraycopy(p, 4, k, 8, 4);
        System.arraycopy(v, 4, k, 12, 4);
        return k;
    }

    private static byte check(byte[] frame) {
        int sum = 0;
        for (int i = 1; i < frame.length - 1; i++) {
            sum += frame[i];
        }
        return (byte) (sum & 0xFF);
    }

    /** TEA, 32 rounds, big-endian words (the lock's side of BleSecurityTEA.decrypt). */
    private static byte[] encrypt(byte[] block, byte[] key) {
        int v0 = word(block, 0), v1 = word(block, 4);
        int k0 = word(key, 0), k1 = word(key, 4), k2 = word(key, 8), k3 = word(key, 12);
        int sum = 0;
        for (int i = 0; i < 32; i++) {
            sum += DELTA;
            v0 += ((v1 << 4) + k0) ^ (v1 + sum) ^ ((v1 >>> 5) + k1);
            v1 += ((v0 << 4) + k2) ^ (v0 + sum) ^ ((v0 >>> 5) + k3);
        }
        byte[] out = new byte[8];
        for (int i = 0; i < 4; i++) {
            out[i] = (byte) (v0 >>> (24 - 8 * i));
            out[4 + i] = (byte) (v1 >>> (24 - 8 * i));
        }
        return out;
    }

    private static int word(byte[] b, int o) {
        return ((b[o] & 0xFF) << 24) | ((b[o + 1] & 0xFF) << 16) | ((b[o + 2] & 0xFF) << 8) | (b[o + 3] & 0xFF);
    }
}
