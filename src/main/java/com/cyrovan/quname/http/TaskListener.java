/*
 * Callbacks for a GenericTask's lifecycle: before it runs, on progress, when cancelled, and after
 * finishing with a TaskResult.
 */
package com.cyrovan.quname.http;

/**
 * 工作监听.
 */
public interface TaskListener {

	public void onPreExecute(GenericTask task);

	public void onPostExecute(GenericTask task, TaskResult result);

	public void onCancelled(GenericTask task);

	/**
	 * 工作进展.
	 *
	 * @param task
	 * @param param
	 */
	public void onProgressUpdate(GenericTask task, Object param);

	public String getName();
}
