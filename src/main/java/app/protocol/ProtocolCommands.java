/*
 * Holds the protocol's string vocabulary: four-character type prefixes that PacketParser matches
 * on incoming packets, two-character sub-command codes, a length per type, and static builders for
 * outgoing commands. Most builders return "FFFB" plus a sub-command code plus "00", sometimes
 * followed by arguments hex-encoded by HexUtils. FFFC has its own form, and the name and address
 * commands are plain AT text. Each builder makes a new string per call and keeps no state.
 */
package app.protocol;

import java.util.HashMap;

import app.util.HexUtils;

public class ProtocolCommands {

	public static final String TYPE_FFFE = "FFFE";
	public static final String TYPE_FFFD = "FFFD";
	public static final String TYPE_FFF9 = "FFF9";
	public static final String TYPE_FFF1 = "FFF1";
	public static final String TYPE_FFF8 = "FFF8";
	public static final String TYPE_FFFC = "FFFC";
	public static final String TYPE_FFAA = "FFAA";
	public static final String TYPE_FFFA = "FFFA";
	public static final String TYPE_FFFB = "FFFB";
	public static final String TYPE_FF99 = "FF99";

	/**
	 * Same value as TYPE_FFFB, so a check against either constant behaves identically.
	 */
	public static final String TYPE_FFFB_ALT = "FFFB";   // 数据包类型
	public static final String SUB_B1 = "B1";
	public static final String SUB_A4 = "A4";
	public static final String SUB_A1 = "A1";
	public static final String SUB_A2 = "A2";
	public static final String SUB_A5 = "A5";
	public static final String SUB_AA = "AA";
	public static final String SUB_A6 = "A6";
	public static final String SUB_A7 = "A7";
	public static final String SUB_A8 = "A8";
	public static final String SUB_A9 = "A9";
	public static final String SUB_AB = "AB";
	public static final String SUB_B5 = "B5";
	public static final String SUB_B4 = "B4";
	public static final String SUB_AC = "AC";
	/**
	 * 定义查询报文类型
	 */
	public static final String[] ALL_TYPES = { TYPE_FFFE, TYPE_FFFD, TYPE_FFF1, TYPE_FFF9, TYPE_FFF8, TYPE_FFFC, TYPE_FFFB, TYPE_FFAA, TYPE_FFFA, TYPE_FF99 };
	// 各报文类型对应的长度，-1 表示不定长
	public static final HashMap<String, Integer> TYPE_LENGTHS = new HashMap<>();

	static {
		// Each of the ten ALL_TYPES entries gets a length here, and FFFB alone is -1, the
		// variable-length marker. The map is public and mutable, and is filled once when the class
		// loads.
		TYPE_LENGTHS.put(TYPE_FFFE, 20);
		TYPE_LENGTHS.put(TYPE_FFFD, 12);
		TYPE_LENGTHS.put(TYPE_FFF1, 8);
		TYPE_LENGTHS.put(TYPE_FFF9, 16);
		TYPE_LENGTHS.put(TYPE_FFF8, 12);
		TYPE_LENGTHS.put(TYPE_FFFC, 28);
		TYPE_LENGTHS.put(TYPE_FFFB, -1);
		TYPE_LENGTHS.put(TYPE_FFAA, 20);
		TYPE_LENGTHS.put(TYPE_FFFA, 8);
		TYPE_LENGTHS.put(TYPE_FF99, 20);
	}

	/**
	 * Produces "FFFBA200"; PacketParser maps an FFFB reply with sub-command A2 to action 1008.
	 */
	public static String buildA2Command() {
		StringBuffer sb = new StringBuffer();
		sb.append("FFFB");
		sb.append("A2");
		sb.append("00");
		return sb.toString();
	}

	/**
	 * Produces "FFFC0000", the only builder for the FFFC type; PacketParser turns FFFC replies
	 * into a TextPacket with action 1014.
	 */
	public static String buildFFFCCommand() {
		StringBuffer sb = new StringBuffer();
		sb.append("FFFC");
		sb.append("0000");
		return sb.toString();
	}

	public static String buildA5Command() {
		StringBuffer sb = new StringBuffer();
		sb.append("FFFB");
		sb.append("A5");
		sb.append("00");
		return sb.toString();
	}


	public static String buildAACommand() {
		StringBuffer sb = new StringBuffer();
		sb.append("FFFB");
		sb.append("AA");
		sb.append("00");
		return sb.toString();
	}

	public static String buildA4Command() {
		StringBuffer sb = new StringBuffer();
		sb.append("FFFB");
		sb.append("A4");
		sb.append("00");
		return sb.toString();
	}

	public static String buildA8Command() {
		StringBuffer sb = new StringBuffer();
		sb.append("FFFB");
		sb.append("A8");
		sb.append("00");
		return sb.toString();
	}

	/**
	 * The AT text commands carry no FFFB header and use none of the hex constants.
	 */
	public static String getAddressCommand() {
		StringBuffer sb = new StringBuffer();
		sb.append("AT+GADD");
		return sb.toString();
	}

	public static String getNameCommand() {
		StringBuffer sb = new StringBuffer();
		sb.append("AT+GNAM");
		return sb.toString();
	}



	/**
	 * Appends the result of HexUtils.intToHex(type, 2) after the fixed "FFFBA600" header;
	 * PacketParser has no branch for A6.
	 */
	public static String buildA6Command(int type) {
		StringBuffer sb = new StringBuffer();
		String typeStr = HexUtils.intToHex(type, 2);
		sb.append("FFFB");
		sb.append("A6");
		sb.append("00");
		sb.append(typeStr);
		return sb.toString();
	}

	public static String buildA7Command(int ration, int place) {
		StringBuffer sb = new StringBuffer();
		String rationStr = HexUtils.intToHex(ration, 2);
		String placeStr = HexUtils.intToHex(place, 2);
		sb.append("FFFB");
		sb.append("A7");
		sb.append("00");
		sb.append(rationStr);
		sb.append(placeStr);

		return sb.toString();
	}

	public static String buildB1Command() {
		StringBuffer sb = new StringBuffer();
		sb.append("FFFB");
		sb.append("B1");
		sb.append("00");
		return sb.toString();
	}

	public static String buildABCommand() {
		StringBuffer sb = new StringBuffer();
		sb.append("FFFB");
		sb.append("AB");
		sb.append("00");
		return sb.toString();
	}

	public static String buildA1Command() {
		StringBuffer sb = new StringBuffer();
		sb.append("FFFB");
		sb.append("A1");
		sb.append("00");
		return sb.toString();
	}

	public static String buildA9Command() {
		StringBuffer sb = new StringBuffer();
		sb.append("FFFB");
		sb.append("A9");
		sb.append("00");
		return sb.toString();
	}

	/**
	 * Starts the offline transfer: the pen answers A1B4 (PacketManager switches to OFFLINE), sends
	 * its stored dots and ends with A1B5.
	 */
	public static String getRequestOfflineDataCommand() {
		// Returns "FFFBA100". The parser reads the pen's A1 replies at offset 6, mapping A1B4 to
		// action 1006 and A1B5 to action 1007.
		return buildA1Command();
	}

	/** Clears the pen's stored (offline) data. */
	public static String getDelOfflineDataCommand() {
		return buildA2Command();
	}

	//设置笔名字
	public static String setNameCommand(String content) {
		StringBuffer sb = new StringBuffer();
		// The content is appended unchanged, so a null content yields the text "AT+SNAM+null".
		sb.append("AT+SNAM+" + content);
		return sb.toString();
	}

	/**
	 * Uses 99 as an FFFB sub-command, which is distinct from the FF99 type prefix that
	 * PacketParser maps to action 1023.
	 */
	public static String build99Command() {
		StringBuffer sb = new StringBuffer();
		sb.append("FFFB");
		sb.append("99");
		sb.append("00");
		return sb.toString();
	}

	public static String buildACCommand(long fileSize) {
		StringBuffer sb = new StringBuffer();
		// The file size is encoded with HexUtils.longToHex(fileSize, 4) and appended after
		// "FFFBAC00".
		String fileSizeStr = HexUtils.longToHex(fileSize, 4);
		sb.append("FFFB");
		sb.append("AC");
		sb.append("00");
		sb.append(fileSizeStr);
		return sb.toString();
	}

}
