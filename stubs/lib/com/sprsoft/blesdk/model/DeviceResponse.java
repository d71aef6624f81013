// Stand-in for com.sprsoft.blesdk.model.DeviceResponse (Sprsoft pen BLE SDK, not served): only what the app uses.
package com.sprsoft.blesdk.model;

/**
 * One message from the pen: its code (1003 dot, 1004 power, 1005 offline length, 1009 firmware,
 * 1010 memory, ...), the decoded packet, and the raw hex text it came from. The in-tree protocol
 * copy (app.protocol, app.ble) calls the code its action.
 */
public class DeviceResponse {
    public enum ResponseType { ONLINE, OFFLINE }

    private int code;
    private Object packet;
    private String data;
    private ResponseType type = ResponseType.ONLINE;

    public DeviceResponse() {
    }

    public DeviceResponse(int code, Object packet, String data) {
        this.code = code;
        this.packet = packet;
        this.data = data;
    }

    public int getCode() { return code; }

    public Object getPacket() { return packet; }

    /** The raw hex text of the message. */
    public String getData() { return data; }

    public ResponseType getType() { return type; }

    public int getAction() { return code; }

    public void setAction(int action) { this.code = action; }

    public void setPacket(Object packet) { this.packet = packet; }

    public void setData(String data) { this.data = data; }

    public void setResponseType(ResponseType type) { this.type = type; }
}
