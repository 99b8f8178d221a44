/*
 * The three states of a load: in progress, succeeded or failed.
 */
package me.wcy.music.enums;

public enum LoadStateEnum {
    LOADING,
    LOAD_SUCCESS,
    LOAD_FAIL
}
