/*
 * MyBatis-Plus entity for iship_dmc_iot_group, holding a data group's name and its priority. The
 * database auto-generates the id on insert.
 */
package com.soltavia.iship.iot.model;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;

import java.io.Serializable;

import lombok.Data;

/**
 * 物联网数据组
 */
@Data
@TableName("iship_dmc_iot_group")
public class IshipDmcIotGroup implements Serializable {

    private static final long serialVersionUID = 1L;

    @TableId(value = "id", type = IdType.AUTO)
    private Integer id;

    /**
     * 组名称
     */
    private String groupName;

    /**
     * 数据 优先级
     */
    private Integer priority;
}
