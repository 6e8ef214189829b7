/*
 * Starts the Spring Boot application and registers MyBatis mappers from the three listed packages.
 * The nested SchedulingConfiguration turns on scheduling, so the IotScheduler jobs can be switched
 * off through a property.
 */
package com.soltavia.iship;

import org.mybatis.spring.annotation.MapperScan;
import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.context.annotation.Configuration;
import org.springframework.scheduling.annotation.EnableScheduling;

@SpringBootApplication
@MapperScan({"com.soltavia.iship.iot.mapper", "com.soltavia.iship.model.bussiness.mapper", "com.soltavia.iship.model.common.tcp.mapper"})
public class IotApplication {

    public static void main(String[] args) {
        // Command-line arguments are passed on to Spring, so properties such as
        // iot.scheduling.enabled can be overridden at launch.
        SpringApplication.run(IotApplication.class, args);
    }

    /**
     * The jobs of IotScheduler run unless iot.scheduling.enabled is false.
     */
    @Configuration
    @EnableScheduling
    @ConditionalOnProperty(name = "iot.scheduling.enabled", matchIfMissing = true)
    static class SchedulingConfiguration {
    }
}
