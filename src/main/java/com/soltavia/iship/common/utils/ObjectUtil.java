package com.soltavia.iship.common.utils;

import java.util.List;
import java.util.stream.Collectors;

public class ObjectUtil {

    /**
     * Casts each element of the list to the given class.
     */
    public static <T> List<T> castList(List<Object> list, Class<T> clazz) {
        return list.stream().map(clazz::cast).collect(Collectors.toList());
    }
}
