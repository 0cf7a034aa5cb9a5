/*
 * Adds a typed item list and an untyped extra slot to the paging fields, and prints both in
 * toString.
 */
package com.evnelor.core.service;

import java.util.List;

public abstract class PagedData<T> extends PagedEnvelope {
    public Object extra;

    public abstract List<T> getData();

    @Override
    public String toString() {
        return "PagedData(page=" + getPage() + ", pageSize=" + getPageSize() + ", totalPages=" + getTotalPages() + ", data=" + getData() + ")";
    }
}
