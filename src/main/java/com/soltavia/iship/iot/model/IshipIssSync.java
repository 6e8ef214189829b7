/*
 * Holds one ISS sentence record (a numeric UUID key, a timestamp and the sentence text) mapped to
 * upper-case columns by MyBatis-Plus annotations. The key uses IdType.NONE, so no per-field
 * generation strategy is declared. The send flag is stored in the table but left out of JSON
 * output.
 */
package com.soltavia.iship.iot.model;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.fasterxml.jackson.annotation.JsonIgnore;
import lombok.Data;

import java.io.Serializable;

/**
 * <p>
 * ISS 点位数据
 * </p>
 */
@Data
public class IshipIssSync implements Serializable {
    private static final long serialVersionUID = 3969730795335069572L;
    /**
     * 主键
     */
    @TableId(value = "UUID", type = IdType.NONE)
    private Long uuid;

    /**
     * 时间戳
     */
    @TableField("TIMESTAMP")
    private Long timestamp;

    /**
     * ISS Sentence
     */
    @TableField("ISS_SENTENCE")
    private String issSentence;

    /**
     * 处理标识
     */
    @TableField("LOG_SEND_FLAG")
    @JsonIgnore
    private String logSendFlag;
}
