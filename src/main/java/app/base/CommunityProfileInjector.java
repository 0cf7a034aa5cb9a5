package app.base;

import com.evnelor.android.ui.CommunityProfileActivity;

/**
 * CommunityProfileBaseActivity casts its generated component to this and injects only once.
 */
public interface CommunityProfileInjector {
    void inject(CommunityProfileActivity communityProfileActivity);
}
