package app.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import app.shop2.DateUtil;
import app.text.TextChecker;

/** Rules the fee, device-frame and moment screens rest on. */
public class FormatRulesTest {

    @Test
    public void amountsInCentsShowInYuanWithTwoDecimals() {
        assertEquals("100.00", MoneyUtils.format(10000));
        assertEquals("0.05", MoneyUtils.formatPrice(5));
        // a device version read as 0x0066 shows as 1.02
        assertEquals("1.02", MoneyUtils.format(ProtocolUtil.parseHex("0066")));
    }

    @Test
    public void frameChecksumsAndBitFields() {
        // sum of the body bytes, low byte: 0x0D + 0x01 + 0x02
        assertEquals("10", ProtocolUtil.checksum("0D0102"));
        assertEquals("74", ProtocolUtil.checksum("BA0000000000BA"));
        // block check: XOR of the bytes
        assertEquals("07", ProtocolUtil.getHexBcc("010204"));
        assertEquals("4b5406fe", ProtocolUtil.bytesToHex(new byte[]{0x4B, 0x54, 0x06, (byte) 0xFE}));
        assertEquals("00011000", ProtocolUtil.hexToBinary("18"));
        assertEquals("18", ProtocolUtil.binaryToHex("00011000"));
        assertEquals(0x45, ProtocolUtil.binaryToByte("01000101"));
    }

    @Test
    public void blankTextAndMissingTimes() {
        assertTrue(TextChecker.isBlank(null));
        assertTrue(TextChecker.isBlank("  "));
        assertFalse(TextChecker.isBlank("[]"));
        // "0" marks a moment without a time
        assertEquals("0", DateUtil.formatTime("0"));
        assertEquals("0", DateUtil.formatTime("null"));
        assertEquals("刚刚", DateUtil.formatTime("" + System.currentTimeMillis()));
        assertEquals("5分钟前", DateUtil.formatTime("" + (System.currentTimeMillis() - 5 * 60_000L - 1000)));
    }
}
