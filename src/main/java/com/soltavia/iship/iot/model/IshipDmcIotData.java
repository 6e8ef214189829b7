/*
 * Carries one sampled value of a point, identified by point code and IoT point type, with the
 * value kept as text.
 */
package com.soltavia.iship.iot.model;

import java.io.Serializable;

import lombok.Data;

/**
 * 物联网数据点表
 */
@Data
public class IshipDmcIotData implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * 时间
	 */
	private Long dataTime;
	/**
	 * 值
	 */
	private String dataValue;
	/**
	 * 物联网中的点的类型
	 */
	private String tagType;
	/**
	 * 点编码
	 */
	private String tagCode;

}
