/*
 * Names one group point by its IoT id and point type; IshipDmcIotDataVO keeps a list of these.
 */
package com.soltavia.iship.iot.model;

import java.io.Serializable;

import lombok.Data;

/**
 * 组点数据
 */
@Data
public class IotTagVO implements Serializable {
    private static final long serialVersionUID = 4353328900350300758L;

    /**
     * 物联网中的组点id
     */
    private Integer tagIotUid;


    /**
     * 点类型
     */
    private String tagType;
}
