package com.soltavia.iship.iot.model;

import lombok.Data;

/**
* <p>
* IoT 的数据点推送VO
* </p>
*/

@Data
public class IshipDmcIotSendDataVO extends IshipDmcIotSendData {

    /**
     * iot 产品Key
     */
    private String productKey;



}
