/*
 * Keeps everything after the first 4 characters as text, without checking the prefix; a packet
 * shorter than 4 chars throws.
 */
package app.pen.parse;

import app.pen.PacketState;

public class TextPacket  extends PacketState {

        private String str = "";

        public TextPacket(String packet) {
            int start = "5510".length();
            String rawData = packet.substring(start);
            str = rawData;
        }

        public String getText() {
            return str;
        }

}
