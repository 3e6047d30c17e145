// Stands in for the maker's library (com.zw.common), written from the project's callers.
package com.zw.common.util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A two-way table between stored values (B, e.g. 1) and the texts shown or imported (P, e.g.
 * "常顾客"). When one side repeats, the first pair wins for that direction.
 *
 * @param <B> stored value
 * @param <P> presented value
 */
public final class Translator<B, P> {

    private final Map<B, P> b2p = new LinkedHashMap<>();
    private final Map<P, B> p2b = new LinkedHashMap<>();

    private Translator(List<Pair<B, P>> pairs) {
        for (Pair<B, P> pair : pairs) {
            b2p.putIfAbsent(pair.b, pair.p);
            p2b.putIfAbsent(pair.p, pair.b);
        }
    }

    @SafeVarargs
    public static <B, P> Translator<B, P> of(B b1, P p1, Pair<B, P>... more) {
        return build(more, b1, p1);
    }

    @SafeVarargs
    public static <B, P> Translator<B, P> of(B b1, P p1, B b2, P p2, Pair<B, P>... more) {
        return build(more, b1, p1, b2, p2);
    }

    @SafeVarargs
    public static <B, P> Translator<B, P> of(B b1, P p1, B b2, P p2, B b3, P p3, Pair<B, P>... more) {
        return build(more, b1, p1, b2, p2, b3, p3);
    }

    @SafeVarargs
    public static <B, P> Translator<B, P> of(B b1, P p1, B b2, P p2, B b3, P p3, B b4, P p4,
                                             Pair<B, P>... more) {
        return build(more, b1, p1, b2, p2, b3, p3, b4, p4);
    }

    @SafeVarargs
    public static <B, P> Translator<B, P> of(B b1, P p1, B b2, P p2, B b3, P p3, B b4, P p4, B b5, P p5,
                                             Pair<B, P>... more) {
        return build(more, b1, p1, b2, p2, b3, p3, b4, p4, b5, p5);
    }

    @SafeVarargs
    public static <B, P> Translator<B, P> of(B b1, P p1, B b2, P p2, B b3, P p3, B b4, P p4, B b5, P p5,
                                             B b6, P p6, Pair<B, P>... more) {
        return build(more, b1, p1, b2, p2, b3, p3, b4, p4, b5, p5, b6, p6);
    }

    @SuppressWarnings("unchecked")
    private static <B, P> Translator<B, P> build(Pair<B, P>[] more, Object... alternating) {
        List<Pair<B, P>> pairs = new ArrayList<>();
        for (int i = 0; i < alternating.length; i += 2) {
            pairs.add(Pair.of((B) alternating[i], (P) alternating[i + 1]));
        }
        Collections.addAll(pairs, more);
        return new Translator<>(pairs);
    }

    /**
     * Every text, in the order given.
     */
    public List<P> getAllP() {
        return new ArrayList<>(b2p.values());
    }

    /**
     * The text of a stored value, null when it has none.
     */
    public P b2p(B b) {
        return b2p.get(b);
    }

    /**
     * The text of a stored value, the default when it has none.
     */
    public P b2p(B b, P defaultValue) {
        return b2p.getOrDefault(b, defaultValue);
    }

    /**
     * The stored value of a text, null when it has none.
     */
    public B p2b(P p) {
        return p2b.get(p);
    }

    /**
     * The stored value of a text, the default when it has none.
     */
    public B p2b(P p, B defaultValue) {
        return p2b.getOrDefault(p, defaultValue);
    }

    /**
     * One stored value with its text.
     */
    public static final class Pair<B, P> {
        private final B b;
        private final P p;

        private Pair(B b, P p) {
            this.b = b;
            this.p = p;
        }

        public static <B, P> Pair<B, P> of(B b, P p) {
            return new Pair<>(b, p);
        }
    }
}
