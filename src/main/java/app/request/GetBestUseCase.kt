package app.request

import com.evnelor.core.repository.BestRepository
import sm.n_2

class GetBestUseCase(
    private val repository: BestRepository
) : AsyncRequest() {

    override fun createSource(argument: Any?): n_2<*> {
        return fetchBest(argument as Unit?)
    }

    /**
     * The argument is ignored, so every call makes the same getBest request.
     */
    open fun fetchBest(unit: Unit?): n_2<*> {
        return repository.getBest()
    }

}
