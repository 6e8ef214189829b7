/*
 * Handles one IssPointDmcTag per call inside a declared transaction, writing through a Redis
 * ListOperations handle the caller supplies and returning a boolean outcome.
 */
package com.soltavia.iship.iot.service;

import com.soltavia.iship.iot.model.IssPointDmcTag;

import org.springframework.data.redis.core.ListOperations;
import org.springframework.transaction.annotation.Transactional;

public interface IssService {
    /**
     * 将ISS点位信息转化并
     * 获取实际值存放在redis里面
     */
    @Transactional
    boolean buildIshipDmcIotDataOfRedis(IssPointDmcTag issPointDmcTag, ListOperations listOperations);
}
