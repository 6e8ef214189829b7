/*
 * Mapper for IshipDmcIotGroupPoint rows that adds one query for the MonitorIotTag list of a group.
 */
package com.soltavia.iship.iot.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.soltavia.iship.iot.model.IshipDmcIotGroupPoint;
import com.soltavia.iship.iot.model.MonitorIotTag;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

@Mapper
public interface IshipDmcIotGroupPointMapper extends BaseMapper<IshipDmcIotGroupPoint> {
    /**
     * 根据分组id查询点位列表.
     *
     * @param groupId
     * @return
     */
    List<MonitorIotTag> selecMonitorIotTagList(@Param("groupId") Integer groupId);

}
