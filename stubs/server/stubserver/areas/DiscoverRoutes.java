/*
 * Part of the stand-in for the app's back end (see stubserver.StubServer). Music, search, tags and
 * communities as the app calls them: a song and an artist with the artist's songs (core/service/
 * MusicApi), the items using a song or an artist's songs (GET timeline/songs/{id},
 * timeline/artists/{id}), the search tabs (search/coubs, search/channels, tags/search, and the
 * result lists search/songs, search/artists, search/celebrities, search/tags of
 * searchapi.SearchResultApi), autocomplete (GET smart_search/suggest), a tag's items and related
 * tags (GET timeline/tag/{tag}, tags/{tag}/related_tags), and the communities list with subscribing
 * (app/editor/api/CommunityService). Songs, artists and celebrities come from stubs/data/discover.json;
 * a subscription changes the community's subscribers in the state.
 */
package stubserver.areas;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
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

public final class DiscoverRoutes implements Area {

    static final Comparator<State.Coub> NEWEST =
            Comparator.<State.Coub>comparingLong(c -> c.createdAt).thenComparingInt(c -> c.id).reversed();
    static final Comparator<State.Coub> MOST_LIKED =
            Comparator.<State.Coub>comparingInt(c -> c.likes.size()).reversed().thenComparing(NEWEST);

    private static final class Song {
        String id;
        String title;
        String artistId;
        String album;
        final List<Integer> coubs = new ArrayList<>();
    }

    private static final class Artist {
        String id;
        String title;
        final List<String> genres = new ArrayList<>();
    }

    private final Map<String, Song> songs = new LinkedHashMap<>();
    private final Map<String, Artist> artists = new LinkedHashMap<>();
    private final Map<String, List<Integer>> celebrities = new LinkedHashMap<>();

    public DiscoverRoutes() {
        JsonObject seed = State.readSeed("discover.json");
        for (JsonElement e : seed.getAsJsonArray("artists")) {
            JsonObject o = e.getAsJsonObject();
            Artist a = new Artist();
            a.id = o.get("id").getAsString();
            a.title = o.get("title").getAsString();
            for (JsonElement g : o.getAsJsonArray("genres")) {
                a.genres.add(g.getAsString());
            }
            artists.put(a.id, a);
        }
        for (JsonElement e : seed.getAsJsonArray("songs")) {
            JsonObject o = e.getAsJsonObject();
            Song s = new Song();
            s.id = o.get("id").getAsString();
            s.title = o.get("title").getAsString();
            s.artistId = o.get("artist_id").getAsString();
            s.album = o.get("album_name").isJsonNull() ? null : o.get("album_name").getAsString();
            for (JsonElement c : o.getAsJsonArray("coubs")) {
                s.coubs.add(c.getAsInt());
            }
            songs.put(s.id, s);
        }
        for (JsonElement e : seed.getAsJsonArray("celebrities")) {
            JsonObject o = e.getAsJsonObject();
            List<Integer> coubs = new ArrayList<>();
            for (JsonElement c : o.getAsJsonArray("coubs")) {
                coubs.add(c.getAsInt());
            }
            celebrities.put(o.get("name").getAsString(), coubs);
        }
    }

    @Override
    public void register(Routes routes) {
        routes.get("songs/{id}", call -> data(song(call, song(call.param("id")))));
        routes.get("artists/{id}", call -> data(artist(artist(call.param("id")))));
        routes.get("artists/{id}/songs", call -> {
            Artist artist = artist(call.param("id"));
            List<Song> list = new ArrayList<>();
            for (Song s : songs.values()) {
                if (s.artistId.equals(artist.id)) {
                    list.add(s);
                }
            }
            return data(slice(call, list, s -> song(call, s)));
        });
        routes.get("timeline/songs/{id}", call -> coubPage(call, song(call.param("id")).coubs));
        routes.get("timeline/artists/{id}", call -> {
            Artist artist = artist(call.param("id"));
            List<Integer> ids = new ArrayList<>();
            for (Song s : songs.values()) {
                if (s.artistId.equals(artist.id)) {
                    ids.addAll(s.coubs);
                }
            }
            return coubPage(call, ids);
        });

        routes.get("search/coubs", call -> {
            List<State.Coub> items = matchingCoubs(call, call.query("q"));
            items.sort("likes_count".equals(call.query("order_by")) ? MOST_LIKED : NEWEST);
            return Views.page(call, "coubs", items, c -> Views.coub(call, c));
        });
        // The items tab of search (CoubPagedDataProvider.createSearchFeedProvider): newest first,
        // with the search id the next page sends back.
        routes.get("smart_search/general_search", call -> {
            String q = call.query("search_query");
            List<State.Coub> items = matchingCoubs(call, q);
            items.sort(NEWEST);
            JsonObject page = Views.page(call, "coubs", items, c -> Views.coub(call, c));
            page.addProperty("search_id", "search-" + q);
            return page;
        });
        routes.get("search/channels", call -> {
            List<State.Channel> list = matchingChannels(call, call.query("q"));
            return Views.page(call, "channels", list, ch -> Views.channel(call, ch));
        });
        routes.get("tags/search", call -> {
            JsonArray out = new JsonArray();
            for (String tag : matchingTags(call, call.query("title"))) {
                out.add(tag(tag));
            }
            return out;
        });
        routes.get("search/songs", call -> data(slice(call, matchingSongs(call.query("q")), s -> song(call, s))));
        routes.get("search/artists", call -> data(slice(call, matchingArtists(call.query("q")), this::artist)));
        routes.get("search/celebrities", call -> data(slice(call, matchingCelebrities(call.query("q")),
                name -> new com.google.gson.JsonPrimitive(name))));
        routes.get("search/tags", call -> data(slice(call, matchingTags(call, call.query("q")), DiscoverRoutes::tag)));
        routes.get("smart_search/suggest", this::suggest);

        routes.get("timeline/tag/{tag}", call -> {
            String tag = call.param("tag");
            List<State.Coub> items = new ArrayList<>();
            for (State.Coub c : call.state.coubs.values()) {
                if (hasTag(c, tag)) {
                    items.add(c);
                }
            }
            items.sort("likes_count".equals(call.query("order_by")) ? MOST_LIKED : NEWEST);
            return Views.page(call, "coubs", items, c -> Views.coub(call, c));
        });
        routes.get("tags/{tag}/related_tags", call -> {
            String tag = call.param("tag");
            Set<String> related = new LinkedHashSet<>();
            for (State.Coub c : call.state.coubs.values()) {
                if (hasTag(c, tag)) {
                    for (String other : c.tags) {
                        if (!other.equalsIgnoreCase(tag)) {
                            related.add(other);
                        }
                    }
                }
            }
            JsonArray tags = new JsonArray();
            for (String t : related) {
                tags.add(tag(t));
            }
            JsonObject o = new JsonObject();
            o.add("tags", tags);
            return o;
        });

        routes.get("communities", call -> {
            JsonArray list = new JsonArray();
            boolean special = call.queryBool("include_special");
            for (State.Community c : call.state.communities.values()) {
                if (special || !(c.extra.has("special") && c.extra.get("special").getAsBoolean())) {
                    list.add(Views.community(call, c));
                }
            }
            JsonObject o = new JsonObject();
            o.add("communities", list);
            return o;
        });
        routes.post("communities/{id}/subscribe", call -> subscribe(call, true));
        routes.delete("communities/{id}/unsubscribe", call -> subscribe(call, false));
    }

    private static Object subscribe(Call call, boolean subscribe) {
        State.User user = call.requireViewer();
        State.Community community = call.state.communities.get(call.paramInt("id"));
        if (community == null) {
            throw HttpError.notFound("community " + call.param("id"));
        }
        if (subscribe) {
            community.subscribers.add(user.id);
        } else {
            community.subscribers.remove(user.id);
        }
        return Views.ok();
    }

    private Object suggest(Call call) {
        String q = call.query("search_query");
        if (q == null || q.trim().isEmpty()) {
            throw HttpError.badRequest("search_query is required");
        }
        JsonObject o = new JsonObject();
        JsonArray tags = new JsonArray();
        for (String t : limit(matchingTags(call, q))) {
            tags.add(tag(t));
        }
        o.add("tags", tags);
        JsonArray channels = new JsonArray();
        for (State.Channel ch : limit(matchingChannels(call, q))) {
            channels.add(Views.channelBase(call, ch));
        }
        o.add("channels", channels);
        JsonArray tracks = new JsonArray();
        for (Song s : limit(matchingSongs(q))) {
            tracks.add(song(call, s));
        }
        o.add("tracks", tracks);
        JsonArray artistList = new JsonArray();
        for (Artist a : limit(matchingArtists(q))) {
            JsonObject ao = artist(a);
            ao.addProperty("image_url", (String) null);
            int count = 0;
            for (Song s : songs.values()) {
                if (s.artistId.equals(a.id)) {
                    count += s.coubs.size();
                }
            }
            ao.addProperty("coubs_count", count);
            artistList.add(ao);
        }
        o.add("artists", artistList);
        JsonArray celebrity = new JsonArray();
        for (String name : limit(matchingCelebrities(q))) {
            celebrity.add(name);
        }
        o.add("celebrity", celebrity);
        return o;
    }

    private static <T> List<T> limit(List<T> list) {
        return list.size() > 3 ? list.subList(0, 3) : list;
    }

    private static boolean contains(String text, String query) {
        return text != null && query != null && text.toLowerCase(Locale.ROOT).contains(query.trim().toLowerCase(Locale.ROOT));
    }

    private static boolean hasTag(State.Coub c, String tag) {
        for (String t : c.tags) {
            if (t.equalsIgnoreCase(tag)) {
                return true;
            }
        }
        return false;
    }

    private static List<State.Coub> matchingCoubs(Call call, String q) {
        requireQuery(q);
        List<State.Coub> items = new ArrayList<>();
        for (State.Coub c : call.state.coubs.values()) {
            boolean tagged = false;
            for (String t : c.tags) {
                tagged |= contains(t, q);
            }
            if (contains(c.title, q) || tagged) {
                items.add(c);
            }
        }
        return items;
    }

    private static List<State.Channel> matchingChannels(Call call, String q) {
        requireQuery(q);
        List<State.Channel> list = new ArrayList<>();
        for (State.Channel ch : call.state.channels.values()) {
            if (contains(ch.title, q) || contains(ch.permalink, q)) {
                list.add(ch);
            }
        }
        list.sort(Comparator.<State.Channel>comparingInt(ch -> call.state.followersOf(ch.id).size()).reversed());
        return list;
    }

    private static List<String> matchingTags(Call call, String q) {
        requireQuery(q);
        Set<String> tags = new LinkedHashSet<>();
        for (State.Coub c : call.state.coubs.values()) {
            for (String t : c.tags) {
                if (contains(t, q)) {
                    tags.add(t);
                }
            }
        }
        return new ArrayList<>(tags);
    }

    private List<Song> matchingSongs(String q) {
        requireQuery(q);
        List<Song> list = new ArrayList<>();
        for (Song s : songs.values()) {
            if (contains(s.title, q) || contains(s.album, q) || contains(artists.get(s.artistId).title, q)) {
                list.add(s);
            }
        }
        return list;
    }

    private List<Artist> matchingArtists(String q) {
        requireQuery(q);
        List<Artist> list = new ArrayList<>();
        for (Artist a : artists.values()) {
            if (contains(a.title, q)) {
                list.add(a);
            }
        }
        return list;
    }

    private List<String> matchingCelebrities(String q) {
        requireQuery(q);
        List<String> list = new ArrayList<>();
        for (String name : celebrities.keySet()) {
            if (contains(name, q)) {
                list.add(name);
            }
        }
        return list;
    }

    private static void requireQuery(String q) {
        if (q == null || q.trim().isEmpty()) {
            throw HttpError.badRequest("a search query is required");
        }
    }

    private Song song(String id) {
        Song s = songs.get(id);
        if (s == null) {
            throw HttpError.notFound("song " + id);
        }
        return s;
    }

    private Artist artist(String id) {
        Artist a = artists.get(id);
        if (a == null) {
            throw HttpError.notFound("artist " + id);
        }
        return a;
    }

    /** A song (MusicVO); image_url is a template with {w} and {h}. */
    private JsonObject song(Call call, Song s) {
        JsonObject o = new JsonObject();
        o.addProperty("id", s.id);
        o.addProperty("title", s.title);
        o.addProperty("artist_id", s.artistId);
        o.addProperty("artist_title", artists.get(s.artistId).title);
        o.addProperty("album_name", s.album);
        o.addProperty("image_url", call.state.baseUrl + "media/songs/" + s.id + "/{w}x{h}.png");
        return o;
    }

    /** An artist (MusicBandVO) with its genres. */
    private JsonObject artist(Artist a) {
        JsonObject o = new JsonObject();
        o.addProperty("id", a.id);
        o.addProperty("title", a.title);
        JsonArray genres = new JsonArray();
        for (String g : a.genres) {
            genres.add(g);
        }
        o.add("genres", genres);
        return o;
    }

    /** A tag (TagVO): the id is derived from the title, as items carry their tags. */
    static JsonObject tag(String title) {
        JsonObject t = new JsonObject();
        t.addProperty("id", Math.abs(title.hashCode()));
        t.addProperty("title", title);
        t.addProperty("value", title);
        return t;
    }

    private static JsonObject data(JsonElement data) {
        JsonObject o = new JsonObject();
        o.add("data", data);
        return o;
    }

    /** One page (page from 1, per_page) of a list as a JSON array. */
    private static <T> JsonArray slice(Call call, List<T> all, java.util.function.Function<T, JsonElement> render) {
        int perPage = Math.max(1, call.queryInt("per_page", 10));
        int page = Math.max(1, call.queryInt("page", 1));
        JsonArray out = new JsonArray();
        for (int i = (page - 1) * perPage; i < Math.min(all.size(), page * perPage); i++) {
            out.add(render.apply(all.get(i)));
        }
        return out;
    }

    private static JsonObject coubPage(Call call, List<Integer> ids) {
        List<State.Coub> items = new ArrayList<>();
        for (int id : ids) {
            State.Coub c = call.state.coubs.get(id);
            if (c != null && !items.contains(c)) {
                items.add(c);
            }
        }
        items.sort("likes_count".equals(call.query("order_by")) ? MOST_LIKED : NEWEST);
        return Views.page(call, "coubs", items, c -> Views.coub(call, c));
    }
}
