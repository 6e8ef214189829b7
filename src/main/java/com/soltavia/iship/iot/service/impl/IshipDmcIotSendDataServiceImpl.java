package com.soltavia.iship.iot.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.soltavia.iship.iot.mapper.IshipDmcIotSendDataMapper;
import com.soltavia.iship.iot.model.IshipDmcIotSendData;
import com.soltavia.iship.iot.service.IshipDmcIotSendDataService;

import org.springframework.stereotype.Service;

/**
*
* @description 针对表【iship_dmc_iot_send_data】的数据库操作Service实现
*/
@Service
public class IshipDmcIotSendDataServiceImpl extends ServiceImpl<IshipDmcIotSendDataMapper, IshipDmcIotSendData>
    implements IshipDmcIotSendDataService{

}
