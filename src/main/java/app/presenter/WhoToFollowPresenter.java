/*
 * Presenter for the who-to-follow screen view that holds the featured channels repository handed
 * to its constructor in a public field.
 */
package app.presenter;

import com.evnelor.android.mvp.view.IWhoToFollowScreenView;
import com.evnelor.core.repository.IFeaturedChannelsRepository;

import app.mvp.BasePresenter;

public class WhoToFollowPresenter extends BasePresenter<IWhoToFollowScreenView> {
    public IFeaturedChannelsRepository featuredChannelsRepository;

    public WhoToFollowPresenter(IFeaturedChannelsRepository featuredChannelsRepository){
        this.featuredChannelsRepository = featuredChannelsRepository;
    }
}
