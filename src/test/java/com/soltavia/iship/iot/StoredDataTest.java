/*
 * Tests the service queries and mapper statements for stored tag data, monitor tags, send-data
 * rows and sync tables against the database reached through IotTestBase's jdbcTemplate. Each test
 * first clears or creates the rows it reads, then calls one service or mapper method and asserts
 * on what comes back. syncTableStatements builds its own tables and changes iship_dmc_point, then
 * sets every table_name back to NULL in a finally block.
 */
package com.soltavia.iship.iot;

import com.soltavia.iship.iot.common.model.IotDeviceData;
import com.soltavia.iship.iot.common.model.TagCodeModel;
import com.soltavia.iship.iot.mapper.IotMapper;
import com.soltavia.iship.iot.model.AmsData;
import com.soltavia.iship.iot.model.IshipDmcIotDevice;
import com.soltavia.iship.iot.model.IshipDmcIotSendDataVO;
import com.soltavia.iship.iot.model.IshipDmcPointDO;
import com.soltavia.iship.iot.model.IshipDmcTag;
import com.soltavia.iship.iot.model.IshipIssSync;
import com.soltavia.iship.iot.service.IshipDmcIotDataService;
import com.soltavia.iship.iot.service.IshipDmcIotDeviceService;
import com.soltavia.iship.iot.service.IshipDmcTagService;

import java.math.BigDecimal;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;

import static org.junit.jupiter.api.Assertions.assertEquals;

/**
 * The stored-data calls and statements that no job of the service calls yet.
 */
class StoredDataTest extends IotTestBase {

    @Autowired
    private IshipDmcIotDataService ishipDmcIotDataService;

    @Autowired
    private IshipDmcTagService ishipDmcTagService;

    @Autowired
    private IshipDmcIotDeviceService ishipDmcIotDeviceService;

    @Autowired
    private IotMapper iotMapper;

    @Test
    void storedPointsOfATagComeNewestOrOldestFirst() {
        jdbcTemplate.execute("DELETE FROM iship_dmc_tag");
        // Tag uid 7 maps to T1, so the queries below read only T1's rows.
        jdbcTemplate.update("INSERT INTO iship_dmc_tag (tag_code, tag_iot_uid) VALUES ('T1', 7), ('T2', 8)");
        // Times are inserted out of order (1, 3, 2), so any ordering has to come from the query.
        // The D row and the T2 row must not be returned.
        jdbcTemplate.update("INSERT INTO iship_dmc_iot_data (tag_code, tag_type, data_time, data_value) VALUES"
                + " ('T1', 'A', 1, 'a'), ('T1', 'A', 3, 'c'), ('T1', 'A', 2, 'b'), ('T1', 'D', 4, 'd'), ('T2', 'A', 5, 'e')");

        // Type A of the tag with uid 7, limited to 2. Newest first gives times 3 and 2 ("c", "b"),
        // and the limit drops time 1. Oldest first gives times 1 and 2 ("a", "b").
        assertEquals(List.of("c", "b"), values(ishipDmcIotDataService.queryIshipDmcIotDataList("A", 7, 2)));
        assertEquals(List.of("a", "b"), values(ishipDmcIotDataService.queryIshipDmcIotDataEscList("A", 7, 2)));
    }

    @Test
    void monitorTagsOfADeviceLeaveOutVoidedTags() {
        jdbcTemplate.execute("DELETE FROM iship_dmc_tag");
        // M2 is voided and M3 belongs to device 4, so only M1 should come back for device 3.
        jdbcTemplate.update("INSERT INTO iship_dmc_tag (tag_code, device_iot_uid, is_void) VALUES"
                + " ('M1', 3, 0), ('M2', 3, 1), ('M3', 4, 0)");

        assertEquals(List.of("M1"), ishipDmcTagService.queryMonitorDmcTags(3).stream()
                .map(IshipDmcTag::getTagCode).collect(Collectors.toList()));
    }

    @Test
    void sendDataStatementsSelectUnsentRowsOfADevice() {
        jdbcTemplate.execute("DELETE FROM iship_dmc_iot_device");
        IshipDmcIotDevice device = new IshipDmcIotDevice();
        device.setProductKey("PK1");
        ishipDmcIotDeviceService.save(device);
        // The id is read after save, which sets it on the device object.
        int deviceId = device.getId();
        iotDataBuildUtil.buildIotDeviceDataOfRecursion(List.of(new TagCodeModel()), 61440, "GROUP01", deviceId, 1);
        iotDataBuildUtil.buildIotDeviceDataOfRecursion(List.of(new TagCodeModel()), 61440, "GROUP02", deviceId + 1, 0);

        // Only one row is expected, carrying product key PK1 and the saved device's id as
        // groupIotId. No device with key PK1 has id deviceId + 1, so the row built for deviceId +
        // 1 is not returned.
        List<IshipDmcIotSendDataVO> rows = iotMapper.queryIshipDmcIotSendDataList("PK1", 10);
        assertEquals(1, rows.size());
        assertEquals("PK1", rows.get(0).getProductKey());
        assertEquals(deviceId, rows.get(0).getGroupIotId());
        // Selecting by id directly still finds the row of deviceId + 1.
        assertEquals(1, iotMapper.selectIshipDmcIotSendDataList(deviceId + 1, 10).size());
    }

    @Test
    void syncTableStatements() {
        jdbcTemplate.execute("DROP TABLE IF EXISTS test_ams_sync");
        jdbcTemplate.execute("DROP TABLE IF EXISTS test_iss_sync");
        jdbcTemplate.execute("CREATE TABLE test_ams_sync (UUID BIGINT PRIMARY KEY, POINT_UUID INT, VALUE DECIMAL(12,4), TIMESTAMP BIGINT, LOG_SEND_FLAG VARCHAR(1))");
        jdbcTemplate.execute("CREATE TABLE test_iss_sync (UUID BIGINT PRIMARY KEY, TIMESTAMP BIGINT, ISS_SENTENCE VARCHAR(255), LOG_SEND_FLAG VARCHAR(1))");
        // Point 3 has two rows (timestamps 10 and 20) and point 4 has one. Every row starts with
        // flag '0'.
        jdbcTemplate.update("INSERT INTO test_ams_sync VALUES (1, 3, 1.5, 10, '0'), (2, 3, 2.5, 20, '0'), (3, 4, 9, 30, '0')");
        jdbcTemplate.update("INSERT INTO test_iss_sync VALUES (1, 10, '$A', '0'), (2, 20, '$B', '0')");

        List<AmsData> ams = iotMapper.queryAmsData("test_ams_sync", 3L, 10);
        assertEquals(List.of(10L, 20L), ams.stream().map(AmsData::getTimestamp).collect(Collectors.toList()));
        // compareTo is used rather than equals because DECIMAL(12,4) gives 2.5000, and
        // BigDecimal.equals also compares scale.
        assertEquals(0, ams.get(1).getValue().compareTo(new BigDecimal("2.5")));
        iotMapper.updateAmsDataLogSendFlagBatch("test_ams_sync", List.of(1L));
        // After uuid 1 is flagged, only one row of point 3 is still returned.
        assertEquals(1, iotMapper.queryAmsData("test_ams_sync", 3L, 10).size());

        List<IshipIssSync> iss = iotMapper.queryIssData("test_iss_sync", 1);
        assertEquals("$A", iss.get(0).getIssSentence());
        // Once $A's uuid is flagged, the next query returns $B first.
        iotMapper.updateIssDataLogSendFlagBatch("test_iss_sync", List.of(iss.get(0).getUuid()));
        assertEquals("$B", iotMapper.queryIssData("test_iss_sync", 10).get(0).getIssSentence());
        iotMapper.deleteSyncData("test_iss_sync", "1");
        assertEquals(1, jdbcTemplate.queryForObject("SELECT COUNT(*) FROM test_iss_sync", Integer.class));

        // selectDeleteTableName returns the point's table name in the tagCode field.
        jdbcTemplate.update("UPDATE iship_dmc_point SET table_name = 'test_ams_sync' WHERE id = 3");
        try {
            assertEquals(List.of("test_ams_sync"), iotMapper.selectDeleteTableName().stream()
                    .map(IshipDmcPointDO::getTagCode).collect(Collectors.toList()));
        } finally {
            // Every row's table name is reset so that other tests do not see the dropped-in table.
            jdbcTemplate.update("UPDATE iship_dmc_point SET table_name = NULL");
        }
    }

    /**
     * Keeps the values in the returned order, so the assertions also check ordering.
     */
    private static List<String> values(List<IotDeviceData> data) {
        return data.stream().map(IotDeviceData::getDataValue).collect(Collectors.toList());
    }
}
