/*
 * Bridges PenCommAgent callbacks to the hooks a screen implements. Each agent report is a default
 * method that forwards to one hook, sometimes under a different name, widening byte values to int
 * and unboxing Boolean values on the way. A default with an empty body discards that report.
 * onPenDown is the only hook with a default, so live dots are ignored until a screen overrides it.
 * A screen can still override any report default to receive that report directly.
 */
package com.pen.agent.listener;

import com.zenlenix.net.request.GetOnlineMyScriptRecognizeRequest.PenData;
import pen.agent.BleException;
import pen.agent.ElementCode;
import pen.agent.OidCode;
import pen.agent.PenDot;
import pen.agent.PenStatus;
import pen.agent.listener.PenDotListener;

/**
 * The agent's state listener (the agent's pieces called it PenDeviceManager): PenCommAgent reports
 * to it, and the pen screens (BasePenStateActivity) implement it. The screens implement the hooks in
 * the first part; the agent's reports in the second part are passed on to the matching hook, and
 * reports no screen asks for are dropped.
 */
public interface PenCommAgentStateListener extends PenDotListener {

    // ---- hooks the screens implement ----
    void onConnected();

    /** A live dot. Screens that take dots override it. */
    default void onPenDown(PenDot dot) {
    }

    /** A dot from the pen's offline store. */
    void onDotReceived(PenDot dot);

    /**
     * Fed by onReceiveBattery with the pen's byte widened to int, so a byte above 127 would arrive
     * negative.
     */
    void onBatteryUpdated(int level, boolean isCharging);

    void onAutoPowerToggle(boolean enabled);

    void onPenBeepChanged(boolean enabled);

    /**
     * Receives the deleted flag of onOfflineDeleteResult.
     */
    void onClearMemoryResult(boolean result);

    void onFirmwareVersion(String version);

    void onBatteryWarning(int levelPercent);

    void onChargeStateChanged(int state);

    void onOfflineDataCount(int count);

    /**
     * Called from onDisconnected only; onConnectFailed and onConnectRejected do not reach it.
     */
    void onPenDisconnected();

    void resetPenState();

    /**
     * Both onProgress and onOfflineProgress feed this hook, so the value alone does not tell which
     * transfer it belongs to.
     */
    void onWriteProgress(int progressValue);

    /**
     * Receives the success flag of onOfflineEndResult.
     */
    void onWriteDone(boolean value);

    void onPenSensitivityChanged(int level);

    /**
     * Gets the value of onReceiveTime unchanged, so it is in seconds even though the parameter is
     * named time.
     */
    void onPenTimeReceived(long time);

    /**
     * Receives the byte colour of onReceiveLed widened with sign extension: for example, byte 0xFF
     * arrives as -1.
     */
    void onPenLedColorChanged(int color);

    void onElementCodeReceived(ElementCode code);

    /**
     * Reached from onTimeout, which drops its code argument.
     */
    void onPenDataTimeout();

    void onPenAutoShutdownSet(boolean success);

    void onPenFactoryResetResult(boolean success);

    void onPenNameSet(boolean success);

    void onPenNameReceived(String name);

    void onPenTimeSet(boolean success);

    void onPenSensitivitySet(boolean success);

    void onPenLedColorSet(boolean success);

    void onPenDotTypeResult(Boolean result);

    /**
     * Receives the byte minutes of onReceiveAutoOffTime widened to int.
     */
    void onPenAutoShutdownTime(int minutes);

    void onPenOfflineTransferStopped(boolean success);

    void onPenUsedMemory(int percent);

    void onPenDotTypeSet(boolean success);

    void onPenFirmwareUpgradeResult(boolean success);

    void onPenUpgradeProgress(int progress);

    void onPenPowerOnModeSet(boolean success);

    void onPenCustomerIdSet(boolean success);

    void onPenOfflineTransferStarted(boolean success);

    void onPenPageInfo(int book, int page);

    void onPenMacReceived(String mac);

    void onPenCustomerIdReceived(String id);

    void onPenBtNameSet(boolean success);

    void onPenLedSet(boolean success);

    void onPenInfoReceived(PenData data);

    void onPenTimeZoneSet(boolean success);

    void onPenStatusReceived(PenStatus status);

    void onPenSerialNumberReceived(String serial);

    // ---- what PenCommAgent reports ----
    @Override
    default void onOnlineDot(PenDot dot) { onPenDown(dot); }

    /**
     * Offline-store dots go to the abstract onDotReceived, so every screen must handle them. Live
     * dots from onOnlineDot go to onPenDown, which ignores them by default.
     */
    @Override
    default void onOfflineDot(PenDot dot) { onDotReceived(dot); }

    default void onConnectFailed() {}

    default void onConnectRejected() {}

    default void onDisconnected() { onPenDisconnected(); }

    default void onException(BleException exception) {}

    default void onTimeout(int code) { onPenDataTimeout(); }

    default void onProgress(int progress) { onWriteProgress(progress); }

    default void onOfflineProgress(int progress) { onWriteProgress(progress); }

    default void onOfflineEndResult(boolean success) { onWriteDone(success); }

    default void onReceiveName(String name) { onPenNameReceived(name); }

    default void onWriteNameResult(boolean success) { onPenNameSet(success); }

    default void onReceiveMac(String mac) { onPenMacReceived(mac); }

    default void onReceiveFirmware(String firmware) {}

    default void onReceiveMcuFirmware(String version) { onFirmwareVersion(version); }

    /**
     * charging must be non-null, because unboxing it for onBatteryUpdated throws
     * NullPointerException on null.
     */
    default void onReceiveBattery(byte battery, Boolean charging) { onBatteryUpdated(battery, charging); }

    default void onReceiveTime(long seconds) { onPenTimeReceived(seconds); }

    default void onWriteTimeResult(boolean success) { onPenTimeSet(success); }

    default void onReceiveAutoOffTime(byte minutes) { onPenAutoShutdownTime(minutes); }

    default void onWriteAutoOffTimeResult(boolean success) { onPenAutoShutdownSet(success); }

    default void onFactoryResetResult(boolean success) { onPenFactoryResetResult(success); }

    default void onReceiveUsedMemory(byte usedMemory) { onChargeStateChanged(usedMemory); }

    /**
     * enabled is unboxed to boolean for onAutoPowerToggle, so a null value throws
     * NullPointerException.
     */
    default void onReceiveAutoOnMode(Boolean enabled) { onAutoPowerToggle(enabled); }

    default void onWriteAutoOnModeResult(boolean success) { onPenPowerOnModeSet(success); }

    /**
     * enabled is unboxed for onPenBeepChanged, so a null value throws NullPointerException.
     */
    default void onReceiveBeep(Boolean enabled) { onPenBeepChanged(enabled); }

    default void onWriteBeepResult(boolean success) {}

    default void onReceiveOfflineCount(int count) { onOfflineDataCount(count); }

    default void onOfflineUploadResult(boolean started) { onPenOfflineTransferStarted(started); }

    default void onOfflineContinueResult(boolean continued) {}

    default void onOfflineStopResult(boolean success) { onPenOfflineTransferStopped(success); }

    default void onOfflinePauseResult(boolean success) {}

    default void onOfflineDeleteResult(boolean deleted) { onClearMemoryResult(deleted); }

    /**
     * The byte level is widened to int with sign extension before it reaches
     * onPenSensitivityChanged.
     */
    default void onReceiveSensitivity(byte level) { onPenSensitivityChanged(level); }

    default void onWriteSensitivityResult(boolean success) { onPenSensitivitySet(success); }

    default void onReceiveLed(byte color) { onPenLedColorChanged(color); }

    default void onWriteLedResult(boolean success) { onPenLedColorSet(success); }

    default void onReceivePenStatus(PenStatus status) { onPenStatusReceived(status); }

    default void onReceiveDimensions(int width, int height) {}

    default void onReceiveOidCode(OidCode code) {}

    default void onReceivePenType(String type) {}

    default void onReceiveDotType(byte type) {}

    default void onWriteDataTypeResult(boolean success) {}

    default void onReceiveEnableLed(Boolean enabled) {}

    default void onWriteEnableLedResult(boolean success) {}

    default void onChangeAppLed(byte led) {}

    default void onWriteSaveOfflineDataResult(boolean success) {}
}
