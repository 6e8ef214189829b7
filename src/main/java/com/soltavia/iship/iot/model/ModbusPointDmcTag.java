/*
 * Carries a Modbus point reference: the modbus_point row id plus its tag code, type, digital value
 * and data group, as a serializable Lombok object.
 */
package com.soltavia.iship.iot.model;

import lombok.Data;

import java.io.Serializable;

@Data
public class ModbusPointDmcTag implements Serializable {
    private static final long serialVersionUID = -251067533144468040L;
    // modbus_point表id
    private Long pointId;

    // 点位名称
    private String tagCode;
    // 点位类型
    private String tagType;
    // 点位类型 digital
    private Integer digital;
    // 数据组
    private String groupName;

}
