/*
 * A coub as a feed item parsed from JSON, with value equality over most of its fields and
 * accessors for the like, dislike and recoub state.
 */
package com.evnelor.core.model;

import com.evnelor.core.model.feed.FeedItem;
import com.google.gson.annotations.SerializedName;

import java.util.Arrays;
import java.util.List;

public class CoubVOBase extends FeedItem {

    @SerializedName("id")
    public int id;
    @SerializedName("permalink")
    public String permalink;
    @SerializedName("flag")
    public boolean flag;
    @SerializedName("abuses")
    public AbuseVO[] abuses;
    @SerializedName("channel")
    public ChannelBaseVO channel;
    @SerializedName("type")
    public String type;
    @SerializedName("picture")
    public String picture;
    @SerializedName("image_versions")
    public FileVersions imageVersions;
    @SerializedName("explore_suggest")
    public String explore_suggest;
    @SerializedName("like")
    public boolean like;
    @SerializedName("dislike")
    public boolean dislike;
    @SerializedName("recoub")
    public boolean recoub;
    /**
     * Not part of equals or hashCode.
     */
    @SerializedName("recoubs_by_users_channels")
    public List<Integer> recoubByUserChannels;


    /**
     * Requires an exact class match rather than instanceof, so a subclass instance never equals a
     * CoubVOBase. It compares id and the flags first, then strings and the inherited title. abuses
     * match only when they hold the same AbuseVO objects in the same order, since AbuseVO keeps
     * Object equality. channel compares by its id-only equals, and imageVersions by reference,
     * since FileVersions has no equals.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        CoubVOBase coubVOBase = (CoubVOBase) o;

        if (id != coubVOBase.id) return false;
        if (flag != coubVOBase.flag) return false;
        if (like != coubVOBase.like) return false;
        if (dislike != coubVOBase.dislike) return false;
        if (recoub != coubVOBase.recoub) return false;
        if (permalink != null ? !permalink.equals(coubVOBase.permalink) : coubVOBase.permalink != null)
            return false;
        if (title != null ? !title.equals(coubVOBase.title) : coubVOBase.title != null) return false;
        if (!Arrays.equals(abuses, coubVOBase.abuses)) return false;
        if (type != null ? !type.equals(coubVOBase.type) : coubVOBase.type != null) return false;
        if (picture != null ? !picture.equals(coubVOBase.picture) : coubVOBase.picture != null)
            return false;
        if (explore_suggest != null ? !explore_suggest.equals(coubVOBase.explore_suggest) : coubVOBase.explore_suggest != null)
            return false;
        if (channel != null ? !channel.equals(coubVOBase.channel) : coubVOBase.channel != null)
            return false;
        return imageVersions != null ? imageVersions.equals(coubVOBase.imageVersions) : coubVOBase.imageVersions == null;

    }

    /**
     * Folds the same fields as equals with the 31 multiplier, so equal objects hash alike. channel
     * adds just its id, and int overflow simply wraps.
     */
    @Override
    public int hashCode() {
        int result = id;
        result = 31 * result + (permalink != null ? permalink.hashCode() : 0);
        result = 31 * result + (title != null ? title.hashCode() : 0);
        result = 31 * result + (flag ? 1 : 0);
        result = 31 * result + Arrays.hashCode(abuses);
        result = 31 * result + (type != null ? type.hashCode() : 0);
        result = 31 * result + (picture != null ? picture.hashCode() : 0);
        result = 31 * result + (explore_suggest != null ? explore_suggest.hashCode() : 0);
        result = 31 * result + (like ? 1 : 0);
        result = 31 * result + (dislike ? 1 : 0);
        result = 31 * result + (recoub ? 1 : 0);
        result = 31 * result + (channel != null ? channel.hashCode() : 0);
        result = 31 * result + (imageVersions != null ? imageVersions.hashCode() : 0);
        return result;
    }

    /**
     * Marks this feed item as type COUB.
     */
    @Override
    public Type getItemType() {
        return Type.COUB;
    }

    public boolean getLikedByMe() {
        return like;
    }

    public boolean getDislikedByMe() {
        return dislike;
    }

    /**
     * Reads type, not the recoub boolean: true only when type equals "Coub::Recoub" exactly, and
     * false for a null type.
     */
    public boolean getRecoubedByMe() {
        return "Coub::Recoub".equals(type);
    }

}
