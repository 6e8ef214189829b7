/*
 * Serializable Lombok bean grouping a list of device data under one tag UID and tag type.
 */
package com.soltavia.iship.iot.common.model;

import lombok.Data;

import java.io.Serializable;
import java.util.List;

@Data
public class IotDeviceModel implements Serializable {
    private Integer tagIotUid;
    private String tagType;
    private List<IotDeviceData> deviceDataList;
}
