/*
 * MyBatis-Plus entity for table iship_dmc_iot_device: one IoT device named by its product key and
 * device name. The database generates the id on insert.
 */
package com.soltavia.iship.iot.model;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;

import java.io.Serializable;

import lombok.Data;

/**
 * 物联网设备
 */
@Data
@TableName("iship_dmc_iot_device")
public class IshipDmcIotDevice implements Serializable {

    private static final long serialVersionUID = 1L;

    @TableId(value = "id", type = IdType.AUTO)
    private Integer id;

    /**
     * iot 产品Key
     */
    private String productKey;

    /**
     * 设备名称
     */
    private String deviceName;
}
