/*
 * Converts between the CommunityResponse model and CommunityEntity by copying the same ten values
 * into the other type's constructor.
 */
package com.evnelor.core.responses;

import unnamed.CommunityEntity;
import unnamed.xz1;

public final class CommunityResponseKt {
    public static final CommunityEntity asCommunityEntity(CommunityResponse communityResponse) {
        xz1.b(communityResponse, "$this$asCommunityEntity");
        // Both constructors take the same order: id, title, permalink, subscribed, big, medium and
        // small image URLs, subscriptions count, rating and last rating reset. A field added to
        // one model needs the same position in both converters.
        return new CommunityEntity(communityResponse.getId(), communityResponse.getTitle(), communityResponse.getPermalink(), communityResponse.getSubscribed(), communityResponse.getBigImageUrl(), communityResponse.getMediumImageUrl(), communityResponse.getSmallImageUrl(), communityResponse.getSubscriptionsCount(), communityResponse.getRating(), communityResponse.getLastRatingReset());
    }

    public static final CommunityResponse asCommunityViewObject(CommunityEntity communityEntity) {
        xz1.b(communityEntity, "$this$asCommunityViewObject");
        // Mirror of asCommunityEntity, so the two converters must be changed together to keep the
        // field order matched.
        return new CommunityResponse(communityEntity.getId(), communityEntity.getTitle(), communityEntity.getPermalink(), communityEntity.getSubscribed(), communityEntity.getBigImageUrl(), communityEntity.getMediumImageUrl(), communityEntity.getSmallImageUrl(), communityEntity.getSubscriptionsCount(), communityEntity.getRating(), communityEntity.getLastRatingReset());
    }
}
