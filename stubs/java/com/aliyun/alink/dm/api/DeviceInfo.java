package com.aliyun.alink.dm.api;

/**
 * Stand-in for the IoT Link SDK's DeviceInfo, which no registry serves here: a BaseInfo with the
 * device secret.
 */
public class DeviceInfo extends BaseInfo {
    public String deviceSecret;
}
