package com.drarilia.trustlab.boost.common;

/**
 * Which action the cache widget's button sends: clear, refresh, or none.
 */
public enum WidgetStatus {
    CLEAR_ALL, REFRESH, NONE
}
