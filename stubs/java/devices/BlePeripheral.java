// Stand-in for one BLE device (door reader / elevator controller) seen by the phone.
// Subclasses answer the bytes written to them; every write is kept in `received`.
package devices;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

public abstract class BlePeripheral {

    /** The phone side of a connection. */
    public interface Link {
        void onNotify(UUID service, UUID character, byte[] value);

        void onDisconnected();
    }

    private final String mac;
    private final String name;
    private int rssi;
    private boolean connectable = true;
    private Link link;
    public final List<byte[]> received = Collections.synchronizedList(new ArrayList<>());

    protected BlePeripheral(String mac, String name, int rssi) {
        this.mac = mac;
        this.name = name;
        this.rssi = rssi;
    }

    public String getMac() {
        return mac;
    }

    public String getName() {
        return name;
    }

    public int getRssi() {
        return rssi;
    }

    public abstract List<UUID> services();

    public synchronized boolean connect(Link link) {
        if (!connectable) {
            return false;
        }
        this.link = link;
        onConnected();
        return true;
    }

    public synchronized boolean isConnected() {
        return link != null;
    }

    /** Disconnect asked by the phone. */
    public synchronized void disconnect() {
        link = null;
    }

    /** The device drops the link itself. */
    synchronized void dropLink() {
        Link l = link;
        link = null;
        if (l != null) {
            l.onDisconnected();
        }
    }

    public final void write(UUID service, UUID character, byte[] value) {
        received.add(value.clone());
        onWrite(service, character, value);
    }

    /** Called after a phone connects; a device that speaks first sends here. */
    protected void onConnected() {
    }

    protected abstract void onWrite(UUID service, UUID character, byte[] value);

    protected void send(UUID service, UUID character, byte[] value) {
        Link l;
        synchronized (this) {
            l = link;
        }
        if (l != null) {
            l.onNotify(service, character, value);
        }
    }
}
