/*
 * Wraps the app's HTTP API in RxJava streams and keeps a list of recent search strings saved on
 * the device. A singleton, created once through getInstance(Context), builds two Retrofit clients
 * on one OkHttp client and one Gson instance. An interceptor on that client adds the token,
 * user-agent and language headers to requests for the API host. Most public methods call one
 * CoubApi endpoint, turn the caller's zero-based page into the one-based page sent to the server,
 * map feed responses to PagedData, and apply AssignSchedulers. Calls that change account data also
 * compose SupportKt.updateSession. The suggestion feeds fetch coubs one by one from a list of
 * suggestions and assemble pages of three.
 */
package com.evnelor.core.service;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import app.analytics.Analytics;
import app.feed3.FeedFilter;
import app.resources2.ApiClientFactory;
import app.resources2.AuthProvider;
import app.util.StringUtils;

import com.evnelor.core.dto.AbuseStatus;
import com.evnelor.core.dto.CoubVoListRequestBody;
import com.evnelor.core.dto.CoubVoListResponse;
import com.evnelor.core.dto.FetchOAuthDataResponse;
import com.evnelor.core.io.CoubException;
import com.evnelor.core.io.ErrorHandlingObserver;
import com.evnelor.core.model.AuthDataVO;
import com.evnelor.core.model.ChangeChannelVO;
import com.evnelor.core.model.ChannelVO;
import com.evnelor.core.model.CoubSuggestion;
import com.evnelor.core.model.CoubSuggestionAnswer;
import com.evnelor.core.model.CoubVO;
import com.evnelor.core.model.FriendsToFollowVO;
import com.evnelor.core.model.NotificationVO;
import com.evnelor.core.model.SearchSuggestionVO;
import com.evnelor.core.model.SessionVO;
import com.evnelor.core.model.ToFollowVO;
import com.evnelor.core.model.UserVO;
import com.evnelor.core.model.WeeklyVO;
import com.evnelor.core.repository.IFeaturedChannelsRepository;
import com.evnelor.core.responses.SimpleStatus;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

import io.reactivex.Observable;
import io.reactivex.Single;

import io.reactivex.functions.Function;

public class CoubService implements IFeaturedChannelsRepository {

    /**
     * Name of the SharedPreferences file and the key under which the recent-search list is stored
     * as a JSON array of strings.
     */
    private static final String RECENT_SEARCH_PREFS = "RecentSearchPrefs";
    private static final String RECENT_SEARCH_JSON = "RecentSearchJson";
    /**
     * Upper bound kept by addNewRecentSearchString; entries past the 20th, the oldest ones at the
     * tail, are dropped.
     */
    private static final int MAX_RECENT_LIST_SIZE = 20;

    /**
     * Singleton assigned by getInstance(Context); it stays null until that method has run once.
     */
    private static CoubService self;
    /**
     * Default version code; the constructor replaces it with the installed package's versionCode
     * when the package lookup succeeds.
     */
    private static int appVersion = 1000901;
    /**
     * Computed once, when the class initializes, from the value appVersion holds at that moment.
     */
    private static String userAgent = "CoubAndroid " + appVersion;
    // Adds the auth token and client headers to requests for the API host only
    private static final Interceptor AUTH_INTERCEPTOR = (Interceptor.Chain chain) -> {
        // The API base URL is parsed on every request to get its host. Requests to any other host
        // go out unchanged, so the token and client headers are not attached to them.
        if (!chain.request().url().host().equals(HttpUrl.get(UrlProvider.getAPI_URL()).host())) {
            return chain.proceed(chain.request());
        }

        // header() replaces any value already set under that name. A missing token is sent as an
        // empty string, because OkHttp does not accept null header values.
        return chain.proceed(chain.request().newBuilder()
                .header("X-Auth-Token", SessionManager.getApiToken() != null ? SessionManager.getApiToken() : "")
                .header("User-Agent", userAgent)
                .header("Accept-Language", Locale.getDefault().getLanguage())
                .build());
    };
    /**
     * Retrofit proxies: coubApi is bound to the API base URL and coubAlternativeApi to the
     * COUB_COM base URL. Both go through the same OkHttp client and interceptor.
     */
    private final CoubApi coubApi;
    private final CoubAlternativeApi coubAlternativeApi;
    /**
     * In-memory copy of the recent searches, newest first. It is loaded from preferences lazily
     * and is null until addNewRecentSearchString or clearRecentSearchStrings first runs.
     */
    private List<String> recentSearchStrings;
    /**
     * Single Gson instance with the NotificationVO adapters registered. It is used by the Retrofit
     * converters and for local JSON: the recent searches and the friends-to-follow payload.
     */
    private Gson gson;

    /**
     * Raw Function that casts its input to CoubsResponse and returns a PagedData whose getters
     * read that response on each call. Changes made to the response after mapping therefore show
     * through the wrapper. Used at the end of the permalink overload of getSuggestsFeedPage.
     */
    private Function getCoubsResponsePagedDataFunction() {
        return item -> {
            CoubsResponse coubsResponse = (CoubsResponse) item;
            return new PagedData<CoubVO>() {
                @Override
                public List<CoubVO> getData() {
                    return coubsResponse.getData();
                }

                @Override
                public int getPage() {
                    return coubsResponse.getPage();
                }

                @Override
                public int getPageSize() {
                    return coubsResponse.getPageSize();
                }

                @Override
                public int getTotalPages() {
                    return coubsResponse.getTotalPages();
                }
            };
        };
    }

    /**
     * Reads the installed versionCode first. If the package lookup throws, the stack trace is
     * printed and the default version stays in place.
     */
    public CoubService(Context context) {

        try {
            final PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            appVersion = packageInfo.versionCode;

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // Gson is built before the Retrofit builders because both converters and the local JSON
        // helpers share this one instance.
        GsonBuilder gsonBuilder = new GsonBuilder();
        NotificationVO.registerGsonAdapters(gsonBuilder);
        gson = gsonBuilder.create();

        // Converters are tried in the order they are added. The scalars converter therefore
        // handles String and primitive bodies, and every other type falls through to Gson.
        Retrofit.Builder coubBuilder = new Retrofit.Builder()
                .baseUrl(UrlProvider.getAPI_URL())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create(gson));

        Retrofit.Builder alternativeCoubBuilder = new Retrofit.Builder()
                .baseUrl(UrlProvider.getCOUB_COM())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create(gson));

        // One client serves both Retrofit instances, so both get the same interceptor and
        // connection settings.
        OkHttpClient okHttpClient = ApiClientFactory.INSTANCE.buildClient(AUTH_INTERCEPTOR, null);

        coubBuilder.client(okHttpClient);
        alternativeCoubBuilder.client(okHttpClient);

        coubApi = coubBuilder.build().create(CoubApi.class);
        coubAlternativeApi = alternativeCoubBuilder.build().create(CoubAlternativeApi.class);
    }

    /**
     * Returns the instance created earlier and throws RuntimeException if getInstance(Context) has
     * not yet been called.
     */
    public static CoubService getInstance() {
        if (self == null) {
            throw new RuntimeException("Attempt to create CoubService without Context");
        }

        return self;
    }

    /**
     * Creates the instance on the first call only. Later calls return it and ignore the context
     * they pass.
     */
    public static CoubService getInstance(Context context) {

        if (self == null) {
            self = new CoubService(context);
        }

        return self;
    }

    /**
     * Joins the non-empty permalinks of the answer's coubs with commas. For example, "a", "" and
     * "c" give "a,c": "a" gets a comma because it is not last, "" is skipped, and "c" is last, so
     * nothing follows it.
     */
    private String getPermalinksQuery(CoubSuggestionAnswer answer) {
        StringBuilder builder = new StringBuilder();
        List<CoubSuggestion> coubs = answer.getCoubs();
        for (int i = 0; i < coubs.size(); i++) {
            String permalink = coubs.get(i).getPermalink();
            if (!TextUtils.isEmpty(permalink)) {
                builder.append(permalink);
                if (i < coubs.size() - 1) {
                    builder.append(",");
                }
            }
        }

        return builder.toString();
    }

    /**
     * Writes the current in-memory list as JSON. apply() saves asynchronously, so callers must
     * finish updating recentSearchStrings before calling this.
     */
    private void saveRecentSearchStrings(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(RECENT_SEARCH_PREFS, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(RECENT_SEARCH_JSON, gson.toJson(recentSearchStrings));
        editor.apply();
    }

    /**
     * Loads the saved list on first use, then removes every case-insensitive match, puts the new
     * string first, trims the list to 20 and saves it. For example, adding "cats" to ["Cats",
     * "dogs"] gives ["cats", "dogs"].
     */
    public void addNewRecentSearchString(Context context, String searchString) {
        if (recentSearchStrings == null) {
            recentSearchStrings = getRecentSearches(context);
        }

        // if the query already found in saved queries - just remove it to add it
        // because it should be the first in queries list
        for (Iterator<String> iterator = recentSearchStrings.iterator(); iterator.hasNext(); ) {
            String recentSearch = iterator.next();
            if (recentSearch.equalsIgnoreCase(searchString)) {
                iterator.remove();
            }
        }

        // Inserting at index 0 keeps the newest entry first, with the casing the caller just used.
        recentSearchStrings.add(0, searchString);

        // Keeps indices 0 through 19; the trimmed entries were the oldest.
        if (recentSearchStrings.size() > MAX_RECENT_LIST_SIZE) {
            recentSearchStrings = recentSearchStrings.subList(0, MAX_RECENT_LIST_SIZE);
        }

        saveRecentSearchStrings(context);
    }

    /**
     * Sends the OAuth data and passes the result through SupportKt.updateSession, as the other
     * calls here that change account data do.
     */
    @SuppressLint("CheckResult")
    public Observable<AuthDataVO> addProviderAuth(FetchOAuthDataResponse oAuthDataResponse) {
        return coubApi.addSocialAuth(oAuthDataResponse)
                .compose(new AssignSchedulers<>())
                .compose(SupportKt.updateSession())
                ;
    }

    @SuppressLint("CheckResult")
    public Observable<ChangeChannelVO> changeChannel(int channelId) {
        return coubApi.changeChannel(channelId)
                .compose(new AssignSchedulers<ChangeChannelVO>())
                .compose(SupportKt.<ChangeChannelVO>updateSession());
    }

    /**
     * Clears the list without reading preferences first. A null list becomes an empty one, so "[]"
     * is what gets written.
     */
    public void clearRecentSearchStrings(Context context) {
        if (recentSearchStrings == null) {
            recentSearchStrings = new ArrayList<>();
        }
        recentSearchStrings.clear();
        saveRecentSearchStrings(context);
    }

    @SuppressLint("CheckResult")
    public Observable<ChannelVO> createChannel(String name, boolean setCurrentChannel) {
        return coubApi.createChannel(name, setCurrentChannel)
                .map(result -> {
                    ChannelVO channel = result.getChannel();

                    SessionVO session = SessionManager.getLastSession();
                    if (session != null) {
                        List<ChannelVO> channels = session.getUser().channels;
                        if (channels != null) {
                            channels.add(channel);
                        }
                        session.getUser().currentChannel = channel;
                        SessionManager.setCurrentSession(session);
                    }

                    return channel;
                })
                .compose(new AssignSchedulers<>())
                ;
    }

    @SuppressLint("CheckResult")
    public Observable<SimpleStatus> deleteCoubFlag(int coubId) {
        return coubApi.deleteCoubFlag(coubId)
                .compose(new AssignSchedulers<>());
    }

    @SuppressLint("CheckResult")
    public Observable<AbuseStatus> flagCoub(String type, int coubId) {
        // The endpoint receives the fixed third argument "Coub" together with the flag type and
        // coub id.
        return coubApi.flagCoub(type, coubId, "Coub")
                .compose(new AssignSchedulers<>());
    }

    @SuppressLint("CheckResult")
    public Observable<SimpleStatus> followAllFriendsFromProvider() {
        return coubApi.followAllFriendsFromProvider().compose(new AssignSchedulers<SimpleStatus>());
    }

    @SuppressLint("CheckResult")
    public Observable<JsonObject> getAllFriendsPage(int newPage) {
        return coubApi.getAllFriendsPage(newPage).compose(new AssignSchedulers<JsonObject>());
    }

    @SuppressLint("CheckResult")
    public Observable<PagedData<CoubVO>> getArtistFeedPage(String feedArtistId, int page, int perPage, String orderBy) {
        // The caller counts pages from 0 and the server from 1, so page + 1 is sent; for example,
        // page 0 requests page 1. Most paged methods below follow the same rule. The response goes
        // to CoubPageMapper with the label "artists".
        return coubApi.getArtistFeedPage(feedArtistId, page + 1, perPage, orderBy)
                .map(new CoubPageMapper("artists"))
                .compose(new AssignSchedulers<PagedData<CoubVO>>());
    }

    @SuppressLint("CheckResult")
    public Observable<PagedData<CoubVO>> getBestFeedPage(String url, int page) {
        return coubApi.getBestFeedPage(url, page + 1)
                .map(new CoubPageMapper("best"))
                .compose(new AssignSchedulers<PagedData<CoubVO>>());
    }

    @SuppressLint("CheckResult")
    public Observable<PagedData<CoubVO>> getBestFeedPage(String url, int startCoubId, int perPage) {
        // Unlike the two-argument overload, startCoubId is passed without the + 1.
        return coubApi.getBestFeedPage(url, startCoubId, perPage)
                .map(new CoubPageMapper("best"))
                .compose(new AssignSchedulers<PagedData<CoubVO>>());
    }

    @SuppressLint("CheckResult")
    public Observable<PagedData<CoubVO>> getBookmarksFeedPage(String orderBy, int page, int perPage) {
        return coubApi.getBookmarksFeedPage(orderBy, page + 1, perPage)
                .map(new CoubPageMapper("bookmarks"))
                .compose(new AssignSchedulers<PagedData<CoubVO>>());
    }

    @SuppressLint("CheckResult")
    public Observable<SearchCoubsResponse> getCelebrityFeedPage(int page, int perPage, String searchQuery, String searchId) {
        // No page mapper here: the raw SearchCoubsResponse reaches the caller after the page + 1
        // conversion.
        return coubApi.getCelebrityFeedPage(page + 1, perPage, searchQuery, searchId)
                .compose(new AssignSchedulers<SearchCoubsResponse>());
    }

    @SuppressLint("CheckResult")
    public Observable<SearchCoubsResponse> getCelebrityFeedPageWithStartCoub(int perPage, int startCoubId, String searchQuery, String searchId) {
        return coubApi.getCelebrityFeedPageWithStartCoub(perPage, startCoubId, searchQuery, searchId)
                .compose(new AssignSchedulers<SearchCoubsResponse>());
    }

    @SuppressLint("CheckResult")
    public Observable<PagedData<CoubVO>> getChannelFeedPage(String channelId, FeedFilter filter, String orderBy, int page, int perPage) {
        // The same channel gets the same mapper label through either overload; for example, "42"
        // and 42 both give "channel_42".
        return coubApi.getChannelFeedPage(channelId, filter, orderBy, page + 1, perPage)
                .map(new CoubPageMapper("channel_" + channelId))
                .compose(new AssignSchedulers<PagedData<CoubVO>>());
    }

    @SuppressLint("CheckResult")
    public Observable<PagedData<CoubVO>> getChannelFeedPage(int channelId, FeedFilter filter, String orderBy, int page, int perPage) {
        // Converts the int id to a string and calls the same endpoint as the String overload.
        return coubApi.getChannelFeedPage(Integer.toString(channelId), filter, orderBy, page + 1, perPage)
                .map(new CoubPageMapper("channel_" + channelId))
                .compose(new AssignSchedulers<PagedData<CoubVO>>());
    }

    @SuppressLint("CheckResult")
    public Observable<PagedData<CoubVO>> getChannelFeedPageWithStartCoub(String channelId, FeedFilter filter, String orderBy, int startCoubId, int perPage) {
        // The start-coub variants pass the start coub id through unchanged, without the + 1.
        return coubApi.getChannelFeedPageWithStartCoub(channelId, filter, orderBy, startCoubId, perPage)
                .map(new CoubPageMapper("channel_" + channelId))
                .compose(new AssignSchedulers<PagedData<CoubVO>>());
    }

    @SuppressLint("CheckResult")
    public Observable<PagedData<CoubVO>> getChannelFeedPageWithStartCoub(int channelId, FeedFilter filter, String orderBy, int startCoubId, int perPage) {
        return coubApi.getChannelFeedPageWithStartCoub(Integer.toString(channelId), filter, orderBy, startCoubId, perPage)
                .map(new CoubPageMapper("channel_" + channelId))
                .compose(new AssignSchedulers<PagedData<CoubVO>>());
    }

    @SuppressLint("CheckResult")
    public Observable<PagedData<CoubVO>> getCommonFeedPage(String type, String orderBy, int page, int perPage) {
        // type is both the endpoint argument and the CoubPageMapper label.
        return coubApi.getCommonFeedPage(type, orderBy, page + 1, perPage)
                .map(new CoubPageMapper(type))
                .compose(new AssignSchedulers<PagedData<CoubVO>>());
    }

    @SuppressLint("CheckResult")
    public Observable<PagedData<CoubVO>> getCommonFeedPageWithStartCoub(String type, String orderBy, int perPage, int startCoubId) {
        // The parameters come in the order (perPage, startCoubId), while the channel variants take
        // (startCoubId, perPage). All are ints, so swapped arguments still compile.
        return coubApi.getCommonFeedPageWithStartCoub(type, orderBy, perPage, startCoubId)
                .map(new CoubPageMapper(type))
                .compose(new AssignSchedulers<PagedData<CoubVO>>());
    }

    @SuppressLint("CheckResult")
    public Observable<CoubVO> getCoub(String id) {
        // The id may also be a permalink, as the suggestion feeds pass one here.
        return coubApi.getCoub(id)
                .compose(new AssignSchedulers<CoubVO>())
                ;
    }

    public Observable<CoubProcessingCheckStatus> checkCoubProcessing(String permalink) {
        return coubApi.checkCoubProcessing(permalink)
                .compose(new AssignSchedulers<CoubProcessingCheckStatus>());
    }

    @SuppressLint("CheckResult")
    public Observable<List<CoubSuggestion>> getCoubSuggestions(String permalink, int page, int count) {
        // Here page is sent unchanged, with no + 1. switchIfEmpty emits an empty list when the
        // call completes without emitting a value.
        return coubApi.getSuggestions(permalink, page, count)
                .map(coubSuggestionAnswer -> coubSuggestionAnswer.getCoubs())
                .switchIfEmpty(Observable.just(new ArrayList<>()))
                .compose(new AssignSchedulers<List<CoubSuggestion>>());
    }

    @SuppressLint("CheckResult")
    public Observable<CoubsResponse> getCoubs(String permalinksQuery) {
        // Expects a comma-separated list of permalinks, as built by getPermalinksQuery.
        return coubApi.getCoubs(permalinksQuery)
                .compose(new AssignSchedulers<CoubsResponse>());
    }

    @SuppressLint("CheckResult")
    public Observable<PagedData<ChannelVO>> getFollowersPage(int channelId, int page) {
        // The endpoint already returns PagedData, so only the page + 1 conversion and the
        // schedulers are applied.
        return coubApi.getFollowersPage(channelId, page + 1)
                .compose(new AssignSchedulers<PagedData<ChannelVO>>());
    }

    @SuppressLint("CheckResult")
    public Observable<PagedData<ChannelVO>> getFollowingPage(int channelId, int page) {
        return coubApi.getFollowingPage(channelId, page + 1)
                .compose(new AssignSchedulers<PagedData<ChannelVO>>());
    }

    @Override
    public Observable<List<ToFollowVO>> getFriendsToFollow(String cachedNext, int limit) {
        // A null cursor becomes "initial" and a limit of zero or less becomes 20; for example,
        // (null, 0) is sent as ("initial", 20). The JSON object is then parsed with the shared
        // Gson, and only its friends list is emitted.
        cachedNext = cachedNext == null ? "initial" : cachedNext;
        limit = limit <= 0 ? 20 : limit;

        return coubApi.getFriendsToFollow(cachedNext, limit)
                .compose(new AssignSchedulers<JsonObject>())
                .map(jsonObject -> gson.fromJson(jsonObject, FriendsToFollowVO.class))
                .map(friendsToFollowVO -> friendsToFollowVO.friends);
    }

    /**
     * Reads the current value held by SessionManager; it may be null, and the helpers below check
     * for that.
     */
    public SessionVO getLastSession() {
        return SessionManager.INSTANCE.getCurrentSession().getValue();
    }

    @SuppressLint("CheckResult")
    public Observable<PagedData<ChannelVO>> getLikersPage(int coubId, int page) {
        return coubApi.getLikersPage(coubId, page + 1)
                .compose(new AssignSchedulers<PagedData<ChannelVO>>());
    }

    @SuppressLint("CheckResult")
    public Observable<PagedData<CoubVO>> getLikesFeedPage(String orderBy, int page, int perPage, int id) {
        // A negative id, such as -1, selects the endpoint that takes no id. Any id of 0 or more
        // selects the overload that takes the id.
        Observable<CoubsResponse> apiCall = id < 0 ?
                coubApi.getLikesFeedPage(orderBy, page + 1, perPage) :
                coubApi.getLikesFeedPage(id, orderBy, page + 1, perPage);
        return apiCall
                .map(new CoubPageMapper("likes"))
                .compose(new AssignSchedulers<PagedData<CoubVO>>())
                ;
    }

    @SuppressLint("CheckResult")
    public Observable<PagedData<CoubVO>> getLikesFeedPageWithStartCoub(String orderBy, int perPage, int startCoubId, int id) {
        // The same id split as getLikesFeedPage, but the start coub id is passed through without +
        // 1.
        Observable<CoubsResponse> apiCall = id < 0 ? coubApi.getLikesFeedPageWithStartCoub(orderBy, perPage, startCoubId) :
                coubApi.getLikesFeedPageWithStartCoub(id, orderBy, perPage, startCoubId);
        return apiCall
                .map(new CoubPageMapper("likes"))
                .compose(new AssignSchedulers<PagedData<CoubVO>>());
    }

    @SuppressLint("CheckResult")
    public Observable<PagedData<CoubVO>> getMainFeedPage(int page, int perPage) {
        return coubApi.getMainFeedPage(page + 1, perPage)
                .map(new CoubPageMapper("timeline"))
                .compose(new AssignSchedulers<PagedData<CoubVO>>());
    }

    @SuppressLint("CheckResult")
    public Observable<CoubVoListResponse> getNftCoubs(List<Integer> coubList) {
        // The ids are wrapped in a CoubVoListRequestBody and sent as the request body.
        return coubApi.getNftCoubs(new CoubVoListRequestBody(coubList));
    }

    @SuppressLint("CheckResult")
    public Observable<PagedData<NotificationVO>> getNotificationPage(int page) {
        return coubApi.getNotificationPage(page + 1)
                .compose(new AssignSchedulers<>());
    }

    /**
     * Returns a new empty list when the context is null or nothing is saved. Otherwise it returns
     * the ArrayList parsed by Gson, which addNewRecentSearchString then keeps and changes in
     * place.
     */
    public List<String> getRecentSearches(Context context) {
        List<String> result = new ArrayList<>();
        if (context != null) {
            SharedPreferences sharedPreferences = context.getSharedPreferences(RECENT_SEARCH_PREFS, Context.MODE_PRIVATE);
            String json = sharedPreferences.getString(RECENT_SEARCH_JSON, null);
            if (!StringUtils.isEmpty(json)) {
                Type listType = new TypeToken<ArrayList<String>>() {
                }.getType();
                result = gson.fromJson(json, listType);
            }
        }

        return result;
    }

    @SuppressLint("CheckResult")
    public Observable<PagedData<ChannelVO>> getRecoubersPage(int id, int page) {
        return coubApi.getRecoubersPage(id, page + 1)
                .compose(new AssignSchedulers<PagedData<ChannelVO>>());
    }

    @SuppressLint("CheckResult")
    public Observable<PagedData<ChannelVO>> getRemixersPage(int id, int page) {
        // The page size is fixed at 20 here.
        return coubApi.getRemixersPage(id, page + 1, 20)
                .compose(new AssignSchedulers<PagedData<ChannelVO>>());
    }

    @SuppressLint("CheckResult")
    public Observable<PagedData<CoubVO>> getRemixesFeedPage(int id, String orderBy, int page, int perPage) {
        Observable<PagedData<CoubVO>> remixesPagedData =
                coubApi.getRemixesFeedPage(id, orderBy, page + 1, perPage)
                        .map(new CoubPageMapper("remixes"))
                        .compose(new AssignSchedulers<PagedData<CoubVO>>())
                ;
        // Only the first page (page 0) is enriched: it also fetches the original coub and the
        // first six remixers. Later pages return the remix page alone.
        if (page == 0) {
            Observable<CoubVO> coubObservable = coubApi.getCoub(id)
                    .compose(new AssignSchedulers<CoubVO>())
                    ;
            Observable<ChannelsResponse> channelsResponseObservable = coubApi.getRemixersPage(id, 1, 6)
                    .compose(new AssignSchedulers<ChannelsResponse>())
                    ;
            // zip emits once all three sources have produced a value and fails if any of them
            // fails. The original coub is inserted at index 0 of the remixes, and the remixers are
            // placed in extra.
            return Observable.zip(coubObservable, channelsResponseObservable, remixesPagedData, (coubVO, channelsResponse, coubVOPagedData) -> {
                coubVOPagedData.getData().add(0, coubVO);
                coubVOPagedData.extra = channelsResponse;

                return coubVOPagedData;
            });
        }
        return remixesPagedData;
    }

    @SuppressLint("CheckResult")
    public Observable<PagedData<CoubVO>> getSmartFeedPage(String recommendationId, String orderBy, int page, int perPage) {
        // Smart feeds use SmartCoubPageMapper instead of the labelled CoubPageMapper.
        return coubApi.getSmartFeedPage(recommendationId, orderBy, page + 1, perPage)
                .map(new SmartCoubPageMapper())
                .compose(new AssignSchedulers<PagedData<CoubVO>>());
    }

    @SuppressLint("CheckResult")
    public Observable<SearchCoubsResponse> getSmartSearchFeedPage(String smartSearchId, String searchQuery, int page, int perPage) {
        return coubApi.getSmartSearchFeedPage(smartSearchId, searchQuery, page + 1, perPage)
                .compose(new AssignSchedulers<SearchCoubsResponse>());
    }

    @SuppressLint("CheckResult")
    public Observable<SearchCoubsResponse> getSmartSearchFeedPageWithStartCoub(String smartSearchId, String searchQuery, int startCoubId, int perPage) {
        // startCoubId is passed without the + 1 that getSmartSearchFeedPage adds to its page.
        return coubApi.getSmartSearchFeedPageWithStartCoub(smartSearchId, searchQuery, perPage, startCoubId)
                .compose(new AssignSchedulers<SearchCoubsResponse>());
    }

    @SuppressLint("CheckResult")
    public Observable<PagedData<CoubVO>> getSongFeedPage(String amId, int page, int perPage, String orderBy) {
        return coubApi.getSongFeedPage(amId, page + 1, perPage, orderBy)
                .map(new CoubPageMapper("songs"))
                .compose(new AssignSchedulers<PagedData<CoubVO>>());
    }

    @SuppressLint("CheckResult")
    public Observable<PagedData<CoubVO>> getSubscriptionsFeedPage(String period, int page, int perPage, boolean includeSpecial) {
        return coubApi.getSubscriptionsFeedPage(period, page + 1, perPage, includeSpecial)
                .map(new CoubPageMapper("subscriptions/" + period))
                .compose(new AssignSchedulers<PagedData<CoubVO>>());
    }

    @SuppressLint("CheckResult")
    public Observable<PagedData<CoubVO>> getSubscriptionsFeedPageWithStartCoub(String period, int startCoubId, int perPage, boolean includeSpecial) {
        return coubApi.getSubscriptionsFeedPageWithStartCoub(period, startCoubId, perPage, includeSpecial)
                .map(new CoubPageMapper("subscriptions/" + period))
                .compose(new AssignSchedulers<PagedData<CoubVO>>());
    }

    @SuppressLint("CheckResult")
    public Single<PagedData<CoubVO>> getSuggestsFeedPage(List<CoubSuggestion> suggests, int page) {
        // Each page covers three suggestions; for example, page 2 starts at index 6 and covers
        // indices 6, 7 and 8.
        int suggestionsPerPage = 3;
        int start = page * suggestionsPerPage;

        // The suggestion list goes through SuggestionsToCoubsMapper, which fetches the coubs in
        // order. toList collects them into one list, and CoubsToPageMapper builds the page from
        // that list, the start index and the full suggestion list.
        return Observable.just(suggests)
                .flatMap(new SuggestionsToCoubsMapper(start))
                .toList()
                .map(new CoubsToPageMapper(start, suggests));
    }

    @SuppressLint("CheckResult")
    public Single<PagedData<CoubVO>> getSuggestsFeedPage(String permalink, int page, int count) {
        // Fetches the requested coub and, through zipWith, the suggestion answer. The answer's
        // permalinks are joined and then fetched with getCoubs. firstOrError turns each side into
        // a Single that fails if it completes without a value. The combined CoubsResponse is then
        // wrapped as PagedData.
        return getCoub(permalink)
                .compose(new AssignSchedulers<CoubVO>())
                .firstOrError()
                .zipWith(coubApi.getSuggestions(permalink, page, count)
                                .map(answer -> getPermalinksQuery(answer))
                                .flatMap(permalinksQuery -> getCoubs(permalinksQuery))
                                .compose(new AssignSchedulers<CoubsResponse>())
                                .firstOrError(),
                        (coubVO, coubsResponse) -> {
                            // the requested coub leads the first page
                            List<CoubVO> data = coubsResponse.getData();
                            if (data != null && coubsResponse.getPage() == 0) {
                                data.add(0, coubVO);
                            }
                            coubsResponse.setCoubs(data);
                            return coubsResponse;
                        })
                .map(getCoubsResponsePagedDataFunction());
    }

    /**
     * Uses the index of the first suggestion whose permalink equals startCoub, or 0 if none
     * matches. For example, with permalinks [a, b, c, d] and startCoub "c", the index is 2 and
     * coubs c and d are loaded.
     */
    public Single<PagedData<CoubVO>> getSuggestsFeedPageWithStartCoub(List<CoubSuggestion> suggests, String startCoub) {
        int startCoubIndex = 0;
        Iterator<CoubSuggestion> iterator = suggests.iterator();
        while (iterator.hasNext()) {
            CoubSuggestion current = iterator.next();
            if (startCoub.equals(current.getPermalink())) {
                startCoubIndex = suggests.indexOf(current);
                break;
            }
        }

        return Observable.just(suggests)
                .flatMap(new SuggestionsToCoubsMapper(startCoubIndex))
                .toList()
                .map(new CoubsToPageMapper(startCoubIndex, suggests));
    }

    @SuppressLint("CheckResult")
    public Observable<PagedData<CoubVO>> getTagFeedPage(String uri, String orderBy, int page, int perPage) {
        // The mapper label is "tag_" followed by the uri, for example "tag_cats".
        return coubApi.getTagFeedPage(uri, orderBy, page + 1, perPage)
                .map(new CoubPageMapper("tag_" + uri))
                .compose(new AssignSchedulers<PagedData<CoubVO>>());
    }

    @SuppressLint("CheckResult")
    public Observable<PagedData<CoubVO>> getTagFeedPageWithStartCoub(String uri, String orderBy, int perPage, int startCoubId) {
        // Like getCommonFeedPageWithStartCoub, the parameters come in the order (perPage,
        // startCoubId) and the start id is passed through unchanged.
        return coubApi.getTagFeedPageWithStartCoub(uri, orderBy, perPage, startCoubId)
                .map(new CoubPageMapper("tag_" + uri))
                .compose(new AssignSchedulers<PagedData<CoubVO>>());
    }

    @SuppressLint("CheckResult")
    public Observable<WeeklyVO> getWeeklyDigests() {
        return coubApi.getWeeklyDigests().compose(new AssignSchedulers<WeeklyVO>());
    }

    @SuppressLint("CheckResult")
    public Observable<PagedData<CoubVO>> getWeeklyFeedPage(int yearWeek, int page) {
        // Besides the header the interceptor adds, the API token is also passed here as an
        // explicit endpoint argument.
        return coubApi.getWeeklyFeedPage(yearWeek, SessionManager.getApiToken(), page + 1)
                .map(new CoubPageMapper("weekly_digests"))
                .compose(new AssignSchedulers<PagedData<CoubVO>>());
    }

    /**
     * Returns false when no session is cached; otherwise the session decides from the channel's
     * id.
     */
    public boolean isAnyFollow(ToFollowVO channel) {
        boolean isSubscriber = false;
        SessionVO lastSession = getLastSession();
        if (lastSession != null) {
            isSubscriber = lastSession.amIFollowThisChannel(channel.id);
        }
        return isSubscriber;
    }

    /**
     * Returns false when no session is cached; otherwise the session decides from the int id.
     */
    public boolean isMyChannel(int id) {
        boolean isMy = false;
        SessionVO lastSession = getLastSession();
        if (lastSession != null) {
            isMy = lastSession.isItMyChannel(id);
        }
        return isMy;
    }

    /**
     * Same as the int overload, but the id is passed to the session as a String.
     */
    public boolean isMyChannel(String id) {
        boolean isMy = false;
        SessionVO lastSession = getLastSession();
        if (lastSession != null) {
            isMy = lastSession.isItMyChannel(id);
        }
        return isMy;
    }

    /**
     * Compares the coub's original channel id with each channel of the cached session. With no
     * session the loop runs over an empty list and returns false.
     */
    public boolean isMyCoub(CoubVO item) {

        int originalChannelId = item != null && item.getOriginalChannel() != null ? item.getOriginalChannel().id : Integer.MIN_VALUE;
        SessionVO lastSession = getLastSession();

        List<ChannelVO> myChannels = lastSession != null ? lastSession.getChannels() : Collections.<ChannelVO>emptyList();
        for (ChannelVO chanel : myChannels) {
            if (originalChannelId == chanel.id)
                return true;
        }
        return false;
    }

    /**
     * Fires the request and subscribes to it here, so callers get nothing back. Emitted values are
     * ignored, and service exceptions are only logged through Analytics.d.
     */
    public void notifyNotificationsViewed() {
        coubApi.notifyNotificationsViewed()
                .compose(new AssignSchedulers<>())
                .compose(SupportKt.updateSession())
                .subscribe(new ErrorHandlingObserver() {
                    @Override
                    public void onServiceException(CoubException.Service t) {
                        Analytics.d("notifyNotificationsViewed", t);
                    }

                    @Override
                    public void onNext(Object o) {
                    }
                });
    }

    @SuppressLint("CheckResult")
    public Observable<SimpleStatus> recoverPassword(String emailOrNickname) {
        return coubApi.recoverPassword(emailOrNickname).compose(
                new AssignSchedulers<SimpleStatus>());
    }

    @SuppressLint("CheckResult")
    public Observable<AuthDataVO> removeSocialAuth(int id, String providerStr) {
        return coubApi.removeSocialAuth(id, providerStr)
                .compose(new AssignSchedulers<AuthDataVO>())
                .compose(SupportKt.updateSession());
    }

    @SuppressLint("CheckResult")
    public Observable<SimpleStatus> resendEmailVerification() {
        return coubApi.resendEmailVerification()
                .compose(new AssignSchedulers<>());
    }

    @SuppressLint("CheckResult")
    public Observable<SimpleStatus> resetPhoneNumber() {
        // Calls the updatePhoneNumber endpoint overload that takes no arguments, then passes the
        // result through updateSession.
        return coubApi.updatePhoneNumber()
                .compose(new AssignSchedulers<>())
                .compose(SupportKt.updateSession());
    }

    @SuppressLint("CheckResult")
    public Observable<ChannelPage> searchChannels(String query, int page) {
        // Channel search also converts the zero-based page to one-based with page + 1.
        return coubApi.searchChannels(query, page + 1)
                .compose(new AssignSchedulers<ChannelPage>());
    }

    @SuppressLint("CheckResult")
    public Observable<SearchSuggestionVO> searchSuggestions(String searchQuery) {
        return coubApi.searchSuggestions(searchQuery)
                .compose(new AssignSchedulers<SearchSuggestionVO>());
    }

    @SuppressLint("CheckResult")
    public Observable<UserVO> signUp(FetchOAuthDataResponse suo) {
        return coubApi.signUp(suo)
                .compose(new AssignSchedulers<UserVO>());
    }

    @SuppressLint("CheckResult")
    public Observable<Object> updateCoubViewsCount(String permalink) {
        // Goes through the alternative API on the COUB_COM base URL with the fixed values "app"
        // and "android". The interceptor adds its headers only if that host matches the API host.
        return coubAlternativeApi.updateCoubViewsCount(permalink, "app", "android")
                .compose(new AssignSchedulers<>());
    }

    @SuppressLint("CheckResult")
    public Observable<JsonObject> updatePhoneNumber(String phoneNumber) {
        // The provider name sent is the string form of AuthProvider.firebase_auth.
        return coubApi.updatePhoneNumber(phoneNumber, AuthProvider.firebase_auth.toString())
                .compose(new AssignSchedulers<JsonObject>())
                .compose(SupportKt.updateSession());
    }

    @SuppressLint("CheckResult")
    public Observable<Response<Void>> verifyEmail(String token) {
        // Returns Retrofit's Response wrapper, so a non-2xx status arrives as a normal emission
        // whose code the caller checks, not as an error.
        return coubApi.verifyEmail(token)
                .compose(new AssignSchedulers<Response<Void>>());
    }


    // Loads up to three suggested coubs, one after another, beginning at the given index
    public class SuggestionsToCoubsMapper implements Function<List<CoubSuggestion>, Observable<CoubVO>> {
        /**
         * Index of the first suggestion to fetch; this mapper covers it and the two that follow.
         */
        private final int start;

        public SuggestionsToCoubsMapper(int start) {
            this.start = start;
        }

        @Override
        public Observable<CoubVO> apply(List<CoubSuggestion> coubSuggestions) {
            // Starting from an empty stream means that if no index qualifies, the stream completes
            // without values and toList yields an empty list.
            Observable<CoubVO> response = Observable.empty();
            // Indices past the end of the list and blank permalinks are skipped; for example, with
            // five suggestions and start 3, only indices 3 and 4 are fetched. concatWith keeps the
            // order and starts each getCoub only after the previous one completes.
            for (int i = start; i < start + 3; i++) {
                if (coubSuggestions.size() > i) {
                    CoubSuggestion item = coubSuggestions.get(i);
                    String permalink = item.getPermalink();
                    if (!TextUtils.isEmpty(permalink)) {
                        response = response.concatWith(getCoub(permalink));
                    }
                }
            }

            return response;
        }
    }

    /**
     * Returns the same string the interceptor sends as User-Agent.
     */
    public static String getUserAgent() {
        return userAgent;
    }

    /**
     * Retrofit interface bound to the COUB_COM base URL. It sends a POST to
     * coubs/{permalink}/increment_views with type and platform as query parameters.
     */
    public interface CoubAlternativeApi {
        @POST("coubs/{permalink}/increment_views")
        Observable<Object> updateCoubViewsCount(@Path("permalink") String permalink, @Query("type") String type, @Query("platform") String platform);
    }
}
