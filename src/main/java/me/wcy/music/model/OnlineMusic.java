/*
 * One song entry that Gson fills from the list response; the field names match the JSON keys, and
 * song_id stays text until PlayOnlineMusic parses it into a number.
 */
package me.wcy.music.model;

/**
 * One entry of the online song list.
 */
public class OnlineMusic {
    private String song_id;
    private String title;
    private String artist_name;
    private String album_title;
    private String lrclink;

    public String getSong_id() { return song_id; }
    public String getTitle() { return title; }
    public String getArtist_name() { return artist_name; }
    public String getAlbum_title() { return album_title; }
    public String getLrclink() { return lrclink; }
}
