/*
 * Part of the stand-in for the app's back end (see stubserver.StubServer). The feeds of the feed
 * screens and what playback reports, as core/service/CoubApi.java and SmartFeedApi call them:
 * the signed-in user's bookmarks (GET timeline/favourites), the best of each year (GET best, with
 * each year's feed GET best/{year}/coubs and its stories best/{year}/story_memes), the weekly
 * digests (GET weekly_digests, and one week's items GET weekly_digests/{id}/coubs), items of a
 * celebrity (GET smart_search/coubs_by_celebrity),
 * view counting (POST /coubs/{permalink}/increment_views), processing state
 * (GET coubs/{permalink}/finalize_status: done unless the item's extra says "processing"), and the
 * personalization token and events (GET users/personalize_token,
 * POST /personalize/protected/api/v1/events), kept in order under the user's personalizeEvents.
 * Items are read from the state; weeks and years are those the items (and stories) were made in.
 */
package stubserver.areas;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.TreeMap;
import java.util.TreeSet;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import stubserver.Area;
import stubserver.Call;
import stubserver.HttpError;
import stubserver.Routes;
import stubserver.State;
import stubserver.Views;

public final class FeedRoutes implements Area {

    private static final Comparator<State.Coub> NEWEST =
            Comparator.<State.Coub>comparingLong(c -> c.createdAt).thenComparingInt(c -> c.id).reversed();
    private static final Comparator<State.Coub> MOST_LIKED =
            Comparator.<State.Coub>comparingInt(c -> c.likes.size()).reversed().thenComparing(NEWEST);

    /** Where a user's personalization events are kept (State.User.extra). */
    public static final String EVENTS = "personalizeEvents";

    @Override
    public void register(Routes routes) {
        routes.get("timeline/favourites", FeedRoutes::bookmarks);
        routes.get("best", FeedRoutes::best);
        routes.get("best/{year}/coubs", FeedRoutes::bestOfYear);
        routes.get("weekly_digests", FeedRoutes::weeklyDigests);
        routes.get("weekly_digests/{id}/coubs", FeedRoutes::weeklyFeed);
        routes.get("smart_search/coubs_by_celebrity", FeedRoutes::celebrity);
        // Sent to the site root (CoubService.CoubAlternativeApi), not under the API base.
        routes.post("/coubs/{permalink}/increment_views", call -> {
            coub(call).views++;
            return new JsonObject();
        });
        routes.get("coubs/{permalink}/finalize_status", call -> {
            State.Coub coub = coub(call);
            JsonObject o = new JsonObject();
            o.addProperty("done", !(coub.extra.has("processing") && coub.extra.get("processing").getAsBoolean()));
            return o;
        });
        routes.get("users/personalize_token", call -> {
            JsonObject o = new JsonObject();
            o.addProperty("access_token", "personalize-" + call.requireViewer().token);
            return o;
        });
        routes.post("/personalize/protected/api/v1/events", FeedRoutes::personalizeEvent);
    }

    private static Object bookmarks(Call call) {
        State.User user = call.requireViewer();
        List<State.Coub> items = new ArrayList<>();
        for (State.Coub c : call.state.coubs.values()) {
            if (c.bookmarkedBy.contains(user.id)) {
                items.add(c);
            }
        }
        items.sort("likes_count".equals(call.query("order_by")) ? MOST_LIKED : NEWEST);
        return page(call, items);
    }

    /**
     * Years with items or stories, newest first (BestResponse): a year with items has its
     * best-items tab, a year with stories its best-stories tab (kind memes, story_memes).
     */
    private static Object best(Call call) {
        TreeSet<Integer> itemYears = new TreeSet<>();
        for (State.Coub c : call.state.coubs.values()) {
            itemYears.add(yearOf(c.createdAt));
        }
        java.util.Set<Integer> storyYears = call.state.storyYears.get();
        TreeSet<Integer> years = new TreeSet<>(Comparator.reverseOrder());
        years.addAll(itemYears);
        years.addAll(storyYears);
        SimpleDateFormat start = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
        JsonArray list = new JsonArray();
        for (int year : years) {
            JsonArray tabs = new JsonArray();
            if (itemYears.contains(year)) {
                tabs.add(bestTab(call, year, "popular", "coubs", "coubs"));
            }
            if (storyYears.contains(year)) {
                tabs.add(bestTab(call, year, "memes", "stories", "story_memes"));
            }
            JsonObject o = new JsonObject();
            o.addProperty("year", year);
            // The start of the year in the device's zone, as the app reads it.
            Calendar jan1 = Calendar.getInstance();
            jan1.clear();
            jan1.set(year, Calendar.JANUARY, 1);
            o.addProperty("start_date", start.format(jan1.getTime()));
            o.add("best_tabs", tabs);
            list.add(o);
        }
        return list;
    }

    private static JsonObject bestTab(Call call, int year, String kind, String contentType, String feed) {
        JsonObject tab = new JsonObject();
        tab.addProperty("kind", kind);
        tab.addProperty("content_type", contentType);
        tab.addProperty("feed_url", call.state.baseUrl + Routes.API + "best/" + year + "/" + feed);
        tab.addProperty("share_url", call.state.baseUrl + "best/" + year);
        tab.add("app_image_url", null);
        return tab;
    }

    private static Object bestOfYear(Call call) {
        int year = call.paramInt("year");
        List<State.Coub> items = new ArrayList<>();
        for (State.Coub c : call.state.coubs.values()) {
            if (yearOf(c.createdAt) == year) {
                items.add(c);
            }
        }
        items.sort(MOST_LIKED);
        return page(call, items);
    }

    private static String day(long millis) {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        return f.format(millis);
    }

    /** The weeks items were made in, newest first (WeeklyVO); a week's id is year * 100 + week. */
    private static Object weeklyDigests(Call call) {
        TreeMap<Integer, Long> weeks = new TreeMap<>(Comparator.reverseOrder());
        for (State.Coub c : call.state.coubs.values()) {
            weeks.putIfAbsent(weekId(c.createdAt), c.createdAt);
        }
        JsonArray digests = new JsonArray();
        for (java.util.Map.Entry<Integer, Long> week : weeks.entrySet()) {
            Calendar from = utc(week.getValue());
            from.set(Calendar.DAY_OF_WEEK, from.getFirstDayOfWeek());
            from.set(Calendar.HOUR_OF_DAY, 0);
            from.set(Calendar.MINUTE, 0);
            from.set(Calendar.SECOND, 0);
            from.set(Calendar.MILLISECOND, 0);
            JsonObject o = new JsonObject();
            o.addProperty("id", week.getKey());
            // Dates only (yyyy-MM-dd), as the app parses a digest's range.
            o.addProperty("date_from", day(from.getTimeInMillis()));
            o.addProperty("date_to", day(from.getTimeInMillis() + 6 * 24 * 3600_000L));
            o.addProperty("week_number", week.getKey() % 100);
            o.addProperty("year", week.getKey() / 100);
            o.addProperty("is_done", true);
            digests.add(o);
        }
        JsonObject o = new JsonObject();
        o.add("weekly_digests", digests);
        return o;
    }

    private static Object weeklyFeed(Call call) {
        int id = call.paramInt("id");
        List<State.Coub> items = new ArrayList<>();
        for (State.Coub c : call.state.coubs.values()) {
            if (weekId(c.createdAt) == id) {
                items.add(c);
            }
        }
        if (items.isEmpty()) {
            throw HttpError.notFound("weekly digest " + id);
        }
        items.sort(MOST_LIKED);
        return page(call, items);
    }

    /** Items of the channels whose title or permalink holds the query (SearchCoubsResponse). */
    private static Object celebrity(Call call) {
        String query = call.query("search_query");
        if (query == null || query.isEmpty()) {
            throw HttpError.badRequest("search_query is required");
        }
        String q = query.toLowerCase(Locale.ROOT);
        List<State.Coub> items = new ArrayList<>();
        for (State.Coub c : call.state.coubs.values()) {
            State.Channel channel = call.state.channel(c.channel);
            if (channel != null && (contains(channel.title, q) || contains(channel.permalink, q))) {
                items.add(c);
            }
        }
        items.sort(MOST_LIKED);
        JsonObject page = page(call, items);
        page.addProperty("search_id", "celebrity-" + q);
        return page;
    }

    /** Keeps the event under the user the token was given to, in arrival order. */
    private static Object personalizeEvent(Call call) {
        String authorization = call.header("Authorization");
        String prefix = "Bearer personalize-";
        State.User user = authorization != null && authorization.startsWith(prefix)
                ? call.state.userByToken(authorization.substring(prefix.length())) : null;
        if (user == null) {
            throw HttpError.forbidden("personalize token required");
        }
        JsonObject event = call.json();
        if (!event.has("itemId") || !event.has("eventType")) {
            throw HttpError.badRequest("itemId and eventType are required");
        }
        if (!user.extra.has(EVENTS)) {
            user.extra.add(EVENTS, new JsonArray());
        }
        user.extra.getAsJsonArray(EVENTS).add(event);
        return new JsonObject();
    }

    private static JsonObject page(Call call, List<State.Coub> items) {
        return Views.page(call, "coubs", items, c -> Views.coub(call, c));
    }

    private static State.Coub coub(Call call) {
        State.Coub c = call.state.coub(call.param("permalink"));
        if (c == null) {
            throw HttpError.notFound("item " + call.param("permalink"));
        }
        return c;
    }

    private static boolean contains(String text, String query) {
        return text != null && text.toLowerCase(Locale.ROOT).contains(query);
    }

    private static Calendar utc(long millis) {
        Calendar c = Calendar.getInstance(TimeZone.getTimeZone("UTC"), Locale.US);
        c.setTimeInMillis(millis);
        return c;
    }

    static int yearOf(long millis) {
        return utc(millis).get(Calendar.YEAR);
    }

    private static int weekId(long millis) {
        Calendar c = utc(millis);
        return c.getWeekYear() * 100 + c.get(Calendar.WEEK_OF_YEAR);
    }
}
