/*
 * Lists the kinds of page load, from the initial load to top or bottom.
 */
package com.evnelor.core.service;

public enum Reason {
    INITIAL_PAGE,
    INITIAL_PAGE_WITH_COUB,
    TOP_PAGE,
    BOTTOM_PAGE
}
