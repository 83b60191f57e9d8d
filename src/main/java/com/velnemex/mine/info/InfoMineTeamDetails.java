/*
 * Holds one team member's detail: profile fields, trade and brokerage totals and invite counts,
 * all kept as Strings, plus first_child, the only field turned into a boolean when read. Amounts
 * stay text, so no rounding or arithmetic happens in this class.
 */
package com.velnemex.mine.info;

import com.velnemex.base.tools.ToolsText;

/**
 * 团队成员详情：个人信息、交易和佣金总额、邀请人数，以及是否有下级。
 */
public class InfoMineTeamDetails {

    private String user_headimgurl;
    private String user_nickname;
    private String user_level_logo;
    private String user_level_name;
    private String user_phone;
    private String user_register_time;
    /**
     * Kept as raw text; its values are not interpreted anywhere in this class.
     */
    private String user_auth_status;
    private String user_wechat_qrcode;
    private String total_trade_amount;
    private String total_brokerage_amount;
    private String total_invite;
    private String today_invite;
    private String month_invite;
    /**
     * Read through getFirst_child, which compares its parsed value with 1.
     */
    private String first_child;

    public String getUser_headimgurl() {
        return user_headimgurl;
    }

    public String getUser_nickname() {
        return user_nickname;
    }

    public String getUser_level_logo() {
        return user_level_logo;
    }

    public String getUser_level_name() {
        return user_level_name;
    }

    public String getUser_phone() {
        return user_phone;
    }

    public String getUser_register_time() {
        return user_register_time;
    }

    public String getUser_auth_status() {
        return user_auth_status;
    }

    public String getUser_wechat_qrcode() {
        return user_wechat_qrcode;
    }

    public String getTotal_trade_amount() {
        return total_trade_amount;
    }

    public String getTotal_brokerage_amount() {
        return total_brokerage_amount;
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
     * "1" when the member has members of their own.
     */
    public boolean getFirst_child() {
        // Any value whose ToolsText.getInt result is not 1, such as 0 or 2, yields false.
        return 1 == ToolsText.getInt(first_child);
    }
}
