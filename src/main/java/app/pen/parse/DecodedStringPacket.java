/*
 * Decodes text from chars 6–27 of a hex packet (11 bytes), turning the hex into bytes and then
 * into a string. getDecoded trims it, and returns an empty string for packets under 28 chars.
 */
package app.pen.parse;

import android.text.TextUtils;
import app.pen.PacketState;
import app.util.HexUtils;

public class DecodedStringPacket extends PacketState {
    private String msg = "";

    public DecodedStringPacket(String packet) {
        if (packet.length() >= 28) {
            String stringHex = packet.substring(6, 6 + 22);
            msg = HexUtils.bytesToString(HexUtils.hexToBytes(stringHex));
        }
    }

    public String getDecoded() {
        if (TextUtils.isEmpty(msg)) {
            return "";
        }
        return msg.trim();
    }

}
