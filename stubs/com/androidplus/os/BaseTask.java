// Stand-in for the androidplus task library (not served by any registry): runs doInBackground on
// Android's serial background executor and delivers onPostExecute on the main thread.
package com.androidplus.os;

import android.os.AsyncTask;

public abstract class BaseTask<Params, Result> {
    private volatile TaskStatus status = TaskStatus.PENDING;

    private final AsyncTask<Params, Void, Result> task = new AsyncTask<Params, Void, Result>() {
        @Override
        @SafeVarargs
        protected final Result doInBackground(Params... params) {
            return BaseTask.this.doInBackground(params);
        }

        @Override
        protected void onPostExecute(Result result) {
            status = TaskStatus.FINISHED;
            BaseTask.this.onPostExecute(result);
        }

        @Override
        protected void onCancelled() {
            status = TaskStatus.FINISHED;
        }
    };

    @SafeVarargs
    public final BaseTask<Params, Result> execute(Params... params) {
        status = TaskStatus.RUNNING;
        task.execute(params);
        return this;
    }

    public final boolean cancel() {
        return cancel(false);
    }

    public final boolean cancel(boolean mayInterruptIfRunning) {
        return task.cancel(mayInterruptIfRunning);
    }

    public final boolean isCancelled() {
        return task.isCancelled();
    }

    public final TaskStatus getStatus() {
        return status;
    }

    protected abstract Result doInBackground(Params... params);

    protected void onPostExecute(Result result) {
    }
}
