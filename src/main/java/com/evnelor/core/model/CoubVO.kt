/*
 * Holds one item as parsed by Gson from the server, along with client-only state kept in transient
 * fields. Counters and like, dislike and recoub state are reached through originalCoub, so a
 * recoub reads and writes them on the item it points to. Media URLs, aspect ratio and creation
 * time are lazy values, computed once on first read from the version and size fields. copy fills
 * this instance in place from a freshly fetched one, which keeps the object that listeners already
 * hold. equals and hashCode use the same set of fields, so the two stay consistent.
 */
package com.evnelor.core.model

import com.evnelor.core.background.BasicTask
import com.evnelor.core.service.SessionManager
import com.google.gson.annotations.SerializedName
import app.evnelor.Coub
import com.evnelor.core.model.ModerationState.Companion.toModerationState
import app.util.AppUtils
import app.util.VideoVersionResolver
import java.math.BigInteger
import java.util.Date

class CoubVO : CoubVOBase() {
    @Transient
    var coubTask: BasicTask? = null
        set(basicTask) {
            // assigned tasks are ignored
        }

    companion object {
        @JvmStatic
        fun containsInCollection(collection: Collection<CoubVO>, c: CoubVO): Boolean {
            for (curCoubVo in collection) {
                if (curCoubVo.id == c.id) {
                    return true
                }
            }
            return false
        }

        @JvmStatic
        fun createEmpty(): CoubVO {
            val coubVO = CoubVO()
            coubVO.visibility = VisibilityType.PUBLIC
            coubVO.recoubByUserChannels = ArrayList()
            coubVO.tags = ArrayList()
            coubVO.hasSound = true
            return coubVO
        }
    }

    @SerializedName("translated_title")
    var translatedTitle: String? = null
        set(value) {
            field = value
            isTranslated = value != null
        }
        get() = field

    @SerializedName("is_done")
    @JvmField
    var isDone = false

    @Transient
    var contractAddress: String? = null

    /**
     * Transient, so Gson neither reads nor writes it; isNft is true only when it is non-null.
     */
    @Transient
    var nftContractUrl: String? = null

    @Transient
    var tokenId: BigInteger? = null

    @Transient
    var recommendationId: String? = null

    /**
     * CoubTaskListener calls this listener after refreshing the object in place.
     */
    @Transient
    var onCoubDataChangedListener: OnCoubDataChangedListener? = null

    /**
     * Kept as the raw server string; getModerationState parses it again on every call.
     */
    @SerializedName("moderation_state")
    private var moderationStateStringValue: String? = null
    private var moderationState: ModerationState? = null

    @SerializedName("published")
    var isPublished = true

    @SerializedName("cotd")
    var cotd = false

    @SerializedName("has_sound")
    var hasSound = false

    @SerializedName("tags")
    var tags: List<TagVO>? = null

    /**
     * Read-only outside the class; getCommunity takes its first entry.
     */
    @SerializedName("categories")
    var categories: Array<CategoryVO>? = null
        private set

    /**
     * When set, this item is a recoub, and originalCoub resolves to the object here, which carries
     * the shared counters and like state.
     */
    @SerializedName("recoub_to")
    private var recoubTo: CoubVO? = null

    @SerializedName("created_at")
    private var createdAt: String? = null

    @SerializedName("published_at")
    private var publishedAt: String? = null

    /**
     * Width first, then height; aspectRatio divides the first by the second.
     */
    @SerializedName("site_w_h")
    private var siteWidthHeight: IntArray? = null

    @SerializedName("audio_versions")
    var audioVersions: FileVersions? = null

    @SerializedName("first_frame_versions")
    var firstFrameVersions: FileVersions? = null

    @SerializedName("file_versions")
    var videoVersions: VideoVersions? = null

    @SerializedName("media_blocks")
    var mediaBlocks: MediaBlock? = null

    @SerializedName("editing_locked")
    var isEditingLocked = true

    @SerializedName("original_visibility_type")
    var originalVisibility: VisibilityType? = null

    @SerializedName("visibility_type")
    var visibility: VisibilityType? = null
        get() = field

    @SerializedName("dimensions")
    @JvmField
    var dimensions = Dimensions()

    @SerializedName("age_restricted")
    var ageRestricted = false

    @SerializedName("age_restricted_by_admin")
    var ageRestrictedByAdmin = false

    @SerializedName("not_safe_for_work")
    private var notSafeForWork = false

    @SerializedName("is_repost")
    var isRepost = false

    /**
     * Defaults to DONE and takes part in copy, equals and hashCode like the server fields.
     */
    var lifecycleType: CoubLifecycleType = CoubLifecycleType.DONE
        get() = field
        set(lifecycleType) {
            field = lifecycleType
        }

    @SerializedName("music")
    var music: MusicVO? = null

    @SerializedName("favourite")
    var isBookmarked = false

    @Transient
    var isTranslated: Boolean? = null
        get() {
            return field ?: (SessionManager.lastSession
                ?.user?.metaInfo?.showTitleTranslations ?: false)
        }

    /**
     * Read from the original, so a recoub reports its target's flag rather than its own cotd
     * field.
     */
    val isCotd: Boolean
        get() = this.originalCoub.cotd

    @SerializedName("pinned")
    var pinned = false

    @SerializedName("featured")
    var featured = false

    val isFeatured: Boolean
        get() = this.originalCoub.featured

    /**
     * Null when the server omits it; commentsCount reads that as 0.
     */
    @SerializedName("comments_count")
    private var _commentsCount: Int? = null

    @SerializedName("dislikes_count")
    private var dislikesCount = 0

    @SerializedName("recoubs_count")
    private var recoubsCount = 0

    @SerializedName("remixes_count")
    private var remixesCount = 0

    @SerializedName("views_count")
    private var viewsCount = 0

    @SerializedName("likes_count")
    private var likesCount = 0

    private fun isOriginalCoub() = recoubTo == null

    @delegate:Transient
    val creationTime: Date? by lazy {
        runCatching { AppUtils.parseIsoDate(originalCoub.publishedAt) }.getOrNull()
    }

    val originalCoub: CoubVO
        get() {
            var recoub = this
            val isRecoub: Boolean = recoub.isRecoub
            if (isRecoub) {
                recoub = recoubTo ?: recoub
            }
            return recoub
        }

    /**
     * Unlike originalCoub, gives null for a non-recoub instead of falling back to this.
     */
    val originalCoubOrNull get() = recoubTo

    val isNft get() = nftContractUrl != null

    val isRecoub get() = recoubTo != null

    /**
     * Depends only on a non-blank translatedTitle, not on isTranslated.
     */
    val isTranslationEnabled: Boolean
        get() {
            val title = translatedTitle
            return !title.isNullOrBlank()
        }

    /**
     * Client-only, yet still part of copy, equals and hashCode.
     */
    @Transient
    var feedName = ""

    fun getDislikesCount(): Int {
        return this.originalCoub.dislikesCount
    }

    fun getLikesCount() = this.originalCoub.likesCount

    fun getModerationState(): ModerationState? {
        return moderationStateStringValue.toModerationState()
    }

    /**
     * Stores the string form, so the serialized moderation_state field carries the change; null
     * clears it.
     */
    fun setModerationState(moderationState: ModerationState?) {
        val state = moderationState?.stringValue()
        this.moderationStateStringValue = state
        this.moderationState = state.toModerationState()
    }

    val originalChannel: ChannelBaseVO?
        get() = this.originalCoub.channel

    var commentsCount: Int
        get() = this.originalCoub._commentsCount ?: 0
        set(value) {
            this.originalCoub._commentsCount = value
        }

    fun getRecoubsCount() = this.originalCoub.recoubsCount

    fun getRemixesCount() = this.originalCoub.remixesCount

    /**
     * Returns this item's own channel, which for a recoub is the channel that reposted it; calling
     * it on a non-recoub throws.
     */
    fun getRecouber(): ChannelBaseVO {
        if (!this.isRecoub) {
            throw RuntimeException("This is not recoub!")
        } else {
            return this.channel!!
        }
    }

    fun getViewsCount() = this.originalCoub.viewsCount

    /**
     * Null when categories is null or empty.
     */
    fun getCommunity() = categories?.firstOrNull()

    @delegate:Transient
    val aspectRatio: Float by lazy {
        val siteSize = siteWidthHeight
        if(siteSize != null && (siteSize.size >= 2)) {
            siteSize[0].toFloat() / siteSize[1].toFloat()
        } else 1f
    }

    @delegate:Transient
    val mediaInfo: Coub by lazy {
        val isSlowConnection = !SessionManager.isFastConnection
        var coubQuality = CoubContent.VideoQuality.med
        if (isSlowConnection && videoVersions?.web?.versions?.contains("small") == true) {
            coubQuality = CoubContent.VideoQuality.small //very slow
        }
        val videoUrl = VideoVersionResolver.resolveWebVideoUrl(
                videoVersions, coubQuality, CoubContent.VideoType.mp4)

        val audioUrl = VideoVersionResolver.resolveAudioUrl(audioVersions, CoubContent.Audio.mid)

        Coub(permalink, videoUrl, audioUrl)
    }

    @delegate:Transient
    val previewUrl: String by lazy {
        VideoVersionResolver.resolveFirstFrameUrl(firstFrameVersions, CoubContent.FirstFrameQuality.med)
    }

    override fun getLikedByMe() = this.originalCoub.like

    /**
     * The count changes only on a real transition: like false and liked true adds one to
     * likesCount, while a repeated true does nothing. A recoub forwards the call, so the flag and
     * the count are both held on the original.
     */
    fun setLikedByMe(liked: Boolean) {
        if (isOriginalCoub()) {
            if (!this.like && liked) {
                this.likesCount++
            } else if (this.like && !liked) {
                this.likesCount--
            }
            this.like = liked
        } else {
            this.originalCoub.setLikedByMe(liked)
        }
    }

    override fun getDislikedByMe(): Boolean {
        return this.originalCoub.dislike
    }

    /**
     * Follows the same transition rule as setLikedByMe, applied to dislike and dislikesCount.
     */
    fun setDislikedByMe(disliked: Boolean) {
        if (isOriginalCoub()) {
            if (!this.dislike && disliked) {
                this.dislikesCount++
            } else if (this.dislike && !disliked) {
                this.dislikesCount--
            }
            this.dislike = disliked
        } else {
            this.originalCoub.setDislikedByMe(disliked)
        }
    }

    override fun getRecoubedByMe(): Boolean {
        // True when any of the user's channels has recoubed this item; a null list is caught and
        // reads as false.
        return try {
            recoubByUserChannels!!.isNotEmpty()
        } catch (exception: NullPointerException) {
            false
        }
    }

    fun isRecoubedByChannel(channelId: Int): Boolean {
        return recoubByUserChannels?.contains(channelId) ?: false
    }

    /**
     * The channel list belongs to this object, but the count lives on the original. Adding is
     * guarded by isInChannel, so adding the same channel twice leaves the count unchanged.
     */
    fun setRecoubedByChannel(channelId: Int, recoubed: Boolean) {
        val originalCoub = this.originalCoub
        val isInChannel = isRecoubedByChannel(channelId)

        if (!recoubed) {
            recoubByUserChannels!!.remove(channelId)
            originalCoub.recoubsCount--
            return
        }
        if (!isInChannel) {
            recoubByUserChannels!!.add(channelId)
            originalCoub.recoubsCount++
        }
    }

    /**
     * Makes this item a recoub of coubVO, which redirects every counter and like read to that
     * object.
     */
    fun setOriginalCoub(coubVO: CoubVO) {
        recoubTo = coubVO
    }

    /**
     * Copies values in place, so holders of this instance see the server data. Lists, arrays and
     * nested objects are shared rather than cloned, so changing recoubByUserChannels on either
     * object shows on both. categories, originalVisibility and the NFT fields are not copied, and
     * lazy values already read keep their old results.
     */
    fun copy(other: CoubVO) {
        this.title = other.title
        this.id = other.id
        this.permalink = other.permalink
        this.picture = other.picture
        this.type = other.type
        this.recoub = other.recoub
        this.like = other.like
        this.dislike = other.dislike
        this.flag = other.flag
        this.abuses = other.abuses
        this.imageVersions = other.imageVersions
        this.explore_suggest = other.explore_suggest
        this.channel = other.channel
        this.recoubByUserChannels = other.recoubByUserChannels
        this.lifecycleType = other.lifecycleType
        this.hasSound = other.hasSound
        this.isDone = other.isDone
        this.visibility = other.visibility
        this.videoVersions = other.videoVersions
        this.firstFrameVersions = other.firstFrameVersions
        this.audioVersions = other.audioVersions
        this.mediaBlocks = other.mediaBlocks
        this.cotd = other.cotd
        this.tags = other.tags
        this.dimensions = other.dimensions
        this.createdAt = other.createdAt
        this.publishedAt = other.publishedAt
        this.recoubTo = other.recoubTo
        this.viewsCount = other.viewsCount
        this.likesCount = other.likesCount
        this.dislikesCount = other.dislikesCount
        this.recoubsCount = other.recoubsCount
        this.remixesCount = other.remixesCount
        this.siteWidthHeight = other.siteWidthHeight
        this.ageRestricted = other.ageRestricted
        this.notSafeForWork = other.notSafeForWork
        this.feedName = other.feedName
        this._commentsCount = other._commentsCount
        this.music = other.music
        // The setter sets isTranslated from the title; the next line then overwrites it with
        // other's resolved value, which that getter never returns as null.
        this.translatedTitle = other.translatedTitle
        this.isTranslated = other.isTranslated
        this.ageRestrictedByAdmin = other.ageRestrictedByAdmin
        this.featured = other.featured

        this.isEditingLocked = other.isEditingLocked

        this.isPublished = other.isPublished
        this.pinned = other.pinned
    }

    /**
     * Requires exactly the class CoubVO and equal base fields before comparing the local ones;
     * recoubTo is compared with its own equals, so a recoub's target is checked recursively.
     */
    override fun equals(obj: Any?): Boolean {
        if (this === obj) {
            return true
        }
        if (obj == null || obj.javaClass != CoubVO::class.java || !super.equals(obj)) {
            return false
        }
        val coubVO = obj as CoubVO
        if (this.hasSound != coubVO.hasSound) {
            return false
        }
        if (this.isDone != coubVO.isDone) {
            return false
        }
        if (this.cotd != coubVO.cotd) {
            return false
        }
        if (this.viewsCount != coubVO.viewsCount || this.likesCount != coubVO.likesCount || _commentsCount != coubVO._commentsCount
                || dislikesCount != coubVO.dislikesCount || this.recoubsCount != coubVO.recoubsCount ||
                this.remixesCount != coubVO.remixesCount) {
            return false
        }
        if (this.lifecycleType != coubVO.lifecycleType) {
            return false
        }
        if (this.visibility != coubVO.visibility) {
            return false
        }
        if (this.music != coubVO.music) {
            return false
        }
        if (this.translatedTitle != coubVO.translatedTitle) {
            return false
        }
        if (this.featured != coubVO.featured) {
            return false
        }
        if (this.videoVersions != coubVO.videoVersions) {
            return false
        }
        if (this.firstFrameVersions != coubVO.firstFrameVersions) {
            return false
        }
        if (this.audioVersions != coubVO.audioVersions) {
            return false
        }
        if (this.mediaBlocks != coubVO.mediaBlocks) {
            return false
        }

        if (recoubByUserChannels != coubVO.recoubByUserChannels) {
            return false
        }

        if (this.tags != coubVO.tags) {
            return false
        }
        if (createdAt != coubVO.createdAt) {
            return false
        }
        if (publishedAt != coubVO.publishedAt) {
            return false
        }
        if (recoubTo != coubVO.recoubTo) {
            return false
        }
        // Compared by content, and two null arrays count as equal.
        if (!this.siteWidthHeight.contentEquals(coubVO.siteWidthHeight)) {
            return false
        }
        return if (this.dimensions != coubVO.dimensions) {
            false
        } else this.feedName == coubVO.feedName && this.pinned == coubVO.pinned &&
                this.isEditingLocked == coubVO.isEditingLocked && this.isPublished == coubVO.isPublished
    }

    override fun hashCode(): Int {
        // Mixes the same fields that equals compares, multiplying by 31 at each step, so equal
        // objects give equal hashes; Int overflow simply wraps.
        var result = super.hashCode() * 31 + this.lifecycleType.hashCode()
        result = result * 31 + if (this.hasSound) 1 else 0
        result = result * 31 + if (this.isDone) 1 else 0
        result = result * 31 + (visibility?.hashCode() ?: 0)
        result = result * 31 + (videoVersions?.hashCode() ?: 0)
        result = result * 31 + (firstFrameVersions?.hashCode() ?: 0)
        result = result * 31 + (audioVersions?.hashCode() ?: 0)
        result = result * 31 + (mediaBlocks?.hashCode() ?: 0)
        result = result * 31 + if (this.cotd) 1 else 0
        result = result * 31 + (recoubByUserChannels?.hashCode() ?: 0)
        result = result * 31 + (tags?.hashCode() ?: 0)
        result = result * 31 + (createdAt?.hashCode() ?: 0)
        result = result * 31 + (publishedAt?.hashCode() ?: 0)
        result = result * 31 + (recoubTo?.hashCode() ?: 0)
        result = result * 31 + viewsCount
        result = result * 31 + likesCount
        result = result * 31 + (_commentsCount ?: 0)
        result = result * 31 + dislikesCount
        result = result * 31 + recoubsCount
        result = result * 31 + remixesCount
        result = result * 31 + siteWidthHeight.contentHashCode()
        result = result * 31 + feedName.hashCode()
        result = result * 31 + dimensions.hashCode()
        result = result * 31 + (music?.hashCode() ?: 0)
        result = result * 31 + (translatedTitle?.hashCode() ?: 0)
        result = result * 31 + featured.hashCode()
        result = result * 31 + if (this.isEditingLocked) 1 else 0
        result = result * 31 + if (this.isPublished) 1 else 0
        result = result * 31 + pinned.hashCode()

        return result
    }
    /**
     * Three sizes as width-height pairs, each [0, 0] until parsed.
     */
    class Dimensions {

        @SerializedName("big")
        @JvmField
        var big = intArrayOf(0, 0)

        @SerializedName("med")
        @JvmField
        var med = intArrayOf(0, 0)

        @SerializedName("small")
        @JvmField
        var small = intArrayOf(0, 0)

        val aspectRatio: Float
            get() {
                try {
                    return med[0].toFloat() / med[1].toFloat()
                } catch (e: Exception) {
                }

                try {
                    return big[0].toFloat() / big[1].toFloat()
                } catch (e: Exception) {
                }

                return try {
                    small[0].toFloat() / small[1].toFloat()
                } catch (ex: Exception) {
                    1f
                }
            }
    }

    interface OnCoubDataChangedListener {
        fun onCoubDataChanged(coub: CoubVO)
    }

    enum class VisibilityType {
        @SerializedName("public")
        PUBLIC,
        @SerializedName("private")
        PRIVATE,
        @SerializedName("friends")
        FRIENDS,
        @SerializedName("unlisted")
        UNLISTED;


        /**
         * Gives the same lowercase text as the serialized names; FRIENDS becomes friends.
         */
        override fun toString(): String {
            return name.lowercase()
        }

        companion object {

            @JvmStatic
            fun fromInt(index: Int): VisibilityType {
                return VisibilityType.values()[index]
            }

            @JvmStatic
            fun fromString(type: String): VisibilityType {
                return valueOf(type.uppercase())
            }
        }
    }
}
