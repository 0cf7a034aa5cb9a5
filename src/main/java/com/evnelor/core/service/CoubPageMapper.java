/*
 * Drops age-restricted coubs unless allowed, stamps each kept coub with the feed name, and writes
 * the filtered list back into the same response, which is returned as the page.
 */
package com.evnelor.core.service;

import com.evnelor.core.model.CoubVO;

import java.util.ArrayList;
import java.util.List;

import unnamed.CollectionHelpers;
import unnamed.Mapper;

public final class CoubPageMapper implements Mapper<CoubsResponse, PagedData<CoubVO>> {
    public final String feedName;
    public final boolean showAgeRestricted;

    /**
     * Age-restricted coubs are hidden by default.
     */
    public CoubPageMapper(String feedName) {
        this(feedName, false);
    }

    public CoubPageMapper(
            String feedName,
            boolean showAgeRestricted
    ) {
        this.feedName = feedName;
        this.showAgeRestricted = showAgeRestricted;
    }

    @Override
    public PagedData<CoubVO> apply(CoubsResponse coubsResponse) {
        Iterable<CoubVO> coubs = coubsResponse.getCoubs();
        List<CoubVO> mappedCoubs;
        if (coubs != null) {
            ArrayList<CoubVO> visibleCoubs = new ArrayList<>();
            for (CoubVO coub : coubs) {
                // age-restricted coubs are dropped unless they are allowed
                if (!(coub.isAgeRestricted() && !showAgeRestricted)) {
                    visibleCoubs.add(coub);
                }
            }
            // Only kept coubs get the feed name, so dropped ones stay unchanged.
            for (CoubVO coub : visibleCoubs) {
                coub.setFeedName(feedName);
            }
            mappedCoubs = CollectionHelpers.toList(visibleCoubs);
        } else {
            // A null coub list stays null rather than becoming an empty list.
            mappedCoubs = null;
        }

        // The input response is changed in place and returned, so the caller's object holds the
        // filtered list afterwards.
        coubsResponse.setCoubs(mappedCoubs);
        return coubsResponse;
    }

}
