/*
 * Holds the server endpoint URLs for the user-center screens: login-free home data, identity
 * verification, settlement and bank details, membership levels and upgrade payment, credit cards,
 * team statistics, customer service, profile editing and promotion material. Each value joins the
 * shared base path with a relative route. Because the base path and every route are string
 * literals, each constant is a compile-time constant that Java inlines into any class reading it.
 */
package com.velnemex.mine.port;

public class PortMine {

    /**
     * Every endpoint below is built from this base, so changing it moves all of them; classes that
     * read the constants keep the old inlined value until they are recompiled.
     */
    private static final String PATH = "https://api.example/Api/";

    //首页
    public static final String INDEX = PATH + "template/ucenter";

    //提交认证
    public static final String APPROVE_IMAGE = PATH + "user/user_certificate";
    /**
     * Edit variant of the certificate route above.
     */
    public static final String APPROVE_IMAGE_EDIT = PATH + "user/user_certificate_edit";

    /**
     * The two verification steps, user_auth and cert_face, are separate routes from the
     * refresh_user call that follows them.
     */
    public static final String APPROVE_OCR0 = PATH + "user/user_auth";
    public static final String APPROVE_OCR1 = PATH + "user/cert_face";
    public static final String APPROVE = PATH + "user/refresh_user";

    //结算信息
    public static final String DEPOSIT = PATH + "user/user_settle";

    //银行账户信息
    public static final String DEPOSIT_ACCOUNT = PATH + "user/user_settle_edit";

    //我的等级
    public static final String GRADE = PATH + "user/level";

    //会员升级
    public static final String GRADE_UPGRADE = PATH + "recharge/index";

    //会员升级创建订单
    public static final String GRADE_UPGRADE_ORDER = PATH + "recharge/order";

    //会员升级支付
    public static final String GRADE_UPGRADE_PAY = PATH + "recharge/pay";

    //会员特权
    public static final String GRADE_FRIENDS = PATH + "user/privilege";

    //邀请好友
    public static final String GRADE_FRIENDS_INVITE = PATH + "user/invite";

    //首页第一次邀请
    public static final String GRADE_FRIENDS_INVITE_FIRST = PATH + "user/invite_pre";

    //授信额度
    public static final String CREDIT = PATH + "credit/index";
    /**
     * Adding and unbinding a card use separate routes from the credit index.
     */
    public static final String CREDIT_ADD = PATH + "credit/newcard";
    public static final String CREDIT_DEL = PATH + "credit/unbind";

    //团队粉丝
    //团队信息
    //团队统计
    public static final String TEAM = PATH + "user/team";
    /**
     * Counts live on their own route, apart from the team list above it.
     */
    public static final String TEAM_COUNT = PATH + "user/teamcount";

    /**
     * Detail route, kept apart from the team list and the sub-team route below.
     */
    public static final String TEAM_DETAIL = PATH + "user/detail";

    //高级粉丝
    public static final String TEAM_JUNIOR = PATH + "user/subteam";

    //客服
    public static final String SERVICE = PATH + "user/customer_service";

    //个人信息编辑
    public static final String USER_DETAILS_EDIT = PATH + "user/user_edit";

    //生成推广二维码
    public static final String GENERALIZE_QRCODE = PATH + "user/qrcode";

    //推广走势
    public static final String GENERALIZE = PATH + "user/promotion";

    //素材库
    public static final String GENERALIZE_DATABASE = PATH + "user/promotion_repository";

}
