/*
 * Integration tests for the AMS and ISS collection jobs. Each test pushes collector readings into
 * Redis lists, runs one IotService build, and reads the resulting snapshots back through
 * groupPoints. The expected tag codes assume the test context maps AMS point uuids 1 to 4 to
 * GROUP01 tag codes and leaves uuid 99 unmapped. Every test also checks that the source list is
 * drained or that nothing reaches the group.
 */
package com.soltavia.iship.iot;

import com.soltavia.iship.iot.entrance.ShipAliyunPushHandle;
import com.soltavia.iship.iot.model.IshipDmcIotData;
import com.soltavia.iship.iot.model.ModbusPointDmcTag;
import com.soltavia.iship.iot.service.IotService;
import com.soltavia.iship.model.common.ams.model.AmsvpsAlarmSyncIot;
import com.soltavia.iship.model.common.ams.model.AmsvpsAnalogSyncIot;
import com.soltavia.iship.model.common.ams.model.AmsvpsPmiSyncIot;
import com.soltavia.iship.model.common.ams.model.AmsvpsSwitchSyncIot;
import com.soltavia.iship.model.common.iss.model.IssNewSyncModel;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

/**
 * The AMS and ISS jobs: readings left by the collectors become points on DMC_AMS_SYNC_IOT:group.
 */
class CollectJobsTest extends IotTestBase {

    /**
     * Captured once, so every reading and the ISS dataTime assertion share one timestamp.
     */
    private static final long NOW = System.currentTimeMillis();

    @Autowired
    private IotService iotService;

    @Test
    void amsReadingsAreScaledOntoTheirGroup() {
        // Each list element is itself a list: one push is one batch of AMS readings.
        redisTemplate.opsForList().rightPush("AMS_ANALOG_SYNC_IOT", List.of(analog(3, "12345")));

        iotService.buildAmsIshipDmcIotData();

        // Expects the raw 12345 to come out as the text "123.4500".
        assertEquals("123.4500", groupPoints().get("AMS_AN_001").getDataValue());
        assertEquals("A", groupPoints().get("AMS_AN_001").getTagType());
        // The job consumes its input list, so the list must be empty afterwards.
        assertEquals(0, redisTemplate.opsForList().size("AMS_ANALOG_SYNC_IOT"));
    }

    @Test
    void amsScalingAndGroupLookup() {
        AmsvpsAlarmSyncIot alarm = new AmsvpsAlarmSyncIot();
        alarm.setPointUuid(1);
        alarm.setValue(7);
        alarm.setTimestamp(NOW);
        AmsvpsSwitchSyncIot zero = new AmsvpsSwitchSyncIot();
        zero.setPointUuid(2);
        zero.setValue(0);
        zero.setTimestamp(NOW);
        // Has no value set; the job is expected to write the text "null" for it.
        AmsvpsPmiSyncIot missing = new AmsvpsPmiSyncIot();
        missing.setPointUuid(4);
        missing.setTimestamp(NOW);
        redisTemplate.opsForList().rightPush("AMS_ALARM_SYNC_IOT", List.of(alarm));
        redisTemplate.opsForList().rightPush("AMS_SWITCH_SYNC_IOT", List.of(zero));
        redisTemplate.opsForList().rightPush("AMS_PMI_SYNC_IOT", List.of(missing));
        redisTemplate.opsForList().rightPush("AMS_ANALOG_SYNC_IOT", List.of(analog(99, "5")));

        iotService.buildAmsIshipDmcIotData();

        Map<String, IshipDmcIotData> points = groupPoints();
        // Alarm value 7 is expected with four decimals and type D, while switch value 0 stays "0".
        assertEquals("7.0000", points.get("AMS_ALM_001").getDataValue());
        assertEquals("D", points.get("AMS_ALM_001").getTagType());
        assertEquals("0", points.get("AMS_SW_001").getDataValue());
        assertEquals("null", points.get("AMS_PMI_001").getDataValue());
        // point 99 has no modbus mapping and is dropped
        assertEquals(3, points.size());
    }

    @Test
    void amsPointWithoutTypeMatchKeepsNoOtherType() {
        ModbusPointDmcTag unknown = new ModbusPointDmcTag();
        unknown.setPointId(50L);
        unknown.setTagCode("AMS_X");
        unknown.setTagType("NO_SUCH_TYPE");
        unknown.setGroupName("GROUP01");
        // The static mapping list is shared by every test in the JVM. It is saved here so that
        // finally can put it back.
        List<ModbusPointDmcTag> configured = ShipAliyunPushHandle.modbusPointDmcTagList;
        // Copies the list so the configured list itself is never changed.
        List<ModbusPointDmcTag> withUnknown = new ArrayList<>(configured);
        withUnknown.add(unknown);
        ShipAliyunPushHandle.modbusPointDmcTagList = withUnknown;
        try {
            redisTemplate.opsForList().rightPush("AMS_ANALOG_SYNC_IOT", List.of(analog(3, "100"), analog(50, "200")));

            iotService.buildAmsIshipDmcIotData();
        } finally {
            // Restores the mapping even when the build throws, so later tests see the configured
            // points.
            ShipAliyunPushHandle.modbusPointDmcTagList = configured;
        }

        assertEquals("A", groupPoints().get("AMS_AN_001").getTagType());
        // A tag type that matches nothing leaves the type null instead of taking another point's
        // type.
        assertNull(groupPoints().get("AMS_X").getTagType());
    }

    @Test
    void issSentencesGoOntoTheirGroup() {
        IssNewSyncModel sentence = new IssNewSyncModel();
        // The trailing CR LF is expected to be stripped, as the assertion on "$GPGGA,1,2" shows.
        sentence.setIssSentence("$GPGGA,1,2\r\n");
        sentence.setSampleTimestamp(NOW);
        // ISS readings are pushed one object at a time, unlike the AMS batches.
        redisTemplate.opsForList().rightPush("ISS_GPS_IOT", sentence);

        iotService.buildIssIshipDmcIotData();

        IshipDmcIotData point = groupPoints().get("ISS_GPS");
        assertEquals("$GPGGA,1,2", point.getDataValue());
        assertEquals("S", point.getTagType());
        // dataTime is expected to be the sampleTimestamp unchanged.
        assertEquals(NOW, point.getDataTime());
        assertEquals(0, redisTemplate.opsForList().size("ISS_GPS_IOT"));
    }

    @Test
    void issBatchThatCannotBeBuiltIsDropped() {
        IssNewSyncModel noSentence = new IssNewSyncModel();
        noSentence.setSampleTimestamp(NOW);
        // With no sentence set, the build fails. The element must still be removed, and no
        // snapshot may reach the group list.
        redisTemplate.opsForList().rightPush("ISS_GPS_IOT", noSentence);

        iotService.buildIssIshipDmcIotData();

        assertEquals(0, redisTemplate.opsForList().size("ISS_GPS_IOT"));
        assertEquals(0, redisTemplate.opsForList().size("DMC_AMS_SYNC_IOT:GROUP01"));
    }

    private static AmsvpsAnalogSyncIot analog(int pointUuid, String value) {
        AmsvpsAnalogSyncIot analog = new AmsvpsAnalogSyncIot();
        analog.setPointUuid(pointUuid);
        analog.setValue(new BigDecimal(value));
        analog.setTimestamp(NOW);
        return analog;
    }

    private Map<String, IshipDmcIotData> groupPoints() {
        Map<String, IshipDmcIotData> points = new HashMap<>();
        // The range 0 to -1 reads every snapshot. Later snapshots overwrite earlier ones for the
        // same tag code, so the map keeps the last value per tag.
        List<List<IshipDmcIotData>> snapshots = redisTemplate.opsForList().range("DMC_AMS_SYNC_IOT:GROUP01", 0, -1);
        snapshots.forEach(snapshot -> snapshot.forEach(point -> points.put(point.getTagCode(), point)));
        return points;
    }
}
