package com.soltavia.iship.iot.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.soltavia.iship.iot.model.IshipDmcIotDevice;

/**
 * <p>
 *  服务类
 * </p>
 *
 */
public interface IshipDmcIotDeviceService extends IService<IshipDmcIotDevice> {

}
