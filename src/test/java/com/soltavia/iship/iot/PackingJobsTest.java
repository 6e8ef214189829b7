/*
 * Tests the group, shaft-power, and AC/CAN packing jobs. Each job reads a Redis list, packs its
 * entries into unsent rows of group 1, and trims only the entries it read. The tests decode those
 * rows back into points to check which values were kept, dropped, or reformatted, and check that
 * the lists end up empty. One test pushes entries from inside the spied build call to prove that
 * entries arriving during packing are not trimmed away. Static IotConfiguration settings are
 * changed only within try/finally.
 */
package com.soltavia.iship.iot;

import com.alibaba.fastjson.JSONObject;
import com.soltavia.iship.iot.common.config.IotConfiguration;
import com.soltavia.iship.iot.model.IshipDmcIotData;
import com.soltavia.iship.iot.model.IshipDmcIotSendData;
import com.soltavia.iship.iot.service.IotService;
import com.soltavia.iship.model.common.ams.model.ModbusPoint;
import com.soltavia.iship.model.common.tcp.model.CanValueIot;
import com.soltavia.iship.model.common.tcp.model.ShaftpowerFlowmeter;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.anyList;
import static org.mockito.Mockito.doAnswer;

/**
 * The group, shaft power and AC jobs pack what lies in Redis into unsent rows of group 1.
 */
class PackingJobsTest extends IotTestBase {

    /**
     * Every sample is stamped with this one time, fixed when the class loads.
     */
    private static final long NOW = System.currentTimeMillis();

    @Autowired
    private IotService iotService;

    @Test
    void groupSnapshotsArePackedAndStored() {
        // A single list element holds the whole snapshot; the point without a type is expected to
        // be left out of the packet.
        redisTemplate.opsForList().rightPush("DMC_AMS_SYNC_IOT:GROUP01",
                new ArrayList<>(List.of(point("AMS_AN_001", "A", "1.5"), point("NO_TYPE", null, "2"))));
        // While this static flag is true, the points are also written to iship_dmc_iot_data, which
        // the count below checks; it is reset in finally because the context is shared.
        IotConfiguration.saveIotDataFlag = true;
        try {
            iotService.buildIshipTagCodeSendDataOfRedis();
        } finally {
            IotConfiguration.saveIotDataFlag = false;
        }

        List<IshipDmcIotSendData> rows = rows(1);
        assertEquals(1, rows.size());
        IshipDmcIotSendData row = rows.get(0);
        // The row is stored unsent with priority 1, and its packet name starts with the group name
        // and an underscore.
        assertEquals(0, row.getSendFlag());
        assertEquals(1, row.getPriority());
        assertTrue(row.getPacketName().startsWith("GROUP01_"));
        JSONObject content = unpack(row.getMessages());
        assertEquals("N946", content.getString("vesselCode"));
        // Only the typed point appears, with its value unchanged as "1.5".
        assertEquals(Map.of("AMS_AN_001/A", List.of("1.5")), points(rows));
        assertEquals(1, jdbcTemplate.queryForObject("SELECT COUNT(*) FROM iship_dmc_iot_data WHERE tag_code = 'AMS_AN_001'", Integer.class));
        // The list is emptied once its snapshot has been packed.
        assertEquals(0, redisTemplate.opsForList().size("DMC_AMS_SYNC_IOT:GROUP01"));
    }

    @Test
    void shaftPowerFieldsArePacked() {
        ShaftpowerFlowmeter sf = new ShaftpowerFlowmeter();
        sf.setTimestamp(NOW);
        sf.setTailshaftFirstPower(new BigDecimal("100.5"));
        sf.setTailshaftFirstSpeed(new BigDecimal("80"));
        redisTemplate.opsForList().rightPush("SF_HIS", sf);

        // Each field of the record that is set becomes a point named after that field, with type A
        // and the number's string form, such as "100.5" and "80".
        iotService.buildIshipSFSendDataOfRedis();

        // the torque is missing and skipped
        assertEquals(Map.of("tailshaftFirstPower/A", List.of("100.5"), "tailshaftFirstSpeed/A", List.of("80")), points(rows(1)));
        assertEquals(0, redisTemplate.opsForList().size("SF_HIS"));
    }

    @Test
    void acAndCanValuesArePacked() {
        CanValueIot can = new CanValueIot();
        can.setSampleTimestamp(NOW);
        can.setPointCode("CAN_001");
        can.setCanValue(new BigDecimal("12.7"));
        redisTemplate.opsForList().rightPush("CAN_VALUE_IOT", can);
        // Each AC list element is a map from tag code to its ModbusPoint.
        redisTemplate.opsForList().rightPush("AC_ANALOG_SYNC_IOT", Map.of("AC_T1", modbusPoint(25.0)));

        iotService.buildIshipAcSendDataOfRedis();

        // The CAN value 12.7 is packed as "12" without its fraction, while the AC double 25.0
        // keeps its decimal form, "25.0".
        assertEquals(Map.of("CAN_001/A", List.of("12"), "AC_T1/A", List.of("25.0")), points(rows(1)));
        assertEquals(0, redisTemplate.opsForList().size("CAN_VALUE_IOT"));
        assertEquals(0, redisTemplate.opsForList().size("AC_ANALOG_SYNC_IOT"));
    }

    @Test
    void entriesPushedWhilePackingSurviveTheTrim() {
        ShaftpowerFlowmeter sf = new ShaftpowerFlowmeter();
        sf.setTimestamp(NOW);
        sf.setTailshaftFirstPower(BigDecimal.ONE);
        CanValueIot can = new CanValueIot();
        can.setSampleTimestamp(NOW);
        can.setPointCode("CAN_001");
        can.setCanValue(BigDecimal.ONE);
        // The same entry for each list is pushed once before the jobs run and again each time the
        // build method is called.
        Map<String, Object> lateEntries = Map.of(
                "DMC_AMS_SYNC_IOT:GROUP01", new ArrayList<>(List.of(point("AMS_AN_001", "A", "1"))),
                "SF_HIS", sf, "CAN_VALUE_IOT", can, "AC_ANALOG_SYNC_IOT", Map.of("AC_T1", modbusPoint(1.0)));
        lateEntries.forEach((key, value) -> redisTemplate.opsForList().rightPush(key, value));
        // a collector pushes onto every list between the read and the trim: one entry stays
        // on the list that the job has packed
        doAnswer(invocation -> {
            lateEntries.forEach((key, value) -> redisTemplate.opsForList().rightPush(key, value));
            return invocation.callRealMethod();
        }).when(iotDataBuildUtil).buildIotDeviceDataOfRecursion(anyList(), any(), any(), any(), any());

        iotService.buildIshipTagCodeSendDataOfRedis();
        // For example, by the time the SF job runs, SF_HIS holds two entries: the first, plus the
        // one pushed during the group job. The job reads those two, a third arrives while it
        // packs, and trimming the two it read leaves one.
        assertEquals(1, redisTemplate.opsForList().size("DMC_AMS_SYNC_IOT:GROUP01"));
        iotService.buildIshipSFSendDataOfRedis();
        assertEquals(1, redisTemplate.opsForList().size("SF_HIS"));
        iotService.buildIshipAcSendDataOfRedis();
        assertEquals(1, redisTemplate.opsForList().size("CAN_VALUE_IOT"));
        assertEquals(1, redisTemplate.opsForList().size("AC_ANALOG_SYNC_IOT"));
    }

    @Test
    void packetsOverTheMaximumAreSplit() {
        // A fixed seed makes the values the same on every run, so the split is repeatable.
        Random random = new Random(7);
        List<IshipDmcIotData> snapshot = new ArrayList<>();
        for (int i = 0; i < 200; i++) {
            // Random doubles have many digits that compress poorly, so 200 of them go well past
            // the limit even after gzip.
            snapshot.add(point("T" + i, "A", String.valueOf(random.nextDouble())));
        }
        redisTemplate.opsForList().rightPush("DMC_AMS_SYNC_IOT:GROUP01", snapshot);
        Integer maxSize = IotConfiguration.mqttPackageMaxSize;
        // The limit is cut to 1000 bytes to force splitting, and the original static value is
        // restored in finally.
        IotConfiguration.mqttPackageMaxSize = 1000;
        try {
            iotService.buildIshipTagCodeSendDataOfRedis();
        } finally {
            IotConfiguration.mqttPackageMaxSize = maxSize;
        }

        List<IshipDmcIotSendData> rows = rows(1);
        assertTrue(rows.size() > 1);
        // A row may exceed the limit only if it holds a single model, which cannot be split any
        // further.
        rows.forEach(row -> assertTrue(row.getMessages().length <= 1000
                || unpack(row.getMessages()).getJSONArray("data").size() == 1));
        Map<String, List<String>> points = points(rows);
        assertEquals(200, points.size());
        // Each of the 200 points appears exactly once, with its original value, across all the
        // rows.
        snapshot.forEach(point -> assertEquals(List.of(point.getDataValue()), points.get(point.getTagCode() + "/A")));
        assertFalse(redisTemplate.hasKey("DMC_AMS_SYNC_IOT:GROUP01"));
    }

    private static ModbusPoint modbusPoint(double value) {
        ModbusPoint point = new ModbusPoint();
        point.setTimestamp(NOW);
        point.setValue(value);
        return point;
    }
}
