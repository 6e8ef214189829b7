/*
 * Serializable holder for one tag reading: tag code and type, a value kept as a string, and a Long
 * timestamp, with Lombok-generated accessors.
 */
package com.soltavia.iship.iot.model;

import java.io.Serializable;

import lombok.Data;

@Data
public class MqttIotRedisData implements Serializable {
    private static final long serialVersionUID = 1L;

    private Long dataTime;
    private String dataValue;
    private String tagType;
    private String tagCode;
}
