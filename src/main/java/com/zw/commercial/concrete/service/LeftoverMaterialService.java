/*
 * Service contract for leftover material records: insert returning the new id, batch delete,
 * update by id, stamp and detail reads, and paged listing. It also has a batch check that returns
 * a LeftoverMaterialCheckResp and a dropdown search over a collection of ids. update takes the id
 * as a separate argument from the request body.
 */
package com.zw.commercial.concrete.service;

import com.github.pagehelper.Page;
import com.zw.commercial.concrete.dto.CommonDropdownResp;
import com.zw.commercial.concrete.dto.LeftoverMaterialDto;
import com.zw.commercial.concrete.dto.req.LeftoverMaterialPageReq;
import com.zw.commercial.concrete.dto.req.LeftoverMaterialReq;
import com.zw.commercial.concrete.dto.resp.LeftoverMaterialCheckResp;
import com.zw.commercial.concrete.dto.resp.LeftoverMaterialStampResp;

import java.util.Collection;
import java.util.List;

public interface LeftoverMaterialService {

    Long insert(LeftoverMaterialReq leftoverMaterialReq);

    int deleteByBatch(Collection<Long> ids);

    boolean update(LeftoverMaterialReq leftoverMaterialReq, Long id);

    LeftoverMaterialStampResp getStampInfoById(Long id);

    LeftoverMaterialDto getDetailById(Long id);

    Page<LeftoverMaterialDto> list(LeftoverMaterialPageReq leftoverMaterialPageReq);

    LeftoverMaterialCheckResp updateCheckByBatch(Collection<Long> ids);

    List<CommonDropdownResp> searchWithLeftover(Collection<Long> ids);
}
