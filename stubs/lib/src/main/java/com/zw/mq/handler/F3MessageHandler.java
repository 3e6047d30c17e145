// Stands in for the maker's messaging library (com.zw.mq), written from the project's callers.
package com.zw.mq.handler;

import com.zw.mq.dto.commandparameter.F3MessageDesc;
import com.zw.mq.dto.f3.F3Message;

/**
 * Receives the device messages it accepts; its data are read as T.
 */
public interface F3MessageHandler<T> {

    boolean supportsMessage(F3MessageDesc desc);

    void handle(F3Message<T> message);
}
