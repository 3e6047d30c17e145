package com.zw.commercial.concrete.feign;

import com.zw.commercial.concrete.dto.ChinaAreaDto;
import com.zw.commercial.concrete.feign.fallback.ToolClientFallback;
import com.zw.common.dto.ResultEntity;

import java.util.List;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;

/**
 * 基础数据工具类
 * 用于获取省，市，区的信息
 */
@FeignClient(value = "http://tool",
        contextId = "toolClient", fallback = ToolClientFallback.class)
public interface ToolClient {

    /**
     * Select this level list.
     * <p>
     * 获取所有节点
     * </>
     *
     * @return the result entity
     */
    @RequestMapping(value = "/china/area/all", method = RequestMethod.POST)
    ResultEntity<List<ChinaAreaDto>> all();


}
