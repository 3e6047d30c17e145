/*
 * Carries task search filters as a serializable value object; Lombok generates its accessors,
 * equality and constructors, and every field is a reference type that may be null.
 */
package com.zw.commercial.concrete.dto.req;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

import java.io.Serializable;
import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.Collection;

/**
 * The all-args constructor takes the fields in declaration order, so reordering fields changes its
 * signature.
 */
@NoArgsConstructor
@AllArgsConstructor
@Data
public class TaskCustomSearchReq implements Serializable {
    /**
     * A fixed serialVersionUID keeps compatible class changes from breaking deserialization.
     */
    private static final long serialVersionUID = 3933485215329264347L;
    private Collection<Long> factoryIds;
    private Collection<Long> constructionSiteIds;
    private Long concreteStrengthId;
    private Long collapseDegreeId;
    private BigDecimal maxHaulDistance;
    private Boolean existsSupplying;
    private Integer locationStatus;
    private Integer taskStatus;
    private LocalDate arrangeDateStart;
    private LocalDate arrangeDateEnd;
}
