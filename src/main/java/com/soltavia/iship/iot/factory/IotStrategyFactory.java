/*
 * Picks a strategy by bean name. Spring fills the map with every IIotStrategy bean keyed by its
 * name, such as "AMS" or "ISS".
 */
package com.soltavia.iship.iot.factory;

import com.google.common.collect.Maps;

import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 数据策略工厂类.
 *
 */
@Service
public class IotStrategyFactory {
    /**
     * Spring injection replaces the initializer value with a map of all IIotStrategy beans, keyed
     * by bean name.
     */
    @Autowired
    private Map<String, IIotStrategy> iotStrategyMap = Maps.newConcurrentMap();

    /**
     * 工厂方法.
     * @param component 策略类名
     * @return 策略接口
     */
    public IIotStrategy getStrategy(String component) {
        IIotStrategy strategy = iotStrategyMap.get(component);
        // An unknown name fails fast with a RuntimeException instead of returning null.
        if (strategy == null) {
            throw new RuntimeException("no strategy defined");
        }
        return strategy;
    }

}
