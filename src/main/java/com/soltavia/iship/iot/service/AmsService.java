/*
 * The build method is declared @Transactional so a Spring transaction can wrap it, writes through
 * a Redis ListOperations handle the caller supplies, and reports its outcome as a boolean.
 */
package com.soltavia.iship.iot.service;

import com.soltavia.iship.iot.model.IshipDmcPointDO;

import java.util.Map;

import org.springframework.data.redis.core.ListOperations;
import org.springframework.transaction.annotation.Transactional;

public interface AmsService {
    /**
     * 从AMS系统提取iot 数据
     * 数据存放至数据库表和redis中
     */
    @Transactional
    boolean buildIshipDmcIotDataOfRedis(ListOperations listOperations);

    /**
     * 获取Ams系统端存放在redis
     * 中的dmc点位信息
     */
    Map<String, IshipDmcPointDO> selectAmsDmcPoint();
}
