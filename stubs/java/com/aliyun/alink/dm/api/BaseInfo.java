package com.aliyun.alink.dm.api;

/**
 * Stand-in for the IoT Link SDK's BaseInfo, which no registry serves here: a plain holder of a
 * device's identity, enough for DeviceInfoData to compile and print.
 */
public class BaseInfo {
    public String productKey;
    public String deviceName;
}
