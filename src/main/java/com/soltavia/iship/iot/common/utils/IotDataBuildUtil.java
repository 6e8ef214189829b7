/*
 * Turns tag models or table rows into JSON, gzips it, prefixes a length-tagged packet name, and
 * saves each result through IshipDmcIotSendDataService. Both recursive builders first serialize
 * the whole input. If the message is larger than maxSize and more than one item remains, they
 * halve the input and build each half again, with a fresh packet name and timestamp. The results
 * are joined with &&, so a failed save of a first half skips its second half. A single item that
 * is still too large is saved as it is.
 */
package com.soltavia.iship.iot.common.utils;

import cn.hutool.core.util.ZipUtil;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.soltavia.iship.iot.common.config.IotConfiguration;
import com.soltavia.iship.iot.common.model.TagCodeModel;
import com.soltavia.iship.iot.model.IshipDmcIotSendData;
import com.soltavia.iship.iot.service.IshipDmcIotSendDataService;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * Builds the gzip packets that are sent to the shore and stores them as unsent rows of
 * iship_dmc_iot_send_data. A packet larger than the maximum size is split in two halves, again
 * and again, until each part fits or holds a single model or row.
 */
@Component
public class IotDataBuildUtil {

    private static final Logger log = LoggerFactory.getLogger(IotDataBuildUtil.class);

    @Autowired
    private IshipDmcIotSendDataService ishipDmcIotSendDataService;

    /**
     * 业务数据组包, 超过最大包体时二分递归.
     */
    public boolean buildIotDeviceDataOfRecursion(List<TagCodeModel> models, Integer maxSize, String groupName, Integer groupIotId, Integer priority) {
        // The name comes from the clock to the millisecond, so each recursive part normally gets
        // its own name.
        String packetName = packetName(groupName);
        byte[] msg = getMsg(packetName, ZipUtil.gzip(buildIotDeviceDataNew(models, System.currentTimeMillis(), packetName)));
        // The size check runs on the final framed message, name prefix included. A single
        // remaining model stops the recursion. An empty list is saved as a packet with empty data.
        if (msg.length > maxSize && models.size() > 1) {
            // For odd sizes the first half is smaller: 5 models split into subList(0,2) and
            // subList(2,5).
            int half = models.size() / 2;
            // subList returns views of the caller's list, so that list must not be structurally
            // changed while the build runs.
            return buildIotDeviceDataOfRecursion(models.subList(0, half), maxSize, groupName, groupIotId, priority)
                    && buildIotDeviceDataOfRecursion(models.subList(half, models.size()), maxSize, groupName, groupIotId, priority);
        }
        return save(msg, packetName, groupIotId, priority);
    }

    /**
     * 表数据组包 (以id为键).
     */
    public boolean buildIotDeviceDataOfRecursion(Map<Integer, Object> rows, Integer maxSize, String groupName, Integer groupIotId, Integer priority, String schema, String tableName) {
        // Table rows keyed by Integer id; this method and the String-keyed one below differ only
        // in key type.
        return buildTableData(rows, maxSize, groupName, groupIotId, priority, schema, tableName);
    }

    /**
     * 表数据组包 (以编码为键).
     */
    public boolean buildIotDeviceDataOfRecursionByStrKey(Map<String, Object> rows, Integer maxSize, String groupName, Integer groupIotId, Integer priority, String schema, String tableName) {
        return buildTableData(rows, maxSize, groupName, groupIotId, priority, schema, tableName);
    }

    private <K> boolean buildTableData(Map<K, Object> rows, Integer maxSize, String groupName, Integer groupIotId, Integer priority, String schema, String tableName) {
        String packetName = packetName(groupName);
        // Table packets add schema and tableName after the common header, so the receiver knows
        // where the rows belong.
        JSONObject content = content(System.currentTimeMillis(), packetName);
        content.put("schema", schema);
        content.put("tableName", tableName);
        content.put("data", rows);
        // WriteNonStringKeyAsString writes Integer keys as JSON strings, for example {"7":{...}}
        // instead of {7:{...}}.
        byte[] json = JSON.toJSONString(content, SerializerFeature.WriteNonStringKeyAsString).getBytes(StandardCharsets.UTF_8);
        byte[] msg = getMsg(packetName, ZipUtil.gzip(json));
        if (msg.length > maxSize && rows.size() > 1) {
            // The keys are copied in the map's iteration order. With 5 keys, half is 2: the first
            // map gets keys 1–2 and the second gets keys 3–5.
            List<K> keys = new ArrayList<>(rows.keySet());
            int half = keys.size() / 2;
            Map<K, Object> first = new LinkedHashMap<>();
            Map<K, Object> second = new LinkedHashMap<>();
            // The first map fills until it holds half keys; every key after that goes to the
            // second. LinkedHashMap keeps that order for the next serialization.
            keys.forEach(key -> (first.size() < half ? first : second).put(key, rows.get(key)));
            return buildTableData(first, maxSize, groupName, groupIotId, priority, schema, tableName)
                    && buildTableData(second, maxSize, groupName, groupIotId, priority, schema, tableName);
        }
        return save(msg, packetName, groupIotId, priority);
    }

    /**
     * The packet's content as UTF-8 JSON: vessel code, packet name, timestamp and the models.
     */
    public static byte[] buildIotDeviceDataNew(List<TagCodeModel> models, long timestamp, String packetName) {
        // The data is appended after the header, so the JSON fields come out in the order
        // vesselCode, packetName, timestamp, data.
        JSONObject content = content(timestamp, packetName);
        content.put("data", models);
        return content.toJSONString().getBytes(StandardCharsets.UTF_8);
    }

    /**
     * The message as it is published: the length of the packet name's UTF-8 bytes in two bytes,
     * big-endian, those bytes, then the gzip bytes.
     */
    public static byte[] getMsg(String packetName, byte[] gzip) {
        // The length is stored in two bytes, so the name's UTF-8 length must fit a short.
        // "GROUP01_" plus 17 digits is 25 bytes, which gives the prefix 0x00 0x19.
        byte[] name = packetName.getBytes(StandardCharsets.UTF_8);
        return ByteBuffer.allocate(2 + name.length + gzip.length)
                .putShort((short) name.length).put(name).put(gzip).array();
    }

    private static JSONObject content(long timestamp, String packetName) {
        // true makes the JSONObject keep insertion order instead of hashing keys.
        JSONObject content = new JSONObject(true);
        content.put("vesselCode", IotConfiguration.vesselCode);
        content.put("packetName", packetName);
        content.put("timestamp", timestamp);
        return content;
    }

    private static String packetName(String groupName) {
        // Uses local time in the pattern yyyyMMddHHmmssSSS. A new SimpleDateFormat is created per
        // call because the class is not thread-safe.
        return groupName + "_" + new SimpleDateFormat("yyyyMMddHHmmssSSS").format(new Date());
    }

    private boolean save(byte[] msg, String packetName, Integer groupIotId, Integer priority) {
        IshipDmcIotSendData sendData = new IshipDmcIotSendData()
                .setGroupIotId(groupIotId).setMessages(msg).setTime(new Date())
                .setSendFlag(0).setPriority(priority).setPacketName(packetName);
        // A false result makes the caller's && skip any remaining halves.
        boolean saved = ishipDmcIotSendDataService.save(sendData);
        log.info("数据包:{}, 长度:{}B, 保存:{}", packetName, msg.length, saved);
        return saved;
    }
}
