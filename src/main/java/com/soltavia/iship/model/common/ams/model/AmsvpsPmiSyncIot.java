/*
 * One AMS PMI reading with a BigDecimal value. The value may be null, as CollectJobsTest pushes
 * one.
 */
package com.soltavia.iship.model.common.ams.model;

import lombok.Data;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * AMS PMI同步值, Redis列表 AMS_PMI_SYNC_IOT 的元素
 */
@Data
public class AmsvpsPmiSyncIot implements Serializable {
    private static final long serialVersionUID = 1L;

    private Integer pointUuid;
    private BigDecimal value;
    private Long timestamp;
}
