package com.soltavia.iship.iot.common.model;

import lombok.Data;

import java.io.Serializable;

/**
 * One stored point of a tag, as the stored-data queries return it.
 */
@Data
public class IotDeviceData implements Serializable {
    private static final long serialVersionUID = 1L;

    private String tagCode;
    private Long dataTime;
    private String dataValue;
}
