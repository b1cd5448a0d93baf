/*
 * Three relative delay sizes; ordinal order runs from SMALL to LONG.
 */
package com.garverio.ezytrak.constants;

public enum NotificationDelay {
    SMALL, MEDIUM, LONG
}
