/*
 * Moves buffered ISS samples for one tag from the Redis list "<tagCode>_IOT" into
 * "DMC_AMS_SYNC_IOT:<groupName>". Each sample is stored as an IshipDmcIotData with the tag type,
 * the tag code, the sample time and the sentence with its line breaks removed. Entries read from
 * the source list are trimmed only after the push returns a positive length, or when none of them
 * could be built.
 */
package com.soltavia.iship.iot.service.impl;

import cn.hutool.core.collection.IterUtil;
import cn.hutool.core.util.StrUtil;

import com.soltavia.iship.common.utils.ObjectUtil;
import com.soltavia.iship.iot.model.IshipDmcIotData;
import com.soltavia.iship.iot.model.IssPointDmcTag;
import com.soltavia.iship.iot.service.IssService;
import com.soltavia.iship.model.common.iss.model.IssNewSyncModel;

import java.util.List;

import org.assertj.core.util.Lists;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.data.redis.core.ListOperations;
import org.springframework.stereotype.Service;
import org.springframework.util.CollectionUtils;
import org.springframework.util.ObjectUtils;

@Service
public class IssServiceImpl implements IssService {

    private static final Logger log = LoggerFactory.getLogger(IssServiceImpl.class);

    /**
     * Batch size from iss.save.data.buff, with a default of 100.
     */
    @Value("${iss.save.data.buff:100}")
    public int issSaveDataBuff;

    @Override
    public boolean buildIshipDmcIotDataOfRedis(IssPointDmcTag issPointDmcTag, ListOperations listOperations) {
        try {
            String type = issPointDmcTag.getTagType();
            String groupName = issPointDmcTag.getGroupName();
            String tagCode = issPointDmcTag.getTagCode();
            // With the true flag, hutool's concat treats a null part as empty, so a null tag code
            // gives the key "_IOT".
            String dataKey = StrUtil.concat(true, tagCode, "_IOT");

            // Redis ranges include both ends, so a batch size of 100 reads indexes 0 to 99; a
            // value of 0 or less still reads index 0, which is one entry.
            List<Object> range = listOperations.range(dataKey, 0, issSaveDataBuff > 0 ? issSaveDataBuff - 1 : 0);
            // 判断ISS同步数据是否存在
            if (CollectionUtils.isEmpty(range)) {
                return false;
            }
            log.info("已查询到ISS采集数据开始构建，键为:[{}]", dataKey);
            List<IssNewSyncModel> issDataList = ObjectUtil.castList(range, IssNewSyncModel.class);
            List<IshipDmcIotData> ishipDmcIotDataList = Lists.newArrayList();

            for (IssNewSyncModel issSyncModel : issDataList) {
                // An entry that fails, such as one with a null sentence, is logged and skipped
                // while the rest of the batch is still built.
                try {
                    // 构建iot类实体
                    IshipDmcIotData ishipDmcIotData = new IshipDmcIotData();
                    // Removes CRLF, CR and LF wherever they occur, e.g. "A,B\r\n" becomes "A,B".
                    String issSentence = issSyncModel.getIssSentence().replaceAll("\r\n|\r|\n", "");
                    Long timestamp = issSyncModel.getSampleTimestamp();
                    ishipDmcIotData.setTagType(type);
                    ishipDmcIotData.setTagCode(tagCode);
                    // 注意！业务系统中是sampleTimestamp（采集时间 或 业务时间）
                    ishipDmcIotData.setDataTime(timestamp);
                    ishipDmcIotData.setDataValue(issSentence);
                    ishipDmcIotDataList.add(ishipDmcIotData);
                } catch (Exception e) {
                    log.error("构建iot,ISS业务数据错误:", e);
                }
            }

            if (!IterUtil.isNotEmpty(ishipDmcIotDataList)) {
                // None of the batch could be built; it is dropped so that newer entries are read.
                listOperations.trim(dataKey, range.size(), -1);
                return false;
            }

            // rightPush stores the whole list as one element, so each batch becomes a single entry
            // in the group list.
            Long listLength = listOperations.rightPush("DMC_AMS_SYNC_IOT:" + groupName, ishipDmcIotDataList);
            // A null or non-positive length returns before the trim, so the same entries are read
            // again on the next call.
            if (ObjectUtils.isEmpty(listLength) || listLength <= 0) {
                return false;
            }
            log.info("iss:【" + tagCode + "】数据构建完成");
            // 移除已构建的原数据
            listOperations.trim(dataKey, range.size(), -1);
            return true;
        } catch (Exception e) {
            log.error("查询ISS业务数据错误:", e);
            return false;
        }
    }
}
