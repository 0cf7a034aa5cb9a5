// Stand-in for androidx.hilt:hilt-work's WorkerAssistedFactory (the library is not served): the
// factory a worker's generated assisted factory implements, as App's worker factory calls it.
package androidx.hilt.work;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.ListenableWorker;
import androidx.work.WorkerParameters;

public interface WorkerAssistedFactory<T extends ListenableWorker> {
    @NonNull
    T create(@NonNull Context appContext, @NonNull WorkerParameters workerParameters);
}
