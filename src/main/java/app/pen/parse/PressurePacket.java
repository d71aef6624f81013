/*
 * Converts a pressure reading from hex chars 6–11 into a 0–100 percentage. Packets under 12 chars
 * leave the pressure at 0 and the packet empty.
 */
package app.pen.parse;

import app.pen.PacketState;

public class PressurePacket extends PacketState{

    private static final int MAX_PRESSURE_RAW = 752;
    private static final int MIN_PRESSURE_RAW = 616;
    private int pressure = 0;
    private String packet = "";

    public String getPacket() {
        return packet;
    }

    public int getPressure() {
        return pressure;
    }


    public PressurePacket(String packet) {

        if (packet.length() >= 12) {
            this.packet = packet;
            String pressureStr = packet.substring(6, 6 + 6);
            parsePressure(pressureStr);
        }
    }

    private void parsePressure(String packetHexStr) {
        //只取每个字节的低位十六进制字符
        StringBuffer sb = new StringBuffer();
        char[] chars = packetHexStr.toCharArray();
        for (int i = 1; i < chars.length; i+=2) {
            sb.append(chars[i]);
        }

        // The low hex digit of each of the three bytes forms a 3-digit value, and 136 is the span
        // from 616 to 752. Example: 020E08 gives 2E8 = 744, so (744 − 616) × 100 / 136 = 94 in
        // integer division; readings outside the span clamp to 0 or 100.
        int pressureRaw = Integer.parseInt(sb.toString(), 16);
        //换算为 0-100 的百分比
        this.pressure = (pressureRaw - MIN_PRESSURE_RAW) * 100 / 136;
        if (pressureRaw < MIN_PRESSURE_RAW) {
            this.pressure = 0;
        }
        if (pressureRaw > MAX_PRESSURE_RAW) {
            this.pressure = 100;
        }

    }
}
