/*
 * Declares the navigation contract for moving between pages, building Intents, sharing content and
 * asking whether an action on a coub or story is allowed. Every method takes a Context as its
 * first argument. The open, share and show methods return nothing, so whatever they start happens
 * inside an implementation. The create methods instead hand back an Intent that the caller must
 * launch itself. Many methods also take a screen string that is passed through next to the target,
 * and the boolean can queries return a decision without acting on it.
 */
package app.resources2;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import app.feed3.FeedFilter;
import app.feed3.FeedMode;

import com.evnelor.core.model.CoubSuggestion;
import com.evnelor.core.model.CoubVO;
import com.evnelor.core.model.MusicBandVO;
import com.evnelor.core.model.MusicVO;
import com.evnelor.core.model.Shareable;
import com.evnelor.core.model.UserAction;
import com.evnelor.core.model.stories.Story;

import androidx.annotation.Nullable;

import java.util.ArrayList;

public interface Navigator {

    void openActionDialog(Context context, UserAction action);

    void shareExternal(Context context, Shareable shareItem, String screen);

    void openUriWithChooser(Context context, Uri uri, String text, String screen);

    void copyToClipboard(Context context, CharSequence url, String screen);

    void openTerms(Context context);

    void openPrivacy(Context context);

    /**
     * The two boolean flags reach the implementation unchanged; this signature gives them no
     * meaning of its own.
     */
    void openIxbeRel(Context context, int id, boolean firstFlag, boolean secondFlag);

    void openTagByName(Context context, String screen);

    void openTagWithId(Context context, int id, String screen);

    void openTagPage(Context context, String screen);

    void openUrl(Context context, String permalink);

    void openUserById(Context context, int id);

    void shareToSocial(Context context, String url, String type, String screen);

    void openWebPage(Context context, String permalink);

    void openEmailCompose(Context context, String permalink, String screen);

    void openLikes(Context context);

    void openProfile(Context context);

    void openFollowers(Context context);

    void openMyCoubs(Context context);

    void openSubscriptions(Context context);

    void openFeed(Context context);

    void openCreateCoub(Context context);

    void openSearch(Context context);

    void openHome(Context context);

    void openMainScreen(Context context);

    void openRecover(Context context);

    void openBookmarks(Context context);

    void openChannel(Context context, int id);

    void openTag(Context context, String url);

    void openCoubById(Context context, int id);

    void openVideo(Context context, String id);

    void openCoubInPlayer(Context context, int id, String screen);

    void openMusic(Context context, MusicVO musicVO);

    void openMusicBand(Context context, MusicBandVO musicBandVO);

    void openPermalink(Context context, String id);

    void openPlaylist(Context context, String permalink);

    void openCoubComments(Context context, int id, String permalink);

    /**
     * Takes the same id and screen as openCoubInPlayer but returns the Intent instead of acting on
     * it, so the caller chooses flags and how to launch it.
     */
    Intent createCoubIntent(Context context, int id, String screen);

    void openSupport(Context context);

    void openTagByPermalink(Context context, String screen);

    void openSearchQuery(Context context, String screen);

    void openChannelPage(Context context, int id);

    void openVideoUri(Context context, Uri uri);

    /**
     * The editor is addressed by an int type plus a channel given both as a permalink and as an
     * id; callers supply both forms.
     */
    void openCoubEditor(Context context, int type, String title, String channelPermalink, int channelId);

    Intent createPlaylistIntent(Context ctx, int id);

    Intent createUserPageIntent(Context ctx, int id);

    Intent createChannelPageIntent(Context ctx, int id);

    Intent createChannelIntent(Context ctx, int id);

    Intent createSearchIntent(Context context);

    /**
     * Carries a FeedFilter from the feed package alongside the channel permalink and id, so the
     * sharing Intent can depend on the current feed filter.
     */
    Intent createSharingIntent(Context ctx, int id, String channelPermalink, int channelId, FeedFilter filter);

    /**
     * The id is a boxed Integer, unlike the int ids elsewhere in this interface, so null is
     * accepted at compile time.
     */
    Intent createCoubPageIntent(Context context, Integer id);

    Intent createChannelEditIntent(Context context, int id, String name);

    Intent createProfileIntent(Context context, String tag);

    Intent createUserIntent(Context context, int id);

    Intent createPasswordResetIntent(Context context, String token, String email);

    Intent createCommentIntent(Context context, String providerId, String orderBy, int id);

    Intent createSettingsIntent(Context ctx);

    Intent createAboutIntent(Context context);

    Intent createFeedIntent(Context ctx);

    @Nullable Intent createObjectIntent(Context context, Object target, boolean newTask);

    void openChat(Context context, Object target);

    Intent createTagIntent(Context context, String providerId, String orderBy, int id);

    Intent createUploadIntent(Context context);

    Intent createLoginIntent(Context context);

    Intent createStartIntent(Context context);

    Intent createSignInIntent(Context context);

    /**
     * Addresses its target by a year and weekNumber pair instead of an object id.
     */
    Intent createPlayerIntent(Context context, int year, int weekNumber);

    /**
     * These queries return a boolean and do nothing else. Pairing a check with its action, such as
     * canEditCoub before openCoubEditor, is left to the caller.
     */
    boolean canShareCoub(Context context, CoubVO coub);

    boolean canEditCoub(Context context, CoubVO coub);

    boolean canDownloadCoub(Context context, CoubVO coub);

    boolean canOpenStory(Context context, Story story);

    boolean canViewStory(Context context, Story story);

    /**
     * coubs is typed as ArrayList rather than List, so callers must pass that concrete type; feed,
     * feedMode and permalink travel with it.
     */
    void shareToChannels(Context context, String feed, FeedMode feedMode, ArrayList<CoubSuggestion> coubs, String permalink);

    void shareItem(Context context, Shareable shareItem, String screen);

    void openChannelById(Context context, int id);

    void showMessage(Context context, CharSequence url, String screen);

    void openUrlSheet(Context context, CharSequence url, String screen);

    void showCoubShareDialog(Context context, CoubVO vo, FeedMode feedMode);

    void openOnBoard(Context context, UserAction action);

    void openTermsAndConditions(Context context);

    void openUri(Context context, Uri uri);

    void openCommunity(Context context, String permalink);

    /**
     * Takes the same url, type and screen arguments as shareToSocial, plus restrictToBrowser, the
     * only flag among the comment-thread calls.
     */
    void openCommentThread(Context context, String url, String type, String screen, boolean restrictToBrowser);

}
