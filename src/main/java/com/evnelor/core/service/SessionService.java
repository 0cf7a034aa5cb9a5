/*
 * A JobDispatcher job that fetches the session from the channels repository and reports completion
 * when the stream answers. An error asks for a reschedule, and a received session ends the job
 * without one. The subscription is kept in jobDisposable so that a stop request can cancel it.
 */
package com.evnelor.core.service;

import com.evnelor.core.model.SessionVO;
import com.firebase.jobdispatcher.JobService;

import unnamed.AppComponentProvider;
import io.reactivex.disposables.Disposable;
import kotlin.jvm.functions.Function1;
import com.firebase.jobdispatcher.JobParameters;
import io.reactivex.rxkotlin.SubscribersKt;
import kotlin.Unit;

public final class SessionService extends JobService {

	public final ChannelsRepository channelsRepository = AppComponentProvider.Companion.getComponent().getChannelsRepository();
	public Disposable jobDisposable;

	@Override
	public boolean onStartJob(final JobParameters job) {
		// arguments: source, onError, onComplete, onNext, default mask (2 = onComplete left at its default), unused
		jobDisposable = SubscribersKt.subscribeBy(
			channelsRepository.getSession(),
			new Function1<Throwable, Unit>() {
				@Override
				public Unit invoke(Throwable e) {
					jobFinished(job, true);
					return Unit.INSTANCE;
				}
			},
			null,
			new Function1<SessionVO, Unit>() {
				@Override
				public Unit invoke(SessionVO sessionVO) {
					jobFinished(job, false);
					return Unit.INSTANCE;
				}
			},
			2,
			null
		);
		// True marks the work as still running until one of the callbacks calls jobFinished.
		return true;
	}

	@Override
	public boolean onStopJob(JobParameters job) {
		// Null only if stop arrives before onStartJob has stored the subscription.
		if (jobDisposable != null) {
			jobDisposable.dispose();
		}
		// False asks the dispatcher not to retry the stopped job.
		return false;
	}
}
