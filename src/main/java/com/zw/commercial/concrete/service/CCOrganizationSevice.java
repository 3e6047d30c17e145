/*
 * Service contract for deletion by id: a canDelete check and a single delete, both wrapped in
 * ResultEntity, plus deleteMore, which reports the outcome for a set of ids as a map of string
 * keys to counts.
 */
package com.zw.commercial.concrete.service;

import com.zw.common.dto.ResultEntity;

import java.util.Map;
import java.util.Set;

public interface CCOrganizationSevice {

    ResultEntity<Boolean> canDelete(Long id);

    Map<String, Integer> deleteMore(Set<Long> ids);

    ResultEntity<Boolean> delete(Long id);
}
