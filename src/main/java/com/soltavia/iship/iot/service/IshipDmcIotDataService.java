package com.soltavia.iship.iot.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.soltavia.iship.iot.common.model.IotDeviceData;
import com.soltavia.iship.iot.model.IshipDmcIotData;

import java.util.List;

/**
 * <p>
 * iot redis转暂时db服务类
 * </p>
 *
 */
public interface IshipDmcIotDataService extends IService<IshipDmcIotData> {

    /**
     * tagIotUid and number are boxed Integers, so null can reach implementations; the Esc variant
     * takes identical arguments.
     */
    List<IotDeviceData> queryIshipDmcIotDataList(String tagType,Integer tagIotUid,Integer number);

    List<IotDeviceData> queryIshipDmcIotDataEscList(String tagType,Integer tagIotUid,Integer number);
}
