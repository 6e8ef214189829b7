/*
 * Serializable Lombok bean holding one value as text with its time as a Long.
 */
package com.soltavia.iship.iot.common.model;

import lombok.Data;

import java.io.Serializable;

@Data
public class TagCodeData implements Serializable {
    private Long dataTime;
    private String dataValue;
}
