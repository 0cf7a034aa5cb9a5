/*
 * Mirrors view ids from R.id as static final ints with the same names, so callers can refer to
 * them through this class. Most fields are blank finals filled in by the single static block,
 * while divider3, messageBubble, pagerContainer and refreshLayout take inline initializers. The
 * initializers and the block run once, in textual order, when the class is first initialized. No
 * field reads another, so that order does not change any value.
 */
package resources;

import com.evnelor.android.R;

public abstract class Id {

    /**
     * Each blank final declared here must be assigned exactly once in the static block; leaving
     * one out or assigning it twice is a compile error.
     */
    public final static int titleLabel;
    public final static int input;
    public final static int tabs;
    public final static int openButton;
    public final static int shareButton;
    public final static int repostButton;
    public final static int rootView;
    public final static int scrollDownButton;
    public final static int pictureView;
    public final static int socialControls;
    public final static int avatarView;
    public final static int playerLayout;
    public final static int notificationsImageView;
    public final static int updateAvatarButton;
    public final static int nameTextView;
    public final static int leaveChatButton;
    public final static int membersCountLabel;
    public final static int privateButton;
    public final static int subTitleLabel;
    public final static int userInput;
    public final static int sendButton;
    public final static int recyclerView;
    public final static int settingsButton;
    public final static int notificationSwitch;
    public final static int joinControls;
    public final static int pager;
    public final static int linkView;
    public final static int descriptionLayout;
    public final static int avatarImageView;
    public final static int nameInputLayout;
    public final static int progressBar;
    public final static int descriptionInput;
    public final static int privacyGroup;
    public final static int saveButton;
    public final static int collapsingLayout;
    public final static int player;
    public final static int chatInput;
    public final static int contentMain;
    public final static int descriptionView;
    public final static int inputBackground;
    public final static int appBar;
    public final static int titleNameLabel;
    public final static int root;
    public final static int nameInput;
    public final static int toolbarLayout;
    public final static int descriptionLabel;
    public final static int toLabel;
    /**
     * Initialized inline rather than in the static block; assigning it there as well would be a
     * second assignment of a final and would not compile.
     */
    public final static int divider3 = R.id.divider3;
    public final static int recycler;
    public final static int messageInputContainer;
    public final static int newChatButton;
    public final static int notSentWarning;
    public final static int previewView;
    public final static int publicButton;
    public final static int descriptionInputLayout;
    public final static int acceptRequestButton;
    public final static int chatLabel;
    public final static int contentLayout;
    public final static int toolbar;
    public final static int declineRequestButton;
    public final static int searchView;
    public final static int attachmentContainer;
    public final static int userTypeLabel;
    public final static int navigateBackButton;
    public final static int contentChatProfile;
    public final static int attachButton;
    public final static int messageTextView;
    /**
     * Like divider3, set inline and therefore absent from the static block.
     */
    public final static int messageBubble = R.id.messageBubble;

    /**
     * Declared apart from the others but still filled in by the static block.
     */
    public final static int descriptionValue;

    static {
      // The block runs after the inline initializers written above it and before those written
      // below it.
      titleLabel = R.id.titleLabel;
      input = R.id.input;
      tabs = R.id.tabs;
      openButton = R.id.openButton;
      shareButton = R.id.shareButton;
      repostButton = R.id.repostButton;
      rootView = R.id.rootView;
      scrollDownButton = R.id.scrollDownButton;
      pictureView = R.id.pictureView;
      socialControls = R.id.socialControls;

      avatarView = R.id.avatarView;
      playerLayout = R.id.playerLayout;
      notificationsImageView = R.id.notificationsImageView;
      updateAvatarButton = R.id.updateAvatarButton;

      nameTextView = R.id.nameTextView;
      leaveChatButton = R.id.leaveChatButton;
      membersCountLabel = R.id.membersCountLabel;
      privateButton = R.id.privateButton;
      subTitleLabel = R.id.subTitleLabel;
      userInput = R.id.userInput;
      sendButton = R.id.sendButton;
      recyclerView = R.id.recyclerView;
      settingsButton = R.id.settingsButton;
      notificationSwitch = R.id.notificationSwitch;
      joinControls = R.id.joinControls;
      pager = R.id.pager;
      linkView = R.id.linkView;
      descriptionLayout = R.id.descriptionLayout;
      avatarImageView = R.id.avatarImageView;
      nameInputLayout = R.id.nameInputLayout;
      progressBar = R.id.progressBar;
      descriptionInput = R.id.descriptionInput;
      privacyGroup = R.id.privacyGroup;
      saveButton = R.id.saveButton;
      collapsingLayout = R.id.collapsingLayout;
      player = R.id.player;
      chatInput = R.id.chatInput;
      contentMain = R.id.contentMain;
      descriptionView = R.id.descriptionView;
      inputBackground = R.id.inputBackground;
      appBar = R.id.appBar;
      titleNameLabel = R.id.titleNameLabel;
      root = R.id.root;
      nameInput = R.id.nameInput;
      toolbarLayout = R.id.toolbarLayout;
      descriptionLabel = R.id.descriptionLabel;
      toLabel = R.id.toLabel;
      recycler = R.id.recycler;
      messageInputContainer = R.id.messageInputContainer;
      newChatButton = R.id.newChatButton;
      notSentWarning = R.id.notSentWarning;
      previewView = R.id.previewView;
      publicButton = R.id.publicButton;
      descriptionInputLayout = R.id.descriptionInputLayout;
      acceptRequestButton = R.id.acceptRequestButton;
      chatLabel = R.id.chatLabel;
      contentLayout = R.id.contentLayout;
      toolbar = R.id.toolbar;
      declineRequestButton = R.id.declineRequestButton;
      searchView = R.id.searchView;
      attachmentContainer = R.id.attachmentContainer;
      userTypeLabel = R.id.userTypeLabel;
      navigateBackButton = R.id.navigateBackButton;
      contentChatProfile = R.id.contentChatProfile;
      attachButton = R.id.attachButton;
      messageTextView = R.id.messageTextView;
      descriptionValue = R.id.descriptionValue;
      // These six fields are declared after the block. Java lets a static block assign a
      // later-declared static field by its simple name, but reading it there by simple name before
      // its declaration would not compile.
      unreadMessagesCount = R.id.unreadMessagesCount;
      unreadMessagesDot = R.id.unreadMessagesDot;
      likeButton = R.id.likeButton;
      nameLabel = R.id.nameLabel;
      profileHeader = R.id.profileHeader;
      titleLayout = R.id.titleLayout;
    }
    /**
     * Assigned in the static block above; the compiler only requires one assignment somewhere
     * among the static initializers.
     */
    public final static int unreadMessagesCount;

    public final static int likeButton;
    public final static int nameLabel;
    public final static int unreadMessagesDot;
    /**
     * pagerContainer and refreshLayout are initialized inline after the block, so they are set
     * last during class initialization; nothing in this class reads them earlier.
     */
    public final static int pagerContainer = R.id.pagerContainer;
    public final static int refreshLayout = R.id.refreshLayout;
    public final static int profileHeader;
    public final static int titleLayout;
}
