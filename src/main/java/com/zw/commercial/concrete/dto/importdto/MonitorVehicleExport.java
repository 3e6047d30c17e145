package com.zw.commercial.concrete.dto.importdto;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 车辆导出行：与车辆导入模板同列（导出的表可再导入），id 为车辆id，关联厂区由本服务填入
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class MonitorVehicleExport extends InformationConfigurationImportVehicle {
}
