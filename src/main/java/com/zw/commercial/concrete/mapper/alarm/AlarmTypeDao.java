package com.zw.commercial.concrete.mapper.alarm;

import com.zw.alarm.domain.AlarmTypeDo;

import java.util.List;

/**
 * 报警类型表Dao
 */
public interface AlarmTypeDao {
    /**
     * 根据报警类型表的识别码查询数据
     * @param id 报警类型表的识别码
     * @return 报警类型表数据
     */
    AlarmTypeDo getById(Long id);

    /**
     * 查询全部报警类型数据
     * @return 报警类型数据的集合
     */
    List<AlarmTypeDo> getAllAlarmType();
}
