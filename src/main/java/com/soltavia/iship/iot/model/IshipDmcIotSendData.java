/*
 * Maps a row of iship_dmc_iot_send_data through the MyBatis-Plus active-record base: a binary
 * payload for one IoT group, with its recording time, send begin and end times, sent flag,
 * priority and packet name. The id is assigned by the database on insert. Setters are written out
 * so that they return this and calls can chain. toString is written out so that it prints the
 * payload bytes.
 */
package com.soltavia.iship.iot.model;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import com.baomidou.mybatisplus.extension.activerecord.Model;

import java.io.Serializable;
import java.util.Arrays;
import java.util.Date;

import lombok.Data;

/**
 * iot 推送数据
 */
@Data
@TableName(value = "iship_dmc_iot_send_data")
public class IshipDmcIotSendData extends Model<IshipDmcIotSendData> {

    private static final long serialVersionUID = 1L;

    /**
     * id
     */
    @TableId(value = "id", type = IdType.AUTO)
    private Long id;
    /**
     * iot 组id
     */
    private Integer groupIotId;

    /**
     * 数据 二进制
     */
    private byte[] messages;
    /**
     * 时间
     */
    private Date time;
    /**
     * 发送开始时间
     */
    private Date sendBeginTime;
    /**
     * 发送结束时间
     */
    private Date sendEndTime;
    /**
     * 是否已经发送iot 0： 未发送   1：已发送
     */
    private Integer sendFlag;
    /**
     *  数据 优先级
     */
    private Integer priority;
    /**
     * 数据 包名
     */
    private String packetName;

    /**
     * Tells the active-record base which value is the primary key, so by-id operations such as
     * updateById or deleteById act on this row's id.
     */
    @Override
    protected Serializable pkVal() {
        return this.id;
    }

    /**
     * Each setter returns this so a row can be built in one chained expression; Lombok generates
     * no setter where a method of the same name already exists.
     */
    public IshipDmcIotSendData setId(Long id) {
        this.id = id;
        return this;
    }

    public IshipDmcIotSendData setGroupIotId(Integer groupIotId) {
        this.groupIotId = groupIotId;
        return this;
    }

    /**
     * Keeps the caller's array itself without copying it, so later changes to that array show up
     * in this row.
     */
    public IshipDmcIotSendData setMessages(byte[] messages) {
        this.messages = messages;
        return this;
    }

    public IshipDmcIotSendData setTime(Date time) {
        this.time = time;
        return this;
    }

    public IshipDmcIotSendData setSendBeginTime(Date sendBeginTime) {
        this.sendBeginTime = sendBeginTime;
        return this;
    }


    public IshipDmcIotSendData setSendEndTime(Date sendEndTime) {
        this.sendEndTime = sendEndTime;
        return this;
    }

    public IshipDmcIotSendData setSendFlag(Integer sendFlag) {
        this.sendFlag = sendFlag;
        return this;
    }

    public IshipDmcIotSendData setPriority(Integer priority) {
        this.priority = priority;
        return this;
    }

    public IshipDmcIotSendData setPacketName(String packetName) {
        this.packetName = packetName;
        return this;
    }

    @Override
    public String toString() {
        // Arrays.toString lists each byte value rather than the array's identity hash, so a large
        // payload gives a long string.
        return "IshipDmcIotSendData(id=" + this.getId() + ", groupIotId=" + this.getGroupIotId() + ", messages=" + Arrays.toString(this.getMessages()) + ", time=" + this.getTime() + ", sendBeginTime=" + this.getSendBeginTime() + ", sendEndTime=" + this.getSendEndTime() + ", sendFlag=" + this.getSendFlag() + ", priority=" + this.getPriority() + ", packetName=" + this.getPacketName() + ")";
    }
}
