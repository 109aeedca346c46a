/*
 * The base for background tasks built on AsyncTask. Subclasses supply _doInBackground, which runs
 * on the worker thread, and each main-thread callback calls the superclass and then forwards to an
 * optional listener. The listener must be set before execute for onPreExecute to reach it.
 */
package com.cyrovan.quname.http;

import android.os.AsyncTask;

/**
 * 工作任务：_doInBackground runs on a worker thread; the listener is told on the main thread
 * before, after, on progress and on cancel.
 */
public abstract class GenericTask extends AsyncTask<TaskParams, Object, TaskResult> {

	private TaskListener mListener = null;

	protected abstract TaskResult _doInBackground(TaskParams... params);

	public void setListener(TaskListener listener) {
		mListener = listener;
	}

	@Override
	protected TaskResult doInBackground(TaskParams... params) {
		return _doInBackground(params);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		if (mListener != null) {
			mListener.onPreExecute(this);
		}
	}

	@Override
	protected void onPostExecute(TaskResult result) {
		super.onPostExecute(result);
		if (mListener != null) {
			mListener.onPostExecute(this, result);
		}
	}

	@Override
	protected void onCancelled() {
		super.onCancelled();
		if (mListener != null) {
			mListener.onCancelled(this);
		}
	}

	@Override
	protected void onProgressUpdate(Object... values) {
		super.onProgressUpdate(values);
		// Only the first progress value is forwarded; a publishProgress call with no values is
		// dropped rather than indexing an empty array.
		if (mListener != null && values.length > 0) {
			mListener.onProgressUpdate(this, values[0]);
		}
	}
}
