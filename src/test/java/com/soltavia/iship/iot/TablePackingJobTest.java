/*
 * Checks that IotScheduler.packageTables writes one JSON message per configuration table into
 * send-data rows of group 2. Each message carries tableName, schema and data, with data keyed by
 * each row's key. It also checks that packing under a schema holding no such table writes no row.
 * The second test swaps the static IotConfiguration.mqttTableInSchemaName and restores it in
 * finally, because the field is shared by all tests.
 */
package com.soltavia.iship.iot;

import com.alibaba.fastjson.JSONObject;
import com.soltavia.iship.iot.common.config.IotConfiguration;
import com.soltavia.iship.iot.model.IshipDmcIotSendData;
import com.soltavia.iship.iot.service.DmcNotBussinessTableService;
import com.soltavia.iship.iot.task.IotScheduler;

import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * The configuration tables are packed into rows of group 2 for the shore schema.
 */
class TablePackingJobTest extends IotTestBase {

    @Autowired
    private IotScheduler iotScheduler;

    @Autowired
    private DmcNotBussinessTableService dmcNotBussinessTableService;

    @Test
    void configurationTablesArePackedForTheShore() {
        iotScheduler.packageTables();

        // toMap throws on a duplicate key, so each table must appear in only one row.
        Map<String, JSONObject> tables = rows(2).stream().map(row -> unpack(row.getMessages()))
                .collect(Collectors.toMap(content -> content.getString("tableName"), content -> content));
        assertEquals(Set.of("iship_modbus_point", "iship_system_config", "iship_iss_tag_mapper", "iship_dmc_point",
                "iship_dmc_iot_group_point", "iship_dmc_iot_group", "cdm_codedict", "cdm_codetype", "iship_cam_camera",
                "iship_can_point"), tables.keySet());
        tables.values().forEach(content -> assertEquals("n997-yz", content.getString("schema")));
        // Group rows are keyed by id ("1") and code dictionary rows by code ("BULK").
        assertEquals("GROUP01", tables.get("iship_dmc_iot_group").getJSONObject("data").getJSONObject("1").getString("group_name"));
        assertEquals("SHIP_TYPE", tables.get("cdm_codedict").getJSONObject("data").getJSONObject("BULK").getString("type_code"));
        assertTrue(rows(2).stream().map(IshipDmcIotSendData::getPriority).allMatch(priority -> priority == 0));
    }

    @Test
    void aMissingTableIsSkipped() {
        // The shared static schema name is saved here so it can be restored even if packing
        // throws.
        String schema = IotConfiguration.mqttTableInSchemaName;
        IotConfiguration.mqttTableInSchemaName = "iship_missing";
        try {
            dmcNotBussinessTableService.packageModbusPointTable();
        } finally {
            IotConfiguration.mqttTableInSchemaName = schema;
        }
        // No group 2 row means the missing table was skipped rather than packed empty.
        assertEquals(0, rows(2).size());
    }
}
