/*
 * One message entry. Its type decides whether the adapter shows yyText or yyTime, and its choose
 * and read flags drive the row's selection marker and background. Every field is a plain mutable
 * property with a getter and a setter.
 */
package com.example.mjlauncher.services.bean;

import java.io.Serializable;

public class MessageListBean implements Serializable {

    /**
     * An entry created without setType has type 0, which neither adapter branch matches.
     */
    private int type; //音频，文字  1 文字， 2 音频
    private String yyPath; //语音地址
    private String yyText; //文字内容
    private String yyTime; //语音时长
    /**
     * Both flags start false, so a new entry renders unselected and unread until its setter is
     * called and the adapter rebinds.
     */
    private boolean isChoose = false; //是否选中，默认不选中
    private boolean isRead = false; //是否已读，默认未读

    public boolean isRead() {
        return isRead;
    }

    public void setRead(boolean read) {
        isRead = read;
    }

    public boolean isChoose() {
        return isChoose;
    }

    public void setChoose(boolean choose) {
        isChoose = choose;
    }

    public String getYyTime() {
        return yyTime;
    }

    public void setYyTime(String yyTime) {
        this.yyTime = yyTime;
    }

    public String getYyText() {
        return yyText;
    }

    public void setYyText(String yyText) {
        this.yyText = yyText;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getYyPath() {
        return yyPath;
    }

    public void setYyPath(String yyPath) {
        this.yyPath = yyPath;
    }
}
