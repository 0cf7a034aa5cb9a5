/*
 * Carries the paging counters and turns the stored 1-based page number into a 0-based index.
 */
package com.evnelor.core.service;

public abstract class PagedEnvelope {
    private static final int FIRST_PAGE_NUMBER = 1;
    protected int page;

    protected int per_page;

    protected int total_count;

    protected int total_pages;

    public int getPage() {
        // Page 1 gives 0 and page 3 gives 2, while 0 or negative values clamp to 0.
        return Math.max(0, this.page - 1);
    }

    public boolean isLastPage() {
        return getPage() >= getTotalPages() - 1;
    }

    public int getPageSize() {
        return this.per_page;
    }

    public int getTotalCount() {
        return this.total_count;
    }

    public int getTotalPages() {
        return this.total_pages;
    }
}
