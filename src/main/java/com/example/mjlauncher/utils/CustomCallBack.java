/*
 * Declares a one-method callback that maps a result object to a returned object.
 */
package com.example.mjlauncher.utils;

public interface CustomCallBack {

    Object handleMessage(Object result);
}
