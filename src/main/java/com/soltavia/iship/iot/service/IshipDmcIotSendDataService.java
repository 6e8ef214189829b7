package com.soltavia.iship.iot.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.soltavia.iship.iot.model.IshipDmcIotSendData;

/**
 * <p>
 *  服务类
 * </p>
 *
 */
public interface IshipDmcIotSendDataService extends IService<IshipDmcIotSendData> {

}
