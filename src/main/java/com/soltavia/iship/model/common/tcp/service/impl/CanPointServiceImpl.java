/*
 * Spring service that implements CanPointService by extending ServiceImpl, which supplies
 * CanPointMapper as its baseMapper and every IService method; it adds no logic of its own.
 */
package com.soltavia.iship.model.common.tcp.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.soltavia.iship.model.common.tcp.mapper.CanPointMapper;
import com.soltavia.iship.model.common.tcp.model.CanPoint;
import com.soltavia.iship.model.common.tcp.service.CanPointService;

import org.springframework.stereotype.Service;

@Service
public class CanPointServiceImpl extends ServiceImpl<CanPointMapper, CanPoint> implements CanPointService {
}
