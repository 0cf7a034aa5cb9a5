/*
 * Shows the detail panel under a coub: views and age, like and recoub counts that open liker and
 * recouber lists, the author's channel row, share buttons, and actions to edit, flag or use the
 * coub as a channel cover. setCoub fills the counts and calls requestSessionAndChannel, which
 * waits for both the session and the author's channel and then calls updateChannelView to set the
 * channel row and choose between the edit and flag buttons. The session stored there is shared
 * state read by the cover toggle, the cover dialog and follow requests; the cover toggle does
 * nothing until it arrives. Flag reasons live in one FlagItemAdapter built in the constructor and
 * reused by every flag dialog.
 */
package com.evnelor.android.ui.coubCard;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import androidx.fragment.app.FragmentActivity;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.evnelor.android.App;
import com.evnelor.android.R;
import com.evnelor.android.SharingManager;
import com.evnelor.android.io.CoubServiceSubscriber;
import com.evnelor.android.model.AvatarVersions;
import com.evnelor.android.model.ChannelVO;
import com.evnelor.android.model.CoubVO;
import com.evnelor.android.model.SessionVO;
import com.evnelor.android.processors.DummyProcessor;
import com.evnelor.android.service.CoubService;
import com.evnelor.android.ui.common.ChannelItemListView;
import com.evnelor.android.ui.widget.RoundedImageView;
import com.evnelor.android.utils.CoubStringUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;

import rx.Observable;
import rx.Subscription;
import rx.functions.Func2;

public class FullInfoView extends LinearLayout implements ChannelItemListView.MyListener {

	/**
	 * Package-visible so FullInfoView$$ViewInjector can assign them during ButterKnife.inject.
	 */
	@InjectView(R.id.coubViewsAndCreationTimeTextView) TextView viewsAndCreationTimeTV;
	@InjectView(R.id.channelItemView) ChannelItemListView channelItemListView;
	@InjectView(R.id.likesTextView) TextView likesTV;
	@InjectView(R.id.recoubsTextView) TextView recoubsTV;
	@InjectView(R.id.recoubersBottomDivider) View recoubersBottomDivider;
	@InjectView(R.id.btn_edit) View btnEdit;
	@InjectView(R.id.btn_flag) ImageView btnFlag;

	/**
	 * Set by setCoub; the click handlers read it when tapped rather than when attached, so they
	 * always act on the latest coub.
	 */
	private CoubVO coub;

	/**
	 * Filled together with channelVO by requestSessionAndChannel; stays null until the first
	 * combined result arrives.
	 */
	private SessionVO sessionVO;
	private ChannelVO channelVO;
	/**
	 * Progress dialog shown while a cover change is pending; hideProgress clears the reference.
	 */
	private DummyProcessor progress;

    private FlagItemAdapter flagItemAdapter;
    /**
     * Holds the result of the last adapter scan in isCoubFlagged.
     */
    private boolean coubFlagStub = false;
	/**
	 * The channel row is asked to show only the follower count.
	 */
	private final ChannelItemListView.InfoToView infoToView[] = new ChannelItemListView.InfoToView[] {
			ChannelItemListView.InfoToView.FOLLOWERS,
	};

	public FullInfoView(Context context) {
		this(context, null);
	}

	public FullInfoView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	/**
	 * Every listener set below reads coub at tap time, so they can be attached before any coub is
	 * known.
	 */
	public FullInfoView(final Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setOrientation(VERTICAL);
		LayoutInflater.from(getContext()).inflate(R.layout.coub_full_info_view, this);
		// Must follow inflate so the ids exist in this view; the annotated fields are null before
		// it, and setListener on the next line needs channelItemListView.
		ButterKnife.inject(this);
		channelItemListView.setListener(this);

		findViewById(R.id.buttonShare).setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View v) {
				App.getSharingManager().share(context, coub);
			}
		});

		View fb = findViewById(R.id.buttonShareFacebook);
		View twitter = findViewById(R.id.buttonShareTwitter);
		// The guard keeps App calls out of the layout editor preview; there both buttons keep the
		// visibility from the layout.
		if (! isInEditMode()) {
			fb.setVisibility(App.share().isAvailable(SharingManager.NetName.FACEBOOK) ? VISIBLE : GONE);
			twitter.setVisibility(App.share().isAvailable(SharingManager.NetName.TWITTER) ? VISIBLE : GONE);
		}
		fb.setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View v) {
				App.share().coubByUrlViaNetwork(SharingManager.NetName.FACEBOOK, coub);
			}
		});
		twitter.setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View v) {
				App.share().coubByUrlViaNetwork(SharingManager.NetName.TWITTER, coub);
			}
		});
		findViewById(R.id.buttonShareMail).setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View v) {
				App.share().coubByUrlViaMail(coub);
			}
		});
		findViewById(R.id.buttonShareClipboard).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				App.share().copyToClipboard(coub);
			}
		});

		// Likes open the list for this coub's own id, while recoubs use the original coub's id, so
		// a recoub shows who recoubed its source.
		findViewById(R.id.likes_group).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = App.getNav().intentToLikerList(getContext(), coub.id);
				getContext().startActivity(intent);
			}
		});
		findViewById(R.id.recoubs_group).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = App.getNav().intentToRecouberList(getContext(), coub.getOriginalCoub().id);
				getContext().startActivity(intent);
			}
		});

		// The flag items must exist before a flag dialog opens or isCoubFlagged scans them.
		initFlagItemList();

		findViewById(R.id.hd_coub_for_cover).setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View v) {
				// With several session channels the user picks one. Otherwise the toggle acts on
				// the session's only channel. sessionVO comes from requestSessionAndChannel.
				if (sessionVO == null) {
					return;
				}
				if (sessionVO.getChannels().size() > 1) {
					SetCoverMenuDialog setCoverForChannel = new SetCoverMenuDialog(FullInfoView.this.getContext());
					setCoverForChannel.show();
				} else {
						final ChannelVO ownChannel = sessionVO.getChannels().iterator().next();
						// If this coub is already the channel's cover the tap removes it,
						// otherwise it sets it. The local bgCoub is changed at once, before the
						// server answers, and onError only hides the progress.
						if (ownChannel.bgCoub != null && ownChannel.bgCoub.id == coub.id) {
							Observable<CoubService.Status> o = App.getService().deleteChannelBackground(ownChannel.id);
							o.subscribe(new CoubServiceSubscriber<CoubService.Status>() {
								@Override
								public void onError(Throwable e) {
									super.onError(e);
									hideProgress();
								}

								@Override
								public void onNext(CoubService.Status status) {
									if (status.isOk()) {
										App.showCustomToast(getContext().getString(R.string.cover_removed_string));
									}
									hideProgress();
								}
							});
							ownChannel.bgCoub = null;
							showProgress();
						} else {
							// The cover is addressed by a page link built from coub.permalink.
							Observable<CoubService.Status> o = App.getService().setChannelBackground(ownChannel.id, "http://evnelor.com/view/" + coub.permalink, 0);
							o.subscribe(new CoubServiceSubscriber<CoubService.Status>() {
								@Override
								public void onError(Throwable e) {
									super.onError(e);
									hideProgress();
								}

								@Override
								public void onNext(CoubService.Status status) {
									if (status.isOk()) {
										App.showCustomToast(getContext().getString(R.string.cover_set_string));
									}
									hideProgress();

									// Navigation to the channel profile happens after any response
									// that is not an error, even when the status is not ok.
									App.getNav().gotoChannelProfile(getContext(), ownChannel.id);
								}
							});
							ownChannel.bgCoub = coub;
							showProgress();
						}
				}
			}
		});
	}

	/**
	 * Expects a non-null coub with dimensions. Each call clears the channel row and starts a new
	 * session and channel request for the original author, so the row and the edit and flag
	 * buttons refresh only when that request answers.
	 */
	public void setCoub(CoubVO coub) {
		this.coub = coub;
		final Resources resources = getResources();
		channelItemListView.clear();

		viewsAndCreationTimeTV.setText(CoubStringUtils.createCoubCreationAndViews(coub, resources, false));

		if (coub.getLikesCount() > 0) {
			findViewById(R.id.likes_group).setVisibility(VISIBLE);
			likesTV.setText(CoubStringUtils.createLikesString(coub.getLikesCount(), resources));
		} else findViewById(R.id.likes_group).setVisibility(GONE);

		if (coub.getRecoubsCount() > 0) {
			findViewById(R.id.recoubs_group).setVisibility(VISIBLE);
				recoubsTV.setText(CoubStringUtils.createRecoubsString(coub.getRecoubsCount(), resources));
		} else findViewById(R.id.recoubs_group).setVisibility(GONE);

		// A group with a zero count is hidden, and the divider is hidden only when both counts are
		// zero. Example: 0 likes and 3 recoubs hide the likes group but keep the recoubs group and
		// divider.
		recoubersBottomDivider.setVisibility(coub.getLikesCount() == 0 && coub.getRecoubsCount() == 0 ? GONE : VISIBLE);
		MediaSourceView musicInfoView = (MediaSourceView) findViewById(R.id.coubMusicInfoView);
		musicInfoView.setCoub(coub);

		// The channel shown is the original author's, so a recoub displays its source channel.
		requestSessionAndChannel(coub.getOriginalAuthor().id);

        // Private coubs hide the share row; setCoub never makes it visible again for a later
        // public coub.
        if(coub.visibility == CoubVO.VisibilityType.PRIVATE){
            findViewById(R.id.social_share_btns).setVisibility(GONE);
        }

		// Read after musicInfoView.setCoub has run, so the divider matches the music view's
		// current visibility.
		findViewById(R.id.cover_coub_devider).setVisibility(musicInfoView.getVisibility() == VISIBLE ? VISIBLE : GONE);
		// The cover option shows only when big and med both exist, differ in both entries, big[0]
		// is at least 960 and big[1] at least 400. Example: big {1280,720} with med {640,360}
		// shows it; big {960,400} with med {640,400} hides it because the second entries match.
		findViewById(R.id.hd_coub_for_cover).setVisibility(
			(coub.dimensions.big == null
			|| coub.dimensions.med == null
			|| coub.dimensions.big[0] == coub.dimensions.med[0]
			|| coub.dimensions.big[1] == coub.dimensions.med[1]
			|| coub.dimensions.big[0] < 960
			|| coub.dimensions.big[1] < 400 )
			? GONE : VISIBLE);
	}

	/**
	 * Edits the coub by its own id, not the original's; the button is shown only when the channel
	 * belongs to the session.
	 */
	@OnClick(R.id.btn_edit) public void onEditClicked() {
		Intent intent = App.getNav().intentToEditCoubInfo(getContext(), coub.id);
		getContext().startActivity(intent);
	}

	/**
	 * Each tap builds a new dialog, but all of them share flagItemAdapter, so earlier choices stay
	 * checked.
	 */
	@OnClick(R.id.btn_flag) public void onFlagClicked() {
		FlagCoubDialog flagCoubDialog = new FlagCoubDialog(getContext());
		flagCoubDialog.show();
	}

	/**
	 * combineLatest emits once both sources have produced a value and again whenever either emits
	 * later, so updateChannelView can run more than once per call. Only onNext writes the fields,
	 * so an error leaves the previous session and channel in place.
	 */
	private void requestSessionAndChannel(int channelId) {
		Observable<SessionVO> sessionObs = App.getService().getSession();
		Observable<ChannelVO> channelObs = App.getService().getChannel(channelId);

		Observable.combineLatest(sessionObs, channelObs, new Func2<SessionVO, ChannelVO, SessionChannel>() {
			@Override
			public SessionChannel call(SessionVO s, ChannelVO c) {
				return new SessionChannel(s, c);
			}
		})
				.subscribe(new CoubServiceSubscriber<SessionChannel>() {
					@Override
					public void onNext(SessionChannel sc) {
						sessionVO = sc.s;
						channelVO = sc.c;
						updateChannelView();
					}
				});
	}

	/**
	 * Needs sessionVO, channelVO and coub to be non-null. Edit and flag never show together: edit
	 * for the session's own channel, flag for any other. The flag icon is recomputed from the
	 * adapter on each call, which is why the flag dialog calls this after every tap.
	 */
	private void updateChannelView() {
		channelItemListView.setChannel(channelVO, sessionVO, infoToView);
		btnEdit.setVisibility(sessionVO.isItMyChannel(channelVO.id) ? VISIBLE : GONE);

		btnFlag.setVisibility(!sessionVO.isItMyChannel(channelVO.id) ? VISIBLE : GONE);
		btnFlag.setImageResource(isCoubFlagged() ? R.drawable.ic_coub_flaged : R.drawable.ic_coub_not_flaged);

		for (ChannelVO channel : sessionVO.getChannels()) {
			if (channel.bgCoub != null && channel.bgCoub.id == coub.id) {
			}
		}

	}

    /**
     * True when any flag item is checked or the coub arrived already flagged. Once an item sets
     * flagged to true it stays true for the rest of the scan: items false, true, false give true.
     * With no items only coub.flag counts.
     */
    private boolean isCoubFlagged(){
        boolean flagged = false;
        for(int i=0; i<flagItemAdapter.getCount(); i++){
            if(flagged || flagItemAdapter.getItem(i).isFlag()) flagged = true;
            else flagged = false;
        }
        coubFlagStub = flagged;
        return (coubFlagStub || coub.flag);
    }

	@Override
	public void onChannelClicked(int userId) {
		App.getNav().gotoChannelProfile(getContext(), userId);
	}

	/**
	 * Follows or unfollows on behalf of the session's current channel, so sessionVO must already
	 * be loaded. The reply is ignored and errors go to the subscriber's default handling.
	 */
	@Override
	public void onFollowBtnClicked(final ChannelVO channel, boolean follow) {
		App.getService().followChannel(channel.id, sessionVO.user.currentChannel.id, follow)
				.subscribe(new CoubServiceSubscriber<CoubService.Status>() {
					@Override
					public void onNext(CoubService.Status status) {
					}
				});
	}

    /**
     * Items appear in this order; the first argument is only the shown label, and the second is
     * the type string sent to flagCoub.
     */
    private void initFlagItemList(){
        flagItemAdapter = new FlagItemAdapter(getContext(), 0);
        flagItemAdapter.add(new CoubFlagItem(
                getResources().getString(R.string.flag_reason_sex),
                "adult content"));

        flagItemAdapter.add(new CoubFlagItem(
                getResources().getString(R.string.flag_reason_violence),
                "violence"));

        flagItemAdapter.add(new CoubFlagItem(
                getResources().getString(R.string.flag_reason_spam),
                "offensive"));

        flagItemAdapter.add(new CoubFlagItem(
                getResources().getString(R.string.flag_reason_other),
                "other"));
    }

	/**
	 * The context must be a FragmentActivity, otherwise the cast fails.
	 */
	private void showProgress() {
		progress = DummyProcessor.newInstance(false);
		progress.show((((FragmentActivity) getContext())).getSupportFragmentManager(), progress.getFrTAG());
	}

	/**
	 * Nulling progress makes later calls do nothing until showProgress runs again.
	 */
	private void hideProgress() {
		if (progress != null) {
			progress.dismiss();
			progress = null;
		}
	}

	/**
	 * Pairs one session with one channel so combineLatest can hand both to a single onNext.
	 */
	static class SessionChannel {
		SessionVO s;
		ChannelVO c;

		public SessionChannel(SessionVO s, ChannelVO c) {
			this.s = s;
			this.c = c;
		}
	}

	/**
	 * Lists the session's channels so the user can toggle this coub as one channel's cover; a
	 * check mark shows where it already is the cover, and the original author's channel is dimmed
	 * and disabled.
	 */
	private class SetCoverMenuDialog extends Dialog implements AdapterView.OnItemClickListener {
		private ListView lv;
		private MyAdapter adapter;
		private Observable<SessionVO> sessionObs;
		@SuppressLint("UseSparseArrays")
		private final Map<Integer, Subscription> subscriptions = new HashMap<>();

		public SetCoverMenuDialog(Context context) {
			super(context);
		}

		public SetCoverMenuDialog(Context context, int themeResId) {
			super(context, themeResId);
		}

		protected SetCoverMenuDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
			super(context, cancelable, cancelListener);
		}

		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			getWindow().requestFeature(Window.FEATURE_NO_TITLE);
			getWindow().setBackgroundDrawableResource(R.drawable.transparent);
			setContentView(R.layout.recoub_to_channel_dialog);
			TextView title = (TextView) findViewById(R.id.dialog_title);
			title.setText(getContext().getString(R.string.set_cover_dialog_title));
			lv = (ListView) findViewById(R.id.listView);
			lv.setOnItemClickListener(this);

			// Tapping outside closes the dialog, and no cancel listener is attached.
			setCanceledOnTouchOutside(true);
			setOnCancelListener(null);

			WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
			layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
			layoutParams.gravity = Gravity.CENTER;
			getWindow().setAttributes(layoutParams);

			if (sessionVO == null) {
				sessionObs = App.getService().getSession();
				sessionObs.subscribe(new CoubServiceSubscriber<SessionVO>() {
					@Override
					public void onNext(SessionVO s) {
						buildList();
					}
				});
			} else {
				buildList();
			}
		}

		/**
		 * The channels are copied into a new list, so sorting leaves the session's own collection
		 * in its order; a fresh adapter is made on each call.
		 */
		private void buildList() {
			adapter = new MyAdapter(getContext(), 0);
			lv.setAdapter(adapter);
			ArrayList<ChannelVO> sorted = new ArrayList<ChannelVO>(FullInfoView.this.sessionVO.getChannels());
			sortByRecoubOccasion(sorted);
			adapter.addAll(sorted);
		}

		/**
		 * Channels that recoubed this coub come first. Collections.sort is stable, so each group
		 * keeps the session's order. Example: A (not recoubed), B (recoubed), C (not) become B, A,
		 * C.
		 */
		private void sortByRecoubOccasion(ArrayList<ChannelVO> sorted) {
			Collections.sort(sorted, new Comparator<ChannelVO>() {
				@Override
				public int compare(ChannelVO lhs, ChannelVO rhs) {
					boolean lhsRecoubed = FullInfoView.this.coub.isRecoubedByChannel(lhs.id);
					boolean rhsRecoubed = FullInfoView.this.coub.isRecoubedByChannel(rhs.id);
					return lhsRecoubed == rhsRecoubed ? 0 : (lhsRecoubed ? -1 : 1);
				}
			});
		}

		/**
		 * Finds the tapped channel in the session by id and toggles it like the single-channel
		 * path: remove the cover if this coub is it, else set it and open that channel's profile
		 * when the reply comes. The dialog closes right after the request starts, while the
		 * progress dialog stays over the activity.
		 */
		@Override
		public void onItemClick(AdapterView<?> parent, final View view, final int position, long id) {
			final int channelId = adapter.getItem(position).id;
			for (ChannelVO channel : sessionVO.getChannels()) {
					if (channel.id == channelId) {
						if (channel.bgCoub != null && channel.bgCoub.id == coub.id) {
							Observable<CoubService.Status> o = App.getService().deleteChannelBackground(channelId);
							o.subscribe(new CoubServiceSubscriber<CoubService.Status>() {
								@Override
								public void onError(Throwable e) {
									super.onError(e);
									hideProgress();
								}

								@Override
								public void onNext(CoubService.Status status) {
									if (status.isOk()) {
										App.showCustomToast(getContext().getString(R.string.cover_removed_string));
									}
									hideProgress();
								}
							});
							channel.bgCoub = null;
							showProgress();
						} else {
							Observable<CoubService.Status> o = App.getService().setChannelBackground(channelId, "http://evnelor.com/view/" + coub.permalink, 0);
							o.subscribe(new CoubServiceSubscriber<CoubService.Status>() {
								@Override
								public void onError(Throwable e) {
									super.onError(e);
									hideProgress();
								}

								@Override
								public void onNext(CoubService.Status status) {
									if (status.isOk()) {
										App.showCustomToast(getContext().getString(R.string.cover_set_string));
									}
									hideProgress();

									App.getNav().gotoChannelProfile(getContext(), channelId);
								}
							});
							channel.bgCoub = coub;
							showProgress();
						}
					}
			}

			for (ChannelVO channel : sessionVO.getChannels()) {
					if (channel.bgCoub != null && channel.bgCoub.id == coub.id) {
					}
			}
			adapter.notifyDataSetChanged();
			dismiss();
		}

		/**
		 * The avatar, label and checked fields hold only the views of the row bound last.
		 */
		private class MyAdapter extends ArrayAdapter<ChannelVO> {
			private RoundedImageView avatar;
			private TextView label;
			private View checked;

			public MyAdapter(Context context, int resource) {
				super(context, resource);
			}

			/**
			 * Disables the original author's channel so the list does not deliver clicks for it.
			 */
			@Override
			public boolean isEnabled(int position) {
				ChannelVO item = getItem(position);
				return !(coub.getOriginalAuthor().id == item.id);
			}

			@Override
			public boolean areAllItemsEnabled() {
				return true;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				ViewGroup v = (ViewGroup) convertView;
				if (v == null) {
					v = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.recoub_to_list_item_vile, parent, false);
				}
				ChannelVO item = getItem(position);

				avatar = (RoundedImageView) v.findViewById(R.id.imageView);
				label = (TextView) v.findViewById(R.id.label);
				checked = v.findViewById(R.id.checked);

				avatar.setImageUrl(item.avatarVersions.getUrl(AvatarVersions.VersionsEnum.ios_large));
				label.setText(item.title);

				// The check mark follows the local bgCoub, which the toggle updates before the
				// server replies.
				checked.setVisibility(item.bgCoub != null && coub.id == item.bgCoub.id ? VISIBLE : GONE);
				boolean enabled = !(coub.getOriginalAuthor().id == item.id);
				v.setEnabled(enabled);
				// Disabled rows are drawn at 30% opacity.
				v.setAlpha(enabled ? 1f : 0.3f);
				return v;
			}
		}

	}

    /**
     * Rows reuse convertView with a ViewHolder kept in its tag; the flag dialog reads that tag to
     * reach a row's check image.
     */
    class FlagItemAdapter extends ArrayAdapter<CoubFlagItem> {
        public FlagItemAdapter(Context context, int txtViewResourceId) {
            super(context, txtViewResourceId);
        }


        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            View rootView = convertView;
            if (rootView == null) {
                LayoutInflater vi = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                rootView = vi.inflate(R.layout.coub_flag_item_layout, parent, false);
                holder = new ViewHolder();
                holder.txt = (TextView) rootView.findViewById(R.id.flag_item_text);
                holder.img = (ImageView) rootView.findViewById(R.id.flag_item_img);
                rootView.setTag(holder);
            } else {
                holder = (ViewHolder) rootView.getTag();
            }
            holder.txt.setText(getItem(position).getName());
            // The flag dialog takes the new state by inverting this visibility, so it must match
            // isFlag.
            holder.img.setVisibility(getItem(position).isFlag() ? View.VISIBLE : View.INVISIBLE);

            return rootView;

        }

        public class ViewHolder {
            public TextView txt;
            public ImageView img;
        }
    }

    /**
     * One flag reason: its label, the type string sent to the server, whether the user checked it,
     * and the abuse id the server returned, where 0 means none has been received.
     */
    class CoubFlagItem {
        private String name;
        private String type;
        private boolean flag = false;
        private int abuseId = 0;

        public CoubFlagItem(String name, String type) {
            this.name = name;
            this.type = type;
        }

        public String getName() {
            return name;
        }

        public String getType() {
            return type;
        }

        public boolean isFlag() {
            return flag;
        }

        public void setFlag(boolean flag) {
            this.flag = flag;
        }

        public int getAbuseId() {
            return abuseId;
        }

        public void setAbuseId(int abuseId) {
            this.abuseId = abuseId;
        }
    }

    /**
     * Shows the shared flag list; each tap toggles one reason and sends the change to the server.
     */
    private class FlagCoubDialog extends Dialog implements AdapterView.OnItemClickListener{

        private ListView lv;

        public FlagCoubDialog(Context context) {
            super(context);
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            getWindow().requestFeature(Window.FEATURE_NO_TITLE);
            getWindow().setBackgroundDrawableResource(R.drawable.rounded_corner_background);
            setContentView(R.layout.dialog_coub_flag_menu);
            lv = (ListView) findViewById(R.id.listView);
            lv.setOnItemClickListener(this);

            setCanceledOnTouchOutside(true);
            setOnCancelListener(null);

            WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
            layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
            layoutParams.gravity = Gravity.CENTER;
            getWindow().setAttributes(layoutParams);
            lv.setAdapter(flagItemAdapter);
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
            FlagItemAdapter.ViewHolder holder = (FlagItemAdapter.ViewHolder) view.getTag();
            boolean flag = holder.img.getVisibility() != View.VISIBLE;
            holder.img.setVisibility(flag ? View.VISIBLE : View.INVISIBLE);
            flagItemAdapter.getItem(position).setFlag(flag);

            if(flag)
                App.getService().flagCoub(flagItemAdapter.getItem(position).getType(), coub.getOriginalCoub().id).subscribe(new CoubServiceSubscriber<AbuseStatus>() {
                    @Override
                    public void onNext(AbuseStatus abuseStatus) {
                        flagItemAdapter.getItem(position).setAbuseId(abuseStatus.abuse_id);
                    }
                });
            else if (flagItemAdapter.getItem(position).getAbuseId() != 0){
                App.getService().deleteCoubFlag(flagItemAdapter.getItem(position).getAbuseId()).subscribe(new CoubServiceSubscriber<CoubService.Status>() {
                    @Override
                    public void onNext(CoubService.Status status) {
                        if(status.isOk()) flagItemAdapter.getItem(position).setAbuseId(0);
                    }
                });
            }
            updateChannelView();
       }
    }
}
