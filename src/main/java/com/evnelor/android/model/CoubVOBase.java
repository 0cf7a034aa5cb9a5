/*
 * Shared Gson-mapped fields for a coub item. CoubVO extends it, and NotificationVO parses nested
 * coubs straight into it. The like flag backs getLikedByMe, and recoub status comes from the type
 * string.
 */
package com.evnelor.android.model;

import com.google.gson.annotations.SerializedName;

public class CoubVOBase {
    public int id;
    public String type;
    public String title;
    public boolean flag;
    public String permalink;
    public String picture;
    public ChannelBaseVO channel;

    public AbuseVO[] abuses;
    public String explore_suggest;

    @SerializedName("image_versions")
    public FileVersions microReviewImages;

    protected boolean like;
    protected boolean recoub;

    public boolean getLikedByMe() {
        return like;
    }

    public boolean getRecoubedByMe() {
        // True only for the exact type Coub::Recoub; a null type gives false.
        return (this.type != null && this.type.equals("Coub::Recoub"));
    }
}
