/*
 * Receives a request's response text or error, with its flag and code.
 */
package com.dalnovia.api;

public interface AsyncTaskCompleteListener {
	void onTaskCompleted(String response, boolean requestLoading,
			int request_code);
	void onError(Object object, boolean requestLoading,
			int request_code);
}
