/*
 * MyBatis mapper whose statements are bound to its method names; extending BaseMapper<Map> adds
 * only the generic base methods. The reads are capped by limit or number. Several methods take
 * tableName, so one statement serves several tables, and the batch updates act on a list of row
 * ids.
 */
package com.soltavia.iship.iot.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.soltavia.iship.iot.model.AmsData;
import com.soltavia.iship.iot.model.IshipDmcIotSendData;
import com.soltavia.iship.iot.model.IshipDmcIotSendDataVO;
import com.soltavia.iship.iot.model.IshipDmcPointDO;
import com.soltavia.iship.iot.model.IshipIssSync;
import com.soltavia.iship.iot.model.IssPointDmcTag;
import com.soltavia.iship.iot.model.ModbusPointDmcTag;

import java.util.List;
import java.util.Map;

import org.apache.ibatis.annotations.Param;
import org.springframework.stereotype.Repository;

@Repository
public interface IotMapper extends BaseMapper<Map> {

    /**
     * Loaded once by ShipAliyunPushHandle.init into its static modbus tag list.
     */
    public List<ModbusPointDmcTag> queryModbusPointDmcTag();


    /**
     * Loaded once by ShipAliyunPushHandle.init, then read by IssIotStrategy for each build.
     */
    public List<IssPointDmcTag> queryIssPointDmcTag();


    /**
     * 根据ProductKey查询上报的物联网属性数据
     * @param productKey
     * @return
     */
    public List<IshipDmcIotSendDataVO> queryIshipDmcIotSendDataList(@Param("productKey")String productKey,@Param("limit") Integer limit);

    public List<IshipDmcIotSendData> selectIshipDmcIotSendDataList(@Param("deviceIotUid") Integer deviceIotUid, @Param("limit") Integer limit);



    public List<AmsData> queryAmsData(@Param("tableName") String tableName,
                                      @Param("pointId") Long pointId,
                                      @Param("number") Integer number);

    public List<IshipIssSync> queryIssData(@Param("tableName") String tableName,
                                      @Param("number") Integer number);

    /**
     * list carries the ids of the rows in tableName that the statement updates; the ids pass as
     * one batch.
     */
    public void updateIssDataLogSendFlagBatch(@Param("tableName") String tableName,
                                              @Param("list") List<Long> idList);

    public void updateAmsDataLogSendFlagBatch(@Param("tableName") String tableName,
                                              @Param("list") List<Long> idList);

    public List<IshipDmcPointDO> selectAmsDmcPoint();

    public List<IshipDmcPointDO> selectDeleteTableName();

    /**
     * Both the table and the flag value are passed in as parameters.
     */
    public void deleteSyncData(@Param("tableName") String tableName,@Param("logSendFlag") String logSendFlag);
}
