/*
 * Maps each key to a HashSet of values, creating the set on the first put for that key. Most
 * removals report what they took out: remove and removeKeys return the removed sets, and removeAll
 * returns the values it actually found. entrySet and asMap expose the backing map itself, so
 * changes made through them show here.
 */
package com.zw.third.util;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * 一个键对应一组不重复的值。
 * Not thread-safe, like the plain maps beside it in the interface handlers.
 */
public class SetMultiValueMap<K, V> {

    private final Map<K, Set<V>> map = new HashMap<>();

    /**
     * 加入一个值
     */
    public void put(K key, V value) {
        // Duplicate values collapse in the set, so putting the same pair twice stores it once.
        map.computeIfAbsent(key, k -> new HashSet<>()).add(value);
    }

    /**
     * 加入一组值，与已有的值取并集
     */
    public void putAll(K key, Collection<V> values) {
        map.computeIfAbsent(key, k -> new HashSet<>()).addAll(values);
    }

    public boolean containsKey(K key) {
        return map.containsKey(key);
    }

    /**
     * 删除一个键
     *
     * @return 该键原有的值，键不存在时为 null
     */
    public Set<V> remove(K key) {
        return map.remove(key);
    }

    /**
     * 删除一组键
     *
     * @return 这些键原有的全部值
     */
    public Set<V> removeKeys(Collection<K> keys) {
        // A value held under several of the removed keys appears once in the result.
        Set<V> removed = new HashSet<>();
        for (K key : keys) {
            Set<V> values = map.remove(key);
            if (values != null) {
                removed.addAll(values);
            }
        }
        return removed;
    }

    /**
     * 从一个键下删除一组值；键保留（即使已无值）
     *
     * @return 实际删除的值
     */
    public Set<V> removeAll(K key, Collection<V> values) {
        Set<V> removed = new HashSet<>();
        Set<V> present = map.get(key);
        // An unknown key removes nothing and does not create a set.
        if (present == null) {
            return removed;
        }
        for (V value : values) {
            if (present.remove(value)) {
                removed.add(value);
            }
        }
        return removed;
    }

    /**
     * 从所有键下删除这些值；删空的键一并删除
     *
     * @return 是否没有删除任何值（这些值都不在表中）；调用方据此在无事可做时提前返回
     */
    public boolean removeValues(Collection<V> values) {
        boolean changed = false;
        Iterator<Map.Entry<K, Set<V>>> iterator = map.entrySet().iterator();
        while (iterator.hasNext()) {
            Set<V> present = iterator.next().getValue();
            // Set.removeAll answers whether the set changed, and |= keeps changed true once any
            // set has lost a value.
            changed |= present.removeAll(values);
            if (present.isEmpty()) {
                iterator.remove();
            }
        }
        // True when no set lost a value: removing {7} from {a=[1]} leaves the map as it was and
        // answers true.
        return !changed;
    }

    public Set<Map.Entry<K, Set<V>>> entrySet() {
        return map.entrySet();
    }

    /**
     * 以 Map 视图返回（同一份数据）
     */
    public Map<K, Set<V>> asMap() {
        return map;
    }
}
