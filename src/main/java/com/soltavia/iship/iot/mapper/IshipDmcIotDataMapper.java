/*
 * Mapper for IshipDmcIotData rows with two queries returning IotDeviceData. Both take a tag type,
 * a tag uid and a row count; they differ only in their statements.
 */
package com.soltavia.iship.iot.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.soltavia.iship.iot.common.model.IotDeviceData;
import com.soltavia.iship.iot.model.IshipDmcIotData;

import java.util.List;

import org.apache.ibatis.annotations.Param;

public interface IshipDmcIotDataMapper extends BaseMapper<IshipDmcIotData> {

    public List<IotDeviceData> queryIshipDmcIotDataList(@Param("tagType")String tagType, @Param("tagIotUid")Integer tagIotUid,  @Param("number")Integer number);

    public List<IotDeviceData> queryIshipDmcIotDataEscList(@Param("tagType")String tagType, @Param("tagIotUid")Integer tagIotUid,  @Param("number")Integer number);

}
