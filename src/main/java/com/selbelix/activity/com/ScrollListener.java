/*
 * Callback that receives a new low and high int pair through ScrollChanged.
 */
package com.selbelix.activity.com;

public interface ScrollListener {
	public void ScrollChanged(int low, int high);
}
