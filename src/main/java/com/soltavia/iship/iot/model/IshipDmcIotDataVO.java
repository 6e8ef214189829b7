package com.soltavia.iship.iot.model;

import java.util.List;

import lombok.Data;

import org.assertj.core.util.Lists;

/**
 * 接收数据对象
 */
@Data
public class IshipDmcIotDataVO {

    /**
     * 物联网中的组id
     */
    private Integer deviceIotUid;


    /**
     * 点对象
     */
    private List<IotTagVO> iotTagList = Lists.newArrayList();
}
