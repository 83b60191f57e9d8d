/*
 * Holds one page of the team screen: the inviter's profile, three invite counts as text and a page
 * of members. Only the member list is null-guarded; every other getter returns its field
 * unchanged, so any of them may be null.
 */
package com.velnemex.mine.info;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的团队：邀请人的信息、邀请人数和一页团队成员。
 */
public class InfoMineTeam {

    private String parent_headimgurl;
    private String parent_nickname;
    private String parent_level_name;
    private String parent_level_logo;
    private String parent_phone;
    private String parent_wechat_qrcode;
    /**
     * Counts for all time, today and this month, kept as Strings.
     */
    private String total_invite;
    private String today_invite;
    private String month_invite;
    private List<InfoMineTeamList> invite_list;

    public String getParent_headimgurl() {
        return parent_headimgurl;
    }

    public String getParent_nickname() {
        return parent_nickname;
    }

    public String getParent_level_name() {
        return parent_level_name;
    }

    public String getParent_level_logo() {
        return parent_level_logo;
    }

    public String getParent_phone() {
        return parent_phone;
    }

    public String getParent_wechat_qrcode() {
        return parent_wechat_qrcode;
    }

    public String getTotal_invite() {
        return total_invite;
    }

    public String getToday_invite() {
        return today_invite;
    }

    public String getMonth_invite() {
        return month_invite;
    }

    /**
     * A page without a list reads as an empty list.
     */
    public List<InfoMineTeamList> getInvite_list() {
        // Builds a new empty list on each call when null, so an empty page and a missing list look
        // the same to callers.
        return invite_list == null ? new ArrayList<InfoMineTeamList>() : invite_list;
    }
}
