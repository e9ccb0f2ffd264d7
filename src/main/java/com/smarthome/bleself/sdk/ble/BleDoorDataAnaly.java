/*
 * Decodes reply frames from a Bluetooth door lock into result strings and passes them to a
 * callback. rev_Trans_Dis_Datas walks the received frames and cuts each payload out at byte 4,
 * using the length byte at index 1. Depending on the command byte the caller passes, it then
 * either maps the first payload byte's status bits to a four-digit code or builds a version string
 * from BCD bytes through BCDToInt. The callback fires once for each frame that has a payload and a
 * handled command, so one call can report several results.
 */
package com.smarthome.bleself.sdk.ble;

import com.smarthome.bleself.sdk.IBluetoothApiInterface;

import java.util.ArrayList;

/**
 * Holds no state, so one instance can decode any number of replies.
 */
public class BleDoorDataAnaly {

    /**
     * Reads two bytes at offset as a big-endian short, e.g. 0x12,0x34 gives 0x1234; masking with
     * 0xFF stops negative bytes from sign-extending into the high bits.
     */
    private short bytes2short(byte[] byte2, int offset) {
        short sResult = 0;

        // If fewer than two bytes remain from offset, the result stays 0 instead of reading past
        // the array.
        if (byte2.length - offset >= 2) {
            sResult = (short) (((byte2[offset] & 0xFF) << 8) | (byte2[offset + 1] & 0xFF));
        }

        return sResult;
    }

    /**
     * Returns true once every frame has been processed, and false for an empty list or on any
     * exception. Commands other than 1, 22, 35, 36 and 39 are walked through without calling the
     * callback.
     */
    public boolean rev_Trans_Dis_Datas(byte Command,ArrayList<byte[]> revData,
                                                IBluetoothApiInterface.IBluetoothApiCallback<Object> callback) {
        boolean bResult = false;
        try {
            if (revData.size() == 0) {
                bResult = false;
            } else {
                int index = 0;
                while (index < revData.size()) {
                    byte[] curData = revData.get(index);
                    // Byte 1 is a signed byte, so a length byte of 0x80 or more gives a negative
                    // len and the frame is skipped. For example, curData[1]=5 gives len 2, which
                    // covers payload bytes 4 and 5.
                    int len = curData[1] - 3;

                    if (len > 0) {
                        byte[] content = new byte[len];
                        // A frame shorter than 4+len makes arraycopy throw, which ends the whole
                        // loop through the catch below. Callbacks already fired for earlier frames
                        // stand.
                        System.arraycopy(curData, 4, content, 0, len);
                        // Default code; it survives only when bit 7 of the status byte is set and
                        // bits 3 to 0 are all set in such a way that bit 0 is the first one found,
                        // e.g. 0x81.
                        String temp = "1001";
                        switch (Command) {
                            case 1: //开锁

                                // Casting back to byte keeps the test exact, since 0x80 masked in
                                // a signed byte is -128 and not 0. With bit 7 clear, the highest
                                // set bit among 3, 2, 1 and 0 picks the code, and none set gives
                                // "1020"; e.g. 0x06 gives "2023".
                                if ((byte)(content[0] & 0x80) == 0x00) {
                                    if ((content[0] & 0x08) != 0) {
                                        temp = "2024";
                                    } else if ((content[0] & 0x04) != 0) {
                                        temp = "2023";
                                    } else if ((content[0] & 0x02) != 0) {
                                        temp = "1022";
                                    } else if ((byte)(content[0] & 0x01) == 1) {
                                        temp = "1021";
                                    } else {
                                        temp = "1020";
                                    }
                                } else if ((content[0] & 0x80) == 128) {
                                    if ((content[0] & 0x08) != 0) {
                                        temp = "1004";
                                    } else if ((content[0] & 0x04) != 0) {
                                        temp = "1003";
                                    } else if ((content[0] & 0x02) != 0) {
                                        temp = "1002";
                                    } else if ((byte)(content[0] & 0x01) != 1) {
                                        temp = "1000";
                                    }
                                } else {
                                    temp = "1020";
                                }
                                callback.onSuccess(temp);
                                break;

                            case 36: //复位
                
                                if ((byte)(content[0] & 0x80) == 0x00) {
                                    if ((content[0] & 0x08) != 0) {
                                        temp = "2024";
                                    } else if ((content[0] & 0x04) != 0) {
                                        temp = "2023";
                                    } else if ((content[0] & 0x02) != 0) {
                                        temp = "1022";
                                    } else if ((byte)(content[0] & 0x01) == 1) {
                                        temp = "1021";
                                    } else {
                                        temp = "1020";
                                    }
                                } else if ((content[0] & 0x80) == 128) {
                                    if ((content[0] & 0x08) != 0) {
                                        temp = "1004";
                                    } else if ((content[0] & 0x04) != 0) {
                                        temp = "1003";
                                    } else if ((content[0] & 0x02) != 0) {
                                        temp = "1002";
                                    } else if ((byte)(content[0] & 0x01) != 1) {
                                        temp = "1000";
                                    }
                                } else {
                                    temp = "1020";
                                }
                                callback.onSuccess(temp);
                                break;

                            case 22: //查询锁信息，返回版本号
                                // Payload bytes 2 to 5 are BCD pairs. For example
                                // 0x01,0x23,0x02,0x10 gives "v1.23-v2.10". The byte cast leaves
                                // valid BCD values up to 99 unchanged but would wrap any result
                                // above 127 to a negative number.
                                callback.onSuccess(
                                        "v" + (int)(byte) BCDToInt(
                                                content[2]) + "." + (int)(byte) BCDToInt(content[3])
                                                + "-v" + (int)(byte) BCDToInt(
                                                content[4]) + "." + (int)(byte) BCDToInt(content[5]));
                                break; 

                            case 39: //设置动作时长
                                
                                if ((byte)(content[0] & 0x80) == 0x00) {
                                    if ((content[0] & 0x08) != 0) {
                                        temp = "2024";
                                    } else if ((content[0] & 0x04) != 0) {
                                        temp = "2023";
                                    } else if ((content[0] & 0x02) != 0) {
                                        temp = "1022";
                                    } else if ((byte)(content[0] & 0x01) == 1) {
                                        temp = "1021";
                                    } else {
                                        temp = "1020";
                                    }
                                } else if ((content[0] & 0x80) == 128) {
                                    if ((content[0] & 0x08) != 0) {
                                        temp = "1004";
                                    } else if ((content[0] & 0x04) != 0) {
                                        temp = "1003";
                                    } else if ((content[0] & 0x02) != 0) {
                                        temp = "1002";
                                    } else if ((byte)(content[0] & 0x01) != 1) {
                                        temp = "1000";
                                    }
                                } else {
                                    temp = "1020";
                                }
                                callback.onSuccess(temp);
                                break;

                            case 35: //设置密码
                                
                                if ((byte)(content[0] & 0x80) == 0x00) {
                                    if ((content[0] & 0x08) != 0) {
                                        temp = "2024";
                                    } else if ((content[0] & 0x04) != 0) {
                                        temp = "2023";
                                    } else if ((content[0] & 0x02) != 0) {
                                        temp = "1022";
                                    } else if ((byte)(content[0] & 0x01) == 1) {
                                        temp = "1021";
                                    } else {
                                        temp = "1020";
                                    }
                                } else if ((content[0] & 0x80) == 128) {
                                    if ((content[0] & 0x08) != 0) {
                                        temp = "1004";
                                    } else if ((content[0] & 0x04) != 0) {
                                        temp = "1003";
                                    } else if ((content[0] & 0x02) != 0) {
                                        temp = "1002";
                                    } else if ((byte)(content[0] & 0x01) != 1) {
                                        temp = "1000";
                                    }
                                } else {
                                    temp = "1020";
                                }
                                callback.onSuccess(temp);

                                break;
                        }                    
                    }
                    index++;
                }
                // Reached only after every frame is handled without an exception, even if no frame
                // carried a payload.
                bResult = true;
            }
        } catch (Exception ex) {
            // Catches the out-of-range index from a short frame or a payload too short for the
            // version bytes; the caller sees only false.
            bResult = false;
        }
        return bResult;
    }

    
    private int BCDToInt(byte Val) {
        int result = 0;
        // High nibble times ten plus low nibble, e.g. 0x47 gives 47. The mask after the shift
        // discards sign-extended bits from negative bytes, and non-decimal nibbles are not
        // rejected, so 0x1A gives 20.
        result = ((Val >> 4) & 0x0f) * 10 + (Val & 0x0f);
        return result;
    }
}
