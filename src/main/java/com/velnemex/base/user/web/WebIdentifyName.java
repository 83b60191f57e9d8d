/*
 * Maps each route identifier to a fully qualified activity class name, and other maps to an empty
 * path. WebRoute resolves constants by name with valueOf, so constant names must match the
 * identifier in the URL exactly, case included.
 */
package com.velnemex.base.user.web;

/**
 * 路由标识与本地界面路径的对应
 */
public enum WebIdentifyName {
    //详情
    details("com.velnemex.mine.activity.details.MineDetailsActivity"),
    //升级
    level("com.velnemex.mine.activity.grade.MineGradeActivity"),
    //团队
    team("com.velnemex.mine.activity.team.MineTeamActivity"),
    //保证金
    card("com.velnemex.mine.activity.MineDepositActivity"),
    //我的信用
    credit("com.velnemex.mine.activity.credit.MineCreditActivity"),
    //服务中心
    server("com.velnemex.mine.activity.MineServiceActivity"),
    //我的设置
    setting("com.velnemex.mine.activity.setting.MineSettingActivity"),
    //其他
    other("");
    /**
     * Mutable through setName. Since each enum constant is a single shared instance, a change is
     * seen by every caller.
     */
    private String name;

    WebIdentifyName(String activityPath) {
        this.name = activityPath;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
