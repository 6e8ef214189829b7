/*
 * Serializable Lombok holder for one AMS alarm reading: point uuid, integer value and timestamp.
 */
package com.soltavia.iship.model.common.ams.model;

import lombok.Data;

import java.io.Serializable;

/**
 * AMS报警点同步值, Redis列表 AMS_ALARM_SYNC_IOT 的元素
 */
@Data
public class AmsvpsAlarmSyncIot implements Serializable {
    private static final long serialVersionUID = 1L;

    private Integer pointUuid;
    private Integer value;
    private Long timestamp;
}
