/*
 * Two source kinds, AMS and ISS, each carrying its own name as key.
 */
package com.soltavia.iship.iot.common.enums;

public enum IotEnum {
    AMS("AMS"),ISS("ISS");
    private String key;

    public String getKey() {
        return key;
    }

    IotEnum(String key) {
        this.key = key;
    }
}
