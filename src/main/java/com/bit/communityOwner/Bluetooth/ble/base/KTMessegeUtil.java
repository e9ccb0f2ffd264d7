/*
 * Builds the hex-string and byte-array messages that the app broadcasts or writes over Bluetooth
 * to an elevator controller: online and offline broadcasts, floor calls, a time refresh, and
 * online and offline command frames. Key numbers are read from shared preferences under
 * "UserKeyNO" or "OutLineKeyNO", so they must be stored before these methods are called. Each
 * frame joins a fixed header, the key or payload, and a check value from either getBCC or
 * ProtocolUtil.getHexBcc. getCheckTime supplies the yyMMddHHmm timestamp used by the time-refresh
 * and offline frames. All methods are static and keep no state between calls.
 */
package com.bit.communityOwner.Bluetooth.ble.base;

import android.util.Log;

import com.bit.communityOwner.model.bean.BleDeviceBean;
import com.bit.communityOwner.model.bean.RoomBean;
import com.bit.lib.util.BitLogUtil;
import com.bit.lib.util.SPUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import app.common.ProtocolUtil;

public class KTMessegeUtil {
    private  static  final  String TAG = "KTMessegeUtil";
    public KTMessegeUtil() {
    }
    /**
     * 生成电控帧校验BCC
     *
     * @param data data为待检测数据
     * @return 校验结果 异或校验
     */
    public static String getBCC(byte[] data) {
        // A one-element byte array serves as the XOR accumulator, so the result wraps within one
        // byte; for example {0x12, 0x34} gives 0x26 and returns "26", and an empty array returns
        // "00".
        byte[] bcc = new byte[1];
        for (int i = 0; i < data.length; i++) {
            bcc[0] ^= data[i];
        }
        // Masking with 0xff stops sign extension, so a byte of 0x80 becomes "80" rather than
        // "ffffff80".
        String st = Integer.toHexString(bcc[0] & 0xff);
        // Pads to two hex digits, so 0x0A becomes "a", then "0a", and is returned as "0A".
        if( st.length() == 1){
            st = "0" + st;
        }
        st = "" + st.toUpperCase();
        return st;
    }
    /**
     * 在线广播
     */
    public static  String  getOnlineBroadMessage(){
        String keyNo = SPUtils.getInstance().getString("UserKeyNO");
        StringBuffer sbMac = new StringBuffer(keyNo);
        // The check covers only "0B" plus the key; the leading 4B54 header and the trailing "FE"
        // are outside it.
        String kyNo = ProtocolUtil.getHexBcc("0B" + sbMac.toString());
        String tempMsg = "4B540B" + sbMac.toString()+kyNo.toUpperCase()+"FE";
        BitLogUtil.e("在线广播==》",tempMsg);
        return tempMsg;
    }
    /**
     * 离线广播
     */
    public static  String  getOutlineBroadMessage(){
        // The offline broadcast is the stored key returned unchanged, with no header or check
        // added here.
        String keyNo = SPUtils.getInstance().getString("OutLineKeyNO");
        StringBuffer sbMac = new StringBuffer(keyNo);
        String kyNo = sbMac.toString();
        BitLogUtil.e("离线广播==》",kyNo);
        return kyNo;
    }
    /**
     * 刷时间 广播
     */
    public static  String  getOutlineFlushTimeMessage(){
        // The ten-digit timestamp is passed to hexToBytes as a hex string, and getBCC XORs those
        // bytes, so the check covers the time only and not the 4B550B07 prefix.
        String time = getCheckTime();
        byte[] bcc = ProtocolUtil.hexToBytes(time);
        String strHex = getBCC(bcc);
        String resultMessgae = "4B550B07" + time + strHex+"07";
        BitLogUtil.d(TAG, "ToastAdevertiseDelay: 刷时间 指令：" +   resultMessgae);
        return resultMessgae;
    }
    /**
     * 当前日期
     */
    public static  String  getCheckTime(){
            //设置需要格式化的日期对象
            Date nowDate =new Date();
            //格式化后的日期
            String formatDate="";
            //格式化
            SimpleDateFormat fdf=new SimpleDateFormat("yyMMddHHmm");
            // The pattern gives ten characters, two digits each for year, month, day, hour and
            // minute, in the device's default time zone.
            formatDate=fdf.format(nowDate);
            return  formatDate;
    }
    /**
     * 点击广播
     * @param floor 电梯层
     * @param direct 方向
     * @param ischangeLoudi 是否更改电梯
     */
    public static  String  getRadioCalledLadder(int floor,boolean direct,boolean ischangeLoudi){
        // The floor must fit the six low bits of the floor byte, so it is clamped to 1..63; 70
        // becomes 63 and 0 becomes 1.
        if (floor > 63){
            floor = 63;
        }else if (floor < 1){
            floor = 1;
        }
        String keyNo = SPUtils.getInstance().getString("UserKeyNO");
        StringBuffer sbMac = new StringBuffer(keyNo);
        StringBuilder floorIndex = new StringBuilder(Integer.toBinaryString(floor));

        // Left-pads the binary floor to six digits, so floor 5 becomes "101" and then "000101".
        int myIndex = 6;
        if (floorIndex.length() < myIndex){
            for (int i = floorIndex.length(); i < myIndex; i++) {
                floorIndex.insert(0,"0");
            }
        }
        String d_1 = direct ? "1" : "0";
        String d_2 = ischangeLoudi ? "1" : "0";
        // Inserting direct first and ischangeLoudi second puts ischangeLoudi in the top bit; floor
        // 5 with direct true and ischangeLoudi false gives "01000101", which is 0x45.
        floorIndex.insert(0,d_1);
        floorIndex.insert(0,d_2);
        int floorMessage = ProtocolUtil.binaryToByte(floorIndex.toString());

        byte[] bytes = {(byte) floorMessage};

        String floorMes = ProtocolUtil.bytesToHex(bytes);
        // The floor byte is appended to the key, so both the check and the message include it.
        sbMac.append(floorMes);
        String bCCByte = "0B";
        bCCByte = bCCByte+sbMac.toString();
        String kyNo = ProtocolUtil.getHexBcc(bCCByte);
        String tempMsg ="";
            // Unlike getOnlineBroadMessage, this message ends at the check value with no "FE".
            tempMsg = "4B540B" + sbMac.toString()+kyNo.toUpperCase();
        Log.e("bleMessage","message="+tempMsg+"/floor="+floor);
        return  tempMsg;
    }
    /**
     * 离线点击广播
     * @param floor 电梯层
     * @param direct 方向
     * @param ischangeLoudi 是否更改电梯
     */
    public static  String  getOutlineRadioCalledLadder(int floor,boolean direct,boolean ischangeLoudi){
        // Same 1..63 clamp as the online floor call, for the same six-bit field.
        if (floor > 63){
            floor = 63;
        }else if (floor < 1){
            floor = 1;
        }
        String keyNo = SPUtils.getInstance().getString("OutLineKeyNO");
        StringBuffer sbMac = new StringBuffer(keyNo);
        StringBuilder floorIndex = new StringBuilder(Integer.toBinaryString(floor));

        int myIndex = 6;
        if (floorIndex.length() < myIndex){
            for (int i = floorIndex.length(); i < myIndex; i++) {
                floorIndex.insert(0,"0");
            }
        }

        String d_1 = direct ? "1" : "0";
        String d_2 = ischangeLoudi ? "1" : "0";
        floorIndex.insert(0,d_1);
        floorIndex.insert(0,d_2);
        int floorMessage = ProtocolUtil.binaryToByte(floorIndex.toString());

        byte[] bytes = {(byte) floorMessage};

        String floorMes = ProtocolUtil.bytesToHex(bytes);

        String tempMsg ="";
        // Only the first 18 characters of the offline key are used; a shorter stored key yields an
        // empty string. The check is computed from the seventh character onward, so the first six
        // characters are outside it.
        if(sbMac.length()>=18){
            String czResult= sbMac.substring(0,18);
            tempMsg = czResult+floorMes;
            String kyNo = ProtocolUtil.getHexBcc(tempMsg.substring(6));
            tempMsg +=kyNo;
            BitLogUtil.e("楼层离线广播==》",tempMsg);
        }
        return  tempMsg;
    }

    /**
     * 创建联网通信报文
     *
     * @param deviceID 蓝牙设备
     */
    public static byte[] makeOnlineCommand(BleDeviceBean deviceID) {
        // Colons are stripped, so "AA:BB:CC" becomes "AABBCC" before it is converted to bytes.
        String keyNo = SPUtils.getInstance().getString("UserKeyNO");
        StringBuffer sbMac = null;
        if(keyNo.contains(":")) {
            String[] split = keyNo.split(":");
            sbMac = new StringBuffer();
            for (int i = 0; i < split.length; i++) {
                sbMac.append(split[i]);
            }
        }else {
            sbMac = new StringBuffer(keyNo);
        }
        BitLogUtil.d(TAG,"KeyNo()=="+sbMac.toString());

        String bCCByte = "0A";
        bCCByte = bCCByte+sbMac.toString();
        String kyNo = ProtocolUtil.getHexBcc(bCCByte);

        // 组装数据
        byte[] heaaer1 = "K".getBytes();
        byte[] heaaer2 = "T".getBytes();
        byte[] body1 = ProtocolUtil.hexStringToBytes("0A"+sbMac.toString());
        byte[] body2 = ProtocolUtil.hexStringToBytes(kyNo);
        byte[] bodyEND = {(byte) 0xFE};
        // Final layout: 'K', 'T', 0x0A, key bytes, check bytes, 0xFE; the check covers only 0x0A
        // and the key.
        byte[] resultByte1 = ProtocolUtil.concat(heaaer1,heaaer2);
        byte[] resultpByte2 = ProtocolUtil.concat(resultByte1,body1);
        byte[] resultByte3 = ProtocolUtil.concat(body2,bodyEND);
        byte[] resultByte4 = ProtocolUtil.concat(resultpByte2,resultByte3);
        return resultByte4;
    }

    /**
     * 创建离线通信报文
     * @param rooms 房间列表
     */
    public static  byte[] makeOutlineCommand(List<RoomBean> rooms){
        // A 48-bit bitmap with one bit per room; each room number is the digits after position 12
        // of its location code, and OR-ing means a repeated room sets its bit only once.
        long longNum = 0;

        for (RoomBean rb :rooms
             ) {
            String lantCode = rb.getLocationCode();
            int serpencode =  Integer.parseInt(lantCode.substring(12));
            long serpen =0;
            long numberS = 0;
            long divisor = 1;
            // Numbers 1..8 land on bits 40..47, 9..16 on bits 32..39, and so on down to 41..48 on
            // bits 0..7. For example, 1 gives shift 40, 8 gives shift 47 via the remainder-zero
            // branch, and 9 gives shift 32.
            int result=serpencode/8;
            int remainder = serpencode%8;
            if (remainder ==0){
                result = result-1;
                divisor = divisor<<(48-result*8-1);

                serpen = divisor ;
                numberS = longNum|serpen;
            }else{
                result = result +1;
                remainder = remainder -1;
                divisor = divisor<<(48-result*8+remainder);
                serpen = divisor;
                numberS = longNum|serpen;
            }
            longNum = numberS;
        }
        // The header fields come from the first room only, so the list must not be empty, and each
        // code must have at least 12 digits before the room part.
        String lantCode =  rooms.get(0).getLocationCode();
        String ladderStr = lantCode.substring(0,5); //前5位 梯控器

        String dengjiContent = lantCode.substring(5, 7);//登记内容
        String louceng =lantCode.substring(7,9);//楼层
        String kongyu =lantCode.substring(9,12);//空余
        int ladderInt = Integer.parseInt(ladderStr);
        int dengjiContentInt = Integer.parseInt(dengjiContent);
        int loucengInt = Integer.parseInt(louceng);
        int kongyuInt = Integer.parseInt(kongyu);
        // The field values are packed as kongyu in the low bits, dengji at bit 8 and louceng at
        // bit 12, then XORed with the five-digit ladder number.
        int key2 = ladderInt ^ ( (kongyuInt) | (dengjiContentInt << 8) | (loucengInt << 12) );
        // Padded to at least four hex digits; a result above 0xFFFF prints more.
        String key2Str= String.format("%04x",key2).toUpperCase();
        String checkTime = KTMessegeUtil.getCheckTime();

        // Twelve hex digits hold exactly the 48 bitmap bits.
        String serpenStr = String.format("%012x",longNum);

        String bCCByte =checkTime+serpenStr ;
        String kyNo = KTMessegeUtil.getBCC(ProtocolUtil.hexToBytes(bCCByte));

        String tempMsg ="";

        // Layout: 4B55, 12, 08, key2, the ten-digit time, the twelve-digit bitmap, then getBCC
        // over the time and bitmap only.
        tempMsg = "4B55" + "12" + "08"+key2Str + bCCByte+kyNo;

        // 组装数据
        BitLogUtil.d(TAG, "makeOutlineCommand: "+tempMsg);
        byte[] resultpByte2 = ProtocolUtil.hexToBytes(tempMsg);

        return resultpByte2;
    }

}
