/*
 * Part of the stand-in for the app's back end (see stubserver.StubServer). Stories as
 * core/service/StoriesApi.kt calls them: the featured, friends' (followed channels), a channel's
 * (GET timeline/channel/{id}?type=stories) and a year's best lists, one story, its likers and
 * reposters (GET likes/channels, reposts/channels with type=story), liking and reposting to one of
 * the caller's channels (POST/DELETE likes, reposts with type=story) and counting a view
 * (POST /stories/{id}/increment_views). Stories are seeded from stubs/data/discover.json; likes,
 * reposts and views change in memory. A channel's story count and the years that have stories are
 * handed to State (storiesCount, storyYears) for the channel and best-of-year answers.
 */
package stubserver.areas;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import stubserver.Area;
import stubserver.Call;
import stubserver.HttpError;
import stubserver.Routes;
import stubserver.State;
import stubserver.Views;

/**
 * Loads the seeded stories once into an insertion-ordered map, turning each age_hours into a
 * creation time counted back from server start (1.5 hours gives now minus 5,400,000 ms). Each list
 * route filters that map, sorts it and hands it to Views.page, which renders every story through
 * story(Call, Story). Lists run newest first, ties going to the higher id; the best-of-year list
 * sorts by liker count first. Likes and reposts are sets of channel ids, so marking twice changes
 * nothing. story(String) takes a numeric id or, when the text isn't a number, a permalink.
 * register also gives the state its storiesCount and storyYears callbacks.
 */
public final class StoryRoutes implements Area {

    private static final class Story {
        int id;
        String permalink;
        String title;
        String description;
        int channel;
        long createdAt;
        int views;
        boolean featured;
        final List<String> tags = new ArrayList<>();
        final List<Integer> coubs = new ArrayList<>();
        final List<String> headlines = new ArrayList<>();
        final Set<Integer> likedBy = new LinkedHashSet<>();
        final Set<Integer> repostedBy = new LinkedHashSet<>();
    }

    private static final Comparator<Story> NEWEST =
            Comparator.<Story>comparingLong(s -> s.createdAt).thenComparingInt(s -> s.id).reversed();

    private final Map<Integer, Story> stories = new LinkedHashMap<>();

    public StoryRoutes() {
        long now = System.currentTimeMillis();
        for (JsonElement e : State.readSeed("discover.json").getAsJsonArray("stories")) {
            JsonObject o = e.getAsJsonObject();
            Story s = new Story();
            s.id = o.get("id").getAsInt();
            s.permalink = o.get("permalink").getAsString();
            s.title = o.get("title").getAsString();
            s.description = o.get("description").getAsString();
            s.channel = o.get("channel").getAsInt();
            s.createdAt = now - (long) (o.get("age_hours").getAsDouble() * 3600_000L);
            s.views = o.get("views_count").getAsInt();
            s.featured = o.get("featured").getAsBoolean();
            for (JsonElement t : o.getAsJsonArray("tags")) {
                s.tags.add(t.getAsString());
            }
            for (JsonElement c : o.getAsJsonArray("coubs")) {
                s.coubs.add(c.getAsJsonObject().get("coub").getAsInt());
                s.headlines.add(c.getAsJsonObject().get("headline").getAsString());
            }
            for (JsonElement l : o.getAsJsonArray("liked_by")) {
                s.likedBy.add(l.getAsInt());
            }
            for (JsonElement r : o.getAsJsonArray("reposted_by")) {
                s.repostedBy.add(r.getAsInt());
            }
            stories.put(s.id, s);
        }
    }

    @Override
    public void register(Routes routes) {
        routes.state.storiesCount = channelId -> channelStories(channelId).size();
        routes.state.storyYears = () -> {
            Set<Integer> years = new LinkedHashSet<>();
            for (Story s : stories.values()) {
                years.add(FeedRoutes.yearOf(s.createdAt));
            }
            return years;
        };
        routes.get("stories/featured", call -> {
            List<Story> list = new ArrayList<>();
            for (Story s : stories.values()) {
                if (s.featured) {
                    list.add(s);
                }
            }
            return page(call, list);
        });
        routes.get("timeline/stories", call -> {
            State.User user = call.requireViewer();
            State.Channel acting = call.state.channel(user.currentChannel);
            List<Story> list = new ArrayList<>();
            for (Story s : stories.values()) {
                if (acting.following.contains(s.channel) || s.repostedBy.stream().anyMatch(acting.following::contains)) {
                    list.add(s);
                }
            }
            return page(call, list);
        });
        routes.get("timeline/channel/{id}?type=stories", call -> {
            State.Channel channel = call.state.channel(call.param("id"));
            if (channel == null) {
                throw HttpError.notFound("channel " + call.param("id"));
            }
            return page(call, channelStories(channel.id));
        });
        routes.get("best/{year}/story_memes", call -> {
            int year = call.paramInt("year");
            List<Story> list = new ArrayList<>();
            for (Story s : stories.values()) {
                if (FeedRoutes.yearOf(s.createdAt) == year) {
                    list.add(s);
                }
            }
            list.sort(Comparator.<Story>comparingInt(s -> s.likedBy.size()).reversed().thenComparing(NEWEST));
            return Views.page(call, "stories", list, s -> story(call, s));
        });
        routes.get("stories/{id}", call -> story(call, story(call.param("id"))));
        routes.get("likes/channels?type=story", call -> channels(call, story(call.query("id")).likedBy));
        routes.get("reposts/channels?type=story", call -> channels(call, story(call.query("id")).repostedBy));
        routes.post("likes?type=story", call -> mark(call, true, true));
        routes.delete("likes?type=story", call -> mark(call, true, false));
        routes.post("reposts?type=story", call -> mark(call, false, true));
        routes.delete("reposts?type=story", call -> mark(call, false, false));
        routes.post("/stories/{id}/increment_views", call -> {
            story(call.param("id")).views++;
            return Views.ok();
        });
    }

    /** A channel's own stories and those it reposted (its Stories tab). */
    private List<Story> channelStories(int channelId) {
        List<Story> list = new ArrayList<>();
        for (Story s : stories.values()) {
            if (s.channel == channelId || s.repostedBy.contains(channelId)) {
                list.add(s);
            }
        }
        return list;
    }

    /** Likes (or reposts) a story for channel_id, one of the caller's channels, or takes it back. */
    private Object mark(Call call, boolean like, boolean on) {
        State.User user = call.requireViewer();
        Story story = story(call.query("id"));
        int channelId = call.queryInt("channel_id", user.currentChannel);
        if (!State.owns(user, channelId)) {
            throw HttpError.forbidden("Not your channel");
        }
        if (!like && story.channel == channelId) {
            throw HttpError.unprocessable("A channel can't repost its own story");
        }
        Set<Integer> set = like ? story.likedBy : story.repostedBy;
        if (on) {
            set.add(channelId);
        } else {
            set.remove(channelId);
        }
        return Views.ok();
    }

    private Story story(String id) {
        if (id == null) {
            throw HttpError.badRequest("id is required");
        }
        Story s;
        try {
            s = stories.get(Integer.parseInt(id));
        } catch (NumberFormatException e) {
            s = null;
            for (Story candidate : stories.values()) {
                if (candidate.permalink.equals(id)) {
                    s = candidate;
                }
            }
        }
        if (s == null) {
            throw HttpError.notFound("story " + id);
        }
        return s;
    }

    private static Object channels(Call call, Set<Integer> ids) {
        List<State.Channel> list = new ArrayList<>();
        for (int id : ids) {
            State.Channel ch = call.state.channel(id);
            if (ch != null) {
                list.add(ch);
            }
        }
        return Views.page(call, "channels", list, ch -> Views.channel(call, ch));
    }

    private JsonObject page(Call call, List<Story> list) {
        list.sort(NEWEST);
        return Views.page(call, "stories", list, s -> story(call, s));
    }

    /** A story (core/model/stories/Story) as the caller sees it. */
    private JsonObject story(Call call, Story s) {
        State state = call.state;
        JsonObject o = new JsonObject();
        o.addProperty("id", s.id);
        o.addProperty("permalink", s.permalink);
        o.addProperty("title", s.title);
        o.addProperty("description", s.description);
        o.addProperty("published", true);
        o.addProperty("published_at", Views.date(s.createdAt));
        o.add("channel", Views.channelBase(call, state.channel(s.channel)));
        o.add("post_channel", Views.channelBase(call, state.channel(s.channel)));
        o.addProperty("likes_count", s.likedBy.size());
        o.addProperty("reposts_count", s.repostedBy.size());
        o.addProperty("views_count", s.views);
        o.add("liked_by", ids(s.likedBy));
        o.add("reposted_by", ids(s.repostedBy));
        JsonArray tags = new JsonArray();
        for (String t : s.tags) {
            tags.add(DiscoverRoutes.tag(t));
        }
        o.add("tags", tags);
        JsonArray coubs = new JsonArray();
        for (int i = 0; i < s.coubs.size(); i++) {
            State.Coub c = state.coubs.get(s.coubs.get(i));
            if (c == null) {
                continue;
            }
            JsonObject sc = new JsonObject();
            sc.addProperty("headline", s.headlines.get(i));
            sc.addProperty("position", i);
            sc.add("coub", Views.coub(call, c));
            coubs.add(sc);
            if (!o.has("thumbnail_coub")) {
                o.add("thumbnail_coub", Views.coub(call, c));
            }
        }
        o.add("story_coubs", coubs);
        o.addProperty("coubs_count", coubs.size());
        return o;
    }

    private static JsonArray ids(Set<Integer> ids) {
        JsonArray a = new JsonArray();
        for (int id : ids) {
            a.add(id);
        }
        return a;
    }
}
