/*
 * Holds one process-wide Paho MQTT client in a static field guarded by a lock. initializeClient
 * builds options through ConnectionOptionWrapper from IotConfiguration, attaches a callback that
 * only logs, and connects. getMqttClient rebuilds the client whenever it is null or disconnected.
 * disconnectClient closes the client and clears it; destroyBeforeCloseConnect only disconnects it.
 */
package com.soltavia.iship.iot.helper;

import com.soltavia.iship.iot.common.config.IotConfiguration;
import com.soltavia.iship.iot.common.utils.ConnectionOptionWrapper;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.annotation.PreDestroy;

import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.MqttCallbackExtended;
import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MqttIotHelper {
    private static final Logger log = LoggerFactory.getLogger(MqttIotHelper.class);

    /**
     * 连接客户端
     */
    private static MqttClient mqttClient;

    /**
     * 锁对象
     */
    private static final Object lock = new Object();

    /**
     * 初始化并连接 MQTT Client
     */
    public static void initializeClient() {
        // The lock is reentrant, so getMqttClient can call this while already holding it, and
        // concurrent callers cannot build two clients at once.
        synchronized (lock) {
            // A connected client is kept as it is; otherwise a new one is built and assigned.
            if (mqttClient == null || !mqttClient.isConnected()) {
                try {
                    ConnectionOptionWrapper connectionOptionWrapper = new ConnectionOptionWrapper(
                            IotConfiguration.instanceId,
                            IotConfiguration.accessKey,
                            IotConfiguration.secretKey,
                            IotConfiguration.clientId,
                            IotConfiguration.cleanSession
                    );
                    // MemoryPersistence keeps in-flight QoS state in memory only, so that state is
                    // lost when the process ends.
                    MemoryPersistence memoryPersistence = new MemoryPersistence();
                    mqttClient = new MqttClient(IotConfiguration.serverUri, IotConfiguration.clientId, memoryPersistence);
                    // setTimeToWait bounds, in milliseconds, how long blocking client calls wait;
                    // -1 would mean wait forever.
                    mqttClient.setTimeToWait(IotConfiguration.clientSendTimeOut);
                    // Every callback method only logs, and messageArrived does not read the
                    // payload.
                    mqttClient.setCallback(new MqttCallbackExtended() {
                        @Override
                        public void connectComplete(boolean reconnect, String serverUri) {
                            log.info("connect success : clientId=>{}, serverUri=>{}", IotConfiguration.clientId, IotConfiguration.serverUri);
                        }

                        @Override
                        public void connectionLost(Throwable throwable) {
                            log.error("connect lost");
                            throwable.printStackTrace();
                        }

                        @Override
                        public void messageArrived(String topic, MqttMessage mqttMessage) {
                            log.info("consume message call back");
                        }

                        @Override
                        public void deliveryComplete(IMqttDeliveryToken iMqttDeliveryToken) {
                            // Logs the first topic of the delivered message.
                            log.info("send success : {}", iMqttDeliveryToken.getTopics()[0]);
                        }
                    });

                    // connect blocks until it succeeds or fails. On failure, mqttClient already
                    // refers to the new unconnected client, so the next getMqttClient call builds
                    // and connects again. If the option wrapper throws first, mqttClient keeps its
                    // previous value.
                    mqttClient.connect(connectionOptionWrapper.getMqttConnectOptions());
                } catch (NoSuchAlgorithmException | InvalidKeyException | MqttException e) {
                    log.error("MQTT客户端连接建立失败, serverURI:{}, clientId:{}", IotConfiguration.serverUri, IotConfiguration.clientId);
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Returns the shared client, building and connecting it first when needed. The result can
     * still be disconnected, or null if the very first attempt failed before a client was created.
     */
    public static MqttClient getMqttClient() {
        synchronized (lock) {
            if (mqttClient == null || !mqttClient.isConnected()) {
                initializeClient();
            }
            return mqttClient;
        }
    }

    /**
     * Paho's close throws if the client is still connected, so it must be disconnected first. On
     * that exception mqttClient stays set.
     */
    public static void disconnectClient() {
        synchronized (lock) {
            if (mqttClient != null) {
                try {
                    mqttClient.close();
                    mqttClient = null;
                } catch (MqttException e) {
                    log.error("Failed to disconnect MQTT client", e);
                }
            }
        }
    }


    /**
     * Runs without the lock and does not clear mqttClient, so a later getMqttClient sees a
     * disconnected client and builds a new one.
     */
    @PreDestroy
    public static void destroyBeforeCloseConnect() {
        if (mqttClient != null) {
            try {
                mqttClient.disconnect();
            } catch (MqttException e) {
                e.printStackTrace();
                log.error("destroyBeforeCloseConnect-execute-Exception");
            }
        }
    }

}
