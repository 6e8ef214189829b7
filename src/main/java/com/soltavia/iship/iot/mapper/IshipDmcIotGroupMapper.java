/*
 * MyBatis-Plus mapper for IshipDmcIotGroup rows; ShipAliyunPushHandle.init reads all of them with
 * selectList(null).
 */
package com.soltavia.iship.iot.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.soltavia.iship.iot.model.IshipDmcIotGroup;

import org.apache.ibatis.annotations.Mapper;

@Mapper
public interface IshipDmcIotGroupMapper extends BaseMapper<IshipDmcIotGroup> {
}
