package com.zw.commercial.concrete.mapper.core;

import com.zw.commercial.concrete.domain.LeftoverMaterialDo;
import com.zw.commercial.concrete.dto.CommonDropdownResp;
import com.zw.commercial.concrete.dto.LeftoverForCheckDTO;
import com.zw.commercial.concrete.dto.LeftoverMaterialDto;
import com.zw.commercial.concrete.dto.req.LeftoverMaterialPageReq;
import com.zw.commercial.concrete.dto.resp.LeftoverMaterialStampResp;

import java.util.Collection;
import java.util.List;
import java.util.Optional;

import org.apache.ibatis.annotations.Param;

/**
 * 剩余物料(LeftoverMaterial)表数据库访问层
 *
 */
public interface LeftoverMaterialDao {
    /**
     * 新增一个
     */
    boolean insert(LeftoverMaterialDo leftoverMaterialDo);

    /**
     * 批量删除
     *
     * @param ids      LeftoverMaterialDo的id集合
     * @param userName 当前登入的用户名
     * @return 返回批量删除成功的条数
     */
    int deleteByBatch(@Param("ids") Collection<Long> ids, @Param("userName") String userName);

    /**
     * 编辑一个
     */
    boolean update(LeftoverMaterialDo leftoverMaterialDo);

    /**
     * 批量编辑审核状态
     *
     * @param userName            当前登入的用户名
     * @param flag                审核结果
     * @param leftoverMaterialDos LeftoverMaterialDo数组
     * @return 是否更新成功
     */
    boolean updateCheckResultByBatch(@Param("userName") String userName, @Param("checkResult") Integer flag,
                                     @Param("list") List<LeftoverMaterialDo> leftoverMaterialDos);

    /**
     * 获取盖章消息中的剩余物料消息信息
     *
     * @param id 剩余物料表id
     * @return 返回并封装运送单信息传给前端展示
     */
    LeftoverMaterialStampResp getStampInfo(Long id);

    /**
     * 获取剩余物料列表
     *
     * @param ids LeftoverMaterialDo的ids集合
     * @return 返回剩余物料集合
     */
    List<LeftoverMaterialDo> getByIdIn(Collection<Long> ids);

    /**
     * 根据ID获取剩余物料
     *
     * @param id leftoverMaterial的ID
     * @return 返回剩余物料
     */
    LeftoverMaterialDo getById(Long id);

    /**
     * @param id leftoverMaterial的ID
     * @return 返回剩余物料信息
     */
    LeftoverMaterialDto getDetailById(Long id);

    /**
     * 根据剩余物料的Ids获取剩余物料的状态和用户名
     *
     * @param ids Ids集合
     * @return 返回剩余物料的状态和用户
     */
    List<LeftoverForCheckDTO> getCheckInfoByIdIn(Collection<Long> ids);

    /**
     * 根据派车单ID获取剩余物料
     *
     * @param dispatchId 派车单ID
     * @return 返回一条剩余物料实体
     */
    Optional<LeftoverMaterialDo> getByDispatchId(Long dispatchId);

    /**
     * 批量查询派车单的剩余物料
     *
     * @param dispatchIds 派车单Id集合
     * @return 返回剩余物料的实体集合
     */
    List<LeftoverMaterialDo> getByDispatchIds(@Param("dispatchIds") Collection<Long> dispatchIds, @Param("status") Integer status);

    /**
     * 剩余物料的分页查询
     *
     * @param leftoverMaterialPageReq 查询条件
     * @param orgIds                  用户的部门ids
     * @return 返回一页剩余物料的实体集合
     */
    List<LeftoverMaterialDto> page(@Param("pageReq") LeftoverMaterialPageReq leftoverMaterialPageReq,
                                   @Param("orgIds") Collection<Long> orgIds);

    /**
     * 根据派车单id集合查询派车的信息
     *
     * @param dispatchIds 派车单的Id集合
     * @return 派车单的实体集合
     */
    List<CommonDropdownResp> searchWithLeftover(@Param("dispatchIds") Collection<Long> dispatchIds);

    /**
     * 根据派车单的ID查询一条剩余物料信息
     *
     * @param allDispatchIds 派车单的Id集合
     * @return 一条剩余物料实体
     */
    Optional<LeftoverMaterialDo> findTopByDispatchIdIn(Collection<Long> allDispatchIds);
}
