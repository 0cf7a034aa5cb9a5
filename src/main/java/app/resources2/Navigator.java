package app.resources2;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import app.feed3.FeedFilter;
import app.feed3.FeedMode;

import com.evnelor.core.model.CoubVO;
import com.evnelor.core.model.MusicBandVO;
import com.evnelor.core.model.MusicVO;
import com.evnelor.core.model.Shareable;
import com.evnelor.core.model.UserAction;
import com.evnelor.core.model.stories.Story;

import java.util.ArrayList;

/**
 * create methods hand back an Intent for the caller to start. open, share and show methods return
 * nothing, and the can methods return a boolean check.
 */
public interface Navigator {
    
    void openBookmarks(Context context);
    
    Intent createProfileIntent(Context context, String subscribeUrl);
    
    Intent createAboutIntent(Context context);
    
    Intent createChannelIntent(Context context, int channelId);
    
    Intent createLoginIntent(Context context);
    
    boolean canDownloadCoub(Context context, CoubVO coub);
    
    Intent createShareIntent(Context context, String title, String subject);
    
    void openCoubByPermalink(Context context, String permalink);
    
    void openPermalink(Context context, String permalink);
    
    /**
     * coubId and mode are both int, and type and tab are both String, so swapping either pair
     * still compiles.
     */
    void openCoubEditor(Context context, int coubId, String type, String tab, int mode);
    
    void openCoubShareDialog(Context context, CoubVO coubVO, FeedMode feedMode);
    
    /**
     * url, title and source are three Strings in a row; swapping them still compiles, so keep this
     * order.
     */
    void openBrowserPage(Context context, String url, String title, String source, boolean external);
    
    Intent createChannelEditIntent(Context context, int channelId, String channelName);
    
    Intent createSearchIntent(Context context);
    
    boolean canEditCoub(Context context, CoubVO coub);
    
    void shareExternal(Context context, Shareable shareable, String str);
    
    boolean canOpenStory(Context context, Story story);
    
    void openChannelById(Context context, int id);
    
    Intent createSettingsIntent(Context context);
    
    void openCreateCoub(Context context);
    
    Intent createTagIntent(Context context, String permalink, String type, int titleRes);
    
    void openPlaylist(Context context, String permalink);
    
    void openFeed(Context context);
    
    /**
     * coubId comes before offset; both are int, so passing them swapped still compiles.
     */
    Intent createPlayerIntent(Context context, int coubId, int offset);
    
    void openChannel(Context context, int channelId);
    
    void openSearchQuery(Context context, String query);
    
    void openCoubById(Context context, int id);
    
    void copyToClipboard(Context context, CharSequence text, String label);
    
    Intent createSignInIntent(Context context);
    
    Intent createChannelPageIntent(Context context, int channelId);
    
    void openFollowers(Context context);
    
    Intent createCoubIntent(Context context, int coubId, String playlistId);
    
    void openTagByName(Context context, String title);
    
    Intent createPermalinkIntent(Context context, String permalink, String type, int mode);
    
    void openCoubComments(Context context, int commentId, String type);
    
    /**
     * arrayList is a raw ArrayList, so the compiler does not check its element type.
     */
    void shareToChannels(
            Context context,
            String url,
            FeedMode feedMode,
            ArrayList arrayList,
            String title
    );
    
    void shareText(Context context, CharSequence text, String title);
    
    Intent createUploadIntent(Context context);
    
    void shareMedia(Context context, Uri uri, String mimeType, String title);
    
    void openCoubInPlayer(Context context, int id, String channel);
    
    Intent createSharingIntent(Context context, int titleRes, String description, int coubId, FeedFilter feedFilter);
    
    void openHome(Context context);
    
    void openLikes(Context context);
    
    void openMainScreen(Context context);
    
    void openMyCoubs(Context context);
    
    void openCoubPage(Context context, int coubId);
    
    void openPrivacy(Context context);
    
    Intent createFeedIntent(Context context);
    
    void openTagPage(Context context, String permalink);
    
    void openVideo(Context context, String url);
    
    Intent createUserIntent(Context context, int userId);
    
    void openProfile(Context context);
    
    boolean canViewStory(Context context, Story story);
    
    void openRecover(Context context);
    
    void shareItem(Context context, Shareable shareable, String str);
    
    void openWebPage(Context context, String url);
    
    void openCommunity(Context context, String str);
    
    Intent createUserPageIntent(Context context, int userId);
    
    Intent createObjectIntent(Context context, Object obj, boolean internal);
    
    /**
     * coubId is a boxed Integer and may be null; unboxing a null Integer throws
     * NullPointerException.
     */
    Intent createCoubPageIntent(Context context, Integer coubId);
    
    void showShareChooser(Context context, CharSequence text, String title);
    
    void openUserAction(Context context, UserAction userAction);
    
    void openUri(Context context, Uri uri);
    
    void openInBrowser(Context context, String url);
    
    void openActionDialog(Context context, Uri uri);
    
    void openObject(Context context, Object obj);
    
    void openSearch(Context context);
    
    boolean canShareCoub(Context context, CoubVO coub);
    
    /**
     * recipient comes before subject; both are Strings, so a swap is not caught when compiling.
     */
    void openEmailCompose(Context context, String recipient, String subject);
    
    void openTagWithId(Context context, Integer id, String permalink);
    
    /**
     * fromFollowDrawer and clearStack are both boolean, so passing them in the wrong order still
     * compiles.
     */
    void openChannelWithFlags(Context context, int channelId, boolean fromFollowDrawer, boolean clearStack);
    
    void shareToSocial(Context context, String str, String url, String name);
    
    void openStartPage(Context context);
    
    void showMessageToast(Context context, String message);
    
    void openMusic(Context context, MusicVO music);
    
    Intent createPlaylistIntent(Context context, int playlistId);
    
    void openSubscriptions(Context context);
    
    void openSupport(Context context);
    
    void handleUserAction(Context context, UserAction userAction);
    
    void openMusicBand(Context context, MusicBandVO musicBand);
    
    Intent createMainIntent(Context context);
    
    void openUserById(Context context, int id);
    
    void openTerms(Context context);
    
}
