/*
 * Logged-in session model holding the api token, the User profile and settings, followed channel
 * ids and the user's channels. The follow helpers read and change iFollowList in place, and the
 * channel helpers compare against user.currentChannel, so user, currentChannel, channels and
 * iFollowList must be non-null before use. getChannels sorts the stored list on every call, so
 * getCurrentChannel and isItMyChannel scan channels in descending usage order.
 */
package com.evnelor.android.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class SessionVO {

    public String api_token;

    public static class User {

        public int id;
        public String permalink;

        public String name;
        public String city;
        public String sex;
        public String birthday;

        public String email;

        @SerializedName("small_avatar")
        public String smallAvatar;

        public boolean autopost_recoub_to_twitter;
        public boolean autopost_recoub_to_facebook;
        public boolean autopost_recoub_to_vkontakte;
        public boolean autopost_coub_to_twitter;
        public boolean autopost_coub_to_facebook;
        public boolean autopost_coub_to_vkontakte;

        public List<AuthenticationVO> authentications;

        @SerializedName("current_channel")
        public ChannelBaseVO currentChannel;

        @SerializedName("device_tokens")
        public String[] deviceTokens;

        @SerializedName("android_device_tokens")
        public String[] androidDeviceTokens;

        @SerializedName("mail_newsletter")
        public boolean mailNewsletter;

        @SerializedName("mail_digest")
        public boolean mailDigest;

        @SerializedName("system_mail")
        public boolean systemMail;

        @SerializedName("email_confirmed")
        public boolean emailConfirmed;

        @SerializedName("email_confirmation_token")
        public String emailConfirmationToken;
    }

    public User user;

    @SerializedName("i_follow")
    public Collection<Integer> iFollowList;

    /**
     * The int is boxed and matched with Integer.equals.
     */
    public boolean amIFollowThisChannel(int channelId){

        return this.iFollowList.contains(channelId);

    };

    /**
     * Collection has only remove(Object), so channelId is boxed and removed by value, never by
     * index.
     */
    public void setFollowing(int channelId, boolean flag) {
        if (flag) {
            iFollowList.add(channelId);
        } else {
            iFollowList.remove(channelId);
        }
    }


    public boolean isItMe(int userId){

        return this.user.id == userId;

    };

    /**
     * Gson fills this from the channels key by field name.
     */
    private ArrayList<ChannelVO> channels;

    /**
     * Looks up the full ChannelVO in channels whose id matches user.currentChannel, which holds
     * only the base type. Returns null if no channel matches.
     */
    public ChannelVO getCurrentChannel() {
        ChannelVO result = null;
        for (ChannelVO channel : getChannels()) {
            if (channel.id == user.currentChannel.id) {
                result = channel;
                break;
            }
        }
        return result;
    }

    public boolean isItMyChannel(int channelId){

        for (ChannelVO c : getChannels()) {
            if (c.id == channelId) return true;
        }

        return false;

    };



    /**
     * Checks only user.currentChannel and does not consult channels.
     */
    public boolean isItMyActiveChannel(int channelId){

        return user.currentChannel.id == channelId;

    };

    /**
     * Sorting mutates the stored list, and callers get that same list, not a copy.
     */
    public ArrayList<ChannelVO> getChannels() {
        Collections.sort(channels, COMPARATOR);
        return channels;
    }

    /**
     * Stateless, so one shared instance serves all sorts.
     */
    public static final Comparator<ChannelVO> COMPARATOR = new UsageScoreComparator();

    // Orders channels by descending sum of recoubs, followings and likes
    private static class UsageScoreComparator implements Comparator<ChannelVO> {
        @Override
        public int compare(ChannelVO lhs, ChannelVO rhs) {
            // Example: lhs scoring 5+2+3=10 and rhs scoring 1+0+4=5 gives -5, so lhs sorts first.
            int leftUsagescore = lhs.recoubs_count + lhs.followingCount + lhs.likes_count,
                rightUsagescore = rhs.recoubs_count + rhs.followingCount + rhs.likes_count;
            return rightUsagescore - leftUsagescore;
        }
    }



}
