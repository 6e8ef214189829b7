package com.soltavia.iship.iot.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.soltavia.iship.iot.mapper.IshipDmcIotDeviceMapper;
import com.soltavia.iship.iot.model.IshipDmcIotDevice;
import com.soltavia.iship.iot.service.IshipDmcIotDeviceService;

import org.springframework.stereotype.Service;

/**
*
* @description 针对表【iship_dmc_iot_device】的数据库操作Service实现
*/
@Service
public class IshipDmcIotDeviceServiceImpl extends ServiceImpl<IshipDmcIotDeviceMapper, IshipDmcIotDevice>
    implements IshipDmcIotDeviceService{

}
