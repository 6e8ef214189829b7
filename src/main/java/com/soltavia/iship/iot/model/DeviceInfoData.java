/*
 * Extends the IoT SDK device identity with a region, defaulting to cn-shanghai, and a sub-device
 * list, and prints itself as JSON.
 */
package com.soltavia.iship.iot.model;

import com.alibaba.fastjson.JSONObject;
import com.aliyun.alink.dm.api.BaseInfo;
import com.aliyun.alink.dm.api.DeviceInfo;

import java.util.List;

import org.assertj.core.util.Lists;

public class DeviceInfoData extends DeviceInfo
{
  public String region ="cn-shanghai";

  public List<BaseInfo> subDevice = Lists.newArrayList();

  @Override
  public String toString()
  {
    return JSONObject.toJSONString(this);
  }
}
