/*
 * Tests the load-test jobs: building a mocked snapshot, packing it for several mock ships, and
 * sending packets to per-ship topics. The static mockShipNum is changed only inside try/finally so
 * that other tests see its original value. The endless jobs never return on their own, so runFor
 * runs them in a separate thread and stops that thread once a condition holds. Sent packets are
 * seen through a Subscriber whose topic filter has a wildcard for the vessel part.
 */
package com.soltavia.iship.iot;

import com.soltavia.iship.iot.common.config.IotConfiguration;
import com.soltavia.iship.iot.common.model.TagCodeModel;
import com.soltavia.iship.iot.model.IshipDmcIotData;
import com.soltavia.iship.iot.service.IotService;

import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * The load-test jobs, which the scheduler runs only when their setting is given.
 */
class LoadTestJobsTest extends IotTestBase {

    @Autowired
    private IotService iotService;

    @Test
    void mockedSnapshotIsPackedForEveryMockShip() {
        // Pushes the mocked snapshot onto the group 1 list in Redis; its first snapshot is
        // expected to hold 3000 points.
        iotService.stressMockData();
        List<List<IshipDmcIotData>> snapshots = redisTemplate.opsForList().range("DMC_AMS_SYNC_IOT:GROUP01", 0, -1);
        assertEquals(3000, snapshots.get(0).size());

        Integer ships = IotConfiguration.mockShipNum;
        IotConfiguration.mockShipNum = 2;
        try {
            // Packs the snapshot once per mock ship. With 2 ships, each of the 3000 points ends up
            // with two values, so "1/A" has two; the Redis list is removed afterwards.
            iotService.stressBuildIshipTagCodeSendDataOfRedis();
        } finally {
            IotConfiguration.mockShipNum = ships;
        }

        Map<String, List<String>> points = points(rows(1));
        assertEquals(3000, points.size());
        assertEquals(2, points.get("1/A").size());
        assertFalse(redisTemplate.hasKey("DMC_AMS_SYNC_IOT:GROUP01"));
    }

    @Test
    void stressSendPublishesToThePacketsVesselTopic() throws Exception {
        // Stores one unsent row of group 1 through the spy's real method, using the same arguments
        // as the other tests that seed a row.
        iotDataBuildUtil.buildIotDeviceDataOfRecursion(List.of(new TagCodeModel()), 61440, "GROUP01", 1, 1);
        // "+" matches exactly one topic level, so the vessel part of the topic is captured
        // whatever it is.
        try (Subscriber subscriber = new Subscriber("dmc/rec/+/bussiness-data")) {
            iotService.stressSendData();

            // The topic names the packet's group, and the row is flagged as sent once it has been
            // published.
            assertEquals("dmc/rec/GROUP01/bussiness-data", subscriber.next().getKey());
            assertEquals(1, rows(1).get(0).getSendFlag());
        }
    }

    @Test
    void endlessSendPublishesToSeveralShips() throws Exception {
        iotDataBuildUtil.buildIotDeviceDataOfRecursion(List.of(new TagCodeModel()), 61440, "GROUP01", 1, 1);
        Set<String> topics = new HashSet<>();
        try (Subscriber subscriber = new Subscriber("dmc/rec/+/bussiness-data")) {
            // Ends once three distinct topics have arrived, or when next times out with null so
            // that the loop cannot hang.
            runFor(iotService::stressForSendData, () -> {
                Map.Entry<String, byte[]> message = subscriber.next();
                if (message != null) {
                    topics.add(message.getKey());
                }
                return topics.size() >= 3 || message == null;
            });
        }
        assertEquals(3, topics.size());
        // Each topic must name a SHIPTEST vessel followed by digits.
        topics.forEach(topic -> assertTrue(topic.matches("dmc/rec/SHIPTEST\\d+/bussiness-data"), topic));
    }

    @Test
    void endlessMockAndSendBuildsRows() throws Exception {
        // The deadline lets runFor end even if no row ever appears; the assertion below then fails
        // instead of the test hanging.
        long deadline = System.currentTimeMillis() + 30000;
        runFor(iotService::mockAndSendData, () -> !rows(1).isEmpty() || System.currentTimeMillis() > deadline);
        assertTrue(points(rows(1)).containsKey("7000/A"));
    }

    /**
     * Runs an endless job in its own thread until the condition holds, then stops it.
     */
    @SuppressWarnings("deprecation")
    private static void runFor(Runnable job, Condition done) throws Exception {
        // Thread.stop throws ThreadDeath in the job thread wherever it is, and join then waits for
        // that thread to end. Because this sits in finally, the job is stopped even when the
        // condition throws; the condition is polled every 10 ms.
        Thread thread = new Thread(job);
        thread.start();
        try {
            while (!done.holds()) {
                Thread.sleep(10);
            }
        } finally {
            thread.stop();
            thread.join();
        }
    }

    /**
     * Unlike a Supplier, it can throw checked exceptions, such as the InterruptedException from
     * Subscriber.next.
     */
    private interface Condition {
        boolean holds() throws Exception;
    }
}
