/*
 * Strategy registered under the bean name AMS, so IotStrategyFactory returns it for the key "AMS".
 * Building delegates to AmsService, passing Redis list operations taken from RedisManager.
 */
package com.soltavia.iship.iot.factory;

import com.soltavia.iship.iot.service.AmsService;
import com.soltavia.iship.server.persistence.RedisManager;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.redis.core.ListOperations;
import org.springframework.stereotype.Component;

/**
 * AMS物联网策略类.
 *
 */
@Component("AMS")
public class AmsIotStrategy implements IIotStrategy {

    @Autowired
    private AmsService amsService;


    @Override
    public void buildIshipDmcIotData() {
        ListOperations opsForList = RedisManager.getOpsForList();
        amsService.buildIshipDmcIotDataOfRedis(opsForList);
    }


}
