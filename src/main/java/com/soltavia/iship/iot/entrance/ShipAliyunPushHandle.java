/*
 * Loads point tags and lookup tables once at startup from the mappers and services and publishes
 * them in public static fields, which other classes such as IssIotStrategy read directly. The
 * database must be initialized first, and init reassigns each field in turn.
 */
package com.soltavia.iship.iot.entrance;

import com.soltavia.iship.iot.common.config.IotConfiguration;
import com.soltavia.iship.iot.mapper.DmcPointChannelMapper;
import com.soltavia.iship.iot.mapper.IotMapper;
import com.soltavia.iship.iot.mapper.IshipDmcIotGroupMapper;
import com.soltavia.iship.iot.mapper.IshipDmcIotGroupPointMapper;
import com.soltavia.iship.iot.model.DmcPointChannel;
import com.soltavia.iship.iot.model.IshipDmcIotGroup;
import com.soltavia.iship.iot.model.IshipDmcPointDO;
import com.soltavia.iship.iot.model.IssPointDmcTag;
import com.soltavia.iship.iot.model.ModbusPointDmcTag;
import com.soltavia.iship.iot.model.MonitorIotTag;
import com.soltavia.iship.iot.service.AmsService;
import com.soltavia.iship.model.common.tcp.model.CanPoint;
import com.soltavia.iship.model.common.tcp.service.CanPointService;
import com.google.common.collect.Maps;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.annotation.PostConstruct;

import org.assertj.core.util.Lists;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.sql.init.dependency.DependsOnDatabaseInitialization;
import org.springframework.stereotype.Component;

@Component
@DependsOnDatabaseInitialization
public class ShipAliyunPushHandle {

    private static final Logger log = LoggerFactory.getLogger(ShipAliyunPushHandle.class);

    /**
     * Each static field starts empty and init replaces it with a new object rather than filling
     * it, so a reference taken before init still points to the empty instance.
     */
    public static List<ModbusPointDmcTag> modbusPointDmcTagList = Lists.newArrayList();

    public static List<IssPointDmcTag> issPointDmcTagList = Lists.newArrayList();

    public static Map<String, IshipDmcPointDO> ishipDmcPointDOMap = Maps.newConcurrentMap();

    /**
     * Group id to group name for every group row.
     */
    public static Map<Integer,String> groupIdNameMaps = Maps.newConcurrentMap();

    public static List<MonitorIotTag> ishipMonitorDmcTags=Lists.newArrayList();

    /**
     * Channels keyed by their type, as grouped in init.
     */
    public static Map<String,List<DmcPointChannel>> ishipMonitorDmcChannelTags=Maps.newHashMap();

    /**
     * Maps each CAN point code to its point's uuid, as a string.
     */
    public static Map<String,String> ishipCanPointCodeAndIdMaps=Maps.newHashMap();

    @Autowired
    private IotMapper iotMapper;

    @Autowired
    private IshipDmcIotGroupPointMapper ishipDmcIotGroupPointMapper;

    @Autowired
    private AmsService amsService;

    @Autowired
    private IshipDmcIotGroupMapper ishipDmcIotGroupMapper;

    @Autowired
    private DmcPointChannelMapper dmcPointChannelMapper;

    @Autowired
    private CanPointService canPointService;

    @PostConstruct
    public void init() {
        // If any query throws, init stops, bean creation fails, and the fields not yet reached
        // keep their empty defaults.
        modbusPointDmcTagList = iotMapper.queryModbusPointDmcTag();
        issPointDmcTagList = iotMapper.queryIssPointDmcTag();
        ishipDmcPointDOMap = amsService.selectAmsDmcPoint();
        // Only tags of the group whose id is IotConfiguration.monitorGroupId are loaded.
        ishipMonitorDmcTags = ishipDmcIotGroupPointMapper.selecMonitorIotTagList(IotConfiguration.monitorGroupId);
        // selectList(null) reads all group rows with no condition. The merge function keeps the
        // first name when an id repeats, where toMap would otherwise throw IllegalStateException.
        groupIdNameMaps = ishipDmcIotGroupMapper.selectList(null)
                .stream().collect(Collectors.toMap(IshipDmcIotGroup::getId, IshipDmcIotGroup::getGroupName,(v1,v2)->v1));
        // If two CAN points share a point code, the first uuid is kept.
        ishipCanPointCodeAndIdMaps=canPointService.list().stream()
                .collect(Collectors.toMap(CanPoint::getPointCode, canPoint -> String.valueOf(canPoint.getUuid()),(v1,v2)->v1));

        // Channels are grouped by type; a channel without a type is left out.
        ishipMonitorDmcChannelTags = dmcPointChannelMapper.selectList(null)
                .stream().filter(channel -> channel.getType() != null).collect(Collectors.groupingBy(DmcPointChannel::getType));
    }

}
