/*
 * Hosts a music screen whose ViewFlipper switches between four pages: a paged online song list,
 * the AudioPlayer's music list, the locally scanned songs, and a full lyrics view. Online songs
 * are fetched one page at a time through HttpClient and appended to mMusicList, with mOffset
 * holding the start of the next page. Local songs arrive from a Loader into the AppCache list. A
 * click on any list hands a song to the shared AudioPlayer. The fragment registers as a player
 * listener in initView and unregisters in onDestroyView, and in between it redraws its adapters
 * when playback starts.
 */
package com.example.mjlauncher.ui;

import android.app.Fragment;
import android.content.Loader;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.ViewFlipper;

import com.example.mjlauncher.R;

import java.util.ArrayList;
import java.util.List;

import me.wcy.lrcview.LrcView;
import me.wcy.music.adapter.LocalMusicAdapter;
import me.wcy.music.adapter.LoveMusicAdapter;
import me.wcy.music.adapter.OnMoreClickListener;
import me.wcy.music.adapter.OnlineMusicAdapter;
import me.wcy.music.application.AppCache;
import me.wcy.music.executor.PlayOnlineMusic;
import me.wcy.music.http.HttpCallback;
import me.wcy.music.http.HttpClient;
import me.wcy.music.loader.MusicLoaderCallback;
import me.wcy.music.model.Music;
import me.wcy.music.model.OnlineMusic;
import me.wcy.music.model.OnlineMusicList;
import me.wcy.music.service.AudioPlayer;
import me.wcy.music.service.OnPlayerEventListener;
import me.wcy.music.utils.ToastUtils;
import me.wcy.music.widget.AutoLoadListView;
import me.wcy.music.widget.AutoLoadListView.OnLoadListener;

/**
 * @description 音乐主界面
 */
public class MusicFragment extends Fragment
		implements OnItemClickListener, OnMoreClickListener, OnLoadListener, OnPlayerEventListener,View.OnClickListener{

	/**
	 * Page size for each online request, and also the amount mOffset advances per non-empty page,
	 * whatever number of songs that page held.
	 */
	public static final int MUSIC_LIST_SIZE = 20;

	private AutoLoadListView lvOnlineMusic;
	public LrcView mLrcViewFull;

	private List<OnlineMusic> mMusicList = new ArrayList<OnlineMusic>();
	private OnlineMusicAdapter mAdapter;
	/**
	 * Start of the next online page; only getMusic's success path advances it, so a failed or
	 * empty reply leaves it unchanged and the next onLoad asks for the same offset again.
	 */
	private int mOffset = 0;
	/**
	 * Last reply from getMusic, stored even when it is null or holds no songs.
	 */
	private OnlineMusicList mOnlineMusicList;

	private RadioButton recommend_rbtn,song_list_rbtn,lrc_rbtn,lrc_local;

	private ListView music_love_list,music_local_list;
	private List<Music> mLoveMusicList;
	private LoveMusicAdapter mLoveAdapter;
	private LocalMusicAdapter mLocalMusicAdapter;
	private Loader<Cursor> loader;
	private ViewFlipper vf_song_ctrl;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_music, container, false);

		initView(rootView);

		// mLrcViewFull is only assigned inside initView, so this line must stay after that call.
		mLrcViewFull.setLabel(getString(R.string.music_no_lyrics));
		return rootView;
	}

	private void play(final OnlineMusic onlineMusic) {
		// Turns the OnlineMusic into a playable Music; on success the result is appended to the
		// player and started, on failure only a toast is shown.
		new PlayOnlineMusic(getActivity(), onlineMusic) {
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

	private void initView(View rootView) {
		// 在线列表
		lvOnlineMusic = (AutoLoadListView) rootView.findViewById(R.id.music_list);
		// The adapter wraps mMusicList itself, so getMusic only appends to that list and calls
		// notifyDataSetChanged.
		mAdapter = new OnlineMusicAdapter(mMusicList, getActivity());
		lvOnlineMusic.setAdapter(mAdapter);
		lvOnlineMusic.setOnLoadListener(this);
		lvOnlineMusic.setOnItemClickListener(this);

		recommend_rbtn = (RadioButton) rootView.findViewById(R.id.recommend_rbtn);
		song_list_rbtn = (RadioButton) rootView.findViewById(R.id.song_list_rbtn);
		lrc_rbtn = (RadioButton) rootView.findViewById(R.id.lrc_rbtn);
		lrc_local = (RadioButton) rootView.findViewById(R.id.lrc_local);
		recommend_rbtn.setOnClickListener(this);
		song_list_rbtn.setOnClickListener(this);
		lrc_rbtn.setOnClickListener(this);
		lrc_local.setOnClickListener(this);

		vf_song_ctrl = (ViewFlipper) rootView.findViewById(R.id.vf_song_ctrl);

		mLrcViewFull = (LrcView) rootView.findViewById(R.id.lrc_view_full);
		// 加载在线音乐
		onLoad();
        // Registration happens after mAdapter exists, which is why onPlayerStart uses mAdapter
        // without a null check while the two adapters created below are checked.
        AudioPlayer.get().addOnPlayEventListener(this);

		// The rows shown are the AudioPlayer's own list, so a position in music_love_list maps
		// straight onto AudioPlayer.play(position).
		mLoveMusicList = AudioPlayer.get().getMusicList();
        music_love_list = (ListView) rootView.findViewById(R.id.music_love_list);
		mLoveAdapter = new LoveMusicAdapter(mLoveMusicList,getActivity());
		music_love_list.setAdapter(mLoveAdapter);
		music_love_list.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// If playing the chosen entry throws, a toast reports it and the list is redrawn,
				// instead of the exception leaving the click handler.
				try {
                    AudioPlayer.get().play(position);
                } catch (Exception e) {
				    e.printStackTrace();
				    ToastUtils.show("当前歌曲无法播放");
                    if (mLoveAdapter != null) {
                        mLoveAdapter.notifyDataSetChanged();
                    }
                }
				System.out.println("position---------------------" + position);
			}
		});

		music_local_list = (ListView) rootView.findViewById(R.id.music_local_list);
		mLocalMusicAdapter = new LocalMusicAdapter(AppCache.get().getLocalMusicList());
		music_local_list.setAdapter(mLocalMusicAdapter);
		music_local_list.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Position indexes the same AppCache list the adapter was built from.
				Music music = AppCache.get().getLocalMusicList().get(position);
				AudioPlayer.get().addAndPlay(music);
				ToastUtils.show(getString(R.string.add_list));
			}
		});
		// 查找本地音乐
		initLoader();

	}

	private void initLoader() {
		// Uses loader id 0 on the activity's LoaderManager, which reuses an existing loader with
		// that id rather than starting a second one.
		loader = getActivity().getLoaderManager().initLoader(0, null, new MusicLoaderCallback(getActivity(), new ValueCallback<List<Music>>() {
			@Override
			public void onReceiveValue(List<Music> value) {
				// The cached list is cleared and refilled in place rather than replaced, so each
				// delivery swaps the whole local list, and an empty delivery empties it.
				AppCache.get().getLocalMusicList().clear();
				AppCache.get().getLocalMusicList().addAll(value);
				mLocalMusicAdapter.notifyDataSetChanged();
			}


		}));
	}

	/**
	 * 加载更多在线音乐
	 */
	private void getMusic(final int offset) {
		// Each call asks for the page that starts at offset and appends it to mMusicList.
		String type = "21";
		System.out.println("getMusic:" + type);
		// Requests MUSIC_LIST_SIZE songs of type "21" from offset; the callback checks this
		// captured offset, not the current mOffset.
		HttpClient.getSongListInfo(type, MUSIC_LIST_SIZE, offset, new HttpCallback<OnlineMusicList>() {
			@Override
			public void onSuccess(OnlineMusicList lists) {

			    // Runs before any early return, so every reply, even an empty one, reaches
			    // onLoadComplete.
			    lvOnlineMusic.onLoadComplete();
                mOnlineMusicList = lists;
				// 第一页还没有音乐
				if (offset == 0 && lists == null) {
					// A null reply for the first page returns here and leaves auto-loading
					// enabled; on later pages the next check treats null as the end.
					return;
				}
				// Any other null or empty reply disables auto-loading; e.g. if the page at offset
				// 40 comes back empty, requests stop with 40 songs shown.
				if(lists == null || lists.getSong_list() == null || lists.getSong_list().size() == 0){
                    lvOnlineMusic.setEnable(false);
					return;
				}
				// Advances by the full page size: after the first page mOffset is 20, so the next
				// onLoad asks for offset 20, even if that page held fewer than 20 songs.
				mOffset += MUSIC_LIST_SIZE;
				List<OnlineMusic> temp = lists.getSong_list();
				for (int i = 0; i < temp.size(); i++) {
					System.out.println("i====" + i + ",mOffset:" + mOffset);
					mMusicList.add(temp.get(i));
				}
				System.out.println("lists.getSong_list():" + mMusicList.size());
				mAdapter.notifyDataSetChanged();
			}

			@Override
			public void onFail(Exception e) {
				lvOnlineMusic.onLoadComplete();
				// Only a RuntimeException disables auto-loading; any other exception leaves it
				// enabled, so a later onLoad requests the same offset again.
				if (e instanceof RuntimeException) {
                    lvOnlineMusic.setEnable(false);
				}
			}
		});
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The item comes from the clicked list's adapter, mAdapter over mMusicList.
		OnlineMusic onlineMusic = (OnlineMusic) parent.getAdapter().getItem(position);
		play(onlineMusic);
		System.out.println("position---------------------" + position);
	}

	@Override
	public void onMoreClick(int position) {
	}

	@Override
	public void onLoad() {

			getMusic(mOffset);
	}

	@Override
	public void onPlayerStart() {
		mAdapter.notifyDataSetChanged();
		if (mLoveAdapter != null) {
			mLoveAdapter.notifyDataSetChanged();
		}
		if (mLocalMusicAdapter != null) {
			mLocalMusicAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onPlayerPause() {

	}

	@Override
	public void onPublish(int progress) {

	}

	@Override
	public void onClick(View v) {
		// Each case steps the flipper from its current page to a fixed target, assuming its
		// children are lvOnlineMusic, music_love_list, music_local_list and mLrcViewFull in that
		// order; e.g. lrc_rbtn from lvOnlineMusic needs three showNext calls (page 0 to 3), but
		// from music_local_list only one. If the current page already is the target, no branch
		// matches and nothing moves.
		switch (v.getId()) {
			// Target: lvOnlineMusic.
			case R.id.recommend_rbtn:
				if (vf_song_ctrl.getCurrentView() == mLrcViewFull) {
					vf_song_ctrl.showPrevious();
					vf_song_ctrl.showPrevious();
					vf_song_ctrl.showPrevious();
				} else if (vf_song_ctrl.getCurrentView() == music_local_list) {
					vf_song_ctrl.showPrevious();
					vf_song_ctrl.showPrevious();
				} else if (vf_song_ctrl.getCurrentView() == music_love_list) {
				    vf_song_ctrl.showPrevious();
                }
				break;
			// Target: music_love_list.
			case R.id.song_list_rbtn:
				if (vf_song_ctrl.getCurrentView() == lvOnlineMusic) {
					vf_song_ctrl.showNext();
				} else if (vf_song_ctrl.getCurrentView() == mLrcViewFull) {
					vf_song_ctrl.showPrevious();
					vf_song_ctrl.showPrevious();
				} else if (vf_song_ctrl.getCurrentView() == music_local_list) {
                    vf_song_ctrl.showPrevious();
                }
				break;
			// Target: mLrcViewFull.
			case R.id.lrc_rbtn:
				if (vf_song_ctrl.getCurrentView() == lvOnlineMusic) {
					vf_song_ctrl.showNext();
					vf_song_ctrl.showNext();
					vf_song_ctrl.showNext();
				} else if (vf_song_ctrl.getCurrentView() == music_love_list) {
					vf_song_ctrl.showNext();
					vf_song_ctrl.showNext();
				} else if (vf_song_ctrl.getCurrentView() == music_local_list) {
					vf_song_ctrl.showNext();
				}

				break;
			// Target: music_local_list.
			case R.id.lrc_local:
				if (vf_song_ctrl.getCurrentView() == lvOnlineMusic) {
					vf_song_ctrl.showNext();
					vf_song_ctrl.showNext();
				} else if (vf_song_ctrl.getCurrentView() == music_love_list) {
                    vf_song_ctrl.showNext();
                } else if (vf_song_ctrl.getCurrentView() == mLrcViewFull) {
                    vf_song_ctrl.showPrevious();
                }
				break;
		}
	}

	@Override
	public void onChange(Music music) {

	}

	@Override
	public void onBufferingUpdate(int percent) {

	}

	@Override
	public void onDestroyView() {
		// Removes the registration made in initView so the player stops calling into a fragment
		// whose views are gone.
		AudioPlayer.get().removeOnPlayEventListener(this);
		super.onDestroyView();
	}

}
