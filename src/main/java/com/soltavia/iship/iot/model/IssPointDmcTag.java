/*
 * Carries an ISS point's tag code, tag type and data group as a serializable Lombok value object.
 */
package com.soltavia.iship.iot.model;

import lombok.Data;

import java.io.Serializable;

@Data
public class IssPointDmcTag implements Serializable {
    private static final long serialVersionUID = -1266235358453265230L;
    // 点位名称
    private String tagCode;
    // 点位类型
    private String tagType;
    // 数据组
    private String groupName;

}
