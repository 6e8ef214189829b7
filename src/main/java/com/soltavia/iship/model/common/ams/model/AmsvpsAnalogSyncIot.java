/*
 * One AMS analog reading: point uuid, a value kept exact as BigDecimal, and its timestamp, with
 * Lombok accessors.
 */
package com.soltavia.iship.model.common.ams.model;

import lombok.Data;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * AMS模拟量同步值, Redis列表 AMS_ANALOG_SYNC_IOT 等的元素
 */
@Data
public class AmsvpsAnalogSyncIot implements Serializable {
    private static final long serialVersionUID = 1L;

    private Integer pointUuid;
    private BigDecimal value;
    private Long timestamp;
}
