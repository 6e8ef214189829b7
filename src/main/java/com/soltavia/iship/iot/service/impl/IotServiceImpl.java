/*
 * Turns sampled ship data held in Redis into packets, reports monitor values and channel
 * freshness, and publishes stored packets over MQTT. The build methods read a bounded head of a
 * Redis list and group the points by tag code and tag type into TagCodeModel lists. They hand
 * those lists to IotDataBuildUtil and trim the entries they read only when that build reports
 * success; when saveIotDataFlag is on they also save the points as IotData rows. The monitor path
 * checks Redis timestamps against a MONITOR_TIME hash so each value goes out once, adds one status
 * per collection channel, and publishes a single gzipped packet at once. The send methods publish
 * pending send-data rows with the shared client from MqttIotHelper and write back send times and
 * flags, while the stress and mock methods generate or replay load, two of them looping without
 * end.
 */
package com.soltavia.iship.iot.service.impl;

import cn.hutool.core.collection.IterUtil;
import cn.hutool.core.util.StrUtil;
import cn.hutool.core.util.ZipUtil;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.soltavia.iship.common.helper.SshConnection;
import com.soltavia.iship.common.helper.SshConnectionFactory;
import com.soltavia.iship.common.utils.DateUtil;
import com.soltavia.iship.iot.common.config.IotConfiguration;
import com.soltavia.iship.iot.common.enums.IotEnum;
import com.soltavia.iship.iot.common.model.TagCodeData;
import com.soltavia.iship.iot.common.model.TagCodeModel;
import com.soltavia.iship.iot.common.utils.IotDataBuildUtil;
import com.soltavia.iship.iot.common.utils.ReflexUtil;
import com.soltavia.iship.iot.entrance.ShipAliyunPushHandle;
import com.soltavia.iship.iot.factory.IotStrategyFactory;
import com.soltavia.iship.iot.helper.MqttIotHelper;
import com.soltavia.iship.iot.mapper.IshipDmcIotGroupMapper;
import com.soltavia.iship.iot.mapper.IshipDmcIotGroupPointMapper;
import com.soltavia.iship.iot.mapper.IshipDmcIotSendDataMapper;
import com.soltavia.iship.iot.model.DmcPointChannel;
import com.soltavia.iship.iot.model.IshipDmcIotData;
import com.soltavia.iship.iot.model.IshipDmcIotGroup;
import com.soltavia.iship.iot.model.IshipDmcIotSendData;
import com.soltavia.iship.iot.model.MonitorIotTag;
import com.soltavia.iship.iot.service.IotService;
import com.soltavia.iship.iot.service.IshipDmcIotDataService;
import com.soltavia.iship.iot.service.IshipDmcIotSendDataService;
import com.soltavia.iship.model.common.ams.model.ModbusPoint;
import com.soltavia.iship.model.common.system.model.ServerStatusSync;
import com.soltavia.iship.model.common.system.model.ServiceMonitor;
import com.soltavia.iship.model.common.tcp.model.CanValue;
import com.soltavia.iship.model.common.tcp.model.CanValueIot;
import com.soltavia.iship.model.common.tcp.model.ShaftpowerFlowmeter;
import com.soltavia.iship.model.common.vib.model.VibOlmonitoringMain;
import com.soltavia.iship.server.persistence.RedisManager;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Random;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.stream.Collectors;

import org.assertj.core.util.Lists;
import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.data.redis.core.HashOperations;
import org.springframework.data.redis.core.ListOperations;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.data.redis.core.ValueOperations;
import org.springframework.stereotype.Service;
import org.springframework.util.CollectionUtils;
import org.springframework.util.ObjectUtils;
import org.springframework.util.StringUtils;

/**
 * Redis is reached in two ways: the injected redisTemplate in the two group build methods, and
 * RedisManager's static operation helpers for every other Redis read and write in this class.
 */
@Service
public class IotServiceImpl implements IotService {

    private static final Logger log = LoggerFactory.getLogger(IotServiceImpl.class);

    @Autowired
    private IshipDmcIotSendDataService ishipDmcIotSendDataService;

    @Autowired
    private IotStrategyFactory iotStrategyFactory;

    /**
     * Raw RedisTemplate; the ListOperations typed from it in the group build methods is an
     * unchecked view, so each list element is taken to deserialize as a List<IshipDmcIotData>.
     */
    @Autowired
    private RedisTemplate redisTemplate;

    @Autowired
    private IshipDmcIotGroupMapper ishipDmcIotGroupMapper;

    @Autowired
    private IshipDmcIotSendDataMapper ishipDmcIotSendDataMapper;

    @Autowired
    private IshipDmcIotDataService ishipDmcIotDataService;

    /**
     * Builds packets from TagCodeModel lists; its boolean result alone decides whether the Redis
     * source lists are trimmed and the points saved.
     */
    @Autowired
    private IotDataBuildUtil iotDataBuildUtil;

    /**
     * Reads a field of a ShaftpowerFlowmeter by its name and returns it as text; used with the
     * configured SF tag codes.
     */
    @Autowired
    private ReflexUtil reflexUtil;

    /**
     * SSH login for server A in the form user:password@host:port, split apart by
     * addContainerMemoryPercentData; a missing or non-numeric port falls back to 22.
     */
    @Value("${iot.serverA.connect.ssh.info:root:CHANGE_ME@172.16.40.51:22}")
    public String serverInfoA;

    /**
     * SSH login for server B, same format as serverInfoA; its container tags get the suffix 02.
     */
    @Value("${iot.serverB.connect.ssh.info:root:CHANGE_ME@172.16.40.52:22}")
    public String serverInfoB;

    /**
     * Supplies the monitor tag list when the push handler's static list is empty.
     */
    @Autowired
    private IshipDmcIotGroupPointMapper ishipDmcIotGroupPointMapper;

    /** 通道测点最新采集时间超时时间 毫秒 **/
    @Value("${iot.monitor.channel.timeout.millis:600000}")
    public Long channelTimeout;

    /** AC Can点位数据采集通道 **/
    @Value("${iot.monitor.ac.can.channel.names:ISHIP_MONITOR_0214,ISHIP_MONITOR_0215}")
    public String canValueOfChannelName;

    /** SF轴功率采集类型 0表示不采集 1表示Redis **/
    @Value("${iot.monitor.sf.collect.type:0}")
    public Integer sfCollectType;

    /** FM流量计采集类型 0表示不采集 **/
    @Value("${iot.monitor.fm.collect.type:0}")
    public Integer fmCollectType;

    /**
     * This and buildIssIshipDmcIotData only pick a strategy by the enum key and run its build; all
     * the work happens inside the strategy.
     */
    @Override
    public void buildAmsIshipDmcIotData() {
        iotStrategyFactory.getStrategy(IotEnum.AMS.getKey()).buildIshipDmcIotData();
    }

    @Override
    public void buildIssIshipDmcIotData() {
        iotStrategyFactory.getStrategy(IotEnum.ISS.getKey()).buildIshipDmcIotData();
    }

    /**
     * For each group, reads up to iotSaveDataBuff entries from the head of
     * DMC_AMS_SYNC_IOT:<groupName>, each entry being one batch of points, and folds all batches
     * into one model list before building. With iotSaveDataBuff 50 the range is 0..49; with 0 or
     * less the end index is 0, so one entry is still read. Only a NumberFormatException is caught,
     * outside the group loop, so it also ends the run for the groups not yet handled.
     */
    @Override
    public void buildIshipTagCodeSendDataOfRedis() {
            try {
                // Index 0 is the list head, so entries appended with rightPush are read oldest
                // first.
                ListOperations<String, List<IshipDmcIotData>> listOperations = redisTemplate.opsForList();
                // selectList(null) loads every group row with no condition; groups are handled one
                // after another in the returned order.
                List<IshipDmcIotGroup> ishipDmcIotGroupList = ishipDmcIotGroupMapper.selectList(null);
                for (IshipDmcIotGroup ishipDmcIotGroup : ishipDmcIotGroupList) {
                    // A fresh model list per group, so one packet build never mixes points of
                    // different groups.
                    List<TagCodeModel> tagCodeModels = Lists.newArrayList();
                    String groupName = ishipDmcIotGroup.getGroupName();
                    Integer groupIotId = ishipDmcIotGroup.getId();
                    // Id and priority pass through to the packet builder with the group name.
                    Integer priority = ishipDmcIotGroup.getPriority();
                    // The end index is inclusive, so iotSaveDataBuff - 1 yields exactly
                    // iotSaveDataBuff entries when the list is long enough.
                    List<List<IshipDmcIotData>> dmcAmsSyncIot = listOperations.
                            range("DMC_AMS_SYNC_IOT:" + groupName, 0, IotConfiguration.iotSaveDataBuff > 0 ? IotConfiguration.iotSaveDataBuff - 1 : 0);
                    /** 为空则跳过 **/
                    if (CollectionUtils.isEmpty(dmcAmsSyncIot)) {
                        continue;
                    }
                    log.info("已取到分组下测点集合数据开始打包, 分组ID名称:[{}]", groupName);
                    // Grouping happens per batch, so a tag found in three batches yields three
                    // TagCodeModels with its samples split among them, not one merged model.
                    for (List<IshipDmcIotData> ishipDmcIotData : dmcAmsSyncIot) {
                        // Points lacking a tag code or tag type are dropped, since both form the
                        // grouping key below.
                        List<IshipDmcIotData> filterData = ishipDmcIotData.stream().filter(
                                item -> StringUtils.hasText(item.getTagCode()) && StringUtils.hasText(item.getTagType())
                        ).collect(Collectors.toList());
                        /*
                            Map<TagCode + ":" + TagType,List<IshipDmcIotData>> -> List<TagCodeData> -> List<TagCodeModel>
                         */
                        Map<String,List<IshipDmcIotData>> devicePointMap = filterData.stream().collect(Collectors.groupingBy(item -> item.getTagCode() + ":" + item.getTagType()));
                        // The key is split back into code and type on ':'; e.g. the key "101:A"
                        // gives tagCode 101 and tagType A.
                        for (Map.Entry<String, List<IshipDmcIotData>> entry : devicePointMap.entrySet()) {
                            String[] split = entry.getKey().split(":");
                            String tagCode = split[0];
                            String tagType = split[1];
                            List<IshipDmcIotData> value = entry.getValue();
                            // Only time and value are kept per sample; code and type move up to
                            // the model.
                            List<TagCodeData> tagCodeDataList = value.stream().map(item -> {
                                TagCodeData tagCodeData = new TagCodeData();
                                tagCodeData.setDataTime(item.getDataTime());
                                tagCodeData.setDataValue(item.getDataValue());
                                return tagCodeData;
                            }).collect(Collectors.toList());
                            // One model per code and type within the batch, holding that batch's
                            // samples in stream order.
                            TagCodeModel tagCodeModel = new TagCodeModel();
                            tagCodeModel.setTagCode(tagCode);
                            tagCodeModel.setTagType(tagType);
                            tagCodeModel.setTagCodeDataList(tagCodeDataList);
                            tagCodeModels.add(tagCodeModel);
                        }
                    }
                    // If every point lacked a code or type, no models result and the entries are
                    // neither built nor trimmed, so they are read again next run.
                    if (IterUtil.isNotEmpty(tagCodeModels)) {
                        // mqttPackageMaxSize is passed as the packet size limit; the returned flag
                        // gates both the trim and the optional save.
                        boolean flag = iotDataBuildUtil.buildIotDeviceDataOfRecursion(tagCodeModels, IotConfiguration.mqttPackageMaxSize, groupName, groupIotId, priority);
                        if (flag) {
                            // Drops exactly the entries just read, and only after the packets
                            // were built; if the build fails they stay at the head and are read
                            // again next run. Entries appended at the tail with rightPush in the
                            // meantime, as stressMockData does, survive the trim.
                            listOperations.trim("DMC_AMS_SYNC_IOT:" + groupName, dmcAmsSyncIot.size(), -1);
                            log.info("iship_dmc_iot_send_data组装数据完成，分组名称：{}", groupName);
                            /** 是否将组装的数据存储DMC **/
                            if (IotConfiguration.saveIotDataFlag) {
                                // The save runs after the trim, so an exception while saving does
                                // not lead to the same entries being packed again.
                                saveDmcIotDataList(tagCodeModels);
                            }
                        }
                    }
                }
            } catch (NumberFormatException e) {
                // Only a NumberFormatException is printed and swallowed here; other exceptions
                // reach the caller.
                e.printStackTrace();
            }

    }

    /**
     * Flattens each model back into one IshipDmcIotData per sample, copying the model's code and
     * type onto every row; e.g. two models with 3 and 2 samples give 5 rows. Both lists are
     * cleared at the end, which also empties the caller's tagCodeModels, so this call must be the
     * last use of that list.
     */
    private void saveDmcIotDataList(List<TagCodeModel> tagCodeModels) {
        ArrayList<IshipDmcIotData> dmcIotDataList = Lists.newArrayList();
        tagCodeModels.stream().forEach(item -> item.getTagCodeDataList().forEach(v -> {
            IshipDmcIotData data = new IshipDmcIotData();
            data.setTagCode(item.getTagCode());
            data.setTagType(item.getTagType());
            data.setDataValue(v.getDataValue());
            data.setDataTime(v.getDataTime());
            dmcIotDataList.add(data);
        }));
        // All rows of all models go to saveBatch in one call.
        ishipDmcIotDataService.saveBatch(dmcIotDataList);
        log.info("iship_dmc_iot_data数据存储完成, size:{}",dmcIotDataList.size());
        /** 释放大对象 **/
        dmcIotDataList.clear();tagCodeModels.clear();
    }

    /**
     * Reads up to sfGetDataBuff ShaftpowerFlowmeter records from the head of SF_HIS and expands
     * each into one analog point per configured SF tag code, reading the value by field name. With
     * sfTagCodes "a,b" and 10 records, up to 20 points result, each stamped with its record's
     * timestamp.
     */
    @Override
    public void buildIshipSFSendDataOfRedis() {
        ListOperations opsForList = RedisManager.getOpsForList();
        // sfGetDataBuff 20 reads indexes 0..19; 0 or less still reads index 0.
        List<ShaftpowerFlowmeter> range = opsForList.range("SF_HIS", 0, IotConfiguration.sfGetDataBuff > 0 ? IotConfiguration.sfGetDataBuff - 1 : 0);
        List<IshipDmcIotData> filterData = Lists.newArrayList();
        // An empty SF_HIS gives no points, so nothing is built or trimmed.
        for (ShaftpowerFlowmeter sf : range) {
            Long timestamp = sf.getTimestamp();
            // The code list is split again for each record; each entry must match a
            // ShaftpowerFlowmeter field name for the lookup to yield a value.
            String[] sfTagCodes = IotConfiguration.sfTagCodes.split(",");
            for (String code : sfTagCodes) {
                String valueStr = reflexUtil.getFieldValueByFieldName(code, sf);
                // Null, the literal text null and blank values are logged and skipped, so a
                // missing field drops only that one point.
                if (!StringUtils.hasText(valueStr) || "null".equals(valueStr) || valueStr.trim().equals("")) {
                    log.error("匹配字段取值为null 源数据：{} code:{}", sf, code);
                } else {
                    // Non-numeric text throws NumberFormatException here, which this method does
                    // not catch.
                    BigDecimal value = new BigDecimal(valueStr);
                    getIshipDmcIotData(timestamp, code, value, filterData);
                }
            }
        }
        // Every point here has type A, so each SF field becomes one model holding all its samples
        // across the records read.
        Map<String,List<IshipDmcIotData>> devicePointMap = filterData.stream().collect(Collectors.groupingBy(item -> item.getTagCode() + ":" + item.getTagType()));
        ArrayList<TagCodeModel> tagCodeModels = Lists.newArrayList();
        for (Map.Entry<String, List<IshipDmcIotData>> entry : devicePointMap.entrySet()) {
            String[] split = entry.getKey().split(":");
            String tagCode = split[0];
            String tagType = split[1];
            List<IshipDmcIotData> value = entry.getValue();
            List<TagCodeData> tagCodeDataList = value.stream().map(item -> {
                TagCodeData tagCodeData = new TagCodeData();
                tagCodeData.setDataTime(item.getDataTime());
                tagCodeData.setDataValue(item.getDataValue());
                return tagCodeData;
            }).collect(Collectors.toList());
            TagCodeModel tagCodeModel = new TagCodeModel();
            tagCodeModel.setTagCode(tagCode);
            tagCodeModel.setTagType(tagType);
            tagCodeModel.setTagCodeDataList(tagCodeDataList);
            tagCodeModels.add(tagCodeModel);
        }
        if (IterUtil.isNotEmpty(tagCodeModels)) {
            // The group name GROUP01, id 1 and priority 1 are fixed here rather than read from the
            // group table.
            boolean flag = iotDataBuildUtil.buildIotDeviceDataOfRecursion(tagCodeModels, IotConfiguration.mqttPackageMaxSize, "GROUP01", 1, 1);
            if (flag) {
                // The records read are removed from SF_HIS only after a successful build; on
                // failure they stay to be read again.
                opsForList.trim("SF_HIS", range.size(), -1);
                log.info("SF数据组装数据完成");
                if (IotConfiguration.saveIotDataFlag) {
                    saveDmcIotDataList(tagCodeModels);
                }
            }
        }
    }

    /**
     * Merges two Redis lists into one packet set: CAN_VALUE_IOT holds CanValueIot samples and
     * AC_ANALOG_SYNC_IOT holds maps from tag code to ModbusPoint. Each list is read up to its own
     * buffer size, and both are trimmed together only when the build succeeds, so a failed build
     * leaves both to be read again.
     */
    @Override
    public void buildIshipAcSendDataOfRedis() {
        ListOperations opsForList = RedisManager.getOpsForList();
        // canGetDataBuff and acAnalogGetDataBuff bound the two reads independently, each with the
        // same inclusive end index rule.
        List<CanValueIot> range = opsForList.range("CAN_VALUE_IOT", 0, IotConfiguration.canGetDataBuff > 0 ? IotConfiguration.canGetDataBuff - 1 : 0);
        List<IshipDmcIotData> filterData = Lists.newArrayList();
        for (CanValueIot can : range) {
            Long timestamp = can.getSampleTimestamp();
            // The CAN value goes through intValue before becoming a BigDecimal, so any fractional
            // part its type carries is dropped; the point is keyed by point code and sample time.
            getIshipDmcIotData(timestamp, can.getPointCode(), BigDecimal.valueOf(can.getCanValue().intValue()), filterData);
        }
        List<Map<String, ModbusPoint>> acRange = opsForList.range("AC_ANALOG_SYNC_IOT", 0, IotConfiguration.acAnalogGetDataBuff > 0 ? IotConfiguration.acAnalogGetDataBuff - 1 : 0);
        // Each map entry becomes one point, with the map key as tag code and the ModbusPoint's own
        // timestamp.
        for (Map<String, ModbusPoint> mapData : acRange) {
            Iterator<Map.Entry<String, ModbusPoint>> iterator = mapData.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, ModbusPoint> next = iterator.next();
                String tagCode = next.getKey();
                ModbusPoint value = next.getValue();
                getIshipDmcIotData(value.getTimestamp(),tagCode,BigDecimal.valueOf(value.getValue()), filterData);
            }
        }
        // CAN and analog points sharing a code are merged into one model, since both are typed A.
        Map<String,List<IshipDmcIotData>> devicePointMap = filterData.stream().collect(Collectors.groupingBy(item -> item.getTagCode() + ":" + item.getTagType()));
        ArrayList<TagCodeModel> tagCodeModels = Lists.newArrayList();
        for (Map.Entry<String, List<IshipDmcIotData>> entry : devicePointMap.entrySet()) {
            String[] split = entry.getKey().split(":");
            String tagCode = split[0];
            String tagType = split[1];
            List<IshipDmcIotData> value = entry.getValue();
            List<TagCodeData> tagCodeDataList = value.stream().map(item -> {
                TagCodeData tagCodeData = new TagCodeData();
                tagCodeData.setDataTime(item.getDataTime());
                tagCodeData.setDataValue(item.getDataValue());
                return tagCodeData;
            }).collect(Collectors.toList());
            TagCodeModel tagCodeModel = new TagCodeModel();
            tagCodeModel.setTagCode(tagCode);
            tagCodeModel.setTagType(tagType);
            tagCodeModel.setTagCodeDataList(tagCodeDataList);
            tagCodeModels.add(tagCodeModel);
        }
        if (IterUtil.isNotEmpty(tagCodeModels)) {
            // Fixed GROUP01, id 1 and priority 1, as in the SF path.
            boolean flag = iotDataBuildUtil.buildIotDeviceDataOfRecursion(tagCodeModels, IotConfiguration.mqttPackageMaxSize, "GROUP01", 1, 1);
            if (flag) {
                // Each list is trimmed by the count read from it, so entries appended to a tail
                // during the build remain.
                opsForList.trim("CAN_VALUE_IOT", range.size(), -1);
                opsForList.trim("AC_ANALOG_SYNC_IOT", acRange.size(), -1);
                log.info("AC数据组装数据完成");
                if (IotConfiguration.saveIotDataFlag) {
                    saveDmcIotDataList(tagCodeModels);
                }
            }
        }
    }

    /**
     * Appends one analog point of type A to the caller's list; the BigDecimal is stored as its
     * String.valueOf text, so 12.50 stays "12.50".
     */
    private void getIshipDmcIotData(Long timestamp, String tagCode, BigDecimal dataValue, List<IshipDmcIotData> filterData) {
        IshipDmcIotData ishipDmcIotData = new IshipDmcIotData();
        ishipDmcIotData.setDataTime(timestamp);
        ishipDmcIotData.setTagType("A");
        ishipDmcIotData.setTagCode(tagCode);
        ishipDmcIotData.setDataValue(String.valueOf(dataValue));
        filterData.add(ishipDmcIotData);
    }

    /**
     * Builds one monitor packet from server stats, service states, the count of unsent packets and
     * channel freshness, and publishes it at once without storing a send-data row. Each value from
     * Redis is sent only if its timestamp is newer than the one kept under its own field of the
     * MONITOR_TIME hash, and that field moves forward as soon as the model is built. Any exception
     * is printed and ends the run without sending.
     */
    @Override
    public void buildIshipDmcIotMonitor() {
        try{
            // The push handler's static tag list is used first; the mapper is queried only when
            // that list is empty, and its result is not stored back.
            List<MonitorIotTag> ishipMonitorDmcTags = ShipAliyunPushHandle.ishipMonitorDmcTags;
            if (CollectionUtils.isEmpty(ishipMonitorDmcTags)) {
                /*
                    容错获取一次 防止通道上传未获测点异常
                 */
                ishipMonitorDmcTags = ishipDmcIotGroupPointMapper.selecMonitorIotTagList(IotConfiguration.monitorGroupId);
                if (CollectionUtils.isEmpty(ishipMonitorDmcTags)) {
                    log.warn("监控点位初始化信息为空 请检查相关配置");
                    return;
                }
            }
            // Same hash operations typed for Long values; the MONITOR_TIME fields hold the last
            // uploaded timestamp per metric.
            HashOperations<String,String,Long> timeHash = RedisManager.getOpsForHash();
            List<TagCodeModel> iotTagCodeModels = Lists.newArrayList();
            /** 获取监控信息 **/
            HashOperations opsForHash = RedisManager.getOpsForHash();
            // The SERVERMONITOR field holds a map keyed SA and SB; if it is absent both servers
            // stay null and every server metric is skipped.
            HashMap<String,ServerStatusSync> server = (HashMap<String,ServerStatusSync>)opsForHash.get("SYSTEM", "SERVERMONITOR");
            ServerStatusSync serverA = null;
            ServerStatusSync serverB = null;
            // ObjectUtils.isEmpty also treats an empty map as absent.
            if (!ObjectUtils.isEmpty(server)) {
                serverA = server.get("SA");
                serverB = server.get("SB");
            }

            // Each tag yields at most one model; a case that breaks early or never sets
            // tagCodeModel adds nothing.
            for (MonitorIotTag dmcTag : ishipMonitorDmcTags) {
                TagCodeModel tagCodeModel = null;
                String tagCode = dmcTag.getTagCode();
                String tagName = dmcTag.getTagNameCn();
                String tagType = dmcTag.getTagType();
                switch (tagCode) {
                    case "memory":
                        /** 名称与编码一致取A服务器, 否则取B服务器; 时间戳更新才进行上传 **/
                        if (!ObjectUtils.isEmpty(serverA) && tagCode.equals(tagName)) {
                            // Example: a stored MEMORY time of 1000 with a serverA timestamp of
                            // 1000 fails the newer-than test and breaks, sending nothing; a
                            // timestamp of 1005 passes and 1005 is stored.
                            Long time = timeHash.get("MONITOR_TIME", "MEMORY");
                            if (null != time && serverA.getTimestamp() <= time) {
                                break;
                            }
                            // The percent sign is stripped, so "37.5%" becomes "37.5"; a null or
                            // empty value is sent as String.valueOf gives it.
                            String memoryA = !ObjectUtils.isEmpty(serverA.getMemory()) ? serverA.getMemory().replace("%", "") : String.valueOf(serverA.getMemory());
                            tagCodeModel = addTagModelVal(tagName, tagType, serverA.getTimestamp(), memoryA);
                            // The time is stored before the packet is published, so a failed
                            // publish does not cause this value to be resent next run.
                            timeHash.put("MONITOR_TIME", "MEMORY", serverA.getTimestamp());
                        }else if (!ObjectUtils.isEmpty(serverB) && !tagCode.equals(tagName)) {
                            Long time = timeHash.get("MONITOR_TIME", "MEMORY_B");
                            if (null != time && serverB.getTimestamp() <= time) {
                                break;
                            }
                            String memoryB = !ObjectUtils.isEmpty(serverB.getMemory()) ? serverB.getMemory().replace("%", "") : String.valueOf(serverB.getMemory());
                            tagCodeModel = addTagModelVal(tagName, tagType, serverB.getTimestamp(), memoryB);
                            timeHash.put("MONITOR_TIME", "MEMORY_B", serverB.getTimestamp());
                        }
                        break;
                    // cpu, disk, host and normal repeat the memory pattern with their own
                    // MONITOR_TIME fields; host sends inUsing and normal sends status instead of a
                    // stripped percent.
                    case "cpu":
                        if (!ObjectUtils.isEmpty(serverA) && tagCode.equals(tagName)) {
                            Long time = timeHash.get("MONITOR_TIME", "CPU");
                            if (null != time && serverA.getTimestamp() <= time) {
                                break;
                            }
                            String cpuA = !ObjectUtils.isEmpty(serverA.getCpu()) ? (serverA.getCpu().replace("%", "")) : String.valueOf(serverA.getCpu());
                            tagCodeModel = addTagModelVal(tagName, tagType, serverA.getTimestamp(), cpuA);
                            timeHash.put("MONITOR_TIME", "CPU", serverA.getTimestamp());
                        }else if (!ObjectUtils.isEmpty(serverB) && !tagCode.equals(tagName)) {
                            Long time = timeHash.get("MONITOR_TIME", "CPU_B");
                            if (null != time && serverB.getTimestamp() <= time) {
                                break;
                            }
                            String cpuB = !ObjectUtils.isEmpty(serverB.getCpu()) ? (serverB.getCpu().replace("%", "")) : String.valueOf(serverB.getCpu());
                            tagCodeModel = addTagModelVal(tagName, tagType, serverB.getTimestamp(), cpuB);
                            timeHash.put("MONITOR_TIME", "CPU_B", serverB.getTimestamp());
                        }
                        break;
                    case "disk":
                        if (!ObjectUtils.isEmpty(serverA) && tagCode.equals(tagName)) {
                            Long time = timeHash.get("MONITOR_TIME", "DISK");
                            if (null != time && serverA.getTimestamp() <= time) {
                                break;
                            }
                            String diskA = !ObjectUtils.isEmpty(serverA.getDisk()) ? (serverA.getDisk().replace("%", "")) : String.valueOf(serverA.getDisk());
                            tagCodeModel = addTagModelVal(tagName, tagType, serverA.getTimestamp(), diskA);
                            timeHash.put("MONITOR_TIME", "DISK", serverA.getTimestamp());
                        }else if (!ObjectUtils.isEmpty(serverB) && !tagCode.equals(tagName)) {
                            Long time = timeHash.get("MONITOR_TIME", "DISK_B");
                            if (null != time && serverB.getTimestamp() <= time) {
                                break;
                            }
                            String diskB = !ObjectUtils.isEmpty(serverB.getDisk()) ? (serverB.getDisk().replace("%", "")) : String.valueOf(serverB.getDisk());
                            tagCodeModel = addTagModelVal(tagName, tagType, serverB.getTimestamp(), diskB);
                            timeHash.put("MONITOR_TIME", "DISK_B", serverB.getTimestamp());
                        }
                        break;
                    // netstat produces no value and so adds no model.
                    case "netstat":
                        break;
                    case "host":
                        if (!ObjectUtils.isEmpty(serverA) && tagCode.equals(tagName)) {
                            Long time = timeHash.get("MONITOR_TIME", "HOST");
                            if (null != time && serverA.getTimestamp() <= time) {
                                break;
                            }
                            tagCodeModel = addTagModelVal(tagName, tagType, serverA.getTimestamp(), String.valueOf(serverA.getInUsing()));
                            timeHash.put("MONITOR_TIME", "HOST", serverA.getTimestamp());
                        }else if (!ObjectUtils.isEmpty(serverB) && !tagCode.equals(tagName)) {
                            Long time = timeHash.get("MONITOR_TIME", "HOST_B");
                            if (null != time && serverB.getTimestamp() <= time) {
                                break;
                            }
                            tagCodeModel = addTagModelVal(tagName, tagType, serverB.getTimestamp(), String.valueOf(serverB.getInUsing()));
                            timeHash.put("MONITOR_TIME", "HOST_B", serverB.getTimestamp());
                        }
                        break;
                    case "normal":
                        if (!ObjectUtils.isEmpty(serverA) && tagCode.equals(tagName)) {
                            Long time = timeHash.get("MONITOR_TIME", "NORMAL");
                            if (null != time && serverA.getTimestamp() <= time) {
                                break;
                            }
                            tagCodeModel = addTagModelVal(tagName, tagType, serverA.getTimestamp(), String.valueOf(serverA.getStatus()));
                            timeHash.put("MONITOR_TIME", "NORMAL", serverA.getTimestamp());
                        }else if (!ObjectUtils.isEmpty(serverB) && !tagCode.equals(tagName)) {
                            Long time = timeHash.get("MONITOR_TIME", "NORMAL_B");
                            if (null != time && serverB.getTimestamp() <= time) {
                                break;
                            }
                            tagCodeModel = addTagModelVal(tagName, tagType, serverB.getTimestamp(), String.valueOf(serverB.getStatus()));
                            timeHash.put("MONITOR_TIME", "NORMAL_B", serverB.getTimestamp());
                        }
                        break;
                    // Each service case reads one ServiceMonitor from the SYSTEM hash; a missing
                    // entry uses continue, which goes straight to the next tag in the for loop
                    // rather than leaving the switch.
                    case "siss":
                        {
                            ServiceMonitor siss = (ServiceMonitor) opsForHash.get("SYSTEM", "SERVICE_S_ISS");
                            if ( ObjectUtils.isEmpty(siss) ) {
                                continue;
                            }
                            // The status is sent only when the service's timestamp is newer than
                            // its own MONITOR_TIME field; the service cases below repeat this with
                            // their own hash and time fields.
                            Long time = timeHash.get("MONITOR_TIME", "SISS");
                            if (null != time && siss.getTimestamp() <= time ) {
                                break;
                            }
                            tagCodeModel = addTagModelVal(tagName, tagType, siss.getTimestamp(), String.valueOf(siss.getStatus()));
                            timeHash.put("MONITOR_TIME", "SISS", siss.getTimestamp());
                        }
                        break;
                    case "diss":
                        {
                            ServiceMonitor diss = (ServiceMonitor) opsForHash.get("SYSTEM", "SERVICE_D_ISS");
                            if ( ObjectUtils.isEmpty(diss) ) {
                                continue;
                            }
                            Long time = timeHash.get("MONITOR_TIME", "DISS");
                            if (null != time && diss.getTimestamp() <= time ) {
                                break;
                            }
                            tagCodeModel = addTagModelVal(tagName, tagType, diss.getTimestamp(), String.valueOf(diss.getStatus()));
                            timeHash.put("MONITOR_TIME", "DISS", diss.getTimestamp());
                        }
                        break;
                    case "sams":
                        {
                            ServiceMonitor sams = (ServiceMonitor) opsForHash.get("SYSTEM", "SERVICE_S_AMS");
                            if ( ObjectUtils.isEmpty(sams) ) {
                                continue;
                            }
                            Long time = timeHash.get("MONITOR_TIME", "SAMS");
                            if (null != time && sams.getTimestamp() <= time ) {
                                break;
                            }
                            tagCodeModel = addTagModelVal(tagName, tagType, sams.getTimestamp(), String.valueOf(sams.getStatus()));
                            timeHash.put("MONITOR_TIME", "SAMS", sams.getTimestamp());
                        }
                        break;
                    case "dams":
                        {
                            ServiceMonitor dams = (ServiceMonitor) opsForHash.get("SYSTEM", "SERVICE_D_AMS");
                            if ( ObjectUtils.isEmpty(dams) ) {
                                continue;
                            }
                            Long time = timeHash.get("MONITOR_TIME", "DAMS");
                            if (null != time && dams.getTimestamp() <= time ) {
                                break;
                            }
                            tagCodeModel = addTagModelVal(tagName, tagType, dams.getTimestamp(), String.valueOf(dams.getStatus()));
                            timeHash.put("MONITOR_TIME", "DAMS", dams.getTimestamp());
                        }
                        break;
                    case "ssf":
                        {
                            ServiceMonitor ssf = (ServiceMonitor) opsForHash.get("SYSTEM", "SERVICE_S_SF");
                            if ( ObjectUtils.isEmpty(ssf) ) {
                                continue;
                            }
                            Long time = timeHash.get("MONITOR_TIME", "SSF");
                            if (null != time && ssf.getTimestamp() <= time ) {
                                break;
                            }
                            tagCodeModel = addTagModelVal(tagName, tagType, ssf.getTimestamp(), String.valueOf(ssf.getStatus()));
                            timeHash.put("MONITOR_TIME", "SSF", ssf.getTimestamp());
                        }
                        break;
                    case "dsf":
                        {
                            ServiceMonitor dsf = (ServiceMonitor) opsForHash.get("SYSTEM", "SERVICE_D_SF");
                            if ( ObjectUtils.isEmpty(dsf) ) {
                                continue;
                            }
                            Long time = timeHash.get("MONITOR_TIME", "DSF");
                            if (null != time && dsf.getTimestamp() <= time ) {
                                break;
                            }
                            tagCodeModel = addTagModelVal(tagName, tagType, dsf.getTimestamp(), String.valueOf(dsf.getStatus()));
                            timeHash.put("MONITOR_TIME", "DSF", dsf.getTimestamp());
                        }
                        break;
                    case "sfm":
                        {
                            ServiceMonitor sfm = (ServiceMonitor) opsForHash.get("SYSTEM", "SERVICE_S_FLOWMETER");
                            if ( ObjectUtils.isEmpty(sfm) ) {
                                continue;
                            }
                            Long time = timeHash.get("MONITOR_TIME", "SFM");
                            if (null != time && sfm.getTimestamp() <= time ) {
                                break;
                            }
                            tagCodeModel = addTagModelVal(tagName, tagType, sfm.getTimestamp(), String.valueOf(sfm.getStatus()));
                            timeHash.put("MONITOR_TIME", "SFM", sfm.getTimestamp());
                        }
                        break;
                    case "dfm":
                        {
                            ServiceMonitor dfm = (ServiceMonitor) opsForHash.get("SYSTEM", "SERVICE_D_FLOWMETER");
                            if ( ObjectUtils.isEmpty(dfm) ) {
                                continue;
                            }
                            Long time = timeHash.get("MONITOR_TIME", "DFM");
                            if (null != time && dfm.getTimestamp() <= time ) {
                                break;
                            }
                            tagCodeModel = addTagModelVal(tagName, tagType, dfm.getTimestamp(), String.valueOf(dfm.getStatus()));
                            timeHash.put("MONITOR_TIME", "DFM", dfm.getTimestamp());
                        }
                        break;
                    case "svib":
                        {
                            ServiceMonitor svib = (ServiceMonitor) opsForHash.get("SYSTEM", "SERVICE_S_VIB");
                            if ( ObjectUtils.isEmpty(svib) ) {
                                continue;
                            }
                            Long time = timeHash.get("MONITOR_TIME", "SVIB");
                            if (null != time && svib.getTimestamp() <= time ) {
                                break;
                            }
                            tagCodeModel = addTagModelVal(tagName, tagType, svib.getTimestamp(), String.valueOf(svib.getStatus()));
                            timeHash.put("MONITOR_TIME", "SVIB", svib.getTimestamp());
                        }
                        break;
                    case "dvib":
                        {
                            ServiceMonitor dvib = (ServiceMonitor) opsForHash.get("SYSTEM", "SERVICE_D_VIB");
                            if ( ObjectUtils.isEmpty(dvib) ) {
                                continue;
                            }
                            Long time = timeHash.get("MONITOR_TIME", "DVIB");
                            if (null != time && dvib.getTimestamp() <= time ) {
                                break;
                            }
                            tagCodeModel = addTagModelVal(tagName, tagType, dvib.getTimestamp(), String.valueOf(dvib.getStatus()));
                            timeHash.put("MONITOR_TIME", "DVIB", dvib.getTimestamp());
                        }
                        break;
                    case "sac":
                        {
                            ServiceMonitor sac = (ServiceMonitor) opsForHash.get("SYSTEM", "SERVICE_S_AC");
                            if ( ObjectUtils.isEmpty(sac) ) {
                                continue;
                            }
                            Long time = timeHash.get("MONITOR_TIME", "SAC");
                            if (null != time && sac.getTimestamp() <= time ) {
                                break;
                            }
                            tagCodeModel = addTagModelVal(tagName, tagType, sac.getTimestamp(), String.valueOf(sac.getStatus()));
                            timeHash.put("MONITOR_TIME", "SAC", sac.getTimestamp());
                        }
                        break;
                    case "dac":
                        {
                            ServiceMonitor dac = (ServiceMonitor) opsForHash.get("SYSTEM", "SERVICE_D_AC");
                            if ( ObjectUtils.isEmpty(dac) ) {
                                continue;
                            }
                            Long time = timeHash.get("MONITOR_TIME", "DAC");
                            if (null != time && dac.getTimestamp() <= time ) {
                                break;
                            }
                            tagCodeModel = addTagModelVal(tagName, tagType, dac.getTimestamp(), String.valueOf(dac.getStatus()));
                            timeHash.put("MONITOR_TIME", "DAC", dac.getTimestamp());
                        }
                        break;
                    // dataLength is sent on every run with the current time and no MONITOR_TIME
                    // check.
                    case "dataLength":
                        {
                            LambdaQueryWrapper<IshipDmcIotSendData> wp = new LambdaQueryWrapper<>();
                            /* 未发送数据数量 */
                            wp.eq(IshipDmcIotSendData::getSendFlag, 0);
                            // count runs the sendFlag = 0 condition against the send-data table.
                            int countVal = ishipDmcIotSendDataService.count(wp);
                            tagCodeModel = addTagModelVal(tagName, tagType, System.currentTimeMillis(), String.valueOf(countVal));
                        }
                        break;
                    // These codes, and any code not listed, produce no model.
                    case "cache":
                    case "database":
                    default:
                }
                // Cases that hit a stale timestamp break out of the switch with the model still
                // null and end here.
                if (ObjectUtils.isEmpty(tagCodeModel)) {
                    continue;
                }
                iotTagCodeModels.add(tagCodeModel);
            }
            /** 添加集控采集正常异常监控 **/
            List<TagCodeModel> channelMonitor = buildIshipDmcChannelMonitor();
            if (!CollectionUtils.isEmpty(channelMonitor)) {
                iotTagCodeModels.addAll(channelMonitor);
            }
            if (IterUtil.isNotEmpty(iotTagCodeModels)) {
                // The group of the first monitor tag names the packet: group G with the current
                // time formatted as 17 digits of yyyyMMddHHmmssSSS gives G_ followed by those
                // digits; concat with true turns a null name into an empty string.
                MonitorIotTag tag = ishipMonitorDmcTags.get(0);
                // groupIdNameMaps turns the group id into the name used in the packet name.
                Integer groupId = tag.getGroupId();
                String groupName = ShipAliyunPushHandle.groupIdNameMaps.get(groupId);
                long timestamp = System.currentTimeMillis();
                // A new SimpleDateFormat per call, so no formatter instance is shared between
                // threads.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmssSSS");
                String packetName = StrUtil.concat(true, groupName, "_", sdf.format(timestamp));
                // The built bytes are gzipped and then wrapped with the packet name before
                // publishing.
                byte[] message = IotDataBuildUtil.buildIotDeviceDataNew(iotTagCodeModels, timestamp, packetName);
                byte[] gzip = ZipUtil.gzip(message);
                IshipDmcIotSendData ishipDmcIotSendData = new IshipDmcIotSendData();
                ishipDmcIotSendData.setMessages(IotDataBuildUtil.getMsg(packetName, gzip));
                ishipDmcIotSendData.setPacketName(packetName);
                // MQTT
                sendMessages(Lists.newArrayList(ishipDmcIotSendData), false, IotConfiguration.mqttSendBusinessDataTopic, IotConfiguration.mqttMessageQos);

            }
            /** 释放大对象 **/
            opsForHash = null;
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reports one status model per collection channel. Channels come from the push handler's
     * static map keyed by source type; each type's points are grouped by channel name and checked
     * by that type's method. The model uses the channel name as tag code, type S and the current
     * time, with value 0 when all points are fresh and 1 otherwise. A channel skipped by the SF or
     * FM collection-type settings gets no model, and any exception returns null instead of a
     * partial list.
     */
    public List<TagCodeModel> buildIshipDmcChannelMonitor() {
        try{
            // The hash operations serve the AMS, ISS, FM, AC and VIB checks; the value operations
            // serve the SF check.
            HashOperations opsForHash = RedisManager.getOpsForHash();
            ValueOperations opsForValue = RedisManager.getOpsForValue();
            List<String> acCanValueChannels = null;
            // A blank setting leaves the list null, so getCheckACData then treats every AC channel
            // as a Modbus analog channel.
            if (StringUtils.hasText(this.canValueOfChannelName)) {
                String[] channelNames = canValueOfChannelName.split(",");
                acCanValueChannels = Arrays.stream(channelNames).collect(Collectors.toList());
            }
            List<TagCodeModel> iotTagCodeModels = Lists.newArrayList();
            // The outer key is the source type, such as AMS or VIB, and picks the check in the
            // switch below.
            Iterator<Map.Entry<String, List<DmcPointChannel>>> iterator = ShipAliyunPushHandle.ishipMonitorDmcChannelTags.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, List<DmcPointChannel>> channel = iterator.next();
                // Points of one type are split by their channel field, so several channels under
                // one type are judged separately.
                Map<String, List<DmcPointChannel>> pointChannelList = channel.getValue().stream().collect(Collectors.groupingBy(DmcPointChannel::getChannel));
                Iterator<Map.Entry<String, List<DmcPointChannel>>> pcIterator = pointChannelList.entrySet().iterator();
                String type = channel.getKey();
                while (pcIterator.hasNext()) {
                    Map.Entry<String, List<DmcPointChannel>> next = pcIterator.next();
                    String channelName = next.getKey();
                    boolean flag = false;
                    switch (type) {
                        case "AMS":
                            flag = getCheckAmsData(opsForHash,next);
                            break;
                        case "ISS":
                            flag = getCheckIssData(opsForHash, next);
                            break;
                        case "SF":
                            /**  配置:0表示不采集 1表示Redis **/
                            if (sfCollectType == 0) {
                                log.info("轴功率采集类型为0 表示不采集");
                                continue;
                            }
                            if (sfCollectType == 1) {
                                flag = getCheckSFData(opsForValue, next);
                            }else {
                                log.error("暂未匹配的轴功率采集类型:{}, 请检查相关配置", sfCollectType);
                                continue;
                            }
                            break;
                        case "FM":
                            /**  配置:0表示不采集 **/
                            if (fmCollectType == 0) {
                                log.info("流量计采集类型为0 表示不采集");
                                continue;
                            }
                            // FM type 1 checks the FM field of the AMS hash; type 2 reuses the SF
                            // value check.
                            if (fmCollectType == 1) {
                                flag = getCheckFMData(opsForHash, next);
                            } else if (fmCollectType == 2) {
                                flag = getCheckSFData(opsForValue, next);
                            }else {
                                log.error("暂未匹配的流量计采集类型:{}, 请检查相关配置", fmCollectType);
                                continue;
                            }
                            break;
                        case "AC":
                            flag = getCheckACData(opsForHash, next,acCanValueChannels);
                            break;
                        case "VIB":
                            flag = getCheckVibData(opsForHash,next);
                            break;
                        // An unknown type keeps flag false and is reported as status 1.
                        default:
                            break;
                    }
                    // The status is inverted: 0 means every point of the channel was updated
                    // within channelTimeout.
                    TagCodeModel model = addTagModelVal(channelName, "S", System.currentTimeMillis(), flag ? "0" : "1");
                    iotTagCodeModels.add(model);
                }
            }
            return iotTagCodeModels;
        }catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Reads the single SF value once per point and tests its timestamp, so all points of the
     * channel pass or fail together. Example: now 1,000,000 ms, SF timestamp 500,000 and
     * channelTimeout 600,000 give an age of 500,000, below the timeout, so fresh. An empty point
     * list returns true; a missing SF value or any exception returns false.
     */
    private boolean getCheckSFData(ValueOperations opsForValue, Map.Entry<String, List<DmcPointChannel>> next) {
        try {
            String channelName = next.getKey();
            List<DmcPointChannel> value = next.getValue();
            // The current time is taken once, so every point of the channel is judged against the
            // same instant.
            long currentTimeMillis = System.currentTimeMillis();
            for (DmcPointChannel dmcPointChannel : value) {
                String tagCode = dmcPointChannel.getTagCode();
                ShaftpowerFlowmeter sf = (ShaftpowerFlowmeter) opsForValue.get("SF");
                if (ObjectUtils.isEmpty(sf)) {
                    return false;
                }
                Long timestamp = sf.getTimestamp();
                if (currentTimeMillis - timestamp < channelTimeout) {
                    continue;
                }
                // The log turns the timeout into minutes: 600000 / 1000 / 60 gives 10.
                log.error("通道-{}，测点-{}采集数据已超出{}分钟未更新", channelName, tagCode, channelTimeout / 1000 / 60);
                return false;
            }
            return true;
        }catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Looks up each point's ModbusPoint in the FM field of the AMS hash and fails the channel on
     * the first one whose age reaches channelTimeout. An absent or empty map returns false once a
     * point is checked, and any exception is printed and also gives false.
     */
    private boolean getCheckFMData(HashOperations opsForHash, Map.Entry<String, List<DmcPointChannel>> next) {
        try{
            String channelName = next.getKey();
            List<DmcPointChannel> value = next.getValue();
            long currentTimeMillis = System.currentTimeMillis();
            // The map is fetched once per channel and shared by its points.
            Map<String, ModbusPoint> finalRedisMapData = (Map<String, ModbusPoint>) opsForHash.get("AMS", "FM");
            for (DmcPointChannel dmcPointChannel : value) {
                if (CollectionUtils.isEmpty(finalRedisMapData)) {
                    return false;
                }
                ModbusPoint modbusPoint = finalRedisMapData.get(dmcPointChannel.getTagCode());
                Long timestamp = modbusPoint.getTimestamp();
                if (currentTimeMillis - timestamp < channelTimeout) {
                    continue;
                }
                log.error("通道-{}，测点-{}采集数据已超出{}分钟未更新", channelName, dmcPointChannel.getTagCode(), channelTimeout / 1000 / 60);
                return false;
            }
            return true;
        }catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Loads the four AMS maps, ALARM, SWITCH, ANALOG and PMI, once, then picks one by each point's
     * tagType 0 to 3. A point whose map is absent, whose code is not in the map or whose type is
     * unknown leaves modbusPoint null and fails the channel with an empty-data log. The first
     * stale point also fails it, so true needs every point present and fresh.
     */
    private boolean getCheckAmsData(HashOperations opsForHash, Map.Entry<String, List<DmcPointChannel>> next) {
        try {
            String channelName = next.getKey();
            List<DmcPointChannel> value = next.getValue();
            long currentTimeMillis = System.currentTimeMillis();
            Map<String, ModbusPoint> alarmRedisMapData = null;
            // hasKey guards each read, leaving the map null when the field is missing.
            if (opsForHash.hasKey("AMS", "ALARM")) {
                alarmRedisMapData = (Map<String, ModbusPoint>) opsForHash.get("AMS", "ALARM");
            }
            Map<String, ModbusPoint> switchRedisMapData = null;
            if (opsForHash.hasKey("AMS", "SWITCH")) {
                switchRedisMapData = (Map<String, ModbusPoint>) opsForHash.get("AMS", "SWITCH");
            }
            Map<String, ModbusPoint> analogRedisMapData = null;
            if (opsForHash.hasKey("AMS", "ANALOG")) {
                analogRedisMapData = (Map<String, ModbusPoint>) opsForHash.get("AMS", "ANALOG");
            }
            Map<String, ModbusPoint> pmiRedisMapData = null;
            if (opsForHash.hasKey("AMS", "PMI")) {
                pmiRedisMapData = (Map<String, ModbusPoint>) opsForHash.get("AMS", "PMI");
            }
            for (DmcPointChannel dmcPointChannel : value) {
                ModbusPoint modbusPoint = null;
                String tagType = dmcPointChannel.getTagType();
                // A lookup on a null map throws NullPointerException; catching it here lets the
                // point be reported as empty instead of ending the whole check.
                try{
                    switch (tagType) {
                        case "0":
                            modbusPoint = alarmRedisMapData.get(dmcPointChannel.getTagCode());
                            break;
                        case "1":
                            modbusPoint = switchRedisMapData.get(dmcPointChannel.getTagCode());
                            break;
                        case "2":
                            modbusPoint = analogRedisMapData.get(dmcPointChannel.getTagCode());
                            break;
                        case "3":
                            modbusPoint = pmiRedisMapData.get(dmcPointChannel.getTagCode());
                            break;
                        default:
                            log.error("未知的AMS测点类型：{}", tagType);
                    }
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
                // Covers both a missing map entry and an unknown tag type.
                if (ObjectUtils.isEmpty(modbusPoint)) {
                    log.error("通道-{}，测点-{}采集数据为空", channelName, dmcPointChannel.getTagCode());
                    return false;
                }
                Long timestamp = modbusPoint.getTimestamp();
                if (currentTimeMillis - timestamp < channelTimeout) {
                    continue;
                }
                log.error("通道-{}，测点-{}采集数据已超出{}分钟未更新", channelName, dmcPointChannel.getTagCode(), channelTimeout / 1000 / 60);
                return false;
            }
            return true;
        }catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Each point has its own field in the ISS hash, holding a map whose sampleTimeStamp text is
     * parsed with the yyyy-MM-dd HH:mm:ss pattern into epoch milliseconds. Empty data or a stale
     * sample fails the channel; an exception anywhere in the check ends in the catch and also
     * gives false.
     */
    private boolean getCheckIssData(HashOperations opsForHash, Map.Entry<String, List<DmcPointChannel>> next) {
        try{
            String channelName = next.getKey();
            List<DmcPointChannel> value = next.getValue();
            long currentTimeMillis = System.currentTimeMillis();
            for (DmcPointChannel dmcPointChannel : value) {
                String tagCode = dmcPointChannel.getTagCode();
                Map redisMap = (Map)opsForHash.get("ISS", tagCode);
                if (ObjectUtils.isEmpty(redisMap)) {
                    log.error("通道-{}，采集数据取出为空-hashKey为：ISS:{}", channelName, tagCode);
                    return false;
                }
                // A missing sampleTimeStamp makes toString throw, which the catch turns into
                // false.
                String sampleTimeStr = redisMap.get("sampleTimeStamp").toString();
                long redisDataTime = DateUtil.parseDate(sampleTimeStr, "yyyy-MM-dd HH:mm:ss").getTime();
                if (currentTimeMillis - redisDataTime < channelTimeout) {
                    continue;
                }
                log.error("通道-{}，测点-{}采集数据已超出{}分钟未更新", channelName, tagCode, channelTimeout / 1000 / 60);
                return false;
            }
            return true;
        }catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Channels listed in acCanValueChannels are checked against the CANVALUE hash, all others
     * against the ANALOG field of the AC hash. For CAN channels the tag code is first mapped to
     * the hash key through the push handler's code-to-id map. A missing value, a missing time or a
     * stale sample fails the channel.
     */
    private boolean getCheckACData(HashOperations opsForHash, Map.Entry<String, List<DmcPointChannel>> next, List<String> acCanValueChannels) {
        try{
            String channelName = next.getKey();
            List<DmcPointChannel> value = next.getValue();
            long currentTimeMillis = System.currentTimeMillis();
            if (!CollectionUtils.isEmpty(acCanValueChannels) && acCanValueChannels.contains(channelName)) {
                Map<String,String> canPoints = ShipAliyunPushHandle.ishipCanPointCodeAndIdMaps;
                for (DmcPointChannel dmcPointChannel : value) {
                    // The whole CANVALUE hash is fetched again for each point of the channel.
                    Map<String, CanValue> canValueMap = opsForHash.entries("CANVALUE");
                    if (CollectionUtils.isEmpty(canValueMap)) {
                        log.error("缓存中取CANVALUE数据为空");
                        return false;
                    }
                    CanValue canValue = canValueMap.get(canPoints.get(dmcPointChannel.getTagCode()));
                    if (ObjectUtils.isEmpty(canValue)) {
                        log.error("通道-{}，测点-{}采集数据为空", channelName, dmcPointChannel.getTagCode());
                        return false;
                    }
                    LocalDateTime sampleTimestamp = canValue.getSampleTimestamp();
                    if (Objects.isNull(sampleTimestamp)) {
                        log.error("通道-{}，测点-{}采集数据时间字段为空", channelName, dmcPointChannel.getTagCode());
                        return false;
                    }
                    // The LocalDateTime is read as UTC, so a time ten minutes after the epoch
                    // start converts to 600000 ms.
                    long epochMilli = sampleTimestamp.toInstant(ZoneOffset.UTC).toEpochMilli();
                    if (currentTimeMillis - epochMilli < channelTimeout) {
                        continue;
                    }
                    log.error("通道-{}，测点-{}采集数据已超出{}分钟未更新", channelName, dmcPointChannel.getTagCode(), channelTimeout / 1000 / 60);
                    return false;
                }
            }else {
                // The analog map is fetched once per channel and shared by its points.
                Map<String, ModbusPoint> finalRedisMapData = (Map<String, ModbusPoint>) opsForHash.get("AC", "ANALOG");
                for (DmcPointChannel dmcPointChannel : value) {
                    if (CollectionUtils.isEmpty(finalRedisMapData)) {
                        return false;
                    }
                    ModbusPoint modbusPoint = finalRedisMapData.get(dmcPointChannel.getTagCode());
                    if (ObjectUtils.isEmpty(modbusPoint)) {
                        log.error("通道-{}，测点-{}采集数据为空", channelName, dmcPointChannel.getTagCode());
                        return false;
                    }
                    Long timestamp = modbusPoint.getTimestamp();
                    if (currentTimeMillis - timestamp < channelTimeout) {
                        continue;
                    }
                    log.error("通道-{}，测点-{}采集数据已超出{}分钟未更新", channelName, dmcPointChannel.getTagCode(), channelTimeout / 1000 / 60);
                    return false;
                }
            }
            return true;
        }catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Each point has its own VibOlmonitoringMain in the VIB hash; missing data or an age of at
     * least channelTimeout fails the channel, and any exception gives false.
     */
    private boolean getCheckVibData(HashOperations opsForHash, Map.Entry<String, List<DmcPointChannel>> next) {
        try{
            String channelName = next.getKey();
            List<DmcPointChannel> value = next.getValue();
            long currentTimeMillis = System.currentTimeMillis();
            for (DmcPointChannel dmcPointChannel : value) {
                String tagCode = dmcPointChannel.getTagCode();
                VibOlmonitoringMain vibOlmonitoringMain = (VibOlmonitoringMain)opsForHash.get("VIB", tagCode);
                if (ObjectUtils.isEmpty(vibOlmonitoringMain)) {
                    log.error("通道-{}，测点-{}采集数据为空", channelName, tagCode);
                    return false;
                }
                Long timestamp = vibOlmonitoringMain.getTimestamp();
                if (currentTimeMillis - timestamp < channelTimeout) {
                    continue;
                }
                log.error("通道-{}，测点-{}采集数据已超出{}分钟未更新", channelName, tagCode, channelTimeout / 1000 / 60);
                return false;
            }
            return true;
        }catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }


    /**
     * Wraps one sample in a new TagCodeModel; the first argument becomes the tag code, so monitor
     * tags are sent under their name field and channel statuses under the channel name.
     */
    private TagCodeModel addTagModelVal(String tagName, String tagType, long dataTime, String dataValue) {
        TagCodeModel tagCodeModel = new TagCodeModel();
        TagCodeData tagCodeData = new TagCodeData();
        List<TagCodeData> tagCodeDataList = new ArrayList<>();
        tagCodeModel.setTagCode(tagName);
        tagCodeModel.setTagType(tagType);
        tagCodeData.setDataTime(dataTime);
        tagCodeData.setDataValue(dataValue);
        tagCodeDataList.add(tagCodeData);
        tagCodeModel.setTagCodeDataList(tagCodeDataList);
        return tagCodeModel;
    }

    /**
     * Collects container memory percentages from both servers over SSH, server A first with suffix
     * 01 and then server B with 02; a server that cannot be reached adds nothing and the other is
     * still queried.
     */
    @Override
    public List<TagCodeModel> connectServerGetContainerMemoryInfo() {
        List<TagCodeModel> result = new ArrayList<>();
        addContainerMemoryPercentData(result, serverInfoA, "01");
        addContainerMemoryPercentData(result, serverInfoB, "02");
        return result;
    }

    /**
     * Parses user:password@host:port. For "u:p@h:2222", splitting on ':' gives u, p@h and 2222;
     * the last '@' separates password p from host h, and the port is 2222. With no third part, or
     * a non-numeric one, the port is 22. The connection is closed in finally whether or not the
     * command succeeds.
     */
    private List<TagCodeModel> addContainerMemoryPercentData(List<TagCodeModel> iotTagCodeModels, String serverConnInfo, String endStr) {
        SshConnectionFactory factory = new SshConnectionFactory();
        SshConnection sshConnection = null;
        String[] serverInfo = serverConnInfo.split(":");
        String username = serverInfo[0];
        String pwdAndIP = serverInfo[1];
        int index = pwdAndIP.lastIndexOf("@");
        String password = pwdAndIP.substring(0, index);
        String ip = pwdAndIP.substring(index+1, pwdAndIP.length());
        int port;
        try {
            port = Integer.parseInt(serverInfo[2]);
        } catch (NumberFormatException | ArrayIndexOutOfBoundsException e) {
            port = 22;
            log.warn("服务器SSH连接配置未获取到端口,默认使用22," +
                    "配置模版参考括号中描述==>[用户名:密码@IP地址:端口]," +
                    " 请详细检查配置：iship.sys.server.monitor.SA | iship.sys.server.monitor.SB");
        }
        try {
            sshConnection = factory.getSshConnection(ip, port, username, password);
            // docker stats prints one name=percent line per container after a header line, and sed
            // '1d' removes that header.
            Map<String, Object> containerMemPercentResultMap = sshConnection.executeCommand("docker stats --no-stream --format \"table{{.Name}}={{.MemPerc}}\" | sed '1d'", null);
            appendServiceMemoryPercent(iotTagCodeModels, containerMemPercentResultMap,endStr);
        } catch (Exception e) {
            // Only the message is logged; the list keeps whatever was added before the failure.
            log.error("服务器SSH连接失败：地址【{}】- 端口【{}】 - 错误==>{}",ip,port, e.getMessage());
        } finally {
            // Closed only when the factory returned a connection; a failure before that leaves
            // nothing to close.
            if (null != sshConnection) {
                sshConnection.closeConnection();
            }
        }
        return iotTagCodeModels;
    }

    /**
     * Each line of the command's msg list, such as "web=12.5%", becomes an analog model with tag
     * code web01 (suffix appended) and value 12.5, stamped with the current time.
     */
    private static void appendServiceMemoryPercent(List<TagCodeModel> iotTagCodeModels, Map<String, Object> containerMemPercentResultMap, String suffix) {
        List<String> percentMsgList = (List<String>) containerMemPercentResultMap.get("msg");
        for (String input : percentMsgList) {
            String[] split = input.split("=");
            String tagCode = split[0];
            // Only the part after the first '=' is used, with every '%' removed.
            String percent = split[1].replace("%", "");
            TagCodeModel model = new TagCodeModel();
            model.setTagCode(tagCode + suffix);
            model.setTagType("A");
            List<TagCodeData> tagCodeData = new ArrayList<>();
            TagCodeData codeData = new TagCodeData();
            codeData.setDataTime(System.currentTimeMillis());
            codeData.setDataValue(percent);
            tagCodeData.add(codeData);
            model.setTagCodeDataList(tagCodeData);
            iotTagCodeModels.add(model);
        }
    }

    @Override
    public void sendMessageByMqtt() {
        // Rows read with mqttSendDataLimit and group id 1 go to the business topic, and their send
        // state is stored.
        List<IshipDmcIotSendData> ishipDmcIotSendDataList = ishipDmcIotSendDataMapper.selectDataPage(IotConfiguration.mqttSendDataLimit,1);
        sendMessages(ishipDmcIotSendDataList, true, IotConfiguration.mqttSendBusinessDataTopic, IotConfiguration.mqttMessageQos);
    }

    @Override
    public void sendTableMessagesByMqtt() {
        // Same path as sendMessageByMqtt, with group id 2, the table limit, the non-business topic and
        // the table QoS.
        List<IshipDmcIotSendData> ishipDmcIotTableSendDataList = ishipDmcIotSendDataMapper.selectDataPage(IotConfiguration.mqttSendTableDataLimit,2);
        sendMessages(ishipDmcIotTableSendDataList, true, IotConfiguration.mqttSendNotBusinessDataTopic, IotConfiguration.mqttTableMessageQos);
    }

    /**
     * Publishes each row's stored bytes to topic with the given QoS, not retained, using the
     * shared client. With isUpdate each row gets a begin time, an end time and sendFlag 1 or 0,
     * and the whole list is written back with updateBatchById; without it nothing is recorded. The
     * first failed publish resets the client and stops the loop, so later rows are not sent in
     * this call.
     */
    private void sendMessages(List<IshipDmcIotSendData> ishipDmcIotSendDataList, boolean isUpdate, String topic, Integer qos) {
        MqttClient mqttClient = null;
        try {
            // Without a client the method returns before touching any row, so no flag or time
            // changes.
            mqttClient = MqttIotHelper.getMqttClient();
        } catch (Exception e) {
            log.error("获取连接失败");
            return;
        }
        // An empty list sends nothing and, with isUpdate, also skips the batch update.
        for (IshipDmcIotSendData item : ishipDmcIotSendDataList) {
            boolean sendFlag = true;
            // The begin time is set before publish, so the stored span covers the publish call.
            if (isUpdate) {
                item.setSendBeginTime(new Date());
            }
            byte[] messages = item.getMessages();
            MqttMessage message = new MqttMessage(messages);
            // Retained is off, so the broker keeps no copy of the message for later subscribers.
            message.setQos(qos);
            message.setRetained(false);
            try {
                mqttClient.publish(topic, message);
                if (isUpdate) {
                    log.info("id:{}, packetName:{}, length:{}B", item.getId(), item.getPacketName(), message.getPayload().length);
                }else {
                    log.info("monitor=> packetName:{}, length:{}B", item.getPacketName(), message.getPayload().length);
                }
            } catch (MqttException e) {
                sendFlag = false;
                // When the client reports itself disconnected, it waits 4 s and then disconnects
                // and rebuilds through MqttIotHelper before the loop stops.
                if (!mqttClient.isConnected()) {
                    log.error("客户端未连接");
                    try {
                        Thread.sleep(4000);
                    } catch (InterruptedException interruptedException) {
                        interruptedException.printStackTrace();
                    }
                    MqttIotHelper.disconnectClient();
                    MqttIotHelper.initializeClient();
                }else {
                    // isConnected reports true yet publish failed; the client is disconnected and
                    // rebuilt first, and the wait comes after. A failed disconnect still rebuilds,
                    // without the wait.
                    log.error("客户端假连接");
                    try {
                        mqttClient.disconnect();
                        MqttIotHelper.initializeClient();
                        try {
                            Thread.sleep(4000);
                        } catch (InterruptedException interruptedException) {
                            interruptedException.printStackTrace();
                        }
                    } catch (MqttException ex) {
                        ex.printStackTrace();
                        MqttIotHelper.initializeClient();
                    }
                }
                // Both branches stop the loop; rows after the failed one keep the state they were
                // read with and go into the batch update unchanged.
                if (isUpdate) {
                    log.error("MQTT发送消息异常，数据ID：{}", item.getId());
                    break;
                }
                log.error("MQTT-MONITOR发送消息异常");
                break;
            }finally {
                // Runs on success and failure alike, before the break leaves the loop, so a failed
                // row is saved with sendFlag 0 and an end time.
                if (isUpdate) {
                    item.setSendEndTime(new Date());
                    item.setSendFlag(sendFlag ? 1 : 0);
                }
            }
        }
        try {
            if (isUpdate && !CollectionUtils.isEmpty(ishipDmcIotSendDataList)) {
                // A false result is only logged.
                boolean update = ishipDmcIotSendDataService.updateBatchById(ishipDmcIotSendDataList);
                if (!update) {
                    log.error("修改数据包时间、标识时失败");
                }
            }
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void sendIotDataDelete() {
        ishipDmcIotSendDataMapper.deleteDataBeforeWeek();
    }

    /**
     * Pushes one synthetic batch of 3000 analog points, codes 1 to 3000, all sharing one time,
     * onto the tail of DMC_AMS_SYNC_IOT:GROUP01 as a single list element. Each value is i plus a
     * random fraction below 0.999, formatted to at most three decimals, so i = 7 with fraction
     * 0.25 gives "7.25".
     */
    @Override
    public void stressMockData() {
        ListOperations opsForList = RedisManager.getOpsForList();

        Random random = new Random();
        DecimalFormat decimalFormat = new DecimalFormat("#.###");
        List<IshipDmcIotData> ishipDmcIotDataList = Lists.newArrayList();
        long millis = System.currentTimeMillis();
        // Codes 1 to 3000 are distinct, so each becomes its own model with one sample when the
        // group build reads this batch.
        for (int i = 1; i <= 3000; i++) {
            IshipDmcIotData ishipDmcIotData = new IshipDmcIotData();
            double decimal = random.nextDouble() * 0.999;
            double value = i + decimal;
            String format = decimalFormat.format(value);
            ishipDmcIotData.setDataValue(format);
            ishipDmcIotData.setDataTime(millis);
            ishipDmcIotData.setTagType("A");
            ishipDmcIotData.setTagCode(String.valueOf(i));
            ishipDmcIotDataList.add(ishipDmcIotData);
        }
        opsForList.rightPush("DMC_AMS_SYNC_IOT:GROUP01", ishipDmcIotDataList);
        ishipDmcIotDataList.clear();

    }

    /**
     * Sends group 1 rows to a topic built per row from the packet name. A failed publish marks
     * that row 0 and moves on to the next row rather than stopping, and all rows are then written
     * back in one updateBatchById.
     */
    @Override
    public void stressSendData() {
        try {
            // Same query as sendMessageByMqtt: mqttSendDataLimit and group 1.
            List<IshipDmcIotSendData> ishipDmcIotSendDataList = ishipDmcIotSendDataMapper.selectDataPage(IotConfiguration.mqttSendDataLimit,1);
            if (CollectionUtils.isEmpty(ishipDmcIotSendDataList)) {
                return;
            }
            // Unlike sendMessages, a failed publish does not rebuild the client.
            MqttClient mqttClient = MqttIotHelper.getMqttClient();
            for (IshipDmcIotSendData item : ishipDmcIotSendDataList) {
                try {
                    /**记录发送时间**/
                    item.setSendBeginTime(new Date());
                    byte[] messages = item.getMessages();
                    MqttMessage message = new MqttMessage(messages);
                    message.setQos(IotConfiguration.mqttMessageQos);

                    try {
                        // The text before the first '_' of the packet name becomes the vessel
                        // code, so packet SHIP1_001 goes to dmc/rec/SHIP1/bussiness-data.
                        String vesselCode = item.getPacketName().substring(0,item.getPacketName().indexOf("_"));
                        mqttClient.publish("dmc/rec/" +  vesselCode + "/bussiness-data", message);
                        log.info("id:{}, packetName:{}, length:{}B", item.getId(), item.getPacketName(), message.getPayload().length);
                        item.setSendFlag(1);
                    } catch (MqttException e) {
                        /**mqtt消息发送失败标识**/
                        item.setSendFlag(0);
                        log.error("MQTT发送消息异常，数据ID：{}", item.getId());
                        e.printStackTrace();
                        // continue skips the end time below, so a failed row gets no end time from
                        // this call.
                        continue;
                    }
                    /**记录发送完成时间 **/
                    item.setSendEndTime(new Date());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            /**修改数据包时间、标识**/
            if (!CollectionUtils.isEmpty(ishipDmcIotSendDataList)) {
                ishipDmcIotSendDataService.updateBatchById(ishipDmcIotSendDataList);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads up to mqttSendDataLimit rows with sendFlag 0 once, then republishes those same rows
     * without end, one task per row. Each pass waits for all its tasks before the next begins, and
     * no row is ever marked as sent. Errors inside a task are printed there, so one failed publish
     * does not stop the others.
     */
    @Override
    public void stressForSendData() {
        MqttClient mqttClient = MqttIotHelper.getMqttClient();
        Random random = new Random();
        LambdaQueryWrapper<IshipDmcIotSendData> wrapper = new LambdaQueryWrapper<>();
        wrapper.eq(IshipDmcIotSendData::getSendFlag, 0);
        // last appends the LIMIT text to the generated SQL, capping the rows at mqttSendDataLimit.
        wrapper.last("LIMIT " + IotConfiguration.mqttSendDataLimit);
        List<IshipDmcIotSendData> ishipDmcIotSendDataList = ishipDmcIotSendDataMapper.selectList(wrapper);
        if (CollectionUtils.isEmpty(ishipDmcIotSendDataList)) {
            return;
        }
        // The pool size equals the row cap, so each row in a pass can have its own thread.
        ExecutorService executor = Executors.newFixedThreadPool(IotConfiguration.mqttSendDataLimit);
        while (true) {
            log.info("--------------------------------------------------------------------------------------------");
            List<Future> futureList = new ArrayList<>();
            for (IshipDmcIotSendData ishipDmcIotSendData : ishipDmcIotSendDataList) {
                Future future = executor.submit(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            MqttMessage message = new MqttMessage(ishipDmcIotSendData.getMessages());
                            message.setQos(IotConfiguration.mqttMessageQos);
                            /**压力测试时随机取shipCode **/
                            String shipCode;
                            // Ship codes come from a window: mockShipNum of 30 or less picks 1 to
                            // 30, 180 or more picks 180 to 200, and otherwise mockShipNum to
                            // mockShipNum + 30, so 50 gives SHIPTEST50 to SHIPTEST80.
                            if (IotConfiguration.mockShipNum <= 30) {
                                shipCode = "SHIPTEST"  + (random.nextInt(30) + 1);
                            } else if (IotConfiguration.mockShipNum >= 180) {
                                shipCode = "SHIPTEST"  + (random.nextInt(21) + 180);
                            }else {
                                shipCode = "SHIPTEST"  + (random.nextInt(31) + IotConfiguration.mockShipNum);
                            }
                            mqttClient.publish("dmc/rec/" + shipCode + "/bussiness-data", message);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
                futureList.add(future);
            }
            try {
                // get blocks until each task ends; an exception here is printed and the next pass
                // starts.
                for (Future future : futureList) {
                    future.get();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Generates 7000 analog points per pass and builds packets from them under GROUP01 in an
     * endless loop, without reading or trimming Redis; the build result is only logged.
     */
    @Override
    public void mockAndSendData() {
        MqttClient mqttClient = MqttIotHelper.getMqttClient();
        ExecutorService executor = Executors.newFixedThreadPool(IotConfiguration.mqttSendDataLimit);
        Random random = new Random();
        DecimalFormat decimalFormat = new DecimalFormat("#.###");
        while (true) {
            List<IshipDmcIotData> ishipDmcIotDataList = Lists.newArrayList();
            long millis = System.currentTimeMillis();
            for (int i = 1; i <= 7000; i++) {
                IshipDmcIotData ishipDmcIotData = new IshipDmcIotData();
                double decimal = random.nextDouble() * 0.999;
                double value = i + decimal;
                String format = decimalFormat.format(value);
                ishipDmcIotData.setDataValue(format);
                ishipDmcIotData.setDataTime(millis);
                ishipDmcIotData.setTagType("A");
                ishipDmcIotData.setTagCode(String.valueOf(i));
                ishipDmcIotDataList.add(ishipDmcIotData);
            }
            // The filter keeps every point, since each generated point has a code and type A; with
            // distinct codes each model holds one sample.
            List<IshipDmcIotData> filterData = ishipDmcIotDataList.stream().filter(
                    item -> StringUtils.hasText(item.getTagCode())&& StringUtils.hasText(item.getTagType())
            ).collect(Collectors.toList());
            Map<String, List<IshipDmcIotData>> devicePointMap = filterData.stream().collect(Collectors.groupingBy(item -> item.getTagCode() + ":" + item.getTagType()));
            List<TagCodeModel> tagCodeModels = Lists.newArrayList();
            for (Map.Entry<String, List<IshipDmcIotData>> entry : devicePointMap.entrySet()) {
                String[] split = entry.getKey().split(":");
                String tagCode = split[0];
                String tagType = split[1];
                List<IshipDmcIotData> value = entry.getValue();
                List<TagCodeData> tagCodeDataList = value.stream().map(item -> {
                    TagCodeData tagCodeData = new TagCodeData();
                    tagCodeData.setDataTime(item.getDataTime());
                    tagCodeData.setDataValue(item.getDataValue());
                    return tagCodeData;
                }).collect(Collectors.toList());
                TagCodeModel tagCodeModel = new TagCodeModel();
                tagCodeModel.setTagCode(tagCode);
                tagCodeModel.setTagType(tagType);
                tagCodeModel.setTagCodeDataList(tagCodeDataList);
                tagCodeModels.add(tagCodeModel);
            }
            // Each pass calls the builder again with a newly generated list, one build per pass.
            boolean flag = iotDataBuildUtil.buildIotDeviceDataOfRecursion(tagCodeModels, IotConfiguration.mqttPackageMaxSize, "GROUP01", 1,1);
            if (flag) {
                log.info("递归构建数据完成");
            }
        }
    }

    /**
     * Same read and grouping as buildIshipTagCodeSendDataOfRedis, but the models are built into
     * packets mockShipNum times per group to multiply the load. When models exist the head entries
     * are trimmed after the loop whatever the build results were, and no IotData rows are saved.
     */
    @Override
    public void stressBuildIshipTagCodeSendDataOfRedis() {
        try {
            ListOperations<String, List<IshipDmcIotData>> listOperations = redisTemplate.opsForList();
            List<IshipDmcIotGroup> ishipDmcIotGroupList = ishipDmcIotGroupMapper.selectList(null);
            for (IshipDmcIotGroup ishipDmcIotGroup : ishipDmcIotGroupList) {
                List<TagCodeModel> tagCodeModels = Lists.newArrayList();
                String groupName = ishipDmcIotGroup.getGroupName();
                Integer groupIotId = ishipDmcIotGroup.getId();
                Integer priority = ishipDmcIotGroup.getPriority();
                List<List<IshipDmcIotData>> dmcAmsSyncIot = listOperations.
                        range("DMC_AMS_SYNC_IOT:" + groupName, 0, IotConfiguration.iotSaveDataBuff > 0 ? IotConfiguration.iotSaveDataBuff - 1 : 0);
                /** 为空则跳过 **/
                if (CollectionUtils.isEmpty(dmcAmsSyncIot)) {
                    continue;
                }
                log.info("已取到分组下测点集合数据开始打包, 分组ID名称:[{}]", groupName);
                for (List<IshipDmcIotData> ishipDmcIotData : dmcAmsSyncIot) {
                    List<IshipDmcIotData> filterData = ishipDmcIotData.stream().filter(
                            item -> StringUtils.hasText(item.getTagCode())&& StringUtils.hasText(item.getTagType())
                    ).collect(Collectors.toList());
                    /**Map<TagCode + ":" + TagType,List<IshipDmcIotData>> -> List<TagCodeData> -> List<TagCodeModel>**/
                    Map<String,List<IshipDmcIotData>> devicePointMap = filterData.stream().collect(Collectors.groupingBy(item -> item.getTagCode() + ":" + item.getTagType()));
                    for (Map.Entry<String, List<IshipDmcIotData>> entry : devicePointMap.entrySet()) {
                        String[] split = entry.getKey().split(":");
                        String tagCode = split[0];
                        String tagType = split[1];
                        List<IshipDmcIotData> value = entry.getValue();
                        List<TagCodeData> tagCodeDataList = value.stream().map(item -> {
                            TagCodeData tagCodeData = new TagCodeData();
                            tagCodeData.setDataTime(item.getDataTime());
                            tagCodeData.setDataValue(item.getDataValue());
                            return tagCodeData;
                        }).collect(Collectors.toList());
                        TagCodeModel tagCodeModel = new TagCodeModel();
                        tagCodeModel.setTagCode(tagCode);
                        tagCodeModel.setTagType(tagType);
                        tagCodeModel.setTagCodeDataList(tagCodeDataList);
                        tagCodeModels.add(tagCodeModel);
                    }
                }
                if (IterUtil.isNotEmpty(tagCodeModels)) {
                    // With mockShipNum of 0 or less nothing is built, yet the entries are still
                    // trimmed.
                    for (int i = 1; i <= IotConfiguration.mockShipNum; i++) {
                        /**封装数据包**/
                        boolean flag = iotDataBuildUtil.buildIotDeviceDataOfRecursion(tagCodeModels, IotConfiguration.mqttPackageMaxSize, groupName, groupIotId, priority);
                        if (flag) {
                            log.info("递归构建数据完成");
                        }
                    }
                    // Trims by the count read, so entries appended during the builds remain.
                    listOperations.trim("DMC_AMS_SYNC_IOT:" + groupName, dmcAmsSyncIot.size(), -1 );
                    log.info("iship_dmc_iot_send_data组装数据完成，分组名称：{}", groupName);
                }
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

    }

}
