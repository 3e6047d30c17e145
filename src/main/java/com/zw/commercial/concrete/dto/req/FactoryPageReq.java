/*
 * Describes a paged, sortable factory query: the page and sort parameters come from PageSortParam,
 * and this class adds optional filters for province, city and county codes, an owning organization
 * id, a name keyword, an enabled flag and a collection of organization ids. Every filter is a
 * reference type, so an unset filter is simply null. equals and hashCode first delegate to the
 * parent, so two requests match only when both the inherited values and these filters agree.
 */
package com.zw.commercial.concrete.dto.req;

import com.zw.common.dto.PageSortParam;

import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;
import java.util.Collection;

public class FactoryPageReq extends PageSortParam implements Serializable {

    /**
     * Serialization version for this subclass alone; changing it breaks deserialization of
     * instances written under the old value.
     */
    private static final long serialVersionUID = 3720750454400017258L;

    @ApiModelProperty("省code")
    private String provinceCode;

    @ApiModelProperty("市code")
    private String cityCode;

    @ApiModelProperty("县code")
    private String countyCode;

    @ApiModelProperty("所属企业")
    private Long organizationId;

    @ApiModelProperty("名称模糊查询关键字，不指定则全部")
    protected String nameKeyword;

    @ApiModelProperty("启用状态，不指定则全部(1：启用，0：停用)")
    protected Boolean enabled;

    /**
     * Typed as Collection, so equality depends on the runtime type: under the Collection contracts
     * a List and a Set holding the same ids are unequal, and two Lists must also match in order.
     */
    @ApiModelProperty("企业ID集合, 一个ID也传一个集合")
    private Collection<Long> orgIds;


    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof FactoryPageReq)) return false;
        final FactoryPageReq other = (FactoryPageReq) o;
        if (!other.canEqual(this)) return false;
        // Calling super.equals after the type checks makes the inherited page and sort values part
        // of equality, so identical filters on different pages do not match.
        if (!super.equals(o)) return false;
        final Object this$organizationId = this.getOrganizationId();
        final Object other$organizationId = other.getOrganizationId();
        if (this$organizationId == null ? other$organizationId != null : !this$organizationId.equals(other$organizationId))
            return false;
        final Object this$enabled = this.getEnabled();
        final Object other$enabled = other.getEnabled();
        if (this$enabled == null ? other$enabled != null : !this$enabled.equals(other$enabled)) return false;
        final Object this$provinceCode = this.getProvinceCode();
        final Object other$provinceCode = other.getProvinceCode();
        if (this$provinceCode == null ? other$provinceCode != null : !this$provinceCode.equals(other$provinceCode))
            return false;
        final Object this$cityCode = this.getCityCode();
        final Object other$cityCode = other.getCityCode();
        if (this$cityCode == null ? other$cityCode != null : !this$cityCode.equals(other$cityCode)) return false;
        final Object this$countyCode = this.getCountyCode();
        final Object other$countyCode = other.getCountyCode();
        if (this$countyCode == null ? other$countyCode != null : !this$countyCode.equals(other$countyCode))
            return false;
        final Object this$nameKeyword = this.getNameKeyword();
        final Object other$nameKeyword = other.getNameKeyword();
        if (this$nameKeyword == null ? other$nameKeyword != null : !this$nameKeyword.equals(other$nameKeyword))
            return false;
        final Object this$orgIds = this.getOrgIds();
        final Object other$orgIds = other.getOrgIds();
        if (this$orgIds == null ? other$orgIds != null : !this$orgIds.equals(other$orgIds)) return false;
        return true;
    }

    /**
     * A subclass that adds fields can override this to reject plain FactoryPageReq instances,
     * which keeps equals symmetric in both directions.
     */
    protected boolean canEqual(Object other) {
        return other instanceof FactoryPageReq;
    }

    @Override
    public int hashCode() {
        final int PRIME = 59;
        // Seeds the result with the parent's hash instead of 1, matching the super.equals call in
        // equals. Each field is then folded in as result times 59 plus its hash, or plus 43 when
        // null; for a parent hash h and a null organizationId, the value becomes h*59+43.
        int result = super.hashCode();
        final Object $organizationId = this.getOrganizationId();
        result = result * PRIME + ($organizationId == null ? 43 : $organizationId.hashCode());
        final Object $enabled = this.getEnabled();
        result = result * PRIME + ($enabled == null ? 43 : $enabled.hashCode());
        final Object $provinceCode = this.getProvinceCode();
        result = result * PRIME + ($provinceCode == null ? 43 : $provinceCode.hashCode());
        final Object $cityCode = this.getCityCode();
        result = result * PRIME + ($cityCode == null ? 43 : $cityCode.hashCode());
        final Object $countyCode = this.getCountyCode();
        result = result * PRIME + ($countyCode == null ? 43 : $countyCode.hashCode());
        final Object $nameKeyword = this.getNameKeyword();
        result = result * PRIME + ($nameKeyword == null ? 43 : $nameKeyword.hashCode());
        final Object $orgIds = this.getOrgIds();
        result = result * PRIME + ($orgIds == null ? 43 : $orgIds.hashCode());
        return result;
    }

    public String getProvinceCode() {
        return this.provinceCode;
    }

    public String getCityCode() {
        return this.cityCode;
    }

    public String getCountyCode() {
        return this.countyCode;
    }

    public Long getOrganizationId() {
        return this.organizationId;
    }

    public String getNameKeyword() {
        return this.nameKeyword;
    }

    public Boolean getEnabled() {
        return this.enabled;
    }

    public Collection<Long> getOrgIds() {
        return this.orgIds;
    }

    public void setProvinceCode(String provinceCode) {
        this.provinceCode = provinceCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public void setCountyCode(String countyCode) {
        this.countyCode = countyCode;
    }

    public void setOrganizationId(Long organizationId) {
        this.organizationId = organizationId;
    }

    public void setNameKeyword(String nameKeyword) {
        this.nameKeyword = nameKeyword;
    }

    public void setEnabled(Boolean enabled) {
        this.enabled = enabled;
    }

    public void setOrgIds(Collection<Long> orgIds) {
        this.orgIds = orgIds;
    }

    @Override
    public String toString() {
        return "FactoryPageReq(provinceCode=" + this.getProvinceCode() + ", cityCode=" + this.getCityCode() + ", countyCode=" + this.getCountyCode() + ", organizationId=" + this.getOrganizationId() + ", nameKeyword=" + this.getNameKeyword() + ", enabled=" + this.getEnabled() + ", orgIds=" + this.getOrgIds() + ")";
    }
}
