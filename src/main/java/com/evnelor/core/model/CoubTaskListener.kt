/*
 * Reacts to a finished background task by reading its create response, building a permalink from
 * the returned URL, fetching the full record through CoubService, copying it into the CoubVO given
 * at construction and then notifying that object's change listener.
 */
package com.evnelor.core.model

import com.evnelor.core.background.BackgroundTask
import com.evnelor.core.dto.editor.CreateCoubResponse
import com.evnelor.core.io.ErrorHandlingObserver
import com.evnelor.core.service.CoubService
import io.reactivex.Observable

internal class CoubTaskListener(private val coub: CoubVO) : BackgroundTask.TaskListener {

    override fun onProgressUpdated(completed: Double, total: Double) {
        //empty
    }

    override fun onTaskFinished(task: BackgroundTask?, e: Throwable?) {
        // A null task or a null result returns before any request is made.
        val result = task?.getResult() as CreateCoubResponse? ?: return
        Observable.just(result)
            .filter { response -> !response.coubUrl.isNullOrBlank() }
            .map { response -> Permalink(response.coubUrl).toString() }
            .flatMap { permalink -> CoubService.getInstance().getCoub(permalink) }
            .subscribe(object : ErrorHandlingObserver<CoubVO>() {
                override fun onNext(coubFromServer: CoubVO) {
                    coub.copy(coubFromServer)
                    coub.onCoubDataChangedListener?.onCoubDataChanged(coub)
                }
            })
    }
}
