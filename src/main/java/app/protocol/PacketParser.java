/*
 * Turns one packet string into a DeviceResponse that carries the string, an action code and, for
 * most types, a typed packet object. parseInto chooses a branch by the four-character type prefix,
 * or by two characters at offset 4 for FFFB packets (plus two more at offset 6 for A1). Short
 * status strings are matched exactly, ignoring case. Strings that match no branch keep only their
 * data. The static lastCommand carries state from one parse() to the next, and PacketManager's
 * mode decides when a response is tagged OFFLINE.
 */
package app.protocol;

import com.sprsoft.blesdk.model.DeviceResponse;
import com.sprsoft.blesdk.model.PenState;
import app.pen.parse.DecodedStringPacket;
import app.pen.parse.DotParser;
import app.pen.parse.DualLongPacket;
import app.pen.parse.IntValuePacket;
import app.pen.parse.LongValuePacket;
import app.pen.parse.PageInfoPacket;
import app.pen.parse.PageRangePacket;
import app.pen.parse.PressurePacket;
import app.pen.parse.TextPacket;

/**
 * 协议包解析
 */
public class PacketParser {

	private static final String CMD_43 = "43";
	private static final String CMD_04 = "04";
	private static final String CMD_18 = "18";
	private static final String CMD_15 = "15";
	private static final String CMD_06 = "06";
	private static final String CMD_6 = "6";
	/**
	 * Holds 1002 only while the most recently parsed packet was FFFE. Every other packet resets it
	 * to -1, so the pen-down upgrade applies to at most one following dot packet.
	 */
	private static volatile int lastCommand = -1;

	public static DeviceResponse parse(String str) {
		DeviceResponse deviceResponse = new DeviceResponse();
		deviceResponse.setData(str);
		parseInto(deviceResponse, str);
		// 更新 lastCommand 供下一个包使用（仅对 FFFE 设为某值）。
		if (deviceResponse.getAction() == 1002) {
			lastCommand = 1002;
		} else {
			lastCommand = -1;
		}
		return deviceResponse;
	}

	// ---------- 核心解析 ----------
	private static void parseInto(DeviceResponse dr, String data) {
		if (data.startsWith(ProtocolCommands.TYPE_FFFE)) {
			dr.setAction(1002);
			dr.setPacket(new PageInfoPacket(data));
		} else if (data.startsWith(ProtocolCommands.TYPE_FFFD) || data.startsWith(ProtocolCommands.TYPE_FFF9) || data
				.startsWith(ProtocolCommands.TYPE_FFF8)) {
			dr.setAction(1003);
			if (PacketManager.getInstance().getMode() == PacketManager.WorkMode.OFFLINE) {
				dr.setResponseType(DeviceResponse.ResponseType.OFFLINE);
			}
			// 紧跟 FFFE 包之后的移动点视为落笔
			DotParser p = new DotParser(data);
			// Example: FFFE..., then FFFD... whose current dot is PEN_MOVE, becomes PEN_DOWN;
			// another FFFD... move directly after it stays PEN_MOVE, because lastCommand is then
			// -1.
			if (lastCommand == 1002 &&
					p.getCurrentDot().getState() == PenState.PEN_MOVE) {
				p.getCurrentDot().setState(PenState.PEN_DOWN);
			}
			dr.setPacket(p);
		} else if (data.startsWith(ProtocolCommands.TYPE_FFFC)) {
			dr.setAction(1014);
			dr.setPacket(new TextPacket(data));
		} else if (data.startsWith(ProtocolCommands.TYPE_FFFB)) {
			// Requires at least 6 characters; a shorter FFFB string makes substring throw
			// StringIndexOutOfBoundsException.
			String cmd = data.substring(4, 6);
			parseSubCommand(dr, cmd, data);
		} else if (data.startsWith(ProtocolCommands.TYPE_FFAA)) {
			dr.setAction(1010);
			dr.setPacket(new PageRangePacket(data));
		} else if (data.startsWith(ProtocolCommands.TYPE_FFFA)) {
			dr.setAction(1015);
		} else if (data.startsWith(ProtocolCommands.TYPE_FF99)) {
			dr.setAction(1023);
			dr.setPacket(new DualLongPacket(data));
		} else if (CMD_43.equalsIgnoreCase(data)) {
			dr.setAction(1016);
		} else if (CMD_04.equalsIgnoreCase(data)) {
			dr.setAction(1017);
		} else if (CMD_18.equalsIgnoreCase(data)) {
			dr.setAction(1018);
		} else if (CMD_06.equalsIgnoreCase(data) || CMD_6.equalsIgnoreCase(data)) {
			dr.setAction(1020);
		} else if (CMD_15.equalsIgnoreCase(data)) {
			dr.setAction(1021);
		}
	}

	/**
	 * Only B1, A4, A1-B4 and A5 attach a parsed packet. A4, A1-B4 and A1-B5 are also tagged
	 * OFFLINE when the manager is in OFFLINE mode. Unknown sub-commands set no action.
	 */
	private static void parseSubCommand(DeviceResponse dr, String cmd, String origin) {
		if (cmd.equalsIgnoreCase(ProtocolCommands.SUB_B1)) {
			dr.setAction(1004);
			dr.setPacket(new PressurePacket(origin));
		} else if (cmd.equalsIgnoreCase(ProtocolCommands.SUB_A4)) {
			dr.setAction(1005);
			if (PacketManager.getInstance().getMode() == PacketManager.WorkMode.OFFLINE) {
				dr.setResponseType(DeviceResponse.ResponseType.OFFLINE);
			}
			dr.setPacket(new IntValuePacket(origin));
		} else if (cmd.equalsIgnoreCase(ProtocolCommands.SUB_A1)) {
			String subCmd;
			// A1 replies need at least 8 characters. The second code picks B4 (action 1006, with a
			// long value) or B5 (action 1007); any other value sets no action.
			subCmd = origin.substring(6, 8);
			if (subCmd.equalsIgnoreCase(ProtocolCommands.SUB_B4)) {
				dr.setAction(1006);
				dr.setPacket(new LongValuePacket(origin));
				if (PacketManager.getInstance().getMode() == PacketManager.WorkMode.OFFLINE) {
					dr.setResponseType(DeviceResponse.ResponseType.OFFLINE);
				}
			} else if (subCmd.equalsIgnoreCase(ProtocolCommands.SUB_B5)) {
				dr.setAction(1007);
				if (PacketManager.getInstance().getMode() == PacketManager.WorkMode.OFFLINE) {
					dr.setResponseType(DeviceResponse.ResponseType.OFFLINE);
				}
			}
		} else if (cmd.equalsIgnoreCase(ProtocolCommands.SUB_A2)) {
			dr.setAction(1008);
		} else if (cmd.equalsIgnoreCase(ProtocolCommands.SUB_A5)) {
			dr.setAction(1009);
			dr.setPacket(new DecodedStringPacket(origin));
		} else if (cmd.equalsIgnoreCase(ProtocolCommands.SUB_A8)) {
			dr.setAction(1011);
		} else if (cmd.equalsIgnoreCase(ProtocolCommands.SUB_A9)) {
			dr.setAction(1012);
		} else if (cmd.equalsIgnoreCase(ProtocolCommands.SUB_AB)) {
			dr.setAction(1013);
		}
	}
}
