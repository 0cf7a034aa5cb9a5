/*
 * Entry point for incoming links: it turns a VIEW intent's URI into a list of path parts and
 * routes on the first part to the matching screen through NavigationDelegate, FeaturedActivity or
 * SingleCoubActivity. Each routed link is logged through trackLinkOpen before navigating. A
 * missing action or data, an empty first part, or, for several link types, an empty or non-numeric
 * part ends in openWrongLinkRedirect, which logs the failure and opens the main screen.
 */
package com.evnelor.android.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.URLUtil;

import com.evnelor.android.singleCoub.SingleCoubActivity;

import java.util.ArrayList;
import java.util.List;

import unnamed.Analytics;
import unnamed.AppComponentProvider;
import app.resources2.NavigationDelegate;
import unnamed.OverlayType;

public class ViewCoubActivity extends CoubSessionActivity
{
    /**
     * The link being handled; replaced by target_url when that is valid, and passed whole to
     * openStories.
     */
    public Uri coubUri;

    {
        // Runs during construction, before onCreate.
        AppComponentProvider.Companion.getInstance().inject();
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        if ("android.intent.action.VIEW".equals(getIntent().getAction()) && getIntent().getData() != null)
        {
            coubUri = getIntent().getData();
            String url = coubUri.getQueryParameter("target_url");

            // A valid target_url query parameter replaces the link itself, so a wrapper link
            // routes to the address it carries.
            if (URLUtil.isValidUrl(url))
                coubUri = Uri.parse(url);

            String scheme = coubUri.getScheme();
            String host = coubUri.getHost();
            List<String> path = new ArrayList<>(coubUri.getPathSegments());

            // timeline links are logged with an empty section and always open the main screen,
            // whatever their path.
            if ("timeline".equals(host))
            {
                trackLinkOpen(host, "");
                getApp().openMainScreen();
                return;
            }

            if ("coub".equals(scheme))
            {
                path.add(0, host);
            }

            routeLink(path);
        } else
        {
            openWrongLinkRedirect();
        }
    }

    public final void openWrongLinkRedirect()
    {
        trackLinkOpen("wrong_app_link", "");

        getApp().openMainScreen();
    }

    public final void routeLink(List<String> path)
    {
        if (!isValidLink(path))
        {
            openWrongLinkRedirect();
            return;
        }
        String linkType = path.get(0);
        // Missing parts become null, e.g. [feed] gives a null section and subsection; each opener
        // decides how to treat null.
        String linkSection = path.size() > 1 ? path.get(1) : null;
        String linkSubSection = path.size() > 2 ? path.get(2) : null;
        trackLinkOpen(linkType, linkSection);
        switch (linkType)
        {
            // v, embed and view all open a single item page by permalink, but trackLinkOpen logs v
            // as linkChannel.
            case "v":
                openSingleCoub(linkSection);
                break;
            case "embed":
            case "view":
                openSingleCoub(linkSection);
                break;
            case "create":
                openCreate();
                break;
            case "weekly":
                openCoubFromLink(linkSection, linkSubSection);
                break;
            case "stories":
                openCoubViewer();
                break;
            case "feed":
                openMainFeed();
                break;
            case "explore":
                openFeedByType(linkSection);
                break;
            case "chat":
                openTimeline();
                break;
            case "best":
                // A missing section becomes -1, which parses and is passed to openBest as it is.
                openCoubById(linkSection != null ? linkSection : "-1");
                break;
            case "tags":
                openChannelByPermalink(linkSection);
                break;
            default:
                // Any other first part is treated as a channel permalink, e.g. [somename] opens
                // that channel.
                Intent intent = NavigationDelegate.requireInstance().getChannelIntent(this, linkType, "referal");
                startActivity(intent);
        }
    }

    public final void trackLinkOpen(String type, String section)
    {
        String event;
        switch (type)
        {
            case "tags":
                event = "linkTag";
                break;
            case "view":
            case "embed":
                event = "linkCoubPage";
                break;
            case "weekly":
                event = "linkWeekly";
                break;
            case "timeline":
                event = "linkTimeline";
                break;
            case "wrong_app_link":
                event = "linkWrongMainRedirect";
                break;
            case "explore":
                // explore appends the section when present: explore/hot gives linkExplore_hot,
                // plain explore gives linkExplore.
                event = "linkExplore" + (TextUtils.isEmpty(section) ? "" : "_" + section);
                break;
            // Every other type, including v, feed, create, stories, chat and best, is logged as
            // linkChannel.
            default:
                event = "linkChannel";
                break;
        }
        Analytics.trackLinkEvent(event);

    }

    public final boolean isValidLink(List<String> path)
    {
        // A link needs a non-empty first part; e.g. an empty path list fails and goes to the
        // wrong-link redirect.
        return path != null && path.size() > 0 && !TextUtils.isEmpty(path.get(0));
    }

    public final void openMainFeed()
    {
        Intent intent = NavigationDelegate.requireInstance().getFeedIntent(this);
        // The link activity finishes itself and the target starts with CLEAR_TOP, so a matching
        // activity already in the task is brought forward with those above it cleared.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        finish();
        startActivity(intent);
    }

    public final void openChannelByPermalink(String permalink)
    {
        if (TextUtils.isEmpty(permalink))
        {
            openWrongLinkRedirect();
            return;
        }
        Intent channelIntent = NavigationDelegate.requireInstance().getTagIntent(this, permalink);
        channelIntent.addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
        channelIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(channelIntent);
    }


    public final void openCoubById(String coubId)
    {
        int id;
        try
        {
            // Non-numeric ids, such as abc, go to the wrong-link redirect instead of opening
            // anything.
            id = Integer.parseInt(coubId);
        }
        catch (NumberFormatException e)
        {
            openWrongLinkRedirect();
            return;
        }
        NavigationDelegate.requireInstance().openBest(this, id);
    }

    public final void openRandomFeed()
    {
        NavigationDelegate.requireInstance().openRandomFeed(this);
    }

    public final void openFeedByType(String section)
    {
        // An empty section opens the featured screen with no extras; hot, rising, newest and
        // random open their feeds, and any other section starts nothing.
        if (TextUtils.isEmpty(section))
        {
            openFeatured();
            return;
        }
        switch (section)
        {
            case "hot":
                openHotFeed();
                break;
            case "rising":
                openRisingFeed();
                break;
            case "newest":
                openNewestFeed();
                break;
            case "random":
                openRandomFeed();
                break;
        }
    }

    public final void openNewestFeed()
    {
        Intent intent = new Intent(this, FeaturedActivity.class);
        intent.putExtra("com.evnelor.android.extra.FEED_TITLE", 2131820845);
        intent.putExtra("com.evnelor.android.extra.FEED_TYPE", "newest");
        startActivity(intent);
    }

    public final void openHotFeed()
    {
        Intent intent = new Intent(this, FeaturedActivity.class);
        intent.putExtra("com.evnelor.android.extra.FEED_TITLE", 2131820937);
        intent.putExtra("com.evnelor.android.extra.FEED_TYPE", "hot");
        startActivity(intent);
    }

    public final void openRisingFeed()
    {
        Intent intent = new Intent(this, FeaturedActivity.class);
        intent.putExtra("com.evnelor.android.extra.FEED_TITLE", 2131821110);
        intent.putExtra("com.evnelor.android.extra.FEED_TYPE", "rising");
        startActivity(intent);
    }

    public final void openFeatured()
    {
        Intent intent = new Intent(this, FeaturedActivity.class);
        startActivity(intent);
    }

    public final void openTimeline()
    {
        Intent intent = NavigationDelegate.requireInstance().getChatIntent(this);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        finish();
        startActivity(intent);
    }

    @Override
    public String getScreenName()
    {
        return "ViewCoubActivity";
    }

    public final void openCreate()
    {
        Intent intent = NavigationDelegate.requireInstance().getCreateIntent(this);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        finish();
        startActivity(intent);
    }

    public final void openSingleCoub(String permalink)
    {
        // An empty or null permalink redirects as a wrong link.
        if (TextUtils.isEmpty(permalink))
        {
            openWrongLinkRedirect();
            return;
        }
        Intent intent = SingleCoubActivity.Companion.newIntent(this, permalink, OverlayType.COUB_PAGE, true);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        finish();
        startActivity(intent);
    }

    public final void openCoubViewer()
    {
        NavigationDelegate.requireInstance().openStories(this, coubUri);
    }

    public final void openCoubFromLink(String permalink, String coubId)
    {
        Intent intent;
        try
        {
            // Both parts must be integers; a null or non-numeric part, e.g. weekly/12 with no
            // subsection, throws and the fallback intent is started instead.
            intent = NavigationDelegate.requireInstance().getWeeklyIntent(this, Integer.parseInt(permalink), Integer.parseInt(coubId));
        }
        catch (NumberFormatException | ArrayIndexOutOfBoundsException e)
        {
            intent = NavigationDelegate.requireInstance().getFallbackIntent(this);
        }

        startActivity(intent);

    }

}
