/*
 * Holds one playable song, local or online, as saved by DBManager and played by AudioPlayer.
 * AudioPlayer tells online songs apart by songId and local songs by path.
 */
package me.wcy.music.model;

import java.io.Serializable;

/**
 * A song the player can play: a local file or a resolved online song.
 */
public class Music implements Serializable {
    public static final int TYPE_LOCAL = 0;
    public static final int TYPE_ONLINE = 1;

    /**
     * The row id in the SQLite table, set by DBManager.save and used by its delete; it is 0 until
     * the song is saved.
     */
    private long id;
    private int type;
    /**
     * The MediaStore row id for a local song, or the server's song id for an online one.
     */
    private long songId;
    private String title;
    private String artist;
    private String album;
    /**
     * A file path for a local song or the stream link for an online one; handed to MediaPlayer as
     * the data source.
     */
    private String path;
    private String lrcPath;
    /**
     * In milliseconds.
     */
    private long duration;

    public long getId() { return id; }
    public void setId(long id) { this.id = id; }
    public int getType() { return type; }
    public void setType(int type) { this.type = type; }
    public long getSongId() { return songId; }
    public void setSongId(long songId) { this.songId = songId; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getArtist() { return artist; }
    public void setArtist(String artist) { this.artist = artist; }
    public String getAlbum() { return album; }
    public void setAlbum(String album) { this.album = album; }
    public String getPath() { return path; }
    public void setPath(String path) { this.path = path; }
    public String getLrcPath() { return lrcPath; }
    public void setLrcPath(String lrcPath) { this.lrcPath = lrcPath; }
    public long getDuration() { return duration; }
    public void setDuration(long duration) { this.duration = duration; }
}
