/*
 * Collects the snake_case JSON keys the model classes bind to, mostly through @SerializedName.
 * Interface fields are implicitly public static final, and string-literal values make them
 * compile-time constants, which is what lets annotations use them. Changing a value renames the
 * key for every field that references the constant. Gson matches keys exactly and
 * case-sensitively, so a wrong value raises no error and simply leaves those fields at null or
 * zero.
 */
package com.evnelor.core.model;

public interface ModelsFieldsNames {

    /**
     * The channel title and permalink keys come as plain and prefixed pairs, and each member of a
     * pair is its own key, so a field bound to one is never filled from the other.
     */
    String USERNAME = "username";
    String CHANNEL_TITLE = "channel_title";
    String COUB_CHANNEL_TITLE = "coub_channel_title";
    String CHANNEL_ID = "channel_id";
    String AUDIO_COPYRIGHT_CLAIM = "audio_copyright_claim";
    String CHANNEL_PERMALINK = "channel_permalink";
    String COUB_CHANNEL_PERMALINK = "coub_channel_permalink";
    String PERMALINK = "permalink";
    String COUB_PERMALINK = "coub_permalink";
    String SERVICE_NAME = "service_name";
    /**
     * Integrations binds its only field to this key, so changing the value changes what
     * Integrations reads.
     */
    String IFUNNY_VIDEO = "ifunny_video";
    String NAME = "name";
    String FIRST_NAME = "first_name";
    String LAST_NAME = "last_name";
    String USER = "user";
    String TOKEN = "token";
    String AVATAR_URL = "avatar_url";
    String SIGNATURE = "signature";
    String ANDROID_DEVICE_TOKENS = "android_device_tokens";
    String EMAIL = "email";
    String CITY = "city";
    String TITLE = "title";
    String ID = "id";
    /**
     * The captcha keys do not share a prefix: CAPTCHA_ACTION is the bare key "action" and
     * CAPTCHA_VERSION is "captcha_v", so trace their use by value as well as by name.
     */
    String CAPTCHA = "captcha";
    String CAPTCHA_ACTION = "action";
    String CAPTCHA_VERSION = "captcha_v";
    String AGE_CONFIRMATION = "age_confirmation";
    String ALBUM = "album";
    String ALLOW_REUSE = "allow_reuse";
    String AMAZON_URL = "amazon_url";
    String API_TOKEN = "api_token";
    String ARTIST = "artist";
    String ARTISTS = "artists";
    String AUDIO_TRACK = "audio_track";
    /**
     * MobileFileVersion writes this same key as a literal rather than referencing this constant,
     * so the two must be changed together.
     */
    String AUDIO_URL = "audio_url";
    String AUDIO = "audio";
    String AUTHENTICATIONS = "authentications";
    /**
     * The six autopost keys follow the pattern autopost_<coub or recoub>_to_<service>, one
     * boolean-style key per pair, with no shared parent key.
     */
    String AUTOPOST_COUB_TO_FACEBOOK = "autopost_coub_to_facebook";
    String AUTOPOST_COUB_TO_TWITTER = "autopost_coub_to_twitter";
    String AUTOPOST_COUB_TO_VKONTAKTE = "autopost_coub_to_vkontakte";
    String AUTOPOST_RECOUB_TO_FACEBOOK = "autopost_recoub_to_facebook";
    String AUTOPOST_RECOUB_TO_TWITTER = "autopost_recoub_to_twitter";
    String AUTOPOST_RECOUB_TO_VKONTAKTE = "autopost_recoub_to_vkontakte";
    String AVATAR_RETINA = "avatar_retina";
    String AVATAR_VERSIONS = "avatar_versions";
    String BACKGROUND_COUB = "background_coub";
    String BACKGROUND_IMAGE = "background_image";
    String BEST = "best";
    String BIG_IMAGE_URL = "big_image_url";
    String BIO = "bio";
    String BIRTHDAY = "birthday";
    String CATEGORIES = "categories";
    /**
     * SegmentsVO binds a single ChannelVO to CHANNEL, while SearchSuggestionVO binds a list to
     * CHANNELS, so the singular and plural keys carry different JSON shapes.
     */
    String CHANNEL = "channel";
    String CHANNEL_CATEGORY = "channel_category";
    String CHANNEL_NOTIFICATIONS_ENABLED = "channel_notifications_enabled";
    String CHANNELS = "channels";
    String SUBSCRIPTIONS_COUNT = "subscriptions_count";
    String CORRECTED = "corrected";
    String COTD = "cotd";
    /**
     * SegmentsVO binds its coub field here; its internalAudioVolume and playback methods read that
     * object's finalization data.
     */
    String COUB = "coub";
    String COUBS = "coubs";
    String COUB_VIEWS_COUNT = "coub_views_count";
    String COUB_LIKES_COUNT = "coub_likes_count";
    String CREATED_AT = "created_at";
    String CROP_OFFSET = "crop_offset";
    String CURRENT_CHANNEL = "current_channel";
    String CUTTER = "cutter";
    String CUTTER_IOS = "cutter_ios";
    String CUTTER_SORENSON = "cutter_sorenson";
    String DATA = "data";
    String DEFAULT_FEED = "default_feed";
    String DESCRIPTION = "description";
    String DIMENSIONS = "dimensions";
    String DISLIKE = "dislike";
    String DISLIKES_COUNT = "dislikes_count";
    String DURATION = "duration";
    String EMAIL_CONFIRMED = "email_confirmed";
    String EXPLORE_SUGGEST = "explore_suggest";
    String EXTERNAL_DOWNLOAD_ID = "external_download_id";
    String EXTERNAL_DOWNLOAD_URL = "external_download_url";
    String EXTERNAL_RAW_VIDEOS = "external_raw_videos";
    String EXTERNAL_VIDEO = "external_video";
    /**
     * FACEBOOK, GOOGLE, TWITTER and VKONTAKTE name the per-network objects inside the friends
     * object of ProviderFriendListVO; each holds registered and unregistered counts.
     */
    String FACEBOOK = "facebook";
    String FAVOURITES_COUNT = "favourites_count";
    String FEATURED = "featured";
    String FILE = "file";
    String FILE_VERSIONS = "file_versions";
    String FINALIZATION_DATA = "finalization_data";
    String FIRST_FRAME_VERSIONS = "first_frame_versions";
    String FLAG = "flag";
    /**
     * FOLLOWERS_COUNT, FOLLOWING_COUNT and FOLLOWS_COUNT are three distinct keys; binding a field
     * to the wrong one still compiles and parses, but reads another count or none.
     */
    String FOLLOWERS_COUNT = "followers_count";
    String FOLLOWING_COUNT = "following_count";
    String FOLLOWS_COUNT = "follows_count";
    String FOLLOWS_BY_USERS_CHANNELS = "follows_by_users_channels";
    String FOLLOWS = "follows";
    String FRIENDS = "friends";
    String FRIEND_ID = "friend_id";
    /**
     * GENDER and SEX, further down, are separate keys; neither is read in place of the other.
     */
    String GENDER = "gender";
    String GOOGLE = "google";
    String HAS_SOUND = "has_sound";
    String HEIGHT = "height";
    String HIDE_OWNER = "hide_owner";
    String HIGH = "high";
    String HOMEPAGE = "homepage";
    String HTML5 = "html5";
    String IMAGE = "image";
    String IMAGE_RETINA = "image_retina";
    String IMAGE_CROP_OFFSET = "image_crop_offset";
    String IMAGE_HEIGHT = "image_height";
    String IMAGE_URL = "image_url";
    String IMAGE_UNCROPPED = "image_uncropped";
    String IMAGE_UNCROPPED_RETINA = "image_uncropped_retina";
    String IMAGE_VERSIONS = "image_versions";
    String IMAGE_WIDTH = "image_width";
    /**
     * NotificationVO spells this key, and KIND, OBJECT, ID, RECIPIENT, SENDERS, CREATED_AT,
     * COMMENT_MESSAGE and SYSTEM_NOTIFICATION, as literals, so renaming them here leaves
     * NotificationVO unchanged.
     */
    String IMPORTANT = "important";
    String INTEGRATIONS = "integrations";
    String INTERNAL_AUDIO_VOLUME = "internal_audio_volume";
    String ITUNES_URL = "itunes_url";
    String I_FOLLOW = "i_follow";
    String I_SUBSCRIBED = "i_subscribed";
    String KIND = "kind";
    String LIKES = "likes";
    String LIKES_COUNT = "likes_count";
    String LOCATION = "location";
    String LOGIN_PROVIDERS = "login_providers";
    String MED = "med";
    String MED_IMAGE_URL = "med_image_url";
    String META = "meta";
    String METAINFO = "metainfo";
    String MODERATION_STATE = "moderation_state";
    String MUSIC = "music";
    String NICKNAME = "nickname";
    String NOT_SAFE_FOR_WORK = "not_safe_for_work";
    String OBJECT = "object";
    String PAGE = "page";
    String PASSWORD = "password";
    String PERCENT = "percent";
    String PERCENT_CUTTER_IOS = "percent_cutter_ios";
    String PHONE_NUMBER = "phone_number";
    String PICTURE = "picture";
    String PLAYBACK = "playback";
    String POSSIBLE_TITLE = "possible_title";
    String PROVIDER = "provider";
    String PROVIDERS = "providers";
    String PUBLISHED = "published";
    String PUBLISHED_AT = "published_at";
    String RAW_PROVIDER_DATA = "raw_provider_data";
    String RAW_VIDEO = "raw_video";
    String RECOUBS_COUNT = "recoubs_count";
    String RECOUBS_BY_USERS_CHANNELS = "recoubs_by_users_channels";
    String RECOUB_TO = "recoub_to";
    String RECOUBS = "recoubs";
    String RECOMMENDATION_ID = "recommendation_id";
    String RECOUB = "recoub";
    String RESULT = "result";
    String SCREENS = "screens";
    /**
     * SCREENS and SCREENS_RETINA bind to String arrays in SegmentVO, so the JSON value must be an
     * array; a bare string makes Gson's parse fail.
     */
    String SCREENS_RETINA = "screens_retina";
    String SCREENSHOT_HEIGHT = "screenshot_height";
    String SCREENSHOT_WIDTH = "screenshot_width";
    String SERVICE = "service";
    String SIZE = "size";
    String SMALL_IMAGE_URL = "small_image_url";
    String SOUND_PLOT_URL = "sound_plot_url";
    /**
     * SOURCE_HEIGHT and SOURCE_WIDTH bind to int fields, so a fractional value such as 1.5 makes
     * Gson throw, while a missing key leaves 0.
     */
    String SOURCE_HEIGHT = "source_height";
    String SOURCE_WIDTH = "source_width";
    /**
     * ProviderFriendListVO reads its status string from this key.
     */
    String STATUS = "status";
    String STATUS_URL = "status_url";
    /**
     * SearchSuggestionVO reads its tag, track and artist lists from TAGS, TRACKS and ARTISTS; a
     * key that is absent leaves that list null.
     */
    String TAGS = "tags";
    String TOTAL = "total";
    String TOTAL_FRIENDS = "total_friends";
    String TOTAL_I_FOLLOW = "total_i_follow";
    String TRACKS = "tracks";
    String TRANSLATED_TITLE = "translated_title";
    /**
     * TYPE, TYPES and ENTITY_TYPE are three separate keys; SegmentVO reads only TYPE.
     */
    String TYPE = "type";
    String TYPES = "types";
    String TUMBLR = "tumblr";
    String TWITTER = "twitter";
    String UNCROPPED = "uncropped";
    String UNREAD_NOTIFICATIONS_COUNT = "unread_notifications_count";
    String URL = "url";
    String USERNAME_FROM_PROVIDER = "username_from_provider";
    String USER_DATA = "user_data";
    /**
     * USER_ID and UID are distinct keys with no fallback between them.
     */
    String USER_ID = "user_id";
    String VALUE = "value";
    String VERSIONS = "versions";
    String VIDEO = "video";
    String VIDEO_UNCROPPED = "video_uncropped";
    String VIEWS_COUNT = "views_count";
    String VIMEO = "vimeo";
    String VKONTAKTE = "vkontakte";
    String YOUTUBE = "youtube";
    /**
     * Keys ending in _banned appear here and again near the end (CREATE_STORY_BANNED,
     * ABUSE_BANNED), so check both places when looking one up.
     */
    String FOLLOW_FLAG = "follow_flag";
    String FOLLOW_BANNED = "follow_banned";
    String LIKE_BANNED = "like_banned";
    String COMMENTS_BANNED = "comments_banned";
    String CHAT_BANNED = "chat_banned";
    String CREATE_BANNED = "create_banned";
    String SITE_W_H = "site_w_h";
    String IS_BLOCKED = "is_blocked";
    /**
     * This constant does not follow its name: its key is "favourite", the same spelling used by
     * FAVOURITES_COUNT.
     */
    String IS_BOOKMARKED = "favourite";
    String IS_DONE = "is_done";
    String IS_REPOST = "is_repost";
    String EDITING_LOCKED = "editing_locked";
    String SEARCH_ID = "search_id";
    String AUDIO_VERSIONS = "audio_versions";
    String HAS_EMBED = "has_embed";
    String LIKE = "like";
    String COMMENTS_COUNT = "comments_count";
    String COMMENT_MESSAGE = "comment_message";
    String COMMENT = "comment";
    String TEMPLATE = "template";
    /**
     * SegmentsVO reads its segment list from this key.
     */
    String SEGMENTS = "segments";
    String MEDIA_BLOCKS = "media_blocks";
    String RECORD_ID = "record_id";
    String HAS_UNCROPPED = "has_uncropped";
    String STATE = "state";
    String OAUTH = "oauth";
    String REGISTERED = "registered";
    String UNREGISTERED = "unregistered";
    String CAN_CHANGE_PERMALINK = "can_change_permalink";
    String YEAR = "year";
    /**
     * The three age_restricted keys are separate values; AGE_RESTRICTED alone does not fill the
     * other two.
     */
    String AGE_RESTRICTED = "age_restricted";
    String AGE_RESTRICTED_BY_ADMIN = "age_restricted_by_admin";
    String AGE_RESTRICTED_ALLOW = "age_restricted_allow";
    String ORIGINAL_VISIBILITY_TYPE = "original_visibility_type";
    String VISIBILITY_TYPE = "visibility_type";
    String READY_STATE = "ready_state";
    /**
     * The CUTTER_UNCROPPED pair and the SOURCE_UNCROPPED pair further down are different dimension
     * keys, kept apart from SOURCE_WIDTH and SOURCE_HEIGHT.
     */
    String CUTTER_UNCROPPED_WIDTH = "cutter_uncropped_width";
    String CUTTER_UNCROPPED_HEIGHT = "cutter_uncropped_height";
    String VISIBLE = "visible";
    String WEEKLY_DIGESTS = "weekly_digests";
    String WEEK_NUMBER = "week_number";
    String MAIL_DIGEST = "mail_digest";
    String MAIL_NEWSLETTER = "mail_newsletter";
    String NEW_COUB_COMMENT_APP_PUSH = "new_coub_comment_app_push";
    String NEW_REPLY_TO_COMMENT_APP_PUSH = "new_reply_to_comment_app_push";
    String SYSTEM_MAIL = "system_mail";
    String SYSTEM_NOTIFICATION = "system_notification";
    String WIDTH = "width";
    String ENTITY_TYPE = "entity_type";
    String UID = "uid";
    String PER_PAGE = "per_page";
    String TOTAL_PAGES = "total_pages";
    /**
     * SENDER and SENDERS are separate keys; NotificationVO reads the plural one as a list.
     */
    String SENDER = "sender";
    String RECIPIENT = "recipient";
    String COMMUNITIES = "communities";
    String SENDERS = "senders";
    String FRIENDS_FETCHING_FLAG = "friends_fetching_flag";
    String IS_USER_UPLOADED = "is_user_uploaded";
    String SCREEN_NAME = "screen_name";
    String NAME_FROM_PROVIDER = "name_from_provider";
    String REMIXED_FROM_COUBS = "remixed_from_coubs";
    String SIMPLE_COUBS_COUNT = "simple_coubs_count";
    String REMIXES_COUNT = "remixes_count";
    String SECRET = "secret";
    String PINNED = "pinned";
    String REASON = "reason";
    String DETECTED_BY = "detected_by";
    String SHOW_TITLE_TRANSLATIONS = "show_title_translations";
    String SEX = "sex";
    String POSSIBLE_TAGS = "possible_tags";
    String DATE_FROM = "date_from";
    String DATE_TO = "date_to";
    String CLAIM_TEXT = "claim_text";
    String SESSION = "session";
    String STORIES_COUNT = "stories_count";
    String CREATE_STORY_BANNED = "create_story_banned";
    String ABUSE_BANNED = "abuse_banned";
    String SOURCE_UNCROPPED_WIDTH = "source_uncropped_width";
    String SOURCE_UNCROPPED_HEIGHT = "source_uncropped_height";
    String FEED_SOURCE = "feed_source";
    String ABUSES = "abuses";
    /**
     * The list keeps no alphabetical order, so before adding a key search by value: a second
     * constant with a value already listed compiles without complaint and splits usages across two
     * names.
     */
    String PAY_FOR_WATCH_ENABLED = "pay_for_watch_enabled";
}
