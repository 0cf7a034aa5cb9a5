/*
 * Holds integer resource ids of views as public static final fields, split between constant
 * initializers in the declarations and blank finals assigned once in the static initializer at the
 * end. The constant fields are copied into each class that reads them and may serve as switch case
 * labels. The static-block fields are read from this class at run time and cannot be case labels.
 * Across both forms the ids are distinct and rise strictly in declaration order, so the full
 * sequence only shows when the two lists are read together.
 */
package app.resources2;

/** Resource ids of views. */
public abstract class ViewIds {
    /**
     * actionButton is declared first and holds the smallest id, 2131296308, but its value is
     * assigned in the static block.
     */
    public static final int actionButton;
    /**
     * audioImage, audioLabel, audioLabelLayout and audioLayout take four consecutive ids,
     * 2131296367 through 2131296370.
     */
    public static final int audioImage = 2131296367;
    public static final int audioLabel = 2131296368;
    public static final int audioLabelLayout = 2131296369;
    public static final int audioLayout = 2131296370;
    public static final int author = 2131296377;
    /**
     * avatar (2131296386), avatarImage (2131296387) and avatarImageView (2131296388) are three
     * separate ids, so a lookup with one never matches a view given another.
     */
    public static final int avatar = 2131296386;
    public static final int avatarImage;
    public static final int avatarImageView;
    public static final int badge_tag;
    public static final int barrier = 2131296397;
    public static final int bookmarkImage;
    public static final int bookmarkItem = 2131296409;
    public static final int buttonLayout;
    public static final int cancelButton;
    public static final int captionView;
    public static final int channelTitleTextView = 2131296449;
    public static final int channelUsersLabel = 2131296450;
    public static final int channelViewsLabel = 2131296451;
    public static final int checkbox;
    public static final int chooseFromGalleryBtn;
    public static final int collapsed_label_tag = 2131296477;
    public static final int commentCountLabel;
    public static final int commentsImage;
    public static final int container;
    public static final int copyrightItem;
    /**
     * coubFeatured, coubOfDay and coubPinned (2131296527 to 2131296529) are different ids from
     * coub_featured, coub_of_day_icon and coub_pinned (2131296534 to 2131296536). Names that
     * differ only in casing or separators still denote distinct ids.
     */
    public static final int coubFeatured = 2131296527;
    public static final int coubOfDay = 2131296528;
    public static final int coubPinned = 2131296529;
    public static final int coub_featured;
    public static final int coub_of_day_icon;
    public static final int coub_pinned;
    public static final int countLabel;
    public static final int deleteBtn;
    public static final int deleteItem;
    public static final int descriptionLabel;
    public static final int dislikeCountLabel;
    public static final int dislikeHuge;
    public static final int dislikeImage;
    /**
     * downloadCoubItem (2131296603) and downloadItem (2131296604) are adjacent but distinct, and
     * only the first is a constant.
     */
    public static final int downloadCoubItem = 2131296603;
    public static final int downloadItem;
    /**
     * editCoubItem, editInfoItem and editItem take the consecutive ids 2131296619 to 2131296621,
     * though editItem's value is in the static block.
     */
    public static final int editCoubItem = 2131296619;
    public static final int editInfoItem = 2131296620;
    public static final int editItem;
    public static final int embedItem = 2131296629;
    public static final int endButton;
    public static final int errorLabel;
    public static final int flagCoubItem = 2131296679;
    public static final int flow;
    public static final int flowLayout;
    public static final int followButton = 2131296686;
    public static final int glide_tag = 2131296708;
    public static final int headerLabel = 2131296722;
    public static final int headerLayout = 2131296723;
    public static final int icon;
    public static final int iconImage;
    public static final int imageDownload;
    public static final int imageEmpty;
    public static final int imageView;
    public static final int infoLayout = 2131296757;
    public static final int label;
    public static final int later_btn;
    public static final int likeCountLabel;
    public static final int likeHuge;
    public static final int likeImage;
    public static final int likeItem;
    public static final int loadingProgress;
    public static final int message;
    public static final int messageLabel;
    public static final int nameTextView;
    public static final int navigateBackButton;
    public static final int no_btn;
    public static final int okButton;
    public static final int originalAudioItem = 2131296926;
    public static final int otherItem;
    public static final int overlayView = 2131296931;
    public static final int pinItem = 2131296969;
    public static final int player = 2131296974;
    /**
     * playerLabelsLayout (2131296975) and topPlayerLabelsLayout (2131297275) are different ids
     * despite the shared stem.
     */
    public static final int playerLabelsLayout;
    public static final int playerStatusCurtain = 2131296977;
    public static final int playerStatusStub;
    public static final int popup_view;
    public static final int preview;
    public static final int processingLayout;
    public static final int profileItem;
    public static final int progress;
    public static final int progressBar;
    public static final int progressUpdate;
    public static final int progress_overlay_view;
    /**
     * progress_overlay_view and its _internal partner take 2131297011 and 2131297012, and
     * progress_view and its partner take 2131297013 and 2131297014. In each pair the _internal id
     * is the constant and the other is assigned in the static block.
     */
    public static final int progress_overlay_view_internal = 2131297012;
    public static final int progress_view;
    public static final int progress_view_internal = 2131297014;
    public static final int radioButton;
    public static final int rate_btn;
    public static final int recoubCountLabel;
    public static final int recoubImage;
    public static final int recyclerView;
    public static final int remixCountLabel;
    public static final int remixImage;
    public static final int replyItem;
    public static final int reportItem;
    public static final int repostHuge;
    /**
     * repostHuge, repostItem and repostLabel hold the consecutive ids 2131297047 to 2131297049
     * across both initialization forms.
     */
    public static final int repostItem = 2131297048;
    public static final int repostLabel = 2131297049;
    public static final int restartButton;
    public static final int retryButton;
    public static final int root = 2131297065;
    public static final int scrollView;
    public static final int searchViewInner;
    /**
     * search_badge through search_voice_btn hold ten consecutive ids, 2131297091 to 2131297100.
     * search_src_text (2131297099) belongs to that run but is assigned in the static block, so the
     * run is only whole when both places are read.
     */
    public static final int search_badge = 2131297091;
    public static final int search_bar = 2131297092;
    public static final int search_button = 2131297093;
    public static final int search_close_btn = 2131297094;
    public static final int search_edit_frame = 2131297095;
    public static final int search_go_btn = 2131297096;
    public static final int search_mag_icon = 2131297097;
    public static final int search_plate = 2131297098;
    public static final int search_src_text;
    public static final int search_voice_btn = 2131297100;
    /**
     * selectedBorderView (2131297104), selectedIcon (2131297105) and selectorBarrier (2131297108)
     * are distinct ids, and selectorBarrier is separate from barrier (2131296397).
     */
    public static final int selectedBorderView = 2131297104;
    public static final int selectedIcon;
    public static final int selectorBarrier;
    public static final int sensitiveButton = 2131297114;
    public static final int setCoverItem = 2131297119;
    public static final int sexItem;
    public static final int shareCoubItem = 2131297126;
    public static final int shareImage;
    public static final int shareLinkItem;
    public static final int shareVideoItem;
    public static final int showMoreButton = 2131297137;
    public static final int socialControlsView = 2131297150;
    public static final int sortImage = 2131297153;
    public static final int soundButton;
    public static final int sourceLabel;
    public static final int sourceVideosItem = 2131297158;
    public static final int spamItem;
    public static final int statsLayout;
    /**
     * subTitle (2131297187), subTitleLabel (2131297188) and subtitleLabel (2131297194) are three
     * distinct ids. subTitleLabel and subtitleLabel differ only in the case of one letter, so
     * picking the wrong one compiles but targets another view.
     */
    public static final int subTitle;
    public static final int subTitleLabel = 2131297188;
    public static final int submit_area = 2131297190;
    public static final int subtitleLabel;
    public static final int tagsEndBackgroundView = 2131297219;
    public static final int tagsGroup = 2131297220;
    public static final int tagsRecyclerView = 2131297223;
    /**
     * takeFromFacebook, takeFromTwitter, takeFromVk and takePhotoBtn take the consecutive ids
     * 2131297224 to 2131297227, all set in the static block.
     */
    public static final int takeFromFacebook;
    public static final int takeFromTwitter;
    public static final int takeFromVk;
    public static final int takePhotoBtn;
    public static final int texture;
    /**
     * title, titleCompactTextView, titleImage, titleLabel and titleTextView are five different ids
     * (2131297257, 258, 260, 261 and 264 in the last three digits).
     */
    public static final int title;
    public static final int titleCompactTextView = 2131297258;
    public static final int titleImage;
    public static final int titleLabel;
    public static final int titleTextView = 2131297264;
    public static final int topPlayerLabelsLayout = 2131297275;
    public static final int unfollowButton = 2131297298;
    public static final int update_view;
    /**
     * viewsCount (2131297328) and viewsCountLabel (2131297329) are neighbouring but separate ids.
     */
    public static final int viewsCount = 2131297328;
    public static final int viewsCountLabel;
    public static final int violenceItem;

    static {
        // Each blank final declared above must be assigned here exactly once, or the class fails
        // to compile, so adding a view id without an initializer means adding a line to this
        // block. These values are not constant expressions, so switch statements over view ids
        // cannot use these fields as case labels.
        actionButton = 2131296308;
        avatarImage = 2131296387;
        avatarImageView = 2131296388;
        badge_tag = 2131296392;
        bookmarkImage = 2131296408;
        buttonLayout = 2131296427;
        cancelButton = 2131296433;
        captionView = 2131296436;
        checkbox = 2131296458;
        chooseFromGalleryBtn = 2131296463;
        commentCountLabel = 2131296490;
        commentsImage = 2131296495;
        container = 2131296511;
        copyrightItem = 2131296524;
        coub_featured = 2131296534;
        coub_of_day_icon = 2131296535;
        coub_pinned = 2131296536;
        countLabel = 2131296540;
        deleteBtn = 2131296566;
        deleteItem = 2131296568;
        descriptionLabel = 2131296574;
        dislikeCountLabel = 2131296593;
        dislikeHuge = 2131296594;
        dislikeImage = 2131296595;
        downloadItem = 2131296604;
        editItem = 2131296621;
        endButton = 2131296635;
        errorLabel = 2131296640;
        flow = 2131296682;
        flowLayout = 2131296683;
        icon = 2131296737;
        iconImage = 2131296738;
        imageDownload = 2131296748;
        imageEmpty = 2131296749;
        imageView = 2131296750;
        label = 2131296773;
        later_btn = 2131296776;
        likeCountLabel = 2131296786;
        likeHuge = 2131296787;
        likeImage = 2131296789;
        likeItem = 2131296790;
        loadingProgress = 2131296806;
        message = 2131296839;
        messageLabel = 2131296842;
        nameTextView = 2131296884;
        navigateBackButton = 2131296885;
        no_btn = 2131296909;
        okButton = 2131296920;
        otherItem = 2131296928;
        playerLabelsLayout = 2131296975;
        playerStatusStub = 2131296978;
        popup_view = 2131296983;
        preview = 2131296989;
        processingLayout = 2131296999;
        profileItem = 2131297001;
        progress = 2131297002;
        progressBar = 2131297003;
        progressUpdate = 2131297007;
        progress_overlay_view = 2131297011;
        progress_view = 2131297013;
        radioButton = 2131297019;
        rate_btn = 2131297020;
        recoubCountLabel = 2131297029;
        recoubImage = 2131297030;
        recyclerView = 2131297034;
        remixCountLabel = 2131297037;
        remixImage = 2131297038;
        replyItem = 2131297042;
        reportItem = 2131297044;
        repostHuge = 2131297047;
        restartButton = 2131297054;
        retryButton = 2131297055;
        scrollView = 2131297083;
        searchViewInner = 2131297090;
        search_src_text = 2131297099;
        selectedIcon = 2131297105;
        selectorBarrier = 2131297108;
        sexItem = 2131297124;
        shareImage = 2131297128;
        shareLinkItem = 2131297131;
        shareVideoItem = 2131297133;
        soundButton = 2131297154;
        sourceLabel = 2131297157;
        spamItem = 2131297162;
        statsLayout = 2131297180;
        subTitle = 2131297187;
        subtitleLabel = 2131297194;
        takeFromFacebook = 2131297224;
        takeFromTwitter = 2131297225;
        takeFromVk = 2131297226;
        takePhotoBtn = 2131297227;
        texture = 2131297252;
        title = 2131297257;
        titleImage = 2131297260;
        titleLabel = 2131297261;
        update_view = 2131297308;
        viewsCountLabel = 2131297329;
        // violenceItem's 2131297333 is the largest id in the class, and the assignments in this
        // block keep the same ascending order as the declarations.
        violenceItem = 2131297333;
    }

}
