-- Tables of the commercial concrete service (MariaDB). Load: mysql -uroot -h127.0.0.1 < src/main/resources/db/schema.sql
CREATE DATABASE IF NOT EXISTS clbs_st DEFAULT CHARACTER SET utf8mb4;
USE clbs_st;

-- Part of s1: customers, construction sites, site templates, factories (mixing plants),
-- factory-vehicle bindings, polygon fence points.

CREATE TABLE IF NOT EXISTS zw_m_customer (
    id                   BIGINT        NOT NULL COMMENT '客户id',
    customer_code        VARCHAR(64)   NOT NULL COMMENT '客户代码',
    organization_id      BIGINT        NOT NULL COMMENT '所属企业id',
    name                 VARCHAR(128)  NOT NULL COMMENT '客户名称',
    simple_name          VARCHAR(64)   NULL COMMENT '客户简称',
    customer_type        TINYINT       NULL COMMENT '客户类型 1:常顾客 2:一般客 3:少来客',
    salesman             VARCHAR(64)   NULL COMMENT '业务员',
    line_of_credit       DECIMAL(16, 2) NULL COMMENT '信用额度',
    province_name        VARCHAR(64)   NULL,
    province_code        VARCHAR(32)   NULL,
    city_name            VARCHAR(64)   NULL,
    city_code            VARCHAR(32)   NULL,
    county_name          VARCHAR(64)   NULL,
    county_code          VARCHAR(32)   NULL,
    invoice_address      VARCHAR(255)  NULL COMMENT '开票地址',
    business_address     VARCHAR(255)  NULL COMMENT '经营地址',
    customer_controls    TINYINT(1)    NOT NULL DEFAULT 0 COMMENT '是否受客户管控',
    enabled              TINYINT(1)    NOT NULL DEFAULT 1 COMMENT '1:启用 0:停用',
    remark               VARCHAR(512)  NULL,
    flag                 TINYINT(1)    NOT NULL DEFAULT 1 COMMENT '1:有效 0:已删除',
    create_data_time     DATETIME      NULL,
    create_data_username VARCHAR(64)   NULL,
    update_data_time     DATETIME      NULL,
    update_data_username VARCHAR(64)   NULL,
    PRIMARY KEY (id),
    KEY idx_customer_org (organization_id, flag)
) ENGINE = InnoDB DEFAULT CHARSET = utf8mb4 COMMENT = '客户';

CREATE TABLE IF NOT EXISTS zw_m_construction_site (
    id                   BIGINT        NOT NULL COMMENT '工地id, 也是其围栏id',
    name                 VARCHAR(128)  NOT NULL COMMENT '工地名称',
    customer_id          BIGINT        NOT NULL COMMENT '所属客户id',
    longitude            DOUBLE        NULL,
    latitude             DOUBLE        NULL,
    province_name        VARCHAR(64)   NULL,
    province_code        VARCHAR(32)   NULL,
    city_name            VARCHAR(64)   NULL,
    city_code            VARCHAR(32)   NULL,
    county_name          VARCHAR(64)   NULL,
    county_code          VARCHAR(32)   NULL,
    detail_address       VARCHAR(255)  NULL,
    enabled              TINYINT(1)    NOT NULL DEFAULT 1 COMMENT '1:启用 0:停用',
    temporary_flag       TINYINT       NOT NULL DEFAULT 0 COMMENT '1:临时工地',
    flag                 TINYINT(1)    NOT NULL DEFAULT 1 COMMENT '1:有效 0:已删除',
    create_data_time     DATETIME      NULL,
    create_data_username VARCHAR(64)   NULL,
    update_data_time     DATETIME      NULL,
    update_data_username VARCHAR(64)   NULL,
    PRIMARY KEY (id),
    KEY idx_site_customer (customer_id, flag)
) ENGINE = InnoDB DEFAULT CHARSET = utf8mb4 COMMENT = '工地';

CREATE TABLE IF NOT EXISTS zw_m_construction_site_template (
    id                   BIGINT        NOT NULL COMMENT '工地id',
    manager_param        TEXT          NULL COMMENT '管理参数(报警设置JSON数组)',
    level                INT           NULL COMMENT '任务等级',
    create_data_time     DATETIME      NULL,
    update_data_time     DATETIME      NULL,
    PRIMARY KEY (id)
) ENGINE = InnoDB DEFAULT CHARSET = utf8mb4 COMMENT = '工地模板';

CREATE TABLE IF NOT EXISTS zw_m_factory (
    id                   BIGINT        NOT NULL COMMENT '厂区id, 也是其围栏id',
    name                 VARCHAR(128)  NOT NULL COMMENT '厂区名称',
    tower_number         INT           NULL COMMENT '搅拌楼数量',
    organization_id      BIGINT        NOT NULL COMMENT '所属企业id',
    longitude            DOUBLE        NULL,
    latitude             DOUBLE        NULL,
    province_name        VARCHAR(64)   NULL,
    province_code        VARCHAR(32)   NULL,
    city_name            VARCHAR(64)   NULL,
    city_code            VARCHAR(32)   NULL,
    county_name          VARCHAR(64)   NULL,
    county_code          VARCHAR(32)   NULL,
    detail_address       VARCHAR(255)  NULL,
    coverage             INT           NULL COMMENT '覆盖范围',
    contact_name         VARCHAR(64)   NULL,
    phone                VARCHAR(32)   NULL,
    `describe`           VARCHAR(512)  NULL,
    enabled              TINYINT(1)    NOT NULL DEFAULT 1 COMMENT '1:启用 0:停用',
    flag                 TINYINT(1)    NOT NULL DEFAULT 1 COMMENT '1:有效 0:已删除',
    create_data_time     DATETIME      NULL,
    create_data_username VARCHAR(64)   NULL,
    update_data_time     DATETIME      NULL,
    update_data_username VARCHAR(64)   NULL,
    PRIMARY KEY (id),
    KEY idx_factory_org (organization_id, flag)
) ENGINE = InnoDB DEFAULT CHARSET = utf8mb4 COMMENT = '厂区(搅拌站)';

CREATE TABLE IF NOT EXISTS zw_m_factory_vehicle (
    id                   BIGINT        NOT NULL,
    factory_id           BIGINT        NOT NULL COMMENT '厂区id',
    vehicle_id           BIGINT        NOT NULL COMMENT '车辆(监控对象)id',
    end_time             DATETIME      NULL COMMENT '绑定结束时间, NULL表示绑定中',
    create_data_time     DATETIME      NULL,
    PRIMARY KEY (id),
    KEY idx_fv_factory (factory_id, end_time),
    KEY idx_fv_vehicle (vehicle_id, end_time)
) ENGINE = InnoDB DEFAULT CHARSET = utf8mb4 COMMENT = '厂区车辆绑定';

CREATE TABLE IF NOT EXISTS zw_m_polygon_fence_point (
    id                   BIGINT        NOT NULL COMMENT '点id, 按插入顺序递增',
    fence_id             BIGINT        NOT NULL COMMENT '围栏id(厂区id或工地id)',
    longitude            DOUBLE        NOT NULL,
    latitude             DOUBLE        NOT NULL,
    PRIMARY KEY (id),
    KEY idx_fence_point_fence (fence_id)
) ENGINE = InnoDB DEFAULT CHARSET = utf8mb4 COMMENT = '多边形围栏点';

-- Part of s2: contracts with their appendices, engineering, road work, strength, feature and unit price
-- lines, unit price adjustments with their prices. Contract states (contract_states) follow
-- ConstantStatesEnum: 1 pending audit, 2 ongoing, 3 suspended, 4 completed. Adjustment states: 1 pending
-- audit, 2 audited.

CREATE TABLE IF NOT EXISTS zw_m_contract (
    id                       BIGINT         NOT NULL COMMENT '合同id',
    contract_states          TINYINT        NOT NULL DEFAULT 1 COMMENT '1:待审核 2:进行中 3:暂停 4:已完成',
    settle_a_lawsuit         TINYINT(1)     NOT NULL DEFAULT 0 COMMENT '结案 0:否 1:是',
    contract_date            DATE           NULL COMMENT '合同日期',
    end_time                 DATETIME       NULL COMMENT '完成时间',
    contract_number          VARCHAR(64)    NOT NULL COMMENT '合同号',
    customer_id              BIGINT         NULL COMMENT '客户id',
    project_name             VARCHAR(128)   NULL COMMENT '工程名称',
    account_executive        VARCHAR(64)    NULL COMMENT '业务员',
    contract_category_code   VARCHAR(64)    NULL COMMENT '合同类别(字典id)',
    contract_category_name   VARCHAR(128)   NULL,
    volume_is_expected_to    DECIMAL(16, 2) NULL COMMENT '预计方量',
    estimated_amount         DECIMAL(16, 2) NULL COMMENT '预计金额',
    sliding_scales           DECIMAL(10, 2) NOT NULL DEFAULT 0 COMMENT '浮动比例(%)',
    pricing_manner_code      VARCHAR(64)    NULL COMMENT '计价方式(字典id)',
    pricing_manner_name      VARCHAR(128)   NULL,
    bench_mark_price         DECIMAL(16, 2) NULL COMMENT '基准价',
    price_of_mortar_code     VARCHAR(64)    NULL COMMENT '砂浆价格(字典id)',
    price_of_mortar_name     VARCHAR(128)   NULL,
    haul_distance            DECIMAL(10, 2) NULL COMMENT '运距',
    site_manager             VARCHAR(64)    NULL,
    principal_telephone      VARCHAR(32)    NULL,
    site_contact             VARCHAR(64)    NULL,
    contact_telephone        VARCHAR(32)    NULL,
    delivery_address         VARCHAR(255)   NULL,
    receipt_supplier         VARCHAR(128)   NULL COMMENT '小票供应单位',
    small_notes_payable_to   VARCHAR(128)   NULL COMMENT '小票抬头',
    delivery_control         TINYINT(1)     NOT NULL DEFAULT 0 COMMENT '发货控制',
    appendix_to_the_contract TEXT           NULL COMMENT '合同附件(附件行在 zw_m_contract_appendix)',
    final_delivery_date      DATE           NULL COMMENT '最后发货日期',
    audit_time               DATETIME       NULL,
    audit_name               VARCHAR(64)    NULL,
    organization_id          BIGINT         NULL COMMENT '所属企业id',
    remark                   VARCHAR(512)   NULL,
    enabled                  TINYINT(1)     NOT NULL DEFAULT 1,
    flag                     TINYINT(1)     NOT NULL DEFAULT 1 COMMENT '1:有效 0:已删除',
    create_data_time         DATETIME       NULL,
    create_data_username     VARCHAR(64)    NULL,
    update_data_time         DATETIME       NULL,
    update_data_username     VARCHAR(64)    NULL,
    PRIMARY KEY (id),
    KEY idx_contract_org (organization_id, flag, contract_states),
    KEY idx_contract_customer (customer_id, flag)
) ENGINE = InnoDB DEFAULT CHARSET = utf8mb4 COMMENT = '合同';

CREATE TABLE IF NOT EXISTS zw_m_contract_appendix (
    id                   BIGINT        NOT NULL COMMENT '附件id',
    contract_id          BIGINT        NOT NULL,
    file_name            VARCHAR(255)  NULL COMMENT '文件名',
    db_url               VARCHAR(512)  NULL COMMENT '存储路径',
    create_data_time     DATETIME      NULL,
    PRIMARY KEY (id),
    KEY idx_appendix_contract (contract_id)
) ENGINE = InnoDB DEFAULT CHARSET = utf8mb4 COMMENT = '合同附件';

CREATE TABLE IF NOT EXISTS zw_m_contract_engineering (
    id                   BIGINT        NOT NULL,
    contract_id          BIGINT        NOT NULL,
    engineering_name     VARCHAR(128)  NOT NULL COMMENT '工程明细名称',
    PRIMARY KEY (id),
    KEY idx_engineering_contract (contract_id)
) ENGINE = InnoDB DEFAULT CHARSET = utf8mb4 COMMENT = '合同-工程明细';

CREATE TABLE IF NOT EXISTS zw_m_contract_road_work (
    id                   BIGINT        NOT NULL,
    contract_id          BIGINT        NOT NULL,
    road_work_name       VARCHAR(128)  NOT NULL COMMENT '施工单位名称',
    PRIMARY KEY (id),
    KEY idx_road_work_contract (contract_id)
) ENGINE = InnoDB DEFAULT CHARSET = utf8mb4 COMMENT = '合同-施工单位';

CREATE TABLE IF NOT EXISTS zw_m_contract_strength (
    id                   BIGINT        NOT NULL,
    contract_id          BIGINT        NOT NULL,
    strength_id          BIGINT        NOT NULL COMMENT '砼强度(zw_m_dictionary CONCRETE_STRENGTH)id',
    PRIMARY KEY (id),
    KEY idx_strength_contract (contract_id),
    KEY idx_strength_strength (strength_id)
) ENGINE = InnoDB DEFAULT CHARSET = utf8mb4 COMMENT = '合同-砼强度';

CREATE TABLE IF NOT EXISTS zw_m_contract_features (
    id                   BIGINT        NOT NULL,
    contract_id          BIGINT        NOT NULL,
    feature_id           BIGINT        NOT NULL COMMENT '特性(zw_m_features_dictionary)id',
    PRIMARY KEY (id),
    KEY idx_features_contract (contract_id),
    KEY idx_features_feature (feature_id)
) ENGINE = InnoDB DEFAULT CHARSET = utf8mb4 COMMENT = '合同-特性';

CREATE TABLE IF NOT EXISTS zw_m_contract_unit_price (
    id                   BIGINT         NOT NULL,
    contract_id          BIGINT         NOT NULL,
    price_type           TINYINT        NOT NULL COMMENT '1:混凝土 2:泵送 3:砂浆 4:特性加价',
    strength_id          BIGINT         NULL,
    strength_name        VARCHAR(64)    NULL,
    features_id          BIGINT         NULL,
    features_name        VARCHAR(128)   NULL,
    unit_price           DECIMAL(16, 2) NULL,
    single_increase      TINYINT(1)     NOT NULL DEFAULT 0 COMMENT '单独加价',
    flag                 TINYINT(1)     NOT NULL DEFAULT 1 COMMENT '1:有效 0:已删除',
    PRIMARY KEY (id),
    KEY idx_unit_price_contract (contract_id, flag)
) ENGINE = InnoDB DEFAULT CHARSET = utf8mb4 COMMENT = '合同单价';

CREATE TABLE IF NOT EXISTS zw_m_unit_price_adjustment (
    id                   BIGINT         NOT NULL,
    states               TINYINT        NOT NULL DEFAULT 1 COMMENT '1:待审核 2:已审核',
    adjust_date          DATE           NOT NULL COMMENT '调价日期(生效日)',
    contract_number      VARCHAR(64)    NULL,
    contract_id          BIGINT         NOT NULL,
    sliding_scales       DECIMAL(10, 2) NOT NULL DEFAULT 0 COMMENT '浮动比例(%)',
    bench_mark_price     DECIMAL(16, 2) NULL,
    audit_time           DATETIME       NULL,
    audit_name           VARCHAR(64)    NULL,
    remark               VARCHAR(512)   NULL,
    flag                 TINYINT(1)     NOT NULL DEFAULT 1 COMMENT '1:有效 0:已删除',
    create_data_time     DATETIME       NULL,
    create_data_username VARCHAR(64)    NULL,
    update_data_time     DATETIME       NULL,
    update_data_username VARCHAR(64)    NULL,
    PRIMARY KEY (id),
    KEY idx_adjust_contract (contract_id, flag, states, adjust_date)
) ENGINE = InnoDB DEFAULT CHARSET = utf8mb4 COMMENT = '单价调整';

CREATE TABLE IF NOT EXISTS zw_m_regulate_unit_price (
    id                   BIGINT         NOT NULL,
    adjust_id            BIGINT         NOT NULL COMMENT '单价调整id',
    price_type           TINYINT        NOT NULL COMMENT '1:混凝土 2:泵送 3:砂浆 4:特性加价',
    strength_id          BIGINT         NULL,
    strength_name        VARCHAR(64)    NULL,
    features_id          BIGINT         NULL,
    features_name        VARCHAR(128)   NULL,
    unit_price           DECIMAL(16, 2) NULL,
    single_increase      TINYINT(1)     NOT NULL DEFAULT 0,
    flag                 TINYINT(1)     NOT NULL DEFAULT 1 COMMENT '1:有效 0:已删除',
    PRIMARY KEY (id),
    KEY idx_regulate_adjust (adjust_id, flag)
) ENGINE = InnoDB DEFAULT CHARSET = utf8mb4 COMMENT = '单价调整-单价';

-- part s3: delivery tasks, task features, task reports (sharded)

CREATE TABLE IF NOT EXISTS zw_m_task (
    id                        BIGINT         NOT NULL COMMENT '任务id',
    task_number               VARCHAR(64)    NOT NULL COMMENT '任务单号',
    state                     TINYINT        NOT NULL DEFAULT 0 COMMENT '0:待审核 1:进行中 2:暂停 3:中止 4:已完成',
    dispatch_vehicles         INT            NOT NULL DEFAULT 0 COMMENT '累计派车量',
    estimated_square_volume   DECIMAL(14,2)  NULL COMMENT '预计方量',
    shipment                  DECIMAL(14,2)  NOT NULL DEFAULT 0 COMMENT '发货方量',
    deliveries                DECIMAL(14,2)  NOT NULL DEFAULT 0 COMMENT '已送量',
    settlement                DECIMAL(14,2)  NOT NULL DEFAULT 0 COMMENT '应结量',
    settlement_amount         DECIMAL(16,2)  NOT NULL DEFAULT 0 COMMENT '应结金额',
    org_id                    BIGINT         NULL COMMENT '所属企业id',
    contract_id               BIGINT         NULL COMMENT '合同id',
    level                     INT            NULL COMMENT '任务等级(优先级)',
    estimated_date            DATE           NULL COMMENT '预计日期',
    estimated_time            VARCHAR(32)    NULL COMMENT '预计时间',
    arrange_date              DATE           NULL COMMENT '安排日期',
    arrange_time              VARCHAR(32)    NULL COMMENT '安排时间',
    customer_id               BIGINT         NULL COMMENT '客户id',
    project_name              VARCHAR(255)   NULL COMMENT '工程名称',
    factory_id                BIGINT         NULL COMMENT '厂区id',
    construction_site_id      BIGINT         NULL COMMENT '工地id',
    haul_distance             DECIMAL(10,2)  NULL COMMENT '运距',
    construction_part         VARCHAR(255)   NULL COMMENT '施工部位',
    construction_unit_id      BIGINT         NULL COMMENT '施工单位(合同道路)id',
    pouring_method_id         BIGINT         NULL COMMENT '浇筑方式字典id',
    concrete_strength_id      BIGINT         NULL COMMENT '混凝土强度字典id',
    collapse_degree_id        BIGINT         NULL COMMENT '坍落度字典id',
    collapse_degree_deviation INT            NULL COMMENT '坍落度偏差',
    contract_engineering_id   BIGINT         NULL COMMENT '合同工程明细id',
    technical_requirement     VARCHAR(500)   NULL COMMENT '技术要求',
    vehicles                  INT            NULL COMMENT '车辆数',
    pump_truck_type_id        BIGINT         NULL COMMENT '泵送方式字典id',
    certificate_type_id       BIGINT         NULL COMMENT '合格证类型字典id',
    delivery_address          VARCHAR(255)   NULL COMMENT '送货地址',
    contact_person            VARCHAR(64)    NULL,
    contact_person_phone      VARCHAR(32)    NULL,
    supply_unit               VARCHAR(255)   NULL COMMENT '供货单位',
    priority_building_number  INT            NULL COMMENT '优先楼号',
    subcontract_production    TINYINT        NULL COMMENT '分包生产 1:是',
    remark                    VARCHAR(500)   NULL,
    estimated_one_way_time    INT            NULL COMMENT '预计单程时间',
    flag                      TINYINT        NOT NULL DEFAULT 1 COMMENT '1:有效 0:已删除',
    create_data_time          DATETIME       NULL,
    create_data_username      VARCHAR(64)    NULL,
    update_data_time          DATETIME       NULL,
    update_data_username      VARCHAR(64)    NULL,
    audit_time                DATETIME       NULL,
    audit_username            VARCHAR(64)    NULL,
    audit_state               TINYINT        NULL COMMENT '0:未审核 1:已审核',
    project_detail            VARCHAR(500)   NULL,
    end_time                  DATETIME       NULL COMMENT '结束时间',
    PRIMARY KEY (id),
    KEY idx_task_number (task_number),
    KEY idx_task_contract (contract_id),
    KEY idx_task_customer (customer_id),
    KEY idx_task_factory_state (factory_id, state),
    KEY idx_task_site (construction_site_id),
    KEY idx_task_org (org_id)
) ENGINE = InnoDB DEFAULT CHARSET = utf8mb4 COMMENT = '运送任务';

CREATE TABLE IF NOT EXISTS zw_m_task_feature (
    id                   BIGINT         NOT NULL,
    task_id              BIGINT         NOT NULL COMMENT '任务id',
    feature_id           BIGINT         NOT NULL COMMENT '特征字典id',
    quantity_per_square  DECIMAL(12,4)  NULL COMMENT '每方用量',
    PRIMARY KEY (id),
    KEY idx_task_feature_task (task_id),
    KEY idx_task_feature_feature (feature_id)
) ENGINE = InnoDB DEFAULT CHARSET = utf8mb4 COMMENT = '任务特征关联';

-- logic table zw_m_task_report, split by task_id / 1000 % 4 (TaskReportShardingAlgorithm)
CREATE TABLE IF NOT EXISTS zw_m_task_report_0 (
    id                   BIGINT         NOT NULL,
    operator_username    VARCHAR(64)    NULL COMMENT '操作人',
    monitor_id           BIGINT         NULL COMMENT '车辆id',
    task_id              BIGINT         NOT NULL COMMENT '任务id',
    `time`                 DATETIME       NOT NULL COMMENT '上报时间',
    report_content       VARCHAR(1000)  NULL COMMENT '上报内容',
    report_type          INT            NULL COMMENT '上报类型',
    msg_type             INT            NULL COMMENT '消息类型',
    PRIMARY KEY (id),
    KEY idx_task_report_task (task_id, `time`),
    KEY idx_task_report_monitor (monitor_id, `time`)
) ENGINE = InnoDB DEFAULT CHARSET = utf8mb4 COMMENT = '任务上报记录(分表)';
CREATE TABLE IF NOT EXISTS zw_m_task_report_1 LIKE zw_m_task_report_0;
CREATE TABLE IF NOT EXISTS zw_m_task_report_2 LIKE zw_m_task_report_0;
CREATE TABLE IF NOT EXISTS zw_m_task_report_3 LIKE zw_m_task_report_0;

-- part s4: vehicle dispatch orders, returned (leftover) material, vehicle dispatch/running status

CREATE TABLE IF NOT EXISTS zw_m_vehicle_dispatching (
    id                              BIGINT         NOT NULL COMMENT '出车单id',
    dispatch_number                 VARCHAR(64)    NOT NULL COMMENT '出车单号',
    org_id                          BIGINT         NULL COMMENT '所属企业id(任务的)',
    task_id                         BIGINT         NOT NULL COMMENT '任务id',
    task_number                     VARCHAR(64)    NULL COMMENT '任务单号',
    contract_id                     BIGINT         NULL COMMENT '合同id',
    contract_number                 VARCHAR(64)    NULL COMMENT '合同号',
    construction_site_id            BIGINT         NULL COMMENT '工地id',
    construction_site               VARCHAR(128)   NULL COMMENT '工地名称',
    factory_id                      BIGINT         NULL COMMENT '厂区id',
    factory                         VARCHAR(128)   NULL COMMENT '厂区名称',
    vehicle_id                      BIGINT         NOT NULL COMMENT '车辆id',
    checked_vehicle_id              BIGINT         NULL COMMENT '签收车辆id',
    vehicle_aliases                 VARCHAR(64)    NULL COMMENT '车辆别名(车号)',
    checked_vehicle_aliases         VARCHAR(64)    NULL,
    brand                           VARCHAR(64)    NULL COMMENT '车牌号',
    checked_brand                   VARCHAR(64)    NULL,
    pro_id                          BIGINT         NULL COMMENT '驾驶员id',
    checked_pro_id                  BIGINT         NULL,
    pro_name                        VARCHAR(64)    NULL COMMENT '驾驶员名称',
    checked_pro_name                VARCHAR(64)    NULL,
    use_pump                        TINYINT(1)     NULL COMMENT '是否泵送',
    checked_use_pump                TINYINT(1)     NULL,
    pouring_method_id               BIGINT         NULL COMMENT '浇筑方式字典id',
    checked_pouring_method_id       BIGINT         NULL,
    checked_status                  TINYINT        NOT NULL DEFAULT 0 COMMENT '签收核对 0:未核对 1:已核对',
    carry_times                     INT            NULL COMMENT '车次(任务内第几车)',
    third_carry_times               INT            NULL COMMENT '三方车次(社会车辆/三方平台)',
    tower                           INT            NULL COMMENT '塔楼',
    load_bearing_capacity           DECIMAL(10,2)  NULL COMMENT '核定承载量',
    concrete_shipment               DECIMAL(12,2)  NOT NULL DEFAULT 0 COMMENT '砼发货量',
    concrete_delivery               DECIMAL(12,2)  NOT NULL DEFAULT 0 COMMENT '砼实方量',
    concrete_settlement             DECIMAL(12,2)  NOT NULL DEFAULT 0 COMMENT '砼结算量',
    mortar_shipment                 DECIMAL(12,2)  NOT NULL DEFAULT 0 COMMENT '砂浆发货量',
    mortar_delivery                 DECIMAL(12,2)  NOT NULL DEFAULT 0,
    mortar_settlement               DECIMAL(12,2)  NOT NULL DEFAULT 0,
    task_shipment                   DECIMAL(14,2)  NOT NULL DEFAULT 0 COMMENT '至本车任务累计发货量',
    task_delivery                   DECIMAL(14,2)  NOT NULL DEFAULT 0,
    task_settlement                 DECIMAL(14,2)  NOT NULL DEFAULT 0,
    settlement_amount               DECIMAL(16,2)  NOT NULL DEFAULT 0 COMMENT '结算金额',
    concrete_price                  DECIMAL(12,2)  NOT NULL DEFAULT 0,
    mortar_price                    DECIMAL(12,2)  NOT NULL DEFAULT 0,
    state                           TINYINT        NOT NULL DEFAULT 0 COMMENT '0:供货中 1:已完成(回厂) 2:已作废',
    generate_type                   TINYINT        NULL COMMENT '0:派车 1:剩料转出后 2:转出生成',
    multiple_flag                   TINYINT(1)     NULL COMMENT '一车多单',
    project_name                    VARCHAR(255)   NULL,
    customer_name                   VARCHAR(128)   NULL,
    concrete_strength               VARCHAR(64)    NULL,
    unload_status                   TINYINT        NULL COMMENT '0:未卸料 1:卸料中 2:卸料完成',
    location_status                 TINYINT        NULL COMMENT '0:厂内 1:去程 2:工地 3:返程 4:回厂',
    enter_factory_flag              TINYINT(1)     NULL,
    go_elapsed_time                 INT            NULL,
    go_elapsed_stop_number          INT            NULL,
    go_elapsed_reversal_number      INT            NULL,
    return_elapsed_time             INT            NULL,
    return_elapsed_stop_number      INT            NULL,
    round_trip_mileage              DECIMAL(10,2)  NULL,
    round_haul_distance             DECIMAL(10,2)  NULL,
    alarm_number                    INT            NULL,
    waiting_unloading_elapsed_time  INT            NULL,
    unloading_elapsed_time          INT            NULL,
    leave_factory_time              DATETIME       NULL,
    return_factory_time             DATETIME       NULL,
    arrive_site_time                DATETIME       NULL,
    leave_site_time                 DATETIME       NULL,
    unload_start_time               DATETIME       NULL,
    unload_end_time                 DATETIME       NULL,
    create_data_time                DATETIME       NULL,
    create_data_username            VARCHAR(64)    NULL,
    update_data_time                DATETIME       NULL,
    update_data_username            VARCHAR(64)    NULL,
    PRIMARY KEY (id),
    KEY idx_vd_task (task_id, carry_times),
    KEY idx_vd_vehicle (vehicle_id, state),
    KEY idx_vd_pro (pro_id, state),
    KEY idx_vd_contract (contract_id),
    KEY idx_vd_org_time (org_id, create_data_time)
) ENGINE = InnoDB DEFAULT CHARSET = utf8mb4 COMMENT = '车辆出车单(派车单)';

CREATE TABLE IF NOT EXISTS zw_m_leftover_material (
    id                          BIGINT         NOT NULL COMMENT '剩退料id',
    number                      VARCHAR(64)    NOT NULL COMMENT '剩退料流水号',
    dispatch_id                 BIGINT         NOT NULL COMMENT '出车单id',
    dispatch_number             VARCHAR(64)    NULL COMMENT '出车单号',
    leftover_capacity           DECIMAL(12,2)  NOT NULL DEFAULT 0 COMMENT '剩退方量',
    roll_out_capacity           DECIMAL(12,2)  NULL COMMENT '转出方量',
    left_type                   TINYINT        NOT NULL COMMENT '0:剩料 1:退料',
    deal_type                   TINYINT        NOT NULL COMMENT '0:转出 1:分离 2:损失',
    roll_out_flag               TINYINT        NOT NULL DEFAULT 0 COMMENT '是否转出 0:否 1:是',
    roll_out_way                TINYINT        NULL COMMENT '0:厂内 1:厂外',
    roll_out_task               BIGINT         NULL COMMENT '接收任务id',
    roll_out_third_carry_times  INT            NULL COMMENT '接收任务三方车次',
    status                      TINYINT        NOT NULL DEFAULT 0 COMMENT '0:待审 1:已审',
    leftover_reason_id          BIGINT         NULL COMMENT '剩料原因字典id',
    remark                      VARCHAR(512)   NULL,
    check_result                TINYINT        NULL COMMENT '审核结果 0:成功 2..8:失败原因',
    check_time                  DATETIME       NULL,
    check_username              VARCHAR(64)    NULL,
    flag                        TINYINT        NOT NULL DEFAULT 1 COMMENT '1:有效 0:已删除',
    create_data_time            DATETIME       NULL,
    create_data_username        VARCHAR(64)    NULL,
    update_data_time            DATETIME       NULL,
    update_data_username        VARCHAR(64)    NULL,
    PRIMARY KEY (id),
    KEY idx_lm_dispatch (dispatch_id, flag),
    KEY idx_lm_time (create_data_time)
) ENGINE = InnoDB DEFAULT CHARSET = utf8mb4 COMMENT = '剩退料';

CREATE TABLE IF NOT EXISTS zw_m_vehicle_status (
    id                BIGINT    NOT NULL COMMENT '车辆id',
    dispatch_status   TINYINT   NULL COMMENT '调度状态 0:出车中 1:厂内空闲 2:厂外空闲 3:休息中 4:维修中',
    running_status    TINYINT   NULL COMMENT '运行状态',
    original_status   INT       NULL COMMENT '终端上报的原始状态',
    return_time       DATETIME  NULL COMMENT '回厂时间',
    traffic_count     INT       NOT NULL DEFAULT 0 COMMENT '当日车次',
    traffic_date      DATE      NULL COMMENT '车次累计日期',
    PRIMARY KEY (id)
) ENGINE = InnoDB DEFAULT CHARSET = utf8mb4 COMMENT = '车辆调度/运行状态';

-- Part of s5: docking (access accounts, third-party platforms and their interface settings, location push
-- frequency), alarms (settings, types, task reminders) and the features dictionary.

CREATE TABLE IF NOT EXISTS zw_m_access_management (
    id                   BIGINT        NOT NULL COMMENT '接入id',
    unique_number        INT           NOT NULL AUTO_INCREMENT COMMENT '唯一编号(自增), 拼进第三方的任务/合同编号',
    name                 VARCHAR(64)   NOT NULL COMMENT '对接名称',
    organization_id      BIGINT        NOT NULL COMMENT '关联组织id',
    user_id              BIGINT        NOT NULL COMMENT '接入用户id(用户服务里的用户)',
    role_id              BIGINT        NULL COMMENT '接入用户的角色id',
    username             VARCHAR(64)   NOT NULL COMMENT '用户名',
    access_ip            VARCHAR(255)  NULL COMMENT '接入ip',
    number               INT           NULL COMMENT '可调用接口数',
    state                TINYINT(1)    NOT NULL DEFAULT 1 COMMENT '1:启用 0:停用',
    remark               VARCHAR(255)  NULL,
    flag                 TINYINT(1)    NOT NULL DEFAULT 1 COMMENT '1:有效 0:已删除',
    create_data_time     DATETIME      NULL,
    create_data_username VARCHAR(64)   NULL,
    update_data_time     DATETIME      NULL,
    update_data_username VARCHAR(64)   NULL,
    PRIMARY KEY (id),
    UNIQUE KEY uk_access_unique_number (unique_number),
    KEY idx_access_user (user_id),
    KEY idx_access_org (organization_id, flag)
) ENGINE = InnoDB DEFAULT CHARSET = utf8mb4 COMMENT = '接入管理';

CREATE TABLE IF NOT EXISTS zw_m_third_party_management (
    id                   BIGINT        NOT NULL COMMENT '第三方id',
    name                 VARCHAR(64)   NOT NULL COMMENT '对接名称',
    organization_id      BIGINT        NOT NULL COMMENT '关联组织id',
    url                  VARCHAR(255)  NOT NULL COMMENT '第三方接收地址',
    username             VARCHAR(64)   NULL COMMENT '第三方分配的用户名',
    password             VARCHAR(255)  NULL COMMENT '第三方分配的密码/密钥',
    code                 VARCHAR(64)   NULL COMMENT '第三方分配的编码',
    number               INT           NULL COMMENT '授权接口数',
    state                TINYINT(1)    NOT NULL DEFAULT 1 COMMENT '1:启用 0:停用',
    remark               VARCHAR(255)  NULL,
    flag                 TINYINT(1)    NOT NULL DEFAULT 1 COMMENT '1:有效 0:已删除',
    create_data_time     DATETIME      NULL,
    create_data_username VARCHAR(64)   NULL,
    update_data_time     DATETIME      NULL,
    update_data_username VARCHAR(64)   NULL,
    PRIMARY KEY (id),
    KEY idx_third_party_org (organization_id, flag)
) ENGINE = InnoDB DEFAULT CHARSET = utf8mb4 COMMENT = '第三方平台管理';

CREATE TABLE IF NOT EXISTS zw_m_third_party_interface_setting (
    third_party_id       BIGINT        NOT NULL COMMENT '第三方id',
    interface_code       VARCHAR(16)   NOT NULL COMMENT '推送接口编码, 如 A000',
    PRIMARY KEY (third_party_id, interface_code),
    KEY idx_third_party_interface_code (interface_code)
) ENGINE = InnoDB DEFAULT CHARSET = utf8mb4 COMMENT = '第三方平台授权推送接口';

CREATE TABLE IF NOT EXISTS zw_m_vehicle_location_frequency_setting (
    monitor_id           BIGINT        NOT NULL COMMENT '车辆id',
    times                INT           NOT NULL COMMENT '位置推送频率',
    update_data_time     DATETIME      NULL,
    PRIMARY KEY (monitor_id)
) ENGINE = InnoDB DEFAULT CHARSET = utf8mb4 COMMENT = '车辆位置推送频率';

CREATE TABLE IF NOT EXISTS zw_m_alarm_type (
    id                   BIGINT        NOT NULL COMMENT '报警类型id, 与报警类型码相同',
    pos                  INT           NOT NULL COMMENT '报警类型码(报警位)',
    name                 VARCHAR(64)   NOT NULL COMMENT '报警类型名称',
    PRIMARY KEY (id),
    UNIQUE KEY uk_alarm_type_pos (pos)
) ENGINE = InnoDB DEFAULT CHARSET = utf8mb4 COMMENT = '报警类型';

INSERT IGNORE INTO zw_m_alarm_type (id, pos, name) VALUES
    (14000, 14000, '运输超时'),
    (14001, 14001, '卸料超时'),
    (14002, 14002, '停止超时'),
    (14003, 14003, '异常卸料'),
    (14004, 14004, '开盘时间'),
    (14005, 14005, '结束提醒'),
    (14006, 14006, '派车间隔'),
    (14007, 14007, '计划车次'),
    (14008, 14008, '累计方量'),
    (14009, 14009, '供应尾数'),
    (14010, 14010, '无单出厂'),
    (14011, 14011, '最后发货日期提醒'),
    (14012, 14012, '预计方量提醒'),
    (14013, 14013, '预计金额提醒'),
    (14014, 14014, '工地断料'),
    (91002, 91002, '超速报警');

CREATE TABLE IF NOT EXISTS zw_m_alarm_setting (
    id                   BIGINT        NOT NULL,
    relation_type        TINYINT       NOT NULL COMMENT '0:任务 1:车辆 2:其他(LED等)',
    relation_id          BIGINT        NOT NULL COMMENT '关联对象id',
    alarm_type_id        BIGINT        NOT NULL COMMENT '报警类型id (LED设置为0)',
    parameter_value      TEXT          NULL COMMENT '参数',
    enabled              TINYINT       NOT NULL DEFAULT 0 COMMENT '0:停用 1:启用 2:启用并设置结束任务',
    create_data_time     DATETIME      NULL,
    create_data_user_id  BIGINT        NULL,
    PRIMARY KEY (id),
    KEY idx_alarm_setting_relation (relation_id, relation_type, alarm_type_id)
) ENGINE = InnoDB DEFAULT CHARSET = utf8mb4 COMMENT = '报警设置';

CREATE TABLE IF NOT EXISTS zw_m_task_remind (
    id                   BIGINT        NOT NULL,
    task_id              BIGINT        NOT NULL,
    alarm_type           INT           NOT NULL COMMENT '提醒类型(报警类型码)',
    remind_time          DATETIME      NOT NULL,
    remind_content       VARCHAR(512)  NULL,
    PRIMARY KEY (id),
    KEY idx_task_remind_task_time (task_id, remind_time)
) ENGINE = InnoDB DEFAULT CHARSET = utf8mb4 COMMENT = '任务提醒';

-- Same definition as the copy in s2's part (which joins it); this part owns it.
CREATE TABLE IF NOT EXISTS zw_m_features_dictionary (
    id                   BIGINT         NOT NULL COMMENT '特性id',
    features             VARCHAR(64)    NULL COMMENT '特性代码',
    org_id               BIGINT         NULL COMMENT '所属企业',
    features_type        TINYINT        NULL COMMENT '1:抗折 2:抗冻 3:抗渗 4:特殊项目 5:特殊材料',
    information_markup   TINYINT(1)     NOT NULL DEFAULT 0 COMMENT '信息加价',
    formula_mode         TINYINT(1)     NOT NULL DEFAULT 0 COMMENT '1:强度相关 0:强度无关',
    features_name        VARCHAR(128)   NOT NULL COMMENT '特性名称',
    features_markup      DECIMAL(16, 2) NULL COMMENT '特性加价',
    remark               VARCHAR(512)   NULL,
    enabled              TINYINT(1)     NOT NULL DEFAULT 1,
    create_data_time     DATETIME       NULL,
    create_data_username VARCHAR(64)    NULL,
    update_data_time     DATETIME       NULL,
    update_data_username VARCHAR(64)    NULL,
    PRIMARY KEY (id),
    KEY idx_features_dictionary_org (org_id)
) ENGINE = InnoDB DEFAULT CHARSET = utf8mb4 COMMENT = '特性字典';

