/*
 * Fetches one coub by permalink or by id. It casts the AsyncRequest argument to Params.
 */
package app.request

import com.evnelor.core.repository.CoubRepository
import io.reactivex.Observable

class GetCoubUseCase(
    private val repository: CoubRepository,
) : AsyncRequest() {

    override fun createSource(argument: Any?): Observable<*> {
        return fetchCoub(argument as Params?)
    }

    open fun fetchCoub(
        params: Params?
    ): Observable<*> {
        requireNotNull(params)
        val permalink = params.permalink
        val id = params.id

        // Throws IllegalStateException when the permalink is null or empty and there is no id.
        check(!permalink.isNullOrEmpty() || id != null)

        return when {
            // A non-empty permalink wins even when an id is also set: Params("abc", 5) loads by
            // "abc".
            !permalink.isNullOrEmpty() -> repository.getCoub(permalink)
            else -> repository.getCoub(id ?: throw IllegalArgumentException("Coub id or permalink must me provided"))
        }
    }

    data class Params(
        val permalink: String? = null,
        val id: Int? = null,
    )

}
