/*
 * Wraps the app's REST backend and a second similar-pages service behind Retrofit interfaces,
 * exposing each endpoint as an RxJava Observable that works on the io scheduler and delivers
 * results on the Android main thread. The constructor builds both adapters with one shared Gson,
 * one error handler that turns Retrofit failures into CoubException.Service or RuntimeException,
 * and one HTTP client; only the main adapter adds the auth-token and User-Agent headers. Feed
 * methods take zero-based page numbers, send them one-based, and pass each response through
 * mappers that expose it as PagedData and tag every coub with the feed it came from. Suggestion
 * feeds chain a similar-pages lookup into a suggestions request, then load the suggested coubs
 * three per page. The class also holds shared state: the last session, which triggers a
 * device-token check; a publisher that rebroadcasts channel changes to its current observers; and
 * a recent-search list stored as JSON in SharedPreferences.
 */
package com.evnelor.android.service;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.webkit.MimeTypeMap;

import com.evnelor.android.App;
import com.evnelor.android.OAuthDataProviderType;
import com.evnelor.android.background.CountingTypedFile;
import com.evnelor.android.background.ProgressListener;
import com.evnelor.android.controller.FeedFilterType;
import com.evnelor.android.dto.FetchOAuthDataResponse;
import com.evnelor.android.dto.InstagramShareResponse;
import com.evnelor.android.io.CoubException;
import com.evnelor.android.io.CoubServiceSubscriber;
import com.evnelor.android.model.AuthDataVO;
import com.evnelor.android.model.ChangeChannelVO;
import com.evnelor.android.model.ChannelSettingsVO;
import com.evnelor.android.model.ChannelVO;
import com.evnelor.android.model.CheckUniquenessResponse;
import com.evnelor.android.model.CoubSettingsVO;
import com.evnelor.core.model.CoubSuggestion;
import com.evnelor.android.model.CoubSuggestionAnswer;
import com.evnelor.android.model.CoubVO;
import com.evnelor.android.model.FriendVO;
import com.evnelor.android.model.FriendsFromProvider;
import com.evnelor.android.model.NotificationVO;
import com.evnelor.android.model.ProviderFriendListVO;
import com.evnelor.android.model.RelapSuggestionAnswer;
import com.evnelor.android.model.SessionVO;
import com.evnelor.core.model.TagVO;
import com.evnelor.android.model.UserVO;
import com.evnelor.android.ui.coubCard.AbuseStatus;
import app.util.StringUtils;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.squareup.okhttp.OkHttpClient;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import retrofit.Callback;
import retrofit.ErrorHandler;
import retrofit.RequestInterceptor;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.Client;
import retrofit.client.OkClient;
import retrofit.client.Response;
import retrofit.converter.GsonConverter;
import retrofit.http.Body;
import retrofit.http.DELETE;
import retrofit.http.EncodedPath;
import retrofit.http.GET;
import retrofit.http.Multipart;
import retrofit.http.POST;
import retrofit.http.PUT;
import retrofit.http.Part;
import retrofit.http.Path;
import retrofit.http.Query;
import retrofit.mime.TypedFile;

import rx.Observable;
import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;
import rx.subjects.PublishSubject;

import timber.log.Timber;

public class CoubService {
    /**
     * Base endpoint for CoubApi; each path in that interface is appended to it.
     */
    private static final String HOST = "https://evnelor.com/api/v2";
    /**
     * Base endpoint for RelapApi. Its adapter has no request interceptor, so calls to it carry
     * neither the auth token nor the custom User-Agent.
     */
    private static final String RELAP_HOST = "https://relap.io/api/v2";
    /**
     * Prefix joined with a permalink to form the page address passed as the url query to the
     * similar-pages lookup in getCoubSuggestions.
     */
    private static final String COUB_URL = "http://evnelor.com/view/";
    /**
     * SharedPreferences file name that holds the recent-search list; read by getRecentSearches and
     * written by saveRecentSearchStrings.
     */
    private static final String RECENT_SEARCH_PREFS = "RecentSearchPrefs";
    /**
     * Key under which the recent-search list is stored as one JSON array string.
     */
    private static final String RECENT_SEARCH_JSON = "RecentSearchJson";
    /**
     * Upper bound on stored recent searches; addNewRecentSearchString trims the list to this many
     * after inserting a new entry at the front.
     */
    private static final int MAX_RECENT_LIST_SIZE = 20;
    /**
     * Applies only when the constructor builds its own OkHttpClient; an injected Client keeps its
     * own timeouts.
     */
    private static final int CONNECT_TIMEOUT_MILLIS = 60000; // 1 minute
    private static final int READ_TIMEOUT_MILLIS = 90000; // 1,5 minutes
    /**
     * Sent unchanged as the with_alg_id query of the similar-pages request.
     */
    private static final int ALG_ID = 1;
    /**
     * Sent unchanged as the callback query of the similar-pages request.
     */
    private static final String CALLBACK = "SurfingbirdSuggests.get";
    /**
     * Sent unchanged as the suggest_type query of the custom suggestions request.
     */
    private static final String SUGGEST_TYPE = "surfingbird";
    private final CoubApi coubApi;
    private final RelapApi relapApi;
    /**
     * Cache of recent searches, null until the first add or clear call; getRecentSearches reads
     * preferences directly and never fills or reads this field.
     */
    private List<String> recentSearchStrings;
    /**
     * Null until the first getSession response arrives; getLastSession returns it as is.
     */
    private SessionVO lastSession;
    /**
     * Version code of the installed app, or 0 when unknown; the interceptor appends it to
     * User-Agent only when positive.
     */
    private int appVersion = 0;

    private final Map<Observer<ChangeChannelVO>, Subscription> channelChangeSubscribers = new HashMap<>();
    /**
     * Hot subject that rebroadcasts every successful changeChannel result; as a PublishSubject it
     * delivers only to observers subscribed at the moment of emission, so late subscribers miss
     * earlier changes.
     */
    private final PublishSubject<ChangeChannelVO> changeChannelPublisher = PublishSubject.create();
    private GcmDeviceTokenService gcmTokenService;
    /**
     * Single Gson instance used by both converters and by the recent-search JSON read and write,
     * so the notification adapters registered in the constructor apply everywhere.
     */
    private Gson gson;

    /**
     * Builds both Retrofit adapters. A non-null client is used for both; with null, one
     * OkHttpClient with the timeout constants above is created and shared by both adapters.
     */
    public CoubService(final Context context, Client client) {
        RequestInterceptor requestInterceptor = new RequestInterceptor() {
            @Override
            public void intercept(RequestFacade request) {
                // Token is read from App on every request rather than captured once, so a new
                // token applies to later calls without rebuilding the adapter.
                request.addHeader("X-Auth-Token", App.getApiToken());
                // appVersion is read at request time, e.g. 57 gives "CoubAndroid 57" while 0 gives
                // plain "CoubAndroid"; requests sent before the two-argument constructor finishes
                // setting appVersion use the bare form.
                request.addHeader("User-Agent", "CoubAndroid" + (appVersion > 0 ? " " + appVersion : ""));
            }
        };

        gcmTokenService = new GcmDeviceTokenService(context, this);

        GsonBuilder gsonBuilder = new GsonBuilder();
        // Adapters must be registered before create(), since the built Gson cannot change
        // afterward and notification JSON would otherwise use default reflection.
        NotificationVO.registerGsonAdapters(gsonBuilder);
        gson = gsonBuilder.create();

        // Shared by both adapters; the Throwable returned here is what observers receive in
        // onError, so callers check CoubException.Service kinds rather than RetrofitError.
        ErrorHandler errorHandler = new ErrorHandler() {
            @Override
            public Throwable handleError(RetrofitError cause) {
                logError(cause);

                RuntimeException e;
                switch (cause.getKind()) {
                    // A network failure is split by current connectivity: no connection gives
                    // NETWORK_LOST, otherwise NETWORK, so the UI can tell an offline device from a
                    // failed request.
                    case NETWORK:
                        if (!App.isConnected()) {
                            Timber.e("NETWORK LOST!!!");
                            e = new CoubException.Service(CoubException.Service.Kind.NETWORK_LOST, null);
                        } else {
                            e = new CoubException.Service(CoubException.Service.Kind.NETWORK, null);
                        }
                        break;
                    case CONVERSION:
                        e = new CoubException.Service(CoubException.Service.Kind.CONVERSION, null);
                        break;
                    case HTTP:
                        // Only the HTTP case keeps the response, so its body can be logged and
                        // read by callers; the other service kinds pass null.
                        CoubException.Service service = new CoubException.Service(CoubException.Service.Kind.HTTP, cause.getResponse());
                        e = service;
                        Timber.e("body: " + service.getBody());
                        break;
                    // Unexpected and unknown kinds stay plain RuntimeExceptions that wrap the
                    // RetrofitError as cause, so they carry no CoubException kind.
                    case UNEXPECTED:
                        e = new RuntimeException("Unexpected service error!", cause);
                        break;
                    default:
                        e = new RuntimeException("Unknown service error!", cause);
                        break;
                }
                return e;
            }
        };

        // Logging is off for both adapters; errors are still logged through logError and the HTTP
        // body line in the handler.
        RestAdapter.Builder adapterBuilder = new RestAdapter.Builder()
                .setEndpoint(HOST)
                .setConverter(new GsonConverter(gson))
                .setErrorHandler(errorHandler)
                .setRequestInterceptor(requestInterceptor)
                .setLogLevel(RestAdapter.LogLevel.NONE);

        RestAdapter.Builder relapAdapterBuilder = new RestAdapter.Builder()
                .setEndpoint(RELAP_HOST)
                .setConverter(new GsonConverter(gson))
                .setErrorHandler(errorHandler)
                .setLogLevel(RestAdapter.LogLevel.NONE);

        // An injected client replaces the default, keeping its own timeouts.
        if(client!=null) {
            adapterBuilder.setClient(client);
            relapAdapterBuilder.setClient(client);
        } else {
            // One OkHttpClient serves both adapters, so they share its connection pool and
            // timeouts.
            OkHttpClient ohc = new OkHttpClient();
            ohc.setConnectTimeout(CONNECT_TIMEOUT_MILLIS,TimeUnit.MILLISECONDS);
            ohc.setReadTimeout(READ_TIMEOUT_MILLIS,TimeUnit.MILLISECONDS);
            Client okClient = new OkClient(ohc);
            adapterBuilder.setClient(okClient);
            relapAdapterBuilder.setClient(okClient);
        }

        // Proxies are created once and reused for every call; each call returns a fresh
        // Observable.
        coubApi = adapterBuilder.build().create(CoubApi.class);
        relapApi = relapAdapterBuilder.build().create(RelapApi.class);
    }

    /**
     * Runs the main constructor with the default client, then fills appVersion from the package
     * info.
     */
    public CoubService(Context context) {
        this(context, (Client) null);

        try {
            appVersion = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a one-line log entry, e.g. "Service error: <url> HTTP" followed by the expected
     * response type when Retrofit knows it.
     */
    private void logError(RetrofitError cause) {
        String msg = String.format("Service error: %s %s", cause.getUrl(), cause.getKind().name())
                + (cause.getSuccessType() != null ? " " + cause.getSuccessType().toString() : "");
        Timber.e(msg);
    }

    /**
     * Builds one three-item page from an already fetched suggestion list; pageNumber is zero-based
     * and each suggestion is loaded by permalink through getCoub.
     */
    public Observable<PagedData<CoubVO>>getSuggestsFeedPage(final List<CoubSuggestion> suggestions, final int pageNumber) {
        // Index of the first suggestion on this page, e.g. pageNumber 2 gives start 6 and covers
        // indices 6, 7 and 8.
        final int start = pageNumber * 3;
        Observable<PagedData<CoubVO>> observable = Observable
                .just(suggestions)
                .flatMap(new Func1<List<CoubSuggestion>, Observable<CoubVO>>() {
                    @Override
                    public Observable<CoubVO> call(List<CoubSuggestion> coubSuggestions) {
                        Observable<CoubVO> oCoubs = Observable.empty();
                        // Indices past the list end are skipped, so the last page may hold fewer
                        // than three coubs; with 7 suggestions page 2 loads only index 6.
                        for (int i = start; i < start + 3; i++) {
                            //check wether it is a last page
                            if (coubSuggestions.size() > i) {
                                Observable<CoubVO> o = getCoub(coubSuggestions.get(i).getPermalink());
                                // concatWith keeps the requests in list order, so the page keeps
                                // the suggestion order; toList then gathers them into one list,
                                // and any failed getCoub fails the whole page.
                                oCoubs = oCoubs.concatWith(o);
                            }
                        }
                        return oCoubs;
                    }
                })
                .toList()
                .map(new Func1<List<CoubVO>, PagedData<CoubVO>>() {
                    @Override
                    public PagedData<CoubVO> call(final List<CoubVO> coubs) {
                        PagedData<CoubVO> pd = new PagedData<CoubVO>() {
                            @Override
                            public List<CoubVO> getData() {
                                return coubs;
                            }
                        };

                        // Converts back to a one-based page number, e.g. start 6 gives page 3.
                        pd.page = start/3 +1;
                        pd.per_page = 3;
                        // Ceiling of size over three, e.g. 7 suggestions give 3 pages and 6 give
                        // 2; an empty list gives 0 pages and an empty page.
                        if(suggestions.size()%3==0) pd.total_pages = suggestions.size()/3;
                        else pd.total_pages =  (suggestions.size()/3)+1;


                        return pd;
                    }
                });

        return observable;
    }

    /**
     * Like getSuggestsFeedPage, but the page begins at the suggestion whose permalink matches, so
     * it may start at any index rather than a multiple of three.
     */
    public Observable<PagedData<CoubVO>>getSuggestsFeedPageWithStartCoub(final List<CoubSuggestion> suggestions, final String permalink) {
        // Stays 0 when no suggestion matches, so an unknown permalink yields the first three
        // suggestions.
        int tempStart = 0;
        for (CoubSuggestion cs : suggestions) {
            if (permalink.equals(cs.getPermalink())) {
                // indexOf returns the first equal element, which is the one just matched as long
                // as CoubSuggestion equality does not merge distinct entries.
                tempStart = suggestions.indexOf(cs);
                break;
            }
        }
        // Copied into a final local so the anonymous functions below can capture it.
        final int start = tempStart;
        Observable<PagedData<CoubVO>> observable = Observable
                .just(suggestions)
                .flatMap(new Func1<List<CoubSuggestion>, Observable<CoubVO>>() {
                    @Override
                    public Observable<CoubVO> call(List<CoubSuggestion> coubSuggestions) {
                        Observable<CoubVO> oCoubs = Observable.empty();
                        // Loads up to three suggestions from the start index, in list order,
                        // skipping indices past the end.
                        for (int i = start; i < start + 3; i++) {
                            //check wether it is a last page
                            if (i < coubSuggestions.size()) {
                                Observable<CoubVO> o = CoubService.this.getCoub(coubSuggestions.get(i).getPermalink());
                                oCoubs = oCoubs.concatWith(o);
                            }
                        }
                        return oCoubs;
                    }
                })
                .toList()
                .map(new Func1<List<CoubVO>, PagedData<CoubVO>>() {
                    @Override
                    public PagedData<CoubVO> call(final List<CoubVO> coubs) {
                        PagedData<CoubVO> pd = new PagedData<CoubVO>() {
                            @Override
                            public List<CoubVO> getData() {
                                return coubs;
                            }
                        };

                        // Integer division maps the start index to a page, e.g. start 7 gives page
                        // 3 even though this page holds indices 7 to 9.
                        pd.page = start/3 +1;
                        pd.per_page = 3;
                        if(suggestions.size()%pd.per_page==0) pd.total_pages = suggestions.size()/pd.per_page;
                        else pd.total_pages =  (suggestions.size()/pd.per_page)+1;

                        return pd;
                    }
                });

        return observable;
    }

    /**
     * Two chained requests: first the similar-pages service for this coub's page address, limited
     * to count, then the main API's custom suggestions for the permalinks it returned.
     */
    public Observable<List<CoubSuggestion>> getCoubSuggestions(final String permalink, final int count) {
        return assignSchedulers(relapApi.getSuggestions(COUB_URL + permalink, count, CALLBACK, ALG_ID))
                .flatMap(new Func1<RelapSuggestionAnswer, Observable<CoubSuggestionAnswer>>() {
                    @Override
                    public Observable<CoubSuggestionAnswer> call(RelapSuggestionAnswer relapSuggestionAnswer) {
                        // Copies every recommendation's permalink into an array in result order,
                        // so they can be passed as the varargs suggest query.
                        String[] permalinks = new String[relapSuggestionAnswer.getRecs().size()];
                        for (int i = 0; i < relapSuggestionAnswer.getRecs().size(); i++) {
                            permalinks[i] = relapSuggestionAnswer.getRecs().get(i).getPermalink();
                        }
                        // The permalink array goes to the varargs suggest query, which Retrofit
                        // sends as one repeated suggest parameter per element.
                        return assignSchedulers(coubApi.getSuggestions(permalink, SUGGEST_TYPE, count, permalinks));
                    }
                })
                .flatMap(new Func1<CoubSuggestionAnswer, Observable<List<CoubSuggestion>>>() {
                    @Override
                    public Observable<List<CoubSuggestion>> call(CoubSuggestionAnswer coubSuggestionAnswer) {
                        // Unwraps the answer so subscribers get the coub suggestion list directly.
                        return Observable.just(coubSuggestionAnswer.getCoubs());
                    }
                });
    }

    /**
     * Callers count pages from 0 and the API from 1, so page 0 is requested as page=1; the mapper
     * tags every coub with the place "timeline".
     */
    public Observable<PagedData<CoubVO>> getMainFeedPage(int page, int pageSize) {
        return assignSchedulers(coubApi.getMainFeedPage(page + 1, pageSize).map(new CoubPageMapper("timeline")));
    }

    public Observable<PagedData<CoubVO>> getCommonFeedPage(String feedPath, int page, int pageSize) {
        return assignSchedulers(coubApi.getCommonFeedPage(feedPath, page + 1, pageSize).map(new CoubPageMapper(feedPath)));
    }

    /**
     * Sends page_of with the coub id instead of a page number, so the server picks which page is
     * returned.
     */
    public Observable<PagedData<CoubVO>> getCommonFeedPageWithStartCoub(String feedPath, int pageSize, int coubId) {
        return assignSchedulers(coubApi.getCommonFeedPageWithStartCoub(feedPath, pageSize,coubId).map(new CoubPageMapper(feedPath)));
    }

    /**
     * Place tag is "tag_" plus the tag, e.g. tag "cats" gives "tag_cats".
     */
    public Observable<PagedData<CoubVO>> getTagFeedPage(String tag, int page, int pageSize) {
        return assignSchedulers(coubApi.getTagFeedPage(tag, page + 1, pageSize).map(new CoubPageMapper("tag_" + tag)));
    }

    public Observable<PagedData<CoubVO>> getCoubSearchFeedPage(String searchStr, int page, int pageSize) {
        // Like the other feed methods, page is sent here with the +1 shift.
        return assignSchedulers(coubApi.getCoubSearchFeedPage(searchStr, page + 1, pageSize).map(new CoubPageMapper("search_" + searchStr)));
    }

    /**
     * Sends pageOf as page_of in place of a page number; coubs get the same "search_" place tag as
     * the paged search.
     */
    public Observable<PagedData<CoubVO>> getCoubSearchFeedPageWithStartCoub(String searchStr, int pageSize, int pageOf) {
        return assignSchedulers(coubApi.getCoubSearchFeedPageWithStartCoub(searchStr, pageSize,pageOf).map(new CoubPageMapper("search_" + searchStr)));
    }

    public Observable<PagedData<CoubVO>> getTagFeedPageWithStartCoub(String tag, int pageSize, int startCoubId) {
        return assignSchedulers(coubApi.getTagFeedPageWithStartCoub(tag, pageSize,startCoubId).map(new CoubPageMapper("tag_" + tag)));
    }

    public Observable<TagsPage_Related> getRelatedTagsByTag(@Path("tag") String tag) {
        return assignSchedulers(coubApi.getRelatedTagsByTag(tag));
    }

    /**
     * Page is shifted to one-based; the response is exposed as PagedData of channels without
     * changes.
     */
    public Observable<PagedData<ChannelVO>> getRelatedChannelsPageByTag(String tag, int page) {
        return assignSchedulers(coubApi.getRelatedChannelsPageByTag(tag, page + 1).map(new ChannelPageMapper()));
    }

    /**
     * The filter type is sent as the coubs_type query; coubs get the place "channel_" plus the
     * channel permalink.
     */
    public Observable<PagedData<CoubVO>> getChannelFeedPage(String channelPermalink, FeedFilterType type, int page, int pageSize) {
        return assignSchedulers(coubApi.getChannelFeedPage(channelPermalink, page + 1, pageSize, type).map(new CoubPageMapper("channel_" + channelPermalink)));
    }

    public Observable<PagedData<CoubVO>> getChannelFeedPageWithStartCoub(String channelPermalink, FeedFilterType type, int pageSize, int startCoubId) {
        return assignSchedulers(coubApi.getChannelFeedPageWithStartCoub(channelPermalink, pageSize, type, startCoubId).map(new CoubPageMapper("channel_" + channelPermalink)));
    }

    /**
     * Subscribes internally so that whenever a session arrives lastSession is stored and device
     * tokens are checked, whether or not the caller subscribes to the returned Observable.
     */
    public Observable<SessionVO> getSession() {
        Observable<SessionVO> o = assignSchedulers(coubApi.getSession()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io()));
        o.subscribe(new CoubServiceSubscriber<SessionVO>() {
            @Override
            public void onNext(SessionVO sessionVO) {
                // Must be set before checkDeviceTokens, which reads the user from this field.
                lastSession = sessionVO;
                checkDeviceTokens();
            }
        });

        return o;
    }

    /**
     * Hands the session user's stored device tokens to the token service; needs lastSession and
     * its user to be non-null.
     */
    private void checkDeviceTokens() {
        gcmTokenService.checkAndUpdate(lastSession.user.androidDeviceTokens);
    }

    public Observable<ChannelVO> getChannel(int channelId) {
        return assignSchedulers(coubApi.getChannel(channelId));
    }

    public Observable<ChannelVO> getChannel(String channelPermalink) {
        return assignSchedulers(coubApi.getChannel(channelPermalink));
    }

    /**
     * Picks POST or DELETE on the follows endpoint from the flag; both return a Status.
     */
    public Observable<Status> followChannel(int channelId, boolean follow) {
        return follow ? assignSchedulers(coubApi.followChannel(channelId)) : assignSchedulers(coubApi.unFollowChannel(channelId));
    }

    /**
     * Same as the two-argument form but also sends the acting channel as channel_id.
     */
    public Observable<Status> followChannel(int channelId, int fromChannelId, boolean follow) {
        return follow ? assignSchedulers(coubApi.followChannel(channelId, fromChannelId)) : assignSchedulers(coubApi.unFollowChannel(channelId, fromChannelId));
    }

    /**
     * The response already extends PagedData, so the mapper only widens its type; page is shifted
     * to one-based.
     */
    public Observable<PagedData<NotificationVO>> getNotificationPage(int page) {
        return assignSchedulers(coubApi.getNotificationPage(page + 1).map(new Func1<NotificationResponse, PagedData<NotificationVO>>() {
            @Override
            public PagedData<NotificationVO> call(NotificationResponse notificationResponse) {
                return notificationResponse;
            }
        }));
    }

    public Observable<List<TagVO>> searchTags(String text, int page) {
        return assignSchedulers(coubApi.searchTags(text));
    }

    /**
     * Search results here are raw ChannelPage envelopes, not PagedData; page is shifted to
     * one-based.
     */
    public Observable<ChannelPage> searchChannels(String text, int page) {
        return assignSchedulers(coubApi.searchChannels(text, page + 1));
    }

    public Observable<CoubsPage> searchCoubs(String text, int page) {
        return assignSchedulers(coubApi.searchCoubs(text, page + 1));
    }

    /**
     * Reads the stored JSON each call and returns a new list; a missing or empty value gives an
     * empty list.
     */
    public List<String> getRecentSearches(Context context) {
        List<String> result = new ArrayList<>();
        String jsonStr = context.getSharedPreferences(RECENT_SEARCH_PREFS, Context.MODE_PRIVATE).getString(RECENT_SEARCH_JSON, null);
        if (!StringUtils.isEmpty(jsonStr)) {
            // An anonymous TypeToken subclass keeps the generic List<String> type, which Gson
            // needs to build a list of strings.
            Type collectionType = new TypeToken<List<String>>() {
            }.getType();
            result = gson.fromJson(jsonStr, collectionType);
        }
        return result;
    }

    /**
     * Moves searchString to the front of the list, drops any earlier entry equal to it ignoring
     * case, trims to the size limit and saves.
     */
    public void addNewRecentSearchString(Context context, String searchString) {
        // Loads the stored list once; later calls work on the in-memory copy.
        if (recentSearchStrings == null) {
            recentSearchStrings = getRecentSearches(context);
        }

        for (int i = 0; i < recentSearchStrings.size(); i++) {
            if (recentSearchStrings.get(i).toLowerCase().equals(searchString.toLowerCase())) {
                recentSearchStrings.remove(i);
                // Stepping back after a removal rechecks the element that shifted into slot i, so
                // adjacent duplicates are all removed.
                i = i - 1;
            }
        }

        // The newest search goes first in the case the user typed it, e.g. adding "Cats" to
        // ["cats", "dogs"] gives ["Cats", "dogs"].
        recentSearchStrings.add(0, searchString);
        // Keeps only the first MAX_RECENT_LIST_SIZE entries, so the oldest searches fall off the
        // end.
        if (recentSearchStrings.size() > MAX_RECENT_LIST_SIZE) {
            recentSearchStrings = recentSearchStrings.subList(0, MAX_RECENT_LIST_SIZE);
        }

        saveRecentSearchStrings(context);
    }

    /**
     * apply() writes the preferences asynchronously, so this does not block the calling thread.
     */
    private void saveRecentSearchStrings(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(RECENT_SEARCH_PREFS, Context.MODE_PRIVATE);
        preferences.edit().putString(RECENT_SEARCH_JSON, gson.toJson(recentSearchStrings)).apply();
    }

    /**
     * Empties the in-memory list, creating it if needed, and stores an empty JSON array.
     */
    public void clearRecentSearchStrings(Context context) {
        if (recentSearchStrings == null) {
            recentSearchStrings = new ArrayList<>();
        }
        recentSearchStrings.clear();
        saveRecentSearchStrings(context);
    }

    /**
     * The type query is fixed to "coub"; POST sets the like and DELETE removes it, and either
     * returns the coub.
     */
    public Observable<CoubVO> likeCoub(int id, boolean value) {
        return
                value ? assignSchedulers(coubApi.setLikeCoub(id, "coub"))
                        : assignSchedulers(coubApi.unsetLikeCoub(id, "coub"));
    }

    /**
     * Both calls target originalCoubId and channelId; setting sends it as recoub_to_id and
     * removing sends it as id.
     */
    public Observable<CoubVO> recoubCoub(int id, int originalCoubId, int channelId, boolean value) {
        return
                value ? assignSchedulers(coubApi.setRecoubCoub(originalCoubId, channelId))
                        : assignSchedulers(coubApi.unsetRecoubCoub(originalCoubId, channelId));
    }

    public Observable<PagedData<ChannelVO>> getFollowersPage(int channelId, int page, int pageSize) {
        return assignSchedulers(coubApi.getFollowersPage(channelId, page + 1).map(new ChannelPageMapper()));
    }

    public Observable<PagedData<ChannelVO>> getFollowingPage(int channelId, int page, int pageSize) {
        return assignSchedulers(coubApi.getFollowingPage(channelId, page + 1).map(new ChannelPageMapper()));
    }

    public Observable<PagedData<ChannelVO>> getLikersPage(int coubId, int page, int pageSize) {
        return assignSchedulers(coubApi.getLikersPage(coubId, page + 1).map(new ChannelPageMapper()));
    }

    public Observable<PagedData<ChannelVO>> getRecoubersPage(int coubId, int page, int pageSize) {
        return assignSchedulers(coubApi.getRecoubersPage(coubId, page + 1).map(new ChannelPageMapper()));
    }

    /**
     * loadedChannels is sent with encodeValue false, so the caller must pass an already URL-safe
     * string.
     */
    public Observable<PagedData<ChannelVO>> getFeaturedChannels(int page, String loadedChannels) {
        return assignSchedulers(coubApi.getFeaturedChannels(page + 1, loadedChannels).map(new ChannelPageMapper()));
    }

    public Observable<CoubVO> getCoub(int coubId) {
        return assignSchedulers(coubApi.getCoub(coubId));
    }

    public Observable<CoubVO> getCoub(String permalink) {
        return assignSchedulers(coubApi.getCoub(permalink));
    }


    /**
     * Fields go as multipart parts under user[...]; location is sent as user[city].
     */
    public Observable<SessionVO> updateUserRegularInfo(String email, String sex, String birthDay, String pass, String location) {
        return assignSchedulers(coubApi.updateRegularInfo(email, sex, birthDay, pass, location));
    }

    /**
     * currentPassword goes as user[password] and newPassword as user[password_changing].
     */
    public Observable<Status> updateUserPrivateInfo(String currentPassword, String newPassword) {
        return assignSchedulers(coubApi.updatePrivateInfo(currentPassword, newPassword));
    }

    /**
     * Fans one change-channel response out to two observers through a local subject, and returns
     * the Subscription to the request so the caller can cancel it.
     */
    public Subscription changeChannel(int channelId, Observer<ChangeChannelVO> observer) {
        PublishSubject<ChangeChannelVO> sub = PublishSubject.create();
        // Registered first, so the shared publisher and its listeners get each change before the
        // caller's observer.
        sub.subscribe(new CoubServiceSubscriber<ChangeChannelVO>() {
            @Override
            public void onNext(ChangeChannelVO changeChannelVO) {
                changeChannelPublisher.onNext(changeChannelVO);
            }
        });
        // Both observers must be attached before the request is subscribed on the next line,
        // because a PublishSubject does not replay.
        sub.subscribe(observer);

        // The request starts here; the subject receives its result on the main thread and forwards
        // it to both observers.
        return assignSchedulers(coubApi.changeChannel(channelId)).subscribe(sub);
    }

    public Observable<Object> createChannel(String name, String category) {
        return assignSchedulers(coubApi.createChannel(name, category));
    }

    public Observable<PermalinkCheckStatus> validateChannelPermalink(String permalink) {
        return assignSchedulers(coubApi.validateChannelPermalink(permalink));
    }

    public Observable<ChannelVO> updateChannelInfo(ChannelSettingsVO data) {
        // Copies each field of the settings object into the matching multipart part, including the
        // six autopost flags.
        return assignSchedulers(coubApi.updateChannelInfo(data.id, data.title, data.description, data.homepage, data.youtube, data.tumblr, data.vimeo, data.autopost_coub_to_facebook, data.autopost_recoub_to_facebook, data.autopost_coub_to_twitter, data.autopost_recoub_to_twitter, data.autopost_coub_to_vkontakte, data.autopost_recoub_to_vkontakte));
    }

    /**
     * channelData must hold at least six strings (title, description, homepage, youtube, tumblr,
     * vimeo) and autoPostData six flags (coub and recoub for facebook, twitter, vkontakte);
     * shorter arrays throw ArrayIndexOutOfBoundsException.
     */
    public Observable<ChannelVO> updateChannelInfo(int id, String[] channelData, boolean[] autoPostData) {
        return assignSchedulers(coubApi.updateChannelInfo(id, channelData[0], channelData[1],
                channelData[2], channelData[3], channelData[4], channelData[5],
                autoPostData[0], autoPostData[1], autoPostData[2],
                autoPostData[3], autoPostData[4], autoPostData[5]));
    }

    public Observable<Status> deleteChannel(int channelId, String password) {
        return assignSchedulers(coubApi.delteActiveChannel(channelId, password));
    }

    /**
     * Sends the provider, token, uid and secret from the given response's session as query values.
     */
    public Observable<FetchOAuthDataResponse> fetchOAuthData(FetchOAuthDataResponse resp) {
        return assignSchedulers(coubApi.fetchOauthData(resp.session.provider, resp.session.token, resp.session.uid, resp.session.secret));
    }

    public Observable<AuthDataVO> addProviderAuth(FetchOAuthDataResponse resp) {
        return assignSchedulers(coubApi.addSocialAuth(resp));
    }

    public Observable<AuthDataVO> removeSocialAuth(int id, String provider) {
        return assignSchedulers(coubApi.removeSocialAuth(id, provider));
    }

    /**
     * Fire-and-forget callback call with no Observable; success and failure are only logged.
     */
    public void notifyNotificationsViewed() {
        coubApi.notifyNotificationsViewed(new Callback<Object>() {
            @Override
            public void success(Object o, Response response) {
                Timber.d("Notification viewed result: " + o.toString());
            }

            @Override
            public void failure(RetrofitError error) {
                Timber.d("Notification viewed failure!");
            }
        });
    }

    public Observable<CheckUniquenessResponse> checkUniqueness(String email, String provider, String userId) {
        return assignSchedulers(coubApi.checkUniqueness(email, provider, userId));
    }

    public Observable<UserVO> signIn(FetchOAuthDataResponse response) {
        return assignSchedulers(coubApi.signIn(response));
    }

    public Observable<UserVO> signUp(FetchOAuthDataResponse response) {
        return assignSchedulers(coubApi.signUp(response));
    }

    public Observable<Status> recoverPassword(String email) {
        return assignSchedulers(coubApi.recoverPassword(email));
    }

    public Observable<ChannelVO[]> getEditorialChannelList() {
        return assignSchedulers(coubApi.getEditorialChannelList());
    }

    public Observable<JsonElement> addDeviceToken(String token) {
        return assignSchedulers(coubApi.addDeviceToken(token));
    }

    public Observable<CoubProcessingCheckStatus> checkCoubProcessing(String coubPermalink) {
        return assignSchedulers(coubApi.checkCoubProcessing(coubPermalink));
    }

    public Observable<Status> updateCoubViewsCount(int coubId) {
        return assignSchedulers(coubApi.updateCoubViewsCount(coubId));
    }

    /**
     * Builds the provider list for the friend lookup with four entries in fixed order; Retrofit
     * sends one providers query per list entry.
     */
    public Observable<ProviderFriendListVO> getFriendListFromProvider() {
        FriendsFromProvider data = new FriendsFromProvider();
        data.providers = new ArrayList<>();
        data.providers.add(OAuthDataProviderType.facebook.toString());
        data.providers.add(OAuthDataProviderType.twitter.toString());
        data.providers.add(OAuthDataProviderType.google.toString());
        data.providers.add(OAuthDataProviderType.vkontakte.toString());
        return assignSchedulers(coubApi.findFriendsFromProvider(data.providers));
    }

    /**
     * Always asks for friends from all providers; the response is widened to PagedData.
     */
    public Observable<PagedData<FriendVO>> getFriendsPage(int page, int pageSize) {
        String provider = "all";
        return assignSchedulers(coubApi.getFriendsPage(page + 1, provider).map(new FriendPageMapper()));
    }

    /**
     * Also asks from all providers but with omit_following true, and returns the raw response
     * without a mapper.
     */
    public Observable<FriendsResponse> getUnfollowedFriendsPage(int page, int pageSize) {
        String provider = "all";
        boolean omit_following = true;
        return assignSchedulers(coubApi.getUnfollowedFriendsPage(page + 1, provider, omit_following));
    }

    public Observable<UserVO> resetPasswordRequest(String email, String token, String pass) {
        return assignSchedulers(coubApi.resetPasswordRequest(email, token, pass));
    }

    /**
     * Wraps the file with its MIME type and the listener into a CountingTypedFile and sends it as
     * the channel[avatar] part.
     */
    public Observable<ChannelVO> uploadChannelAvatar(String path, int channelId, ProgressListener listener) {
        File data = new File(path);
        TypedFile tf = new CountingTypedFile(getMimeType(path), data, listener);
        return assignSchedulers(coubApi.uploadAvatar(tf, channelId));
    }

    public Observable<CoubVO> updateCoubInfo(CoubSettingsVO coubData)
    {
        // The permalink fills both the path segment and the id part.
        return assignSchedulers(coubApi.updateCoubInfo(coubData.permalink, coubData.permalink, coubData.channelId, coubData.title, coubData.tags, coubData.visibilityType));
    }

    public Observable<Status> deleteCoub(String permalink)
    {
        return assignSchedulers(coubApi.deleteCoub(permalink));
    }

    public Observable<AbuseStatus> flagCoub(String reason, int entity_id)
    {
        // entity_type is fixed to "Coub", so this endpoint is used here only to flag coubs.
        return assignSchedulers(coubApi.flagCoub(reason, entity_id, "Coub"));
    }

    public Observable<Status> deleteCoubFlag(int abuseId)
    {
        return assignSchedulers(coubApi.deleteCoubFlag(abuseId));
    }

    public Observable<InstagramShareResponse>getCoubForInstagram(String permalink)
    {
        return assignSchedulers(coubApi.getCoubForInstagram(permalink));
    }

    public Observable<Status>setChannelBackground(int channelId,String coubURL, int offsetY)
    {
        return assignSchedulers(coubApi.setChannelBackground(channelId,coubURL,offsetY));
    }

    public Observable<Status>deleteChannelBackground(int channelId)
    {
        return assignSchedulers(coubApi.deleteChannelBackground(channelId));
    }

    public Observable<JsonObject> getFriendsToFollow(String type,int count)
    {
        // A null type falls back to "initial" and a count of 0 to 20, so passing (null, 0)
        // requests the initial list of 20.
        return assignSchedulers(coubApi.getFriendsToFollow(type==null ? "initial" : type,count==0 ? 20 : count));
    }

    public Observable<Status> followAllFriendsFromProvider()
    {
        return assignSchedulers(coubApi.followAllFriendsFromProvider());
    }

    /**
     * subscribeOn io keeps the network work off the main thread, and observeOn main lets
     * subscribers touch views directly; every public request method passes through this.
     */
    private <T> Observable<T> assignSchedulers(Observable<T> o) {
        return o.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public SessionVO getLastSession() {
        return lastSession;
    }

    /**
     * The returned Subscription must be unsubscribed by the caller to stop receiving changes.
     */
    public Subscription subscribeOnChannelChange(Observer<ChangeChannelVO> observer) {
        return changeChannelPublisher.subscribe(observer);
    }

    /**
     * Takes the text after the last dot as the extension, e.g. "/a/b.jpg" gives "jpg" and then
     * "image/jpeg"; no dot or an extension unknown to MimeTypeMap gives null.
     */
    private String getMimeType(String url) {
        String type = null;
        String extension = null;

        if (url.lastIndexOf(".") != -1)
            extension = url.substring(url.lastIndexOf(".") + 1);

        if (extension != null) {
            MimeTypeMap mime = MimeTypeMap.getSingleton();
            type = mime.getMimeTypeFromExtension(extension);
        }
        return type;
    }

    /**
     * Identity mapper: FriendsResponse already extends PagedData, so this only changes the static
     * type.
     */
    private class FriendPageMapper implements Func1<FriendsResponse, PagedData<FriendVO>> {
        @Override
        public PagedData<FriendVO> call(FriendsResponse friendsResponse) {
            return friendsResponse;
        }
    }

    /**
     * Identity mapper widening ChannelsResponse to PagedData of channels.
     */
    private class ChannelPageMapper implements Func1<ChannelsResponse, PagedData<ChannelVO>> {
        @Override
        public PagedData<ChannelVO> call(ChannelsResponse channelsResponse) {
            return channelsResponse;
        }
    }

    /**
     * Marks every coub in a feed response with the feed it was loaded from before passing the same
     * response on as PagedData.
     */
    private class CoubPageMapper implements Func1<CoubsResponse, PagedData<CoubVO>> {
        private final String placeName;

        public CoubPageMapper(String placeName) {
            this.placeName = placeName;
        }

        @Override
        public PagedData<CoubVO> call(CoubsResponse coubsResponse) {
            // Mutates the received CoubVO objects in place; a response with a null coubs list
            // would throw here.
            for (CoubVO c : coubsResponse.coubs) {
                c.setPlace(placeName);
            }
            return coubsResponse;
        }
    }

    /**
     * Result of the processing check; Gson fills done from the JSON field of the same name.
     */
    public static class CoubProcessingCheckStatus {
        public boolean done;
    }

    /**
     * Result of the permalink check; isFree is true only for the free value, and a null or unknown
     * result counts as not free.
     */
    public static class PermalinkCheckStatus {
        public Value result;

        public boolean isFree() {
            return result != null && result == Value.free;
        }

        public enum Value {free, taken, invalid}
    }

    /**
     * Gson fills the notifications field and getData exposes it, letting the response serve as
     * PagedData directly.
     */
    private static class NotificationResponse extends PagedData<NotificationVO> {

        public List<NotificationVO> notifications;

        @Override
        public List<NotificationVO> getData() {
            return notifications;
        }
    }

    /**
     * Gson fills coubs from the feed JSON; CoubPageMapper reads it before returning the same
     * object.
     */
    private static class CoubsResponse extends PagedData<CoubVO> {

        public List<CoubVO> coubs;

        @Override
        public List<CoubVO> getData() {
            return coubs;
        }
    }

    /**
     * Friends page whose list comes from the friends JSON field.
     */
    public static class FriendsResponse extends PagedData<FriendVO> {
        public List<FriendVO> friends;

        @Override
        public List<FriendVO> getData() {
            return friends;
        }
    }

    /**
     * Channels page whose list comes from the channels JSON field; ChannelPageMapper passes it
     * through unchanged.
     */
    public static class ChannelsResponse extends PagedData<ChannelVO> {
        public List<ChannelVO> channels;

        @Override
        public List<ChannelVO> getData() {
            return channels;
        }
    }

    /**
     * Raw search envelope; unlike ChannelsResponse it extends PagedEnvelope rather than PagedData.
     */
    public static class ChannelPage extends PagedEnvelope {
        public List<ChannelVO> channels;
    }

    public static class CoubsPage extends PagedEnvelope {
        public List<CoubVO> coubs;
    }

    public static class TagsPage_Search {
        public List<TagVO> tags;

        public TagsPage_Search(List<TagVO> tagVOs) {
            tags = tagVOs;
        }
    }

    /**
     * Related-tags answer holding the requested tag as original_tag and the related tags list.
     */
    public static class TagsPage_Related {
        public TagVO original_tag;
        public List<TagVO> tags;
    }


    /**
     * Generic status answer; Gson maps the status string to an enum constant by exact name.
     */
    public static class Status {
        Value status;

        enum Value {OK, ok}

        /**
         * Accepts both "OK" and "ok"; any other or missing value leaves status null, so the result
         * is false.
         */
        public boolean isOk() {
            return status != null && (status == Value.OK || status == Value.ok);
        }
    }

    /**
     * Main API; each path is relative to HOST and each call goes through the shared interceptor
     * and error handler.
     */
    public interface CoubApi {
        @GET("/search/channels?order_by=likes_count")
        Observable<ChannelPage> searchChannels(@Query("q") String q, @Query("page") int page);

        @GET("/search/coubs")
        Observable<CoubsPage> searchCoubs(@Query("q") String q, @Query("page") int page);

        @GET("/timeline/{path}")
        Observable<CoubsResponse> getCommonFeedPage(@EncodedPath("path") String path, @Query("page") int page, @Query("per_page") int perPage);

        /**
         * Same endpoint as the paged feed, but with page_of in place of page.
         */
        @GET("/timeline/{path}")
        Observable<CoubsResponse> getCommonFeedPageWithStartCoub(@EncodedPath("path") String path, @Query("per_page") int perPage, @Query("page_of") int pageOf);

        @GET("/timeline")
        Observable<CoubsResponse> getMainFeedPage(@Query("page") int page, @Query("per_page") int perPage);

        @GET("/timeline/tag/{tag}")
        Observable<CoubsResponse> getTagFeedPage(@Path("tag") String tag, @Query("page") int page, @Query("per_page") int perPage);

        @GET("/search/coubs")
        Observable<CoubsResponse> getCoubSearchFeedPage(@Query("q") String searchStr, @Query("page") int page, @Query("per_page") int perPage);

        @GET("/search/coubs")
        Observable<CoubsResponse> getCoubSearchFeedPageWithStartCoub(@Query("q") String searchStr, @Query("per_page") int perPage, @Query("page_of") int pageOf);


        @GET("/timeline/tag/{tag}")
        Observable<CoubsResponse> getTagFeedPageWithStartCoub(@Path("tag") String tag, @Query("per_page") int perPage, @Query("page_of") int pageOf);

        @GET("/timeline/channel/{permalink}")
        Observable<CoubsResponse> getChannelFeedPage(@Path("permalink") String permalink, @Query("page") int page, @Query("per_page") int perPage, @Query("coubs_type") FeedFilterType type);

        @GET("/timeline/channel/{permalink}")
        Observable<CoubsResponse> getChannelFeedPageWithStartCoub(@Path("permalink") String permalink,  @Query("per_page") int perPage, @Query("coubs_type") FeedFilterType type, @Query("page_of") int pageOf);

        @GET("/tags/{tag}/related_channels")
        Observable<ChannelsResponse> getRelatedChannelsPageByTag(@Path("tag") String tag, @Query("page") int page);

        @GET("/tags/{tag}/related_tags")
        Observable<TagsPage_Related> getRelatedTagsByTag(@Path("tag") String tag);

        @GET("/notifications")
        Observable<NotificationResponse> getNotificationPage(@Query("page") int page);

        @GET("/tags/search?order_by=likes_count")
        Observable<List<TagVO>> searchTags(@Query("title") String tagTitle);

        @POST("/likes")
        Observable<CoubVO> setLikeCoub(@Query("id") int coubId, @Query("type") String type);

        @DELETE("/likes")
        Observable<CoubVO> unsetLikeCoub(@Query("id") int coubId, @Query("type") String type);

        @POST("/recoubs")
        Observable<CoubVO> setRecoubCoub(@Query("recoub_to_id") int coubId, @Query("channel_id") int channelId);

        @DELETE("/recoubs")
        Observable<CoubVO> unsetRecoubCoub(@Query("id") int coubId, @Query("channel_id") int channelId);

        @GET("/action_subjects_data/followers_list")
        Observable<ChannelsResponse> getFollowersPage(@Query("id") int channelId, @Query("page") int page);

        @GET("/action_subjects_data/followings_list")
        Observable<ChannelsResponse> getFollowingPage(@Query("id") int channelId, @Query("page") int page);

        @GET("/action_subjects_data/coub_likes_list")
        Observable<ChannelsResponse> getLikersPage(@Query("id") int coubId, @Query("page") int page);

        @GET("/action_subjects_data/recoubs_list")
        Observable<ChannelsResponse> getRecoubersPage(@Query("id") int coubId, @Query("page") int page);

        /**
         * encodeValue false sends the ids list exactly as given.
         */
        @GET("/channels/featured_channels")
        Observable<ChannelsResponse> getFeaturedChannels(@Query("page") int page, @Query(value = "ids_list", encodeValue = false) String loadedChannels);

        @GET("/coubs/{coub_id}")
        Observable<CoubVO> getCoub(@Path("coub_id") int coubId);

        @GET("/coubs/{permalink}")
        Observable<CoubVO> getCoub(@Path("permalink") String permalink);

        @GET("/sessions/status")
        Observable<SessionVO> getSession();

        @GET("/channels/{id}")
        Observable<ChannelVO> getChannel(@Path("id") int channelId);

        @GET("/channels/{id}")
        Observable<ChannelVO> getChannel(@Path("id") String channelPermalink);

        @POST("/follows")
        Observable<Status> followChannel(@Query("id") int channelId);

        @DELETE("/follows")
        Observable<Status> unFollowChannel(@Query("id") int channelId);

        @POST("/follows")
        Observable<Status> followChannel(@Query("id") int channelId, @Query("channel_id") int fromChannel);

        @DELETE("/follows")
        Observable<Status> unFollowChannel(@Query("id") int channelId, @Query("channel_id") int fromChannel);

        /**
         * Multipart PUT; each argument becomes one form part named as in its annotation.
         */
        @Multipart
        @PUT("/users/update_regular_info")
        Observable<SessionVO> updateRegularInfo(@Part("user[email]") String email,
                                                @Part("user[sex]") String sex,
                                                @Part("user[birthday]") String birthDay,
                                                @Part("user[password]") String password,
                                                @Part("user[city]") String location);

        @Multipart
        @PUT("/users/update_private_info")
        Observable<Status> updatePrivateInfo(@Part("user[password]") String password,
                                             @Part("user[password_changing]") String passwordChanging);

        /**
         * Answer feeds both the caller's observer and the shared channel-change publisher through
         * changeChannel.
         */
        @Multipart
        @PUT("/users/change_channel")
        Observable<ChangeChannelVO> changeChannel(@Part("channel_id") int channelId);

        @Multipart
        @POST("/channels")
        Observable<Object> createChannel(@Part("channel[title]") String channelTitle,
                                         @Part("channel[category]") String channelCategory);

        @GET("/channels/validate_permalink")
        Observable<PermalinkCheckStatus> validateChannelPermalink(@Query("channel[permalink]") String permalink);

        @Multipart
        @PUT("/channels/update_info")
        Observable<ChannelVO> updateChannelInfo(@Part("id") int channelId,
                                                @Part("channel[title]") String title,
                                                @Part("channel[description]") String description,
                                                @Part("channel[homepage]") String homePage,
                                                @Part("channel[youtube]") String youTube,
                                                @Part("channel[tumblr]") String tumblr,
                                                @Part("channel[vimeo]") String vimeo,
                                                @Part("channel[autopost_coub_to_facebook]") boolean coub_facebook,
                                                @Part("channel[autopost_recoub_to_facebook]") boolean recoub_facebook,
                                                @Part("channel[autopost_coub_to_twitter]") boolean coub_twitter,
                                                @Part("channel[autopost_recoub_to_twitter]") boolean recoub_twitter,
                                                @Part("channel[autopost_coub_to_vkontakte]") boolean coub_vk,
                                                @Part("channel[autopost_recoub_to_vkontakte]") boolean recoub_vk);

        @DELETE("/channels/delete_channel")
        Observable<Status> delteActiveChannel(@Query("id") int channelId, @Query("password") String password);

        @GET("/sessions/fetch_oauth_data")
        Observable<FetchOAuthDataResponse> fetchOauthData(@Query("provider") String provider,
                                                          @Query("token") String token,
                                                          @Query("uid") String uid,
                                                          @Query("secret") String secret);

        @POST("/channels/add_auth")
        Observable<AuthDataVO> addSocialAuth(@Body FetchOAuthDataResponse resp);

        @DELETE("/channels/remove_auth")
        Observable<AuthDataVO> removeSocialAuth(@Query("id") int activeChannelId, @Query("session[provider]") String provider);

        /**
         * Callback form with no return value; Retrofit runs it asynchronously and reports through
         * the callback.
         */
        @POST("/channels/notifications_viewed")
        void notifyNotificationsViewed(Callback<Object> callback);

        @GET("/sessions/check_uniqueness")
        Observable<CheckUniquenessResponse> checkUniqueness(@Query("session[email]") String email, @Query("session[provider]") String provider, @Query("session[uid]") String uid);

        @PUT("/sessions/signin")
        Observable<UserVO> signIn(@Body FetchOAuthDataResponse response);

        @POST("/sessions/signup")
        Observable<UserVO> signUp(@Body FetchOAuthDataResponse response);

        @Multipart
        @PUT("/passwords/recover_password")
        Observable<Status> recoverPassword(@Part("session[email]") String email);

        @GET("/channels/editorial_channels")
        Observable<ChannelVO[]> getEditorialChannelList();

        @Multipart
        @PUT("/users/add_device_token")
        Observable<JsonElement> addDeviceToken(@Part("device_token") String token);

        @GET("/coubs/{permalink}/finalize_status")
        Observable<CoubProcessingCheckStatus> checkCoubProcessing(@Path("permalink") String permalink);

        @POST("/coubs/update_views_count")
        Observable<Status> updateCoubViewsCount(@Query("coub_ids") int coubId);

        /**
         * The list is expanded into one providers query per element.
         */
        @GET("/friends/find")
        Observable<ProviderFriendListVO> findFriendsFromProvider(@Query("providers") ArrayList<String> providers);

        @GET("/friends")
        Observable<FriendsResponse> getFriendsPage(@Query("page") int page, @Query("provider") String provider);

        @GET("/friends")
        Observable<FriendsResponse> getUnfollowedFriendsPage(@Query("page") int page, @Query("provider") String provider, @Query("omit_following") boolean omit_following);

        @Multipart
        @PUT("/passwords/reset_password")
        Observable<UserVO> resetPasswordRequest(@Part("email") String email, @Part("confirmation_token") String token, @Part("password") String pass);

        @Multipart
        @POST("/channels/upload_avatar")
        Observable<ChannelVO> uploadAvatar(@Part("channel[avatar]") TypedFile tf, @Part("channel[id]") int channelId);

        @Multipart
        @POST("/coubs/{id}/update_info")
        Observable<CoubVO> updateCoubInfo(@Path("id") String path,@Part("id") String id, @Part("coub[channel_id]") int channelId, @Part("coub[title]") String title,@Part("coub[tags]") String tags,@Part("coub[original_visibility_type]") String visibilityType);

        @DELETE("/coubs/{id}")
        Observable<Status> deleteCoub(@Path("id") String permalink);

        @POST("/abuses")
        Observable<AbuseStatus> flagCoub(@Query("reason") String reason, @Query("entity_id") int entity_id,@Query("entity_type") String entity_type);

        @DELETE("/abuses/{id}")
        Observable<Status> deleteCoubFlag(@Path("id") int abuseId);

        @GET("/coubs/{coub_permalink}/instagram")
        Observable<InstagramShareResponse>getCoubForInstagram(@Path("coub_permalink") String coubPermalink);

        @POST("/channels/{channel_id}/backgrounds")
        Observable<Status>setChannelBackground(@Path("channel_id") int channelId, @Query("background[coub]") String coubURL, @Query("background[offset_y]") int position_y);

        @DELETE("/channels/{channel_id}/backgrounds")
        Observable<Status>deleteChannelBackground(@Path("channel_id") int channelId);

        @GET("/friends/friends_to_follow")
        Observable<JsonObject> getFriendsToFollow(@Query("type") String listType,@Query("count") int number);

        @POST("/follows/follow_all_friends_from_provider")
        Observable<Status> followAllFriendsFromProvider();

        /**
         * The varargs suggest array becomes one repeated suggest query per permalink.
         */
        @GET("/coubs/{coub_id}/custom_suggestions.json")
        Observable<CoubSuggestionAnswer> getSuggestions(@Path("coub_id") String coub_id,
                                                        @Query("suggest_type") String type,
                                                        @Query("count") int count,
                                                        @Query("suggest") String... suggestions);
    }

    /**
     * Similar-pages service on RELAP_HOST; its adapter has no interceptor, so requests carry no
     * auth header.
     */
    public interface RelapApi {
        @GET("/similar_pages.json")
        Observable<RelapSuggestionAnswer> getSuggestions(@Query("url") String url,
                                                         @Query("limit") int limit,
                                                         @Query("callback") String callback,
                                                         @Query("with_alg_id") int alg_id);
    }

}
