// Stands in for the maker's messaging library (com.zw.mq), written from the project's callers.
package com.zw.mq.subscribe;

import com.zw.mq.domain.paas.AddOrRemoveSubscribeDo;
import com.zw.mq.message.SendPlatformInnerInstructUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.springframework.stereotype.Component;

/**
 * Asks the device platform to forward (40981) or stop forwarding (40982) a monitor's messages. Location
 * subscriptions are counted per monitor: the platform is asked once on the first and told once after the last.
 */
@Component
public class SubscribeHelper {

    /** subscribe command */
    public static final int SUBSCRIBE = 40981;
    /** unsubscribe command */
    public static final int UNSUBSCRIBE = 40982;
    /** device location message */
    public static final int LOCATION = 512;
    /** device raw data message */
    public static final int RAW_DATA = 49158;
    /** subscription type of third-party platforms in the SubscribeStore */
    public static final int THIRD_PARTY_TYPE = 25;

    private final SendPlatformInnerInstructUtil sendPlatformInnerInstructUtil;
    private final SubscribeStore subscribeStore;
    private final Map<Long, Integer> locationCounts = new HashMap<>();

    public SubscribeHelper(SendPlatformInnerInstructUtil sendPlatformInnerInstructUtil, SubscribeStore subscribeStore) {
        this.sendPlatformInnerInstructUtil = sendPlatformInnerInstructUtil;
        this.subscribeStore = subscribeStore;
    }

    public void addSubscribeLocationInfos(Collection<Long> monitorIds) {
        List<Long> first = new ArrayList<>();
        synchronized (locationCounts) {
            for (Long id : new LinkedHashSet<>(monitorIds)) {
                if (locationCounts.merge(id, 1, Integer::sum) == 1) {
                    first.add(id);
                }
            }
        }
        send(SUBSCRIBE, first, LOCATION);
    }

    public void unsubscribeLocationInfos(Collection<Long> monitorIds) {
        List<Long> last = new ArrayList<>();
        synchronized (locationCounts) {
            for (Long id : new LinkedHashSet<>(monitorIds)) {
                Integer count = locationCounts.get(id);
                if (count == null) {
                    continue;
                }
                if (count <= 1) {
                    locationCounts.remove(id);
                    last.add(id);
                } else {
                    locationCounts.put(id, count - 1);
                }
            }
        }
        send(UNSUBSCRIBE, last, LOCATION);
    }

    /** one entry per monitor asking for its raw data messages */
    public List<AddOrRemoveSubscribeDo> assembleAddOrRemoveSubscribeRawData(Collection<Long> monitorIds) {
        return new LinkedHashSet<>(monitorIds).stream()
                .map(id -> new AddOrRemoveSubscribeDo(id, Collections.singletonList(RAW_DATA)))
                .collect(Collectors.toList());
    }

    /** a third-party platform (by name) follows the monitors' locations */
    public void addThirdSubscribe(Collection<Long> monitorIds, String name) {
        Set<Long> followed = subscribeStore.white(THIRD_PARTY_TYPE, name);
        List<Long> added = monitorIds.stream().filter(id -> !followed.contains(id)).distinct().collect(Collectors.toList());
        subscribeStore.addWhite(THIRD_PARTY_TYPE, added, name);
        addSubscribeLocationInfos(added);
    }

    public void unsubscribeThird(Collection<Long> monitorIds, String name) {
        Set<Long> followed = subscribeStore.white(THIRD_PARTY_TYPE, name);
        List<Long> removed = monitorIds.stream().filter(followed::contains).distinct().collect(Collectors.toList());
        subscribeStore.delWhite(THIRD_PARTY_TYPE, removed, name);
        unsubscribeLocationInfos(removed);
    }

    private void send(int command, List<Long> monitorIds, int msgId) {
        if (monitorIds.isEmpty()) {
            return;
        }
        List<AddOrRemoveSubscribeDo> data = monitorIds.stream()
                .map(id -> new AddOrRemoveSubscribeDo(id, Collections.singletonList(msgId)))
                .collect(Collectors.toList());
        sendPlatformInnerInstructUtil.sendCommand(command, data, String.valueOf(monitorIds.get(0)));
    }
}
