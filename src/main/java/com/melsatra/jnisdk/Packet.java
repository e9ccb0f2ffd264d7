/*
 * Builds the byte arrays of tunnel commands.
 */
package com.melsatra.jnisdk;

/**
 * Commands sent to a device through the account's tunnel. An unlock packet is the command byte 0x01
 * followed by the two bytes of the seed (high byte first).
 */
public class Packet {
	public static final byte CMD_UNLOCK = 0x01;

	public byte[] packetUnlock() {
		return packetUnlock((short) 0);
	}

	public byte[] packetUnlock(short seed) {
		// E.g. seed 0x1234 gives {0x01, 0x12, 0x34}; the no-seed form gives {0x01, 0x00, 0x00}.
		return new byte[]{CMD_UNLOCK, (byte) (seed >> 8), (byte) seed};
	}
}
