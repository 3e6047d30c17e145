// Stands in for the maker's messaging library (com.zw.mq), written from the project's callers.
package com.zw.mq.subscribe;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.springframework.stereotype.Component;

/**
 * White lists of subscriptions: per subscription type, which ids (monitors, users, tasks) each subscriber
 * (a WebSocket session id, or a name such as "thirdPartyMonitorLocation") follows. Kept in memory both ways.
 */
@Component
public class SubscribeStore {

    /** type -> id -> subscribers */
    private final Map<Integer, Map<Long, Set<String>>> byId = new HashMap<>();
    /** type -> subscriber -> ids */
    private final Map<Integer, Map<String, Set<Long>>> bySubscriber = new HashMap<>();

    public synchronized void addWhite(int type, Long id, String sessionId) {
        byId.computeIfAbsent(type, k -> new HashMap<>()).computeIfAbsent(id, k -> new HashSet<>()).add(sessionId);
        bySubscriber.computeIfAbsent(type, k -> new HashMap<>()).computeIfAbsent(sessionId, k -> new HashSet<>()).add(id);
    }

    public synchronized void addWhite(int type, Collection<Long> ids, String sessionId) {
        ids.forEach(id -> addWhite(type, id, sessionId));
    }

    public synchronized void delWhite(int type, Long id, String sessionId) {
        remove(byId.get(type), id, sessionId);
        remove(bySubscriber.get(type), sessionId, id);
    }

    public synchronized void delWhite(int type, Collection<Long> ids, String sessionId) {
        ids.forEach(id -> delWhite(type, id, sessionId));
    }

    /** removes everything the subscriber follows under the type */
    public synchronized void delWhite(int type, String sessionId) {
        delWhite(type, new HashSet<>(white(type, sessionId)), sessionId);
    }

    /** the subscribers that follow the id under the type */
    public synchronized Set<String> white(int type, Long id) {
        return new HashSet<>(byId.getOrDefault(type, Collections.emptyMap()).getOrDefault(id, Collections.emptySet()));
    }

    /** the ids the subscriber follows under the type */
    public synchronized Set<Long> white(int type, String sessionId) {
        return new HashSet<>(bySubscriber.getOrDefault(type, Collections.emptyMap())
                .getOrDefault(sessionId, Collections.emptySet()));
    }

    /** for each of the ids that has subscribers under the type, its subscribers */
    public synchronized Map<Long, Set<String>> white(int type, Collection<Long> ids) {
        Map<Long, Set<String>> result = new HashMap<>();
        for (Long id : ids) {
            Set<String> sessions = white(type, id);
            if (!sessions.isEmpty()) {
                result.put(id, sessions);
            }
        }
        return result;
    }

    private static <K, V> void remove(Map<K, Set<V>> map, K key, V value) {
        if (map == null) {
            return;
        }
        Set<V> values = map.get(key);
        if (values != null && values.remove(value) && values.isEmpty()) {
            map.remove(key);
        }
    }
}
