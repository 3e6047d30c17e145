/*
 * A single PUT endpoint that updates a practitioner record, picking the record by path id and
 * taking the new data from a validated request body. Access needs the 4_personnel_list menu with
 * its modify operation.
 */
package com.zw.commercial.concrete.controller;

import com.zw.commercial.concrete.service.CCProfessionalsInfoService;
import com.zw.monitoring.object.dto.professional.ProfessionalsReq;
import com.zw.security.annotation.Auth;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import javax.validation.Valid;
import javax.validation.constraints.NotNull;

import org.springframework.validation.annotation.Validated;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@Validated
@RestController
@Api(tags = "商砼的人员管理")
@RequestMapping("/professional")
public class CCProfessionalsInfoController {

    /**
     * Set only by the constructor and used by the single endpoint.
     */
    private final CCProfessionalsInfoService ccProfessionalsInfoService;

    @ApiOperation("根据id更新从业人员信息")
    @PutMapping("{id}")
    @Auth(menu = "4_personnel_list", operations = "修改")
    public Boolean updateProById(@Valid @RequestBody ProfessionalsReq req,
                                 @PathVariable("id") @NotNull Long id) {
        // The id comes from the path rather than the body, so the path decides which record is
        // updated, and @NotNull takes effect through class-level @Validated.
        return ccProfessionalsInfoService.update(req, id);
    }

    /**
     * Constructor injection supplies the service the update goes through.
     */
    public CCProfessionalsInfoController(CCProfessionalsInfoService ccProfessionalsInfoService) {
        this.ccProfessionalsInfoService = ccProfessionalsInfoService;
    }

}
