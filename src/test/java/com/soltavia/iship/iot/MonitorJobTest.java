/*
 * Tests the monitor jobs. Samples of server and service status are put into Redis, the packet that
 * is published on the configured DEV business topic is read back, and its values are mapped by tag
 * code. A second run over the same Redis data shows that a sample is reported only once. The
 * channel monitor is called directly, and its statuses are compared for points that are fresh,
 * stale or missing. Fields of the service bean that a test changes are restored in finally.
 */
package com.soltavia.iship.iot;

import com.alibaba.fastjson.JSONObject;
import com.soltavia.iship.iot.common.model.TagCodeModel;
import com.soltavia.iship.iot.service.impl.IotServiceImpl;
import com.soltavia.iship.model.common.ams.model.ModbusPoint;
import com.soltavia.iship.model.common.system.model.ServerStatusSync;
import com.soltavia.iship.model.common.system.model.ServiceMonitor;
import com.soltavia.iship.model.common.tcp.model.CanValue;
import com.soltavia.iship.model.common.tcp.model.ShaftpowerFlowmeter;

import java.text.SimpleDateFormat;
import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

/**
 * The monitor job: server and service status, the count of unsent rows and channel freshness,
 * published straight to the business topic.
 */
class MonitorJobTest extends IotTestBase {

    /**
     * Fixed once when the class loads; all sample timestamps are derived from it, so the ages set
     * in a test do not depend on how long the test takes.
     */
    private static final long NOW = System.currentTimeMillis();

    @Autowired
    private IotServiceImpl iotService;

    @Test
    void monitorPacketIsPublished() throws Exception {
        putServers();
        // One unsent row is seeded, so the count of unsent rows, reported as dataLength, is 1.
        iotDataBuildUtil.buildIotDeviceDataOfRecursion(List.of(new TagCodeModel()), 61440, "GROUP01", 1, 1);
        try (Subscriber subscriber = new Subscriber("dmc/rec/DEV/bussiness-data")) {
            iotService.buildIshipDmcIotMonitor();

            // Values lose their percent sign: "37.5%" gives "37.5", "60%" gives "60" and "12%"
            // gives "12".
            Map<String, String> values = values(subscriber.next().getValue());
            // a tag whose name is its code takes server A, any other server B
            assertEquals("37.5", values.get("memory"));
            assertEquals("60", values.get("memory_B"));
            assertEquals("12", values.get("cpu"));
            // host takes server A's inUsing value of 1.
            assertEquals("1", values.get("host"));
            // siss is the status of the ISS service sample, 0 here.
            assertEquals("0", values.get("siss"));
            assertEquals("1", values.get("dataLength"));
        }
    }

    @Test
    void eachSampleIsSentOnce() throws Exception {
        putServers();
        try (Subscriber subscriber = new Subscriber("dmc/rec/DEV/bussiness-data")) {
            iotService.buildIshipDmcIotMonitor();
            assertEquals("37.5", values(subscriber.next().getValue()).get("memory"));

            // The same Redis samples are still present, but memory and siss are now missing. No
            // row was seeded in this test, so dataLength is 0.
            iotService.buildIshipDmcIotMonitor();
            Map<String, String> second = values(subscriber.next().getValue());
            assertNull(second.get("memory"));
            assertNull(second.get("siss"));
            assertEquals("0", second.get("dataLength"));
        }
    }

    @Test
    void channelsAreFreshOnlyWhileEveryPointIsYoung() {
        // An AMS point stamped NOW is expected to report 0, while the AC point 20 minutes old
        // reports 1, so 0 means fresh and 1 means stale.
        redisTemplate.opsForHash().put("AMS", "ANALOG", new HashMap<>(Map.of("AMS_AN_001", modbusPoint(NOW))));
        redisTemplate.opsForHash().put("ISS", "ISS_GPS",
                new HashMap<>(Map.of("sampleTimeStamp", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()))));
        CanValue canValue = new CanValue();
        // The CAN sample time is a LocalDateTime in UTC, and it still counts as fresh
        // (ISHIP_MONITOR_0214 is "0").
        canValue.setSampleTimestamp(LocalDateTime.now(ZoneOffset.UTC));
        redisTemplate.opsForHash().put("CANVALUE", "1", canValue);
        // 20 × 60 × 1000 = 1,200,000 ms, which is old enough for AC_CH1 to report "1".
        redisTemplate.opsForHash().put("AC", "ANALOG", new HashMap<>(Map.of("AC_T1", modbusPoint(NOW - 20 * 60 * 1000))));
        ShaftpowerFlowmeter sf = new ShaftpowerFlowmeter();
        sf.setTimestamp(NOW);
        redisTemplate.opsForValue().set("SF", sf);

        Map<String, String> off = status(iotService.buildIshipDmcChannelMonitor());
        // Exact equality: with sfCollectType at 0 there is no SF_CH1 entry even though SF holds a
        // fresh sample, and VIB, which has no Redis entry, reports "1".
        assertEquals(Map.of("AMS_CH1", "0", "ISS_CH1", "0", "ISHIP_MONITOR_0214", "0", "AC_CH1", "1", "VIB_CH1", "1"), off);

        // sfCollectType is a public field of the bean shared by all tests, so it is set back to 0
        // in finally.
        iotService.sfCollectType = 1;
        try {
            assertEquals("0", status(iotService.buildIshipDmcChannelMonitor()).get("SF_CH1"));
        } finally {
            iotService.sfCollectType = 0;
        }
    }

    /**
     * Server A carries memory, CPU and inUsing, while server B carries only memory; both are
     * stored under one SYSTEM hash field as a map keyed SA and SB.
     */
    private void putServers() {
        ServerStatusSync serverA = new ServerStatusSync();
        serverA.setTimestamp(NOW);
        serverA.setMemory("37.5%");
        serverA.setCpu("12%");
        serverA.setInUsing(1);
        ServerStatusSync serverB = new ServerStatusSync();
        serverB.setTimestamp(NOW);
        serverB.setMemory("60%");
        redisTemplate.opsForHash().put("SYSTEM", "SERVERMONITOR", new HashMap<>(Map.of("SA", serverA, "SB", serverB)));
        ServiceMonitor siss = new ServiceMonitor();
        siss.setTimestamp(NOW);
        siss.setStatus(0);
        redisTemplate.opsForHash().put("SYSTEM", "SERVICE_S_ISS", siss);
    }

    private static Map<String, String> values(byte[] message) {
        JSONObject content = unpack(message);
        // The packet name starts with GROUP03 followed by an underscore, so the monitor packets
        // belong to group 3.
        assertEquals("GROUP03", content.getString("packetName").split("_")[0]);
        return status(content.getJSONArray("data").toJavaList(TagCodeModel.class));
    }

    private static Map<String, String> status(List<TagCodeModel> models) {
        // toMap throws if a tag code appears twice, so each code is checked to occur only once;
        // only the first data value of each model is kept.
        return models.stream().collect(Collectors.toMap(TagCodeModel::getTagCode, m -> m.getTagCodeDataList().get(0).getDataValue()));
    }

    private static ModbusPoint modbusPoint(long timestamp) {
        ModbusPoint point = new ModbusPoint();
        point.setTimestamp(timestamp);
        point.setValue(1.0);
        return point;
    }
}
