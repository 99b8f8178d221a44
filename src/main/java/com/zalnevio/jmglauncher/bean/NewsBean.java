/*
 * Serializable holder of one news item's title, time, src, pic and content strings.
 * NewsItemAdapter displays only the title and time.
 */
package com.zalnevio.jmglauncher.bean;

import java.io.Serializable;

public class NewsBean implements Serializable {
	private String title;
	private String time;
	private String src;
	private String pic;
	private String content;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getSrc() {
		return src;
	}

	public void setSrc(String src) {
		this.src = src;
	}

	public String getPic() {
		return pic;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
