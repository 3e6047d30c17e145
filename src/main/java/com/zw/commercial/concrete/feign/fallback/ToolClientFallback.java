/*
 * Implements ToolClient as a stateless @Component whose only method returns ResultEntity.failure()
 * instead of a list of ChinaAreaDto, not even an empty one.
 */
package com.zw.commercial.concrete.feign.fallback;

import com.zw.commercial.concrete.dto.ChinaAreaDto;
import com.zw.commercial.concrete.feign.ToolClient;
import com.zw.common.dto.ResultEntity;

import java.util.List;

import org.springframework.stereotype.Component;

@Component
public class ToolClientFallback implements ToolClient {
    @Override
    public ResultEntity<List<ChinaAreaDto>> all() {
        return ResultEntity.failure();
    }
}
