-- Tables of the iot service; existing tables are kept.
CREATE TABLE IF NOT EXISTS iship_dmc_point (
    id INT AUTO_INCREMENT PRIMARY KEY,
    tag_code VARCHAR(64) NOT NULL,
    type VARCHAR(16),
    table_name VARCHAR(64)
);

CREATE TABLE IF NOT EXISTS iship_dmc_iot_group (
    id INT AUTO_INCREMENT PRIMARY KEY,
    group_name VARCHAR(64) NOT NULL,
    priority INT
);

CREATE TABLE IF NOT EXISTS iship_dmc_iot_group_point (
    id INT AUTO_INCREMENT PRIMARY KEY,
    tag_code VARCHAR(64) NOT NULL,
    tag_type VARCHAR(16),
    tag_name_cn VARCHAR(128),
    tag_path VARCHAR(255),
    group_iot_id INT,
    remark VARCHAR(255),
    is_void INT
);

CREATE TABLE IF NOT EXISTS iship_dmc_point_channel (
    id INT AUTO_INCREMENT PRIMARY KEY,
    type VARCHAR(16) NOT NULL,
    channel VARCHAR(64) NOT NULL,
    tag_code VARCHAR(64),
    tag_type VARCHAR(16)
);

CREATE TABLE IF NOT EXISTS iship_dmc_iot_send_data (
    id BIGINT AUTO_INCREMENT PRIMARY KEY,
    group_iot_id INT,
    messages LONGBLOB,
    time DATETIME,
    send_begin_time DATETIME,
    send_end_time DATETIME,
    send_flag INT,
    priority INT,
    packet_name VARCHAR(128),
    KEY idx_send_flag_group (send_flag, group_iot_id)
);

CREATE TABLE IF NOT EXISTS iship_dmc_iot_data (
    id BIGINT AUTO_INCREMENT PRIMARY KEY,
    data_time BIGINT,
    data_value TEXT,
    tag_type VARCHAR(16),
    tag_code VARCHAR(64)
);

CREATE TABLE IF NOT EXISTS iship_dmc_iot_device (
    id INT AUTO_INCREMENT PRIMARY KEY,
    product_key VARCHAR(64),
    device_name VARCHAR(64)
);

CREATE TABLE IF NOT EXISTS iship_dmc_tag (
    rid BIGINT AUTO_INCREMENT PRIMARY KEY,
    vessel_code VARCHAR(32),
    tag_code VARCHAR(64),
    tag_type VARCHAR(16),
    tag_name_en VARCHAR(128),
    tag_name_cn VARCHAR(128),
    tag_path VARCHAR(255),
    tag_name VARCHAR(128),
    tag_iot_uid INT,
    device_iot_uid INT,
    remark VARCHAR(255),
    is_void INT
);

CREATE TABLE IF NOT EXISTS iship_modbus_point (
    id INT AUTO_INCREMENT PRIMARY KEY,
    tag_code VARCHAR(64) NOT NULL,
    point_type VARCHAR(64),
    digital INT
);

CREATE TABLE IF NOT EXISTS iship_iss_tag_mapper (
    id INT AUTO_INCREMENT PRIMARY KEY,
    tag_code VARCHAR(64) NOT NULL
);

CREATE TABLE IF NOT EXISTS iship_can_point (
    uuid INT AUTO_INCREMENT PRIMARY KEY,
    point_code VARCHAR(64) NOT NULL UNIQUE
);

CREATE TABLE IF NOT EXISTS iship_system_config (
    id INT AUTO_INCREMENT PRIMARY KEY,
    config_key VARCHAR(64),
    config_value VARCHAR(255)
);

CREATE TABLE IF NOT EXISTS cdm_codedict (
    code VARCHAR(64) PRIMARY KEY,
    type_code VARCHAR(64),
    name VARCHAR(128)
);

CREATE TABLE IF NOT EXISTS cdm_codetype (
    code VARCHAR(64) PRIMARY KEY,
    name VARCHAR(128)
);

CREATE TABLE IF NOT EXISTS iship_cam_camera (
    code VARCHAR(64) PRIMARY KEY,
    name VARCHAR(128),
    url VARCHAR(255)
);
