package com.zw.commercial.concrete.service.docking;

import com.github.pagehelper.Page;
import com.zw.commercial.concrete.dto.docking.AccessManagementReq;
import com.zw.commercial.concrete.dto.docking.AccessManagementResp;
import com.zw.commercial.concrete.dto.docking.DockingPageQuery;
import com.zw.common.dto.resp.ResultNumResp;

import java.util.Set;

/**
 * Manages docking access entries. checkName takes the id of the entry being edited, or null when
 * adding a new one. batchDelete reports the requested id count as total.
 */
public interface AccessManagementService {

    /**
     * 分页查询接入用户
     *
     * @param query 分页实体
     * @return 分页数据
     */
    Page<AccessManagementResp> getPage(DockingPageQuery query);

    /**
     * 新增接入管理
     *
     * @param dto 新增实体
     * @return 结果 true 表示成功, false 表示失败
     */
    Boolean addAccess(AccessManagementReq dto);

    /**
     * 修改接入管理
     *
     * @param dto 修改实体
     * @param id  id
     * @return 结果 true 表示成功, false 表示失败
     */
    Boolean updateAccess(AccessManagementReq dto, Long id);

    /**
     * 详情
     *
     * @param id id
     * @return 详情
     */
    AccessManagementResp detail(Long id);

    /**
     * 删除接入
     *
     * @param id id
     * @return 结果 true 表示成功, false 表示失败
     */
    Boolean deleteAccess(Long id);

    /**
     * 批量删除
     *
     * @param ids id集
     * @return 结果 total 表示集合大小, count 表示删除成功的条数
     */
    ResultNumResp batchDelete(Set<Long> ids);

    /**
     * 重名检验
     *
     * @param orgId 企业
     * @param id    id
     * @param name  名称
     * @return 结果 true 表示名称已存在, false 表示不存在
     */
    Boolean checkName(Long orgId, Long id, String name);

}
