// Stands in for the maker's messaging library (com.zw.mq), written from the project's callers.
package com.zw.mq.util;

import lombok.Value;

/**
 * Two values, equal when both are.
 */
@Value(staticConstructor = "of")
public class Pair<L, R> {
    L left;
    R right;
}
