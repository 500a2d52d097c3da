/*
 * Event whose name and message are set once in the constructor, with no setters. Only the name has
 * a getter.
 */
package com.example.eastsound.bean;

/**
 * EventBus 消息：name 区分事件（如 "NETWORK_CONNECT"），message 为附带内容
 */
public class MsgEvent {
    private String name;
    private String message;

    public MsgEvent(String name, String message) {
        this.name = name;
        this.message = message;
    }

    public String getName() {
        return name;
    }
}
