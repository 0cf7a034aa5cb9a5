/*
 * Gson-mapped channel record that extends ChannelBaseVO with blocking and owner-visibility flags,
 * social profile links, autopost switches, content counters, notification and permalink settings,
 * and linked authentications. The nested Meta holds the link strings and FinalizationDataShort
 * holds the playback and audio volume values, both filled through their SerializedName keys.
 * equals first checks the exact runtime class and the base equality, then compares every field
 * declared here plus the inherited title, permalink and avatarVersions. hashCode folds those same
 * values in with a multiplier of 31, so objects that compare equal hash alike.
 */
package com.evnelor.core.model

import com.google.gson.annotations.SerializedName

class ChannelVO : ChannelBaseVO() {

    /**
     * Both flags are plain Booleans defaulting to false, and that default stays in place when the
     * JSON omits the key.
     */
    @SerializedName("is_blocked")
    var isBlocked: Boolean = false

    @SerializedName("hide_owner")
    var hideOwner: Boolean = false

    /**
     * Link strings from the "meta" JSON object; any key missing from the JSON leaves its field
     * null.
     */
    class Meta {
        @SerializedName("description")
        var description: String? = null

        @SerializedName("homepage")
        var homepage: String? = null

        @SerializedName("facebook")
        var facebook: String? = null

        @SerializedName("twitter")
        var twitter: String? = null

        @SerializedName("vkontakte")
        var vkontakte: String? = null

        @SerializedName("google")
        var google: String? = null

        @SerializedName("tumblr")
        var tumblr: String? = null

        @SerializedName("youtube")
        var youtube: String? = null

        @SerializedName("vimeo")
        var vimeo: String? = null

        override fun equals(o: Any?): Boolean {
            if (this === o) return true
            if (javaClass != o?.javaClass) return false
            // The class check on the previous line already returned false for a null argument, so
            // the !! dereferences below cannot fail.
            val other = o as Meta?
            if (if (description != null) description != other!!.description else other!!.description != null) return false
            if (if (homepage != null) homepage != other.homepage else other.homepage != null) return false
            if (if (facebook != null) facebook != other.facebook else other.facebook != null) return false
            if (if (twitter != null) twitter != other.twitter else other.twitter != null) return false
            if (if (vkontakte != null) vkontakte != other.vkontakte else other.vkontakte != null) return false
            if (if (google != null) google != other.google else other.google != null) return false
            if (if (tumblr != null) tumblr != other.tumblr else other.tumblr != null) return false
            if (if (youtube != null) youtube != other.youtube else other.youtube != null) return false
            // The last field's comparison is the result, so this returns true only when all nine
            // strings match, with two nulls counting as a match.
            return if (vimeo != null) vimeo == other.vimeo else other.vimeo == null
        }

        /**
         * Starts from the description hash, then for each later field multiplies by 31 and adds
         * that field's hash, using 0 for null; a Meta with every field null hashes to 0, and one
         * with only vimeo set hashes to vimeo's own hash.
         */
        override fun hashCode(): Int {
            var result = if (description != null) description!!.hashCode() else 0
            result = 31 * result + if (homepage != null) homepage!!.hashCode() else 0
            result = 31 * result + if (facebook != null) facebook!!.hashCode() else 0
            result = 31 * result + if (twitter != null) twitter!!.hashCode() else 0
            result = 31 * result + if (vkontakte != null) vkontakte!!.hashCode() else 0
            result = 31 * result + if (google != null) google!!.hashCode() else 0
            result = 31 * result + if (tumblr != null) tumblr!!.hashCode() else 0
            result = 31 * result + if (youtube != null) youtube!!.hashCode() else 0
            result = 31 * result + if (vimeo != null) vimeo!!.hashCode() else 0
            return result
        }
    }

    class FinalizationDataShort {
        @SerializedName("playback")
        var playback: String? = null
        @SerializedName("internal_audio_volume")
        var internalAudioVolume: Float? = null
    }

    @SerializedName("background_image")
    var bgImgUrl: String? = null

    @SerializedName("background_coub")
    var bgCoub: CoubVO? = null

    @SerializedName("unread_notifications_count")
    var unreadNotificationCount: Int = 0

    @SerializedName("autopost_coub_to_twitter")
    var autopostCoubToTwitter: Boolean = false

    @SerializedName("autopost_recoub_to_twitter")
    var autopostRecoubToTwitter: Boolean = false

    @SerializedName("autopost_coub_to_facebook")
    var autopostCoubToFacebook: Boolean = false

    @SerializedName("autopost_recoub_to_facebook")
    var autopostRecoubToFacebook: Boolean = false

    @SerializedName("autopost_coub_to_vkontakte")
    var autopostCoubToVkontakte: Boolean = false

    @SerializedName("autopost_recoub_to_vkontakte")
    var autopostRecoubToVkontakte: Boolean = false

    @SerializedName("simple_coubs_count")
    var simpleCoubsCount: Int = 0

    @SerializedName("recoubs_count")
    var recoubsCount: Int = 0

    @SerializedName("stories_count")
    var storiesCount: Int = 0

    @SerializedName("likes_count")
    var likesCount: Int = 0

    @SerializedName("meta")
    var meta: Meta? = null

    @SerializedName("channel_notifications_enabled")
    var channelNotificationsEnabled: Boolean = false

    @SerializedName("finalization_data")
    var finalizationData: FinalizationDataShort? = null

    @SerializedName("can_change_permalink")
    var canChangePermalink: Boolean = false

    @SerializedName("authentications")
    var authentications: List<AuthenticationVO> = emptyList()

    override fun equals(o: Any?): Boolean {
        if (this === o) return true
        // Requires the exact same runtime class, so a subclass instance never equals a plain
        // ChannelVO.
        if (o?.javaClass != javaClass) return false
        // Base-class equality is checked first; the checks below cover the fields this class adds,
        // plus title, permalink and avatarVersions from ChannelBaseVO.
        if (!super.equals(o)) return false

        val vo = o as ChannelVO
        if (if (bgImgUrl != null) bgImgUrl != vo.bgImgUrl else vo.bgImgUrl != null) return false
        if (if (bgCoub != null) bgCoub != vo.bgCoub else vo.bgCoub != null) return false
        // List equality is element-wise, so both the order and each AuthenticationVO's own equals
        // affect the result.
        if (authentications != vo.authentications) return false
        if (unreadNotificationCount != vo.unreadNotificationCount) return false
        if (autopostCoubToTwitter != vo.autopostCoubToTwitter) return false
        if (autopostRecoubToTwitter != vo.autopostRecoubToTwitter) return false
        if (autopostCoubToFacebook != vo.autopostCoubToFacebook) return false
        if (autopostRecoubToFacebook != vo.autopostRecoubToFacebook) return false
        if (autopostCoubToVkontakte != vo.autopostCoubToVkontakte) return false
        if (autopostRecoubToVkontakte != vo.autopostRecoubToVkontakte) return false
        if (simpleCoubsCount != vo.simpleCoubsCount) return false
        if (recoubsCount != vo.recoubsCount) return false
        if (storiesCount != vo.storiesCount) return false
        if (likesCount != vo.likesCount) return false
        if (hideOwner != vo.hideOwner) return false
        if (if (meta != null) meta != vo.meta else vo.meta != null) return false
        if (channelNotificationsEnabled != vo.channelNotificationsEnabled) return false
        if (isBlocked != vo.isBlocked) return false
        // FinalizationDataShort does not override equals, so this comparison matches only when
        // both sides hold the same instance.
        if (if (finalizationData != null) finalizationData != vo.finalizationData else vo.finalizationData != null)
            return false
        if (canChangePermalink != vo.canChangePermalink) return false
        if (if (title != null) title != vo.title else vo.title != null) return false
        if (if (permalink != null) permalink != vo.permalink else vo.permalink != null) return false
        return if (avatarVersions != null) avatarVersions == vo.avatarVersions else vo.avatarVersions == null
    }

    /**
     * Mixes in the same fields that equals compares, in a fixed order, multiplying the running
     * value by 31 before each addition; Ints are added directly and each Boolean adds its JVM
     * hash, 1231 for true or 1237 for false.
     */
    override fun hashCode(): Int {
        var result = if (bgImgUrl != null) bgImgUrl!!.hashCode() else 0
        result = 31 * result + if (bgCoub != null) bgCoub!!.hashCode() else 0
        // The cast lets the nullable hashCode extension apply, which yields 0 for a null list.
        result = 31 * result + (authentications as List<AuthenticationVO>?).hashCode()
        result = 31 * result + unreadNotificationCount
        result = 31 * result + autopostCoubToTwitter.hashCode()
        result = 31 * result + autopostRecoubToTwitter.hashCode()
        result = 31 * result + autopostCoubToFacebook.hashCode()
        result = 31 * result + autopostRecoubToFacebook.hashCode()
        result = 31 * result + autopostCoubToVkontakte.hashCode()
        result = 31 * result + autopostRecoubToVkontakte.hashCode()
        result = 31 * result + simpleCoubsCount
        result = 31 * result + recoubsCount
        result = 31 * result + storiesCount
        result = 31 * result + likesCount
        result = 31 * result + hideOwner.hashCode()
        // Uses Meta's own hashCode override, so channels with equal link sets contribute the same
        // value here.
        result = 31 * result + if (meta != null) meta.hashCode() else 0
        result = 31 * result + channelNotificationsEnabled.hashCode()
        result = 31 * result + isBlocked.hashCode()
        result = 31 * result + if (finalizationData != null) finalizationData.hashCode() else 0
        result = 31 * result + canChangePermalink.hashCode()
        // The inherited fields use the safe-call form, with null contributing 0, which matches the
        // null handling in equals.
        result = 31 * result + (title?.hashCode() ?: 0)
        result = 31 * result + (permalink?.hashCode() ?: 0)
        result = 31 * result + (avatarVersions?.hashCode() ?: 0)
        return result
    }
}
