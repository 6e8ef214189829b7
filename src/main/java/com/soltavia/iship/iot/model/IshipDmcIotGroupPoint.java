/*
 * Maps a row of iship_dmc_iot_group_point through the MyBatis-Plus active-record base, tying a
 * platform point's code, type, path and remark to an IoT group id, with a void flag.
 */
package com.soltavia.iship.iot.model;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import com.baomidou.mybatisplus.extension.activerecord.Model;

import lombok.Data;

/**
 * 平台点表
 */
@TableName("iship_dmc_iot_group_point")
@Data
public class IshipDmcIotGroupPoint extends Model<IshipDmcIotGroupPoint> {

	private static final long serialVersionUID = 1L;


	/**
	 * The database assigns this on insert, so new rows leave it null.
	 */
	@TableId(value = "id", type = IdType.AUTO)
	private Integer id;

	/**
	 * 点编码
	 */
	private String tagCode;

	/**
	 * 点类型
	 */
	private String tagType;
	private String tagNameCn;
	/**
	 * 路径
	 */
	private String tagPath;

	/**
	 * 关联iot组 id
	 */
	private Integer groupIotId;
	/**
	 * 备注/说明
	 */
	private String remark;
	/**
	 * 是否废弃（1 废弃 ）
	 */
	private Integer isVoid;

}
