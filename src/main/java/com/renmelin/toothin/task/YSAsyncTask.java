package com.renmelin.toothin.task;

import android.os.AsyncTask;

/**
 * Base of the framework's background tasks: doInBackground runs off the main thread,
 * onPostExecute and onCancelled on it.
 */
public abstract class YSAsyncTask<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> {

}
