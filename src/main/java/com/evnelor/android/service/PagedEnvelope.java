/*
 * Holds a response's paging fields and turns its 1-based page number into a 0-based index.
 */
package com.evnelor.android.service;

public abstract class PagedEnvelope {

    private static final int FIRST_PAGE_NUMBER = 1;

    int page;
    int per_page;
    int total_pages;

    public int getPage() {
        return Math.max(0, page - FIRST_PAGE_NUMBER);
    }

    public int getPageSize() {
        return per_page;
    }

    public int getTotalPages() {
        return total_pages;
    }

    public boolean isLastPage(){
        // With total_pages 3, index 2 is last; total_pages 0 makes every page last.
        return getPage() >= getTotalPages()-1;
    }

}
