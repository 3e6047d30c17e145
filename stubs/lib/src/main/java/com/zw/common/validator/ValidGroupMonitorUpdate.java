// Stands in for the maker's library (com.zw.common), written from the project's callers.
package com.zw.common.validator;

import javax.validation.groups.Default;

/**
 * Validation group for updates of monitor-related objects (SIM cards); includes the default group.
 */
public interface ValidGroupMonitorUpdate extends Default {
}
