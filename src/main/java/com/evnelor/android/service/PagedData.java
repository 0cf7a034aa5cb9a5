/*
 * Page envelope that also carries the list of items on that page.
 */
package com.evnelor.android.service;

import java.util.List;

public abstract class PagedData<T> extends PagedEnvelope {
    public abstract List<T> getData();
}
