/*
 * Binds the IotService and DmcNotBussinessTableService jobs to schedules taken from properties.
 * Every method only delegates, except the container job, which packs its own models here.
 * Fixed-delay jobs wait the configured time after the previous run ends, so a slow run delays the
 * next one rather than overlapping it. Each iot.job.*.delay placeholder has no default and must be
 * defined, or Spring cannot resolve it at startup. No job runs unless IotApplication's
 * SchedulingConfiguration is active.
 */
package com.soltavia.iship.iot.task;

import com.soltavia.iship.iot.common.config.IotConfiguration;
import com.soltavia.iship.iot.common.model.TagCodeModel;
import com.soltavia.iship.iot.common.utils.IotDataBuildUtil;
import com.soltavia.iship.iot.service.DmcNotBussinessTableService;
import com.soltavia.iship.iot.service.IotService;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.scheduling.annotation.Scheduled;
import org.springframework.stereotype.Component;

/**
 * Runs each job on the fixed delay or cron of application.yml; a cron of "-" leaves a job off.
 */
@Component
public class IotScheduler {

    @Autowired
    private IotService iotService;

    @Autowired
    private DmcNotBussinessTableService dmcNotBussinessTableService;

    @Autowired
    private IotDataBuildUtil iotDataBuildUtil;

    /**
     * A plain number here is read as milliseconds between the end of one run and the start of the
     * next.
     */
    @Scheduled(fixedDelayString = "${iot.job.ams.delay}")
    public void buildAmsIshipDmcIotData() {
        iotService.buildAmsIshipDmcIotData();
    }

    @Scheduled(fixedDelayString = "${iot.job.iss.delay}")
    public void buildIssIshipDmcIotData() {
        iotService.buildIssIshipDmcIotData();
    }

    @Scheduled(fixedDelayString = "${iot.job.group.delay}")
    public void buildIshipTagCodeSendDataOfRedis() {
        iotService.buildIshipTagCodeSendDataOfRedis();
    }

    @Scheduled(fixedDelayString = "${iot.job.sf.delay}")
    public void buildIshipSFSendDataOfRedis() {
        iotService.buildIshipSFSendDataOfRedis();
    }

    @Scheduled(fixedDelayString = "${iot.job.ac.delay}")
    public void buildIshipAcSendDataOfRedis() {
        iotService.buildIshipAcSendDataOfRedis();
    }

    @Scheduled(fixedDelayString = "${iot.job.monitor.delay}")
    public void buildIshipDmcIotMonitor() {
        iotService.buildIshipDmcIotMonitor();
    }

    /**
     * The container memory models are packed as the SF and AC jobs pack theirs.
     */
    @Scheduled(fixedDelayString = "${iot.job.container.delay}")
    public void connectServerGetContainerMemoryInfo() {
        List<TagCodeModel> models = iotService.connectServerGetContainerMemoryInfo();
        // Skips an empty result so that no packet with an empty data list is stored.
        if (!models.isEmpty()) {
            // Group name GROUP01, groupIotId 1 and priority 1 are fixed here. The boolean result
            // is not checked, so a failed save shows only in the save log line.
            iotDataBuildUtil.buildIotDeviceDataOfRecursion(models, IotConfiguration.mqttPackageMaxSize, "GROUP01", 1, 1);
        }
    }

    @Scheduled(fixedDelayString = "${iot.job.send.delay}")
    public void sendMessageByMqtt() {
        iotService.sendMessageByMqtt();
    }

    @Scheduled(fixedDelayString = "${iot.job.table.send.delay}")
    public void sendTableMessagesByMqtt() {
        iotService.sendTableMessagesByMqtt();
    }

    @Scheduled(fixedDelayString = "${iot.job.delete.delay}")
    public void sendIotDataDelete() {
        iotService.sendIotDataDelete();
    }

    @Scheduled(fixedDelayString = "${iot.job.table.package.delay}")
    public void packageTables() {
        // The ten table packings run one after another in the same call. An exception from one
        // stops the ones after it until the next run.
        dmcNotBussinessTableService.packageModbusPointTable();
        dmcNotBussinessTableService.packageSystemConfigTable();
        dmcNotBussinessTableService.packageIssTagMapperTable();
        dmcNotBussinessTableService.packageDmcPointTable();
        dmcNotBussinessTableService.packageDmcIotGroupPoint();
        dmcNotBussinessTableService.packageDmcIotGroup();
        dmcNotBussinessTableService.packageCdmCodeDict();
        dmcNotBussinessTableService.packageCdmCodeType();
        dmcNotBussinessTableService.packageCamCamera();
        dmcNotBussinessTableService.packageCanPoint();
    }

    /**
     * "-" is Spring's disabled-cron value, so each stress job runs only when its cron property is
     * set.
     */
    @Scheduled(cron = "${iot.stress.mock.cron:-}")
    public void stressMockData() {
        iotService.stressMockData();
    }

    @Scheduled(cron = "${iot.stress.build.cron:-}")
    public void stressBuildIshipTagCodeSendDataOfRedis() {
        iotService.stressBuildIshipTagCodeSendDataOfRedis();
    }

    @Scheduled(cron = "${iot.stress.send.cron:-}")
    public void stressSendData() {
        iotService.stressSendData();
    }

    @Scheduled(cron = "${iot.stress.send.loop.cron:-}")
    public void stressForSendData() {
        iotService.stressForSendData();
    }

    @Scheduled(cron = "${iot.stress.mock.send.cron:-}")
    public void mockAndSendData() {
        iotService.mockAndSendData();
    }
}
