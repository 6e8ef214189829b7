/*
 * Shared constants: short command codes for report, set, report reply and set reply, a device type
 * code, and the Alink method strings the Alibaba Cloud IoT platform uses for property report and
 * property set.
 */
package com.soltavia.iship.iot.consts;

/**
 * Every member is a static constant, so the class is used without an instance.
 */
public class Const {
    /**
     * 上报指令.
     */
    public static final short COMMAND_REPORT = 0x00;

    /**
     * 下发指令.
     */
    public static final short COMMAND_SET = 0x01;

    /**
     * 上报回复.
     */
    public static final short COMMAND_REPORT_REPLY = 0x02;

    /**
     * 下发回复.
     */
    public static final short COMMAD_UNKOWN = (short)0xFF;

    /**
     * 设备类型:轴功率.
     */
    public static final short DEVICE_SHAFTPOWER = 0x1;


    /**
     * 阿里云物联网平台定义的属性上报方式.
     */
    public final static String ALINK_PROP_REPORT_METHOD = "thing.event.property.post";

    /**
     * 阿里云物联网平台,定义的属性下发方式.
     */
    public final static String ALINK_PROP_SET_METHOD = "thing.service.property.set";

    /**
     * 阿里云物联网,定义的属性下发回复方式.
     */
    public final static String ALINK_PROP_SET_REPLY_METHOD = "thing.service.property.set";

    /**
     * 下发回复.
     */
    public static final short COMMAND_SET_REPLY = 0x03;

}
