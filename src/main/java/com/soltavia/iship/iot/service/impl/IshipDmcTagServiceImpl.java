/*
 * MyBatis-Plus service for IshipDmcTag with one added query, which passes the device IoT uid to
 * selectMonitorTagList and returns that list unchanged.
 */
package com.soltavia.iship.iot.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.soltavia.iship.iot.mapper.IshipDmcTagMapper;
import com.soltavia.iship.iot.model.IshipDmcTag;
import com.soltavia.iship.iot.service.IshipDmcTagService;

import java.util.List;

import org.springframework.stereotype.Service;

/**
*
* @description 针对表【iship_dmc_tag】的数据库操作Service实现
*/
@Service
public class IshipDmcTagServiceImpl extends ServiceImpl<IshipDmcTagMapper, IshipDmcTag>
    implements IshipDmcTagService{

    @Override
    public List<IshipDmcTag> queryMonitorDmcTags(Integer deviceIotUid) {
        return baseMapper.selectMonitorTagList(deviceIotUid);
    }
}
