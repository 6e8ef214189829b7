package com.soltavia.iship.iot.common.utils;

import com.soltavia.iship.iot.common.config.IotConfiguration;

import java.nio.charset.StandardCharsets;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.Base64;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.eclipse.paho.client.mqttv3.MqttConnectOptions;

/**
 * Connection options of the cloud MQTT instance: the user name names the access key and the
 * instance, the password is the HmacSHA1 signature of the client id with the secret key.
 */
public class ConnectionOptionWrapper {

    private final MqttConnectOptions mqttConnectOptions;

    public ConnectionOptionWrapper(String instanceId, String accessKey, String secretKey, String clientId, Boolean cleanSession)
            throws NoSuchAlgorithmException, InvalidKeyException {
        Mac mac = Mac.getInstance("HmacSHA1");
        mac.init(new SecretKeySpec(secretKey.getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
        String password = Base64.getEncoder().encodeToString(mac.doFinal(clientId.getBytes(StandardCharsets.UTF_8)));
        mqttConnectOptions = new MqttConnectOptions();
        mqttConnectOptions.setUserName("Signature|" + accessKey + "|" + instanceId);
        mqttConnectOptions.setPassword(password.toCharArray());
        mqttConnectOptions.setCleanSession(cleanSession);
        // The setting is in milliseconds, the option in seconds.
        mqttConnectOptions.setConnectionTimeout(IotConfiguration.clientConnectTimeOut / 1000);
    }

    public MqttConnectOptions getMqttConnectOptions() {
        return mqttConnectOptions;
    }
}
