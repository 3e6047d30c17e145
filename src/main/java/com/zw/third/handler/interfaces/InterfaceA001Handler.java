/*
 * Behaves as the base interface handler, except that each added third-party record is also
 * registered through dataHelper.addZlAuth after the base handling runs.
 */
package com.zw.third.handler.interfaces;

import com.zw.commercial.concrete.domain.docking.ThirdPartyManagementDo;
import com.zw.third.handler.InterfaceDataHelper;

public class InterfaceA001Handler extends InterfaceBasicHandler {

    public InterfaceA001Handler(String interfaceCode, InterfaceDataHelper dataHelper) {
        super(interfaceCode, dataHelper);
    }

    @Override
    protected void postAddThirdData(ThirdPartyManagementDo thirdData) {
        super.postAddThirdData(thirdData);
        dataHelper.addZlAuth(thirdData);
    }
}
