/*
 * Gson-mapped friend record from a sign-in provider, with follow state, follower count and avatar
 * versions.
 */
package com.evnelor.android.model;

import com.evnelor.android.aux.FollowUnfollowInterface;

public class FriendVO implements FollowUnfollowInterface {
    public String type;
    public int id;
    public int friend_id;
    public String name;
    public String screen_name;
    public String permalink;
    public String provider;
    public boolean follow_flag;
    public int followers_count;
    public AvatarVersions avatar_versions;
    public String name_from_provider;

    /**
     * Flips follow_flag locally only; followers_count is left unchanged.
     */
    @Override
    public void toggleFollow() {
        follow_flag = !follow_flag;
    }
}
