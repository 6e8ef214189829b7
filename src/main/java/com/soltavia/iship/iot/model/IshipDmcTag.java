/*
 * Maps one row of the iship_dmc_tag table to a MyBatis-Plus active-record entity, so an instance
 * can load and persist itself through the inherited Model methods. Lombok generates the accessors,
 * and the chained setters return the entity itself so updates can be written in one expression.
 * The pkVal override names rid as the key those inherited methods use.
 */
package com.soltavia.iship.iot.model;

import com.baomidou.mybatisplus.annotation.TableName;
import com.baomidou.mybatisplus.extension.activerecord.Model;
import lombok.Data;
import lombok.experimental.Accessors;

import java.io.Serializable;

/**
 * <p>
 * DMC的数据点
 * </p>
 */
@Data
@Accessors(chain = true)
@TableName("iship_dmc_tag")
public class IshipDmcTag extends Model<IshipDmcTag> {

    private static final long serialVersionUID = 1L;

    /**
     * rid carries no id annotation; only pkVal below ties it to the primary key, so a rename must
     * update that method too.
     */
    private Long rid;

    /**
     * 所在船舶编号
     */
    private String vesselCode;

    /**
     * 分配处理一个唯一编号
     */
    private String tagCode;

    /**
     * 数据点类型
     */
    private String tagType;

    /**
     * 设备采集点英文名称
     */
    private String tagNameEn;

    /**
     * 设备采集点中文名称
     */
    private String tagNameCn;

    /**
     * 设备采集点路径
     */
    private String tagPath;

    /**
     * 设备采集点名称
     */
    private String tagName;

    /**
     * 此数据点在IoT物模型中的ID
     */
    private Integer tagIotUid;

    /**
     * 此数据点所属的设备ID
     */
    private Integer deviceIotUid;

    /**
     * 数据点的备注描述
     */
    private String remark;

    /**
     * 此数据点是否已作废
     */
    private Integer isVoid;

    /**
     * 主键值
     */
    @Override
    protected Serializable pkVal() {
        // The inherited by-id operations read the key from here, so rid must be set before calling
        // them.
        return rid;
    }

}
