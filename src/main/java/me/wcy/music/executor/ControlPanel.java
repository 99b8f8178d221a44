/*
 * Binds the music widget's views to the shared AudioPlayer. The constructor shows the current song
 * and play state at once, and the OnPlayerEventListener methods update them when they are called.
 * The progress bar's maximum is the song duration, set each time playback starts; published
 * progress and the buffering percent are both mapped onto it. initPlayMode reads the mode on its
 * own and has to be called again whenever the mode changes.
 */
package me.wcy.music.executor;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.example.mjlauncher.R;

import me.wcy.music.model.Music;
import me.wcy.music.service.AudioPlayer;
import me.wcy.music.service.OnPlayerEventListener;

/**
 * The music widget's panel: the current song, its progress, the play/pause icon and the play mode.
 */
public class ControlPanel implements OnPlayerEventListener {
    private final ImageView ivPlay;
    private final ImageView ivMode;
    private final TextView tvTitle;
    private final TextView tvArtist;
    private final ProgressBar pbProgress;

    public ControlPanel(View view) {
        ivPlay = (ImageView) view.findViewById(R.id.fmPlayImageView);
        ivMode = (ImageView) view.findViewById(R.id.fmPlayModeImageView);
        tvTitle = (TextView) view.findViewById(R.id.fmSongTitle);
        tvArtist = (TextView) view.findViewById(R.id.fmSongArtist);
        pbProgress = (ProgressBar) view.findViewById(R.id.fmProgressBar);
        // Shows the current state before any event arrives. The play state chooses the icon and,
        // when the player is playing, sets the progress maximum.
        onChange(AudioPlayer.get().getPlayMusic());
        if (AudioPlayer.get().isPlaying()) {
            onPlayerStart();
        } else {
            onPlayerPause();
        }
    }

    public void initPlayMode() {
        int mode = AudioPlayer.get().getPlayMode();
        // Random and single each map to their own icon; any other mode shows the order icon.
        ivMode.setImageResource(mode == AudioPlayer.MODE_RANDOM ? R.drawable.mode_random_nor
                : mode == AudioPlayer.MODE_SINGLE ? R.drawable.mode_single_nor : R.drawable.mode_order_nor);
    }

    @Override
    public void onChange(Music music) {
        tvTitle.setText(music == null ? "" : music.getTitle());
        tvArtist.setText(music == null ? "" : music.getArtist());
        // A new song, or no song, resets both the progress and the buffering bar to zero.
        pbProgress.setProgress(0);
        pbProgress.setSecondaryProgress(0);
    }

    @Override
    public void onPlayerStart() {
        // The maximum is only refreshed here, so onPublish values must use the same unit as
        // getDuration.
        pbProgress.setMax(AudioPlayer.get().getDuration());
        ivPlay.setImageResource(android.R.drawable.ic_media_pause);
    }

    @Override
    public void onPlayerPause() {
        // Pausing only swaps the icon; the progress and its maximum stay as they were.
        ivPlay.setImageResource(android.R.drawable.ic_media_play);
    }

    @Override
    public void onPublish(int progress) {
        pbProgress.setProgress(progress);
    }

    @Override
    public void onBufferingUpdate(int percent) {
        // The percent is scaled to the bar's maximum: a maximum of 200000 at 50 percent gives
        // 100000. Multiplying before dividing keeps integer precision.
        pbProgress.setSecondaryProgress(pbProgress.getMax() * percent / 100);
    }
}
