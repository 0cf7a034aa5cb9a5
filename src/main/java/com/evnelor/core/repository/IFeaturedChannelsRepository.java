/*
 * Declares an Observable stream of follow suggestions, taking an id and a gravity type.
 */
package com.evnelor.core.repository;

import com.evnelor.core.model.ToFollowVO;

import java.util.List;

import io.reactivex.Observable;

public interface IFeaturedChannelsRepository {

    Observable<List<ToFollowVO>> getFriendsToFollow(String id, int gravityType);
}
