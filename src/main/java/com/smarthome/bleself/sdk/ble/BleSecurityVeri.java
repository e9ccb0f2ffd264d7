/*
 * Derives a login string from an encrypted challenge sent by the lock. Trans_SecValid stores the
 * caller's PIN in the pin field and decrypts 8 bytes of the frame with BleSecurityTEA, using a key
 * interleaved from the PIN and a fixed string. getLoginPwd then reads the stored PIN again to
 * build the result, so the field must be set before it runs.
 */
package com.smarthome.bleself.sdk.ble;

import android.util.Log;

public class BleSecurityVeri {

	private String pin = "00000000";

    private String bytesToHexString(byte[] bytes) {  
        StringBuffer sb = new StringBuffer(bytes.length);  
        String sTemp;  
        for (int i = 0; i < bytes.length; i++) {
            sTemp = Integer.toHexString(0xFF & bytes[i]);  
            if (sTemp.length() < 2)  
            	sb.append(0);  
            sb.append(sTemp.toUpperCase());  
        }  
        return sb.toString();  
    }

    /**
     * Result is decrypted bytes 1 to 6 as text, followed by two uppercase hex digits of a one-byte
     * sum over the 8 PIN bytes and all 8 decrypted bytes.
     */
    private String getLoginPwd(byte[] data) {
        String bResult = null;
        int len;
        byte[] mac = new byte[6];
        System.arraycopy(data, 1, mac, 0, mac.length);
        bResult = new String(mac);
        byte[] buffer = new byte[16];
        len = 8;
        System.arraycopy(BleSecurityVeri.this.pin.getBytes(), 0, buffer, 0, len);
        System.arraycopy(data, 0, buffer, len, len);
        buffer = getVerify(buffer);
        buffer = bytesToHexString(buffer).getBytes();
        bResult += new String(buffer); 
        return bResult;
    }

    /**
     * Interleaves 4-byte halves as pin[0..3], ver[0..3], pin[4..7], ver[4..7]. Both strings need
     * at least 8 bytes, or arraycopy throws and the caller returns an empty string.
     */
    private byte[] getPrivateKey(String pin, String ver) {
        byte[] bResult = null;
        bResult = new byte[16];
        byte[] pby = pin.getBytes();
        byte[] vby = ver.getBytes();
        int len = 4;
        System.arraycopy(pby, 0, bResult, 0, len);
        System.arraycopy(vby, 0, bResult, 4, len);
        System.arraycopy(pby, 4, bResult, 8, len);
        System.arraycopy(vby, 4, bResult, 12, len);
        return bResult;
    }

    private byte[] getVerify(byte[] buffer) {
        byte[] bResult = null;
        bResult = new byte[1];
        int vab = 0;
        for (int i = 0; i < buffer.length; i++) {
            vab += buffer[i];
        }
        bResult[0] = (byte) (vab & 255);
        return bResult;
    }

    public String Trans_SecValid(byte[] revData, String pin) {
        try {
            byte[] decodeData;
            this.pin = pin;
            
            decodeData = new byte[8];
            // The ciphertext is frame bytes 4 to 11, so revData needs at least 12 bytes.
            System.arraycopy(revData, 4, decodeData, 0, decodeData.length);
            
            BleSecurityTEA tea = new BleSecurityTEA();
            
            Log.i("===========Trans_SecValid==========","BleDoorCtrlConst.pin=******");

            byte[] key = this.getPrivateKey(BleSecurityVeri.this.pin,"KEY-PART");
            decodeData = tea.decrypt(decodeData, key);

            String res = getLoginPwd(decodeData);
            return res;
        } catch (Exception e) {
          Log.d("===========Trans_SecValid==========","Trans_SecValid");
          return "";
        }
    }
}
