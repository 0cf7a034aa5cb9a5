package com.evnelor.core.repository;

import com.evnelor.core.model.ToFollowVO;

import java.util.List;

import streams.DataStream;

public interface IFeaturedChannelsRepository {

    /**
     * Returns a stream of accounts to follow for the given id and gravityType.
     */
    DataStream<List<ToFollowVO>> getFriendsToFollow(String id, int gravityType);
}
