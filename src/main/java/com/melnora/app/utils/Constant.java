package com.melnora.app.utils;

/**
 * APP内部常量
 */
public class Constant {

    /**
     * 设备固件版本
     */
    public static int DEVICE_FIRM = -1;
}
