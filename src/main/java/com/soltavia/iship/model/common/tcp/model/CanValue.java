/*
 * Carries only the sample time of a CAN point's latest value, as a LocalDateTime rather than a
 * number.
 */
package com.soltavia.iship.model.common.tcp.model;

import lombok.Data;

import java.io.Serializable;
import java.time.LocalDateTime;

/**
 * CAN测点的最新值, Redis哈希 CANVALUE 的值
 */
@Data
public class CanValue implements Serializable {
    private static final long serialVersionUID = 1L;

    private LocalDateTime sampleTimestamp;
}
