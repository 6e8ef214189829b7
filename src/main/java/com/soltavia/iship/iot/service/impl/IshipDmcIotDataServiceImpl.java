/*
 * MyBatis-Plus service for IshipDmcIotData. Its two queries pass tag type, tag IoT uid and number
 * unchanged to the mapper methods of the same name and return the mapper's IotDeviceData list as
 * it is.
 */
package com.soltavia.iship.iot.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.soltavia.iship.iot.common.model.IotDeviceData;
import com.soltavia.iship.iot.mapper.IshipDmcIotDataMapper;
import com.soltavia.iship.iot.model.IshipDmcIotData;
import com.soltavia.iship.iot.service.IshipDmcIotDataService;

import java.util.List;

import org.springframework.stereotype.Service;

/**
*
* @description 针对表【iship_dmc_iot_data】的数据库操作Service实现
*/
@Service
public class IshipDmcIotDataServiceImpl extends ServiceImpl<IshipDmcIotDataMapper, IshipDmcIotData>
    implements IshipDmcIotDataService{

    @Override
    public List<IotDeviceData> queryIshipDmcIotDataList(String tagType, Integer tagIotUid, Integer number) {
        return baseMapper.queryIshipDmcIotDataList(tagType, tagIotUid, number);
    }

    /**
     * Differs from the method above only in which mapper query it calls; the three arguments are
     * forwarded in the same order.
     */
    @Override
    public List<IotDeviceData> queryIshipDmcIotDataEscList(String tagType, Integer tagIotUid, Integer number) {
        return baseMapper.queryIshipDmcIotDataEscList(tagType, tagIotUid, number);
    }
}
