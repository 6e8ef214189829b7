/*
 * Strategy registered as ISS. For each ISS point tag loaded at startup by ShipAliyunPushHandle, it
 * calls IssService with list operations from the injected RedisTemplate.
 */
package com.soltavia.iship.iot.factory;

import com.soltavia.iship.iot.entrance.ShipAliyunPushHandle;
import com.soltavia.iship.iot.model.IssPointDmcTag;
import com.soltavia.iship.iot.service.IssService;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.redis.core.ListOperations;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.stereotype.Component;

/**
 * ISS物联网策略类.
 *
 */
@Component("ISS")
public class IssIotStrategy implements IIotStrategy {

    @Autowired
    private IssService issService;

    @Autowired
    private RedisTemplate redisTemplate;

    @Override
    public void buildIshipDmcIotData() {
        // Reads the static list that ShipAliyunPushHandle.init filled; if that list is empty,
        // nothing is built.
        List<IssPointDmcTag> issPointDmcTagList = ShipAliyunPushHandle.issPointDmcTagList;
        ListOperations opsForList = redisTemplate.opsForList();
        // Tags are handled one at a time in list order, and an exception from one tag stops the
        // rest.
        issPointDmcTagList.forEach(item -> issService.buildIshipDmcIotDataOfRedis(item,opsForList));
    }

}
