/*
 * MyBatis mapper interface for AccessManagementDo records: a paged listing scoped by a set of
 * organization ids, single and batch lookups, insert, update, batch delete, a name lookup and a
 * role link. Arguments marked with @Param are reached in the mapped SQL by the key given, so
 * renaming a key means changing the matching statement.
 */
package com.zw.commercial.concrete.mapper.docking;

import com.zw.commercial.concrete.domain.docking.AccessManagementDo;
import com.zw.commercial.concrete.dto.docking.DockingPageQuery;

import java.util.Collection;
import java.util.List;
import java.util.Set;

import org.apache.ibatis.annotations.Param;

public interface AccessManagementDao {

    List<AccessManagementDo> getPage(@Param("orgIds") Set<Long> orgIds, @Param("query") DockingPageQuery query);

    AccessManagementDo get(Long id);

    boolean addAccess(AccessManagementDo accessManagementDo);

    boolean addAccessRoleId(@Param("id") Long id, @Param("roleId") Long roleId);

    boolean update(AccessManagementDo accessManagementDo);

    boolean delete(@Param("ids") Collection<Long> ids);

    Long findByName(@Param("name") String accessName, @Param("id") Long id, @Param("orgId") Long orgId);

    Set<Long> getUserIds(@Param("ids") Set<Long> ids);

    Integer getUniqueNumberByUserId(Long accessId);

    List<AccessManagementDo> findByIds(@Param("ids") Set<Long> ids);
}
