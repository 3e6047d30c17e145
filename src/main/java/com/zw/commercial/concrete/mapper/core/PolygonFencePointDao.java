/*
 * Declares MyBatis-bound create, read, update and delete operations on polygon fence points, read
 * singly by id or in bulk by one or several fence ids. The batch insert and delete return true
 * when any row is affected.
 */
package com.zw.commercial.concrete.mapper.core;

import com.zw.commercial.concrete.domain.PolygonFencePointDo;

import java.util.Collection;
import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * 多边形坐标点(PolygonFencePoint)表数据库访问层
 *
 */
public interface PolygonFencePointDao {
    boolean insert(PolygonFencePointDo polygonFencePointDo);

    boolean insertBatch(@Param("list") Collection<PolygonFencePointDo> fencePointDos);

    boolean delete(Long id);

    boolean deleteBatch(@Param("ids") Collection<Long> ids);

    boolean update(PolygonFencePointDo polygonFencePointDo);

    PolygonFencePointDo getById(Long id);

    List<PolygonFencePointDo> getByFenceId(Long fenceId);

    List<PolygonFencePointDo> getByFenceIds(@Param("fenceIds") Collection<Long> fenceIds);
}
