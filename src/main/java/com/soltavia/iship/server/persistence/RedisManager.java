package com.soltavia.iship.server.persistence;

import org.springframework.data.redis.core.HashOperations;
import org.springframework.data.redis.core.ListOperations;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.data.redis.core.ValueOperations;
import org.springframework.stereotype.Component;

/**
 * Static access to the application's one RedisTemplate bean, for code that is not a bean or
 * does not inject it.
 */
@Component
public class RedisManager {

    private static RedisTemplate redisTemplate;

    public RedisManager(RedisTemplate redisTemplate) {
        RedisManager.redisTemplate = redisTemplate;
    }

    public static ListOperations getOpsForList() {
        return redisTemplate.opsForList();
    }

    public static HashOperations getOpsForHash() {
        return redisTemplate.opsForHash();
    }

    public static ValueOperations getOpsForValue() {
        return redisTemplate.opsForValue();
    }
}
