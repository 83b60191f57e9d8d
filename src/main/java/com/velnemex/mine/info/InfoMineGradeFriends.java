package com.velnemex.mine.info;

import java.util.ArrayList;
import java.util.List;

/**
 * 可以帮好友开通的等级。
 */
public class InfoMineGradeFriends {

    private List<InfoMineGradeFriendsList> level_list;

    /**
     * A reply without a list reads as an empty list.
     */
    public List<InfoMineGradeFriendsList> getLevel_list() {
        return level_list == null ? new ArrayList<InfoMineGradeFriendsList>() : level_list;
    }
}
