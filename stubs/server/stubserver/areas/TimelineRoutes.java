/*
 * Part of the stand-in for the app's back end (see stubserver.StubServer). Item feeds as
 * core/service/CoubApi.java and CoubPagedDataProvider call them: the home timeline (GET timeline),
 * the best of the followed channels in a period (GET timeline/subscriptions/{period}), the smart
 * (popular) feed with its recommendation id (GET timeline/smart), and the common feeds
 * (GET timeline/{path}: hot[/period], explore[/hot|rising|newest|random], community/{permalink},
 * likes). Each answers one page of items, newest or most liked first, read from the state.
 */
package stubserver.areas;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.google.gson.JsonObject;

import stubserver.Area;
import stubserver.Call;
import stubserver.HttpError;
import stubserver.Routes;
import stubserver.State;
import stubserver.Views;

/**
 * Each route builds a list of items from the state, filters and orders it, then hands it to
 * Views.page, which renders each item through Views.coub. The smart feed ranks all items by likes
 * × 100 + views / 10 (3 likes and 250 views give 325). It stores that id order under a new
 * recommendation id and replays it when the id comes back, skipping items gone from the state.
 * Periods count fixed days back from now, so weekly is now minus 7 × 86,400,000 ms. In the common
 * feeds, order_by re-sorts after the feed's own order, even a random one.
 */
public final class TimelineRoutes implements Area {

    private static final Comparator<State.Coub> NEWEST =
            Comparator.<State.Coub>comparingLong(c -> c.createdAt).thenComparingInt(c -> c.id).reversed();
    private static final Comparator<State.Coub> MOST_LIKED =
            Comparator.<State.Coub>comparingInt(c -> c.likes.size()).reversed().thenComparing(NEWEST);

    /** The smart feed keeps the order it handed out under a recommendation id, so pages don't shift. */
    private final Map<String, List<Integer>> recommendations = new HashMap<>();

    @Override
    public void register(Routes routes) {
        routes.get("timeline", call -> page(call, subscriptions(call, NEWEST)));
        routes.get("timeline/subscriptions/{period...}", call -> {
            long since = since(call.param("period"));
            List<State.Coub> items = subscriptions(call, MOST_LIKED);
            items.removeIf(c -> c.createdAt < since);
            return page(call, items);
        });
        routes.get("timeline/smart", this::smart);
        routes.get("timeline/{path...}", this::common);
    }

    /** The items of the channels that the caller's current channel follows, and its own. */
    private static List<State.Coub> subscriptions(Call call, Comparator<State.Coub> order) {
        State.User user = call.requireViewer();
        State.Channel acting = call.state.channel(user.currentChannel);
        List<State.Coub> items = new ArrayList<>();
        for (State.Coub c : call.state.coubs.values()) {
            if (c.channel == acting.id || acting.following.contains(c.channel)) {
                items.add(c);
            }
        }
        items.sort(order);
        return items;
    }

    private Object smart(Call call) {
        String id = call.query("recommendation_id");
        List<Integer> order = id == null ? null : recommendations.get(id);
        if (order == null) {
            List<State.Coub> ranked = new ArrayList<>(call.state.coubs.values());
            ranked.sort(Comparator.<State.Coub>comparingInt(c -> c.likes.size() * 100 + c.views / 10)
                    .reversed().thenComparing(NEWEST));
            order = new ArrayList<>();
            for (State.Coub c : ranked) {
                order.add(c.id);
            }
            id = "rec-" + call.state.nextId();
            recommendations.put(id, order);
        }
        List<State.Coub> items = new ArrayList<>();
        for (int coubId : order) {
            State.Coub c = call.state.coubs.get(coubId);
            if (c != null) {
                items.add(c);
            }
        }
        JsonObject page = page(call, items);
        // The smart feed numbers the page it answers from 0; the app adds 1 (CoubPagedDataProvider).
        page.addProperty("page", page.get("page").getAsInt() - 1);
        page.addProperty("recommendation_id", id);
        return page;
    }

    private Object common(Call call) {
        State state = call.state;
        String[] path = call.param("path").split("/");
        List<State.Coub> items = new ArrayList<>(state.coubs.values());
        switch (path[0]) {
            case "hot": {
                long since = path.length > 1 ? since(path[1]) : 0;
                items.removeIf(c -> c.createdAt < since);
                items.sort(MOST_LIKED);
                break;
            }
            case "explore": {
                String kind = path.length > 1 ? path[1] : "";
                if (kind.isEmpty()) {
                    items.removeIf(c -> !c.featured);
                    items.sort(NEWEST);
                } else if (kind.equals("hot")) {
                    items.sort(MOST_LIKED);
                } else if (kind.equals("newest")) {
                    items.sort(NEWEST);
                } else if (kind.equals("rising")) {
                    long now = System.currentTimeMillis();
                    items.sort(Comparator.<State.Coub>comparingDouble(
                            c -> c.likes.size() / (1.0 + (now - c.createdAt) / 3600_000.0)).reversed());
                } else if (kind.equals("random")) {
                    Collections.shuffle(items);
                } else {
                    throw HttpError.notFound("feed " + call.param("path"));
                }
                break;
            }
            case "community": {
                State.Community community = path.length > 1 ? state.communityByPermalink(path[1]) : null;
                if (community == null) {
                    throw HttpError.notFound("community");
                }
                items.removeIf(c -> !c.communities.contains(community.id));
                items.sort(NEWEST);
                break;
            }
            case "likes": {
                State.User user = call.requireViewer();
                int acting = user.currentChannel;
                items.removeIf(c -> !c.likes.contains(acting));
                items.sort(NEWEST);
                break;
            }
            default:
                throw HttpError.notFound("feed " + call.param("path"));
        }
        String orderBy = call.query("order_by");
        if ("likes_count".equals(orderBy)) {
            items.sort(MOST_LIKED);
        } else if ("views_count".equals(orderBy)) {
            items.sort(Comparator.<State.Coub>comparingInt(c -> c.views).reversed().thenComparing(NEWEST));
        } else if ("newest".equals(orderBy)) {
            items.sort(NEWEST);
        }
        return page(call, items);
    }

    private static JsonObject page(Call call, List<State.Coub> items) {
        return Views.page(call, "coubs", items, c -> Views.coub(call, c));
    }

    /** The start of a period named in a path (daily, weekly, monthly, quarter, half, yearly). */
    private static long since(String period) {
        long day = 24 * 3600_000L;
        long now = System.currentTimeMillis();
        switch (period) {
            case "daily":
            case "day":
                return now - day;
            case "weekly":
            case "week":
                return now - 7 * day;
            case "monthly":
            case "month":
                return now - 30 * day;
            case "quarter":
                return now - 91 * day;
            case "half":
                return now - 182 * day;
            case "yearly":
            case "year":
                return now - 365 * day;
            case "all":
            case "all_time":
                return 0;
            default:
                throw HttpError.notFound("period " + period);
        }
    }
}
