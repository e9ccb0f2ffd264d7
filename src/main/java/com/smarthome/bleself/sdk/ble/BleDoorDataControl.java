/*
 * Builds command frames for the BLE door controller and hands them over for sending. Each public
 * send_Comm_* method packs a payload, starting with the BCD device number followed by
 * command-specific fields. It wraps the payload with getCanBytes into a checksummed frame and
 * passes a one-frame list to baseSend. baseSend fills a BleDataSendPacket with the command, the
 * fixed timeouts and the echo and disconnect flags, then gives it to BleDoorCtrlService along with
 * the caller's callback. If framing fails or an exception is thrown, nothing is sent and the
 * callback is not called from this class.
 */
package com.smarthome.bleself.sdk.ble;

import android.content.Context;
import android.util.Log;

import com.smarthome.bleself.sdk.IBluetoothApiInterface;

import java.util.ArrayList;
import java.util.Calendar;

public class BleDoorDataControl {
	private BleDoorCtrlService service; 
	private final int IsTimeOut = 3000;//数据发送超时时间
	private final int NextEchoTimeOut = 500; //应答后的下一次发送等待应答超时时间
	public BleDoorDataControl(Context context) {
		service = new BleDoorCtrlService(context);
	}
	
	/**
	 * The State argument is stored as the packet type, while the packet state is always set to 1;
	 * every sender here passes State 0. NextEchoTimeOut is used for both next-echo settings.
	 */
	private void baseSend(String deviceName,String address,ArrayList<byte[]> sendDatas,
			byte Command,int State,boolean isNeedEcho, boolean isNeedDiscon,
			IBluetoothApiInterface.IBluetoothApiCallback<Object> callback){
		BleDataSendPacket dataPacket=new BleDataSendPacket();
		dataPacket.setSendList(sendDatas);
		dataPacket.setCommand(Command);
		dataPacket.setType(State);
		dataPacket.setIsTimeOut(IsTimeOut);
		dataPacket.setState(1);
		dataPacket.setIsEcho(isNeedEcho);
		dataPacket.setIsDiscon(isNeedDiscon);
		dataPacket.setNextEchoTimeOut(NextEchoTimeOut);
		dataPacket.setNextIsEchoTimeOut(NextEchoTimeOut);
		
		service.sendData(deviceName, address, dataPacket, callback);
	}

	
	/**
	 * Sums rather than xors: it adds the bytes from index 1 up to, but not including, the last
	 * slot, which skips the 0xaa start byte and the checksum itself, then keeps the low 8 bits.
	 * Signed bytes leave those low bits unchanged. Example: aa 04 00 16 01 gives 4+0+22+1 = 27, so
	 * 0x1B.
	 */
	private byte getCalcVerify(byte[] iValue) {
		byte bResult = (byte) 0x00;
		int xorTemp = 0;
		int i = 1;
		for (i = 1; i < iValue.length - 1; i++) {
			xorTemp += iValue[i];
		}
		bResult = (byte) (xorTemp & 0x000000ff);
		return bResult;
	}
	
	/**
	 * Layout: 0xaa, length, frameType, Command, content, checksum. Null content gives a 5-byte
	 * frame. Content over 15 bytes would exceed the 20-byte limit, so null is returned and the
	 * callers skip sending.
	 */
	private byte[] getCanBytes(int frameType,byte Command,byte[] content) {
		byte[] bResult = null;
		try {
			int len = 0;
			if (content == null) {
				len = 5;
			} else {
				len = content.length + 4 + 1;
			}
			if (len <= 20) {
				bResult = new byte[len];
				bResult[0] = (byte) 0xaa;
				// Counts frame type, command, content and checksum; BleDoorDataAnaly subtracts 3
				// from this to get the payload size.
				bResult[1] = (byte) (bResult.length - 2);
				bResult[2] = (byte)frameType;
				bResult[3] = Command;
				if(content!=null) {
					System.arraycopy(content, 0, bResult, 4, content.length);
				}
				// Must come after the content copy, because the checksum covers the content.
				bResult[bResult.length - 1] = getCalcVerify(bResult);
			} else {
				bResult = null;
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			bResult = null;
		}
		
		return bResult;
	}
	
	/**
	 * Packs 0 to 99 as BCD with tens in the high nibble, so 25 gives 0x25. For larger values only
	 * the low four bits of Val/10 survive, so 123 gives 0xC3.
	 */
	private int intToBCD(int Val) {
		int iResult = 0;
		int iTemp = 0;
		iTemp = (Val / 10) << 4;
		iTemp = iTemp & 0x000000f0;
		
		iResult = (Val % 10) & 0x0000000f;
		iResult = iResult | iTemp;
		
		return iResult;
	}
	
	/**
	 * Formats the id as four decimal digits and BCD-packs each pair, first pair into byte 0: 1234
	 * gives {0x12, 0x34} and 7 gives {0x00, 0x07}.
	 */
	private byte[] getUserIdToBytes(short iValue) {
		byte[] bResult = null;
		String temp = String.format("%04d", iValue);
		String l = temp.substring(0, 2);
		String h = temp.substring(2, 4);
		int iResult = intToBCD(Integer.valueOf(l));
		byte bl = (byte) iResult;
		iResult = intToBCD(Integer.valueOf(h));
		byte bh = (byte) iResult;
		bResult = new byte[2];
		bResult[0] = bl;
		bResult[1] = bh;
		
		return bResult;
	}
	
	/**
	 * DevNo is treated as unsigned before packing, so 12 becomes 0x12; the initial 0x01 is always
	 * overwritten.
	 */
	private byte getDevNoToBytes(byte DevNo) {
	    byte bResult = 0x01;
	    bResult = (byte) intToBCD(DevNo & 0x000000FF);
	    return bResult;
	}
	
	private byte[] shortToByte(short iValue) {
		byte[] bResult = null;
		byte b0, b1 = 0x00;
		b0 = (byte) ((iValue >> 8) & 0x00FF);
		b1 = (byte) (iValue & 0x00FF);
		bResult = new byte[2];
		bResult[0] = b0;
		bResult[1] = b1;
		
		return bResult;
	}
	//请求锁信息
	public void send_Comm_QryLockInfo(String deviceName,String address,byte DevNo,boolean isNeedEcho, boolean isNeedDiscon,
			IBluetoothApiInterface.IBluetoothApiCallback<Object> callback) {
		try {
			ArrayList<byte[]> sendList = new ArrayList<byte[]>();
			// Frame type 0, command 22, payload is only the device number, giving a 6-byte frame.
			byte[] send = getCanBytes(0, 
					(byte) 22,new byte[]{getDevNoToBytes(DevNo)});
			if (send != null) {
				sendList.add(send);
				baseSend(deviceName,address,sendList,(byte) 22, 
					0, 
					isNeedEcho, isNeedDiscon,callback);
			}
		} catch (Exception ex) {}
	}
	//复位
	public void send_Comm_Reset(String deviceName,String address,byte DevNo,boolean isNeedEcho, boolean isNeedDiscon,
			IBluetoothApiInterface.IBluetoothApiCallback<Object> callback) {
		try {
			ArrayList<byte[]> sendList = new ArrayList<byte[]>();
			byte[] send = getCanBytes(0, 
					(byte) 36,new byte[]{getDevNoToBytes(DevNo)});
			
			if (send != null) {
				sendList.add(send);
				baseSend(deviceName,address,sendList,(byte) 36, 
						0, 
						isNeedEcho, isNeedDiscon,callback);
			}
		} catch (Exception ex) {}
	}

	public void send_Comm_SetActionDur(String deviceName,String address,byte DevNo,byte Duration,boolean isNeedEcho, boolean isNeedDiscon,
			IBluetoothApiInterface.IBluetoothApiCallback<Object> callback) {
		try {
			ArrayList<byte[]> sendList = new ArrayList<byte[]>();
			byte[] content = new byte[2];
			content[0] = getDevNoToBytes(DevNo);
			// Duration is sent as a raw byte, not BCD.
			content[1] = Duration;
						
			byte[] send = getCanBytes(0, 
					(byte) 39,content);
			if (send != null) {
				sendList.add(send);
				baseSend(deviceName,address,sendList,(byte) 39, 
						0, 
						isNeedEcho, isNeedDiscon,callback);
			}
		} catch (Exception ex) {}
	}
	//设置密码
	public void send_Comm_SetUersPin(String deviceName,String address,byte DevNo,String UsersPin,boolean isNeedEcho, boolean isNeedDiscon,
			IBluetoothApiInterface.IBluetoothApiCallback<Object> callback) {
		try {
			ArrayList<byte[]> sendList = new ArrayList<byte[]>();
			// The device number plus an 8-byte PIN field. A shorter PIN leaves zero padding. A PIN
			// longer than 8 bytes makes arraycopy throw, the exception is swallowed, and nothing
			// is sent.
			int len = 8 + 1;
			byte[] content = new byte[len];
			content[0] = getDevNoToBytes(DevNo);
			byte[] temp = UsersPin.getBytes();
			System.arraycopy(temp, 0, content, 1, temp.length);
			
			byte[] send = getCanBytes(0, 
					(byte) 35,content);
			if (send != null) {
				sendList.add(send);
				baseSend(deviceName,address,sendList,(byte) 35, 
						0, 
						isNeedEcho, isNeedDiscon,callback);
			}
			
		} catch (Exception ex) {}
	}
	
	/**
	 * Six BCD bytes taken from the current local time: year minus 2000, month, day, 24-hour hour,
	 * minute, second. Calendar months count from 0, hence the +1.
	 */
	private byte[] getDateTime() {
		byte[] bResult = null;
		bResult = new byte[6];
		int iResult = 0;
		
		Calendar cal = Calendar.getInstance();
		iResult = intToBCD(cal.get(Calendar.YEAR) - 2000); 
		bResult[0] = (byte) iResult;
		iResult = intToBCD(cal.get(Calendar.MONTH) + 1);   
		bResult[1] = (byte) iResult;
		iResult = intToBCD(cal.get(Calendar.DAY_OF_MONTH));
		bResult[2] = (byte) iResult;
		iResult = intToBCD(cal.get(Calendar.HOUR_OF_DAY)); 
		bResult[3] = (byte) iResult;
		iResult = intToBCD(cal.get(Calendar.MINUTE));      
		bResult[4] = (byte) iResult;
		iResult = intToBCD(cal.get(Calendar.SECOND));      
		bResult[5] = (byte) iResult;
		
		return bResult;
	}
	
	//开锁，发送内容：设备号、UserId(BCD两字节)、动作、日期时间
	public void send_Comm_Unlock(String deviceName,String address,byte DevNo,short UserId,byte Action,boolean isNeedEcho, boolean isNeedDiscon,
			IBluetoothApiInterface.IBluetoothApiCallback<Object> callback) {
		try {
			ArrayList<byte[]> sendList = new ArrayList<byte[]>();
			// Device number (1), user id (2), Action (1) and date-time (6) give a 10-byte payload
			// and a 15-byte frame.
			int len = 1+ 2 + 1 + 6;
			byte[] content = new byte[len];
			content[0] = getDevNoToBytes(DevNo);
			byte[] temp = getUserIdToBytes(UserId);
			System.arraycopy(temp, 0, content, 1, temp.length);
			content[3] = Action;
			temp = getDateTime();
			System.arraycopy(temp, 0, content, 1 + 3, temp.length);
			
			byte[] send = getCanBytes(0, 
					(byte) 1,content);
			if (send != null) {
				sendList.add(send);
				baseSend(deviceName,address,sendList,(byte) 1, 
						0, 
						isNeedEcho, isNeedDiscon,callback);
			}
		} catch (Exception ex) {
			Log.e("==========开锁","e="+ex);
		}
	}
}
