/*
 * Carries a server-monitoring tag's code, type, Chinese name, priority and group id as a
 * serializable Lombok value object.
 */
package com.soltavia.iship.iot.model;

import lombok.Data;

import java.io.Serializable;

/**
 * <p>
 * 服务器监控的tag的实时数据
 * </p>
 */
@Data
public class MonitorIotTag implements Serializable {
	
	/**
	 * Fixed version id; changing it stops previously serialized instances from deserializing.
	 */
	private static final long serialVersionUID = 1L;

	

	/**
	 * 采集点编码
	 */
	private String tagCode;
	
	/**
	 * 采集点类型
	 */
	private String tagType;

	/**
	 * 采集点中文名称
	 */
	private String tagNameCn;
	/**
	 * 优先级
	 */
	private Integer priority;
	/**
	 * 组ID
	 */
	private Integer groupId;
	
}
