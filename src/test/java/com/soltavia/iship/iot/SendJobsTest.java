/*
 * Tests the send jobs and the clean-up. One unsent row is stored through the spy's real builder,
 * the send job runs, and the topic and payload are read from a Subscriber on "dmc/#" before the
 * row's flags and times are checked. A failed send is simulated by pointing the static server URI
 * at an unreachable address and dropping the current client, so the next send has to reconnect.
 * The clean-up test inserts rows either side of one week old and checks which remain.
 */
package com.soltavia.iship.iot;

import com.soltavia.iship.iot.common.config.IotConfiguration;
import com.soltavia.iship.iot.common.model.TagCodeModel;
import com.soltavia.iship.iot.helper.MqttIotHelper;
import com.soltavia.iship.iot.model.IshipDmcIotSendData;
import com.soltavia.iship.iot.service.IotService;

import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

/**
 * The business and table sends publish unsent rows and write back their flags; the clean-up
 * deletes old rows.
 */
class SendJobsTest extends IotTestBase {

    @Autowired
    private IotService iotService;

    @Test
    void businessRowsArePublishedAndFlagged() throws Exception {
        // Stores one unsent row of group 1 through the real builder.
        iotDataBuildUtil.buildIotDeviceDataOfRecursion(List.of(new TagCodeModel()), 61440, "GROUP01", 1, 1);
        // "dmc/#" matches every topic under dmc, so a message on the wrong topic would still
        // arrive and fail the key check.
        try (Subscriber subscriber = new Subscriber("dmc/#")) {
            iotService.sendMessageByMqtt();

            Map.Entry<String, byte[]> message = subscriber.next();
            assertEquals("dmc/rec/DEV/bussiness-data", message.getKey());
            IshipDmcIotSendData row = rows(1).get(0);
            // The published payload must be exactly the stored bytes, with no re-encoding.
            assertArrayEquals(row.getMessages(), message.getValue());
            assertEquals(1, row.getSendFlag());
            // Sending also records when the send began and ended.
            assertNotNull(row.getSendBeginTime());
            assertNotNull(row.getSendEndTime());
        }
    }

    @Test
    void tableRowsArePublishedOnTheTableTopic() throws Exception {
        // Uses the table-data overload, with a map of rows, to store one unsent row of group 2.
        iotDataBuildUtil.buildIotDeviceDataOfRecursion(Map.of(1, Map.of("id", 1)), 61440, "GROUP02", 2, 0, "shore", "t");
        try (Subscriber subscriber = new Subscriber("dmc/#")) {
            iotService.sendTableMessagesByMqtt();

            // Table rows go to the table-data topic and are flagged as sent in group 2.
            assertEquals("dmc/rec/DEV/table-data", subscriber.next().getKey());
            assertEquals(1, rows(2).get(0).getSendFlag());
        }
    }

    @Test
    void aFailedSendLeavesRowsUnsentUntilTheBrokerAnswers() {
        iotDataBuildUtil.buildIotDeviceDataOfRecursion(List.of(new TagCodeModel()), 61440, "GROUP01", 1, 1);
        String serverUri = IotConfiguration.serverUri;
        // Points the client at a loopback port where no broker answers.
        IotConfiguration.serverUri = "tcp://127.0.0.1:1";
        MqttIotHelper.destroyBeforeCloseConnect();
        // Drops the current client so that the next send builds a new one using the changed URI.
        MqttIotHelper.disconnectClient();
        try {
            iotService.sendMessageByMqtt();
            // The failed publish leaves the row unsent.
            assertEquals(0, rows(1).get(0).getSendFlag());
        } finally {
            IotConfiguration.serverUri = serverUri;
            // Disconnects the failing client so that the next send reconnects with the restored
            // URI.
            MqttIotHelper.disconnectClient();
        }

        iotService.sendMessageByMqtt();
        // The same row is sent on the next run, once the broker answers.
        assertEquals(1, rows(1).get(0).getSendFlag());
    }

    @Test
    void cleanUpDeletesRowsOlderThanAWeek() {
        // The rows are 8 and 6 days old, one on each side of the one-week cut-off.
        jdbcTemplate.update("INSERT INTO iship_dmc_iot_send_data (group_iot_id, time, send_flag, packet_name) VALUES"
                + " (1, NOW() - INTERVAL 8 DAY, 1, 'old'), (1, NOW() - INTERVAL 6 DAY, 1, 'recent')");

        iotService.sendIotDataDelete();

        assertEquals(List.of("recent"), jdbcTemplate.queryForList("SELECT packet_name FROM iship_dmc_iot_send_data", String.class));
    }
}
