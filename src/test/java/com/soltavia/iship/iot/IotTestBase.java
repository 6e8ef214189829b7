/*
 * Shared Spring Boot base for these tests, so they all run in one application context under the
 * "test" profile. Before each test it empties the selected Redis database and both IoT tables, so
 * each test starts with no rows and no queued data. The usual flow is that a test puts input into
 * Redis or seeds a row, runs a job, and then checks the result through rows and points or through
 * a Subscriber on the local MQTT broker. The build utility is a spy: tests can stub it, and
 * unstubbed calls still run the real code.
 */
package com.soltavia.iship.iot;

import cn.hutool.core.util.ZipUtil;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.soltavia.iship.iot.common.model.TagCodeData;
import com.soltavia.iship.iot.common.model.TagCodeModel;
import com.soltavia.iship.iot.common.utils.IotDataBuildUtil;
import com.soltavia.iship.iot.model.IshipDmcIotData;
import com.soltavia.iship.iot.model.IshipDmcIotSendData;
import com.soltavia.iship.iot.service.IshipDmcIotSendDataService;

import java.nio.charset.StandardCharsets;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;
import org.junit.jupiter.api.BeforeEach;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.mock.mockito.SpyBean;
import org.springframework.data.redis.connection.RedisConnection;
import org.springframework.data.redis.core.RedisCallback;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.test.context.ActiveProfiles;

import static org.junit.jupiter.api.Assertions.assertDoesNotThrow;
import static org.junit.jupiter.api.Assertions.assertEquals;

/**
 * One application context for all tests, on the real MariaDB (database iship_test), Redis
 * (database 1) and Mosquitto, with the sample configuration of stubs/ and the scheduler off.
 */
@SpringBootTest
@ActiveProfiles("test")
public abstract class IotTestBase {

    /**
     * Used only to check that the text parses with Jackson's default settings; the content that is
     * returned is parsed with fastjson.
     */
    private static final ObjectMapper STRICT_JSON = new ObjectMapper();

    @Autowired
    protected RedisTemplate redisTemplate;

    @Autowired
    protected JdbcTemplate jdbcTemplate;

    @Autowired
    protected IshipDmcIotSendDataService sendDataService;

    /**
     * The spy wraps the real bean in the context, so a call runs the real method unless a test has
     * stubbed it; Spring resets the spy after each test method by default.
     */
    @SpyBean
    protected IotDataBuildUtil iotDataBuildUtil;

    @BeforeEach
    void cleanState() {
        // flushDb empties only the database this connection has selected, not the whole Redis
        // server.
        redisTemplate.execute((RedisCallback<Object>) connection -> {
            connection.flushDb();
            return null;
        });
        // Both tables are emptied so that rows and counts in a test see only what that test
        // created.
        jdbcTemplate.execute("DELETE FROM iship_dmc_iot_send_data");
        jdbcTemplate.execute("DELETE FROM iship_dmc_iot_data");
    }

    /**
     * Rows come back in id order, which is storage order, so the packets of a split batch can be
     * read in the order they were stored.
     */
    protected List<IshipDmcIotSendData> rows(int groupId) {
        return sendDataService.list(new LambdaQueryWrapper<IshipDmcIotSendData>()
                .eq(IshipDmcIotSendData::getGroupIotId, groupId).orderByAsc(IshipDmcIotSendData::getId));
    }

    /**
     * Reads a message as the shore does: name length, name, then the gzip of the JSON content,
     * which a strict parser must accept.
     */
    protected static JSONObject unpack(byte[] msg) {
        // The first two bytes are an unsigned big-endian length; the & 0xff stops a byte of 0x80
        // or more from sign-extending. For example, bytes 0x00 0x0E give 14 name bytes, so the
        // gzip data starts at offset 16.
        int length = ((msg[0] & 0xff) << 8) | (msg[1] & 0xff);
        String packetName = new String(msg, 2, length, StandardCharsets.UTF_8);
        // Everything after the name, up to the end of the array, is the gzip of the JSON text.
        byte[] json = ZipUtil.unGzip(Arrays.copyOfRange(msg, 2 + length, msg.length));
        String text = new String(json, StandardCharsets.UTF_8);
        assertDoesNotThrow(() -> STRICT_JSON.readTree(text), text);
        JSONObject content = JSON.parseObject(text);
        // The name in the header must equal the packetName inside the JSON, so a mismatch fails
        // the test here.
        assertEquals(packetName, content.getString("packetName"));
        return content;
    }

    /**
     * Every point of the packets as "tagCode/tagType" to its values.
     */
    protected static Map<String, List<String>> points(List<IshipDmcIotSendData> rows) {
        // A HashMap loses key order, but each value list keeps row and model order. A point that
        // appears in two packets therefore has two values, in the order of its rows.
        Map<String, List<String>> points = new HashMap<>();
        for (IshipDmcIotSendData row : rows) {
            for (TagCodeModel model : unpack(row.getMessages()).getJSONArray("data").toJavaList(TagCodeModel.class)) {
                for (TagCodeData data : model.getTagCodeDataList()) {
                    // Produces one value per TagCodeData; for example, a model with code
                    // AMS_AN_001 and type A adds its values under "AMS_AN_001/A".
                    points.computeIfAbsent(model.getTagCode() + "/" + model.getTagType(), k -> new ArrayList<>()).add(data.getDataValue());
                }
            }
        }
        return points;
    }

    /**
     * Builds a point stamped with the current time; the tag type may be null, as in the packing
     * test where such a point is expected to be dropped.
     */
    protected static IshipDmcIotData point(String tagCode, String tagType, String value) {
        IshipDmcIotData data = new IshipDmcIotData();
        data.setTagCode(tagCode);
        data.setTagType(tagType);
        data.setDataValue(value);
        data.setDataTime(System.currentTimeMillis());
        return data;
    }

    /**
     * A client of the broker that collects what arrives on a topic filter.
     */
    protected static final class Subscriber implements AutoCloseable {
        private final MqttClient client;
        /**
         * An unbounded queue that the Paho callback thread fills and next drains on the test
         * thread.
         */
        private final BlockingQueue<Map.Entry<String, byte[]>> messages = new LinkedBlockingQueue<>();

        public Subscriber(String topicFilter) throws MqttException {
            // The nanoTime suffix gives each subscriber its own client id, because a broker
            // disconnects an earlier client that holds the same id; MemoryPersistence keeps no
            // files.
            client = new MqttClient("tcp://127.0.0.1:1883", "iot-test-sub-" + System.nanoTime(), new MemoryPersistence());
            client.connect();
            // The subscription exists only once the constructor returns, so tests create the
            // Subscriber before running the job; messages published earlier are not seen.
            client.subscribe(topicFilter, 2, (topic, message) -> messages.add(new AbstractMap.SimpleEntry<>(topic, message.getPayload())));
        }

        public Map.Entry<String, byte[]> next() throws InterruptedException {
            // Returns null if nothing arrives within 10 seconds. Callers that call getKey directly
            // then fail with an exception, and the endless-send test checks for null.
            return messages.poll(10, TimeUnit.SECONDS);
        }

        @Override
        public void close() throws MqttException {
            // Disconnects first, then closes the client, which frees its resources; a closed
            // client cannot be reused.
            client.disconnect();
            client.close();
        }
    }
}
