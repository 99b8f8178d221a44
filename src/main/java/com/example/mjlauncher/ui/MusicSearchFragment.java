/*
 * Searches online songs for a keyword set before the view is created, and plays a result on click.
 * searchMusic fetches one song list over HttpClient, keeps only songs whose title or artist
 * contains the keyword, and refills searchMusicList, the list mAdapter was built on. ViewUtils
 * switches between the list, the loading layout and the failure layout. A click turns the song
 * into a playable Music through PlayOnlineMusic and hands it to the shared AudioPlayer. The
 * fragment listens to player events from initView until onDestroyView, and it also offers one
 * reusable progress dialog.
 */
package com.example.mjlauncher.ui;

import android.app.Fragment;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.example.mjlauncher.MyApplication;
import com.example.mjlauncher.R;
import com.example.mjlauncher.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

import me.wcy.music.adapter.SearchMusicAdapter;
import me.wcy.music.enums.LoadStateEnum;
import me.wcy.music.executor.PlayOnlineMusic;
import me.wcy.music.http.HttpCallback;
import me.wcy.music.http.HttpClient;
import me.wcy.music.model.Music;
import me.wcy.music.model.OnlineMusic;
import me.wcy.music.model.OnlineMusicList;
import me.wcy.music.service.AudioPlayer;
import me.wcy.music.service.OnPlayerEventListener;
import me.wcy.music.utils.ToastUtils;
import me.wcy.music.utils.ViewUtils;

/**
 * @description 搜索音乐
 */
public class MusicSearchFragment extends Fragment implements
        OnItemClickListener, OnPlayerEventListener {

    private ListView lvSearchMusic;
    private LinearLayout llLoading;
    private LinearLayout llLoadFail;
    private List<OnlineMusic> searchMusicList = new ArrayList<OnlineMusic>();
    /**
     * Built at construction over searchMusicList, so later results clear and refill that list in
     * place and then notify.
     */
    private SearchMusicAdapter mAdapter = new SearchMusicAdapter(searchMusicList);
    private ProgressDialog progressDialog;
    /**
     * Read only in onCreateView; call setKeyWord before the view is created, because a later call
     * does not start a search.
     */
    private String mQuery;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_music_search_music, container, false);

        initView(rootView);
        System.out.println("mQuery==================" + mQuery);
        // When StringUtil.isEmpty rejects the keyword, no request is made and the list stays
        // empty.
        if (!StringUtil.isEmpty(mQuery)) {
            searchMusic(mQuery);
        }

        return rootView;
    }

    @Override
    public void onDestroyView() {
        AudioPlayer.get().removeOnPlayEventListener(this);
        super.onDestroyView();
    }

    public void setKeyWord(String s){
        mQuery = s;
    }


    private void initView(View rootView) {
        lvSearchMusic = (ListView) rootView.findViewById(R.id.lv_search_music_list);
        llLoading = (LinearLayout) rootView.findViewById(R.id.ll_loading);
        llLoadFail = (LinearLayout) rootView.findViewById(R.id.ll_load_fail);

        lvSearchMusic.setAdapter(mAdapter);
        lvSearchMusic.setOnItemClickListener(this);

        AudioPlayer.get().addOnPlayEventListener(this);

    }

    /**
     * 按标题或歌手筛选歌曲列表
     */
    private void searchMusic(final String keyword) {
        // The request is fixed (type "2", 2 songs, offset 2) and does not carry the keyword;
        // matching happens on the reply below.
        HttpClient.getSongListInfo("2", 2, 2, new HttpCallback<OnlineMusicList>() {
            @Override
            public void onSuccess(OnlineMusicList response) {
                // A missing reply or song list shows the failure layout, but an empty song list
                // still counts as success.
                if (response == null || response.getSong_list() == null) {
                    ViewUtils.changeViewState(lvSearchMusic, llLoading, llLoadFail, LoadStateEnum.LOAD_FAIL);
                    return;
                }
                System.out.println("response999999999999999999999:"+response);
                ViewUtils.changeViewState(lvSearchMusic, llLoading, llLoadFail, LoadStateEnum.LOAD_SUCCESS);
                searchMusicList.clear();
                for (OnlineMusic music : response.getSong_list()) {
                    // Case-sensitive substring match on either field; e.g. keyword "Love" keeps a
                    // title "Love Story" but not "love story". An empty result still shows the
                    // success layout with no rows.
                    if (music.getTitle().contains(keyword) || music.getArtist_name().contains(keyword)) {
                        searchMusicList.add(music);
                    }
                }
                mAdapter.notifyDataSetChanged();
                lvSearchMusic.requestFocus();
                // Moves the list back to its first row for the new results.
                lvSearchMusic.setSelection(0);
            }

            @Override
            public void onFail(Exception e) {
                ViewUtils.changeViewState(lvSearchMusic, llLoading, llLoadFail, LoadStateEnum.LOAD_FAIL);
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Position indexes searchMusicList directly, the same list the adapter displays.
        new PlayOnlineMusic(getActivity(), searchMusicList.get(position)) {
            @Override
            public void onPrepare() {
            }

            @Override
            public void onExecuteSuccess(Music music) {
                System.out.println("path1:"+music.getPath());
                AudioPlayer.get().addAndPlay(music);
                ToastUtils.show(getString(R.string.add_list));
            }

            @Override
            public void onExecuteFail(Exception e) {
                ToastUtils.show(R.string.unable_to_play);
            }
        }.execute();
    }

    public void showProgress() {
        showProgress(getString(R.string.loading));
    }

    public void showProgress(String message) {
        // One dialog is created lazily and reused; it cannot be dismissed with back, so
        // cancelProgress has to close it.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setCancelable(false);
        }

        progressDialog.setMessage(message);
        // If it is already showing, only the message changes, so repeated calls do not stack
        // dialogs.
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    public void cancelProgress() {
        // Does nothing if the dialog was never created or is not showing.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.cancel();
        }
    }

    @Override
    public void onPlayerStart() {
        // Redraws the result rows when playback starts.
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onPlayerPause() {

    }

    @Override
    public void onPublish(int progress) {

    }

    @Override
    public void onBufferingUpdate(int percent) {

    }

    @Override
    public void onChange(Music music) {

    }
}
