/*
 * Serializable holder pairing a point's tag code with its IoT type; it carries no table
 * annotation.
 */
package com.soltavia.iship.iot.model;

import lombok.Data;

import java.io.Serializable;

/**
 * AMS点位类型配置 (iship_dmc_point)
 */
@Data
public class IshipDmcPointDO implements Serializable {
    private static final long serialVersionUID = 1L;

    // 点位类型编码
    private String tagCode;
    // 物联网中的点类型
    private String type;
}
