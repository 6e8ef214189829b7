/*
 * Mapper for IshipDmcTag rows that adds one query listing the tags of a given group id.
 */
package com.soltavia.iship.iot.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.soltavia.iship.iot.model.IshipDmcTag;

import java.util.List;

import org.apache.ibatis.annotations.Param;

public interface IshipDmcTagMapper extends BaseMapper<IshipDmcTag> {

    List<IshipDmcTag> selectMonitorTagList(@Param("groupId") Integer groupId);

}
