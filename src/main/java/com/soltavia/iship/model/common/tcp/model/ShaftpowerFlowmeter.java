/*
 * Shaft power sample for the first tail shaft: power, speed and torque as BigDecimal, with a Long
 * timestamp, serializable for Redis storage.
 */
package com.soltavia.iship.model.common.tcp.model;

import lombok.Data;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * 轴功率采集值, Redis列表 SF_HIS 的元素与键 SF 的值
 */
@Data
public class ShaftpowerFlowmeter implements Serializable {
    private static final long serialVersionUID = 1L;

    private Long timestamp;
    private BigDecimal tailshaftFirstPower;
    private BigDecimal tailshaftFirstSpeed;
    private BigDecimal tailshaftFirstTorque;
}
