/*
 * Declares MyBatis-bound access to rows linking tasks to features: deleting a task's rows, batch
 * inserting rows, and listing rows, feature details or feature names for one task or several.
 */
package com.zw.commercial.concrete.mapper.core;

import com.zw.commercial.concrete.domain.TaskFeatureDo;
import com.zw.commercial.concrete.dto.FeaturesDetailDto;
import com.zw.commercial.concrete.dto.TaskIdFeatureNameDTO;

import java.util.Collection;
import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * 任务特征关联表(TaskFeature)表数据库访问层
 *
 */
public interface TaskFeatureDao {
    boolean deleteByTaskId(Long taskId);

    boolean insertBatch(List<TaskFeatureDo> taskFeatureDos);

    List<TaskFeatureDo> listByTaskId(Long taskId);

    List<FeaturesDetailDto> listTaskFeatureByTaskId(Long taskId);

    /**
     * The ids are bound explicitly as list, whereas listNameByTaskIdIn relies on MyBatis's default
     * names.
     */
    List<TaskFeatureDo> getByTaskIds(@Param("list") Collection<Long> taskIds);

    List<TaskIdFeatureNameDTO> listNameByTaskIdIn(Collection<Long> taskIds);

}
