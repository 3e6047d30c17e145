package com.zw.commercial.concrete.mapper.core;

import com.zw.commercial.concrete.domain.RegulateUnitPriceDo;
import com.zw.commercial.concrete.domain.UnitPriceAdjustmentDo;
import com.zw.commercial.concrete.dto.UnitPriceAdjustmentDto;
import com.zw.commercial.concrete.dto.req.UnitPriceAdjustmentPageReq;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.Collection;
import java.util.List;
import java.util.Set;

import org.apache.ibatis.annotations.Param;

/**
 * 物料单价调整(UnitPriceAdjustment)表数据库访问层
 *
 */
public interface UnitPriceAdjustmentDao {
    /**
     * 新增一个单价
     */
    boolean insert(UnitPriceAdjustmentDo adjustmentDo);

    /**
     * 更新一个单价
     */
    boolean update(UnitPriceAdjustmentDo adjustmentDo);

    /**
     * 单个删除单价调整
     *
     * @param id       delID
     * @param userName 操作人
     * @return true：成功 false:失败
     */
    boolean delete(@Param("id") Long id, @Param("userName") String userName);

    /**
     * 批量删除单价调整
     *
     * @param ids      delIds
     * @param userName 操作人
     * @return 删除成功的个数
     */
    int deleteBatch(@Param("ids") Collection<Long> ids, @Param("userName") String userName);

    UnitPriceAdjustmentDo getById(Long id);

    /**
     * 审核
     *
     * @param adjustmentDo 单价调整
     * @return true：成功 false：失败
     */
    boolean updateAuditById(UnitPriceAdjustmentDo adjustmentDo);

    /**
     * 批量审核
     *
     * @param ids       ids
     * @param userName  当前操作人
     * @param auditTime 当前时间
     * @return 成功的个数
     */
    int updateAuditByBatch(@Param("ids") Collection<Long> ids, @Param("userName") String userName,
                           @Param("auditTime") LocalDateTime auditTime);

    /**
     * 单价调整的具体物料单价
     *
     * @param adjustId 调整ID
     * @return 返回RegulateUnitPriceDo实体
     */
    List<RegulateUnitPriceDo> getUnitPriceByAdjustId(Long adjustId);

    /**
     * 批量查询单价调整
     *
     * @param adjustIds 单价调整的id集合
     * @return 返回查询的单价调整列表
     */
    List<UnitPriceAdjustmentDo> listByIds(@Param("ids") Collection<Long> adjustIds, @Param("flag") int flag);


    /**
     * 单价调整的单价
     *
     * @param list 组装好的调整单价
     * @return true:成功  false：失败
     */
    boolean batchAddUnitPriceInfos(@Param("prices") List<RegulateUnitPriceDo> list);

    /**
     * 根据单价调整ID删除单价中的信息信息
     *
     * @param adjustId 单价调整ID
     * @return true:成功  false：失败
     */
    boolean deleteUnitPriceInfosByAid(Long adjustId);

    /**
     * 根据合同ID查找每个调整日期
     */
    List<LocalDate> getAdjustDateByCid(@Param("contractId") Long contractId, @Param("id")Long id);

    /**
     * 单价调整分页
     *
     * @param pageReq 分页实体
     * @return dto
     */
    List<UnitPriceAdjustmentDto> listAdjustPage(UnitPriceAdjustmentPageReq pageReq);

    /**
     * 查询某个日期之前的单价调整
     *
     * @param contractId 合同Id
     * @param dateUntil  最大时间
     * @return 返回批量需要的数据
     */
    List<UnitPriceAdjustmentDo> listCensoredByContractId(@Param("contractId") Long contractId, @Param("dateUntil") LocalDate dateUntil);

    /**
     * 单价调整详情
     *
     * @param adjustIds 单价调整ID
     * @return dto
     */
    List<RegulateUnitPriceDo> listDetailByIds(@Param("adjustIds") Collection<Long> adjustIds, @Param("strengthId") Long strengthId, @Param("featureIds") Set<Long> featureIds);
}
