package me.wcy.music.model;

/**
 * Where an online song is played from, and its length in seconds.
 */
public class DownloadInfo {
    /**
     * Field names match the server's JSON keys so that Gson can fill them.
     */
    private String file_link;
    /**
     * In seconds. PlayOnlineMusic multiplies it by 1000.
     */
    private long file_duration;

    public String getFile_link() { return file_link; }
    public long getFile_duration() { return file_duration; }
}
