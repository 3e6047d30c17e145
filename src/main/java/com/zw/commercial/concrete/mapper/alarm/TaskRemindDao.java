package com.zw.commercial.concrete.mapper.alarm;

import com.zw.alarm.domain.TaskRemindDo;
import com.zw.alarm.dto.req.RemindInfoPageReq;

import java.util.List;

/**
 * 任务提醒表Dao
 */
public interface TaskRemindDao {
    /**
     * 新增任务提醒数据
     * @param taskRemindDo 需要新增数据的参数
     * @return 新增是否成功的状态
     */
    boolean insert(TaskRemindDo taskRemindDo);

    /**
     * 批量新增任务提醒数据
     * @param taskRemindDos 需要新增数据的参数
     * @return 新增是否成功的状态
     */
    boolean insertByBatch(List<TaskRemindDo> taskRemindDos);

    /**
     * 根据ID删除任务提醒数据
     * @param id 需要删除数据的识别码
     * @return 删除是否成功的状态
     */
    boolean delete(Long id);

    /**
     * 修改任务提醒数据
     * @param taskRemindDo 修改的数据参数
     * @return 修改的状态
     */
    boolean update(TaskRemindDo taskRemindDo);

    /**
     * 根据任务提醒数据的识别码查询数据
     * @param id 任务提醒数据的识别码
     * @return 任务提醒数据
     */
    TaskRemindDo getById(Long id);

    /**
     * 分页查询根据条件查询任务提醒表数据
     * @param remindInfoPageReq 查询条件
     * @return 任务提醒表数据
     */
    List<TaskRemindDo> getTaskRemindListPage(RemindInfoPageReq remindInfoPageReq);
}
