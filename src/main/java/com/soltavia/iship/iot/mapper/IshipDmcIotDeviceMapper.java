/*
 * MyBatis-Plus mapper with only the inherited CRUD methods for IshipDmcIotDevice rows.
 */
package com.soltavia.iship.iot.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.soltavia.iship.iot.model.IshipDmcIotDevice;

public interface IshipDmcIotDeviceMapper extends BaseMapper<IshipDmcIotDevice> {

}
