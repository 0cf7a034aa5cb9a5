/*
 * Builds the stories layer by hand. The repository wraps a StoriesApi, and the interactor takes a
 * StoriesRepository and a GraphqlApi, so the repository is usually created first.
 */
package app.stories

import app.graphql2.GraphqlApi
import com.evnelor.core.repository.StoriesRepository
import com.evnelor.core.repository.StoriesRepositoryImpl
import com.evnelor.core.service.StoriesApi

class StoriesModule {

  fun createStoriesInteractor(
    storiesRepository: StoriesRepository,
    commentRepository: GraphqlApi,
  ): StoriesInteractor {
    return StoriesInteractor(
      storiesRepository,
      commentRepository
    )
  }

  fun createStoriesRepository(
    storiesApi: StoriesApi,
  ): StoriesRepository {
    return StoriesRepositoryImpl(
      storiesApi = storiesApi
    )
  }
}
