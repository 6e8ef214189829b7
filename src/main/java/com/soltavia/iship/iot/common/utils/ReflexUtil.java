package com.soltavia.iship.iot.common.utils;

import java.lang.reflect.Field;

import org.springframework.stereotype.Component;
import org.springframework.util.ReflectionUtils;

@Component
public class ReflexUtil {

    /**
     * The named field's value as text; null where the object has no such field or the value is
     * null.
     */
    public String getFieldValueByFieldName(String fieldName, Object object) {
        Field field = ReflectionUtils.findField(object.getClass(), fieldName);
        if (field == null) {
            return null;
        }
        ReflectionUtils.makeAccessible(field);
        Object value = ReflectionUtils.getField(field, object);
        return value == null ? null : value.toString();
    }
}
