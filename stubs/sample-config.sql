-- Sample configuration: a stand-in for what the ship's set-up writes into the database.
-- Fixed keys and INSERT IGNORE, so loading it twice changes nothing.
INSERT IGNORE INTO iship_dmc_point (id, tag_code, type) VALUES
    (1, 'ALARM', 'D'), (2, 'SWITCH', 'D'), (3, 'ANALOG', 'A'), (4, 'PMI', 'A');

INSERT IGNORE INTO iship_dmc_iot_group (id, group_name, priority) VALUES
    (1, 'GROUP01', 1), (2, 'GROUP02', 0), (3, 'GROUP03', 2);

INSERT IGNORE INTO iship_modbus_point (id, tag_code, point_type, digital) VALUES
    (1, 'AMS_ALM_001', 'ALARM', 0), (2, 'AMS_SW_001', 'SWITCH', 0),
    (3, 'AMS_AN_001', 'ANALOG', 2), (4, 'AMS_PMI_001', 'PMI', 1);

INSERT IGNORE INTO iship_iss_tag_mapper (id, tag_code) VALUES (1, 'ISS_GPS'), (2, 'ISS_WIND');

INSERT IGNORE INTO iship_dmc_iot_group_point (id, tag_code, tag_type, tag_name_cn, group_iot_id, is_void) VALUES
    (1, 'AMS_ALM_001', 'D', '报警点', 1, 0), (2, 'AMS_SW_001', 'D', '开关点', 1, 0),
    (3, 'AMS_AN_001', 'A', '模拟点', 1, 0), (4, 'AMS_PMI_001', 'A', 'PMI点', 1, 0),
    (5, 'ISS_GPS', 'S', 'GPS', 1, 0), (6, 'ISS_WIND', 'S', '风速风向', 1, 0),
    (11, 'memory', 'A', 'memory', 3, 0), (12, 'memory', 'A', 'memory_B', 3, 0),
    (13, 'cpu', 'A', 'cpu', 3, 0), (14, 'cpu', 'A', 'cpu_B', 3, 0),
    (15, 'disk', 'A', 'disk', 3, 0), (16, 'disk', 'A', 'disk_B', 3, 0),
    (17, 'host', 'D', 'host', 3, 0), (18, 'normal', 'D', 'normal', 3, 0),
    (19, 'siss', 'D', 'siss', 3, 0), (20, 'sams', 'D', 'sams', 3, 0),
    (21, 'dataLength', 'A', 'dataLength', 3, 0);

INSERT IGNORE INTO iship_dmc_point_channel (id, type, channel, tag_code, tag_type) VALUES
    (1, 'AMS', 'AMS_CH1', 'AMS_AN_001', '2'), (2, 'ISS', 'ISS_CH1', 'ISS_GPS', NULL),
    (3, 'AC', 'ISHIP_MONITOR_0214', 'CAN_001', NULL), (4, 'AC', 'AC_CH1', 'AC_T1', NULL),
    (5, 'VIB', 'VIB_CH1', 'VIB_001', NULL), (6, 'SF', 'SF_CH1', 'tailshaftFirstPower', NULL);

INSERT IGNORE INTO iship_can_point (uuid, point_code) VALUES (1, 'CAN_001'), (2, 'CAN_002');

INSERT IGNORE INTO iship_system_config (id, config_key, config_value) VALUES (1, 'vessel.code', 'N946');

INSERT IGNORE INTO cdm_codetype (code, name) VALUES ('SHIP_TYPE', '船型');

INSERT IGNORE INTO cdm_codedict (code, type_code, name) VALUES ('BULK', 'SHIP_TYPE', '散货船');

INSERT IGNORE INTO iship_cam_camera (code, name, url) VALUES ('CAM01', '机舱', 'rtsp://127.0.0.1:554/cam01');
