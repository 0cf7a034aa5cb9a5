/*
 * Holds the integer view ID resources used across the wallet screens. Almost every field is a
 * blank final that the static block assigns at class initialization. Only the last two are
 * constants with initializers. The class is abstract, has no instance members and serves purely as
 * a namespace for these values.
 */
package app.wallet2;

public abstract class WalletIds {
  /**
   * Declared without a value, so it must be assigned exactly once in the static block below.
   * Because it is not a constant expression, code in other classes reads it at run time, which
   * first triggers initialization of this class.
   */
  public static final int accruedLabel;

  public static final int accumulatingLabel;

  public static final int addressButton;

  public static final int addressInputLayout;

  public static final int addressLabel;

  public static final int addressValue;

  public static final int amountInputLayout;

  public static final int animationView;

  public static final int appBar;

  public static final int availableLabel;

  public static final int availableValue;

  public static final int backgroundImage;

  public static final int balanceLabel;

  public static final int balanceValue;

  public static final int buttonsDivider;

  public static final int chooseTokenButton;

  public static final int clockButton;

  public static final int clockLayout;

  public static final int collapsedToolbar;

  public static final int collapsingLayout;

  public static final int container;

  public static final int copyAddressItem;

  public static final int descriptionLabel;

  public static final int doneLabel;

  public static final int earnedLabel;

  public static final int errorLabel;

  public static final int exchangeButton;

  public static final int exchangeLabel;

  public static final int expandedToolbar;

  /**
   * Blank finals like these cannot be used as switch case labels or annotation values. Code that
   * branches on view IDs must use if/else comparisons against them.
   */
  public static final int forViewsLabel;

  public static final int fromLabel;

  public static final int goToWalletButton;

  public static final int guideline;

  public static final int header;

  public static final int hintLabel;

  public static final int iconImage;

  public static final int input;

  public static final int inputLayout;

  public static final int nameLabel;

  public static final int nftImage;

  public static final int nftLayout;

  public static final int nftSubTitleLabel;

  public static final int nftTitleLabel;

  public static final int openTransactionButton;

  public static final int pager;

  public static final int progressBar;

  public static final int progressImage;

  public static final int progressIndicator;

  public static final int qrImage;

  public static final int receiveButton;

  public static final int receiveLabel;

  public static final int recyclerView;

  public static final int rewardsButton;

  public static final int scanFromPhotoButton;

  public static final int scanQrButton;

  public static final int scrollView;

  public static final int searchButton;

  public static final int searchView;

  public static final int sendButton;

  public static final int sendLabel;

  public static final int sendNftButton;

  public static final int sendNftCoubItem;

  public static final int sendNftLabel;

  public static final int sentLabel;

  public static final int sentValue;

  public static final int shareItem;

  public static final int subtitleLabel;

  public static final int swipeRefreshLayout;

  public static final int tabs;

  public static final int timeLabel;

  public static final int titleLabel;

  public static final int tokenLabel;

  public static final int toolbar;

  public static final int toolbarLayout;

  public static final int viewInBlockChainItem;

  public static final int viewedIcon;

  public static final int viewedLabel;

  public static final int viewedValue;

  /**
   * Adding a field to this list without a matching assignment in the static block fails
   * compilation, because a blank static final must be definitely assigned when class
   * initialization completes.
   */
  public static final int waitingButton;

  // aapt resource value: 2131297353
  public static final int zxing_barcode_scanner;

  // aapt resource value: 2131297354
  public static final int zxing_barcode_surface = 2131297354;

  // aapt resource value: 2131297364
  public static final int zxing_viewfinder_view = 2131297364;

  static {
    accruedLabel = 2131296305;

    accumulatingLabel = 2131296306;

    addressButton = 2131296331;

    addressInputLayout = 2131296332;

    addressLabel = 2131296333;

    addressValue = 2131296334;

    amountInputLayout = 2131296344;

    animationView = 2131296354;

    appBar = 2131296359;

    availableLabel = 2131296384;

    availableValue = 2131296385;

    backgroundImage = 2131296391;

    balanceLabel = 2131296393;

    balanceValue = 2131296395;

    buttonsDivider = 2131296429;

    chooseTokenButton = 2131296464;

    clockButton = 2131296470;

    clockLayout = 2131296471;

    collapsedToolbar = 2131296476;

    collapsingLayout = 2131296478;

    container = 2131296511;

    copyAddressItem = 2131296523;

    descriptionLabel = 2131296574;

    doneLabel = 2131296601;

    earnedLabel = 2131296615;

    errorLabel = 2131296640;

    exchangeButton = 2131296642;

    exchangeLabel = 2131296643;

    expandedToolbar = 2131296646;

    forViewsLabel = 2131296692;

    fromLabel = 2131296698;

    goToWalletButton = 2131296709;

    guideline = 2131296717;

    header = 2131296721;

    hintLabel = 2131296731;

    iconImage = 2131296738;

    input = 2131296759;

    inputLayout = 2131296761;

    nameLabel = 2131296882;

    nftImage = 2131296904;

    nftLayout = 2131296905;

    nftSubTitleLabel = 2131296906;

    nftTitleLabel = 2131296907;

    openTransactionButton = 2131296924;

    pager = 2131296936;

    progressBar = 2131297003;

    progressImage = 2131297005;

    progressIndicator = 2131297006;

    qrImage = 2131297017;

    receiveButton = 2131297022;

    receiveLabel = 2131297023;

    recyclerView = 2131297034;

    rewardsButton = 2131297059;

    scanFromPhotoButton = 2131297075;

    scanQrButton = 2131297076;

    scrollView = 2131297083;

    searchButton = 2131297087;

    searchView = 2131297089;

    sendButton = 2131297109;

    sendLabel = 2131297110;

    sendNftButton = 2131297111;

    sendNftCoubItem = 2131297112;

    sendNftLabel = 2131297113;

    sentLabel = 2131297116;

    sentValue = 2131297117;

    shareItem = 2131297129;

    subtitleLabel = 2131297194;

    swipeRefreshLayout = 2131297197;

    tabs = 2131297205;

    timeLabel = 2131297256;

    titleLabel = 2131297261;

    tokenLabel = 2131297270;

    toolbar = 2131297271;

    toolbarLayout = 2131297272;

    viewInBlockChainItem = 2131297318;

    viewedIcon = 2131297325;

    viewedLabel = 2131297326;

    viewedValue = 2131297327;

    waitingButton = 2131297339;

    // The only zxing field left blank, so it is assigned here, while its two neighbours are fixed
    // at their declarations.
    zxing_barcode_scanner = 2131297353;
  }
}
