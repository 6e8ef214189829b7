package com.soltavia.iship.model.common.system.model;

import lombok.Data;

import java.io.Serializable;

/**
 * 服务器状态, Redis哈希 SYSTEM 的 SERVERMONITOR 中的 SA 与 SB
 */
@Data
public class ServerStatusSync implements Serializable {
    private static final long serialVersionUID = 1L;

    private Long timestamp;
    private String memory;
    private String cpu;
    private String disk;
    private Integer inUsing;
    private Integer status;
}
