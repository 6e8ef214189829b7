/*
 * MyBatis-Plus mapper that provides the inherited CRUD methods for DmcPointChannel rows.
 */
package com.soltavia.iship.iot.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.soltavia.iship.iot.model.DmcPointChannel;

import org.apache.ibatis.annotations.Mapper;

@Mapper
public interface DmcPointChannelMapper extends BaseMapper<DmcPointChannel> {
}
