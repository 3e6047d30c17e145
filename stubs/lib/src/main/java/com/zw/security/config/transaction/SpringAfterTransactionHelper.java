// Stands in for the maker's security library, written from the project's callers.
package com.zw.security.config.transaction;

import org.springframework.transaction.support.TransactionSynchronization;
import org.springframework.transaction.support.TransactionSynchronizationManager;

/**
 * Runs a task once the current transaction has committed (not at all if it rolls back), or at
 * once when no transaction is active.
 */
public final class SpringAfterTransactionHelper {

    private SpringAfterTransactionHelper() {
    }

    public static void execute(Runnable task) {
        if (!TransactionSynchronizationManager.isSynchronizationActive()) {
            task.run();
            return;
        }
        TransactionSynchronizationManager.registerSynchronization(new TransactionSynchronization() {
            @Override
            public void afterCommit() {
                task.run();
            }
        });
    }
}
