/*
 * Moves AMS and related measurement records out of Redis queues, converts them into IoT data
 * points and queues them again by group. buildIshipDmcIotDataOfRedis walks the configured type
 * codes and calls getDifferentAmsData for each one. That method reads up to amsSaveDataBuff
 * batches from the matching Redis list and trims them away. It then attaches group, scale, tag
 * code and point type from ShipAliyunPushHandle.modbusPointDmcTagList and returns the records
 * grouped by group name. The builder scales each value, adds its tag type from
 * ShipAliyunPushHandle.ishipDmcPointDOMap and pushes one list per group to a DMC_AMS_SYNC_IOT key.
 */
package com.soltavia.iship.iot.service.impl;

import cn.hutool.core.collection.IterUtil;

import com.soltavia.iship.common.utils.ListUtil;
import com.soltavia.iship.iot.common.config.IotConfiguration;
import com.soltavia.iship.iot.entrance.ShipAliyunPushHandle;
import com.soltavia.iship.iot.mapper.IotMapper;
import com.soltavia.iship.iot.model.AmsData;
import com.soltavia.iship.iot.model.IshipDmcIotData;
import com.soltavia.iship.iot.model.IshipDmcPointDO;
import com.soltavia.iship.iot.model.ModbusPointDmcTag;
import com.soltavia.iship.iot.service.AmsService;
import com.soltavia.iship.model.common.ams.model.AmsvpsAlarmSyncIot;
import com.soltavia.iship.model.common.ams.model.AmsvpsAnalogSyncIot;
import com.soltavia.iship.model.common.ams.model.AmsvpsPmiSyncIot;
import com.soltavia.iship.model.common.ams.model.AmsvpsSwitchSyncIot;
import com.soltavia.iship.server.persistence.RedisManager;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.assertj.core.util.Lists;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.BeansException;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.data.redis.core.ListOperations;
import org.springframework.stereotype.Service;
import org.springframework.util.CollectionUtils;
import org.springframework.util.ObjectUtils;
import org.springframework.util.StringUtils;

/**
 * Spring service that holds no per-call state except the configured batch cap. The point and tag
 * tables it reads are static fields of ShipAliyunPushHandle, so those must be loaded before any
 * build runs.
 */
@Service
public class AmsServiceImpl implements AmsService {

    private static final Logger log = LoggerFactory.getLogger(AmsServiceImpl.class);

    /**
     * Used only by selectAmsDmcPoint.
     */
    @Autowired
    private IotMapper iotMapper;
    /**
     * Caps how many entries are taken from each Redis source list per call, with a default of 200.
     * A value of zero or less still reads one entry, because the range end becomes 0.
     */
    @Value("${ams.save.data.buff:200}")
    public int amsSaveDataBuff;

    /**
     * Returns true once at least one group has been pushed, even if a later type fails inside its
     * own try block. It returns false when nothing was pushed or when the outer catch fires.
     */
    @Override
    public boolean buildIshipDmcIotDataOfRedis(ListOperations opsForList) {
        boolean flag = false;
        try {
            // Type codes are compared verbatim, with no trimming. A code such as " 1" matches no
            // case in getDifferentAmsData and yields nothing.
            String[] types = IotConfiguration.amsTypes.split(",");
            for (String type : types) {
                // A null or empty map here means no data for this type, or a failure inside
                // getDifferentAmsData. Errors that are not BeansException can also escape from
                // this call and reach the outer catch, which ends the loop for all remaining
                // types.
                Map<String, List<AmsData>> amsDataList = getDifferentAmsData(type);
                if (!CollectionUtils.isEmpty(amsDataList)) {
                    // One list is reused for every group of this type. It is pushed and then
                    // cleared per group, so the groups do not mix.
                    List<IshipDmcIotData> ishipDmcIotDataList = Lists.newArrayList();
                    try {
                        for (Map.Entry<String, List<AmsData>> entry : amsDataList.entrySet()) {
                            String groupName = entry.getKey();
                            List<AmsData> value = entry.getValue();
                            for (int i = 0; i < value.size(); i++) {
                                try {
                                    AmsData amsItem = value.get(i);
                                    // Each item takes only its own type; without one it stays null
                                    // and the packing drops the point.
                                    String tagType = null;
                                    // The key is the point type that getDifferentAmsData copied
                                    // from the tag's tagType.
                                    IshipDmcPointDO ishipDmcPointDO = ShipAliyunPushHandle.ishipDmcPointDOMap.get(amsItem.getPointType());
                                    if (ObjectUtils.isEmpty(ishipDmcPointDO)) {
                                        log.error("匹配失败的tagCode:{}, pointType:{}", amsItem.getTagCode(), amsItem.getPointType());
                                    } else if (StringUtils.isEmpty(ishipDmcPointDO.getType())) {
                                        log.error("匹配后的tagCode:{},值为null", amsItem.getTagCode());
                                    } else {
                                        tagType = ishipDmcPointDO.getType();
                                    }

                                    Long timestamp = amsItem.getTimestamp();
                                    Integer digital = amsItem.getDigital();
                                    String tagCode = amsItem.getTagCode();
                                    BigDecimal dataValue = null;
                                    // Alarm (0) and switch (1) records keep their raw reading in
                                    // intValue. All other types use the BigDecimal value field.
                                    if ("0".equals(type) || "1".equals(type)) {
                                        // Divides by 10^digital at scale 4 with HALF_UP. For
                                        // example, intValue 1234 with digital 2 gives 1234 / 100.0
                                        // = 12.3400, and a null digital divides by 1.0, giving
                                        // 1234.0000. A zero reading short-circuits to
                                        // BigDecimal.ZERO, so it is stored as "0" and not
                                        // "0.0000".
                                        dataValue = ObjectUtils.isEmpty(amsItem.getIntValue()) ? null : new BigDecimal(amsItem.getIntValue()).compareTo(BigDecimal.ZERO) == 0 ? BigDecimal.ZERO : new BigDecimal(amsItem.getIntValue()).divide(BigDecimal.valueOf(Math.pow(10, digital == null ? 0 : digital)), 4, RoundingMode.HALF_UP);
                                    } else {
                                        // Same scaling as above on the decimal value. For example,
                                        // 56.7 with digital 1 gives 5.6700.
                                        dataValue = ObjectUtils.isEmpty(amsItem.getValue()) ? null : amsItem.getValue().compareTo(BigDecimal.ZERO) == 0 ? BigDecimal.ZERO : amsItem.getValue().divide(BigDecimal.valueOf(Math.pow(10, digital == null ? 0 : digital)), 4, RoundingMode.HALF_UP);
                                    }
                                    IshipDmcIotData ishipDmcIotData = new IshipDmcIotData();
                                    // String.valueOf turns a null dataValue into the text "null",
                                    // not a Java null.
                                    ishipDmcIotData.setDataValue(String.valueOf(dataValue));
                                    ishipDmcIotData.setDataTime(timestamp);
                                    ishipDmcIotData.setTagType(tagType);
                                    ishipDmcIotData.setTagCode(tagCode);
                                    //收集
                                    ishipDmcIotDataList.add(ishipDmcIotData);
                                } catch (Exception e) {
                                    log.error("构建iot,AMS业务数据错误:", e);
                                }
                            }

                            // The whole group list goes in as one Redis list element under
                            // DMC_AMS_SYNC_IOT:<groupName>. An empty list is pushed as well.
                            opsForList.rightPush("DMC_AMS_SYNC_IOT" + ":" + groupName, ishipDmcIotDataList);
                            flag = true;
                            if (IterUtil.isNotEmpty(ishipDmcIotDataList)) {
                                log.info("分组ID名称：【" + groupName + "】，数据长度为：【" + ishipDmcIotDataList.size() + "】" + " 取数完成");
                                // Clearing is required because the same list instance is filled
                                // for the next group. An empty list is already clear, so it is
                                // skipped.
                                ishipDmcIotDataList.clear();
                            }
                        }
                    } catch (Exception e) {
                        log.error("构建iot,AMS业务数据错误:", e);
                    }
                }
            }
        } catch (Exception e) {
            // An error outside the per-type block resets the result to false, even if earlier
            // types were already pushed.
            flag = false;
            log.error("查询AMS业务数据错误:", e);
        }
        return flag;
    }

    /**
     * Masks a short into the range 0 to 65535. For example, (short) -1 becomes 65535 and (short)
     * 300 stays 300.
     */
    public static int getUnsignedShort(short data) {      //将short型数据转换为0~65535 (0xFFFF) 的整数
        return data & 0xFFFF;
    }

    /**
     * Returns records grouped by group name, or null when the type is blank, unknown or empty, or
     * when the conversion fails. Reading trims the Redis source, so returned records are not read
     * again.
     */
    public Map<String, List<AmsData>> getDifferentAmsData(String type) {
        // A blank type returns before Redis is touched.
        if (!StringUtils.hasText(type)) {
            log.warn("获取SYNC_IOT缓存数据时传入测点类型为空");
            return null;
        }
        List<AmsData> result = null;
        try {
            ListOperations listOperations = RedisManager.getOpsForList();
            //根据每次读取值预设的值，来控制下面的取值范围使用。
            int amsDataCount = amsSaveDataBuff > 0 ? amsSaveDataBuff - 1 : 0;
            //根据type 来获取对应数据
            switch (type) {
                case "0": {
                    //数据(AmsvpsAlarmSyncIot 和 AmsvpsSwitchSyncIot 都是使用 value) 首先获取数据
                    List<AmsvpsAlarmSyncIot> amsvpsAlarmSyncIotList = new ArrayList<>();
                    // Each Redis element is itself a batch (a list of records), so the result is a
                    // list of lists.
                    List<List<AmsvpsAlarmSyncIot>> amsvpsAlarmSyncIotLists = listOperations.range("AMS_ALARM_SYNC_IOT", 0, amsDataCount);
                    //判空
                    if (CollectionUtils.isEmpty(amsvpsAlarmSyncIotLists)) {
                        // An empty source returns without trimming anything.
                        return null;
                    }
                    log.info("已取到Redis测点采集数据，键:[AMS_ALARM_SYNC_IOT]");
                    //遍历获取已经取出的数据,并转换类型
                    // (在 AmsData中value 是BigDecimal， 因此，这里再实体类中加一个intValue 进行转换)
                    for (List<AmsvpsAlarmSyncIot> amsvpsAlarmSyncIotValueList : amsvpsAlarmSyncIotLists) {
                        // Flattens the batches into one record list in queue order.
                        amsvpsAlarmSyncIotList.addAll(amsvpsAlarmSyncIotValueList);
                    }
                    //转换为 AmsData
                    result = new ArrayList<>();
                    for (AmsvpsAlarmSyncIot iot : amsvpsAlarmSyncIotList) {
                        AmsData amsData = new AmsData();
                        BeanUtils.copyProperties(iot, amsData);
                        // intValue is filled explicitly for alarm records, and the builder reads
                        // it for types 0 and 1.
                        amsData.setIntValue(iot.getValue());
                        result.add(amsData);
                    }
                    // trim(key, n, -1) keeps only the elements from index n onward. This drops
                    // exactly the n batches just read, and entries added to the tail since the
                    // range call are kept.
                    listOperations.trim("AMS_ALARM_SYNC_IOT", amsvpsAlarmSyncIotLists.size(), -1);
                    break;
                }
                case "1": {
                    //数据(AmsvpsAlarmSyncIot 和 AmsvpsSwitchSyncIot 都是使用 value) 首先获取数据
                    List<AmsvpsSwitchSyncIot> amsvpsSwitchSyncIotList = new ArrayList<>();
                    List<List<AmsvpsSwitchSyncIot>> amsvpsSwitchSyncIotLists = listOperations.range("AMS_SWITCH_SYNC_IOT", 0, amsDataCount);
                    //判空
                    if (CollectionUtils.isEmpty(amsvpsSwitchSyncIotLists)) {
                        return null;
                    }
                    log.info("已取到Redis测点采集数据，键:[AMS_SWITCH_SYNC_IOT]");
                    //遍历获取已经取出的数据,并转换类型
                    // (在 AmsData中value 是BigDecimal， 因此，这里再实体类中加一个intValue 进行转换)
                    for (List<AmsvpsSwitchSyncIot> amsvpsSwitchSyncIotValueList : amsvpsSwitchSyncIotLists) {
                        amsvpsSwitchSyncIotList.addAll(amsvpsSwitchSyncIotValueList);
                    }
                    //转换为 AmsData
                    result = new ArrayList<>();
                    for (AmsvpsSwitchSyncIot iot : amsvpsSwitchSyncIotList) {
                        AmsData amsData = new AmsData();
                        BeanUtils.copyProperties(iot, amsData);
                        // Switch records mirror the alarm case, including the explicit intValue
                        // copy.
                        amsData.setIntValue(iot.getValue());
                        result.add(amsData);
                    }
                    listOperations.trim("AMS_SWITCH_SYNC_IOT", amsvpsSwitchSyncIotLists.size(), -1);
                    break;
                }
                case "2": {
                    //数据AmsvpsAnalogSyncIot 首先获取数据
                    List<AmsvpsAnalogSyncIot> amsvpsAnalogSyncIotList = new ArrayList<>();
                    List<List<AmsvpsAnalogSyncIot>> amsvpsAnalogSyncIotLists = listOperations.range("AMS_ANALOG_SYNC_IOT", 0, amsDataCount);
                    //判空
                    if (CollectionUtils.isEmpty(amsvpsAnalogSyncIotLists)) {
                        return null;
                    }
                    log.info("已取到Redis测点采集数据，键:[AMS_ANALOG_SYNC_IOT]");
                    //遍历获取已经取出的数据,并转换类型
                    for (List<AmsvpsAnalogSyncIot> amsvpsAnalogSyncIotValueList : amsvpsAnalogSyncIotLists) {
                        amsvpsAnalogSyncIotList.addAll(amsvpsAnalogSyncIotValueList);
                    }
                    //转换为 AmsData
                    result = new ArrayList<>();
                    for (AmsvpsAnalogSyncIot iot : amsvpsAnalogSyncIotList) {
                        AmsData amsData = new AmsData();
                        BeanUtils.copyProperties(iot, amsData);
                        // Analog records carry their reading in value, which copyProperties fills,
                        // so the builder takes the decimal path.
                        result.add(amsData);
                    }
                    listOperations.trim("AMS_ANALOG_SYNC_IOT", amsvpsAnalogSyncIotLists.size(), -1);
                    break;
                }
                case "6": {
                    //数据AmsvpsAnalogSyncIot 首先获取数据
                    List<AmsvpsAnalogSyncIot> amsvpsAnalogSyncIotList = new ArrayList<>();
                    // Type 6 merges two source lists, AMS_FM first and AMS_FM1 after it, into one
                    // record list.
                    List<List<AmsvpsAnalogSyncIot>> amsvpsAnalogSyncIotLists = listOperations.range("AMS_FM_SYNC_IOT", 0, amsDataCount);
                    List<List<AmsvpsAnalogSyncIot>> amsvpsAnalogSyncIotLists1 = listOperations.range("AMS_FM1_SYNC_IOT", 0, amsDataCount);
                    //判空
                    if (CollectionUtils.isEmpty(amsvpsAnalogSyncIotLists) && CollectionUtils.isEmpty(amsvpsAnalogSyncIotLists1)) {
                        return null;
                    }
                    log.info("已取到Redis测点采集数据，键:[AMS_FM_SYNC_IOT, AMS_FM1_SYNC_IOT]");
                    //遍历获取已经取出的数据,并转换类型
                    for (List<AmsvpsAnalogSyncIot> amsvpsAnalogSyncIotValueList : amsvpsAnalogSyncIotLists) {
                        amsvpsAnalogSyncIotList.addAll(amsvpsAnalogSyncIotValueList);
                    }
                    //遍历获取已经取出的数据,并转换类型
                    for (List<AmsvpsAnalogSyncIot> amsvpsAnalogSyncIotValueList : amsvpsAnalogSyncIotLists1) {
                        amsvpsAnalogSyncIotList.addAll(amsvpsAnalogSyncIotValueList);
                    }
                    //转换为 AmsData
                    result = new ArrayList<>();
                    for (AmsvpsAnalogSyncIot iot : amsvpsAnalogSyncIotList) {
                        AmsData amsData = new AmsData();
                        BeanUtils.copyProperties(iot, amsData);
                        result.add(amsData);
                    }
                    // Each key is trimmed by its own count. An empty source gives trim(key, 0,
                    // -1), which leaves that list as it is.
                    listOperations.trim("AMS_FM_SYNC_IOT", amsvpsAnalogSyncIotLists.size(), -1);
                    listOperations.trim("AMS_FM1_SYNC_IOT", amsvpsAnalogSyncIotLists1.size(), -1);
                    break;
                }
                case "3": {
                    //数据AmsvpsPmiSyncIot 首先获取数据
                    List<AmsvpsPmiSyncIot> amsvpsPmiSyncIotList = new ArrayList<>();
                    List<List<AmsvpsPmiSyncIot>> amsvpsPmiSyncIotLists = listOperations.range("AMS_PMI_SYNC_IOT", 0, amsDataCount);
                    //判空
                    if (CollectionUtils.isEmpty(amsvpsPmiSyncIotLists)) {
                        return null;
                    }
                    log.info("已取到Redis测点采集数据，键:[AMS_PMI_SYNC_IOT]");
                    //遍历获取已经取出的数据,并转换类型
                    for (List<AmsvpsPmiSyncIot> amsvpsPmiSyncIotValueList : amsvpsPmiSyncIotLists) {
                        amsvpsPmiSyncIotList.addAll(amsvpsPmiSyncIotValueList);
                    }
                    //转换为 AmsData
                    result = new ArrayList<>();
                    for (AmsvpsPmiSyncIot iot : amsvpsPmiSyncIotList) {
                        AmsData amsData = new AmsData();
                        BeanUtils.copyProperties(iot, amsData);
                        result.add(amsData);
                    }
                    // PMI records follow the analog pattern: value comes from copyProperties and
                    // no intValue is set.
                    listOperations.trim("AMS_PMI_SYNC_IOT", amsvpsPmiSyncIotLists.size(), -1);
                    break;
                }
                // Types 8, 9 and 10 repeat the single-key analog pattern, each on its own Redis
                // key.
                case "8": {
                    List<AmsvpsAnalogSyncIot> amsvpsAnalogSyncIotSfData = new ArrayList<>();
                    List<List<AmsvpsAnalogSyncIot>> amsSfSyncIotList = listOperations.range("AMS_SF_SYNC_IOT", 0, amsDataCount);
                    //判空
                    if (CollectionUtils.isEmpty(amsSfSyncIotList)) {
                        return null;
                    }
                    log.info("已取到Redis测点采集数据，键:[AMS_SF_SYNC_IOT]");
                    //遍历获取已经取出的数据,并转换类型
                    for (List<AmsvpsAnalogSyncIot> amsvpsAnalogSyncIotValueList : amsSfSyncIotList) {
                        amsvpsAnalogSyncIotSfData.addAll(amsvpsAnalogSyncIotValueList);
                    }
                    //转换为 AmsData
                    result = new ArrayList<>();
                    for (AmsvpsAnalogSyncIot iot : amsvpsAnalogSyncIotSfData) {
                        AmsData amsData = new AmsData();
                        BeanUtils.copyProperties(iot, amsData);
                        result.add(amsData);
                    }
                    listOperations.trim("AMS_SF_SYNC_IOT", amsSfSyncIotList.size(), -1);
                    break;
                }
                case "9": {
                    List<AmsvpsAnalogSyncIot> lgAnalogSync = new ArrayList<>();
                    List<List<AmsvpsAnalogSyncIot>> lgAnalogSyncIotList = listOperations.range("AMS_LG_SYNC_IOT", 0, amsDataCount);
                    //判空
                    if (CollectionUtils.isEmpty(lgAnalogSyncIotList)) {
                        return null;
                    }
                    log.info("已取到Redis测点采集数据，键:[AMS_LG_SYNC_IOT]");
                    //遍历获取已经取出的数据,并转换类型
                    for (List<AmsvpsAnalogSyncIot> lgAnalogList : lgAnalogSyncIotList) {
                        lgAnalogSync.addAll(lgAnalogList);
                    }
                    //转换为 AmsData
                    result = new ArrayList<>();
                    for (AmsvpsAnalogSyncIot iot : lgAnalogSync) {
                        AmsData amsData = new AmsData();
                        BeanUtils.copyProperties(iot, amsData);
                        result.add(amsData);
                    }
                    listOperations.trim("AMS_LG_SYNC_IOT", lgAnalogSyncIotList.size(), -1);
                    break;
                }
                case "10": {
                    List<AmsvpsAnalogSyncIot> issAnalogSync = new ArrayList<>();
                    List<List<AmsvpsAnalogSyncIot>> issAnalogSyncIotList = listOperations.range("ISS_ANALOG_SYNC_IOT", 0, amsDataCount);
                    //判空
                    if (CollectionUtils.isEmpty(issAnalogSyncIotList)) {
                        return null;
                    }
                    log.info("已取到Redis测点采集数据，键:[ISS_ANALOG_SYNC_IOT]");
                    //遍历获取已经取出的数据,并转换类型
                    for (List<AmsvpsAnalogSyncIot> issAnalogList : issAnalogSyncIotList) {
                        issAnalogSync.addAll(issAnalogList);
                    }
                    //转换为 AmsData
                    result = new ArrayList<>();
                    for (AmsvpsAnalogSyncIot iot : issAnalogSync) {
                        AmsData amsData = new AmsData();
                        BeanUtils.copyProperties(iot, amsData);
                        result.add(amsData);
                    }
                    listOperations.trim("ISS_ANALOG_SYNC_IOT", issAnalogSyncIotList.size(), -1);
                    break;
                }
            }
        } catch (BeansException e) {
            log.error("查询iot,AMS业务数据错误:", e);
        }
        //这里根据获取的信息，进行二次更改取出的值，或者二次处理值
        //目前需要转换一个字段：groupName, 为后续重新分组
        try {
            //result判空
            if (CollectionUtils.isEmpty(result)) {
                return null;
            }
            //从ShipAliyunPushHandle的modbusPointDmcTagList 查询数据
            Map<Long, List<ModbusPointDmcTag>> map = ShipAliyunPushHandle.modbusPointDmcTagList.stream().collect(Collectors.groupingBy(ModbusPointDmcTag::getPointId));
            for (AmsData ams : result) {
                // The pointId map is keyed by Long, so the lookup key must be a boxed long. An
                // Integer key would never match.
                List<ModbusPointDmcTag> tags = map.get(ams.getPointUuid().longValue());
                if (CollectionUtils.isEmpty(tags)) {
                    log.warn("未在modbus与iot关系中查询到该点位信息：pointUuid-{}", ams.getPointUuid());
                    continue;
                }
                // When several tags share a pointId, the first one in list order is used.
                ModbusPointDmcTag tag = tags.get(0);
                ams.setGroupName(tag.getGroupName());
                ams.setDigital(tag.getDigital());
                ams.setTagCode(tag.getTagCode());
                // pointType takes the tag's tagType, and the builder uses it as the key into
                // ishipDmcPointDOMap.
                ams.setPointType(tag.getTagType());
            }
            // Records that found no tag, or got an empty group name, are dropped here. Their Redis
            // entries were already trimmed, so they are not retried. If every record is dropped,
            // the result is an empty map.
            return result.stream().filter(item -> !ObjectUtils.isEmpty(item.getGroupName())).collect(Collectors.groupingBy(AmsData::getGroupName));
        } catch (Exception e) {
            // Returning null here discards the whole batch, for example after a null pointUuid.
            // The source entries have already been removed.
            log.error("查询转换iot,AMS业务数据错误:", e);
            return null;
        }
    }

    /**
     * Builds a tag-code-to-point map from the database rows.
     */
    @Override
    public Map<String, IshipDmcPointDO> selectAmsDmcPoint() {
        List<IshipDmcPointDO> ishipDmcPointDOList = iotMapper.selectAmsDmcPoint();
        Map<String, IshipDmcPointDO> map = new HashMap<>();
        if (ListUtil.isEmpty(ishipDmcPointDOList)) {
            // An empty table is treated as a configuration error, and the exception goes to the
            // caller instead of an empty map being returned.
            throw new RuntimeException("请检查：iship_dmc_point是否存在AMS配置表");
        } else {
            for (IshipDmcPointDO ishipDmcPointDO : ishipDmcPointDOList) {
                // If tag codes repeat, the last row read wins.
                map.put(ishipDmcPointDO.getTagCode(), ishipDmcPointDO);
            }
        }
        return map;
    }
}
