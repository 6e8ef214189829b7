/*
 * The latest value of a Modbus point as a Double, with its Long timestamp.
 */
package com.soltavia.iship.model.common.ams.model;

import lombok.Data;

import java.io.Serializable;

/**
 * Modbus测点的最新值
 */
@Data
public class ModbusPoint implements Serializable {
    private static final long serialVersionUID = 1L;

    private Long timestamp;
    private Double value;
}
