/*
 * MyBatis-Plus mapper giving BaseMapper CRUD on iship_can_point; IotApplication's MapperScan
 * registers it.
 */
package com.soltavia.iship.model.common.tcp.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.soltavia.iship.model.common.tcp.model.CanPoint;

public interface CanPointMapper extends BaseMapper<CanPoint> {
}
