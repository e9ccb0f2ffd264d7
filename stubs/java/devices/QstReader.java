// Stand-in for a QST door reader used by the offline SDK: it opens when the frame
// (0x08 + "AppDigest|DevDigest") carries its own digests, answering {0x08, 0} or {0x08, 1}.
package devices;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

public class QstReader extends BlePeripheral {
    public static final UUID SERVICE = UUID.fromString("0000fff0-0000-1000-8000-00805f9b34fb");
    public final String appDigest;
    public final String devDigest;
    public int opened;

    public QstReader(String mac, String name, int rssi, String appDigest, String devDigest) {
        super(mac, name, rssi);
        this.appDigest = appDigest;
        this.devDigest = devDigest;
    }

    @Override
    public List<UUID> services() {
        return Arrays.asList(SERVICE);
    }

    @Override
    protected void onWrite(UUID service, UUID character, byte[] value) {
        if (value.length == 0 || value[0] != 0x08) {
            return;
        }
        String digests = new String(value, 1, value.length - 1, StandardCharsets.UTF_8);
        boolean ok = digests.equals(appDigest + "|" + devDigest);
        if (ok) {
            opened++;
        }
        send(service, character, new byte[]{0x08, (byte) (ok ? 0 : 1)});
    }
}
