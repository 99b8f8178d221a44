/*
 * Tap callback from the list adapters, given the row position and a type that the shown adapters
 * pass as 0.
 */
package com.zalnevio.jmglauncher.utils;

public interface MyClickInterface {
	void myClick(int position, int type);
}
