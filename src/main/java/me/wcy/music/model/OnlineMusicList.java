package me.wcy.music.model;

import java.util.List;

/**
 * One page of the online song list.
 */
public class OnlineMusicList {
    /**
     * Null when the response has no song_list field.
     */
    private List<OnlineMusic> song_list;

    public List<OnlineMusic> getSong_list() { return song_list; }
}
