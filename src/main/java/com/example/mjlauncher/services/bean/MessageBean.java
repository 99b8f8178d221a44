/*
 * Serializable holder for a list of MessageListBean entries, the element type the list adapter
 * renders. The list is stored and returned as given.
 */
package com.example.mjlauncher.services.bean;

import java.io.Serializable;
import java.util.List;

public class MessageBean implements Serializable {

    private List<MessageListBean> messageListBeanList;

    public List<MessageListBean> getMessageListBeanList() {
        return messageListBeanList;
    }

    public void setMessageListBeanList(List<MessageListBean> messageListBeanList) {
        this.messageListBeanList = messageListBeanList;
    }
}
