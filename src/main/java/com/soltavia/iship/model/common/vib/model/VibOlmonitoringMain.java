/*
 * Vibration monitoring value holder that carries only a Long timestamp, with Lombok accessors.
 */
package com.soltavia.iship.model.common.vib.model;

import lombok.Data;

import java.io.Serializable;

/**
 * 振动在线监测值, Redis哈希 VIB 的值
 */
@Data
public class VibOlmonitoringMain implements Serializable {
    private static final long serialVersionUID = 1L;

    private Long timestamp;
}
