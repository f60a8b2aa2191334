/*
 * Single-method callback that hands one result back to its caller.
 */
package com.obbenex.sdk.listener;

public interface DkmCallBack<T> {

	void onCallback(T result);
}
