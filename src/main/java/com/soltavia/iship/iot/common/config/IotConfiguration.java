/*
 * Loads the IoT and MQTT settings from Spring properties into public static fields, so any code
 * can read them without injection. Spring creates this configuration bean and calls each @Value
 * setter once, writing the resolved property, or the default after the colon, into the matching
 * static field. Until then every field is null, so code that reads them during static
 * initialization or before the context starts sees null, and unboxing a null Integer, Long or
 * Boolean throws NullPointerException. The fields are plain mutable statics with no locking,
 * shared by every caller.
 */
package com.soltavia.iship.iot.common.config;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.annotation.Configuration;

@Configuration
public class IotConfiguration {
    //主题
    public static String mqttSendBusinessDataTopic;
    public static String mqttSendNotBusinessDataTopic;
    //qos等级
    public static Integer mqttMessageQos;
    //非业务qos等级
    public static Integer mqttTableMessageQos;
    public static String mqttTableInSchemaName;
    public static String mqttTableOnShoreSchema;
    /**
     * Send limits for business and table data default to 10 and 1 and are stored as given, with no
     * bound checked here.
     */
    public static Integer mqttSendDataLimit;
    public static Integer mqttSendTableDataLimit;
    public static String instanceId;
    public static String serverUri;
    public static String accessKey;
    public static String secretKey;

    public static String clientId;
    public static Boolean cleanSession;

    public static Boolean saveIotDataFlag;
    /**
     * The send timeout is a Long and the connect timeout an Integer, so each property must parse
     * into its own type.
     */
    public static Long clientSendTimeOut;
    public static Integer clientConnectTimeOut;
    public static Integer monitorGroupId;

    //最大上传mqtt包体的大小
    public static Integer mqttPackageMaxSize;

    //船的编码
    public static String vesselCode;
    //收集数据缓冲区
    public static Integer iotSaveDataBuff;

    //设备缓冲区大小
    public static Integer sfGetDataBuff;
    public static Integer canGetDataBuff;
    //传感器缓冲区大小
    public static Integer acAnalogGetDataBuff;
    //模拟船舶数量
    public static Integer mockShipNum;
    /**
     * Kept as one comma-separated string that nothing here splits or trims, so readers must do
     * that themselves.
     */
    public static String sfTagCodes;
    /**
     * The default lists eleven entries, 0 through 10, also as a single unsplit string.
     */
    public static String amsTypes;

    @Value("${iot.mqtt.business.data.topic:dmc/rec/DEV/bussiness-data}")
    public void setMqttSendBusinessDataTopic(String mqttSendBusinessDataTopic) {
        IotConfiguration.mqttSendBusinessDataTopic = mqttSendBusinessDataTopic;
    }
    @Value("${iot.mqtt.notBusiness.data.topic:dmc/rec/DEV/table-data}")
    public void setMqttSendNotBusinessDataTopic(String mqttSendNotBusinessDataTopic) {
        IotConfiguration.mqttSendNotBusinessDataTopic = mqttSendNotBusinessDataTopic;
    }
    /**
     * Defaults are QoS 1 for business messages and 2 for table messages; nothing here keeps a
     * configured value within MQTT's 0 to 2.
     */
    @Value("${iot.mqtt.message.qos:1}")
    public void setMqttMessageQos(Integer mqttMessageQos) {
        IotConfiguration.mqttMessageQos = mqttMessageQos;
    }
    @Value("${iot.mqtt.tableMessages.qos:2}")
    public void setMqttTableMessageQos(Integer mqttTableMessageQos) {
        IotConfiguration.mqttTableMessageQos = mqttTableMessageQos;
    }

    @Value("${iot.mqtt.table.schema.name:iship}")
    public void setMqttTableInSchemaName(String mqttTableInSchemaName) {
        IotConfiguration.mqttTableInSchemaName = mqttTableInSchemaName;
    }

    @Value("${iot.mqtt.table.shore.schema:n997-yz}")
    public void setMqttTableOnShoreSchema(String mqttTableOnShoreSchema) {
        IotConfiguration.mqttTableOnShoreSchema = mqttTableOnShoreSchema;
    }

    @Value("${iot.mqtt.send.data.limit:10}")
    public void setMqttSendDataLimit(Integer mqttSendDataLimit) {
        IotConfiguration.mqttSendDataLimit = mqttSendDataLimit;
    }
    @Value("${iot.mqtt.send.table.limit:1}")
    public void setMqttSendTableDataLimit(Integer mqttSendTableDataLimit) {
        IotConfiguration.mqttSendTableDataLimit = mqttSendTableDataLimit;
    }

    @Value("${iot.mqtt.instanceId:YOUR_INSTANCE_ID}")
    public void setInstanceId(String instanceId) {
        IotConfiguration.instanceId = instanceId;
    }
    /**
     * Spring splits the placeholder at the first colon only, so the whole URI, port included,
     * becomes the default.
     */
    @Value("${iot.mqtt.serverUri:ssl://mqtt-instance.example:8883}")
    public void setServerUri(String serverUri) {
        IotConfiguration.serverUri = serverUri;
    }
    @Value("${iot.mqtt.accessKey:YOUR_ACCESS_KEY}")
    public void setAccessKey(String accessKey) {
        IotConfiguration.accessKey = accessKey;
    }
    @Value("${iot.mqtt.secretKey:YOUR_SECRET_KEY}")
    public void setSecretKey(String secretKey) {
        IotConfiguration.secretKey = secretKey;
    }
    @Value("${iot.mqtt.clientId:GID_YOUR_GROUP_ID@@@ship-1}")
    public void setClientId(String clientId) {
        IotConfiguration.clientId = clientId;
    }

    /**
     * Spring converts the property text to Boolean; a value it cannot convert stops the bean from
     * being created and startup fails.
     */
    @Value("${iot.mqtt.cleanSession:false}")
    public void setCleanSession(Boolean cleanSession) {
        IotConfiguration.cleanSession = cleanSession;
    }

    @Value("${iot.mqtt.saveIotDataFlag:false}")
    public void setSaveIotDataFlag(Boolean saveIotDataFlag) {
        IotConfiguration.saveIotDataFlag = saveIotDataFlag;
    }

    @Value("${iot.mqtt.clientSendTimeOut:15000}")
    public void setClientSendTimeOut(Long clientSendTimeOut) {
        IotConfiguration.clientSendTimeOut = clientSendTimeOut;
    }
    @Value("${iot.mqtt.clientConnectTimeOut:25000}")
    public void setClientConnectTimeOut(Integer clientConnectTimeOut) {
        IotConfiguration.clientConnectTimeOut = clientConnectTimeOut;
    }

    @Value("${iot.mqtt.monitor.group.id:3}")
    public void setMonitorGroupId(Integer monitorGroupId) {
        IotConfiguration.monitorGroupId = monitorGroupId;
    }
    /**
     * Held as an Integer that is used as configured, with no range check here.
     */
    @Value("${iot.mqtt.package.max.size:61440}")
    public void setMqttPackageMaxSize(Integer mqttPackageMaxSize) {
        IotConfiguration.mqttPackageMaxSize = mqttPackageMaxSize;
    }

    @Value("${iot.mqtt.packet.vessel.code:N946}")
    public void setVesselCode(String vesselCode) {
        IotConfiguration.vesselCode = vesselCode;
    }
    /**
     * This buffer size and the three below each default to 100 and are set independently.
     */
    @Value("${iot.save.data.buff:100}")
    public void setIotSaveDataBuff(Integer iotSaveDataBuff) {
        IotConfiguration.iotSaveDataBuff = iotSaveDataBuff;
    }

    @Value("${iot.sf.get.data.buff:100}")
    public void setSfGetDataBuff(Integer sfGetDataBuff) {
        IotConfiguration.sfGetDataBuff = sfGetDataBuff;
    }
    @Value("${iot.ac.get.data.buff:100}")
    public void setAcAnalogGetDataBuff(Integer acAnalogGetDataBuff) {
        IotConfiguration.acAnalogGetDataBuff = acAnalogGetDataBuff;
    }
    @Value("${iot.can.get.data.buff:100}")
    public void setCanGetDataBuff(Integer canGetDataBuff) {
        IotConfiguration.canGetDataBuff = canGetDataBuff;
    }


    @Value("${iot.mqtt.mock.ship.num:10}")
    public void setMockShipNum(Integer mockShipNum) {
        IotConfiguration.mockShipNum = mockShipNum;
    }

    @Value("${iot.sf.tag.codes:tailshaftFirstPower,tailshaftFirstSpeed,tailshaftFirstTorque}")
    public void setSfTagCodes(String sfTagCodes) {
        IotConfiguration.sfTagCodes = sfTagCodes;
    }

    @Value("${iot.ams.types:0,1,2,3,4,5,6,7,8,9,10}")
    public void setAmsTypes(String amsTypes) {
        IotConfiguration.amsTypes = amsTypes;
    }
}
