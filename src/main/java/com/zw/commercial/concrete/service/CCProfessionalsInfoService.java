/*
 * Single-method service that updates the record with the given id from a ProfessionalsReq and
 * reports the outcome as a boolean.
 */
package com.zw.commercial.concrete.service;

import com.zw.monitoring.object.dto.professional.ProfessionalsReq;

public interface CCProfessionalsInfoService {
    boolean update(ProfessionalsReq req, Long id);

}
