// Stands in for the maker's library (com.zw.common), written from the project's callers.
package com.zw.common.util;

import javax.validation.groups.Default;

/**
 * Validation group for additions; includes the default group.
 */
public interface ValidGroupAdd extends Default {
}
