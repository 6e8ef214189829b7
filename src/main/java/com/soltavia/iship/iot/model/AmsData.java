/*
 * Holds one point reading keyed by its relational point id, with decimal, integer and digital
 * value slots.
 */
package com.soltavia.iship.iot.model;

import java.io.Serializable;
import java.math.BigDecimal;

import lombok.Data;

/**
 * Lombok supplies accessors, equals, hashCode and toString.
 */
@Data
public class AmsData implements Serializable {
    private static final long serialVersionUID = -5448802124854624099L;

    // 关系库id
    private Integer pointUuid;
    private BigDecimal value;
    private Integer intValue;
    private Long timestamp;
    private Integer digital;
    private String tagCode;
    private String pointType;
    private String groupName;

}
