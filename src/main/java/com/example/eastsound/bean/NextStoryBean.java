/*
 * Read-only link to the next story: its id, scene name, level id, level name and card_direction as
 * an int.
 */
package com.example.eastsound.bean;

/**
 * 下一个故事
 */
public class NextStoryBean {
    private String id;
    private String scene_name;
    private String level_id;
    private String level_name;
    // 1：竖屏；其它：横屏
    private int card_direction;

    public String getId() {
        return id;
    }

    public String getScene_name() {
        return scene_name;
    }

    public String getLevel_id() {
        return level_id;
    }

    public String getLevel_name() {
        return level_name;
    }

    /**
     * Any value other than 1 takes the landscape case, so 0 and 2 behave the same way.
     */
    public int getCard_direction() {
        return card_direction;
    }
}
