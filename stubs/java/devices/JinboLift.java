// Stand-in for a Jinbo elevator controller. The phone writes a call-lift frame
// (E1 len 42 key[6] 00 sum E2) as upper-case hex text in 20-byte chunks; the controller answers
// "D101420101D2" when the key is authorized and "D101420100D2" when it is not.
package devices;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

public class JinboLift extends BlePeripheral {
    public static final UUID SERVICE = UUID.fromString("69400001-b5a3-f393-e0a9-e50e24dcca99");
    public static final UUID WRITE = UUID.fromString("69400002-b5a3-f393-e0a9-e50e24dcca99");
    public static final UUID NOTIFY = UUID.fromString("69400003-b5a3-f393-e0a9-e50e24dcca99");

    public final Set<String> authorizedKeys = new HashSet<>();
    public int calls;
    private final StringBuilder text = new StringBuilder();

    public JinboLift(String mac, String name, int rssi) {
        super(mac, name, rssi);
    }

    @Override
    public List<UUID> services() {
        return Arrays.asList(SERVICE);
    }

    @Override
    protected void onWrite(UUID service, UUID character, byte[] value) {
        if (!SERVICE.equals(service) || !WRITE.equals(character)) {
            return;
        }
        text.append(new String(value, StandardCharsets.US_ASCII));
        if (text.length() < 4) {
            return;
        }
        if (!text.substring(0, 2).equals("E1")) {
            text.setLength(0);
            return;
        }
        int total = (Integer.parseInt(text.substring(2, 4), 16) + 5) * 2;
        if (text.length() < total) {
            return;
        }
        String frame = text.substring(0, total);
        text.setLength(0);
        boolean ok = frame.startsWith("42", 4) && frame.endsWith("E2")
                && authorizedKeys.contains(frame.substring(6, 18));
        if (ok) {
            calls++;
        }
        send(SERVICE, NOTIFY, (ok ? "D101420101D2" : "D101420100D2").getBytes(StandardCharsets.US_ASCII));
    }
}
