/*
 * Tests the startup load in ShipAliyunPushHandle.init, which fills static lookup maps and lists
 * from the database configuration loaded from stubs/sample-config.sql, and tests the lookup of
 * strategies by name. Because these lookups are static and the context is shared, any test that
 * changes the inputs reruns init in finally so that later tests see the full lookups again. Mocked
 * services are swapped in by reflection to feed init duplicate CAN codes and a channel without a
 * type. Strategy lookup is by exact, case-sensitive name, and an unknown name throws.
 */
package com.soltavia.iship.iot;

import com.soltavia.iship.iot.entrance.ShipAliyunPushHandle;
import com.soltavia.iship.iot.factory.AmsIotStrategy;
import com.soltavia.iship.iot.factory.IotStrategyFactory;
import com.soltavia.iship.iot.mapper.DmcPointChannelMapper;
import com.soltavia.iship.iot.model.DmcPointChannel;
import com.soltavia.iship.iot.model.ModbusPointDmcTag;
import com.soltavia.iship.model.common.tcp.model.CanPoint;
import com.soltavia.iship.model.common.tcp.service.CanPointService;

import java.util.ArrayList;
import java.util.List;

import javax.sql.DataSource;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.core.io.FileSystemResource;
import org.springframework.jdbc.datasource.init.ResourceDatabasePopulator;
import org.springframework.test.util.ReflectionTestUtils;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

class StartupTest extends IotTestBase {

    @Autowired
    private ShipAliyunPushHandle shipAliyunPushHandle;

    @Autowired
    private IotStrategyFactory iotStrategyFactory;

    @Autowired
    private DataSource dataSource;

    @Autowired
    private CanPointService canPointService;

    @Autowired
    private DmcPointChannelMapper dmcPointChannelMapper;

    @Test
    void startLoadsTheLookupsFromTheDatabase() {
        // These fields were filled by init when the context started; group id 3 maps to the name
        // GROUP03.
        assertEquals("GROUP03", ShipAliyunPushHandle.groupIdNameMaps.get(3));
        assertEquals("A", ShipAliyunPushHandle.ishipDmcPointDOMap.get("ANALOG").getType());
        // The tag for point id 3 carries the code, type, group and digit count that are checked
        // below.
        ModbusPointDmcTag analog = ShipAliyunPushHandle.modbusPointDmcTagList.stream()
                .filter(tag -> tag.getPointId() == 3L).findFirst().orElseThrow();
        assertEquals("AMS_AN_001", analog.getTagCode());
        assertEquals("ANALOG", analog.getTagType());
        assertEquals("GROUP01", analog.getGroupName());
        assertEquals(2, analog.getDigital());
        assertEquals(2, ShipAliyunPushHandle.issPointDmcTagList.size());
        // There are 11 monitor tags, the first of them in group 3.
        assertEquals(11, ShipAliyunPushHandle.ishipMonitorDmcTags.size());
        assertEquals(3, ShipAliyunPushHandle.ishipMonitorDmcTags.get(0).getGroupId());
        // Each CAN point code maps to its id, held as a string.
        assertEquals("1", ShipAliyunPushHandle.ishipCanPointCodeAndIdMaps.get("CAN_001"));
        // The AC channel has two tags.
        assertEquals(2, ShipAliyunPushHandle.ishipMonitorDmcChannelTags.get("AC").size());
    }

    @Test
    void startStopsWithoutAmsPointTypes() {
        // With no AMS point types left, init throws a RuntimeException.
        jdbcTemplate.execute("DELETE FROM iship_dmc_point");
        try {
            assertThrows(RuntimeException.class, shipAliyunPushHandle::init);
        } finally {
            // Reloads the sample configuration and reruns init, so the deleted rows and the static
            // lookups are restored for later tests.
            new ResourceDatabasePopulator(new FileSystemResource("stubs/sample-config.sql")).execute(dataSource);
            shipAliyunPushHandle.init();
        }
    }

    @Test
    void startKeepsTheFirstOfDuplicateCanCodesAndLeavesOutUntypedChannels() {
        CanPoint again = new CanPoint();
        // A second point reuses code CAN_001 under another uuid; the code must still map to "1",
        // so the first entry wins.
        again.setUuid(3);
        again.setPointCode("CAN_001");
        List<CanPoint> canPoints = new ArrayList<>(canPointService.list());
        canPoints.add(again);
        DmcPointChannel untyped = new DmcPointChannel();
        // A channel with no type must not change the AC tags, which stay at two.
        untyped.setChannel("UNTYPED");
        List<DmcPointChannel> channels = new ArrayList<>(dmcPointChannelMapper.selectList(null));
        channels.add(untyped);
        CanPointService canPointRows = mock(CanPointService.class);
        when(canPointRows.list()).thenReturn(canPoints);
        DmcPointChannelMapper channelRows = mock(DmcPointChannelMapper.class);
        when(channelRows.selectList(null)).thenReturn(channels);
        // Swaps the private fields of the live bean for the mocks; the real beans are put back in
        // finally and init is run again.
        ReflectionTestUtils.setField(shipAliyunPushHandle, "canPointService", canPointRows);
        ReflectionTestUtils.setField(shipAliyunPushHandle, "dmcPointChannelMapper", channelRows);
        try {
            shipAliyunPushHandle.init();

            assertEquals("1", ShipAliyunPushHandle.ishipCanPointCodeAndIdMaps.get("CAN_001"));
            assertEquals(2, ShipAliyunPushHandle.ishipMonitorDmcChannelTags.get("AC").size());
        } finally {
            ReflectionTestUtils.setField(shipAliyunPushHandle, "canPointService", canPointService);
            ReflectionTestUtils.setField(shipAliyunPushHandle, "dmcPointChannelMapper", dmcPointChannelMapper);
            shipAliyunPushHandle.init();
        }
    }

    @Test
    void strategiesAreFoundByTheirExactName() {
        assertInstanceOf(AmsIotStrategy.class, iotStrategyFactory.getStrategy("AMS"));
        // Lookup is case-sensitive: "ams" throws although "AMS" exists, and so does a name with no
        // strategy, such as "VIB".
        assertThrows(RuntimeException.class, () -> iotStrategyFactory.getStrategy("ams"));
        assertThrows(RuntimeException.class, () -> iotStrategyFactory.getStrategy("VIB"));
    }
}
