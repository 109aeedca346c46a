package com.cyrovan.quname.http;

/**
 * 工作监听适配：every method does nothing; the screens override the ones they need.
 */
public class TaskAdapter implements TaskListener {

	public void onPreExecute(GenericTask task) {
	}

	public void onPostExecute(GenericTask task, TaskResult result) {
	}

	public void onCancelled(GenericTask task) {
	}

	public void onProgressUpdate(GenericTask task, Object param) {
	}

	public String getName() {
		return null;
	}
}
