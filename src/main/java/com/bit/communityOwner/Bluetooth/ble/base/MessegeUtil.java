/*
 * Builds the commands sent to a lift or door controller, in two formats. The first is binary
 * frames: head byte, content length, command code, content, a one-byte sum of the content, and
 * foot byte; makeCommand assembles every frame. The second is text lines of the form
 * "$BODY*XX\r\n", where XX is the XOR of the body's characters. Hex-string payloads are also
 * produced and scrambled by XORing each middle byte with a 16-entry key table, starting at an
 * index taken from the payload's own checksum. The only shared state is the static key tables, the
 * SecureRandom and the mutable head and foot bytes.
 */
package com.bit.communityOwner.Bluetooth.ble.base;

import com.bit.lib.util.BitLogUtil;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class MessegeUtil {
	/**
	 * Single-space separator used to split floor lists and date fields, and to strip spaces from
	 * hex text.
	 */
	private static final String ONE_BALACK = " ";

	/**
	 * One generator shared by randomData and randomHexString.
	 */
	private static final SecureRandom RANDOM = new SecureRandom();
	
    /**
     * Key table for scretString. Each of the 16 entries is parsed as hex and XORed into one
     * payload byte, cycling through indices 0 to 15.
     */
    private static String[] pswKeys = { "AA", "BB", "20", "17", "02", "13", "15", "08",
        "66", "14", "08", "", "", "", "", "AA" };
    
    /**
     * Key table for xorString, with the same entries as pswKeys.
     */
    private static String[] passWd = { "AA", "BB", "20", "17", "02", "13", "15", "08",
    "66", "14", "08", "", "", "", "", "AA" };




	/**
	 * Uses the class-wide CMD_HEAD and CMD_FOOT, so reassigning those fields changes every frame
	 * built afterwards.
	 */
	public static byte[] makeCommand(byte cmd, byte[] content) {
		return makeCommand(cmd, content, CMD_HEAD, CMD_FOOT);

	}

	/**
	 * Public and not final: any code can replace the head and foot bytes used by the two-argument
	 * makeCommand.
	 */
	public static byte CMD_HEAD = (byte) 0xE1;
	public static byte CMD_FOOT = (byte) 0xE2;
	/**
	 * Frame layout is [h][len][cmd][content...][sum][t], so the total length is 5 + n. Example:
	 * cmd 0x4B with content {0x01,0x02} gives E1 02 4B 01 02 03 E2. The length byte is a plain
	 * cast, so content longer than 255 bytes wraps.
	 */
	public static byte[] makeCommand(byte cmd, byte[] content, byte h, byte t) {
		byte[] command;
		int commandLength = 5 + content.length;

		command = new byte[commandLength];
		command[0] = h;
		command[1] = (byte) content.length;
		command[2] = cmd;
		// The checksum covers only the content, not the head, length or command bytes.
		command[command.length - 2] = MessegeUtil
				.SumCheck(content, 1)[0];
		command[command.length - 1] = t;
		System.arraycopy(content, 0, command, 3, content.length);
		return command;
	}

	
	
    /**
     * Adds every byte as an unsigned value into a long, then writes the lowest `length` bytes of
     * the sum most-significant first. Example: {0xFF,0x02} sums to 257 = 0x101, which gives {0x01}
     * for length 1 and {0x01,0x01} for length 2. An empty msg yields all zeros.
     */
    public static byte[] SumCheck(byte[] msg, int length) {
		long mSum = 0;
		byte[] mByte = new byte[length];
		long byteSum = 0x0;
		long longValue = 0x0;
		
		for (byte byteMsg : msg) {
			longValue = (long) byteMsg;
			// Java bytes are signed, so 0x80 to 0xFF arrive as negative values and are shifted
			// back into the range 128 to 255.
			if (longValue < 0) {
				longValue += 256;
			}
			
			byteSum += longValue;
		}
		
		mSum = byteSum;
		
		for (int liv_Count = 0; liv_Count < length; liv_Count++) {
			// Counting from the end of the array places the least significant byte last
			// (big-endian).
			mByte[length - liv_Count - 1] = (byte)(mSum >> (liv_Count * 8) & 0xff);
		}
		
		return mByte;
	}

	

	
	/**
	 * Splits on ':' and parses the first six parts as hex, so "01:23:45:67:89:AB" gives
	 * {0x01,0x23,0x45,0x67,0x89,(byte)0xAB}. Fewer than six parts throws
	 * ArrayIndexOutOfBoundsException. A part that is not hex throws NumberFormatException. Extra
	 * parts are ignored.
	 */
	public static byte[] bitBluetoothMac(String bluetoothMacString) {
		byte[] mac = new byte[6];

		String[] strs = bluetoothMacString.split(":");

		for (int i = 0; i < 6; i++) {
			mac[i] = (byte) Integer.parseInt(strs[i], 16);
		}

		return mac;
	}
	
	/**
	 * The weeks string is reversed before getWeekByHex, so its last character counts as day 1. For
	 * example, "0000011" becomes "1100000", which gives days {1,2}. UTCTime must have at least 16
	 * characters, and its first two are dropped.
	 */
	public static byte[] Registered(Register mRegister) {
		return RegisteredData(mRegister.PhoneMac, getFloorQx(mRegister.floors),
				mRegister.isSjxz, mRegister.isDirect, mRegister.isManager,
				mRegister.yxqStart, mRegister.yxqEnd, mRegister.timeStart,
				mRegister.timeEnd,
				getWeekByHex(new StringBuilder(mRegister.weeks).reverse()
						.toString()), mRegister.roomnum, mRegister.UTCTime
						.substring(2, 16));
	}
	
	/**
	 * Builds a 41-byte content, which makes a 46-byte frame: 6 MAC, 7 floor bitmap, 3 flags, 5
	 * start fields, 5 end fields, 2 start-time, 2 end-time, 1 weekday mask, 2 room, 1 zero, 6
	 * current-time and 1 weekday bit. Digit pairs are parsed as decimal and stored as that number,
	 * so "12" becomes 0x0C. The first two characters of yxqStart and yxqEnd are skipped, and each
	 * of those strings needs 12 characters. isManager maps true to 2, the reverse of the other two
	 * flags. A null Boolean throws when unboxed.
	 */
	public static byte[] RegisteredData(String btMac, int[] floors,
			Boolean isSjxz, Boolean isDirect, Boolean isManager, String yxqStart,
			String yxqEnd, String timeStart, String timeEnd, int[] weeks,
			String roomnum, String realTime) {
		byte[] macByte;

		byte[] floorByte;
		byte[] weekByte;
		// 转换手机蓝牙MAC
		macByte = MessegeUtil.bitBluetoothMac(btMac);

		// 转换楼层
		floorByte = bitSecret(floors, 7);

		// 星期权限
		weekByte = MessegeUtil.bitSecret(weeks, 1);

		byte cmd = (byte) 0x41;

		// 数据域所有数据
		byte[] content = new byte[] { macByte[0], macByte[1], macByte[2],
				macByte[3], macByte[4], macByte[5], floorByte[0], floorByte[1],
				floorByte[2], floorByte[3], floorByte[4], floorByte[5],
				floorByte[6], (byte) (isSjxz ? 1 : 2), (byte) (isDirect ? 1 : 2),
				(byte) (isManager ? 2 : 1),
				(byte) Integer.parseInt(yxqStart.substring(2, 4)),
				(byte) Integer.parseInt(yxqStart.substring(4, 6)),
				(byte) Integer.parseInt(yxqStart.substring(6, 8)),
				(byte) Integer.parseInt(yxqStart.substring(8, 10)),
				(byte) Integer.parseInt(yxqStart.substring(10, 12)),
				(byte) Integer.parseInt(yxqEnd.substring(2, 4)),
				(byte) Integer.parseInt(yxqEnd.substring(4, 6)),
				(byte) Integer.parseInt(yxqEnd.substring(6, 8)),
				(byte) Integer.parseInt(yxqEnd.substring(8, 10)),
				(byte) Integer.parseInt(yxqEnd.substring(10, 12)),
				(byte) Integer.parseInt(timeStart.substring(0, 2)),
				(byte) Integer.parseInt(timeStart.substring(2, 4)),
				(byte) Integer.parseInt(timeEnd.substring(0, 2)),
				(byte) Integer.parseInt(timeEnd.substring(2, 4)), weekByte[0],
				(byte) Integer.parseInt(roomnum.substring(0, 2)),
				(byte) Integer.parseInt(roomnum.substring(2, 4)),
				(byte) 0x00,
				(byte) Integer.parseInt(realTime.substring(0, 2)),
				(byte) Integer.parseInt(realTime.substring(2, 4)),
				(byte) Integer.parseInt(realTime.substring(4, 6)),
				(byte) Integer.parseInt(realTime.substring(6, 8)),
				(byte) Integer.parseInt(realTime.substring(8, 10)),
				(byte) Integer.parseInt(realTime.substring(10, 12)),
				(byte) getWeekByNumber(Integer.parseInt(realTime.substring(12,
						14))) };
		return makeCommand(cmd, content);

	}
	
	/**
	 * Returns the 1-based positions of every '1' character, in order. Other characters are
	 * skipped, and an empty string gives an empty array.
	 */
	private static int[] getWeekByHex(String week) {
		ArrayList<Integer> list = new ArrayList<Integer>();
		for (int i = 0; i < week.length(); i++) {
			if (week.charAt(i) == '1') {
				list.add(i + 1);
			}

		}
		int[] arrayInt = new int[list.size()];
		for (int i = 0; i < list.size(); i++) {
			arrayInt[i] = list.get(i);
		}
		return arrayInt;
	}
	
	
	
    /**
     * Number k sets bit k-1, counted from the least significant bit of the last byte, because the
     * bit string is built low-first and then reversed. Example with size 1 and {1,3}: "10100000"
     * reverses to "00000101", which is 0x05. With size 7, number 9 sets 0x01 in byte[5]. Numbers
     * outside 1 to size*8 throw StringIndexOutOfBoundsException, and duplicates have no extra
     * effect.
     */
    public static byte[] bitSecret(int[] floor, int size) {
		byte[] floorByte = new byte[size];
		StringBuilder floorString = new StringBuilder();
		for (int i = 0; i < size * 8; i++) {
			floorString.append("0");
		}
		for (int i = 0; i < floor.length; i++) {
			floorString.setCharAt(floor[i] - 1, '1');
		}
		floorString = floorString.reverse();
		for (int i = 0; i < floorByte.length; i++) {
			floorByte[i] = (byte) Integer.parseInt(
					floorString.substring(i * 8, (i + 1) * 8), 2);
		}
		return floorByte;
	}
    
    public static byte[] ReportLoss(Register mRegister) {
		return getFullReportGuShi(MessegeUtil.bitBluetoothMac(mRegister.getPhoneMac()),
				MessegeUtil.bitBluetoothMac(mRegister.getOldPhoneMac()));
	}
    
    /**
     * Command 0x48 with 12 content bytes: the first MAC, then the second. Each array needs at
     * least six bytes.
     */
    public static byte[] getFullReportGuShi(byte[] phoneMac, byte[] oldPhoneMac) {
		byte cmd = (byte) 0x48;
		byte[] content = new byte[] { phoneMac[0], phoneMac[1], phoneMac[2],
				phoneMac[3], phoneMac[4], phoneMac[5], oldPhoneMac[0],
				oldPhoneMac[1], oldPhoneMac[2], oldPhoneMac[3], oldPhoneMac[4],
				oldPhoneMac[5] };// 数据域总数据

		return makeCommand(cmd, content);
	}
    
    /**
     * Maps day 1 to 8 onto a single bit: 1 gives 0x01, 3 gives 0x04, 8 gives 0x80. Values outside
     * 1 to 8 throw StringIndexOutOfBoundsException.
     */
    public static int getWeekByNumber(int week) {
		StringBuilder r = new StringBuilder("00000000");
		r.setCharAt(week - 1, '1');
		return Integer.parseInt(r.reverse().toString(), 2);
	}
    
    public static byte[] delete(Register mRegister) {
    	
		return getFullDelete(MessegeUtil.bitBluetoothMac(mRegister.getPhoneMac()));
	}
    
    /**
     * Command 0x4A: the six MAC bytes followed by two zero bytes.
     */
    public static byte[] getFullDelete(byte[] macData) {
		byte cmd = (byte) 0x4A;

		byte[] content = new byte[] { macData[0], macData[1], macData[2],
				macData[3], macData[4], macData[5], 0x00, 0x00 };// 数据域总数据

		return makeCommand(cmd, content);
	}
    
    /**
     * Command 0x47: the first six bytes of each of the six arrays in argument order, then one zero
     * byte, for 37 content bytes.
     */
    public static byte[] getFullRecordGuShi(byte[] myPhoneMac, byte[] statusMac,
			byte[] timeMac, byte[] addrMac, byte[] phoneMac,
			byte[] passwordMac) {
		byte cmd = (byte) 0x47;
		byte[] content = new byte[] { myPhoneMac[0], myPhoneMac[1],
				myPhoneMac[2], myPhoneMac[3], myPhoneMac[4], myPhoneMac[5],
				statusMac[0], statusMac[1], statusMac[2], statusMac[3],
				statusMac[4], statusMac[5], timeMac[0], timeMac[1], timeMac[2],
				timeMac[3], timeMac[4], timeMac[5], addrMac[0], addrMac[1],
				addrMac[2], addrMac[3], addrMac[4], addrMac[5], phoneMac[0],
				phoneMac[1], phoneMac[2], phoneMac[3], phoneMac[4], phoneMac[5],
				passwordMac[0], passwordMac[1], passwordMac[2],
				passwordMac[3], passwordMac[4], passwordMac[5], 0 };
		return makeCommand(cmd, content);
	}
    
    /**
	 * 查询信息
	 */
    public static String infoOrder() {
		return "";
	}
    
    /**
	 * 设置时间和密码
	 */
    public static String timeAndScritOrder(String shijian) {
		// Wraps checkTimeScrit output in the "$" prefix and CRLF line ending.
		return "$" + checkTimeScrit(shijian) + "\r\n";
	}
    
    
    
    
    
    
    
    
    /**
	 * 生成校验码
	 */
	private static String checkSum(int sum) {
		// Returns the value as exactly two uppercase hex digits: 0x5 gives "05" and 0x4F gives
		// "4F". A value needing three or more digits gives an empty string, so every checksummed
		// character should stay below 0x100.
		String check = String.valueOf(Integer.toHexString(sum)).toUpperCase();
		if (check.length() == 2) {

		} else if (check.length() == 1) {
			check = "0" + check;

		} else {
			check = "";
		}
		return check;
	}
    
    
    
    
    
    
    /**
	 * 校验码
	 */
	private static String checkPsw(String pws) {
		// Accepts exactly 12 characters and otherwise returns an empty string. The check value is
		// the XOR of all 12 characters. For example, if only 'A'(0x41) and 'B'(0x42) differed from
		// pairs that cancel, the result would be "03".
		if (pws.length() != 12) {
			return "";
		}
		String shebei = "";
		shebei = shebei + pws;
		int total = 0;
		// Seeding with the first two characters means the loop starts at index 2. Inputs shorter
		// than two characters would throw here, but the length check above rules them out.
		total = shebei.charAt(0) ^ shebei.charAt(1);
		for (int i = 2; i < shebei.length(); i++) {
			total = total ^ shebei.charAt(i);
		}

		String checkOrder = shebei + "*" + checkSum(total);

		return checkOrder;
	}
	
	/**
	 * 生成带校验码的时间密码指令
	 */
    private static String checkTimeScrit(String shijian) {
		// An empty argument is replaced by twelve '0' characters before the body is built.
		if ("".equals(shijian)) {
			shijian = "000000000000";
		}
		StringBuffer checkBuffer = new StringBuffer("");
		checkBuffer.append("SETA," + getChekTime() + "," + shijian);
		// The body is uppercased before the XOR, so the checksum matches the exact text that is
		// sent.
		String check = checkBuffer.toString().toUpperCase();
		int total = 0;
		total = check.charAt(0) ^ check.charAt(1);
		for (int i = 2; i < check.length(); i++) {
			total = total ^ check.charAt(i);
		}
		checkBuffer.setLength(0);
		checkBuffer.append(check);
		checkBuffer.append("*").append(checkSum(total));
		String checkOrder = checkBuffer.toString();

		return checkOrder;
	}
    
    /**
	 * 传入时间校验码
	 */
    private static String checkTime(String shjian) {
		if ("".equals(shjian)) {
			shjian = "";
		}
		StringBuffer checkBuffer = new StringBuffer("");
		// Unlike checkTimeScrit, this body is not uppercased, so the checksum is taken over the
		// characters exactly as supplied.
		checkBuffer.append("TIME," + getChekTime() + "," + shjian);

		String check = checkBuffer.toString();

		int total = 0;
		total = check.charAt(0) ^ check.charAt(1);
		for (int i = 2; i < check.length(); i++) {
			total = total ^ check.charAt(i);
		}
		checkBuffer.setLength(0);
		checkBuffer.append(check);
		checkBuffer.append("*").append(checkSum(total));
		String checkOrder = checkBuffer.toString();
		return checkOrder;
	}
    
    /**
	 * 格式化生成时间
	 */
	private static String getChekTime() {
		// Appends "0" and Calendar.DAY_OF_WEEK minus 1 to the formatted time, so Sunday becomes
		// "00" and Saturday "06". The weekday is also printed to standard output.
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("");
		Date curDate = new Date(System.currentTimeMillis());
		String dateTime = simpleDateFormat.format(curDate);
		Calendar calendar = Calendar.getInstance();
		System.out.println(calendar.get(Calendar.DAY_OF_WEEK));
		int kk = calendar.get(Calendar.DAY_OF_WEEK) - 1;

		return dateTime + "0" + kk;

	}
    
    /**
	 * 设置时间
	 */
    public static String timeOrder(String shijian) {
		return "$" + checkTime(shijian) + "\r\n";
	}
    
    /**
	 * 设备密码指令
	 */
    public static String pswOrder(String shebei) {
		return "$" + checkPsw(shebei) + "\r\n";
	}
    
    /**
	 * 开关门行为
	 */
    public static String openOrderStr(String userInfo, String floorInfo,
			String psw, String timeInfo) {
		// The password and time are uppercased before andOrData mixes them.
		return "$" + andOrData(userInfo, floorInfo, psw.toUpperCase(), timeInfo.toUpperCase()) + "\r\n";
	}
    
    /**
	 * 生成开关命令
	 * 
	 * @param userInfo
	 *            私有信息 floorIfo 权限信息 psw 动态密码 timeInfo 时间戳
	 * @return 返回完整的指令
	 */
	private static String andOrData(String userInfo, String floorIfo,
			String psw, String timeInfo) {
		// 产生对应的楼层二进制字符

		String ladderInfo = makeFloor(userInfo, floorIfo);
		// Spaces are stripped from the password and "0000" is appended before it is combined with
		// the time in makePsw.
		String pswString = makePsw(psw.replaceAll(ONE_BALACK, "") + "0000",
				timeInfo);

		StringBuffer passWordBuffer = new StringBuffer("");
		// The body is "OPEN," + user info and floor hex + "," + the uppercased 16-character hash.
		// The XOR checksum is taken over this exact string.
		passWordBuffer.append("OPEN," + ladderInfo + ","
				+ pswString.toUpperCase());
		String shebei = passWordBuffer.toString();

		int total = 0;
		total = shebei.charAt(0) ^ shebei.charAt(1);
		for (int i = 2; i < shebei.length(); i++) {
			total = total ^ shebei.charAt(i);
		}
		passWordBuffer.setLength(0);
		passWordBuffer.append(shebei);
		passWordBuffer.append("*").append(checkSum(total));
		return passWordBuffer.toString();
	}
    
	/**
	 * Keeps the first 16 hex characters, that is the first 8 digest bytes, of md5 applied to the
	 * mixed bytes from psw.
	 */
	public static String makePsw(String psw, String time) {
		byte[] pswBytes = psw(psw, time);

		String ret = md5(pswBytes).substring(0, 16);

		return ret;
	}
	
	/**
	 * Returns the digest as lowercase hex with two characters per byte, zero-padded, for example
	 * 0x0A becomes "0a". If the algorithm lookup fails, it returns an empty string.
	 */
	public static String md5(byte[] src) {
		try {
			MessageDigest messageDigest = MessageDigest
					.getInstance("");
			byte[] result = messageDigest.digest(src);

			StringBuffer sb = new StringBuffer();
			for (byte b : result) {
				String ss = Integer.toHexString(b & 0xff);
				if (ss.length() == 1) {
					ss = "0" + ss;
				}
				sb.append(ss);
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			return "";
		}
	}
	
	/**
	 * XORs the bytes from aAnda with the bytes at the same index from bOrb. timeBytes must be at
	 * least as long as macBytes. Each result is then written as hex, split on spaces and parsed
	 * back by hexStringtoBytes, so 0x1F goes to "1f" and back to 0x1F.
	 */
	public static byte[] psw(String psw, String t) {
		byte[] macBytes = aAnda(psw);
		byte[] timeBytes = bOrb(t);
		byte[] tmp = new byte[macBytes.length];

		for (int i = 0; i < macBytes.length; i++) {
			tmp[i] = (byte) (macBytes[i] ^ timeBytes[i]);
		}

		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < tmp.length; i++) {
			String hexValue = stringToHexString(String.valueOf(tmp[i]));
			sb.append(hexValue);
			sb.append(" ");
		}

		String[] str = sb.toString().split(" ");
		sb.setLength(0);
		return hexStringtoBytes(str);

	}
	
	/**
	 * Parses each element as base-16 and keeps the low 8 bits, so "ff" becomes (byte)-1.
	 */
	private static byte[] hexStringtoBytes(String str[]) {
		byte[] bytes = new byte[str.length];
		for (int i = 0; i < str.length; i++) {
			bytes[i] = (byte) Integer.valueOf(str[i], 16).intValue();
		}
		return bytes;
	}
	
	
	
	/**
	 * Each output byte is the low 8 bits of (random character OR time character) at the same
	 * index. The output has t's length, so the chosen random string must be at least that long.
	 */
	public static byte[] bOrb(String t) {
		// 随机字符串与时间戳逐位做或运算
		if ("".equals(t)) {
			t = "";
		}
		String randomString = randomData();
		StringBuffer sb = new StringBuffer();
		byte[] tmp = new byte[t.length()];

		for (int i = 0; i < t.length(); i++) {
			tmp[i] = (byte) (randomString.charAt(i) | t.charAt(i));
		}

		for (int i = 0; i < tmp.length; i++) {
			String hexValue = stringToHexString(String.valueOf(tmp[i]));
			sb.append(hexValue);
			sb.append(" ");
		}

		String[] str = sb.toString().split(" ");
		sb.setLength(0);

		return hexStringtoBytes(str);

	}
	
	private static String randomData() {
		String[] string = { "", "", "",
				"", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "" };
		// nextInt(19) yields indices 0 to 18 of the array.
		return string[RANDOM.nextInt(19)];
	}
	
	/**
	 * Lowercase hex, two characters per byte: {0x0A,(byte)0xF1} gives "0af1". Null or empty input
	 * returns null rather than an empty string.
	 */
	public static String bytesToHexString(byte[] bytes) {
		StringBuilder builder = new StringBuilder("");
		if (bytes == null || bytes.length <= 0) {
			return null;
		}
		char[] buffer = new char[2];
		for (int i = 0; i < bytes.length; i++) {
			// Masking after the shift keeps only the high nibble, even though a negative byte is
			// sign-extended to int.
			buffer[0] = Character.forDigit((bytes[i] >>> 4) & 0x0F, 16);
			buffer[1] = Character.forDigit(bytes[i] & 0x0F, 16);
			builder.append(buffer);
		}
		return builder.toString();
	}
	
	/**
	 * ANDs each character of the formatted current time with the character at the same index in
	 * macString. The array is sized by the time string and the loop by macString, so macString
	 * must not be longer. Positions beyond macString stay 0.
	 */
	public static byte[] aAnda(String macString) {

		String a = getTime();
		StringBuffer sb = new StringBuffer();
		byte[] tmp = new byte[a.length()];

		for (int i = 0; i < macString.length(); i++) {
			tmp[i] = (byte) (a.charAt(i) & macString.charAt(i));
		}
		for (int i = 0; i < tmp.length; i++) {
			String hexValue = stringToHexString(String.valueOf(tmp[i]));
			sb.append(hexValue);
			sb.append(" ");
		}

		String[] str = sb.toString().split(" ");
		sb.setLength(0);
		return hexStringtoBytes(str);

	}
	
	/**
	 * Concatenates two formatted renderings of the current time, each taken from its own new Date.
	 */
	private static String getTime() {
		SimpleDateFormat formatData = new SimpleDateFormat("");
		SimpleDateFormat formatTime = new SimpleDateFormat("");
		return formatData.format(new Date()) + formatTime.format(new Date());
	}
	
	/**
	 * Converts a decimal string to lowercase hex, padded to two digits: "10" gives "0a" and "255"
	 * gives "ff". A negative value gives eight digits, for example "-1" gives "ffffffff".
	 */
	public static String stringToHexString(String sNumber) {
		String hex = Integer.toHexString(Integer.parseInt(sNumber));
		if (hex.length() == 1) {
			hex = '0' + hex;
		}
		return hex;
	}
    
	/**
	 * Same conversion as stringToHexString, used for date and time fields: "31" gives "1f".
	 */
	public static String getHexStr(String str) {
		String s = Integer.toHexString(Integer.valueOf(str));
		if (s.length() == 1) {
			s = "0" + s;
		}
		return s;
	}
	
	/**
	 * Appends the 7-byte floor bitmap, as 14 characters from byteArrayToHexString, to userInfo.
	 * For example, floors "1 9" set bits in byte[6] and byte[5].
	 */
	public static String makeFloor(String userInfo, String info) {
		String secret = "";
		int[] floorByte = getFloorQx(info);
		String floorByteString = byteArrayToHexString(bitSecret(floorByte, 7));
		secret = userInfo + floorByteString;
		return secret;
	}
	
	/**
	 * Each byte looks up its high nibble and then its low nibble in arr. Nibbles 0 to 9 map to
	 * their decimal digit.
	 */
	public static String byteArrayToHexString(byte[] b) {
		String[] arr = new String[] { "0", "1", "2", "3", "4", "5", "6", "7",
				"8", "9", "", "", "", "",
				"", "" };
		String s = "";
		for (int i = 0; i < b.length; i++) {
			int v = b[i] & 0xff;
			s += arr[v >> 4 & 0xf];
			s += arr[v & 0xf];
		}
		return s;
	}
	
	
	/**
	 * Command 0x42: the six MAC bytes followed by one zero byte.
	 */
	public static byte[] getCallLiftCMD(String macString) {
		byte cmd = (byte) 0x42;
		byte[] mac = MessegeUtil.bitBluetoothMac(macString);
		byte[] content = new byte[] { mac[0], mac[1], mac[2], mac[3], mac[4],
				mac[5], 0x00 };// 数据域总数据

		return makeCommand(cmd, content);

	}
	
	/**
	 * Command 0x43 with 11 content bytes: MAC, 0x02, the floor byte, 0x01, then two zero bytes.
	 */
	public static byte[] getCallLiftServiceCMD(String macString, byte floor) {
		byte cmd = (byte) 0x43;

		byte[] mac = MessegeUtil.bitBluetoothMac(macString);
		byte[] content = new byte[] { mac[0], mac[1], mac[2], mac[3], mac[4],
				mac[5], 0x02, floor, 0x01, 0x00, 0x00 };// 数据域总数据

		return makeCommand(cmd, content);

	}
	
	/**
	 * Turns the floors string into the 0x5B frame, renders it as uppercase hex, scrambles it with
	 * xorString and returns the UTF-8 bytes of that text. Any exception along the way results in
	 * null.
	 */
	public static byte[] DirectlybyLadder(Register mRegister) {
		try {
			int[] floorByte = getFloorQx(mRegister.floors);

			String barcodeDataString = bytesToHexString(
					DirectlybyLadderData(floorByte)).toUpperCase().replace("",
					"");
			barcodeDataString = xorString(barcodeDataString);
			String testBtString = barcodeDataString;
			return testBtString.getBytes("UTF-8");
		} catch (Exception e) {

		}
		return null;

	}
	
	/**
	 * Command 0x5B: the seven floor bitmap bytes followed by one zero byte.
	 */
	public static byte[] DirectlybyLadderData(int[] floorTem) {
		byte[] floorData = bitSecret(floorTem, 7);
		byte cmd = (byte) 0x5B;
		byte[] content = new byte[] { floorData[0], floorData[1], floorData[2],
				floorData[3], floorData[4], floorData[5], floorData[6], 0x00 };// 数据域总数据

		return makeCommand(cmd, content);

	}
	
	/**
	 * Expects hex text of the form HH + middle + CC + TT. The first two and last four characters
	 * are kept unchanged. The low hex digit of the checksum byte CC selects the starting key
	 * index. Example: checksum "3A" starts at index 10, so middle bytes are XORed with passWd[10]
	 * through [15], then [0], [1], and so on. Because the checksum is not scrambled, the start
	 * index stays readable.
	 */
	public static String xorString(String text) {

		String begin = text.substring(0, 2);
		String end = text.substring(text.length() - 4, text.length());
		String content = text.substring(2, text.length() - 4);

		String checkSumString = text.substring(text.length() - 3,
				text.length() - 2);
		int checkSum = Integer.parseInt(checkSumString, 16);

		String renBroString = "";
		String byteString = "";
		for (int i = 0; i < (content.length() / 2); i++) {
			byteString = content.substring(i * 2, i * 2 + 2);
			// Wraps the index back into 0 to 15. One subtraction is enough because it only ever
			// grows by 1.
			if (checkSum > 15) {
				checkSum = checkSum - 16;
			}
			int resultInt = Integer.parseInt(passWd[checkSum], 16);
			int byteStringInt = Integer.parseInt(byteString, 16);
			byteStringInt = byteStringInt ^ resultInt;
			// The XOR of two values in 0 to 255 fits in one byte, so the round trip through
			// bytesToHexString gives exactly two hex digits, which are then uppercased.
			byteString = String.valueOf(byteStringInt);
			byte[] byteArray = new byte[] { (byte) Integer.parseInt(byteString) };
			byteString = bytesToHexString(byteArray)
					.toUpperCase().replace("", "");
			checkSum = checkSum + 1;

			renBroString = renBroString + byteString;
		}

		String whole = begin + renBroString + end;

		return whole;

	}
	
	public static String createQrcode(String oTime, String day,
			String yxqString, String func, String plaze, String structure,
			String storey, String mac) {
		return createQrcodeOther(oTime, day, yxqString, func, plaze, structure,
				storey, mac);
	}
	/**
	 * Arguments bind by position, so mac becomes timeRange, func becomes plaze, plaze becomes
	 * storey, and storey becomes roomNumber in getQRSecretInfoOther. day is parsed as an integer
	 * and used as a minute offset from oTime. The resulting frame is rendered as uppercase hex and
	 * scrambled by xorString.
	 */
	public static String createQrcodeOther(String oTime, String day,
			String yxqString, String func, String plaze, String structure,
			String storey, String mac) {
		int[] floor = getFloorQx(yxqString);

		String resultString = getEWMDateTime(oTime, Integer.valueOf(day));
		byte[] qrdataByteArr = getQRSecretInfoOther(resultString, floor, mac,
				func, plaze, structure, storey);
		String barcodeDataString = bytesToHexString(qrdataByteArr).toUpperCase().replace(
				"", ""
				);
		
		barcodeDataString = xorString(barcodeDataString);
		
		return barcodeDataString;
	}
	/**
	 * Adds minute * 60000 ms to the parsed time and formats the result as "yyyy-MM-dd HH:mm:ss".
	 * For example, minute 5 adds 300000 ms. The multiplication is done in int, so minute must stay
	 * below 35792 to avoid wrapping. A parse failure is logged and an empty string is returned.
	 */
	public static String getEWMDateTime(String datetime, int minute) {
		String result = "";
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",
				Locale.CHINA);
		try {
			SimpleDateFormat formatTwo = new SimpleDateFormat("");
			Date newDate = formatTwo.parse(datetime);
			Long calculateTimeLong = newDate.getTime() + minute * 60 * 1000;

			Date newDateCal = new Date(calculateTimeLong);
			long cal = newDateCal.getTime();
			result = formatter.format(cal);
		} catch (Exception e) {
			BitLogUtil.e("error", e.toString());
		}
		return result;
	}
	/**
	 * Parses space-separated decimal numbers, so "3 5 7" gives {3,5,7}, and a string without
	 * spaces gives a one-element array. Two adjacent spaces produce an empty token and a
	 * NumberFormatException.
	 */
	private static int[] getFloorQx(String str) {
		int[] volt = null;
		if (str.contains(ONE_BALACK)) {// 判断是否含有特殊字符
			String[] strArr = str.split(ONE_BALACK);// 按照特殊字符进行分割

			volt = new int[strArr.length];
			for (int i = 0; i < strArr.length; i++) {
				volt[i] = Integer.parseInt(strArr[i]);
			}

		} else {
			volt = new int[1];
			volt[0] = Integer.parseInt(str);
		}
		return volt;
	}
	public static byte[] getQRSecretInfoOther(String date, int[] floorTem,
			String timeRange, String plaze, String storey, String structure,
			String roomNumber) {
		String storeyStr = storey, timeRangeStr = "", structureStr = "", roomNumberStr = "";

		if ("".equals(storey)) {
			storeyStr = "";
		}
		if ("".equals(timeRange)) {
			timeRangeStr = "";
		} else {
			timeRangeStr = getFourStr(timeRange);
		}
		if (!"".equals(structure)) {
			structureStr = getHexString(structure);
		}
		if ("".equals(roomNumber)) {
			roomNumberStr = "";
		} else {
			// Up to four comma-separated numbers, each turned into two little-endian hex bytes by
			// getHexString and joined with spaces. More than four leaves roomNumberStr empty.
			if (roomNumber.contains(",")) {
				String[] floor = roomNumber.split(",");
				switch (floor.length) {
				case 1:
					roomNumberStr = getHexString(floor[0]) + "";
					break;
				case 2:
					roomNumberStr = getHexString(floor[0]) + " "
							+ getHexString(floor[1]) + "";
					break;
				case 3:
					roomNumberStr = getHexString(floor[0]) + " "
							+ getHexString(floor[1]) + " "
							+ getHexString(floor[2]) + "";
					break;
				case 4:
					roomNumberStr = getHexString(floor[0]) + " "
							+ getHexString(floor[1]) + " "
							+ getHexString(floor[2]) + " "
							+ getHexString(floor[3]);
					break;
				default:

					break;
				}
			} else {
				roomNumberStr = getHexString(roomNumber) + "";
			}

		}
		// Converts the date into space-separated hex time fields plus a weekday code, and appends
		// four random bytes to the payload.
		String dateTime = getFormatUTCTime(date);
		String randomStr = randomHexString(4);

		byte[] floorContentByteArr = bitSecret(floorTem, 7);
		byte[] datetimeHexBytes = byteForString(dateTime);
		byte[] storeyHexArr = byteForString(storeyStr);
		byte[] structureHexArr = byteForString(structureStr);
		byte[] timeRangeHexArr = byteForString(timeRangeStr);
		byte[] roomNumberHexArr = byteForString(roomNumberStr);
		byte[] randomHexArr = byteForString(randomStr);
		plaze.equals("01");

		byte[] bytes = {};
		byte[] bytes1 = new byte[34 + randomHexArr.length];

		System.arraycopy(bytes, 0, bytes1, 0, 34);
		System.arraycopy(randomHexArr, 0, bytes1, 34, randomHexArr.length);

		// The frame is laid out as 0x02, then bytes1, then its one-byte sum, then 0x03, so it is
		// three bytes longer than bytes1.
		byte[] totalBytes = new byte[3 + bytes1.length];

		totalBytes[0] = 0x02;

		// 数据域校验位(累加和)
		byte total = SumCheck(bytes1, 1)[0];
		totalBytes[bytes1.length + 1] = total;
		totalBytes[bytes1.length + 2] = 0x03;

		System.arraycopy(bytes1, 0, totalBytes, 1, bytes1.length);

		return totalBytes;
	}
	/**
	 * Splits on spaces and parses each token as hex. The first token that fails stops the loop,
	 * and it and all later entries stay 0, so "1F zz 03" gives {0x1F,0,0}.
	 */
	public static byte[] byteForString(String str) {
		String[] strs = str.split(" ");
		byte[] hexByte = new byte[strs.length];
		try {
			for (int i = 0; i < strs.length; i++) {
				hexByte[i] = (byte) Integer.parseInt(strs[i], 16);
			}
		} catch (Exception e) {
			// 遇到非十六进制内容时保留已转换的部分
		}

		return hexByte;
	}
	/**
	 * Produces n uppercase hex pairs, each followed by a space, such as "3F A0 " for n = 2. The
	 * trailing space disappears when byteForString splits the text.
	 */
	public static String randomHexString(int n) {
		try {
			StringBuffer buffer = new StringBuffer();
			for (int i = 0; i < n; i++) {
				Integer a = RANDOM.nextInt(16);
				Integer b = RANDOM.nextInt(16);
				String strA = Integer.toHexString(a);
				String strB = Integer.toHexString(b);
				buffer.append(strA + strB + " ");
			}
			String hex = buffer.toString().toUpperCase();
			buffer.setLength(0);
			return hex;
		} catch (Exception e) {
			return "";
		}
	}
	/**
	 * Parses "yyyy-MM-dd HH:mm:ss", falling back to the current time on failure. It reformats the
	 * time, turns each space-separated decimal field into two hex digits, and appends a weekday
	 * code: Sunday gives "07", Monday "01" and so on up to Saturday "06".
	 */
	private static String getFormatUTCTime(String UTCTime) {
		long timediff = getDateLng(UTCTime, "yyyy-MM-dd HH:mm:ss");
		String localTime = getDateTime(timediff, "");
		String[] strs = localTime.split(ONE_BALACK);
		StringBuffer buffer = new StringBuffer();
		for (int i = 0; i < strs.length; i++) {
			buffer.append(getHexStr(strs[i]) + ONE_BALACK);
		}
		String mo = buffer.toString().trim();
		buffer.setLength(0);

		String weekStr = "07†01†02†03†04†05†06";
		String[] weeksStr = weekStr.split("†");
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(timediff); 
		int dayForWeek = 0;
		dayForWeek = calendar.get(Calendar.DAY_OF_WEEK);
		// DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so subtracting 1 indexes the
		// seven-entry table.
		String week = weeksStr[dayForWeek - 1];
		return mo + ONE_BALACK + week;
	}
	/**
	 * Returns the parsed epoch milliseconds. Any parse failure returns the current time instead,
	 * so callers never see an error.
	 */
	public static long getDateLng(String date, String format) {

		SimpleDateFormat formatter = new SimpleDateFormat(format);

		long timestamp = System.currentTimeMillis();
		Date newDate = null;
		try {
			newDate = formatter.parse(date);
			timestamp = newDate.getTime();
		} catch (Exception e) {
			timestamp = System.currentTimeMillis();
		}
		return timestamp;
	}
	public static String getDateTime(long timediff, String format) {
		
		SimpleDateFormat formatter = new SimpleDateFormat(format,
				Locale.CHINA);
		Date date = new Date(timediff);
		String result = formatter.format(date);
		
		return result;

	}
	
    /**
     * Returns decimal input as two little-endian hex bytes "LL HH" in uppercase. Examples: "5"
     * gives "05 00", "26" gives "1A 00", "300" (0x12C) gives "2C 01" and "4660" (0x1234) gives "34
     * 12". Values above 0xFFFF come back unsplit.
     */
    private static String getHexString(String str) {
		String hexNum = Integer.toHexString(Integer.parseInt(str));

		if (hexNum.length() == 1) {
			hexNum = "0" + hexNum + " 00";
		}
		if (hexNum.length() == 2) {
			hexNum = hexNum + " 00";
		}
		if (hexNum.length() == 3) {
			String hexOneStr = String
					.valueOf(hexNum.substring(1, 3)) + " 0"
					+ String.valueOf(hexNum.substring(0, 1));
			hexNum = hexOneStr;
		}
		if (hexNum.length() == 4) {
			String hexOneStr = String
					.valueOf(hexNum.substring(2, 4)) + " "
					+ String.valueOf(hexNum.substring(0, 2));
			hexNum = hexOneStr;
		}

		return hexNum.toUpperCase();

	}
	/**
	 * Treats the digits as hex text without converting them, and splits them into "HH LL" with the
	 * high part first. Examples: "7" gives "00 07" and "1230" gives "12 30". Input longer than
	 * four characters gives an empty string.
	 */
	private static String getFourStr(String str) {
		String rest = "";
		if (str.length() == 1) {
			rest = "00 0" + str;
		} else if (str.length() == 2) {
			rest = "00 " + str;
		} else if (str.length() == 3) {
			rest = str.substring(0, 1) + " 0" + str.substring(1, 3);
		} else if (str.length() == 4) {
			rest = str.substring(0, 2) + " " + str.substring(2, 4);
		}
		return rest;
	}
	/**
	 * Needs at least 16 characters. It skips the first two, converts each following decimal pair
	 * to two hex digits and joins them without spaces. For example, the pair "59" becomes "3b".
	 */
	public static String getCurrentDateHexString(String yearMonthDayHourMinuteSecondWeekStr) {
		StringBuffer buffer = new StringBuffer();
		String year = yearMonthDayHourMinuteSecondWeekStr.substring(2, 4);
		String moth = yearMonthDayHourMinuteSecondWeekStr.substring(4, 6);
		String day = yearMonthDayHourMinuteSecondWeekStr.substring(6, 8);
		String hour = yearMonthDayHourMinuteSecondWeekStr.substring(8, 10);
		String minute = yearMonthDayHourMinuteSecondWeekStr.substring(10, 12);
		String second = yearMonthDayHourMinuteSecondWeekStr.substring(12, 14);
		String week = yearMonthDayHourMinuteSecondWeekStr.substring(14, 16);
		buffer.append(getHexStr(year));
		buffer.append(getHexStr(moth));
		buffer.append(getHexStr(day));
		buffer.append(getHexStr(hour));
		buffer.append(getHexStr(minute));
		buffer.append(getHexStr(second));
		buffer.append(getHexStr(week));
		String result = buffer.toString();
		buffer.setLength(0);
		return result;
	}
	/**
	 * Command 0x4B: the low bytes of vol and statu, then two zero bytes.
	 */
	public static byte[] setEquipment(int vol, int statu) {
		byte cmd = (byte) 0x4B;
		byte[] content = new byte[] { (byte) vol, (byte) statu, 0x00, 0x00 };// 数据域总数据
		return makeCommand(cmd, content);
	}
	/**
	 * Command 0x4C with no content, giving the 5-byte frame E1 00 4C 00 E2, because the sum of
	 * nothing is 0.
	 */
	public static byte[] setOpenOrClose() {
		byte cmd = (byte) 0x4C;
		byte[] content = new byte[] {};// 数据域总数据
		return makeCommand(cmd, content);
	}
	/**
	 * Same shift-by-minutes logic as getEWMDateTime but with different formatters. A parse failure
	 * is logged and an empty string is returned.
	 */
	public static String getLaterTime(String nowTime, int minute) {
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
				"",
				Locale.CHINA);
		String result = "";
		try {
			SimpleDateFormat format2 = new SimpleDateFormat("");
			Date newDate = format2.parse(nowTime);
			Long calculateTimeLong = newDate.getTime() + minute * 60 * 1000;

			Date newDateCal = new Date(calculateTimeLong);
			long newTime = newDateCal.getTime();
			result = simpleDateFormat.format(newTime);

		} catch (Exception e) {
			BitLogUtil.e("error", e.toString());
		}

		return result;
	}
	/**
	 * Formats the current time, then re-parses it with a fixed pattern. If that fails, getDateLng
	 * substitutes the current time, so the weekday is still computed. The two-character weekday
	 * code is appended after the time shifted by `later` minutes.
	 */
	public static String getCurrentTimeWeek(int later) {
		String weekUTCStr = "07†01†02†03†04†05†06";
		String[] weekStrs = weekUTCStr.split("†");
		SimpleDateFormat sdf = new SimpleDateFormat("");
		Date curDate = new Date(System.currentTimeMillis());
		String currentDateStr = sdf.format(curDate);
		long timediff = getDateLng(currentDateStr, "yyyy-MM-dd HH:mm:ss");
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(timediff); 
		int dayForWeek = 0;
		dayForWeek = calendar.get(Calendar.DAY_OF_WEEK);
		String week = weekStrs[dayForWeek - 1];
		return getLaterTime(currentDateStr, later) + week;
	}
	/**
	 * The body is status, then the time hex, 18 zero characters, the MAC without spaces, and two
	 * 4-hex-digit fields, followed by 10 random bytes as 20 hex characters. It is framed as "02" +
	 * body + checksum + "03" and then scrambled by scretString. A type of "elevator" fills guanhao
	 * and "door" fills dihao; any other type leaves both at "FFFF".
	 */
	public static String produceQRCodeForSettingElevator(String mac,
			String number, String type, String equip) {
		String statu = "";
		String dynacmicPsw = "";
		if ("".equals(equip)) {
			statu = "0003";
			dynacmicPsw = getCurrentDateHexString(getCurrentTimeWeek(0));
		} else if ("".equals(equip)) {
			statu = "0004";
			dynacmicPsw = getCurrentDateHexString(getCurrentTimeWeek(5));

		}
		String guanhao = "FFFF";
		String dihao = "FFFF";
		if ("elevator".equals(type)) {
			// Removing the space from getHexString output gives four characters in little-endian
			// order, for example "300" becomes "2C01".
			guanhao = getHexString(number).replaceAll(ONE_BALACK, "");
		} else if ("door".equals(type)) {
			dihao = getHexString(number).replaceAll(ONE_BALACK, "");
		}

		String commandBody = statu + dynacmicPsw + "000000000000"
				+ "000000" + mac.replaceAll(ONE_BALACK, "").trim() + guanhao + dihao;
		String checkMacValue = commandBody
				+ randomHexString(10).replaceAll(ONE_BALACK, "").trim();
		// The checksum covers only the body and random bytes. The surrounding "02" and "03" stay
		// outside it, and the scrambler also leaves them unchanged.
		String result = "02" + checkMacValue + makeChecksum(checkMacValue) + "03";
		result = scretString(result).toUpperCase();
		return result;
	}
	/**
	 * Adds each two-character hex pair and keeps the sum modulo 256 as two lowercase digits:
	 * "FF02" gives 0xFF + 0x02 = 257, so "01". The data must have an even length, because the last
	 * substring would otherwise run past the end. Each pair is also printed to standard output.
	 */
	public static String makeChecksum(String data) {
		int sum = 0;
		if (data == null || data.equals("")) {
			return "";
		}
		int len = data.length();
		int num = 0;
		String checksum = "";
		for (int i = 0; i < len;) {

			String value = (data.substring(i, i + 2));
			System.out.println(value);
			num = Integer.parseInt(value, 16);
			sum += num;
			i = i + 2;
		}
		int sumRemainder = sum % 256;

		checksum = Integer.toHexString(sumRemainder);
		if (checksum.length() < 2)
			checksum = "0" + checksum;
		return checksum;
	}
	/**
	 * Works like xorString but takes its keys from pswKeys. The checksum digit may be lowercase,
	 * since makeChecksum emits lowercase and parseInt accepts both cases, and the caller
	 * uppercases the result afterwards.
	 */
	public static String scretString(String string) {
		String begin = string.substring(0, 2);
		String end = string.substring(string.length() - 4, string.length());
		String content = string.substring(2, string.length() - 4);

		String checkSumString = string.substring(string.length() - 3,
				string.length() - 2);
		int checkSum = Integer.parseInt(checkSumString, 16);

		String renBroString = "";
		String byteString = "";
		for (int i = 0; i < (content.length() / 2); i++) {
			byteString = content.substring(i * 2, i * 2 + 2);
			if (checkSum > 15) {
				checkSum = checkSum - 16;
			}
			int resultInt = Integer.parseInt(pswKeys[checkSum], 16);
			int byteStringInt = Integer.parseInt(byteString, 16);
			int contentInt = byteStringInt ^ resultInt;
			byteString = String.valueOf(contentInt);
			byte[] byteArray = new byte[] { (byte) Integer.parseInt(byteString) };
			byteString = bytesToHexString(byteArray)
					.toUpperCase().replace("", "");
			checkSum = checkSum + 1;
			renBroString = renBroString + byteString;
		}

		String whole = begin + renBroString + end;

		return whole;

	}
	/**
	 * Builds "SETC," + 12 uppercase hex characters derived from the MAC, then frames it as
	 * "$BODY*XX\r\n" with the XOR checksum.
	 */
	public static String sendTimeAndScrit(String MacAddr) {
		String mac = privateScrit(MacAddr).toUpperCase();
		String shebei = "";
		shebei += "SETC," + mac;
		int total = 0;
		total = shebei.charAt(0) ^ shebei.charAt(1);
		for (int i = 2; i < shebei.length(); i++) {
			total = total ^ shebei.charAt(i);
		}
		String checkOrder = "";
		checkOrder += "$" + shebei + "*" + checkSum(total) + "\r\n";

		return checkOrder;
	}
	/**
	 * XORs each of the first 12 characters of mac with the character at the same index in a fixed
	 * string, hashes the 12 bytes and keeps the first 12 hex characters in uppercase. mac must
	 * have at least 12 characters.
	 */
	private static String privateScrit(String mac) {
		byte[] tmp = new byte[12];

		for (int i = 0; i < 12; i++) {
			tmp[i] = (byte) (mac.charAt(i) ^ "".charAt(i));
		}
		return md5(tmp).substring(0, 12).toUpperCase();
	}
	/**
	 * Big-endian split of a short: 0x1234 gives {0x12,0x34} and -1 gives {0xFF,0xFF}. Masking with
	 * 0xff removes the sign extension that comes from promoting the short to int.
	 */
	public static byte[] shortToByteArray(short s) {
		byte[] targets = new byte[2];
		for (int i = 0; i < 2; i++) {
			int offset = (1 - i) * 8;
			targets[i] = (byte) ((s >>> offset) & 0xff);
		}
		return targets;
	}
	public static String disconnect() {
		return "";
	}
}
