/*
 * Holds a song's name, its singer, a remote and a local path, and a Drawable, each as a plain
 * getter/setter pair.
 */
package com.example.mjlauncher.sql;

import android.graphics.drawable.Drawable;

public class Song {
	private String songName;
	private String singer;
	private String remotePath;
	private String path;
	/**
	 * The Drawable is kept by reference, so the image stays in memory as long as the Song is
	 * reachable.
	 */
	private Drawable drawable;

	public String getSongName() {
		return songName;
	}

	public void setSongName(String songName) {
		this.songName = songName;
	}

	public String getSinger() {
		return singer;
	}

	public void setSinger(String singer) {
		this.singer = singer;
	}

	public String getRemotePath() {
		return remotePath;
	}

	public void setRemotePath(String remotePath) {
		this.remotePath = remotePath;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public Drawable getDrawable() {
		return drawable;
	}

	public void setDrawable(Drawable drawable) {
		this.drawable = drawable;
	}
}
