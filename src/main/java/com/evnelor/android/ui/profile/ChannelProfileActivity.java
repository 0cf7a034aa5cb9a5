/*
 * Shows a channel profile: a header and three paged mosaic feeds (all, own coubs, recoubs), plus
 * callbacks from the header and the settings fragment for editing settings, changing the avatar,
 * linking or unlinking social accounts and deleting the channel. onCreate builds the pages, then
 * requestChannel combines the session and channel streams. Each emission stores channelVO and
 * isMyChannel, redraws the header and gives every page a feed provider. channelVO is the shared
 * state that header updates, processors and callbacks all read and replace. Work done on other
 * screens returns through onActivityResult, which routes by request code to cropping, avatar
 * upload or adding an auth provider.
 */
package com.evnelor.android.ui.profile;

import android.accounts.AccountManager;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.Toast;

import com.astuetz.PagerSlidingTabStrip;
import com.evnelor.android.App;
import com.evnelor.android.OAuthDataProviderType;
import com.evnelor.android.R;
import com.evnelor.android.background.ProgressListener;
import com.evnelor.android.background.UploadAvatarDialog;
import com.evnelor.android.ces.CesService;
import com.evnelor.android.ces.Event;
import com.evnelor.android.controller.CoubProcessingManager;
import com.evnelor.android.controller.FeedFilterType;
import com.evnelor.android.dto.FetchOAuthDataResponse;
import com.evnelor.android.fragments.BaseDialogFragment;
import com.evnelor.android.fragments.ChannelSettingsFragment;
import com.evnelor.android.io.CoubException;
import com.evnelor.android.io.CoubServiceSubscriber;
import com.evnelor.android.mixpanel.MixpanelService;
import com.evnelor.android.model.ChannelVO;
import com.evnelor.android.model.CoubLifecycleType;
import com.evnelor.android.model.CoubVO;
import com.evnelor.android.model.SessionVO;
import com.evnelor.android.processors.AuthAddProcessor;
import com.evnelor.android.processors.AuthRemoveProcessor;
import com.evnelor.android.processors.ChannelSettingsProcessor;
import com.evnelor.android.processors.DeleteChannelProcessor;
import com.evnelor.android.processors.PasswordRequestDialog;
import com.evnelor.android.processors.TakePictureChooser;
import com.evnelor.android.service.CoubPagedDataProvider;
import com.evnelor.android.ui.CoubActivity;
import com.evnelor.android.ui.CoubSessionActivity;
import com.evnelor.android.ui.auth.FacebookAuthActivity;
import com.evnelor.android.ui.auth.GoogleAuthActivity;
import com.evnelor.android.ui.auth.VkAuthActivity;
import com.evnelor.android.ui.common.CBSwipeProgressBar;
import com.evnelor.android.ui.common.CoubMosaicItemAdapter;
import com.evnelor.android.ui.common.FeedMosaicPage;
import com.evnelor.android.ui.common.SuperTabbedSwipeLayout;
import com.evnelor.android.ui.follow.FollowChannelMenuDialog;
import com.evnelor.android.utils.GoogleAppIndexing;
import com.facebook.Session;
import com.facebook.SessionState;
import com.google.android.gms.common.AccountPicker;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.soundcloud.android.crop.Crop;
import com.twitter.sdk.android.Twitter;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterAuthConfig;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;
import com.twitter.sdk.android.core.identity.TwitterAuthClient;

import io.fabric.sdk.android.Fabric;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.functions.Func2;
import rx.subscriptions.CompositeSubscription;

import timber.log.Timber;

/**
 * Implements the listener interfaces of the header, pages, swipe layout, settings fragment,
 * processors and Facebook session, so each of them reports straight back to this activity.
 */
public class ChannelProfileActivity extends CoubSessionActivity implements FeedMosaicPage.FeedMosaicPageListener,
		ChannelProfileHeader.ProfileHeaderListener, SuperTabbedSwipeLayout.MyOnScrollChangeListener, SuperTabbedSwipeLayout.OnRefreshListener,
        ChannelSettingsFragment.SettingsHolder,
        ChannelSettingsProcessor.ChannelUpdateListener,
        PasswordRequestDialog.PasswordRequestListener,
        Session.StatusCallback, ProgressListener {

	/**
	 * Request code for the camera intent. dispatchTakePictureIntent passes it as actionCode, and
	 * onActivityResult matches it to start cropping the saved photo.
	 */
	private static final int ACTION_TAKE_PHOTO = 2;

	/**
	 * Prefix and suffix given to File.createTempFile, so a photo file is named IMG_ plus a
	 * yyyyMMdd_HHmmss stamp, an underscore, a random part and .jpg.
	 */
	private static final String JPEG_FILE_PREFIX = "IMG_";
	private static final String JPEG_FILE_SUFFIX = ".jpg";

	/**
	 * Number of items each feed page requests per load, passed to FeedMosaicPage.init.
	 */
	private static final int PAGE_SIZE = 21;


	// передача результата обратно
	private static final int REQUEST_CODE_WEB_VIEW = 1;

	/**
	 * Request codes for the Google account picker and its two recovery paths. Both recovery codes
	 * go to handleAuthorizeResult, which reopens the picker on RESULT_OK.
	 */
	static final int REQUEST_CODE_PICK_ACCOUNT = 1000;
	static final int REQUEST_CODE_RECOVER_FROM_AUTH_ERROR = 1001;
	static final int REQUEST_CODE_RECOVER_FROM_PLAY_SERVICES_ERROR = 1002;

	private ChannelProfileHeader header;
	/**
	 * Starts from the launch intent and is overwritten with the server's id once the channel
	 * loads. Follower lists, coub clicks and checkChannel use it.
	 */
	private int channelId;
    /**
     * When non-empty, requestChannel looks the channel up by this value instead of by the numeric
     * id.
     */
    private String channelPermalink;
	/**
	 * Current channel model. It is replaced by every load, settings save, auth add or remove and
	 * avatar upload, and updateHeader and setPageProviders dereference it, so it must be set
	 * before they run.
	 */
	private ChannelVO channelVO;
	/**
	 * Passed to the header on every updateHeader call.
	 */
	private boolean isMyChannel;
	/**
	 * Holds the three pages in tab order all, coubs, recoubs. setPageProviders and updateHeader
	 * index them 0 to 2, so the order set in createPages must be kept.
	 */
	private final List<FeedMosaicPage> pages = new ArrayList<>();
	private SuperTabbedSwipeLayout profileTabsLayout;
	/**
	 * Created lazily on the first edit and then reused. It stays null until then, which is why
	 * callbacks check it before refreshing fields.
	 */
	private ChannelSettingsFragment csFr;
	private ChannelSettingsProcessor settingsProcessor;
	private DeleteChannelProcessor deleteChannelProcessor;
	private AuthAddProcessor authAddProcessor;
	private AuthRemoveProcessor authRemoveProcessor;
	/**
	 * Provider from the latest onAuthAddRequest. onActivityResult reads it to build the
	 * AuthAddProcessor when a web view or the account picker returns.
	 */
	private OAuthDataProviderType chosenProvider;

	/**
	 * Created on each Twitter add request. The default branch of onActivityResult forwards
	 * unmatched request codes to it.
	 */
	private TwitterAuthClient client;
	PagerSlidingTabStrip tabs;

	/**
	 * Path of the camera target or gallery pick. It is cleared on cancel and when an upload
	 * completes or fails.
	 */
	private String mCurrentPhotoPath;
    private UploadAvatarDialog progress;

	private CompositeSubscription compositeSubscription;
    /**
     * Byte size of the cropped image, used as the divisor in transferred.
     */
    private long imgSize = 0;
	private CBSwipeProgressBar swipeProgressBar;
    /**
     * Kept so that onDestroy can cancel an upload still in flight.
     */
    private Subscription uploadAvatartSubscription;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_channel_profile);

		// Without the extra there is nothing to identify the channel, so the activity closes
		// before any view is wired.
		if (!getIntent().hasExtra("extra_id")) {
			finish();
			return;
		}

		GoogleAppIndexing.init(this);

		PagerSlidingTabStrip tabstrip = (PagerSlidingTabStrip) findViewById(R.id.tabs);
		tabstrip.setTypeface(null, Typeface.NORMAL);

        // The same extra is read as an int and as a String. Bundle getters return the default (0
        // or null) when the stored value has the other type, so only one of the two fields carries
        // the launch key.
        channelId = getIntent().getIntExtra("extra_id", 0);
        channelPermalink = getIntent().getStringExtra("extra_id");

        Timber.d("Channel id: " + channelId);
        Timber.d("Permalink: " + channelPermalink);


        header = (ChannelProfileHeader) findViewById(R.id.profileHeader);
		header.setListener(this);

        swipeProgressBar = (CBSwipeProgressBar) findViewById(R.id.swipeProgressBar);
		profileTabsLayout = (SuperTabbedSwipeLayout) findViewById(R.id.userProfileLayout);
		profileTabsLayout.setOnScrollChangeListener(this);
		profileTabsLayout.setOnRefreshListener(this);

		tabs = (PagerSlidingTabStrip) findViewById(R.id.tabs);
		tabs.setTabBackground(0);
		// Reports the picked tab. Positions 0, 1 and 2 map to all, coubs and recoubs as in
		// createPages, and any other position reports all.
		tabs.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int position) {
				String activity = "all";
				switch (position) {
				case 0:
					activity = "all";
					break;

				case 1:
					activity = "coubs";
					break;
				case 2:
					activity = "recoubs";
					break;
				}
				CesService.getInstance().trackEvent(
						new Event("profile_coubs_selector_clicked")
						.addParam("selected", activity));

			}
			
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}
			
			@Override
			public void onPageScrollStateChanged(int state) {	
			}
		});
		ViewPager coubsPager = (ViewPager) findViewById(R.id.lower_pager);
		// With only three pages a limit of 10 keeps every page alive, so swiping never discards a
		// loaded feed.
		coubsPager.setOffscreenPageLimit(10);
		// Pages get their count-free titles here. updateHeader replaces them once the channel is
		// known.
		createPages();

		tabs.setViewPager(coubsPager);
		
		// Check logined user
		if (App.getService().getLastSession() != null) {
			// Marks the channel as owned when the last session lists it, matching by id or by
			// permalink. When opened by permalink, channelId is 0, so only the permalink
			// comparison can match. A match also copies the session's id and model.
			isMyChannel = false;
			for (ChannelVO channel : App.getService().getLastSession().getChannels()) {
				if ((channel.id == channelId) || (channel.permalink.equals(channelPermalink))) {
					isMyChannel = true;
					channelVO = channel;
                    channelId = channel.id;
				}
			}
		}
        // The server's answer later overwrites channelVO, channelId and isMyChannel.
        requestChannel();
	}

	@Override
	protected void onSessionUpdated(SessionVO sessionVO) {
		stopChannelProcessors();
		updateHeader();
		setPageProviders();
		profileTabsLayout.onPageSelected(0);
	}

	@Override
	protected void onSessionError(Exception error) {
		finish();
	}

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancel from any screen only forgets the pending photo path, and no request-specific
        // handling runs.
        if (resultCode == RESULT_CANCELED) {
            mCurrentPhotoPath = null;
        } else {
            switch (requestCode) {
                // Records the picked image path and hands its Uri to the crop screen, whose result
                // comes back as Crop.REQUEST_CROP.
                case Crop.REQUEST_PICK:
                    mCurrentPhotoPath = data.getData().getPath();
                    beginCrop(data.getData());
                    break;
                case Crop.REQUEST_CROP:
                    handleCrop(resultCode, data);
                    break;
                case ACTION_TAKE_PHOTO:
                    // Crops the file prepared by dispatchTakePictureIntent. If that file was never
                    // created, the path is null and new File(null) throws NullPointerException,
                    // which shows the generic error toast.
                    try {
                        beginCrop(Uri.fromFile(new File(mCurrentPhotoPath)));
                    } catch (NullPointerException e) {
                        App.showCustomToast(getString(R.string.common_error_msg_unknown), Gravity.CENTER);
                    }
                    break;
                // Return from a web-view login. An AuthAddProcessor dialog for channelVO and
                // chosenProvider runs the add. Success takes the updated channel from it and
                // refreshes the form and header, and either outcome dismisses it.
                case REQUEST_CODE_WEB_VIEW:
                    authAddProcessor = AuthAddProcessor.newInstance(channelVO.id, chosenProvider);
                    authAddProcessor.setResponseListener(new BaseDialogFragment.ResponseListener() {

                        @Override
                        public void onRequestSuccess() {
                            channelVO = authAddProcessor.getChannelVO();
                            if (csFr != null) {
                                csFr.updateFields(true);
                            }
                            updateHeader();
                            stopAuthProcessors();
                        }

                        @Override
                        public void onRequestError() {
                            stopAuthProcessors();
                            App.showCustomToast(getString(R.string.channel_update_failed), Gravity.CENTER);
                        }
                    });
                    authAddProcessor.show(getSupportFragmentManager(), authAddProcessor.getFrTAG());
                    break;
                // These request codes share handleAuthorizeResult.
                case REQUEST_CODE_RECOVER_FROM_AUTH_ERROR:
                case REQUEST_CODE_RECOVER_FROM_PLAY_SERVICES_ERROR:
                case 66538:
                    handleAuthorizeResult(resultCode, data);
                    break;
                case REQUEST_CODE_PICK_ACCOUNT:
                    // The chosen account name is stored as the email of a provider response and
                    // handed to the auth controller before the AuthAddProcessor is created with
                    // its extra true flag. The listener matches the web-view case.
                    FetchOAuthDataResponse response = new FetchOAuthDataResponse();
                    response.session.email = data.getStringExtra(AccountManager.KEY_ACCOUNT_NAME);
                    response.session.provider = chosenProvider.toString();
                    App.getController().auth().addProviderResponse(response);
                    authAddProcessor = AuthAddProcessor.newInstance(channelVO.id, chosenProvider, true);
                    authAddProcessor.setResponseListener(new BaseDialogFragment.ResponseListener() {

                        @Override
                        public void onRequestSuccess() {
                            channelVO = authAddProcessor.getChannelVO();
                            if (csFr != null) {
                                csFr.updateFields(true);
                            }
                            updateHeader();
                            stopAuthProcessors();
                        }

                        @Override
                        public void onRequestError() {
                            stopAuthProcessors();
                            App.showCustomToast(getString(R.string.channel_update_failed), Gravity.CENTER);
                        }
                    });
                    authAddProcessor.show(getSupportFragmentManager(), authAddProcessor.getFrTAG());
                    break;
                // Facebook SDK results go back to the active Session, which then reports its new
                // state through call.
                case Session.DEFAULT_AUTHORIZE_ACTIVITY_CODE:
                    Session.getActiveSession().onActivityResult(this, requestCode, resultCode, data);
                    break;
                default:
                    // Other codes, including the Twitter login result, reach the Twitter client
                    // only if a Twitter request created one.
                    if (client != null) {
                        client.onActivityResult(requestCode, resultCode, data);
                    }
                    break;
            }
        }
    }

    private void handleAuthorizeResult(int resultCode, Intent result) {
        // Drops any auth dialog and reopens the Google account picker only if recovery succeeded.
        stopAuthProcessors();
        if (resultCode == Activity.RESULT_OK) {
            pickUserAccount();
        }
    }

	@Override
	protected void onStart() {
		super.onStart();
		Timber.d("onStart");
		// Clears processors left from before a stop, so no stale dialog resumes with the activity.
		stopChannelProcessors();
		stopAuthProcessors();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		Timber.d("onResume");
	}

	/**
	 * Loads by permalink when one was given, otherwise by id. combineLatest emits once both
	 * streams have a value and again whenever either emits. The combiner only updates fields and
	 * returns null, and onNext then redraws the header and rebuilds the providers.
	 */
	private void requestChannel() {
		Observable<SessionVO> session = App.getService().getSession();
		Observable<ChannelVO> channel;
		if ((channelPermalink != null) && !channelPermalink.equals("")) {
			Timber.d("Request channel: " + channelPermalink);
			channel = App.getService().getChannel(channelPermalink);
		} else {
			Timber.d("Request channel id: " + channelId);
			channel = App.getService().getChannel(channelId);
		}
		// onStop unsubscribes this, and onCreate is the only caller, so a stopped and restarted
		// activity does not reload the channel.
		compositeSubscription = new CompositeSubscription();
		compositeSubscription.add(Observable.combineLatest(session, channel, new Func2<SessionVO, ChannelVO, Object>() {
			@Override
			public Object call(SessionVO sessionVO, ChannelVO c) {
                channelId = c.id;
				channelVO = c;
				isMyChannel = sessionVO.isItMyChannel(c.id);

                return null;
			}
		}).subscribe(new CoubServiceSubscriber<Object>() {
			@Override
			public void onNext(Object o) {
				updateHeader();
				setPageProviders();
				profileTabsLayout.onPageSelected(0);

				// Indexing started here for the loaded channel is ended in onStop.
				GoogleAppIndexing.start(channelVO);
			}
		}));
	}

	@Override
	protected void onPause() {
		super.onPause();
		Timber.d("onPause");
	}

	@Override
	protected void onStop() {
		GoogleAppIndexing.end(channelVO);

		super.onStop();
		Timber.d("onStop");
		stopChannelProcessors();
		// Unsubscribing drops any channel result that arrives after the stop.
		if (compositeSubscription != null) {
			compositeSubscription.unsubscribe();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		stopChannelProcessors();
		stopAuthProcessors();
        // Cancels the upload and closes its progress dialog so neither outlives the activity.
        if (uploadAvatartSubscription != null) {
            uploadAvatartSubscription.unsubscribe();
        }
        if (progress != null && progress.isShowing()) {
            progress.dismiss();
        }
	}

	private void createPages() {
		// The order of these calls sets the tab order and the indices 0, 1 and 2 used elsewhere.
		addPage(R.string.profile_tab_all);
		addPage(R.string.profile_tab_coubs);
		addPage(R.string.profile_tab_recoubs);
		

		for (FeedMosaicPage p : pages) {
			profileTabsLayout.addPage(p);
		}
	}
	

	private void setPageProviders() {

		// Each page gets a new adapter and a channel feed provider keyed by permalink and filtered
		// ALL, COUBS or RECOUBS, loading PAGE_SIZE items per request.
		pages.get(0).init(new MyMosaicItemAdapter(FeedFilterType.ALL),
				CoubPagedDataProvider.createChannelFeedProvider(channelVO.permalink, FeedFilterType.ALL), PAGE_SIZE, false);
		pages.get(1).init(new MyMosaicItemAdapter(FeedFilterType.COUBS),
				CoubPagedDataProvider.createChannelFeedProvider(channelVO.permalink, FeedFilterType.COUBS), PAGE_SIZE, false);
		pages.get(2).init(new MyMosaicItemAdapter(FeedFilterType.RECOUBS),
				CoubPagedDataProvider.createChannelFeedProvider(channelVO.permalink, FeedFilterType.RECOUBS), PAGE_SIZE, false);

	}

	private void addPage(int titleResId) {
		// Inflated without a parent because profileTabsLayout adds it. Setting this activity as
		// listener routes load events to onLoadingFinished.
		FeedMosaicPage page = (FeedMosaicPage) LayoutInflater.from(this).inflate(
                R.layout.feed_mosaic_page_view, null);
        page.setListener(this);
        page.setTitleResId(titleResId);
        pages.add(page);
    }

    @Override
    public void onFollowBtnClicked(final ChannelVO channel, final ChannelProfileHeader view) {
        // If autoFollowIfAvailable acts directly, the button is set from channelVO.iFollowHim with
        // no dialog or event. Otherwise the dismiss listener reads channel.iFollowHim at dismiss
        // time to set the button and choose the follow or unfollow event.
        FollowChannelMenuDialog dialog = new FollowChannelMenuDialog(this, channel, null);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                view.setFollowing(channel.iFollowHim);
                CesService.getInstance().trackEvent(
                        new Event(channel.iFollowHim ? "profile_follow_occured" : "profile_unfollow_occured"));

            }
        });
        dialog.make();
        if (!dialog.autoFollowIfAvailable()) {
            dialog.show();
        } else {
            view.setFollowing(channelVO.iFollowHim);
        }
	}

	@Override
	public void onFollowersClicked() {
		// A count of zero does nothing and tracks no event.
		if (channelVO.followersCount > 0) {
            CesService.getInstance().trackEvent(
                    new Event("profile_followers_list_clicked"));
			Intent i = App.getNav().intentToFollowerList(this, channelId);
			startActivity(i);
		}
	}

	@Override
	public void onFollowingsClicked() {
		// Mirrors onFollowersClicked for the following list.
		if (channelVO.followingCount > 0) {
            CesService.getInstance().trackEvent(
                    new Event("profile_following_list_clicked"));
			Intent i = App.getNav().intentToFollowingList(this, channelId);
			startActivity(i);
		}
	}

	@Override
	public void onSettingsButtonClicked() {
		Intent i = App.getNav().intentToAccountSettings(this);
		startActivity(i);
	}

	@Override
	public void onShareProfileBtnClicked() {
		App.getSharingManager().share(this, channelVO);
	}

	@Override
	public void onEditChannelButtonClicked() {
        // The fragment is reused. It is added only when no fragment with its tag is present, so
        // repeated taps do not stack copies, and the back stack entry lets Back close it.
        if (csFr == null) {
            csFr = ChannelSettingsFragment.newInstance();
        }
        FragmentTransaction ft;
		if (getSupportFragmentManager().findFragmentByTag(csFr.getFrTAG()) == null) {
			ft = getSupportFragmentManager().beginTransaction();
			ft.addToBackStack(csFr.getFrTAG());
            int containerId = R.id.fragment_container;
			ft.replace(containerId, csFr, csFr.getFrTAG());
			ft.commit();
		}
	}

	@Override
	public void onLoadingFinished() {
		Timber.d("Loading finished");
		if (isItRefreshing()) {
            swipeProgressBar.stop();
		}
	}

	private void updateHeader() {
		// Each tab title is prefixed with its count. For example, 12 coubs and 5 recoubs give 17
		// before the all label, 12 before coubs and 5 before recoubs. notifyDataSetChanged makes
		// the strip redraw the titles.
		header.updateHeader(channelVO, isMyChannel);
		int coubs = channelVO.simple_coubs_count;
		int recoubs = channelVO.recoubs_count;
		int all = coubs + recoubs;
		pages.get(0).setTitle(all + " " + getResources().getString(R.string.profile_tab_all));
		pages.get(1).setTitle(coubs + " " + getResources().getString(R.string.profile_tab_coubs));
		pages.get(2).setTitle(recoubs + " " + getResources().getString(R.string.profile_tab_recoubs));
		
		tabs.notifyDataSetChanged();
	}

	@Override
	public void onScrollChanged(int scrollY) {
		// Passes the layout scroll offset to the header.
		header.onParentScrollChanged(scrollY);
	}

	@Override
	public void onRefresh() {
		// Ignored while any page is loading. Every idle page is asked to refresh, but the spinner
		// starts only if at least one page reports loading afterwards.
		if (!isItRefreshing()) {
			boolean refreshStarted = false;
			for (FeedMosaicPage page : pages) {
				if (!page.isPageLoading()) {
					page.startRefresh();
					if (!refreshStarted) {
						refreshStarted = page.isPageLoading();
					}
				}
			}
			if (refreshStarted) {
                swipeProgressBar.start();
			}
		}
	}

	private boolean isItRefreshing() {
		// True as soon as one page is loading, and false for an empty page list.
		for (FeedMosaicPage page : pages) {
			if (page.isPageLoading()) {
				return true;
			}
		}
		return false;
	}

	@Override
	public void onRefreshTrigger(float value) {
        // Passes the pull-to-refresh drag fraction to the progress bar.
        swipeProgressBar.setTriggerPercentage(value);
	}

	@Override
	public ChannelVO getChannel() {
		return channelVO;
	}

	@Override
	public SessionVO getSession() {
		return App.getService().getLastSession();
	}

	@Override
	public void editAvatar() {
		TakePictureChooser pictureChooser = TakePictureChooser.newInstance();
		pictureChooser.setPictureChooserListener(new TakePictureChooser.PictureChooserListener() {
			
			@Override
			public void onTakeFromGallery() {
				Crop.pickImage(ChannelProfileActivity.this);
			}
			
			@Override
			public void onTakeFromCamera() {
				dispatchTakePictureIntent(ACTION_TAKE_PHOTO);
			}
		});
		pictureChooser.show(getSupportFragmentManager(), pictureChooser.getFrTAG());

	}

	@Override
	public void saveChannelSettings() {
		// The form is copied into the settings object first, so the processor is built from the
		// current field values. csFr must exist, which only onEditChannelButtonClicked ensures.
		csFr.updateChannelSettingsVO();
		settingsProcessor = ChannelSettingsProcessor.newInstance(csFr.getChannelSettings());
        settingsProcessor.show(getSupportFragmentManager(), settingsProcessor.getFrTAG());
	}

	@Override
	public void deleteChannel(int id) {
        // The password is asked for first. The dialog reports to onPasswordSet, which runs the
        // deletion for channelVO.id.
        PasswordRequestDialog password = PasswordRequestDialog.newInstance();
        password.setPasswordRequestListener(this);
        password.show(getSupportFragmentManager(), password.getFrTAG());
	}

	@Override
	public void onAuthAddRequest(final OAuthDataProviderType providerType) {
		// chosenProvider is stored before branching because results arrive later in
		// onActivityResult or callbacks. Facebook uses the SDK only when its app is installed, and
		// VK uses a web view. Google uses the account picker when Play services are available,
		// otherwise a web view.
		this.chosenProvider = providerType;
		switch (providerType) {
        case facebook:
            if (appInstalledOrNot("com.facebook.katana")) {
                Timber.d("Login via facebook sdk");
                List<String> READ_PERMISSIONS = Arrays.asList("user_birthday", "email");
                Session session = Session.getActiveSession();
                // A new session is opened when none exists or the current one is already opened or
                // closed. Any other session is opened for read with the same permissions. Both
                // report to call.
                if (session == null || session.isOpened() || session.isClosed()) {
                    Session.openActiveSession(this, true, READ_PERMISSIONS, this);
                } else {
                    session.openForRead(new Session.OpenRequest(this).setPermissions(READ_PERMISSIONS).setCallback(this));
                }
            } else {
            // Check Facebook authorization
                Intent i = new Intent(this, FacebookAuthActivity.class);
                startActivityForResult(i, REQUEST_CODE_WEB_VIEW);
            }
            break;

            case twitter:
                TwitterAuthConfig authConfig = new TwitterAuthConfig(getString(R.string.twitter_consumer_key),
                        getString(R.string.twitter_consumer_secret));
                // Fabric is initialised with keys from resources on every Twitter request, before
                // the client is created.
                Fabric.with(this, new Twitter(authConfig));

                client = new TwitterAuthClient();
                client.authorize(this, new com.twitter.sdk.android.core.Callback<TwitterSession>() {

                    @Override
                    public void success(Result<TwitterSession> twitterSessionResult) {
                        CesService.getInstance().trackEvent(
                                new Event("login_twitter_auth_access_token_success"));
                        MixpanelService.trackEvent(new com.evnelor.android.mixpanel.Event(
                                "login_twitter_auth_access_token_success"));


                        // Token, secret and user id go into a provider response for the auth
                        // controller before the AuthAddProcessor for channelVO is shown.
                        FetchOAuthDataResponse response = new FetchOAuthDataResponse();
                        response.session.provider = OAuthDataProviderType.twitter.toString();
                        response.session.token = twitterSessionResult.data.getAuthToken().token;
                        response.session.secret = twitterSessionResult.data.getAuthToken().secret;
                        response.session.uid = Long.toString(twitterSessionResult.data.getUserId());

                        App.getController().auth().addProviderResponse(response);
                        authAddProcessor = AuthAddProcessor.newInstance(channelVO.id, chosenProvider);
                        // onAuthAddSuccess replaces channelVO with the returned channel, while
                        // onRequestSuccess only refreshes from the current one.
                        authAddProcessor.setResponseListener(new AuthAddProcessor.AuthAddResponseListener() {

                            @Override
                            public void onAuthAddSuccess(ChannelVO channel) {
                                channelVO = channel;
                                if (csFr != null) {
                                    csFr.updateFields(true);
                                }
                                updateHeader();
                                stopAuthProcessors();
                            }

                            @Override
                            public void onRequestSuccess() {
                                if (csFr != null) {
                                    csFr.updateFields(true);
                                }
                                updateHeader();
                                stopAuthProcessors();
                            }

                            @Override
                            public void onRequestError() {
                                stopAuthProcessors();
                                App.showCustomToast(getString(R.string.channel_update_failed), Gravity.CENTER);
                            }
                        });
                        authAddProcessor.show(getSupportFragmentManager(), authAddProcessor.getFrTAG());

                    }

                    @Override
                    public void failure(TwitterException e) {
                    }
                });
                break;

            case vkontakte:
            // Check VKontakte authorization
                Intent i = new Intent(this, VkAuthActivity.class);
                startActivityForResult(i, REQUEST_CODE_WEB_VIEW);
                break;

            case google:
                int status = GooglePlayServicesUtil.isGooglePlayServicesAvailable(this);
                if (status == ConnectionResult.SUCCESS) {
                    pickUserAccount();
                } else {
                    // Check Google authorization
                    Intent gi = new Intent(this, GoogleAuthActivity.class);
                    startActivityForResult(gi, REQUEST_CODE_WEB_VIEW);
                }
                break;

            default:
        }
	}

    /**
     * The picker is limited to the com.google account type with alwaysPromptForAccount false. Its
     * result returns as REQUEST_CODE_PICK_ACCOUNT.
     */
    private void pickUserAccount() {
        String[] accountTypes = new String[]{"com.google"};
        Intent intent = AccountPicker.newChooseAccountIntent(
                null, null, accountTypes, false, null, null, null, null);

        startActivityForResult(intent, REQUEST_CODE_PICK_ACCOUNT);
    }


    @Override
	public void onAuthDeleteRequest(final OAuthDataProviderType providerType) {
        new AlertDialog.Builder(this).setMessage(R.string.sure)
                .setPositiveButton(getString(R.string.btn_ok), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        authRemoveProcessor = AuthRemoveProcessor.newInstance(channelVO.id, providerType);
                        authRemoveProcessor.setResponseListener(new BaseDialogFragment.ResponseListener() {

                            @Override
                            public void onRequestSuccess() {
                                channelVO = authRemoveProcessor.getChannelVO();
                                if (csFr != null) {
                                    csFr.updateFields(true);
                                }
                                updateHeader();
                                stopAuthProcessors();
                                if (providerType == OAuthDataProviderType.facebook) {
                                    logoutFaceBook();
                                }
                            }

                            @Override
                            public void onRequestError() {
                                stopAuthProcessors();
                                App.showCustomToast(getString(R.string.channel_update_failed), Gravity.CENTER);
                            }
                        });
                        authRemoveProcessor.show(getSupportFragmentManager(), authRemoveProcessor.getFrTAG());
                    }

                }).setNegativeButton(getString(R.string.btn_cancel), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Do nothing.
            }
        }).setIcon(android.R.drawable.ic_dialog_alert).show();
	}

	/**
	 * Also clears the cached token, not only the open state.
	 */
	private void logoutFaceBook() {
		Session session = Session.getActiveSession();
		if (session != null) {
			session.closeAndClearTokenInformation();
		}
	}
	

	@Override
	public void onChannelUpdated(ChannelVO channel) {
		channelVO = channel;
		updateHeader();
        if (csFr != null) {
            csFr.updateFields();
        }
		stopChannelProcessors();

	}

	@Override
	public void onChannelUpdateFailed() {
		stopChannelProcessors();		
	}

	@Override
	public void onPasswordSet(String password) {
		deleteChannelProcessor = DeleteChannelProcessor.newInstance(channelVO.id, password);
		deleteChannelProcessor.setResponseListener(new BaseDialogFragment.ResponseListener() {
			
			@Override
			public void onRequestSuccess() {
				stopChannelProcessors();
                // Check the number of channels
                if (App.getService().getLastSession().getChannels().size() > 1) {
                    // Exit from the profile page
                    finish();
                } else {
                    // Exit from the account
                    logoutUser();
                }
			}
			
			@Override
			public void onRequestError() {
				checkChannel();
			}
        });
		deleteChannelProcessor.show(getSupportFragmentManager(), deleteChannelProcessor.getFrTAG());
	}

    /**
     * Searching for differents causes of error.
     */
    private void checkChannel() {
        // Looks the channel up by id even when opened by permalink. By then the channel load has
        // set channelId to the server's id.
        Observable<ChannelVO> channel = App.getService().getChannel(channelId);
        channel.subscribe(new CoubServiceSubscriber<ChannelVO>() {
            @Override
            public void onCompleted() {
                // The channel still exists, so the password was wrong.
                stopChannelProcessors();
                App.showCustomToast(getString(R.string.wrong_password), Gravity.CENTER);
            }

            @Override
            protected void onServiceException(CoubException.Service error) {

                App.showCustomToast("Channel not found", Gravity.CENTER);
                stopChannelProcessors();
                finish();
            }

            @Override
            public void onNext(ChannelVO channel) {
                channelVO = channel;
                updateHeader();
                csFr.updateFields();
            }
        });
    }


	@Override
	public void call(Session session, SessionState state, Exception exception) {
		onSessionStateChange(session, state, exception);
	}

	private void onSessionStateChange(Session session, SessionState state, Exception exception) {
		// Only an opened state sends the token on. A closed state is ignored, and any other error
		// is only printed.
		if (state.isOpened()) {
			String token = session.getAccessToken();
			processFacebookToken(token);
		} else if (state.isClosed()) {
			// Do nothing
		} else if (exception != null) {
			exception.printStackTrace();
		}
	}

	private void processFacebookToken(String token) {
		// Wraps the Facebook token in a provider response and shows an AuthAddProcessor with the
		// true flag, using the same listener as the other add paths.
		Timber.d("Facebook token received");
		FetchOAuthDataResponse response = new FetchOAuthDataResponse();
		response.session.provider = OAuthDataProviderType.facebook.toString();
		response.session.token = token;
		App.getController().auth().addProviderResponse(response);
		authAddProcessor = AuthAddProcessor.newInstance(channelVO.id, chosenProvider, true);
		authAddProcessor.setResponseListener(new BaseDialogFragment.ResponseListener() {
			
			@Override
			public void onRequestSuccess() {
				channelVO = authAddProcessor.getChannelVO();
                if (csFr != null) {
                    csFr.updateFields(true);
                }
				updateHeader();
				stopAuthProcessors();
			}
			
			@Override
			public void onRequestError() {
				stopAuthProcessors();
				App.showCustomToast(getString(R.string.channel_update_failed), Gravity.CENTER);
			}
		});
		authAddProcessor.show(getSupportFragmentManager(), authAddProcessor.getFrTAG());
	}
    private void beginCrop(Uri source) {

		// The crop output always goes to the same cache file, overwritten each time, and
		// handleCrop reads it back from that path. asSquare keeps a 1:1 aspect.
		Uri outputUri = Uri.fromFile(new File(getCacheDir(), "cropped.jpeg"));
		new Crop(source).output(outputUri).asSquare().start(this);

	}

    private void handleCrop(int resultCode, Intent result) {
        // Uploads only if the cropped file exists. imgSize is set first because transferred
        // divides by it.
        Timber.d("Handle Crop");
        if (resultCode == RESULT_OK) {
			File img = new File(getCacheDir(), "cropped.jpeg");
			if (img.exists() && img.isFile()) {
                imgSize = img.length();
				uploadAvatar(img.getAbsolutePath());
            }
        } else if (resultCode == Crop.RESULT_ERROR) {
			Toast.makeText(this, "Cropping image failed", Toast.LENGTH_SHORT).show();
        }
    }

    private void uploadAvatar(String path) {
        // The progress dialog cannot be cancelled. Passing this as ProgressListener lets the
        // service report bytes to transferred. The dialog closes on success or error, and
        // onCompleted only clears the path.
        progress = new UploadAvatarDialog(this);
        progress.setCancelable(false);
        progress.show();
        Observable<ChannelVO> updateObservable =
                App.getService().uploadChannelAvatar(path, channelVO.id, this);
        uploadAvatartSubscription = updateObservable.subscribe(new Subscriber<ChannelVO>() {

            @Override
            public void onCompleted() {
                mCurrentPhotoPath = null;
            }

            @Override
            public void onError(Throwable e) {
                mCurrentPhotoPath = null;
                if (progress != null) {
                    progress.dismiss();
                }
                App.showCustomToast("Upload failed", Gravity.CENTER);
            }

            @Override
            public void onNext(ChannelVO channel) {
                channelVO = channel;
                updateHeader();
                csFr.updateFields(true);
                if (progress != null) {
                    progress.dismiss();
                }
            }

        });
    }

    @Override
    public void transferred(long count) {
        // The division runs in long before the cast. For example, 150000 of 600000 bytes gives 100
        // * 150000 / 600000 = 25.
        int currentProgress = (int) (100 * count / imgSize);
        if (progress.isShowing()) {
            Timber.d("Progress: " + currentProgress);
        }
        progress.setProgress(currentProgress);
    }

	private void dispatchTakePictureIntent(int actionCode) {

		Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

		switch (actionCode) {
		case ACTION_TAKE_PHOTO:
			File f;

			try {
				f = setUpPhotoFile();
				mCurrentPhotoPath = f.getAbsolutePath();
				takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(f));
			} catch (IOException e) {
				e.printStackTrace();
				mCurrentPhotoPath = null;
			}
			break;

		default:
			break;
		}

		startActivityForResult(takePictureIntent, actionCode);
	}

	private File setUpPhotoFile() throws IOException {

		File f = createImageFile();
		mCurrentPhotoPath = f.getAbsolutePath();

		return f;
	}

	private File createImageFile() throws IOException {
		// The stamp uses the current time and default locale. createTempFile then appends a random
		// part and .jpg to the prefix.
		String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
		String imageFileName = JPEG_FILE_PREFIX + timeStamp + "_";
		File albumF = getImageFolder();
		// The folder is created if missing. File.createTempFile throws IOException if it cannot
		// create the file in it.
		if (!albumF.exists()) {
			albumF.mkdirs();
		}
		File imageF = File.createTempFile(imageFileName, JPEG_FILE_SUFFIX, albumF);
		return imageF;
	}

	public File getImageFolder() {
		// The folder name comes from a string resource.
		String folder_name = getSaveLocation();
		return getImageFolder(folder_name);
	}

	private String getSaveLocation() {
		return getResources().getString(R.string.camera_save_folder_default);
	}

	protected static File getImageFolder(String folder_name) {
		// Drops one trailing slash, then treats a name starting with a slash as absolute and any
		// other name as relative to DCIM. For example, Photos/ gives DCIM/Photos and /mnt/pics/
		// gives /mnt/pics.
		File folder;

		if (folder_name.length() > 0 && folder_name.lastIndexOf('/') == folder_name.length() - 1) {
			// ignore final '/' character
			folder_name = folder_name.substring(0, folder_name.length() - 1);
		}

		if (folder_name.startsWith("/")) {
			folder = new File(folder_name);
		} else {
			folder = new File(getBaseFolder(), folder_name);
		}
		return folder;
	}

	protected static File getBaseFolder() {
		// The shared public DCIM directory on external storage.
		return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
	}

	private void stopChannelProcessors() {
		// The settings processor is stopped and the delete dialog dismissed. Nulling both fields
		// makes repeated calls do nothing.
		if (settingsProcessor != null) {
			settingsProcessor.stopUpdate();
			settingsProcessor = null;
		}
		if (deleteChannelProcessor != null) {
			deleteChannelProcessor.dismiss();
			deleteChannelProcessor = null;
		}
	}

	private void stopAuthProcessors() {
		// Dismisses and forgets both auth dialogs. Every add and remove outcome calls this, so at
		// most one of each is held.
		if (authAddProcessor != null) {
			authAddProcessor.dismiss();
			authAddProcessor = null;
		}
		if (authRemoveProcessor != null) {
			authRemoveProcessor.dismiss();
			authRemoveProcessor = null;
		}
	}

	/**
	 * One adapter per page, bound to its filter. It registers with the shared processing manager
	 * so that processed coubs replace their placeholders, and clicks open the channel feed at the
	 * clicked coub.
	 */
	private class MyMosaicItemAdapter extends CoubMosaicItemAdapter
            implements CoubMosaicItemAdapter.OnCoubClickListener, CoubProcessingManager.CoubProcessingListener {

		private final FeedFilterType type;

        public MyMosaicItemAdapter(FeedFilterType type) {
            super(ChannelProfileActivity.this);
            this.type = type;
            setCoubClickListener(this);
            App.getCoubProcessingManager().addCoubProcessingListener(this);
        }

        /**
         * Item count at the last registration, so coubs are registered only when the count
         * changes.
         */
        private int itemsCount;

        @Override
        public void notifyDataSetChanged() {
            if (itemsCount != getCount()) {
                itemsCount = getCount();
                List<CoubVO> iterateList = new ArrayList<>();
                for (int i = 0; i < itemsCount; i++) {
                    App.getCoubProcessingManager().registerProcessingCoub(getItem(i));
                }
            }

            super.notifyDataSetChanged();
        }

        @Override
        public void onCoubClicked(CoubMosaicItemAdapter adapter, CoubVO coub) {

            Intent intent = App.getNav().intentToChannelFeed(ChannelProfileActivity.this,
                    channelId,
                    channelVO.permalink,
                    coub.id,
                    type);
            startActivity(intent, CoubActivity.ActivityTransition.SLIDE_LEFT);

        }

        @Override
        public void onCoubProcessed(CoubVO newCoub) {
            int i = 0;
            while (i < getCount()) {
                CoubVO old = getItem(i);
                if (old.getLifecycleType() == CoubLifecycleType.PROCESSING && old.id == newCoub.id) {
                    setNotifyOnChange(false);
                    remove(old);
                    insert(newCoub, i);
                    setNotifyOnChange(true);
                    notifyDataSetChanged();
                    break;
                }
                i++;
            }
        }

	}



}
