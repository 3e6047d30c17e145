package com.zw.commercial.concrete.service.docking;

import com.github.pagehelper.Page;
import com.zw.commercial.concrete.dto.docking.DockingPageQuery;
import com.zw.commercial.concrete.dto.docking.ThirdPartyManagementDto;
import com.zw.common.dto.resp.ResultNumResp;

import java.util.Set;

/**
 * Manages third-party docking records. checkName is scoped to one organization and also takes the
 * id of the record being edited. batchDelete reports the requested id count as total and the
 * removed count separately.
 */
public interface ThirdPartyManagementService {

    /**
     * 分页搜索
     *
     * @param query 分页实体
     * @return 分页数据
     */
    Page<ThirdPartyManagementDto> getPage(DockingPageQuery query);

    /**
     * 新增
     *
     * @param dto 新增实体
     * @return 结果 true 表示成功, false表示失败
     */
    Boolean addThirdParty(ThirdPartyManagementDto dto);

    /**
     * 修改
     *
     * @param dto 修改实体
     * @param id  id
     * @return 结果 true 表示成功, false表示失败
     */
    Boolean updateThirdParty(ThirdPartyManagementDto dto, Long id);

    /**
     * 详情
     *
     * @param id id
     * @return 详情
     */
    ThirdPartyManagementDto detail(Long id);

    /**
     * 删除
     *
     * @param id id
     * @return 结果 true 表示成功, false表示失败
     */
    Boolean deleteThirdParty(Long id);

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
     * @return 结果 true 表示成功, false表示失败
     */
    Boolean checkName(Long orgId, Long id, String name);
}
