/*
 * Declares the requests the third-party layer accepts: dispatching start, end and save, shipment
 * and site changes, leftover entries, contract updates, and a query for the latest GPS data.
 */
package com.zw.third.service;

import com.zw.third.dto.req.ThirdAddDispatchingReq;
import com.zw.third.dto.req.ThirdAddLeftoverReq;
import com.zw.third.dto.req.ThirdChangeShipmentReq;
import com.zw.third.dto.req.ThirdChangeSiteReq;
import com.zw.third.dto.req.ThirdContractUpdateReq;
import com.zw.third.dto.req.ThirdEndDispatchingReq;
import com.zw.third.dto.req.ThirdSaveDispatchingReq;
import com.zw.third.dto.resp.ZhGpsResp;

import java.util.List;

/**
 * Each write operation takes one request object and returns nothing.
 */
public interface ThirdService {
    void addDispatching(ThirdAddDispatchingReq dto);

    void endDispatching(ThirdEndDispatchingReq dto);

    void changeShipment(ThirdChangeShipmentReq req);

    void changeConstructionSite(ThirdChangeSiteReq req);

    void addLeftover(ThirdAddLeftoverReq req);

    void saveDispatching(ThirdSaveDispatchingReq req);

    void updateContract(ThirdContractUpdateReq req);

    /**
     * Takes no arguments and returns a list of ZhGpsResp entries.
     */
    List<ZhGpsResp> latestGpsInfo();
}
