package com.zw.alarm.domain.paas.fence;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 删除围栏（指令 40984）
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class FenceInfoRemoveDo {

    /**
     * 要删除的围栏ID
     */
    private List<Long> fenceIds;
}
