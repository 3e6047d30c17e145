/*
 * Holds one row of the task list page: task and contract numbers, a numeric state with a separate
 * display text, level, dates, customer, project, pour method, estimated volume, organisation, site
 * contact and audit fields. Each field is set and read only through its plain setter and getter,
 * with no checks, defaults or conversions, so whatever the filler writes is what the page and the
 * Swagger schema report. equals, hashCode and toString all read through the getters and cover the
 * same eighteen fields. Two rows are therefore equal only when every field matches, with a null
 * matching only a null. The class is Serializable with a fixed serialVersionUID.
 */
package com.zw.commercial.concrete.dto;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * Swagger reads the ApiModel description (task management, task list page) and the
 * ApiModelProperty values below to describe this model and its fields in the API docs; they do not
 * change runtime behaviour.
 */
@ApiModel(description = "任务管理-任务列表分页")
public class TaskListPageDto implements Serializable {

    /**
     * The fixed serialVersionUID lets serialized rows be read back after compatible field edits;
     * changing this number makes previously serialized instances fail to deserialize with
     * InvalidClassException.
     */
    private static final long serialVersionUID = 7058050710743128591L;

    @ApiModelProperty(value = "id")
    private Long id;

    @ApiModelProperty(value = "任务单号")
    private String taskNumber;

    @ApiModelProperty(value = "合同号")
    private String contractNumber;

    /**
     * stateStr is a free-standing label that nothing here derives from state, so the filler must
     * set both. A row with state 1 and a stale stateStr shows the stale text, and it also compares
     * unequal to an otherwise identical row.
     */
    @ApiModelProperty(value = "状态中文名称")
    private String stateStr;

    /**
     * The documented codes are 0 pending review, 1 in progress, 2 paused, 3 stopped and 4
     * completed, but the setter accepts any Integer, including null and values outside 0 to 4.
     */
    @ApiModelProperty(value = "0: 待审核; 1: 进行中; 2: 暂停; 3: 中止; 4: 已完成")
    private Integer state;

    /**
     * The level is kept as text, so equals and hashCode compare the exact string; the codes listed
     * in the annotation are neither checked nor mapped in this class.
     */
    @ApiModelProperty(value = "任务级别: 0: a: 1: b; 2: c; 3: d; 4:e 5: f")
    private String levelStr;

    /**
     * Dates and times in this row are plain strings in whatever format the filler produced. equals
     * compares them character by character, so the same day written in two formats counts as
     * different.
     */
    @ApiModelProperty(value = "预计日期")
    private String estimatedDate;

    @ApiModelProperty(value = "安排日期")
    private String arrangeDate;

    @ApiModelProperty(value = "客户名")
    private String customerName;

    @ApiModelProperty(value = "工程名称")
    private String projectName;

    @ApiModelProperty(value = "浇筑方式(字典表)")
    private String pouringMethod;

    /**
     * BigDecimal.equals and hashCode include scale. A volume of 12.5 in one row and 12.50 in
     * another makes the two rows unequal and usually gives them different hashes, so normalise the
     * scale first if that matters.
     */
    @ApiModelProperty(value = "预计方量")
    private BigDecimal estimatedSquareVolume;

    @ApiModelProperty(value = "企业名称")
    private String orgName;

    @ApiModelProperty(value = "现场联系人")
    private String contactPerson;

    @ApiModelProperty(value = "联系人电话")
    private String contactPersonPhone;

    @ApiModelProperty(value = "创建日期")
    private String createDataTime;

    @ApiModelProperty(value = "修改人")
    private String updateDataUsername;

    @ApiModelProperty(value = "最后修改时间")
    private String updateDataTime;

    /**
     * Getters return the stored reference as is; String, Long, Integer and BigDecimal are
     * immutable, so callers cannot alter this row through the returned values.
     */
    public Long getId() {
        return this.id;
    }

    public String getTaskNumber() {
        return this.taskNumber;
    }

    public String getContractNumber() {
        return this.contractNumber;
    }

    public String getStateStr() {
        return this.stateStr;
    }

    public Integer getState() {
        return this.state;
    }

    public String getLevelStr() {
        return this.levelStr;
    }

    public String getEstimatedDate() {
        return this.estimatedDate;
    }

    public String getArrangeDate() {
        return this.arrangeDate;
    }

    public String getCustomerName() {
        return this.customerName;
    }

    public String getProjectName() {
        return this.projectName;
    }

    public String getPouringMethod() {
        return this.pouringMethod;
    }

    public BigDecimal getEstimatedSquareVolume() {
        return this.estimatedSquareVolume;
    }

    public String getOrgName() {
        return this.orgName;
    }

    public String getContactPerson() {
        return this.contactPerson;
    }

    public String getContactPersonPhone() {
        return this.contactPersonPhone;
    }

    public String getCreateDataTime() {
        return this.createDataTime;
    }

    public String getUpdateDataUsername() {
        return this.updateDataUsername;
    }

    public String getUpdateDataTime() {
        return this.updateDataTime;
    }

    /**
     * Setters store the argument unchanged, with no null, range or format check. Because equals
     * and hashCode read every field, changing any field of a row held in a HashSet or used as a
     * HashMap key leaves it in the wrong bucket, so later lookups miss it.
     */
    public void setId(Long id) {
        this.id = id;
    }

    public void setTaskNumber(String taskNumber) {
        this.taskNumber = taskNumber;
    }

    public void setContractNumber(String contractNumber) {
        this.contractNumber = contractNumber;
    }

    public void setStateStr(String stateStr) {
        this.stateStr = stateStr;
    }

    public void setState(Integer state) {
        this.state = state;
    }

    public void setLevelStr(String levelStr) {
        this.levelStr = levelStr;
    }

    public void setEstimatedDate(String estimatedDate) {
        this.estimatedDate = estimatedDate;
    }

    public void setArrangeDate(String arrangeDate) {
        this.arrangeDate = arrangeDate;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public void setProjectName(String projectName) {
        this.projectName = projectName;
    }

    public void setPouringMethod(String pouringMethod) {
        this.pouringMethod = pouringMethod;
    }

    public void setEstimatedSquareVolume(BigDecimal estimatedSquareVolume) {
        this.estimatedSquareVolume = estimatedSquareVolume;
    }

    public void setOrgName(String orgName) {
        this.orgName = orgName;
    }

    public void setContactPerson(String contactPerson) {
        this.contactPerson = contactPerson;
    }

    public void setContactPersonPhone(String contactPersonPhone) {
        this.contactPersonPhone = contactPersonPhone;
    }

    public void setCreateDataTime(String createDataTime) {
        this.createDataTime = createDataTime;
    }

    public void setUpdateDataUsername(String updateDataUsername) {
        this.updateDataUsername = updateDataUsername;
    }

    public void setUpdateDataTime(String updateDataTime) {
        this.updateDataTime = updateDataTime;
    }

    /**
     * Compares field by field through the getters and returns false at the first mismatch. A field
     * matches when both sides are null, or when the left value's equals accepts the right one. The
     * check order (id, state, then the rest in declaration order) only affects how soon a mismatch
     * exits, not the result.
     */
    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof TaskListPageDto)) return false;
        final TaskListPageDto other = (TaskListPageDto) o;
        // canEqual is called on the other object, so a subclass that overrides it to accept only
        // its own type makes equals false in both directions. Without this step, the result could
        // be true one way and false the other.
        if (!other.canEqual(this)) return false;
        final Object this$id = this.getId();
        final Object other$id = other.getId();
        if (this$id == null ? other$id != null : !this$id.equals(other$id)) return false;
        final Object this$state = this.getState();
        final Object other$state = other.getState();
        if (this$state == null ? other$state != null : !this$state.equals(other$state)) return false;
        final Object this$taskNumber = this.getTaskNumber();
        final Object other$taskNumber = other.getTaskNumber();
        if (this$taskNumber == null ? other$taskNumber != null : !this$taskNumber.equals(other$taskNumber))
            return false;
        final Object this$contractNumber = this.getContractNumber();
        final Object other$contractNumber = other.getContractNumber();
        if (this$contractNumber == null ? other$contractNumber != null : !this$contractNumber.equals(other$contractNumber))
            return false;
        final Object this$stateStr = this.getStateStr();
        final Object other$stateStr = other.getStateStr();
        if (this$stateStr == null ? other$stateStr != null : !this$stateStr.equals(other$stateStr)) return false;
        final Object this$levelStr = this.getLevelStr();
        final Object other$levelStr = other.getLevelStr();
        if (this$levelStr == null ? other$levelStr != null : !this$levelStr.equals(other$levelStr)) return false;
        final Object this$estimatedDate = this.getEstimatedDate();
        final Object other$estimatedDate = other.getEstimatedDate();
        if (this$estimatedDate == null ? other$estimatedDate != null : !this$estimatedDate.equals(other$estimatedDate))
            return false;
        final Object this$arrangeDate = this.getArrangeDate();
        final Object other$arrangeDate = other.getArrangeDate();
        if (this$arrangeDate == null ? other$arrangeDate != null : !this$arrangeDate.equals(other$arrangeDate))
            return false;
        final Object this$customerName = this.getCustomerName();
        final Object other$customerName = other.getCustomerName();
        if (this$customerName == null ? other$customerName != null : !this$customerName.equals(other$customerName))
            return false;
        final Object this$projectName = this.getProjectName();
        final Object other$projectName = other.getProjectName();
        if (this$projectName == null ? other$projectName != null : !this$projectName.equals(other$projectName))
            return false;
        final Object this$pouringMethod = this.getPouringMethod();
        final Object other$pouringMethod = other.getPouringMethod();
        if (this$pouringMethod == null ? other$pouringMethod != null : !this$pouringMethod.equals(other$pouringMethod))
            return false;
        final Object this$estimatedSquareVolume = this.getEstimatedSquareVolume();
        final Object other$estimatedSquareVolume = other.getEstimatedSquareVolume();
        if (this$estimatedSquareVolume == null ? other$estimatedSquareVolume != null : !this$estimatedSquareVolume.equals(other$estimatedSquareVolume))
            return false;
        final Object this$orgName = this.getOrgName();
        final Object other$orgName = other.getOrgName();
        if (this$orgName == null ? other$orgName != null : !this$orgName.equals(other$orgName)) return false;
        final Object this$contactPerson = this.getContactPerson();
        final Object other$contactPerson = other.getContactPerson();
        if (this$contactPerson == null ? other$contactPerson != null : !this$contactPerson.equals(other$contactPerson))
            return false;
        final Object this$contactPersonPhone = this.getContactPersonPhone();
        final Object other$contactPersonPhone = other.getContactPersonPhone();
        if (this$contactPersonPhone == null ? other$contactPersonPhone != null : !this$contactPersonPhone.equals(other$contactPersonPhone))
            return false;
        final Object this$createDataTime = this.getCreateDataTime();
        final Object other$createDataTime = other.getCreateDataTime();
        if (this$createDataTime == null ? other$createDataTime != null : !this$createDataTime.equals(other$createDataTime))
            return false;
        final Object this$updateDataUsername = this.getUpdateDataUsername();
        final Object other$updateDataUsername = other.getUpdateDataUsername();
        if (this$updateDataUsername == null ? other$updateDataUsername != null : !this$updateDataUsername.equals(other$updateDataUsername))
            return false;
        final Object this$updateDataTime = this.getUpdateDataTime();
        final Object other$updateDataTime = other.getUpdateDataTime();
        if (this$updateDataTime == null ? other$updateDataTime != null : !this$updateDataTime.equals(other$updateDataTime))
            return false;
        return true;
    }

    /**
     * Lets subclasses narrow equality. A subclass that adds fields must override this together
     * with equals and hashCode so the three stay consistent.
     */
    protected boolean canEqual(Object other) {
        return other instanceof TaskListPageDto;
    }

    /**
     * Folds the same eighteen fields, in the same order as equals, so equal rows always hash
     * alike. Each step multiplies the running value by 59 and adds the field's hash, or 43 for
     * null. The arithmetic is int and wraps silently on overflow. With every field null, the first
     * steps give 1*59+43 = 102, then 102*59+43 = 6061, and so on.
     */
    @Override
    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        final Object $id = this.getId();
        result = result * PRIME + ($id == null ? 43 : $id.hashCode());
        final Object $state = this.getState();
        result = result * PRIME + ($state == null ? 43 : $state.hashCode());
        final Object $taskNumber = this.getTaskNumber();
        result = result * PRIME + ($taskNumber == null ? 43 : $taskNumber.hashCode());
        final Object $contractNumber = this.getContractNumber();
        result = result * PRIME + ($contractNumber == null ? 43 : $contractNumber.hashCode());
        final Object $stateStr = this.getStateStr();
        result = result * PRIME + ($stateStr == null ? 43 : $stateStr.hashCode());
        final Object $levelStr = this.getLevelStr();
        result = result * PRIME + ($levelStr == null ? 43 : $levelStr.hashCode());
        final Object $estimatedDate = this.getEstimatedDate();
        result = result * PRIME + ($estimatedDate == null ? 43 : $estimatedDate.hashCode());
        final Object $arrangeDate = this.getArrangeDate();
        result = result * PRIME + ($arrangeDate == null ? 43 : $arrangeDate.hashCode());
        final Object $customerName = this.getCustomerName();
        result = result * PRIME + ($customerName == null ? 43 : $customerName.hashCode());
        final Object $projectName = this.getProjectName();
        result = result * PRIME + ($projectName == null ? 43 : $projectName.hashCode());
        final Object $pouringMethod = this.getPouringMethod();
        result = result * PRIME + ($pouringMethod == null ? 43 : $pouringMethod.hashCode());
        final Object $estimatedSquareVolume = this.getEstimatedSquareVolume();
        result = result * PRIME + ($estimatedSquareVolume == null ? 43 : $estimatedSquareVolume.hashCode());
        final Object $orgName = this.getOrgName();
        result = result * PRIME + ($orgName == null ? 43 : $orgName.hashCode());
        final Object $contactPerson = this.getContactPerson();
        result = result * PRIME + ($contactPerson == null ? 43 : $contactPerson.hashCode());
        final Object $contactPersonPhone = this.getContactPersonPhone();
        result = result * PRIME + ($contactPersonPhone == null ? 43 : $contactPersonPhone.hashCode());
        final Object $createDataTime = this.getCreateDataTime();
        result = result * PRIME + ($createDataTime == null ? 43 : $createDataTime.hashCode());
        final Object $updateDataUsername = this.getUpdateDataUsername();
        result = result * PRIME + ($updateDataUsername == null ? 43 : $updateDataUsername.hashCode());
        final Object $updateDataTime = this.getUpdateDataTime();
        result = result * PRIME + ($updateDataTime == null ? 43 : $updateDataTime.hashCode());
        return result;
    }

    /**
     * Lists all eighteen fields in declaration order as name=value. Unset fields print as null and
     * the volume prints in BigDecimal's toString form, for example TaskListPageDto(id=5,
     * taskNumber=null, ...).
     */
    @Override
    public String toString() {
        return "TaskListPageDto(id=" + this.getId() + ", taskNumber=" + this.getTaskNumber() + ", contractNumber=" + this.getContractNumber() + ", stateStr=" + this.getStateStr() + ", state=" + this.getState() + ", levelStr=" + this.getLevelStr() + ", estimatedDate=" + this.getEstimatedDate() + ", arrangeDate=" + this.getArrangeDate() + ", customerName=" + this.getCustomerName() + ", projectName=" + this.getProjectName() + ", pouringMethod=" + this.getPouringMethod() + ", estimatedSquareVolume=" + this.getEstimatedSquareVolume() + ", orgName=" + this.getOrgName() + ", contactPerson=" + this.getContactPerson() + ", contactPersonPhone=" + this.getContactPersonPhone() + ", createDataTime=" + this.getCreateDataTime() + ", updateDataUsername=" + this.getUpdateDataUsername() + ", updateDataTime=" + this.getUpdateDataTime() + ")";
    }
}
