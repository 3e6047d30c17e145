/*
 * Maps a dictionary type code to a new, empty dictionary DTO of the matching kind. Five codes have
 * their own subclass. Five more share CommonDictionary. Any other code is rejected with an
 * exception.
 */
package com.zw.commercial.concrete.service.impl;

import com.zw.commercial.concrete.dto.dictionary.CertificateTypeDictionary;
import com.zw.commercial.concrete.dto.dictionary.CollapseDegreeDictionary;
import com.zw.commercial.concrete.dto.dictionary.CommonDictionary;
import com.zw.commercial.concrete.dto.dictionary.ConcreteStrengthDictionary;
import com.zw.commercial.concrete.dto.dictionary.ConstructionPartDictionary;
import com.zw.commercial.concrete.dto.dictionary.MortarPriceDictionary;
import com.zw.common.exception.ZwCommonException;
import com.zw.pluginmodules.dictionary.dto.BaseDictionaryDto;
import com.zw.pluginmodules.dictionary.service.DictionaryFactory;

import org.springframework.lang.NonNull;
import org.springframework.stereotype.Service;

/**
 * 字典工厂实现类
 */
@Service
public class DictionaryFactoryImpl implements DictionaryFactory {

    @Override
    public BaseDictionaryDto create(@NonNull String code) {
        // Matching is exact and case-sensitive, so "concrete_strength" falls to default. A switch
        // on a null String throws NullPointerException, which is why the parameter is marked
        // @NonNull. Each call returns a fresh instance, so callers never share one object.
        switch (code) {
            //混凝土强度
            case "CONCRETE_STRENGTH":
                return new ConcreteStrengthDictionary();
            //坍落度
            case "COLLAPSE_DEGREE":
                return new CollapseDegreeDictionary();
            //施工部位
            case "CONSTRUCTION_PART":
                return new ConstructionPartDictionary();
            //砂浆单价
            case "MORTAR_PRICE":
                return new MortarPriceDictionary();
            //合格证类型
            case "CERTIFICATE_TYPE":
                return new CertificateTypeDictionary();

            //计价方式
            case "PRICING_METHOD":
                //浇筑方式
            case "POURING_METHOD":
                //泵送方式
            case "PUMPING_METHOD":
                //合同类别
            case "CONTRACT_CATEGORY":
                //退料原因
            case "REASONS_FOR_MATERIAL_RETURN":
                //默认使用通用字典返回
                return new CommonDictionary();

            // The five codes from PRICING_METHOD to REASONS_FOR_MATERIAL_RETURN have no case body
            // of their own and fall through to the CommonDictionary return. Any code not listed
            // ends here with DICTIONARY_PARAM_WRONG.
            default:
                throw ZwCommonException.DICTIONARY_PARAM_WRONG.build();
        }
    }
}
