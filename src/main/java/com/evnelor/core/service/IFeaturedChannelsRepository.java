/*
 * Declares a source that emits lists of ToFollowVO items for an excluded string and a network
 * type.
 */
package com.evnelor.core.service;

import com.evnelor.core.model.ToFollowVO;

import java.util.List;

import io.reactivex.Observable;

public interface IFeaturedChannelsRepository {
    Observable<List<ToFollowVO>> getFriendsToFollow(String excluded, int networkType);
}
