/*
 * MyBatis-Plus entity for iship_can_point that maps a generated uuid key to a point code.
 * NotBussinessCommonMapper also selects CAN points keyed by uuid.
 */
package com.soltavia.iship.model.common.tcp.model;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;

import java.io.Serializable;

import lombok.Data;

/**
 * CAN采集点 (iship_can_point)
 */
@Data
@TableName("iship_can_point")
public class CanPoint implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * CAN点位id, 即哈希 CANVALUE 的键
     */
    @TableId(value = "uuid", type = IdType.AUTO)
    private Integer uuid;

    /**
     * 点编码
     */
    private String pointCode;
}
