/*
 * Ten argument-less void operations, each handling one table; none returns a result, so callers
 * see only the implementations' side effects.
 */
package com.soltavia.iship.iot.service;

public interface DmcNotBussinessTableService {
    void packageModbusPointTable();
    void packageSystemConfigTable();
    void packageIssTagMapperTable();
    void packageDmcPointTable();
    void packageDmcIotGroupPoint();
    void packageDmcIotGroup();
    void packageCdmCodeDict();
    void packageCdmCodeType();
    void packageCamCamera();
    void packageCanPoint();

}
