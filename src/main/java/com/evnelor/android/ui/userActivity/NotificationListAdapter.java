/*
 * Binds notification items to list rows and turns clicks on them into MyListener callbacks.
 * getView inflates a row or reuses a recycled one through its ViewHolder, binds the item, and
 * briefly highlights important items. updateView first hides every optional view, then picks the
 * icons, images and text by notification kind. The text comes from localized format strings with
 * HTML-escaped names. With more than two likers or recoubers, a clickable "x others" span replaces
 * the '*' marker. The follow button flips the sender's follow flag locally and sends a follow
 * request. The session decides whether the recipient is shown as "your" or by name.
 */
package com.evnelor.android.ui.userActivity;

import android.content.Context;
import android.content.res.Resources;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evnelor.android.App;
import com.evnelor.android.R;
import com.evnelor.android.io.CoubServiceSubscriber;
import com.evnelor.android.model.AvatarVersions;
import com.evnelor.android.model.ChannelBaseVO;
import com.evnelor.android.model.CoubVOBase;
import com.evnelor.android.model.NotificationVO;
import com.evnelor.android.model.SessionVO;
import com.evnelor.android.service.CoubService;
import com.evnelor.android.ui.common.FollowUnfollowButton;
import com.evnelor.android.ui.common.PagedListAdapter;
import com.evnelor.android.ui.widget.RoundedImageView;
import com.evnelor.android.utils.CoubStringUtils;
import com.evnelor.android.utils.CoubUriUtils;
import com.evnelor.android.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class NotificationListAdapter extends PagedListAdapter<NotificationVO> {

    /**
     * Number of small avatar slots in a row; userPictures is sized to match.
     */
    private static final int MAX_SENDERS = 4;
    /**
     * The same object handed to the base class, kept here under its MyListener type for the
     * notification callbacks; click handlers check it for null.
     */
    private MyListener listener;

    /**
     * Selects which list an "x others" link opens.
     */
    private enum LinkType {
        RECOUBERS, LIKERS
    }

    /**
     * When null, the recipient is always shown by channel title rather than as "your".
     */
    private SessionVO sessionVO;

    public NotificationListAdapter(Context context) {
        super(context);
    }

    public void setListener(MyListener listener) {
        super.setListener(listener);
        this.listener = listener;
    }

    public void setSessionVO(SessionVO sessionVO) {
        this.sessionVO = sessionVO;
        // Every row is redrawn because the recipient wording depends on the session.
        notifyDataSetChanged();
    }

    /**
     * Opens the first sender's channel; the ViewHolder tag set at inflation gives the item
     * currently bound to the row.
     */
    private View.OnClickListener leftImageClickedListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (listener != null) {
                if (v.getTag() != null) {
                    ViewHolder h = (ViewHolder) v.getTag();
                    listener.onChannelClicked(h.item.senders.get(0).id);
                }
            }
        }
    };

    /**
     * Opens the coub of whichever item the row shows at click time.
     */
    private View.OnClickListener rightImageClickedListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (listener != null) {
                if (v.getTag() != null) {
                    ViewHolder h = (ViewHolder) v.getTag();
                    listener.onCoubClicked(h.item.coub);
                }
            }
        }
    };

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewGroup view;
        final ViewHolder holder;
        // Views are looked up once per inflated row; the holder is attached as a tag so the shared
        // listeners can reach the bound item.
        if (convertView == null) {
            view = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.notification_list_item_view, null);
            holder = new ViewHolder();
            holder.background = view;
            holder.iconLiked = view.findViewById(R.id.iconLiked);
            holder.iconRecoubed = view.findViewById(R.id.iconRecoubed);
            holder.mainText = (TextView) view.findViewById(R.id.textViewMain);
            holder.mainText.setLinksClickable(true);
            holder.mainText.setMovementMethod(LinkMovementMethod.getInstance());
            holder.timeText = (TextView) view.findViewById(R.id.textViewTime);
            holder.leftImage = (RoundedImageView) view.findViewById(R.id.imageViewLeftBig);
            holder.leftImage2 = (ImageView) view.findViewById(R.id.imageViewLeftBig2);
            holder.rightImage = (RoundedImageView) view.findViewById(R.id.imageViewRight);
            holder.leftImage.setTag(holder);
            holder.rightImage.setTag(holder);
            holder.leftImage.setOnClickListener(leftImageClickedListener);
            holder.rightImage.setOnClickListener(rightImageClickedListener);
            holder.userPictures[0] = (RoundedImageView) view.findViewById(R.id.imageViewUser1);
            holder.userPictures[1] = (RoundedImageView) view.findViewById(R.id.imageViewUser2);
            holder.userPictures[2] = (RoundedImageView) view.findViewById(R.id.imageViewUser3);
            holder.userPictures[3] = (RoundedImageView) view.findViewById(R.id.imageViewUser4);
            holder.buttonFollow = (FollowUnfollowButton) view.findViewById(R.id.buttonFollow);
            holder.buttonFollow.setTag(holder);
            // The listener reads holder1.item when clicked, not when created, so a recycled row
            // acts on the item it currently shows.
            final ViewHolder holder1 = holder;
            holder.buttonFollow.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    listener.onFollowClicked();

                    // the row view is recycled, so use the item currently bound to it
                    NotificationVO boundItem = holder1.item;

                    // The sender's flag is flipped before the request, so a rebind shows the new
                    // state at once; the request's reply is ignored.
                    boundItem.senders.get(0).iFollowHim = !boundItem.senders.get(0).iFollowHim;

                    // The follow is made from the current channel of the service's last session,
                    // using the state returned by toggling the button.
                    App.getService().followChannel(boundItem.senders.get(0).id, App.getService().getLastSession().user.currentChannel.id, holder1.buttonFollow.toggleState()).subscribe(new CoubServiceSubscriber<CoubService.Status>() {

                        @Override
                        public void onNext(CoubService.Status status) {

                        }
                    });


                }
            });

            // Each avatar's tag records its slot index, so one shared listener can open the sender
            // at that index.
            for (int i = 0; i < MAX_SENDERS; i++) {
                holder.userPictures[i].setOnClickListener(userPictureClickedListener);
                holder.userPictures[i].setTag(new UserPicTag(holder, i));
            }
            view.setTag(holder);
        } else {
            view = (ViewGroup) convertView;
            holder = (ViewHolder) view.getTag();
        }

        // Binding runs for both fresh and reused rows.
        holder.item = getItem(position);
        updateView(holder);

        int color = getContext().getResources().getColor(holder.item.important ? R.color.gray1 : android.R.color.transparent);
        holder.background.setBackgroundColor(color);

        // After 2000 ms, the flag is cleared and the gray background removed, so the highlight
        // shows only once per item.
        if (holder.item.important) {
            final ViewHolder holder1 = holder;
            view.postDelayed(new Runnable() {

                @Override
                public void run() {
                    if (holder1.background != null && getContext() != null) {
                        holder1.item.important = false;
                        holder1.background.setBackgroundColor(getContext().getResources().getColor(android.R.color.transparent));
                    }
                }
            }, 2000);
        }

        return view;
    }

    private View.OnClickListener userPictureClickedListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (listener != null) {
                if (v.getTag() != null) {
                    UserPicTag h = (UserPicTag) v.getTag();
                    // mPosition indexes senders; a slot is only made visible when its index is
                    // below the senders count.
                    listener.onChannelClicked(h.mHolder.item.senders.get(h.mPosition).id);
                }
            }
        }
    };


    /**
     * Tag for avatar views, pairing the row's holder with the slot index.
     */
    private class UserPicTag {

        private final ViewHolder mHolder;
        private final int mPosition;

        public UserPicTag(ViewHolder holder, int position) {
            mHolder = holder;
            mPosition = position;
        }
    }

    /**
     * Clickable span on the "x others" text; it asks the listener for the recouber or liker list
     * of the given coub.
     */
    private class LinkTextToOtherPersons extends ClickableSpan {

        private final LinkType type;
        private final int coubId;

        public LinkTextToOtherPersons(LinkType type, int coubId) {
            this.type = type;
            this.coubId = coubId;
        }

        @Override
        public void onClick(View widget) {
            if (listener != null) {
                switch (type) {

                    case RECOUBERS:
                        listener.onShowRecouberListClicked(coubId);
                        break;
                    case LIKERS:
                        listener.onShowLikerListClicked(coubId);
                        break;
                }
            }

        }


    }

    private void updateView(ViewHolder holder) {

        final NotificationVO item = holder.item;

        // Null senders are treated as an empty list so the size checks below work.
        final List<ChannelBaseVO> senders;

        if (item.senders != null) {
            senders = item.senders;
        } else {
            senders = new ArrayList<ChannelBaseVO>();
        }

        Resources res = getContext().getResources();

        // A recycled row may still show the previous item's views, so every optional view is
        // hidden before the kind switch turns some back on.
        for (int i = 0; i < MAX_SENDERS; i++) {
            holder.userPictures[i].setVisibility(View.GONE);
        }

        holder.leftImage.setVisibility(View.GONE);
        holder.rightImage.setVisibility(View.GONE);
        holder.leftImage2.setVisibility(View.GONE);

        // Fallback text, kept only if no case below assigns one.
        String mainTextHtml = "unknown type";

        // When true, mainTextHtml is parsed with Html.fromHtml; when false, mainTextCharSeq
        // already holds the spanned text with its link.
        boolean setMainTextAsHtml = true;
        CharSequence mainTextCharSeq = mainTextHtml;

        CharSequence recipientText;

        // For your own active channel the word comes from R.string.your; otherwise it is the
        // escaped title in bold with "'s", for example "<b>Bob's</b>".
        if (sessionVO != null && sessionVO.isItMyActiveChannel(item.recipient.id)) {
            recipientText = res.getString(R.string.your);
        } else {
            recipientText = "<b>" + escapeHtml(item.recipient.title) + "'s</b>";
        }


        holder.iconLiked.setVisibility(View.GONE);
        holder.iconRecoubed.setVisibility(View.GONE);
        holder.buttonFollow.setVisibility(View.GONE);


        // Placeholder text used when the notification has no coub.
        String relatedCoubTitle = holder.item.coub != null ? escapeHtml(holder.item.coub.title) : "<null>";

        switch (item.kind) {

            case like:

                final boolean isMyCoub = !holder.item.coub.getRecoubedByMe();

                setLikersRecoubersIcons(holder);

                holder.iconLiked.setVisibility(View.VISIBLE);

                // One or two senders are named. With more, the first is named and the rest become
                // a link; for example, 5 senders give a link formatted from x_others with 4.
                if (senders.size() == 1) {
                    mainTextHtml = String.format(isMyCoub ? res.getString(R.string.one_person_likes_coub) : res.getString(R.string.one_person_likes_recoub), escapeHtml(senders.get(0).title), recipientText);
                } else if (senders.size() == 2) {
                    mainTextHtml = String.format(isMyCoub ? res.getString(R.string.two_persons_like_coub) : res.getString(R.string.two_persons_like_recoub), escapeHtml(senders.get(0).title), escapeHtml(senders.get(1).title), recipientText);
                } else if (senders.size() > 2) {

                    mainTextHtml = String.format(isMyCoub ? res.getString(R.string.several_persons_like_coub) : res.getString(R.string.several_persons_like_recoub), escapeHtml(senders.get(0).title), recipientText);
                    setMainTextAsHtml = false;
                    mainTextCharSeq = insertXOthersLink(mainTextHtml, senders.size() - 1, LinkType.LIKERS, holder.item.coub.id);
                }
                break;
            case recoub:

                setLikersRecoubersIcons(holder);

                holder.iconRecoubed.setVisibility(View.VISIBLE);

                if (senders.size() == 1) {
                    mainTextHtml = String.format(res.getString(R.string.one_person_has_recoubed_coub), escapeHtml(senders.get(0).title), recipientText);
                } else if (senders.size() == 2) {
                    mainTextHtml = String.format(res.getString(R.string.two_persons_have_recoubed_coub), escapeHtml(senders.get(0).title), escapeHtml(senders.get(1).title), recipientText);
                } else if (senders.size() > 2) {
                    mainTextHtml = String.format(res.getString(R.string.several_persons_have_recoubed_coub), escapeHtml(senders.get(0).title), recipientText);
                    setMainTextAsHtml = false;
                    mainTextCharSeq = insertXOthersLink(mainTextHtml, senders.size() - 1, LinkType.RECOUBERS, holder.item.coub.id);
                }

                break;
            case follow:

                // Only the first sender is shown, so a follow notification needs at least one
                // sender.
                ChannelBaseVO follower = senders.get(0);
                holder.leftImage.setVisibility(View.VISIBLE);
                holder.leftImage.setImageUrl(follower.avatarVersions.getUrl(AvatarVersions.VersionsEnum.profile_pic));
                mainTextHtml = String.format(res.getString(R.string.person_is_now_following_you), escapeHtml(follower.title));

                holder.buttonFollow.setVisibility(View.VISIBLE);

                int i = follower.iFollowHim ? 1 : 0;

                holder.buttonFollow.setState(i);

                break;
            // Status kinds show their icon in the second left image and put the escaped coub title
            // into the text.
            case cotd:
                setCoubRes(holder, R.drawable.ic_notification_cotd);
                mainTextHtml = String.format(res.getString(R.string.your_coub_is_cotd_now_you_fucking_rock), relatedCoubTitle);
                break;
            case marked_18:
                setCoubRes(holder, R.drawable.ic_notification_18);
                mainTextHtml = String.format(res.getString(R.string.your_coub_marked_as_18), relatedCoubTitle);
                break;
            case banned:
                setCoubRes(holder, R.drawable.ic_notification_banned);
                mainTextHtml = String.format(res.getString(R.string.your_coub_banned), relatedCoubTitle);
                break;
            case copyright_ban:
                setCoubRes(holder, R.drawable.ic_notification_copyright);
                mainTextHtml = String.format(res.getString(R.string.your_coub_banned_by_copyright), relatedCoubTitle);
                break;
            case new_category:
                setCoubRes(holder, R.drawable.ic_notification_featured);
                mainTextHtml = res.getString(R.string.your_coub_has_been_featured);
                break;
            default:
                // Kinds with no case show their raw name.
                mainTextHtml = "unknown kind '" + item.kind.toString() + "'";
        }

        // Coub entities add the coub preview on the right, which needs a non-null coub.
        switch (item.entity_type) {
            case Coub:
                setCoubIcon(holder);
                break;
        }

        if (setMainTextAsHtml) {
            holder.mainText.setText(Html.fromHtml(mainTextHtml));
        } else {
            holder.mainText.setText(mainTextCharSeq);
        }
        holder.timeText.setText(CoubStringUtils.createCoubCreationString(Utils.parseTime(item.created_at), getContext().getResources(), false));

    }

    /**
     * Renders the HTML, then rebuilds the text with the clickable "x others" span in place of the
     * first '*'. For example, "Ann and * like Bob's coub" becomes "Ann and " + link + " like Bob's
     * coub".
     */
    private CharSequence insertXOthersLink(String input, int others, LinkType type, int coubId) {

        // x_others is formatted with the count of senders beyond the first.
        String toInsertStr = getContext().getResources().getString(R.string.x_others, others);

        SpannableString htmlSpanned = SpannableString.valueOf(Html.fromHtml(input));

        int pos = htmlSpanned.toString().indexOf('*');
        if (pos == -1) {
            pos = 0;
        }

        SpannableString toInsertSpanned = new SpannableString(toInsertStr);

        LinkTextToOtherPersons what = new LinkTextToOtherPersons(type, coubId);
        // The span covers the whole inserted text, so all of it is clickable.
        toInsertSpanned.setSpan(what, 0, toInsertStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        return TextUtils.concat(htmlSpanned.subSequence(0, pos), toInsertSpanned, htmlSpanned.subSequence(pos + 1, htmlSpanned.length()));
    }

    private static String escapeHtml(String text) {
        // String.valueOf turns null into "null", so htmlEncode never receives null.
        return TextUtils.htmlEncode(String.valueOf(text));
    }

    private void setCoubRes(ViewHolder holder, int resId) {
        holder.leftImage2.setVisibility(View.VISIBLE);
        holder.leftImage2.setImageResource(resId);
    }

    private void setCoubIcon(ViewHolder holder) {
        holder.rightImage.setVisibility(View.VISIBLE);
        // Shows the coub's micro preview built from its microReviewImages.
        holder.rightImage.setImageUrl(CoubUriUtils.getMicroPreviewUrl(holder.item.coub.microReviewImages));
    }

    /**
     * One or two senders show the first sender's large avatar; more show small avatars for the
     * first four at most.
     */
    private void setLikersRecoubersIcons(ViewHolder holder) {

        List<ChannelBaseVO> senders = holder.item.senders != null ? holder.item.senders : new ArrayList<ChannelBaseVO>();

        if (senders.size() == 1 || senders.size() == 2) {
            holder.leftImage.setVisibility(View.VISIBLE);
            holder.leftImage.setImageUrl(senders.get(0).avatarVersions.getUrl(AvatarVersions.VersionsEnum.profile_pic));
        } else if (senders.size() > 2) {
            for (int i = 0; i < MAX_SENDERS && i < senders.size(); i++) {
                holder.userPictures[i].setVisibility(View.VISIBLE);
                holder.userPictures[i].setImageUrl(senders.get(i).avatarVersions.getUrl(AvatarVersions.VersionsEnum.small));
            }
        }
    }


    /**
     * Views of one row plus the notification currently bound to it, which changes when the row is
     * recycled.
     */
    private static class ViewHolder {

        public FollowUnfollowButton buttonFollow;
        public RoundedImageView rightImage;
        public RoundedImageView leftImage;
        public ImageView leftImage2;
        public RoundedImageView[] userPictures = new RoundedImageView[4];
        public TextView timeText;
        public TextView mainText;
        public View iconLiked;
        public View iconRecoubed;
        public NotificationVO item;
        public View background;
    }

    /**
     * Callbacks beyond the base paged-list listener, for coubs, channels, follow clicks and the
     * liker and recouber lists.
     */
    public static interface MyListener extends PagedListAdapter.PagedListListener {

        void onCoubClicked(CoubVOBase coubVOBase);

        void onChannelClicked(int id);

        void onFollowClicked();

        void onShowRecouberListClicked(int coubId);

        void onShowLikerListClicked(int coubId);
    }
}
