// Stands in for the maker's messaging library (com.zw.mq), written from the project's callers.
package com.zw.mq.handler;

import java.util.Collection;
import java.util.List;
import java.util.Optional;
import java.util.Set;

/**
 * Receives, in batches, the records of the topics it names; each record value is the JSON of a T.
 */
public interface KafkaDataHandler<T> {

    Collection<String> topics();

    /**
     * Handlers naming the same thread share one consumer thread; others get their own.
     */
    default Optional<Set<String>> threadNames() {
        return Optional.empty();
    }

    void handle(List<T> data);
}
