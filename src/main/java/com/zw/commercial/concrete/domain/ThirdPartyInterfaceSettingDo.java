/*
 * Plain Lombok holder pairing a third-party id with an interface code.
 */
package com.zw.commercial.concrete.domain;

import lombok.Data;

@Data
public class ThirdPartyInterfaceSettingDo {

    private Long thirdPartyId;
    
    private String interfaceCode;

}
