/*
 * MyBatis-Plus service interface that gives CanPoint IService's generic CRUD and batch operations.
 */
package com.soltavia.iship.model.common.tcp.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.soltavia.iship.model.common.tcp.model.CanPoint;

public interface CanPointService extends IService<CanPoint> {
}
