-- Stand-in of the kd.bos platform database: one table per entity, named as the entity; a column is a
-- field, its COMMENT the display name, a REFERENCES column a basedata field. A few sample rows each.
CREATE TABLE bd_customergroup (id BIGINT PRIMARY KEY, number VARCHAR(50) COMMENT '编码', name VARCHAR(100) COMMENT '名称');
INSERT INTO bd_customergroup VALUES (101, 'KHFZ01', '华北客户'), (102, 'KHFZ02', '华东客户');

CREATE TABLE bd_customer (id BIGINT PRIMARY KEY, number VARCHAR(50) COMMENT '编码', name VARCHAR(100) COMMENT '名称',
  "GROUP" BIGINT COMMENT '客户分组' REFERENCES bd_customergroup(id));
INSERT INTO bd_customer VALUES (201, 'KH0001', '北京华信科技有限公司', 101), (202, 'KH0002', '上海东方贸易有限公司', 102),
  (203, 'KH0003', '广州南方电子有限公司', 102);

CREATE TABLE bd_measureunits (id BIGINT PRIMARY KEY, number VARCHAR(50) COMMENT '编码', name VARCHAR(100) COMMENT '名称');
INSERT INTO bd_measureunits VALUES (301, 'pcs', '个'), (302, 'kg', '千克'), (303, 'box', '箱');

CREATE TABLE bd_material (id BIGINT PRIMARY KEY, number VARCHAR(50) COMMENT '编码', name VARCHAR(100) COMMENT '名称',
  modelnum VARCHAR(100) COMMENT '规格型号', baseunit BIGINT COMMENT '基本单位' REFERENCES bd_measureunits(id));
INSERT INTO bd_material VALUES (401, 'WL0001', '不锈钢螺丝', 'M6*20', 301), (402, 'WL0002', '工业润滑油', '5L装', 302),
  (403, 'WL0003', '打印纸', 'A4 70克', 303);

CREATE TABLE bd_materialsalinfo (id BIGINT PRIMARY KEY, material BIGINT COMMENT '物料' REFERENCES bd_material(id),
  salesunit BIGINT COMMENT '销售单位' REFERENCES bd_measureunits(id));
INSERT INTO bd_materialsalinfo VALUES (501, 401, 303), (502, 402, 302), (503, 403, 303);

CREATE TABLE bd_materialinventoryinfo (id BIGINT PRIMARY KEY, material BIGINT COMMENT '物料' REFERENCES bd_material(id),
  inventoryunit BIGINT COMMENT '库存单位' REFERENCES bd_measureunits(id));
INSERT INTO bd_materialinventoryinfo VALUES (601, 401, 301), (602, 402, 302), (603, 403, 303);

CREATE TABLE bos_org (id BIGINT PRIMARY KEY, number VARCHAR(50) COMMENT '编码', name VARCHAR(100) COMMENT '名称',
  fisinventory BOOLEAN COMMENT '库存职能');
INSERT INTO bos_org VALUES (701, 'ORG01', '华信集团总部', FALSE), (702, 'ORG02', '华信北京工厂', TRUE),
  (703, 'ORG03', '华信上海仓储中心', TRUE);

CREATE TABLE bd_warehouse (id BIGINT PRIMARY KEY, number VARCHAR(50) COMMENT '编码', name VARCHAR(100) COMMENT '名称');
INSERT INTO bd_warehouse VALUES (801, 'CK01', '原材料仓库'), (802, 'CK02', '成品仓库');

CREATE TABLE bd_location (id BIGINT PRIMARY KEY, number VARCHAR(50) COMMENT '编码', name VARCHAR(100) COMMENT '名称',
  warehouse BIGINT COMMENT '仓库' REFERENCES bd_warehouse(id));
INSERT INTO bd_location VALUES (901, 'CW01', '一号货架', 801), (902, 'CW02', '二号货架', 802);

CREATE TABLE bd_project (id BIGINT PRIMARY KEY, number VARCHAR(50) COMMENT '编码', name VARCHAR(100) COMMENT '名称');
INSERT INTO bd_project VALUES (1001, 'XM01', '新厂房建设项目'), (1002, 'XM02', '信息化改造项目');

CREATE TABLE bd_wbs (id BIGINT PRIMARY KEY, number VARCHAR(50) COMMENT '编码', name VARCHAR(100) COMMENT '名称',
  project BIGINT COMMENT '项目' REFERENCES bd_project(id));
INSERT INTO bd_wbs VALUES (1101, 'WBS01', '地基施工', 1001), (1102, 'WBS02', '系统上线', 1002);

CREATE TABLE bd_flexauxprop (id BIGINT PRIMARY KEY, number VARCHAR(50) COMMENT '编码', name VARCHAR(100) COMMENT '名称');
INSERT INTO bd_flexauxprop VALUES (1201, 'FZ01', '红色 大号'), (1202, 'FZ02', '蓝色 小号');

CREATE TABLE bd_supplier (id BIGINT PRIMARY KEY, number VARCHAR(50) COMMENT '编码', name VARCHAR(100) COMMENT '名称');
INSERT INTO bd_supplier VALUES (1301, 'GYS01', '深圳精密五金厂'), (1302, 'GYS02', '天津化工原料公司');

CREATE TABLE bd_invstatus (id BIGINT PRIMARY KEY, number VARCHAR(50) COMMENT '编码', name VARCHAR(100) COMMENT '名称');
INSERT INTO bd_invstatus VALUES (1401, 'KCZT01', '可用'), (1402, 'KCZT02', '冻结');

CREATE TABLE bd_invtype (id BIGINT PRIMARY KEY, number VARCHAR(50) COMMENT '编码', name VARCHAR(100) COMMENT '名称');
INSERT INTO bd_invtype VALUES (1501, 'KCLX01', '普通库存'), (1502, 'KCLX02', '寄售库存');

CREATE TABLE bd_configuredcode (id BIGINT PRIMARY KEY, number VARCHAR(50) COMMENT '编码', name VARCHAR(100) COMMENT '名称');
INSERT INTO bd_configuredcode VALUES (1601, 'PZH01', '标准配置'), (1602, 'PZH02', '高配版本');

CREATE TABLE bd_tracknumber (id BIGINT PRIMARY KEY, number VARCHAR(50) COMMENT '编码', name VARCHAR(100) COMMENT '名称');
INSERT INTO bd_tracknumber VALUES (1701, 'GZH01', '订单跟踪一号'), (1702, 'GZH02', '订单跟踪二号');

CREATE TABLE bd_customermaterial (id BIGINT PRIMARY KEY, customer BIGINT COMMENT '客户' REFERENCES bd_customer(id),
  cusmatnumber VARCHAR(50) COMMENT '客户物料编码', cusmatname VARCHAR(100) COMMENT '客户物料名称',
  cusmatmodel VARCHAR(100) COMMENT '客户物料规格型号', material BIGINT COMMENT '物料' REFERENCES bd_material(id),
  salesunit BIGINT COMMENT '销售单位' REFERENCES bd_measureunits(id));
INSERT INTO bd_customermaterial VALUES (1801, 201, 'C-001', '螺丝钉', '6mm', 401, 303),
  (1802, 201, 'C-002', '润滑油', '五升', 402, 302), (1803, 202, 'C-003', 'A4纸', '70g', 403, 303);
