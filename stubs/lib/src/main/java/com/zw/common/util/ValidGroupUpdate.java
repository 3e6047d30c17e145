// Stands in for the maker's library (com.zw.common), written from the project's callers.
package com.zw.common.util;

import javax.validation.groups.Default;

/**
 * Validation group for updates; includes the default group, so an update checks every default
 * constraint as well as those of this group.
 */
public interface ValidGroupUpdate extends Default {
}
