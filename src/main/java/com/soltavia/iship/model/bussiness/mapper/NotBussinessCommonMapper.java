package com.soltavia.iship.model.bussiness.mapper;

import java.util.Map;

import org.apache.ibatis.annotations.MapKey;
import org.apache.ibatis.annotations.Param;

/**
 * 非业务配置表查询: each select returns every row of its table in the given schema, keyed by the
 * table's id or code.
 */
public interface NotBussinessCommonMapper {

    /**
     * 1 where the schema holds the table, else 0.
     */
    int tableIsExists(@Param("schema") String schema, @Param("tableName") String tableName);

    @MapKey("id")
    Map<Integer, Object> selectModbusPointToMap(@Param("schema") String schema);

    @MapKey("id")
    Map<Integer, Object> selectSystemConfigToMap(@Param("schema") String schema);

    @MapKey("id")
    Map<Integer, Object> selectIssTagMapperToMap(@Param("schema") String schema);

    @MapKey("id")
    Map<Integer, Object> selectDmcPointToMap(@Param("schema") String schema);

    @MapKey("id")
    Map<Integer, Object> selectDmcIotGroupPointToMap(@Param("schema") String schema);

    @MapKey("id")
    Map<Integer, Object> selectDmcIotGroupToMap(@Param("schema") String schema);

    @MapKey("code")
    Map<String, Object> selectCdmCodeDictToMap(@Param("schema") String schema);

    @MapKey("code")
    Map<String, Object> selectCdmCodeTypeToMap(@Param("schema") String schema);

    @MapKey("code")
    Map<String, Object> selectCamCameraToMap(@Param("schema") String schema);

    @MapKey("uuid")
    Map<Integer, Object> selectCanPointToMap(@Param("schema") String schema);
}
