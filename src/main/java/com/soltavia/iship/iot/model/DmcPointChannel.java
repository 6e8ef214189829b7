package com.soltavia.iship.iot.model;

import com.baomidou.mybatisplus.annotation.TableName;

import java.io.Serializable;

import lombok.Data;

/**
 * 采集通道测点
 */
@Data
@TableName("iship_dmc_point_channel")
public class DmcPointChannel implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * 通道类型 AMS ISS SF FM AC VIB
     */
    private String type;

    /**
     * 通道名称
     */
    private String channel;

    /**
     * 点编码
     */
    private String tagCode;

    /**
     * 点类型
     */
    private String tagType;
}
