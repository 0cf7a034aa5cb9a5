/*
 * Builds explicit Intents for the app's screens and, in the goto methods, starts them from the
 * caller's Context. The intent methods only create an Intent for a target Activity and attach
 * extras under string keys that the receiving screen must read back with the same names and types.
 * Most goto methods delegate to the matching intent method, so launching directly and building an
 * Intent for later produce the same extras. The only state is the last channel profile id and
 * permalink, which the two intentChannelProfile overloads compare and overwrite on every call.
 * That state decides whether a repeated profile request gets FLAG_ACTIVITY_CLEAR_TOP.
 */
package com.evnelor.android;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.evnelor.android.controller.FeedFilterType;
import com.evnelor.core.model.CoubSuggestion;
import com.evnelor.android.ui.AccountSettingsActivity;
import com.evnelor.android.ui.CreateChannelActivity;
import com.evnelor.android.ui.EditCoubInfoActivity;
import com.evnelor.android.ui.LikesFeedActivity;
import com.evnelor.android.ui.MainActivity;
import com.evnelor.android.ui.SingleCoubActivity;
import com.evnelor.android.ui.TermsOfServiceActivity;
import com.evnelor.android.ui.WhoToFollowActivity;
import com.evnelor.android.ui.camera.CoubEditorActivity;
import com.evnelor.android.ui.coubCard.overlays.OverlayType;
import com.evnelor.android.ui.feed.SingleFeedActivity;
import com.evnelor.android.ui.list.FollowerListActivity;
import com.evnelor.android.ui.list.FollowingListActivity;
import com.evnelor.android.ui.list.LikerListActivity;
import com.evnelor.android.ui.list.RecouberListActivity;
import com.evnelor.android.ui.login.LoginActivity;
import com.evnelor.android.ui.profile.ChannelProfileActivity;
import com.evnelor.android.ui.search.SearchActivity;
import com.evnelor.android.ui.tagPage.TagPageActivity;
import com.evnelor.android.ui.userActivity.UserActivityActivity;

import java.util.ArrayList;

public class NavigationImpl implements Navigation {

    /**
     * Last permalink passed to the String overload of intentChannelProfile, kept apart from the id
     * so the two overloads never influence each other's comparison.
     */
    private String lastUserProfilePermalink;
    /**
     * Starts at 0, so the very first request for channel id 0 already counts as a repeat and gets
     * FLAG_ACTIVITY_CLEAR_TOP.
     */
    private int lastUserProfileId;

    @Override
    public void gotoChannelProfile(Context context, int channelId) {
        // Going through intentChannelProfile means a direct launch also updates the remembered id
        // used by the next comparison.
        context.startActivity(intentChannelProfile(context, channelId));
    }

    @Override
    public Intent intentChannelProfile(Context ctx, int channelId) {
        // Requests for ids 42, 42, 7, 42 yield flags 0, CLEAR_TOP, 0, 0, because only the
        // immediately preceding id is remembered.
        int flags = 0;
        // Reopening the same profile reuses the existing screen instead of stacking a new one
        if (lastUserProfileId == channelId) {
            flags = Intent.FLAG_ACTIVITY_CLEAR_TOP;
        }
        // Recorded even if the returned Intent is never started, so building an Intent alone
        // changes the next call's flags.
        lastUserProfileId = channelId;
        return new Intent(ctx, ChannelProfileActivity.class)
                .putExtra("extra_id", channelId)
                .setFlags(flags);
    }

    @Override
    public Intent intentChannelProfile(Context ctx, String userPermalink) {
        int flags = 0;
        // The emptiness check keeps a null remembered value from being dereferenced; a null
        // userPermalink simply fails equals and gets no flag.
        if (!TextUtils.isEmpty(lastUserProfilePermalink)
                && lastUserProfilePermalink.equals(userPermalink)) {
            flags = Intent.FLAG_ACTIVITY_CLEAR_TOP;
        }
        // Stored even when null or empty, which means the next call cannot get CLEAR_TOP.
        lastUserProfilePermalink = userPermalink;
        return new Intent(ctx, ChannelProfileActivity.class)
                .putExtra("extra_id", userPermalink)
                .setFlags(flags);
    }

    @Override
    public void gotoSearchActivity(Context context) {
        context.startActivity(new Intent(context, SearchActivity.class));
    }

    @Override
    public Intent intentToCoubPage(Context ctx, int coubId) {
        return new Intent(ctx, SingleCoubActivity.class)
                .putExtra("extra_id", coubId);
    }

    @Override
    public Intent intentToCoubPage(Context ctx, String coubPermalink) {
        // The permalink travels under extra_user_permalink, while the int overload uses extra_id,
        // so the receiving screen must check both keys.
        return new Intent(ctx, SingleCoubActivity.class)
                .putExtra("extra_user_permalink", coubPermalink);
    }

    @Override
    public Intent intentToFeed(Context ctx, String tag, OverlayType overlayType, int startCoubId) {
        // Each SingleFeedActivity builder in this class writes a different extra_feed_type value,
        // 0 through 4, together with its own set of extras, so the receiver must pair each value
        // with the matching keys.
        return new Intent(ctx, SingleFeedActivity.class)
                .putExtra("extra_feed_type", 3)
                .putExtra("extra_feed", tag)
                .putExtra("extra_overlay_type", overlayType)
                .putExtra("extra_coub_id", startCoubId);
    }

    @Override
    public Intent intentToFeed(Context ctx,
                               String tag,
                               OverlayType overlayType,
                               ArrayList<CoubSuggestion> coubSuggestions,
                               String startCoubPermalink) {
        // Starts from a coub permalink rather than an id and ships the suggestions as a parcelable
        // list, so CoubSuggestion must stay Parcelable.
        return new Intent(ctx, SingleFeedActivity.class)
                .putExtra("extra_feed_type", 4)
                .putExtra("extra_overlay_type", overlayType)
                .putParcelableArrayListExtra("extra_suggestion_list", coubSuggestions)
                .putExtra("extra_user_permalink", startCoubPermalink);
    }

    @Override
    public Intent intentToChannelFeed(Context ctx,
                                      int channelId,
                                      String channelPermalink,
                                      int startCoubId,
                                      FeedFilterType feedFilterType) {
        return new Intent(ctx, SingleFeedActivity.class)
                .putExtra("extra_feed_type", 0)
                .putExtra("extra_id", channelId)
                .putExtra("extra_user_permalink", channelPermalink)
                .putExtra("extra_coub_id", startCoubId)
                .putExtra("extra_feed_filter_type", feedFilterType.ordinal());
    }

    @Override
    public Intent intentToTagFeed(Context ctx, String tag, int id) {
        // The tag goes under extra_tag here, whereas the overlay feed builders use extra_feed for
        // the same kind of value.
        return new Intent(ctx, SingleFeedActivity.class)
                .putExtra("extra_feed_type", 2)
                .putExtra("extra_tag", tag)
                .putExtra("extra_coub_id", id);
    }

    @Override
    public Intent intentToSearchFeed(Context context, String searchString, int startCoubId) {
        return new Intent(context, SingleFeedActivity.class)
                .putExtra("extra_feed_type", 1)
                .putExtra("extra_search_string", searchString)
                .putExtra("extra_coub_id", startCoubId);
    }

    @Override
    public Intent intentToLogin(Context ctx) {
        return new Intent(ctx, LoginActivity.class);
    }

    @Override
    public Intent intentToMain(Context ctx) {
        return new Intent(ctx, MainActivity.class);
    }

    @Override
    public Intent intentToTagPage(Context ctx, String tag) {
        return new Intent(ctx, TagPageActivity.class)
                .putExtra("extra_tag", tag);
    }

    @Override
    public Intent intentToAccountSettings(Context ctx) {
        return new Intent(ctx, AccountSettingsActivity.class);
    }

    @Override
    public Intent intentToLikesPage(Context ctx) {
        return new Intent(ctx, LikesFeedActivity.class);
    }

    @Override
    public Intent intentToCreateCoubActivity(Context ctx) {
        return new Intent(ctx, CoubEditorActivity.class);
    }

    @Override
    public Intent intentToCreateChannel(Context ctx) {
        return new Intent(ctx, CreateChannelActivity.class);
    }

    @Override
    public Intent intentToEditCoubInfo(Context ctx, int coubId) {
        return new Intent(ctx, EditCoubInfoActivity.class)
                .putExtra("extra_coub_id", coubId);
    }

    @Override
    public Intent intentToTermsOfService(Context context) {
        return new Intent(context, TermsOfServiceActivity.class);
    }

    @Override
    public Intent intentToFollowerList(Context ctx, int userId) {
        return new Intent(ctx, FollowerListActivity.class)
                .putExtra("extra_id", userId);
    }

    @Override
    public Intent intentToFollowingList(Context ctx, int userId) {
        return new Intent(ctx, FollowingListActivity.class)
                .putExtra("extra_id", userId);
    }

    @Override
    public Intent intentToLikerList(Context ctx, int coubId) {
        return new Intent(ctx, LikerListActivity.class)
                .putExtra("extra_id", coubId);
    }

    @Override
    public Intent intentToRecouberList(Context ctx, int coubId) {
        return new Intent(ctx, RecouberListActivity.class)
                .putExtra("extra_id", coubId);
    }

    @Override
    public void gotoUserActivity(Context context) {
        // Built inline with no extras, unlike most goto methods, which reuse an intent builder.
        context.startActivity(new Intent(context, UserActivityActivity.class));
    }

    @Override
    public void gotoCreateChannel(Context context) {
        context.startActivity(intentToCreateChannel(context));
    }

    @Override
    public void gotoWhoToFollow(Context context) {
        context.startActivity(new Intent(context, WhoToFollowActivity.class));
    }

    @Override
    public void gotoLikersList(Context context, int coubId) {
        context.startActivity(intentToLikerList(context, coubId));
    }

    @Override
    public void gotoRecoubersList(Context context, int coubId) {
        context.startActivity(intentToRecouberList(context, coubId));
    }

    @Override
    public void gotoLikesPage(Context context) {
        context.startActivity(intentToLikesPage(context));
    }

    @Override
    public void gotoAccountSettings(Context context) {
        context.startActivity(intentToAccountSettings(context));
    }

    @Override
    public void gotoTermsOfService(Context context) {
        context.startActivity(intentToTermsOfService(context));
    }


    @Override
    public void gotoCoubPage(Context context, int coubId) {
        context.startActivity(intentToCoubPage(context, coubId));
    }

    @Override
    public void gotoCoubPage(Context context, String coubPermalink) {
        context.startActivity(intentToCoubPage(context, coubPermalink));
    }

    @Override
    public void gotoFeed(Context context, String tag, OverlayType overlayType, int startCoubId) {
        // Resolves the builder through App.getNav() instead of calling this instance directly, so
        // whichever Navigation that returns decides the extras.
        Intent intent = App.getNav().intentToFeed(context, tag, overlayType, startCoubId);
        context.startActivity(intent);
    }

    @Override
    public void gotoFeed(Context context,
                         String tag,
                         OverlayType overlayType,
                         ArrayList<CoubSuggestion> coubSuggestions,
                         String startCoubPermalink) {
        // Same indirection as the other gotoFeed overload, passing the suggestion list through
        // unchanged.
        Intent intent = App.getNav().intentToFeed(context, tag, overlayType, coubSuggestions, startCoubPermalink);
        context.startActivity(intent);
    }
}
