// Stands in for the maker's messaging library (com.zw.mq), written from the project's callers.
package com.zw.mq.dto.f3;

import com.zw.mq.dto.commandparameter.F3MessageDesc;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * A device message as the platform publishes it: {"desc": {...}, "data": {...}}.
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class F3Message<T> {
    private F3MessageDesc desc;
    private T data;
}
