/*
 * Adds executeParallel, which runs a task on the shared thread pool so several tasks can run
 * concurrently instead of one at a time.
 */
package com.mivitro.fastcharging.fastcharger.preference;

import android.os.AsyncTask;

public abstract class BaseAsyncTask<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> {

    public final AsyncTask<Params, Progress, Result> executeParallel(Params... params) {
        return executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
    }
}
