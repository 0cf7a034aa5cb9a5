/*
 * Carries a user account as Gson maps it from JSON, with nested ChannelVO, AuthenticationVO and
 * LoginProviderVO lists and a MetaInfo block of notification and feed preferences. equals and
 * hashCode are written by hand over the same set of fields, so two parsed copies of the same
 * account compare equal and hash alike. The device token array is handled apart from the other
 * fields because arrays do not compare by content on their own.
 */
package com.evnelor.core.model;

import com.google.gson.annotations.SerializedName;

import java.util.Arrays;
import java.util.List;
import java.util.Objects;

public class UserVO {
    @SerializedName("api_token")
    public String apiToken;

    @SerializedName("id")
    public int id;

    @SerializedName("permalink")
    public String permalink;

    @SerializedName("name")
    public String name;

    @SerializedName("email")
    public String email;

    @SerializedName("birthday")
    public String birthDay;

    @SerializedName("sex")
    public String sex;

    @SerializedName("favourites_count")
    public int favouritesCount;

    @SerializedName("current_channel")
    public ChannelVO currentChannel;

    @SerializedName("channels")
    public List<ChannelVO> channels;

    @SerializedName("authentications")
    public List<AuthenticationVO> authentications;

    @SerializedName("mail_newsletter")
    public boolean mailNewsletter;

    @SerializedName("mail_digest")
    public boolean mailDigest;

    @SerializedName("system_mail")
    public boolean systemMail;

    /**
     * An array, not a List, so equals uses Arrays.equals and hashCode adds Arrays.hashCode to
     * compare contents rather than identity.
     */
    @SerializedName("android_device_tokens")
    public String androidDeviceTokens[];

    /**
     * Left out of both equals and hashCode, so two users that differ only in city compare equal
     * and share a hash.
     */
    @SerializedName("city")
    public String city;

    @SerializedName("phone_number")
    public String phoneNumber;

    @SerializedName("metainfo")
    public MetaInfo metaInfo;

    /**
     * Boxed Booleans stay null when the key is absent, which keeps "not sent" apart from false;
     * the primitive mail flags above default to false instead.
     */
    @SerializedName("pay_for_watch_enabled")
    public Boolean payForWatchEnabled;

    @SerializedName("email_confirmed")
    public Boolean emailConfirmed;

    @SerializedName("created_at")
    public String createdAt;

    @SerializedName("like_banned")
    public Boolean likeBanned;

    @SerializedName("create_banned")
    public Boolean createBanned;

    @SerializedName("create_story_banned")
    public Boolean createStoryBanned;

    @SerializedName("chat_banned")
    public Boolean chatBanned;

    @SerializedName("follow_banned")
    public Boolean followBanned;

    @SerializedName("abuse_banned")
    public Boolean abuseBanned;

    @SerializedName("comments_banned")
    public Boolean commentsBanned;

    @SerializedName("login_providers")
    public List<LoginProviderVO> loginProviders;

    /**
     * A non-static inner class whose equals compares all six preference fields with
     * Objects.equals, so null matches null.
     */
    public class MetaInfo {
        @SerializedName("age_restricted_allow")
        public Boolean ageRestrictedAllow;
        @SerializedName("show_title_translations")
        public Boolean showTitleTranslations;
        @SerializedName("new_coub_comment_app_push")
        public Boolean isCommentNotificationsEnabled;
        @SerializedName("new_reply_to_comment_app_push")
        public Boolean isCommentReplyNotificationsEnabled;
        @SerializedName("age_confirmation")
        public Boolean isAgeConfirmed;
        @SerializedName("default_feed")
        public String defaultFeed;

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            // Using getClass() rather than instanceof means an instance of a subclass never equals
            // a MetaInfo.
            if (o == null || getClass() != o.getClass()) return false;
            MetaInfo metaInfo = (MetaInfo) o;
            return Objects.equals(ageRestrictedAllow, metaInfo.ageRestrictedAllow) && Objects.equals(showTitleTranslations, metaInfo.showTitleTranslations) && Objects.equals(isCommentNotificationsEnabled, metaInfo.isCommentNotificationsEnabled) && Objects.equals(isCommentReplyNotificationsEnabled, metaInfo.isCommentReplyNotificationsEnabled) && Objects.equals(isAgeConfirmed, metaInfo.isAgeConfirmed) && Objects.equals(defaultFeed, metaInfo.defaultFeed);
        }

        @Override
        public int hashCode() {
            return Objects.hash(ageRestrictedAllow, showTitleTranslations, isCommentNotificationsEnabled, isCommentReplyNotificationsEnabled, isAgeConfirmed, defaultFeed);
        }
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        UserVO userVO = (UserVO) o;
        // List fields compare element by element through List.equals, so the result depends on the
        // equals methods of ChannelVO, AuthenticationVO and LoginProviderVO.
        return id == userVO.id && favouritesCount == userVO.favouritesCount && mailNewsletter == userVO.mailNewsletter && mailDigest == userVO.mailDigest && systemMail == userVO.systemMail && Objects.equals(apiToken, userVO.apiToken) && Objects.equals(permalink, userVO.permalink) && Objects.equals(name, userVO.name) && Objects.equals(email, userVO.email) && Objects.equals(birthDay, userVO.birthDay) && Objects.equals(sex, userVO.sex) && Objects.equals(currentChannel, userVO.currentChannel) && Objects.equals(channels, userVO.channels) && Objects.equals(authentications, userVO.authentications) && Arrays.equals(androidDeviceTokens, userVO.androidDeviceTokens) && Objects.equals(phoneNumber, userVO.phoneNumber) && Objects.equals(metaInfo, userVO.metaInfo) && Objects.equals(payForWatchEnabled, userVO.payForWatchEnabled) && Objects.equals(emailConfirmed, userVO.emailConfirmed) && Objects.equals(createdAt, userVO.createdAt) && Objects.equals(likeBanned, userVO.likeBanned) && Objects.equals(createBanned, userVO.createBanned) && Objects.equals(createStoryBanned, userVO.createStoryBanned) && Objects.equals(chatBanned, userVO.chatBanned) && Objects.equals(followBanned, userVO.followBanned) && Objects.equals(abuseBanned, userVO.abuseBanned) && Objects.equals(commentsBanned, userVO.commentsBanned) && Objects.equals(loginProviders, userVO.loginProviders);
    }

    @Override
    public int hashCode() {
        // Objects.hash would hash the token array by identity, so the array is kept out here to
        // stay consistent with Arrays.equals in equals.
        int hash = Objects.hash(apiToken, id, permalink, name, email, birthDay, sex
                , currentChannel, channels, authentications, mailNewsletter, mailDigest, systemMail,
                phoneNumber, metaInfo, payForWatchEnabled, emailConfirmed, createdAt, likeBanned,
                createBanned, createStoryBanned, chatBanned, followBanned, abuseBanned,
                commentsBanned, loginProviders);
        // Folds in the array hash with the usual 31 multiplier. Arrays.hashCode(null) is 0, so a
        // user with no tokens hashes to 31 * hash; tokens {"a"} add 31 * 1 + "a".hashCode() = 31 +
        // 97 = 128.
        return 31 * hash + Arrays.hashCode(androidDeviceTokens);
    }
}
