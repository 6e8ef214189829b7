/*
 * One CAN sync reading, identified by point code rather than uuid, with a Long timestamp and an
 * exact decimal value.
 */
package com.soltavia.iship.model.common.tcp.model;

import lombok.Data;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * CAN测点同步值, Redis列表 CAN_VALUE_IOT 的元素
 */
@Data
public class CanValueIot implements Serializable {
    private static final long serialVersionUID = 1L;

    private Long sampleTimestamp;
    private String pointCode;
    private BigDecimal canValue;
}
