/*
 * Error codes for the customer and contract features of the concrete module. Each constant carries
 * a relative code that goes with the base returned by startCode through the ErrorCodeMessage
 * interface. Service code throws a constant when a customer or contract rule is broken; StateEnum,
 * for one, throws the result of build(). Codes are given explicitly, so the order of declaration
 * does not change them.
 */
package com.zw.commercial.concrete.constant;

import com.zw.common.exception.ErrorCodeMessage;

import org.springframework.http.HttpStatus;

/**
 * 商混工程模块 - 客户管理异常
 *
 */
public enum CustomerException implements ErrorCodeMessage {
    /**
     * 客户编码已存在
     */
    CUSTOMER_CODE_ALREADY_EXISTS(1),
    /**
     * 客户名称已存在
     */
    CUSTOMER_NAME_ALREADY_EXISTS(2),
    /**
     * 组织ID不存在
     */
    ORGANIZATION_ID_NOT_FOUND(3),
    /**
     * 客户合同编号已存在
     */
    CLIENT_CONTRACT_NO(4),
    /**
     * 客户工程名称
     */
    CUSTOMER_PROJECT_NAME(5),

    // ==合同相关错误码==
    /**
     * 当前合同为待审核的状态， 不能修改
     */
    CONTRACT_STATUS_TO_AUDIT(6),
    /**
     * 异常的合同状态
     */
    ABNORMAL_CONTRACT_STATUS(7),
    /**
     * 只存在一个任务绑定了客户
     */
    TASK_BOUND_CLIENT(8),
    /**
     * 合同的关联任务的状态不符合要求
     */
    CONTRACT_ASSOCIATED_TASK_STATE(9),
    /**
     * 该选项下的客户不能操作
     */
    CUSTOMER_CANNOT_OPERATE(10),

    /**
     * 客户不存在
     */
    CUSTOMER_NOT_EXIST(20),

    /**
     * 客户不可用
     */
    CUSTOMER_UNAVAILABLE(21),

    /**
     * 客户有正在进行的任务
     */
    THE_CUSTOMER_HAS_A_TASK_IN_PROGRESS(11),

    /**
     * 导入模板错误
     */
    IMPORT_TEMPLATE_ERROR(12),
    /**
     * 导入数据不能为空
     */
    IMPORT_DATA_NON(13),
    /**
     * 导出最多 {0} 条数据
     */
    EXPORT_MAX_NUM(14),

    /**
     * 合同中不能将不可重载改为可重载因为里程碑回执单需要上传图片
     */
    CONTRACT_CONTROL_FIELD_CANNOT_BE_EMPTY(15),

    /**
     * 该合同的最后一次回执单的交货时间还未到合同截止日期,不能完结
     */
    CONTRACT_FINAL_DELIVERY_DATE_ILLEGAL(16),

    /**
     * 当前合同正处于待审核的状态不能进行调价
     */
    CONTRACT_STATUS_TO_AUDIT_CAN_NOT_ADJUST(17),
    /**
     * 有任务使用了该强度不能删除
     */
    ADJUST_FAILED_STRENGTH_BEEN_USED(18),
    /**
     * 有任务使用了该特性不能删除
     */
    ADJUST_FAILED_FEATURE_BEEN_USED(19),
    /**
     * 有任务使用了该施工部位不能删除
     */
    ADJUST_FAILED_ROAD_WORK_BEEN_USED(22),
    /**
     * 调整合同要素：有任务使用了该工程名称不能删除后添加
     */
    ADJUST_FAILED_ENGINEERING_BEEN_USED(23),

    /**
     * 合同的关联任务正在施工中可以完结合同，但是任务的状态不能修改
     */
    CLOSEOUT_FAILED_ASSOCIATED_TASK_STATE(24),
    /**
     * 工地被客户绑定不能修改父节点
     */
    CONSTRUCTION_SITE_BOUND_CUSTOMER(25),
    /**
     * 有合同绑定该客户
     */
    CONTRACT_BOUND_CUSTOMER(26),

    /**
     * 组织ID错误，请检查客户绑定的组织ID是否存在或不在查看范围内
     */
    ORG_IS_WRONG(27),
    /**
     * The constants use codes 1 through 27, each exactly once. CUSTOMER_NOT_EXIST (20) and
     * CUSTOMER_UNAVAILABLE (21) sit between 10 and 11, so a new constant takes 28, not the next
     * number after its position in the list.
     */
    ;

    private int code;
    private HttpStatus httpStatus;


    /**
     * Every constant here uses this constructor, so getHttpStatus returns null for all of them.
     */
    CustomerException(int code) {
        this.code = code;
        this.httpStatus = null;
    }


    CustomerException(int code, HttpStatus httpStatus) {
        this.code = code;
        this.httpStatus = httpStatus;
    }


    @Override
    public int startCode() {
        // DictionaryException returns the same base, 106200.
        return 106200;
    }


    @Override
    public int getCode() {
        return code;
    }


    @Override
    public HttpStatus getHttpStatus() {
        return httpStatus;
    }


}
