/*
 * Holds one raw ISS sentence, possibly ending in CR LF, and the time it was sampled.
 */
package com.soltavia.iship.model.common.iss.model;

import lombok.Data;

import java.io.Serializable;

/**
 * ISS语句同步值, Redis列表 <tagCode>_IOT 的元素
 */
@Data
public class IssNewSyncModel implements Serializable {
    private static final long serialVersionUID = 1L;

    private String issSentence;
    private Long sampleTimestamp;
}
