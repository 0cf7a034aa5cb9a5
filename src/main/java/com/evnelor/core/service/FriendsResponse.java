/*
 * Friend page extending PagedData<FriendVO>. The wildcard field lets the setter accept a list of
 * any FriendVO subtype, and both getters return it cast to List<FriendVO>.
 */
package com.evnelor.core.service;

import com.evnelor.core.model.FriendVO;

import java.util.List;

import org.jetbrains.annotations.Nullable;

public final class FriendsResponse extends PagedData<FriendVO> {
    public static final int $stable = 8;
    @Nullable
    private List<? extends FriendVO> friends;

    @Override
    @Nullable
    public List<FriendVO> getData() {
        // The unchecked cast changes only the static type: the same list object is returned, and
        // null stays null.
        return (List<FriendVO>) this.friends;
    }

    @Nullable
    public final List<FriendVO> getFriends() {
        return (List<FriendVO>) this.friends;
    }

    public final void setFriends(@Nullable List<? extends FriendVO> friends) {
        this.friends = friends;
    }
}
