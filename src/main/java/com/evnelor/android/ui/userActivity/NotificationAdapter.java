/*
 * Renders notifications as list rows through a cached ViewHolder. getView inflates or reuses a
 * row, wires its click listeners and assigns the row's notification, and then bindView fills it.
 * bindView resets every optional view, then switches on the notification kind to build either an
 * HTML string or a spanned text. After that it shows a preview for Coub entities and sets the
 * relative time. Follow and unfollow buttons open a bottom sheet, and its fragment result updates
 * the last session's followed channels and the buttons. The session field drives the "your"
 * wording and the follow state, and setSession rebinds every visible row.
 */
package com.evnelor.android.ui.userActivity;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.evnelor.android.R;
import com.evnelor.core.model.AvatarVersions;
import com.evnelor.core.model.ChannelBaseVO;
import com.evnelor.core.model.CoubVOBase;
import com.evnelor.core.model.NotificationVO;
import com.evnelor.core.model.SessionVO;
import com.evnelor.core.model.Shareable;
import com.evnelor.core.presentation.melvonia.MelvoNiaAction;
import com.evnelor.core.service.SessionManager;
import com.evnelor.messenger.ui.widgets.MultiAvatarView;

import app.text.ColorResource.ThemeColorResource;
import app.text.SpanResource.ColorSpanResource;
import app.text.SpanResource.ObjectSpanResource;
import app.text.TextResource;
import app.text.TextResource.CharSequenceTextResource;
import app.text.TextResource.ConcatTextResource;
import app.text.TextResource.FormatArgsTextResource;
import app.text.TextResource.MultiSpanTextResource;
import app.text.TextResource.SpannedTextResource;
import app.text.TextResource.StringResource;

import adapters.BaseArrayAdapter;

import app.ui.ContextKt;
import decoration.ImageDecorator;

import app.util.AppUtils;
import app.util.FormatUtils;
import app.util.StringUtils;
import app.util.VideoVersionResolver;

import app.resources2.ImageLoader;

import melvonia.MelvoNiaBottomSheet;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class NotificationAdapter extends BaseArrayAdapter {

    /**
     * Selects which Listener callback the clickable "others" link fires: RECOUBERS calls
     * onRecoubersPicked and LIKERS calls onSenderPicked.
     */
    public enum SenderType {
        RECOUBERS,
        LIKERS
    }

    /**
     * Receives the row's user actions. The avatar, preview and "others" link handlers return early
     * when no listener is set.
     */
    public interface Listener extends BaseArrayAdapter.ItemListener {
        void onSenderPicked(int coubId);

        void onFollowRequested();

        void onUserPicked(int userId);

        void onRecoubersPicked(int coubId);

        void onCoubPicked(CoubVOBase coubVO);

        void onCoubBanned(CoubVOBase coubVO);
    }

    /**
     * Caches one row's child views. The constructor tags the clickable views with the holder
     * itself, so the shared click listeners can recover the row's data through getTag. The
     * notification field is reassigned on every getView call.
     */
    public static class ViewHolder {
        public final View itemView;
        public final MultiAvatarView avatars;
        public final ImageView secondaryImage;
        public final View followButton;
        public final View unfollowButton;
        public final ImageView coubImage;
        public final TextView mainText;
        public final TextView timeText;
        public final View likedIcon;
        public final View recoubedIcon;
        public final View followLayout;
        public NotificationVO notification;

        public ViewHolder(View view) {
            itemView = view;
            likedIcon = view.findViewById(R.id.iconLiked);
            recoubedIcon = view.findViewById(R.id.iconRecoubed);
            mainText = view.findViewById(R.id.textViewMain);
            mainText.setLinksClickable(true);
            // LinkMovementMethod is what lets a ClickableSpan inside the text, such as the one
            // from appendOthersLink, receive taps.
            mainText.setMovementMethod(LinkMovementMethod.getInstance());
            timeText = view.findViewById(R.id.textViewTime);

            avatars = view.findViewById(R.id.imageViewLeftBig);
            avatars.addDecorator(new ImageDecorator());
            secondaryImage = view.findViewById(R.id.imageViewLeftBig2);
            coubImage = view.findViewById(R.id.imageViewRight);

            // avatarClickListener and coubImageClickListener read this tag to find the
            // notification for the tapped row.
            avatars.setTag(this);
            coubImage.setTag(this);


            followLayout = view.findViewById(R.id.followLayout);
            followLayout.setTag(this);

            followButton = view.findViewById(R.id.followButton);
            followButton.setTag(this);

            unfollowButton = view.findViewById(R.id.unfollowButton);
            unfollowButton.setTag(this);
        }
    }

    /**
     * These are pixel sizes, truncated from float dimensions. The big size is used for the single
     * follower avatar, and the small size is used for each URL in the multi-avatar view.
     */
    public final int avatarSizeBig;
    public final int avatarSizeSmall;
    /**
     * When this is null, names never read as the user's own and follow buttons show the
     * not-following state.
     */
    public SessionVO session;
    public Listener listener;

    public NotificationAdapter(Context context) {
        super(context);
        avatarSizeBig = (int) context.getResources().getDimension(R.dimen.notification_list_big_avatar_size);
        avatarSizeSmall = (int) context.getResources().getDimension(R.dimen.navigation_view_avatar_size);
    }

    /**
     * An item of null returns without notifying the listener; otherwise the listener is told
     * first, and then the channel picker sheet opens for this row.
     */
    public final void onFollowClicked(int position, ViewHolder viewHolder, View v) {
        NotificationVO item = (NotificationVO) getItem(position);
        if (item == null) {
            return;
        }
        listener.onFollowRequested();
        showChannelPicker(viewHolder, item);
    }

    /**
     * Takes the same path as onFollowClicked; the actual follow changes come back later through
     * onChannelsSelected.
     */
    public final void onUnfollowClicked(int position, ViewHolder viewHolder, View v) {
        NotificationVO item = (NotificationVO) getItem(position);
        if (item == null) {
            return;
        }
        listener.onFollowRequested();
        showChannelPicker(viewHolder, item);
    }

    /**
     * Handles the picker's fragment result. For each selected channel id, the recipient is added
     * as followed by that channel, and for each unselected id it is removed. For example, selected
     * [3, 5] and unselected [7] give two adds and one remove for the recipient's id. It uses
     * SessionManager's last session, not the session field, and does nothing when there is none.
     * The buttons then reflect whether that session follows the recipient.
     */
    public final void onChannelsSelected(ChannelBaseVO recipient, ViewHolder viewHolder, String replyKey, Bundle bundle) {
        List<Integer> selectedChannelIds = bundle.getIntegerArrayList("selected_id_list_request_key");
        List<Integer> unselectedChannelIds = bundle.getIntegerArrayList("unselected_id_list_request_key");
        SessionVO currentSession = SessionManager.getLastSession();
        if (currentSession == null) {
            return;
        }

        for (Integer selectedChannelId : selectedChannelIds) {
            currentSession.addFollowedChannel(selectedChannelId, recipient.id);
        }
        for (Integer unselectedChannelId : unselectedChannelIds) {
            currentSession.removeFollowedChannel(unselectedChannelId, recipient.id);
        }
        updateFollowButtons(viewHolder, currentSession.amIFollowThisChannel(recipient.id));
    }

    /**
     * Expects holder.notification to be set beforehand, which getView does just before calling
     * this.
     */
    public final void bindView(ViewHolder holder) {
        NotificationVO notification = holder.notification;
        // A null sender list is treated as empty, so the size checks below fall through and leave
        // the unknown_type text in place.
        List<ChannelBaseVO> senders = (notification.senders == null) ? Collections.emptyList() : notification.senders;
        Resources resources = getContext().getResources();
        String mainText = "";


        // Rows are recycled, so every optional view is hidden first and each case re-shows only
        // what it needs.
        holder.avatars.setVisibility(View.GONE);
        holder.secondaryImage.setVisibility(View.GONE);
        holder.coubImage.setVisibility(View.GONE);

        // When the recipient is the session's active channel, the localized "your" is used.
        // Otherwise the escaped title is bolded with "'s", so a title of A&B becomes
        // <b>A&amp;B's</b>.
        String myNick = (session != null && session.isItMyActiveChannel(notification.recipient.id))
                ? resources.getString(R.string.your)
                : "<b>" + htmlText(notification.recipient.title) + "'s</b>";
        holder.likedIcon.setVisibility(View.GONE);
        holder.recoubedIcon.setVisibility(View.GONE);
        holder.followLayout.setVisibility(View.GONE);

        Shareable coub = holder.notification.coub;
        // A fixed placeholder stands in when the notification carries no coub.
        String coubTitle = coub != null ? htmlText(coub.title) : "<null>";

        // This fallback is kept whenever a case assigns nothing, for example a like with zero
        // senders.
        CharSequence mainTextLongCs = resources.getString(R.string.unknown_type);

        // When true, the final text is an HTML string that goes through Html.fromHtml. Cases that
        // build spans set it to false, because calling toString on spanned text would drop its
        // spans.
        boolean isMainTextHtml = true;
        switch (notification.kind) {
            case like: {
                // The coub's getRecoubedByMe value chooses between the coub wording and the repost
                // wording for all three sender counts.
                boolean singularAction = !holder.notification.coub.getRecoubedByMe();//true - like coub, false - like repost
                showSenderAvatars(holder);
                holder.likedIcon.setVisibility(View.VISIBLE);
                if (senders.size() == 1) {
                    mainText = String.format(resources.getString(singularAction ? R.string.one_person_likes_coub : R.string.one_person_likes_repost),
                            htmlText(senders.get(0).title),
                            myNick);
                    mainTextLongCs = mainText;

                } else if (senders.size() == 2) {
                    mainText = String.format(resources.getString(singularAction ? R.string.two_persons_like_coub : R.string.two_persons_like_repost),
                            htmlText(senders.get(0).title),
                            htmlText(senders.get(1).title),
                            myNick);
                    mainTextLongCs = mainText;
                } else if (senders.size() > 2) {
                    mainText = String.format(resources.getString(singularAction ? R.string.several_persons_like_coub : R.string.several_persons_like_repost),
                            htmlText(senders.get(0).title),
                            myNick);
                    mainTextLongCs = appendOthersLink(mainText, senders.size() - 1, SenderType.LIKERS, holder.notification.coub.id);
                    // appendOthersLink returns spans that are already HTML-decoded, so they must
                    // not be parsed again.
                    isMainTextHtml = false;
                }
                break;
            }
            case recoub: {
                showSenderAvatars(holder);
                holder.recoubedIcon.setVisibility(View.VISIBLE);
                if (senders.size() == 1) {
                    mainText = String.format(resources.getString(R.string.one_person_has_reposted_coub),
                            htmlText(senders.get(0).title),
                            myNick);
                    mainTextLongCs = mainText;
                } else if (senders.size() == 2) {
                    mainText = String.format(resources.getString(R.string.two_persons_have_reposted_coub),
                            htmlText(senders.get(0).title),
                            htmlText(senders.get(1).title),
                            myNick);
                    mainTextLongCs = mainText;
                } else if (senders.size() > 2) {
                    mainText = String.format(resources.getString(R.string.several_persons_have_reposted_coub),
                            htmlText(senders.get(0).title),
                            myNick);
                    // Follows the same rule as likes: for more than two senders, the count
                    // excludes the named first sender.
                    mainTextLongCs = appendOthersLink(mainText, senders.size() - 1, SenderType.RECOUBERS, holder.notification.coub.id);
                    isMainTextHtml = false;
                }
                break;
            }
            case follow: {
                // Only the first sender is used here, for the big avatar, the text and the follow
                // button state.
                ChannelBaseVO sender = senders.get(0);
                holder.avatars.setVisibility(View.VISIBLE);
                holder.avatars.setUrls(sender.avatarVersions.getUrl(avatarSizeBig, avatarSizeBig));
                mainText = String.format(resources.getString(R.string.person_is_now_following_you),
                        htmlText(sender.title));
                mainTextLongCs = mainText;
                holder.followLayout.setVisibility(View.VISIBLE);
                // Without a session, the row shows the follow button rather than the unfollow
                // button.
                boolean followTheUser = session != null && session.amIFollowThisChannel(sender.id);
                updateFollowButtons(holder, followTheUser);
                break;
            }
            case cotd: {
                showIcon(holder, R.drawable.ic_notification_cotd);
                mainText = String.format(resources.getString(R.string.your_coub_is_cotd_now_you_fucking_rock),
                        coubTitle);
                mainTextLongCs = mainText;
                break;
            }
            // The cases that mention the team use buildCoubTeamText, which returns spanned text,
            // so they turn the HTML flag off.
            case marked_18: {
                showIcon(holder, R.drawable.ic_notification_cotd);
                mainTextLongCs = buildCoubTeamText(R.string.marked_sensitive);
                isMainTextHtml = false;
                break;
            }
            case removed_sensitive: {
                showIcon(holder, R.drawable.ic_notification_cotd);
                mainTextLongCs = buildCoubTeamText(R.string.left_sensitive_content);
                isMainTextHtml = false;
                break;
            }
            // No icon is shown here, so the secondary image stays hidden from the reset above.
            case confirmed_sensitive: {
                mainTextLongCs = buildCoubTeamText(R.string.kept_sensitive_content);
                isMainTextHtml = false;
                break;
            }
            case banned: {
                showIcon(holder, R.drawable.ic_notification_banned);
                mainText = String.format(resources.getString(R.string.your_coub_banned),
                        coubTitle);
                mainTextLongCs = mainText;
                break;
            }
            case new_coub_comment: {
                showSenderAvatars(holder);
                // A missing comment becomes an empty string, so the text resources always receive
                // a non-null value.
                mainText = notification.commentMessage != null ? notification.commentMessage : "";
                isMainTextHtml = false;

                // The whole message is bold, the comment itself is drawn in the secondary text color
                CharSequenceTextResource comment = new CharSequenceTextResource(mainText);
                SpannedTextResource boldPart = new SpannedTextResource(
                        new FormatArgsTextResource(R.string.notification_commented, comment),
                        new ObjectSpanResource(new StyleSpan(android.graphics.Typeface.BOLD)));

                ThemeColorResource color = new ThemeColorResource(android.R.attr.textColorSecondary);
                ColorSpanResource colorSpan = new ColorSpanResource(color);
                MultiSpanTextResource.SpanRange colorPart = new MultiSpanTextResource.SpanRange(comment, colorSpan);
                MultiSpanTextResource spans = new MultiSpanTextResource(boldPart, colorPart);
                // Resolving against the context is what looks up the secondary text color from the
                // current theme.
                mainTextLongCs = TextResource.resolve(spans, getContext());
                break;
            }
            case new_reply_to_comment: {
                showSenderAvatars(holder);
                mainText = notification.commentMessage != null ? notification.commentMessage : "";
                isMainTextHtml = false;

                // The whole message is bold, the comment itself is drawn in the secondary text color
                CharSequenceTextResource comment = new CharSequenceTextResource(mainText);
                // This case builds the message by joining the reply string, a space and the
                // comment, instead of substituting the comment into a format string.
                ConcatTextResource messagePart = new ConcatTextResource(new StringResource(R.string.notification_replied_to_you),
                        new CharSequenceTextResource(" "), comment);
                SpannedTextResource boldPart = new SpannedTextResource(messagePart,
                        new ObjectSpanResource(new StyleSpan(android.graphics.Typeface.BOLD)));

                ThemeColorResource color = new ThemeColorResource(android.R.attr.textColorSecondary);
                ColorSpanResource colorSpan = new ColorSpanResource(color);
                MultiSpanTextResource.SpanRange colorPart = new MultiSpanTextResource.SpanRange(comment, colorSpan);
                MultiSpanTextResource spans = new MultiSpanTextResource(boldPart, colorPart);
                mainTextLongCs = TextResource.resolve(spans, getContext());
                break;
            }
            case new_category: {
                showIcon(holder, R.drawable.ic_notification_featured);
                mainText = resources.getString(R.string.your_coub_has_been_featured);
                mainTextLongCs = mainText;
                break;
            }
            case copyright_ban: {
                showIcon(holder, R.drawable.ic_notification_copyright);
                mainText = String.format(resources.getString(R.string.your_coub_banned_by_copyright),
                        coubTitle);
                mainTextLongCs = mainText;
                break;
            }
            // Falls through with the HTML flag still true, so the unknown_kind text plus the
            // quoted kind name is passed through Html.fromHtml.
            default: {
                mainTextLongCs = resources.getString(R.string.unknown_kind) + " '" + notification.kind + "'";
            }
        }
        // Only the Coub entity type shows the preview; any other type leaves coubImage hidden
        // after the reset.
        switch (notification.entityType) {
            case Coub: {
                showCoubImage(holder);
                break;
            }
        }
        // HTML strings are parsed here, while spanned results are set as they are so their styling
        // and clickable spans survive.
        if (isMainTextHtml) {
            holder.mainText.setText(Html.fromHtml(mainTextLongCs.toString()));
        } else {
            holder.mainText.setText(mainTextLongCs);
        }

        // The creation time is parsed by AppUtils and rendered as relative time by FormatUtils.
        holder.timeText.setText(FormatUtils.formatTimeAgo(AppUtils.parseDateOrNow(notification.createdAt), getContext().getResources(), false));
    }

    /**
     * Escapes HTML special characters so names and titles cannot inject markup into the strings
     * that go through Html.fromHtml; null passes through as null.
     */
    private static String htmlText(String text) {
        return text == null ? null : TextUtils.htmlEncode(text);
    }

    /**
     * Substitutes the team name string into the given format resource and bolds only the range of
     * the team name. The result is spanned, not HTML.
     */
    public final CharSequence buildCoubTeamText(int string) {
        StringResource teamName = new StringResource(R.string.coub_team);
        FormatArgsTextResource message = new FormatArgsTextResource(string, teamName);
        ObjectSpanResource bold = new ObjectSpanResource(new StyleSpan(android.graphics.Typeface.BOLD));
        MultiSpanTextResource spans = new MultiSpanTextResource(message, new MultiSpanTextResource.SpanRange(teamName, bold));
        return TextResource.resolve(spans, getContext());
    }


    /**
     * Exactly one of the two buttons is visible after each call.
     */
    public final void updateFollowButtons(ViewHolder viewHolder, boolean followTheUser) {
        if (followTheUser) {
            viewHolder.followButton.setVisibility(View.GONE);
            viewHolder.unfollowButton.setVisibility(View.VISIBLE);
        } else {
            viewHolder.followButton.setVisibility(View.VISIBLE);
            viewHolder.unfollowButton.setVisibility(View.GONE);
        }
    }

    /**
     * Decodes the HTML head into spans, then replaces the first '*' with the x_others text for
     * count, made clickable for the given sender type and coub id. For example, "Ann and * like
     * it" becomes "Ann and ", then the link, then " like it". When no '*' is present, starIndex
     * becomes 0: the link goes in front and the text continues from its second character.
     */
    public final CharSequence appendOthersLink(CharSequence head, int count, SenderType type, int coubId) {
        SpannableString spannableString;
        String others = getContext().getResources().getString(R.string.x_others, String.valueOf(count));
        spannableString = SpannableString.valueOf(Html.fromHtml(head.toString()));
        // the '*' placeholder is replaced with the clickable "others" text
        int starIndex = spannableString.toString().indexOf('*');
        if (starIndex == -1) {
            starIndex = 0;
        }
        SpannableString other = new SpannableString(others);
        other.setSpan(new SenderClickableSpan(type, coubId), 0, others.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return TextUtils.concat(spannableString.subSequence(0, starIndex), other, spannableString.subSequence(starIndex + 1, spannableString.length()));
    }

    /**
     * Takes at most the first four senders. A sender with an empty avatar URL gets a fixed default
     * avatar URL, so each shown sender keeps a slot. The view is made visible even when the URL
     * list is empty.
     */
    public final void showSenderAvatars(ViewHolder viewHolder) {
        List<ChannelBaseVO> senders = (viewHolder.notification.senders == null) ? Collections.emptyList() : viewHolder.notification.senders;
        List<String> avatarsUrls = new ArrayList<>();
        final String avatarDefVersion = "https://cdn.example/assets/default-avatars/default-avatar.png";
        for (int i = 0; i < 4 && i < senders.size(); i++) {
            ChannelBaseVO sender = senders.get(i);
            String url = sender.avatarVersions.getUrl(avatarSizeSmall, avatarSizeSmall);
            if (!StringUtils.isEmpty(url)) {
                avatarsUrls.add(url);
            } else {
                avatarsUrls.add(avatarDefVersion);
            }
        }
        viewHolder.avatars.setVisibility(View.VISIBLE);
        viewHolder.avatars.setUrls(avatarsUrls);
    }

    public final void showCoubImage(ViewHolder viewHolder) {
        viewHolder.coubImage.setVisibility(View.VISIBLE);
        // The micro preview URL is resolved from the coub's image versions and loaded
        // asynchronously into the row's image.
        String url = VideoVersionResolver.resolveMicroPreviewUrl(viewHolder.notification.coub.imageVersions);
        ImageLoader.INSTANCE.builder(getContext()).setUrl(url).into(viewHolder.coubImage);
    }

    /**
     * Shares the secondaryImage view that bindView hides on every rebind.
     */
    public final void showIcon(ViewHolder viewHolder, int resId) {
        viewHolder.secondaryImage.setVisibility(View.VISIBLE);
        viewHolder.secondaryImage.setImageResource(resId);
    }

    /**
     * The base class receives the listener as well, while the typed field lets this adapter call
     * the notification-specific callbacks.
     */
    public void setListener(Listener listener) {
        super.setListener(listener);
        this.listener = listener;
    }

    /**
     * Inflating with the parent and false applies the XML layout params without attaching the row.
     * Avatar and preview listeners are set only once per new row, because they read the current
     * holder from the tag at click time.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        ViewGroup view = (ViewGroup) convertView;
        if (view == null) {
            LayoutInflater inflater = LayoutInflater.from(getContext());
            view = (ViewGroup) inflater.inflate(R.layout.list_item_notification, parent, false);
            holder = new ViewHolder(view);

            holder.avatars.setOnClickListener(avatarClickListener);
            holder.coubImage.setOnClickListener(coubImageClickListener);

            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // rebound on every call so that recycled rows act on their current position
        holder.followButton.setOnClickListener(v -> onFollowClicked(position, holder, v));
        holder.unfollowButton.setOnClickListener(v -> onUnfollowClicked(position, holder, v));
        // The notification must be assigned before bindView, which reads everything from the
        // holder.
        holder.notification = (NotificationVO) getItem(position);
        bindView(holder);
        return view;
    }

    /**
     * Opens the first sender's profile. Taps are ignored when no listener is set or the view has
     * no holder tag.
     */
    public final View.OnClickListener avatarClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (listener == null || v.getTag() == null) {
                return;
            }
            ViewHolder holder = (ViewHolder) v.getTag();
            listener.onUserPicked(holder.notification.senders.get(0).id);
        }
    };

    public final View.OnClickListener coubImageClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (listener == null || v.getTag() == null) {
                return;
            }

            ViewHolder holder = (ViewHolder) v.getTag();
            NotificationVO.Kind kind = holder.notification.kind;
            if (kind != NotificationVO.Kind.banned && kind != NotificationVO.Kind.userpic_ban
                    && kind != NotificationVO.Kind.copyright_ban) {
                listener.onCoubPicked(holder.notification.coub);
            } else {
                listener.onCoubBanned(holder.notification.coub);
            }
        }
    };

    /**
     * An inner class, so it reads the adapter's listener at click time rather than when the span
     * was built.
     */
    public class SenderClickableSpan extends ClickableSpan {

        public final SenderType senderType;
        public final int coubId;

        public SenderClickableSpan(SenderType senderType, int coubId) {
            this.senderType = senderType;
            this.coubId = coubId;
        }

        @Override
        public void onClick(View widget) {
            if (listener == null) {
                return;
            }
            switch (senderType) {
                case RECOUBERS:
                    listener.onRecoubersPicked(coubId);
                    break;
                case LIKERS:
                    listener.onSenderPicked(coubId);
                    break;
            }
        }
    }

    /**
     * Does nothing unless a FragmentActivity can be found from the context. Treats the first
     * sender as the recipient, shows the MelvoNia sheet with a Follow action for that id, and
     * registers a result listener that lives as long as the activity's lifecycle. A newer
     * registration for the same key replaces the older one, so only the row from the latest call
     * receives the result.
     */
    public final void showChannelPicker(ViewHolder viewHolder, NotificationVO notificationVO) {
        FragmentActivity activity = ContextKt.findFragmentActivity(getContext());
        if (activity == null) {
            return;
        }
        ChannelBaseVO recipient = notificationVO.senders.get(0);
        MelvoNiaAction groupAction = new MelvoNiaAction.Follow(recipient.id, true);
        MelvoNiaBottomSheet sheet = MelvoNiaBottomSheet.newInstance(groupAction);
        sheet.show(activity.getSupportFragmentManager(), null);
        activity.getSupportFragmentManager().setFragmentResultListener("selection_result_request_key", activity, (resultRequestKey, bundle) -> onChannelsSelected(recipient, viewHolder, resultRequestKey, bundle));
    }

    /**
     * Notifying rebinds visible rows so the "your" wording and the follow buttons follow the new
     * session.
     */
    public void setSession(SessionVO session) {
        this.session = session;
        notifyDataSetChanged();
    }
}
