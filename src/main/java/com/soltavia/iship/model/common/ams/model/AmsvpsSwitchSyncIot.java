/*
 * One AMS switch reading: point uuid, integer state and timestamp, with Lombok accessors, equals
 * and hashCode.
 */
package com.soltavia.iship.model.common.ams.model;

import lombok.Data;

import java.io.Serializable;

/**
 * AMS开关量同步值, Redis列表 AMS_SWITCH_SYNC_IOT 的元素
 */
@Data
public class AmsvpsSwitchSyncIot implements Serializable {
    private static final long serialVersionUID = 1L;

    private Integer pointUuid;
    private Integer value;
    private Long timestamp;
}
