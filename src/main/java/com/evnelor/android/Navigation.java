/*
 * Declares navigation operations in two families: intentTo methods return an Intent to the caller,
 * and goto methods take similar arguments and return nothing. Targets are chosen by numeric id,
 * permalink, tag, search text or feed name, plus extra arguments such as pages and filters. The
 * interface declares no implementation, so what each Intent holds depends on the implementing
 * class.
 */
package com.evnelor.android;

import android.content.Context;
import android.content.Intent;

import com.evnelor.android.controller.FeedFilterType;
import com.evnelor.core.model.CoubSuggestion;
import com.evnelor.android.ui.coubCard.overlays.OverlayType;

import java.util.ArrayList;

public interface Navigation {

    Intent intentToMain(Context context);

    /**
     * The coub overloads take either a numeric id or a permalink string, matching the two
     * gotoCoubPage forms below.
     */
    Intent intentToCoubPage(Context context, int coubID);

    Intent intentToCoubPage(Context context, String permalink);

    Intent intentToCreateCoubActivity(Context context);

    Intent intentToLogin(Context context);

    /**
     * Channel profiles have the same pair of overloads: numeric id or permalink.
     */
    Intent intentChannelProfile(Context context, int channelId);

    Intent intentChannelProfile(Context context, String permalink);

    /**
     * Carries the channel title, a page number and a FeedFilterType alongside the id.
     */
    Intent intentToChannelFeed(Context context, int channelId, String channelTitle, int page, FeedFilterType filter);

    Intent intentToCreateChannel(Context context);

    Intent intentToEditCoubInfo(Context context, int coubId);

    /**
     * Search and tag feeds both take an int page along with their text.
     */
    Intent intentToSearchFeed(Context context, String searchText, int page);

    Intent intentToRecouberList(Context context, int coubId);

    Intent intentToLikerList(Context context, int coubId);

    Intent intentToTermsOfService(Context context);

    Intent intentToTagFeed(Context context, String tag, int page);

    Intent intentToTagPage(Context context, String tag);

    Intent intentToFollowerList(Context context, int channelId);

    Intent intentToFollowingList(Context context, int channelId);

    Intent intentToLikesPage(Context context);

    Intent intentToAccountSettings(Context context);

    /**
     * The two feed overloads differ in their extra data: a suggestion list plus an excluded id, or
     * a single user id; gotoFeed mirrors both.
     */
    Intent intentToFeed(Context context, String feedName, OverlayType overlayType, ArrayList<CoubSuggestion> suggestions, String excludeId);

    Intent intentToFeed(Context context, String feedName, OverlayType overlayType, int userId);

    /**
     * The goto methods hand back no Intent, so callers that need to change the Intent before use
     * must call the intentTo forms.
     */
    void gotoCoubPage(Context context, int coubID);

    void gotoCoubPage(Context context, String coubPermalink);

    void gotoChannelProfile(Context context, int channelId);

    void gotoFeed(Context context, String feedName, OverlayType overlayType, ArrayList<CoubSuggestion> suggestions, String excludeId);

    void gotoFeed(Context context, String feedName, OverlayType overlayType, int userId);

    void gotoCreateChannel(Context context);

    void gotoSearchActivity(Context context);

    void gotoRecoubersList(Context context, int coubId);

    void gotoLikersList(Context context, int coubId);

    void gotoTermsOfService(Context context);

    void gotoUserActivity(Context context);

    void gotoWhoToFollow(Context context);

    void gotoLikesPage(Context context);

    void gotoAccountSettings(Context context);

}
