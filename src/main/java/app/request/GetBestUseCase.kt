/*
 * Turns the repository's best fetch into an AsyncRequest; the argument is only cast to Unit?,
 * never used.
 */
package app.request

import com.evnelor.core.repository.BestRepository
import io.reactivex.Observable

class GetBestUseCase(
    private val repository: BestRepository
) : AsyncRequest() {

    override fun createSource(argument: Any?): Observable<*> {
        // Any non-null argument other than Unit throws ClassCastException.
        return fetchBest(argument as Unit?)
    }

    open fun fetchBest(unit: Unit?): Observable<*> {
        return repository.getBest()
    }

}
