/*
 * Builds the community and featured-channel dependencies: a community repository over a remote
 * service and a local database, two Retrofit-made service interfaces, and a featured-channels
 * object. The methods keep no shared state. The one link between them is that
 * provideFeaturedChannelsRepository needs the instance made by
 * provideFeaturedChannelsRepositoryImpl.
 */
package app.di

import app.editor.api.CommunityService
import app.editor.api.UploadApi
import app.editor.api.UploadService2
import app.featured.FeaturedChannels
import app.resources2.ApiClientFactory
import app.resources2.RetrofitFactory
import com.evnelor.core.repository.ChannelsRepository
import com.evnelor.core.repository.CommunityRepository
import com.evnelor.core.repository.CommunityRepositoryImpl
import com.evnelor.core.repository.IFeaturedChannelsRepository
import com.evnelor.core.storage.CommunitiesDatabase

class CommunityModule {

    fun provideCommunityRepository(
        communitiesApi: CommunityService,
        communitiesDatabase: CommunitiesDatabase,
    ): CommunityRepository =
        CommunityRepositoryImpl(communitiesApi, communitiesDatabase)

    fun provideCommunitiesApi(): UploadService2 =
        RetrofitFactory.createService(UploadService2::class.java)

    /**
     * Hands back the given FeaturedChannels as it is, so the interface and the concrete type share
     * one object.
     */
    fun provideFeaturedChannelsRepository(
        featuredChannelsRepositoryImpl: FeaturedChannels,
    ): IFeaturedChannelsRepository = featuredChannelsRepositoryImpl

    fun provideFeaturedChannelsRepositoryImpl(channelsRepository: ChannelsRepository): FeaturedChannels {
        return FeaturedChannels(channelsRepository)
    }

    fun provideFeaturedCommunitiesApi(): UploadApi {
        return RetrofitFactory.buildService(
            serviceClass = UploadApi::class.java,
            okHttpClient = ApiClientFactory.buildClient(null),
        )
    }
}
