/*
 * Serializable Lombok bean grouping TagCodeData entries under one tag code and tag type.
 */
package com.soltavia.iship.iot.common.model;

import lombok.Data;

import java.io.Serializable;
import java.util.List;

@Data
public class TagCodeModel implements Serializable {
    private String tagCode;
    private String tagType;
    private List<TagCodeData> tagCodeDataList;
}
