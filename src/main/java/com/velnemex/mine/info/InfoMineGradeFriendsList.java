/*
 * Holds one grade a friend can be given; level is the id kept as text, and word is shown as is.
 */
package com.velnemex.mine.info;

/**
 * 一个可开通的等级：等级ID、名称和说明（如“VIP剩余5个”）。
 */
public class InfoMineGradeFriendsList {

    private String level;
    private String name;
    private String word;

    public String getLevel() {
        return level;
    }

    public String getName() {
        return name;
    }

    public String getWord() {
        return word;
    }
}
