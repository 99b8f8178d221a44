/*
 * Runs the music screen by wiring three inputs into one fragment container. The search field and
 * button open a search fragment over MusicFragment, and the back button goes through
 * onBackPressed. Song changes and progress ticks from AudioPlayer drive MusicFragment's full lyric
 * view. The listener registered in onCreate is removed in onDestroy, so the two calls must stay
 * paired. Every lyric update first checks that mLrcViewFull exists, because the fragment's view
 * may not be built yet.
 */
package com.example.mjlauncher.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.example.mjlauncher.R;
import com.example.mjlauncher.ui.MusicFragment;
import com.example.mjlauncher.ui.MusicSearchFragment;

import java.io.File;

import me.wcy.music.model.Music;
import me.wcy.music.service.AudioPlayer;
import me.wcy.music.service.OnPlayerEventListener;

/**
 * The music screen: hosts MusicFragment, shows MusicSearchFragment for a keyword, and feeds the
 * playing song's lyrics to the music page.
 */
public class MediaActivity extends Activity implements OnPlayerEventListener, View.OnClickListener {
    private MusicFragment mMusicFragment;
    private EditText etSearch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_media);
        etSearch = (EditText) findViewById(R.id.media_search_edit);
        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action is consumed; returning false for any other
                // action keeps its default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    search();
                    return true;
                }
                return false;
            }
        });
        findViewById(R.id.media_search_btn).setOnClickListener(this);
        findViewById(R.id.media_back).setOnClickListener(this);
        // After a recreation the fragment manager restores the tagged fragment, so it is looked up
        // first and only added when absent, which avoids a second copy.
        mMusicFragment = (MusicFragment) getFragmentManager().findFragmentByTag("music");
        if (mMusicFragment == null) {
            mMusicFragment = new MusicFragment();
            getFragmentManager().beginTransaction().add(R.id.media_content, mMusicFragment, "music").commit();
        }
        getFragmentManager().executePendingTransactions();
        AudioPlayer.get().addOnPlayEventListener(this);
        // Pushes the current song at once, so lyrics appear without waiting for the next change
        // event.
        onChange(AudioPlayer.get().getPlayMusic());
    }

    @Override
    protected void onDestroy() {
        AudioPlayer.get().removeOnPlayEventListener(this);
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.media_search_btn) {
            search();
        } else if (v.getId() == R.id.media_back) {
            // Activity.onBackPressed pops an open search fragment before it finishes the activity.
            onBackPressed();
        }
    }

    private void search() {
        String keyword = etSearch.getText().toString().trim();
        if (keyword.length() == 0) {
            return;
        }
        // Pops the top back-stack entry first, so a new search replaces an earlier result instead
        // of stacking: after two searches, one back press returns to MusicFragment.
        getFragmentManager().popBackStackImmediate();
        MusicSearchFragment fragment = new MusicSearchFragment();
        fragment.setKeyWord(keyword);
        getFragmentManager().beginTransaction().hide(mMusicFragment).add(R.id.media_content, fragment)
                .addToBackStack(null).commit();
    }

    @Override
    public void onChange(Music music) {
        if (mMusicFragment.mLrcViewFull == null) {
            return;
        }
        File lrc = null;
        if (music != null && music.getLrcPath() != null) {
            lrc = new File(music.getLrcPath());
        } else if (music != null && music.getType() == Music.TYPE_LOCAL) {
            String path = music.getPath();
            int dot = path.lastIndexOf('.');
            // Swaps the extension for .lrc, so /music/a.mp3 becomes /music/a.lrc. A dot before the
            // last slash is not an extension, so /my.dir/a becomes /my.dir/a.lrc.
            lrc = new File((dot > path.lastIndexOf('/') ? path.substring(0, dot) : path) + ".lrc");
        }
        mMusicFragment.mLrcViewFull.loadLrc(lrc != null && lrc.isFile() ? lrc : null);
    }

    @Override
    public void onPublish(int progress) {
        if (mMusicFragment.mLrcViewFull != null) {
            mMusicFragment.mLrcViewFull.updateTime(progress);
        }
    }

    @Override
    public void onPlayerStart() {
    }

    @Override
    public void onPlayerPause() {
    }

    @Override
    public void onBufferingUpdate(int percent) {
    }
}
