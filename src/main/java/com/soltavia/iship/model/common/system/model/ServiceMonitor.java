package com.soltavia.iship.model.common.system.model;

import lombok.Data;

import java.io.Serializable;

/**
 * 服务状态, Redis哈希 SYSTEM 的 SERVICE_* 的值
 */
@Data
public class ServiceMonitor implements Serializable {
    private static final long serialVersionUID = 1L;

    private Long timestamp;
    private Integer status;
}
