package com.soltavia.iship.iot;

import com.soltavia.iship.iot.entrance.ShipAliyunPushHandle;
import com.soltavia.iship.iot.factory.AmsIotStrategy;
import com.soltavia.iship.iot.factory.IotStrategyFactory;
import com.soltavia.iship.iot.model.ModbusPointDmcTag;

import javax.sql.DataSource;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.core.io.FileSystemResource;
import org.springframework.jdbc.datasource.init.ResourceDatabasePopulator;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

class StartupTest extends IotTestBase {

    @Autowired
    private ShipAliyunPushHandle shipAliyunPushHandle;

    @Autowired
    private IotStrategyFactory iotStrategyFactory;

    @Autowired
    private DataSource dataSource;

    @Test
    void startLoadsTheLookupsFromTheDatabase() {
        assertEquals("GROUP03", ShipAliyunPushHandle.groupIdNameMaps.get(3));
        assertEquals("A", ShipAliyunPushHandle.ishipDmcPointDOMap.get("ANALOG").getType());
        ModbusPointDmcTag analog = ShipAliyunPushHandle.modbusPointDmcTagList.stream()
                .filter(tag -> tag.getPointId() == 3L).findFirst().orElseThrow();
        assertEquals("AMS_AN_001", analog.getTagCode());
        assertEquals("ANALOG", analog.getTagType());
        assertEquals("GROUP01", analog.getGroupName());
        assertEquals(2, analog.getDigital());
        assertEquals(2, ShipAliyunPushHandle.issPointDmcTagList.size());
        assertEquals(11, ShipAliyunPushHandle.ishipMonitorDmcTags.size());
        assertEquals(3, ShipAliyunPushHandle.ishipMonitorDmcTags.get(0).getGroupId());
        assertEquals("1", ShipAliyunPushHandle.ishipCanPointCodeAndIdMaps.get("CAN_001"));
        assertEquals(2, ShipAliyunPushHandle.ishipMonitorDmcChannelTags.get("AC").size());
    }

    @Test
    void startStopsWithoutAmsPointTypes() {
        jdbcTemplate.execute("DELETE FROM iship_dmc_point");
        try {
            assertThrows(RuntimeException.class, shipAliyunPushHandle::init);
        } finally {
            new ResourceDatabasePopulator(new FileSystemResource("stubs/sample-config.sql")).execute(dataSource);
            shipAliyunPushHandle.init();
        }
    }

    @Test
    void strategiesAreFoundByTheirExactName() {
        assertInstanceOf(AmsIotStrategy.class, iotStrategyFactory.getStrategy("AMS"));
        assertThrows(RuntimeException.class, () -> iotStrategyFactory.getStrategy("ams"));
        assertThrows(RuntimeException.class, () -> iotStrategyFactory.getStrategy("VIB"));
    }
}
