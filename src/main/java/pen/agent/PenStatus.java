/*
 * Serializable snapshot of a pen's reported state: identity and version strings, time, battery,
 * memory, settings flags, pressure and type codes, size and USB status. Everything is held in
 * public fields with no validation, and toString is the only method.
 */
package pen.agent;

import java.io.Serializable;

public class PenStatus implements Serializable {
    public String penName;
    public String penMac;
    public String btFirmware;
    public long penTime;
    public int penBattery;
    public int penMemory;
    /**
     * All booleans start false. usbStatus starts at -1 rather than 0, so a written 0 can be told
     * apart from never-set.
     */
    public boolean penPowerOnMode = false;
    public boolean penBeep = false;
    public int penAutoOffTime;
    public String penMcuVersion;
    public String penCustomer;
    public int penSensitivity;
    public int penTwentyPressure;
    public int penThirdPressure;
    public String penType;
    public int penDotType;
    public int penDataType;
    public boolean penEnableLed = false;
    public int penLedConfig;
    public int width;
    public int height;
    public int usbStatus = -1;

    /**
     * Prints every field except width and height. Its labels carry an m prefix that the field
     * names lack, so search by field name, not by log label.
     */
    @Override
    public String toString() {
        return "PenStatus{" +
                "mPenName='" + penName + '\'' +
                ", mPenMac='" + penMac + '\'' +
                ", mBtFirmware='" + btFirmware + '\'' +
                ", mPenTime=" + penTime +
                ", mPenBattery=" + penBattery +
                ", mPenMemory=" + penMemory +
                ", mPenPowerOnMode=" + penPowerOnMode +
                ", mPenBeep=" + penBeep +
                ", mPenAutoOffTime=" + penAutoOffTime +
                ", mPenMcuVersion='" + penMcuVersion + '\'' +
                ", mPenCustomer='" + penCustomer + '\'' +
                ", mPenSensitivity=" + penSensitivity +
                ", mPenTwentyPressure=" + penTwentyPressure +
                ", mPenThirdPressure=" + penThirdPressure +
                ", mPenType='" + penType + '\'' +
                ", mPenDotType=" + penDotType +
                ", mPenDataType=" + penDataType +
                ", mPenEnableLed=" + penEnableLed +
                ", mPenLedConfig=" + penLedConfig +
                ", mUsbStatus=" + usbStatus +
                '}';
    }
}
