/*
 * Shows only the view that matches the load state (success, loading or failure) and hides the
 * other two; a null state hides all three.
 */
package me.wcy.music.utils;

import android.view.View;

import me.wcy.music.enums.LoadStateEnum;

public class ViewUtils {

    public static void changeViewState(View loadSuccess, View loading, View loadFail, LoadStateEnum state) {
        loadSuccess.setVisibility(state == LoadStateEnum.LOAD_SUCCESS ? View.VISIBLE : View.GONE);
        loading.setVisibility(state == LoadStateEnum.LOADING ? View.VISIBLE : View.GONE);
        loadFail.setVisibility(state == LoadStateEnum.LOAD_FAIL ? View.VISIBLE : View.GONE);
    }
}
