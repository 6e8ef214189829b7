/*
 * Pipeline steps declared as independent no-argument void operations, so implementations pass data
 * between them through shared state such as the stores named in the comments, not through return
 * values; only the container-memory query returns anything, a TagCodeModel list.
 */
package com.soltavia.iship.iot.service;

import com.soltavia.iship.iot.common.model.TagCodeModel;

import java.util.List;

public interface IotService {
    /**
     * 从AMS系统提取iot的点位数据
     */
    void buildAmsIshipDmcIotData();


    /***
     * 从ISS系统提取iot的点位数据
     *
     */
    void buildIssIshipDmcIotData();
    /**
     * IOT数据从MYSQL
     * 转换到Redis
     */
    void buildIshipTagCodeSendDataOfRedis();


    /***
     * 负责复合指令计算
     */
    void buildIshipSFSendDataOfRedis();

    /***
     * 负责AC设备状态指令
     */
    void buildIshipAcSendDataOfRedis();

    /***
     * 监控
     */
    void buildIshipDmcIotMonitor();

    /**
     * 连接Superset 采集容器内存信息
     */
    List<TagCodeModel> connectServerGetContainerMemoryInfo();
    /**
     * 从Redis 到 发送TOMQTT
     */
    void sendMessageByMqtt();

    /***
     * 表数据同步消息通道
     */
    void sendTableMessagesByMqtt();
    /**
     * IOT 数据处理保存
     * 和删除任务
     */
    void sendIotDataDelete();

    /**
     * The five stress and mock methods below also take no arguments and return nothing, acting
     * only through side effects.
     */
    void stressMockData();

    void stressSendData();

    void stressBuildIshipTagCodeSendDataOfRedis();

    void stressForSendData();

    void mockAndSendData();
}
