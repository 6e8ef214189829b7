package com.soltavia.iship.iot.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.soltavia.iship.iot.model.IshipDmcTag;

import java.util.List;

/**
 * <p>
 *  服务类
 * </p>
 *
 */
public interface IshipDmcTagService extends IService<IshipDmcTag> {

    /**
     * deviceIotUid is a boxed Integer, so callers may pass null.
     */
    List<IshipDmcTag> queryMonitorDmcTags(Integer deviceIotUid);
}
