/*
 * Part of the stand-in for the app's back end (see stubserver.StubServer). The app-wide prompts of
 * the start: the maintenance status that sends an outdated or paused app to its update screen
 * (GET /renewed/status.json, app/notify/MaintenanceChecker) and the promo banners and popups of the
 * main screen (GET mobile_banners, core/service/CoubApi.getMobileBanners). Both come from
 * stubs/data/start.json; setMaintenance turns the maintenance status on for the running server.
 */
package stubserver.areas;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import stubserver.Area;
import stubserver.Call;
import stubserver.Routes;
import stubserver.State;

public final class StartRoutes implements Area {

    private static volatile StartRoutes current;

    private final JsonObject maintenance;
    private final JsonArray banners;

    public StartRoutes() {
        JsonObject seed = State.readSeed("start.json");
        maintenance = seed.getAsJsonObject("maintenance");
        banners = seed.getAsJsonArray("mobile_banners");
    }

    @Override
    public void register(Routes routes) {
        current = this;
        routes.get("/renewed/status.json", call -> {
            synchronized (maintenance) {
                return maintenance.deepCopy();
            }
        });
        routes.get("mobile_banners", this::mobileBanners);
    }

    /**
     * Turns the maintenance status of the running server on or off; the app's next check sees it.
     */
    public static void setMaintenance(boolean on, String androidLink) {
        JsonObject maintenance = current.maintenance;
        synchronized (maintenance) {
            maintenance.addProperty("status", on);
            maintenance.addProperty("android_link", androidLink);
        }
    }

    /** The banners with their image paths made absolute on this server. */
    private Object mobileBanners(Call call) {
        JsonArray list = new JsonArray();
        for (JsonElement e : banners) {
            JsonObject banner = e.getAsJsonObject().deepCopy();
            String image = banner.get("image_url").getAsString();
            if (image.startsWith("/")) {
                banner.addProperty("image_url", call.state.baseUrl + image.substring(1));
            }
            list.add(banner);
        }
        return list;
    }
}
