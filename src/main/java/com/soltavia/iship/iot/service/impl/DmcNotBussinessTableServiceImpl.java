/*
 * Loads reference tables and hands them to the package builder. Each public method asks the mapper
 * whether one named table exists in IotConfiguration.mqttTableInSchemaName, and if it does not,
 * logs a warning and returns. Otherwise it loads that table as a map and passes it to
 * IotDataBuildUtil along with mqttPackageMaxSize, the "GROUP02" label, the fixed numbers 2 and 0,
 * mqttTableOnShoreSchema and the same table name. Maps keyed by Integer go to
 * buildIotDeviceDataOfRecursion, and maps keyed by String go to
 * buildIotDeviceDataOfRecursionByStrKey. Within this class the methods share no mutable state,
 * only the two injected beans and static settings, so their order does not matter here.
 */
package com.soltavia.iship.iot.service.impl;

import com.soltavia.iship.iot.common.config.IotConfiguration;
import com.soltavia.iship.iot.common.utils.IotDataBuildUtil;
import com.soltavia.iship.iot.service.DmcNotBussinessTableService;
import com.soltavia.iship.model.bussiness.mapper.NotBussinessCommonMapper;

import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * @Description: 非业务信息组包服务
 */
@Service
public class DmcNotBussinessTableServiceImpl implements DmcNotBussinessTableService {

    private static final Logger log = LoggerFactory.getLogger(DmcNotBussinessTableServiceImpl.class);

    /**
     * Used for both the existence check and each map load; every query gets the in-ship schema
     * name, never the on-shore one.
     */
    @Autowired
    private NotBussinessCommonMapper notBussinessCommonMapper;
    /**
     * Receives every loaded map; its calls return nothing here, so each package method reports
     * neither success nor failure to its caller.
     */
    @Autowired
    private IotDataBuildUtil iotDataBuildUtil;

    /**
     * The existence check looks in the in-ship schema, but the builder is given
     * mqttTableOnShoreSchema with the same table name string.
     */
    @Override
    public void packageModbusPointTable() {
        // Only a result of exactly 1 counts as present; 0 or any other number leads to the early
        // return below, so no select or build runs.
        int isExists = notBussinessCommonMapper.tableIsExists(IotConfiguration.mqttTableInSchemaName, "iship_modbus_point");
        if (isExists != 1){
            // The method returns normally after this warning and throws nothing, so a caller
            // cannot tell a skipped table from a packaged one.
            log.warn("库{}-表{}不存在，取消查询~", IotConfiguration.mqttTableInSchemaName,"iship_modbus_point");
            return;
        }
        // The keys are Integer, which is why the Integer-key builder is called next rather than
        // the ByStrKey variant.
        Map<Integer, Object> pointToMap = notBussinessCommonMapper.selectModbusPointToMap(IotConfiguration.mqttTableInSchemaName);
        // Modbus采集点
        iotDataBuildUtil.buildIotDeviceDataOfRecursion(pointToMap, IotConfiguration.mqttPackageMaxSize, "GROUP02", 2, 0, IotConfiguration.mqttTableOnShoreSchema,"iship_modbus_point");
    }

    @Override
    public void packageSystemConfigTable() {
        // Same check-then-return guard as above, for iship_system_config; only the table name and
        // the mapper select method change.
        int isExists = notBussinessCommonMapper.tableIsExists(IotConfiguration.mqttTableInSchemaName, "iship_system_config");
        if (isExists != 1){
            log.warn("库{}-表{}不存在，取消查询~", IotConfiguration.mqttTableInSchemaName,"iship_system_config");
            return;
        }
        Map<Integer, Object> systemConfigToMap = notBussinessCommonMapper.selectSystemConfigToMap(IotConfiguration.mqttTableInSchemaName);
        // 系统配置
        iotDataBuildUtil.buildIotDeviceDataOfRecursion(systemConfigToMap, IotConfiguration.mqttPackageMaxSize, "GROUP02", 2, 0, IotConfiguration.mqttTableOnShoreSchema,"iship_system_config");
    }

    @Override
    public void packageIssTagMapperTable() {
        int isExists = notBussinessCommonMapper.tableIsExists(IotConfiguration.mqttTableInSchemaName, "iship_iss_tag_mapper");
        if (isExists != 1){
            log.warn("库{}-表{}不存在，取消查询~", IotConfiguration.mqttTableInSchemaName,"iship_iss_tag_mapper");
            return;
        }
        // Integer-keyed like the two tables above, so it is built by the same builder with the
        // same fixed arguments.
        Map<Integer, Object> issTagMapperToMap = notBussinessCommonMapper.selectIssTagMapperToMap(IotConfiguration.mqttTableInSchemaName);
        // ISS标签映射
        iotDataBuildUtil.buildIotDeviceDataOfRecursion(issTagMapperToMap, IotConfiguration.mqttPackageMaxSize, "GROUP02", 2, 0, IotConfiguration.mqttTableOnShoreSchema,"iship_iss_tag_mapper");
    }

    @Override
    public void packageDmcPointTable() {
        int isExists = notBussinessCommonMapper.tableIsExists(IotConfiguration.mqttTableInSchemaName, "iship_dmc_point");
        if (isExists != 1){
            log.warn("库{}-表{}不存在，取消查询~", IotConfiguration.mqttTableInSchemaName,"iship_dmc_point");
            return;
        }
        Map<Integer, Object> dmcPointToMap = notBussinessCommonMapper.selectDmcPointToMap(IotConfiguration.mqttTableInSchemaName);
        // 采集配置点
        iotDataBuildUtil.buildIotDeviceDataOfRecursion(dmcPointToMap, IotConfiguration.mqttPackageMaxSize, "GROUP02", 2, 0, IotConfiguration.mqttTableOnShoreSchema,"iship_dmc_point");
    }

    @Override
    public void packageDmcIotGroupPoint() {
        int isExists = notBussinessCommonMapper.tableIsExists(IotConfiguration.mqttTableInSchemaName, "iship_dmc_iot_group_point");
        if (isExists != 1){
            log.warn("库{}-表{}不存在，取消查询~", IotConfiguration.mqttTableInSchemaName,"iship_dmc_iot_group_point");
            return;
        }
        // The group-point map is loaded and built independently of packageDmcIotGroup; neither
        // method calls or waits for the other.
        Map<Integer, Object> dmcIotGroupPointToMap = notBussinessCommonMapper.selectDmcIotGroupPointToMap(IotConfiguration.mqttTableInSchemaName);
        // dmc迭代组采集点
        iotDataBuildUtil.buildIotDeviceDataOfRecursion(dmcIotGroupPointToMap, IotConfiguration.mqttPackageMaxSize, "GROUP02", 2, 0, IotConfiguration.mqttTableOnShoreSchema,"iship_dmc_iot_group_point");
    }

    @Override
    public void packageDmcIotGroup() {
        int isExists = notBussinessCommonMapper.tableIsExists(IotConfiguration.mqttTableInSchemaName, "iship_dmc_iot_group");
        if (isExists != 1){
            log.warn("库{}-表{}不存在，取消查询~", IotConfiguration.mqttTableInSchemaName,"iship_dmc_iot_group");
            return;
        }
        Map<Integer, Object> dmcIotGroupToMap = notBussinessCommonMapper.selectDmcIotGroupToMap(IotConfiguration.mqttTableInSchemaName);
        // dmc迭代组配置
        iotDataBuildUtil.buildIotDeviceDataOfRecursion(dmcIotGroupToMap, IotConfiguration.mqttPackageMaxSize, "GROUP02", 2, 0, IotConfiguration.mqttTableOnShoreSchema,"iship_dmc_iot_group");
    }

    /**
     * First of the String-keyed tables; a caller must use this method, not an Integer-key one,
     * because the mapper returns Map<String, Object>.
     */
    @Override
    public void packageCdmCodeDict() {
        int isExists = notBussinessCommonMapper.tableIsExists(IotConfiguration.mqttTableInSchemaName, "cdm_codedict");
        if (isExists != 1){
            log.warn("库{}-表{}不存在，取消查询~", IotConfiguration.mqttTableInSchemaName,"cdm_codedict");
            return;
        }
        // The map has String keys, so it goes to buildIotDeviceDataOfRecursionByStrKey; every
        // other argument matches the Integer-key calls.
        Map<String, Object> cdmCodeDictToMap = notBussinessCommonMapper.selectCdmCodeDictToMap(IotConfiguration.mqttTableInSchemaName);
        // 代码字典集表
        iotDataBuildUtil.buildIotDeviceDataOfRecursionByStrKey(cdmCodeDictToMap, IotConfiguration.mqttPackageMaxSize, "GROUP02", 2, 0, IotConfiguration.mqttTableOnShoreSchema,"cdm_codedict");
    }

    @Override
    public void packageCdmCodeType() {
        int isExists = notBussinessCommonMapper.tableIsExists(IotConfiguration.mqttTableInSchemaName, "cdm_codetype");
        if (isExists != 1){
            log.warn("库{}-表{}不存在，取消查询~", IotConfiguration.mqttTableInSchemaName,"cdm_codetype");
            return;
        }
        // The code-type map is String-keyed as well and follows the same ByStrKey path as the code
        // dictionary.
        Map<String, Object> cdmCodeTypeToMap = notBussinessCommonMapper.selectCdmCodeTypeToMap(IotConfiguration.mqttTableInSchemaName);
        // 字典集类型表
        iotDataBuildUtil.buildIotDeviceDataOfRecursionByStrKey(cdmCodeTypeToMap, IotConfiguration.mqttPackageMaxSize, "GROUP02", 2, 0, IotConfiguration.mqttTableOnShoreSchema,"cdm_codetype");
    }

    @Override
    public void packageCamCamera() {
        int isExists = notBussinessCommonMapper.tableIsExists(IotConfiguration.mqttTableInSchemaName, "iship_cam_camera");
        if (isExists != 1){
            log.warn("库{}-表{}不存在，取消查询~", IotConfiguration.mqttTableInSchemaName,"iship_cam_camera");
            return;
        }
        // The camera table is the last String-keyed one and also uses the ByStrKey builder.
        Map<String, Object> camCameraToMap = notBussinessCommonMapper.selectCamCameraToMap(IotConfiguration.mqttTableInSchemaName);
        // 摄像头信息
        iotDataBuildUtil.buildIotDeviceDataOfRecursionByStrKey(camCameraToMap, IotConfiguration.mqttPackageMaxSize, "GROUP02", 2, 0, IotConfiguration.mqttTableOnShoreSchema,"iship_cam_camera");
    }

    @Override
    public void packageCanPoint() {
        int isExists = notBussinessCommonMapper.tableIsExists(IotConfiguration.mqttTableInSchemaName, "iship_can_point");
        if (isExists != 1){
            log.warn("库{}-表{}不存在，取消查询~", IotConfiguration.mqttTableInSchemaName,"iship_can_point");
            return;
        }
        // CAN points use Integer keys again, so this call returns to the Integer-key builder.
        Map<Integer, Object> canPointToMap = notBussinessCommonMapper.selectCanPointToMap(IotConfiguration.mqttTableInSchemaName);
        // CAN采集点
        iotDataBuildUtil.buildIotDeviceDataOfRecursion(canPointToMap, IotConfiguration.mqttPackageMaxSize, "GROUP02", 2, 0, IotConfiguration.mqttTableOnShoreSchema,"iship_can_point");
    }
}
