/*
 * MyBatis mapper for ThirdPartyManagementDo records and the interface codes attached to each one.
 * Besides paged, id-based and state-filtered reads and the insert, update and delete writes, it
 * keeps a separate set of code entries per record. addThirdPartySetting writes codes for one id,
 * getInterfaceCodes reads them back for one id, and deleteSetting removes them for a collection of
 * ids.
 */
package com.zw.commercial.concrete.mapper.docking;

import com.zw.commercial.concrete.domain.ThirdPartyInterfaceSettingDo;
import com.zw.commercial.concrete.domain.docking.ThirdPartyManagementDo;
import com.zw.commercial.concrete.dto.docking.DockingPageQuery;

import java.util.Collection;
import java.util.List;
import java.util.Set;

import org.apache.ibatis.annotations.Param;

public interface ThirdPartyManagementDao {

    List<ThirdPartyManagementDo> getPage(@Param("orgIds") Set<Long> orgIds, @Param("query") DockingPageQuery query);

    List<ThirdPartyManagementDo> getByIdsAndState(@Param("ids") Collection<Long> ids, @Param("state") Integer state);

    ThirdPartyManagementDo get(Long id);

    boolean addThirdParty(ThirdPartyManagementDo thirdPartyManagementDo);

    boolean addThirdPartySetting(@Param("id") Long id, @Param("ids") Collection<String> code);

    boolean update(ThirdPartyManagementDo thirdPartyManagementDo);

    boolean deleteSetting(@Param("ids") Collection<Long> ids);

    Set<String> getInterfaceCodes(Long id);

    boolean delete(@Param("ids") Collection<Long> ids);

    Long findByName(@Param("name") String accessName, @Param("id") Long id, @Param("orgId") Long orgId);

    /**
     * Turns a collection of code strings, the same kind getInterfaceCodes returns, into
     * ThirdPartyInterfaceSettingDo rows.
     */
    List<ThirdPartyInterfaceSettingDo> findInterfaceSettingByCodes(@Param("codes") Collection<String> codes);

    List<ThirdPartyManagementDo> findByIds(@Param("ids") Collection<Long> ids);
}
