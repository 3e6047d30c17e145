// Stands in for the maker's messaging library (com.zw.mq), written from the project's callers.
package com.zw.mq.domain.paas;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * One monitor's entry in a subscribe (40981) or unsubscribe (40982) command to the device platform:
 * the device message ids to forward for it.
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class AddOrRemoveSubscribeDo {
    private Long monitorId;
    private List<Integer> msgIds;
}
