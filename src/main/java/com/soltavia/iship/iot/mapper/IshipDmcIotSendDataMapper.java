/*
 * Mapper for IshipDmcIotSendData rows that adds a page query by limit and group id.
 */
package com.soltavia.iship.iot.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.soltavia.iship.iot.model.IshipDmcIotSendData;

import java.util.List;

import org.apache.ibatis.annotations.Param;

public interface IshipDmcIotSendDataMapper extends BaseMapper<IshipDmcIotSendData> {


    List<IshipDmcIotSendData> selectDataPage(@Param("limit") Integer limit, @Param("groupId") Integer groupId);

    /**
     * Returns the number of rows the delete removed.
     */
    int deleteDataBeforeWeek();
}
