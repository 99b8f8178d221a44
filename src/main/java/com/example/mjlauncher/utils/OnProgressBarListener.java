/*
 * Callback that receives a current progress value together with its maximum.
 */
package com.example.mjlauncher.utils;

public interface OnProgressBarListener {
	
    void onProgressChange(int current, int max);

}
