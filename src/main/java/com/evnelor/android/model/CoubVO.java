/*
 * Gson-mapped model of a coub item that may be a recoub wrapping another item in recoub_to.
 * getOriginalCoub resolves the wrapped item, and the creation time, view, like and recoub counts,
 * like state and cotd flag are all read from it. The wrapper's own channel is the recouber.
 * setLikedByMe and setRecoubedByChannel change the original's counters locally, so displayed
 * counts follow toggled flags without a reload. getMediaInfo builds URLs from the version
 * descriptors through CoubUriUtils, and equality and hashing use only id.
 */
package com.evnelor.android.model;

import com.evnelor.android.media.CoubMediaInfo;
import com.evnelor.android.utils.CoubUriUtils;
import app.util.StringUtils;
import com.evnelor.core.model.TagVO;
import com.evnelor.android.utils.Utils;
import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Objects;

import timber.log.Timber;

public class CoubVO extends CoubVOBase {
    @SerializedName("first_frame_versions")
    public FileVersions firstFrameVersions;

    @SerializedName("audio_versions")
    public FileVersions audioVersions;

    public Dimensions dimensions;

    @SerializedName("file_versions")
    public VideoVersions videoVersions;

    @SerializedName("is_done")
    public boolean isDone;

    public List<TagVO> tags;

    /**
     * Passed whole to CoubUriUtils.getVideoUrl, which picks quality and container from it.
     */
    public static class VideoVersions {
        @SerializedName("web")
        public FileVersions web;

        @SerializedName("mobile")
        public MobileFileVersion mobile;
    }

    public static class Dimensions {
        @SerializedName("big")
        public int[] big;

        @SerializedName("med")
        public int[] med;

        @SerializedName("small")
        public int[] small;
    }

    /**
     * Raw timestamp string, parsed by Utils.parseTime and only read on the original item.
     */
    private String created_at;

    private int views_count;
    private int likes_count;
    private int recoubs_count;
    /**
     * Width then height; only the first two entries are used by getAspectRatio.
     */
    private int[] site_w_h;

    @SerializedName("has_sound")
    public boolean hasSound;

    /**
     * Ids of this user's channels that recoubed the item. createEmpty sets an empty list, and the
     * channel methods below iterate and mutate it directly, so it must be non-null before they
     * run.
     */
    @SerializedName("recoubs_by_users_channels")
    public List<Integer> recoubByUserChannels;
    public boolean cotd;
    /**
     * The wrapped original; null means this object is the original. getOriginalCoub follows only
     * this one level.
     */
    private CoubVO recoub_to;

    private String placeName;


    public Date getCreationTime() {
        return Utils.parseTime(getOriginalCoub().created_at);
    }

    public boolean isRecoub() {
        return recoub_to != null;
    }

    /**
     * For a recoub the wrapper's channel is the one that recoubed, while getOriginalAuthor reads
     * the wrapped item's channel; calling this on an original throws.
     */
    public ChannelBaseVO getRecouber() {
        if (!isRecoub())
            throw new RuntimeException("This is not recoub!");
        return channel;
    }

    @Override
    public boolean getLikedByMe() {
        // A recoub forwards to the wrapped item, which is where setLikedByMe stores the flag.
        return isOriginalCoub() ? super.getLikedByMe() : getOriginalCoub().getLikedByMe();
    }

    @Override
    public boolean getRecoubedByMe() {
        // Overrides the base type-string check: true as soon as any of the user's channels is
        // listed.
        return recoubByUserChannels != null && !recoubByUserChannels.isEmpty();
    }

    public boolean isOriginalCoub() {
        return recoub_to == null;
    }

    public CoubVO getOriginalCoub() {
        return isOriginalCoub() ? this : recoub_to;
    }

    public ChannelBaseVO getOriginalAuthor() {
        return getOriginalCoub().channel;
    }

    public int getViewsCount() {
        return getOriginalCoub().views_count;
    }

    public int getLikesCount() {
        return getOriginalCoub().likes_count;
    }

    public int getRecoubsCount() {
        return getOriginalCoub().recoubs_count;
    }

    /**
     * The count moves only on a real transition. For example, with like false and likes_count 10,
     * setLikedByMe(true) gives 11, and a second call leaves 11. On a recoub both flag and count
     * are kept on the wrapped item.
     */
    public void setLikedByMe(boolean like) {
        if (!isOriginalCoub()) {
            getOriginalCoub().setLikedByMe(like);
        } else {
            if (!this.like && like) {
                likes_count++;
            } else if (this.like && !like) {
                likes_count--;
            }
            this.like = like;
        }
    }

    public float getAspectRatio() {
        // Example: site_w_h {640, 360} gives about 1.78. A null array or one with fewer than two
        // entries gives 1.
        return (site_w_h != null && site_w_h.length >= 2) ? ((float) site_w_h[0]) / site_w_h[1] : 1;
    }

    /**
     * Uses fixed choices: medium mp4 video, low audio and medium first frame. Any of the three
     * URLs may be null after parseUrl.
     */
    public CoubMediaInfo getMediaInfo() {
        URL video = parseUrl(CoubUriUtils.getVideoUrl(videoVersions, CoubContent.VideoQuality.med,
                CoubContent.VideoType.mp4));
        URL audio = parseUrl(CoubUriUtils.getAudioUrl(audioVersions, CoubContent.Audio.low));
        URL preview = parseUrl(CoubUriUtils.getFirstFrameUrl(firstFrameVersions, CoubContent.FirstFrameQuality.med));
        return new CoubMediaInfo(permalink, video, audio, preview);
    }

    /**
     * Returns null for empty or malformed input rather than throwing; malformed strings are logged
     * with the permalink.
     */
    private URL parseUrl(String urlStr) {
        URL url = null;
        if (!StringUtils.isEmpty(urlStr)) {
            try {
                url = new URL(urlStr);
            } catch (MalformedURLException e) {
                Timber.e("Bad url for coub '%s' %s !", permalink, urlStr);
            }
        }
        return url;
    }



    public boolean isRecoubedByChannel(int channelId) {
        for (int id : recoubByUserChannels) {
            if (id == channelId) return true;
        }
        return false;
    }

    /**
     * Adding is skipped when the channel is already listed, so the count rises once per channel.
     * The list lives on this object, but the counter lives on the original.
     */
    public void setRecoubedByChannel(int channelId, boolean value) {
        boolean isAlreadyDone = isRecoubedByChannel(channelId);
        if (!value) {
            // Integer.valueOf makes this remove by value; remove(int) would treat channelId as an
            // index.
            recoubByUserChannels.remove(Integer.valueOf(channelId));
            getOriginalCoub().recoubs_count -= 1;
        } else if (!isAlreadyDone) {
            recoubByUserChannels.add(Integer.valueOf(channelId));
            getOriginalCoub().recoubs_count += 1;
        }
    }

    public boolean isCotd() {
        boolean dbg = false;
        return dbg || getOriginalCoub().cotd;
    }

    /**
     * Matches by id alone, the same rule as equals, with a linear scan.
     */
    public static boolean containsInCollection(Collection<CoubVO> list, CoubVO value) {
        for (CoubVO x: list) {
            if (x.id == value.id) {
                return true;
            }
        }
        return false;
    }

    public void setPlace(String place) {
        this.placeName = place;
    }

    public String getPlaceName() {
        return this.placeName;
    }

    /**
     * Items with the same id are equal whatever their recoub state or other fields; hashCode uses
     * the same id.
     */
    @Override
    public boolean equals(Object o) {
        if (o instanceof CoubVO) {
            CoubVO coub = (CoubVO)o;
            return coub.id == this.id;
        }
        return false;
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(id);
    }

    /**
     * Fills the fields the list-based methods need, so they can run without null checks;
     * lifecycleType is already DONE from its initializer.
     */
    public static CoubVO createEmpty() {
        CoubVO coub = new CoubVO();
        coub.visibility = VisibilityType.PUBLIC;
        coub.recoubByUserChannels = new ArrayList<>();
        coub.tags = new ArrayList<>();
        coub.hasSound = true;
        return coub;
    }

    @SerializedName("visibility_type")
    public VisibilityType visibility;


    public enum VisibilityType {

        @SerializedName("public") PUBLIC,
        @SerializedName("private") PRIVATE,
        @SerializedName("friends") FRIENDS,
        @SerializedName("unlisted") UNLISTED;


        /**
         * Returns the same lowercase strings as the serialized names; PUBLIC falls through to the
         * final return.
         */
        @Override
        public String toString() {
            switch (this) {
                case PRIVATE: return "private";
                case FRIENDS: return "friends";
                case UNLISTED: return "unlisted";
            }
            return "public";
        }

        /**
         * Inverse of fromInt for 0 to 3. fromInt maps any other value to PUBLIC, so for example
         * fromInt(7) gives PUBLIC and then toInt gives 0.
         */
        public int toInt() {
            switch (this) {
                case PRIVATE: return 1;
                case FRIENDS: return 2;
                case UNLISTED: return 3;
                default: return 0;
            }
        }

        public static VisibilityType fromInt(int val) {
            switch (val) {
                case 0: return PUBLIC;
                case 1: return PRIVATE;
                case 2: return FRIENDS;
                case 3: return UNLISTED;
                default: return PUBLIC;
            }
        }
    }


    /**
     * Starts as DONE for every instance built with new, including through createEmpty.
     */
    private CoubLifecycleType lifecycleType = CoubLifecycleType.DONE;

    public void setLifecycleType(CoubLifecycleType lifecycleType) {
        this.lifecycleType = lifecycleType;
    }

    public CoubLifecycleType getLifecycleType() {
        return lifecycleType;
    }

    /**
     * Kept as a raw JSON tree and not mapped into typed fields.
     */
    @SerializedName("media_blocks")
    public JsonObject mediaBlocks;
}
