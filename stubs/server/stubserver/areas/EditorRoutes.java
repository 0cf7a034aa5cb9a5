/*
 * Part of the stand-in for the app's back end (see stubserver.StubServer). Creating items: media
 * uploads (POST upload/video with a file part "data" or a "url" part; POST upload/audio likewise)
 * and their processing status (GET upload/video/{id}/status, upload/audio/{id}/status: "working"
 * on the first poll, then "done" with the preview and cutter URLs the editor needs, or "failed"
 * for a link whose path says "broken"), link checks
 * (GET external_downloads/validate_url), an item's segments for a remix (GET
 * coubs/{permalink}/segments), publishing (POST coubs with a coub_simple body; PUT
 * coubs/{id}/update_from_new_editor with a coub body), editing the info of an own item (POST
 * coubs/{permalink}/update_info, multipart) and the scheduled list (GET coubs/scheduled: the
 * viewer's items not published yet). An item keeps its finalization_data in the form the editor
 * reads back (GET coubs/{permalink}): its segments by index with their video files and its
 * soundtrack with its file, each found by its record id (an upload's, or an item's own, as a
 * remix's segments are); a seeded item's is written as the app sends it. The editor's copies of an
 * item's files: GET /media/coubs/{media}/cutter.mp4 and audio_high.mp3 (a few stand-in bytes).
 */
package stubserver.areas;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.net.URI;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import stubserver.Area;
import stubserver.Call;
import stubserver.HttpError;
import stubserver.Routes;
import stubserver.State;
import stubserver.Views;

public final class EditorRoutes implements Area {

    /** One uploaded or fetched medium. */
    public static final class Upload {
        public int id;
        public String kind;
        /** The link it was fetched from, or null for a file. */
        public String url;
        public String fileName;
        public int size;
        public byte[] bytes;
        public int polls;
        public int owner;
    }

    private static EditorRoutes current;

    private final Map<Integer, Upload> uploads = new LinkedHashMap<>();

    /** The uploads of the server started last, for a test to check what it now holds. */
    public static Map<Integer, Upload> uploads() {
        return current.uploads;
    }

    @Override
    public void register(Routes routes) {
        current = this;
        routes.post("upload/video", call -> upload(call, "video"));
        routes.post("upload/audio", call -> upload(call, "audio"));
        routes.get("upload/video/{id}/status", call -> status(call, "video"));
        routes.get("upload/audio/{id}/status", call -> status(call, "audio"));
        routes.get("external_downloads/validate_url", EditorRoutes::validateUrl);
        routes.get("coubs/{permalink}/segments", EditorRoutes::segments);
        routes.get("coubs/scheduled", EditorRoutes::scheduled);
        routes.post("coubs", this::create);
        routes.put("coubs/{id}/update_from_new_editor", this::updateFromEditor);
        routes.post("coubs/{permalink}/update_info", this::updateInfo);
        routes.get("/media/uploads/{id}/{file}", this::media);
        routes.get("/media/coubs/{media}/cutter.mp4", call -> itemMedia(call, "video/mp4"));
        routes.get("/media/coubs/{media}/audio_high.mp3", call -> itemMedia(call, "audio/mpeg"));
        for (State.Coub c : routes.state.coubs.values()) {
            if (c.extra.has("finalization_data")) {
                c.extra.add("finalization_data", editorForm(routes.state, c.extra.getAsJsonObject("finalization_data")));
            }
        }
    }

    /** An item's files as the editor takes them: a few stand-in bytes for a known item. */
    private static Object itemMedia(Call call, String type) {
        String media = call.param("media");
        for (State.Coub c : call.state.coubs.values()) {
            if (media.equals(c.media)) {
                String kind = type.startsWith("audio") ? "audio" : "video";
                return new Routes.Reply(200, type, ("stand-in " + kind + " of " + media).getBytes(java.nio.charset.StandardCharsets.UTF_8));
            }
        }
        throw HttpError.notFound("media " + media);
    }

    /**
     * Finalization data as the app sends it (segments by record id, the soundtrack's cut) in the
     * form the editor reads back: segments keyed by their index, each with its files; the
     * soundtrack as audio_track. A record the server does not know keeps what was sent.
     */
    private JsonObject editorForm(State s, JsonObject sent) {
        JsonObject fd = new JsonObject();
        for (String k : new String[]{"playback", "internal_audio_volume", "audio_volume", "cutted_audio_data"}) {
            if (sent.has(k)) {
                fd.add(k, sent.get(k));
            }
        }
        JsonObject segments = new JsonObject();
        if (sent.has("segments") && sent.get("segments").isJsonArray()) {
            int index = 0;
            for (JsonElement e : sent.getAsJsonArray("segments")) {
                JsonObject seg = e.getAsJsonObject().deepCopy();
                int id = seg.remove("record_id").getAsInt();
                seg.addProperty("id", id);
                Record r = record(s, id);
                if (r != null) {
                    seg.addProperty("cutter_ios", r.folder + "cutter.mp4");
                    JsonArray screens = new JsonArray();
                    screens.add(r.folder + (r.item ? "image_med.png" : "screen_0.png"));
                    seg.add("screens", screens);
                    seg.addProperty("duration", 5.0);
                    seg.addProperty("source_width", 640);
                    seg.addProperty("source_height", 360);
                    seg.addProperty("possible_title", r.title);
                }
                segments.add(String.valueOf(index++), seg);
            }
        }
        fd.add("segments", segments);
        if (sent.has("cutted_audio_data") && sent.get("cutted_audio_data").isJsonObject()) {
            int id = sent.getAsJsonObject("cutted_audio_data").get("audio_track_id").getAsInt();
            Record r = record(s, id);
            if (r != null) {
                JsonObject track = new JsonObject();
                track.addProperty("id", id);
                track.addProperty("file", r.folder + (r.item ? "audio_high.mp3" : "audio.mp3"));
                track.addProperty("title", r.title);
                fd.add("audio_track", track);
            }
        }
        return fd;
    }

    /** Where a record's files are: an upload's or an item's folder, with its title. */
    private static final class Record {
        final String folder;
        final boolean item;
        final String title;

        Record(String folder, boolean item, String title) {
            this.folder = folder;
            this.item = item;
            this.title = title;
        }
    }

    private Record record(State s, int id) {
        Upload u = uploads.get(id);
        if (u != null) {
            return new Record(s.baseUrl + "media/uploads/" + u.id + "/", false, title(u));
        }
        State.Coub c = s.coubs.get(id);
        return c == null ? null : new Record(s.baseUrl + "media/coubs/" + c.media + "/", true, c.title);
    }

    /**
     * The files of an upload: an uploaded file comes back as sent; a fetched link's video and
     * audio are a few stand-in bytes; images are the placeholder image.
     */
    private Object media(Call call) throws java.io.IOException {
        String file = call.param("file");
        if (file.endsWith(".png")) {
            try (java.io.InputStream in = EditorRoutes.class.getClassLoader().getResourceAsStream("media/placeholder.png")) {
                return new Routes.Reply(200, "image/png", in.readAllBytes());
            }
        }
        Upload u = uploads.get(call.paramInt("id"));
        if (u == null) {
            throw HttpError.notFound("upload " + call.param("id"));
        }
        byte[] bytes = u.bytes != null ? u.bytes : ("stand-in " + u.kind + " of " + u.url).getBytes(java.nio.charset.StandardCharsets.UTF_8);
        return new Routes.Reply(200, file.endsWith(".mp3") ? "audio/mpeg" : "video/mp4", bytes);
    }

    private Object upload(Call call, String kind) {
        State.User viewer = call.requireViewer();
        Upload u = new Upload();
        u.id = call.state.nextId();
        u.kind = kind;
        u.owner = viewer.id;
        List<Call.Part> files = call.parts("data");
        if (!files.isEmpty()) {
            u.fileName = files.get(0).fileName;
            u.size = files.get(0).bytes.length;
            u.bytes = files.get(0).bytes;
        } else {
            u.url = call.field("url");
            if (u.url == null || u.url.isEmpty()) {
                throw HttpError.badRequest("a file or a url is needed");
            }
        }
        uploads.put(u.id, u);
        JsonObject o = new JsonObject();
        o.addProperty("status_url", call.state.baseUrl + Routes.API + "upload/" + kind + "/" + u.id + "/status");
        o.addProperty("title", title(u));
        o.add("data", mediaStatus(call, u, "working"));
        return o;
    }

    private Object status(Call call, String kind) {
        Upload u = uploads.get(call.paramInt("id"));
        if (u == null || !u.kind.equals(kind)) {
            throw HttpError.notFound(kind + " upload " + call.param("id"));
        }
        u.polls++;
        // A link whose path says "broken" stands for a video the server cannot process.
        boolean broken = u.url != null && u.url.contains("broken");
        return mediaStatus(call, u, u.polls > 1 ? (broken ? "failed" : "done") : "working");
    }

    private static JsonObject mediaStatus(Call call, Upload u, String state) {
        boolean done = "done".equals(state);
        String media = call.state.baseUrl + "media/uploads/" + u.id + "/";
        JsonObject data = new JsonObject();
        data.addProperty("id", u.id);
        if ("video".equals(u.kind)) {
            data.addProperty("percent", done ? 100 : 50);
            data.addProperty("duration", 5.0);
            data.addProperty("width", 640);
            data.addProperty("height", 360);
            data.addProperty("source_width", 640);
            data.addProperty("source_height", 360);
            data.addProperty("possible_title", title(u));
            data.addProperty("is_user_uploaded", u.url == null);
            if (u.url != null) {
                data.addProperty("external_download_url", u.url);
            }
            if (done) {
                JsonArray screens = new JsonArray();
                screens.add(media + "screen_0.png");
                data.add("screens", screens);
                data.add("screens_retina", screens);
                data.addProperty("cutter_ios", media + "cutter.mp4");
                data.addProperty("cutter_sorenson", media + "cutter.mp4");
                data.addProperty("video", media + "video.mp4");
                JsonObject uncropped = new JsonObject();
                uncropped.addProperty("has_uncropped", false);
                uncropped.addProperty("image_uncropped", media + "uncropped.png");
                uncropped.addProperty("image_uncropped_retina", media + "uncropped.png");
                data.add("uncropped", uncropped);
            }
        } else {
            data.addProperty("title", title(u));
            data.addProperty("name", title(u));
            if (u.url != null) {
                data.addProperty("url", u.url);
            }
            if (done) {
                data.addProperty("file", media + "audio.mp3");
            }
        }
        JsonObject o = new JsonObject();
        o.addProperty("type", u.kind);
        o.addProperty("state", state);
        o.addProperty("record_id", u.id);
        o.add("data", data);
        return o;
    }

    private static String title(Upload u) {
        if (u.fileName != null) {
            int dot = u.fileName.lastIndexOf('.');
            return dot > 0 ? u.fileName.substring(0, dot) : u.fileName;
        }
        String path = URI.create(u.url).getPath();
        return path == null || path.isEmpty() || "/".equals(path) ? u.url : path.substring(path.lastIndexOf('/') + 1);
    }

    /** A link is taken when it is an http(s) address with a host; anything else is 422. */
    private static Object validateUrl(Call call) {
        String url = call.query("url");
        try {
            URI uri = URI.create(url == null ? "" : url.trim());
            if (("http".equals(uri.getScheme()) || "https".equals(uri.getScheme())) && uri.getHost() != null) {
                return new JsonObject();
            }
        } catch (IllegalArgumentException ignored) {
            // not a link
        }
        throw HttpError.unprocessable("The link is not supported");
    }

    /** One video segment per item: its whole length, playable from its own media. */
    private static Object segments(Call call) {
        State.Coub c = coub(call, call.param("permalink"));
        String media = call.state.baseUrl + "media/coubs/" + c.media + "/";
        JsonObject segment = new JsonObject();
        segment.addProperty("id", c.id);
        segment.addProperty("type", "video");
        segment.addProperty("duration", 5.0);
        segment.addProperty("possible_title", c.title);
        segment.addProperty("source_width", 640);
        segment.addProperty("source_height", 360);
        segment.addProperty("status_url", call.state.baseUrl + Routes.API + "upload/video/" + c.id + "/status");
        segment.addProperty("cutter_ios", media + "cutter.mp4");
        segment.addProperty("video", media + "video_med.mp4");
        JsonArray screens = new JsonArray();
        screens.add(media + "image_med.png");
        segment.add("screens", screens);
        segment.add("screens_retina", screens);
        JsonArray segments = new JsonArray();
        segments.add(segment);
        JsonObject o = new JsonObject();
        o.add("segments", segments);
        o.add("coub", Views.coub(call, c));
        o.add("channel", Views.channelBase(call, call.state.channel(c.channel)));
        return o;
    }

    /** The viewer's items that are not published yet (drafts kept on the server and scheduled ones). */
    private static Object scheduled(Call call) {
        State.User viewer = call.requireViewer();
        JsonArray list = new JsonArray();
        for (State.Coub c : call.state.coubs.values()) {
            if (viewer.channels.contains(c.channel) && c.extra.has("published")
                    && !c.extra.get("published").getAsBoolean()) {
                JsonObject o = new JsonObject();
                o.addProperty("id", c.id);
                o.addProperty("title", c.title);
                o.addProperty("permalink", c.permalink);
                o.add("published_at", c.extra.get("published_at"));
                o.addProperty("image_url", call.state.baseUrl + "media/coubs/" + c.media + "/image_med.png");
                list.add(o);
            }
        }
        JsonObject o = new JsonObject();
        o.add("coubs", list);
        return o;
    }

    private Object create(Call call) {
        State.User viewer = call.requireViewer();
        JsonObject simple = call.json().getAsJsonObject("coub_simple");
        if (simple == null) {
            throw HttpError.badRequest("coub_simple is needed");
        }
        int channel = simple.has("channel_id") ? simple.get("channel_id").getAsInt() : viewer.currentChannel;
        if (!State.owns(viewer, channel)) {
            throw HttpError.forbidden("not your channel");
        }
        State.Coub c = new State.Coub();
        c.id = call.state.nextId();
        c.permalink = "new" + Integer.toString(c.id, 36);
        c.channel = channel;
        c.createdAt = System.currentTimeMillis();
        c.media = "uploads/" + c.id;
        apply(call.state, c, simple);
        call.state.coubs.put(c.id, c);
        JsonObject o = new JsonObject();
        // The item's page on the site, whose view address the app takes the permalink from.
        o.addProperty("coub_url", "https://video.example/view/" + c.permalink);
        return o;
    }

    private Object updateFromEditor(Call call) {
        State.User viewer = call.requireViewer();
        State.Coub c = coub(call, call.param("id"));
        if (!State.owns(viewer, c.channel)) {
            throw HttpError.forbidden("not your item");
        }
        // The item's data comes as {"coub": {...}} (UpdateCoubData).
        JsonObject simple = call.json().getAsJsonObject("coub");
        if (simple == null) {
            throw HttpError.badRequest("coub is needed");
        }
        apply(call.state, c, simple);
        return Views.coub(call, c);
    }

    private Object updateInfo(Call call) {
        State.User viewer = call.requireViewer();
        State.Coub c = coub(call, call.param("permalink"));
        if (!State.owns(viewer, c.channel)) {
            throw HttpError.forbidden("not your item");
        }
        JsonObject simple = new JsonObject();
        String[][] fields = {{"coub[title]", "title"}, {"coub[tags]", "tags"},
                {"coub[original_visibility_type]", "original_visibility_type"},
                {"coub[published_at]", "published_at"}};
        for (String[] f : fields) {
            String v = call.field(f[0]);
            if (v != null) {
                simple.addProperty(f[1], v);
            }
        }
        if (call.field("coub[age_restricted]") != null) {
            simple.addProperty("age_restricted", Boolean.parseBoolean(call.field("coub[age_restricted]")));
        }
        if (call.field("coub[published]") != null) {
            simple.addProperty("published", Boolean.parseBoolean(call.field("coub[published]")));
        }
        JsonArray categories = new JsonArray();
        for (Call.Part p : call.parts("coub[categories][]")) {
            categories.add(p.text());
        }
        simple.add("categories", categories);
        apply(call.state, c, simple);
        return Views.coub(call, c);
    }

    /** Takes the fields of a coub_simple (or of update_info) that the item keeps. */
    private void apply(State s, State.Coub c, JsonObject simple) {
        if (simple.has("title") && !simple.get("title").isJsonNull()) {
            c.title = simple.get("title").getAsString();
        }
        if (simple.has("tags") && !simple.get("tags").isJsonNull()) {
            c.tags.clear();
            for (String t : simple.get("tags").getAsString().split(",")) {
                if (!t.trim().isEmpty()) {
                    c.tags.add(t.trim());
                }
            }
        }
        if (simple.has("categories") && simple.get("categories").isJsonArray()) {
            c.communities.clear();
            for (JsonElement e : simple.getAsJsonArray("categories")) {
                c.communities.add(Integer.parseInt(e.getAsString()));
            }
        }
        String[] kept = {"original_visibility_type", "age_restricted", "published", "published_at"};
        for (String k : kept) {
            if (simple.has(k)) {
                c.extra.add(k, simple.get(k));
            }
        }
        if (simple.has("published_at") && !simple.get("published_at").isJsonNull()) {
            c.extra.addProperty("published_at", isoTime(simple.get("published_at").getAsString()));
        }
        if (simple.has("finalization_data") && simple.get("finalization_data").isJsonObject()) {
            c.extra.add("finalization_data", editorForm(s, simple.getAsJsonObject("finalization_data")));
        }
        if (simple.has("original_visibility_type") && !simple.get("original_visibility_type").isJsonNull()) {
            c.extra.addProperty("visibility_type", simple.get("original_visibility_type").getAsString().toLowerCase());
            c.extra.addProperty("original_visibility_type", simple.get("original_visibility_type").getAsString().toLowerCase());
        }
    }

    /** A time as java.util.Date prints it (the form the app sends) as an ISO time with its offset (the form it reads). */
    private static String isoTime(String sent) {
        SimpleDateFormat out = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssXXX", Locale.US);
        out.setTimeZone(TimeZone.getTimeZone("UTC"));
        try {
            return out.format(new SimpleDateFormat("EEE MMM dd HH:mm:ss zzz yyyy", Locale.US).parse(sent));
        } catch (ParseException e) {
            throw HttpError.badRequest("published_at is no time: " + sent);
        }
    }

    private static State.Coub coub(Call call, String idOrPermalink) {
        State.Coub c = call.state.coub(idOrPermalink);
        if (c == null) {
            throw HttpError.notFound("item " + idOrPermalink);
        }
        return c;
    }
}
