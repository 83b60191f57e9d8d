/*
 * Holds server endpoint addresses as string constants, grouped into nested classes by feature
 * area: recharge, identity checks and user account. Each endpoint is the shared base prefix
 * followed by a relative path, so callers reference these fields rather than assembling paths
 * themselves.
 */
package com.velnemex.base.port;

public class Port {

    /**
     * Base prefix for every endpoint below. It ends with a slash, so each relative path starts
     * without one. These are compile-time constant strings, so callers get the concatenated values
     * inlined; a change here reaches only code recompiled against it.
     */
    public static final String PATH = "https://api.example/Api/";

    public static final class RECHARGE {
        public static final String GRADE_UPGRADE_PAY = PATH + "recharge/pay";
    }

    public static final class MINE {
        public static final String APPROVE = PATH + "user/user_auth";//实名提交
        public static final String APPROVE_FACE = PATH + "user/cert_face";//刷脸
    }

    public static final class USER {
        //登录
        public static final String LOGIN = PATH + "public/login";
        //注册
        public static final String REGISTER = PATH + "public/register";
        //忘记密码
        public static final String FORGET = PATH + "public/forget_pwd";
        //上传文件 图片
        public static final String UPLOAD = PATH + "file/upload";
        /**
         * A separate endpoint from FORGET: it targets forget_phone rather than forget_pwd.
         */
        public static final String FORGET0 = PATH + "public/forget_phone";
        //修改密码
        public static final String CHANGE = PATH + "public/edit_pwd";
        public static final String UPGRADE = PATH + "public/version";
        //信息列表
        public static final String MESSAGE = PATH + "MsgManage/index";
        public static final String MESSAGE_UNREAD = PATH + "msgManage/unread";
        public static final String MESSAGE_LIST = PATH + "MsgManage/msg_list";
        //发送短信
        public static final String SMS = PATH + "sms/send_sms";
        public static final String LOGOUT = PATH + "public/logout";
        //关于我们
        public static final String ABOUT = PATH + "public/aboutus";

        public static final String BANK = PATH + "bank/bank_list";
        public static final String BANK_BY_NO = PATH + "bank/get_bank";
        public static final String BRANCH = PATH + "bank/get_branch";

        public static final String CLAUSE = PATH + "public/ystk";

        /**
         * UPDATE and UPGRADE point at different paths, update/version and public/version; they are
         * not aliases.
         */
        public static final String UPDATE = PATH + "update/version";
        public static final String REGISTER0 = PATH + "public/register_prep";
        //协议页面
        public static final String PROTOCOL = PATH + "public/register_agreement";
        public static final String LOGIN_BACKGROUND = PATH + "public/login_bgimg";
        //取款密码设置
        public static final String WITHDRAW_PASSWORD = PATH + "public/set_pay_pwd";

        public static final String WITHDRAW_PASSWORD_CHANGE = PATH + "public/edit_pay_pwd";
        public static final String WITHDRAW_PASSWORD_FORGET = PATH + "public/forget_pay_pwd"; //忘记取款密码
        public static final String WITHDRAW_PASSWORD_FORGET_SMS = PATH + "public/forget_pay_pwd_sms";  //忘记取款密码短信
        //地区子集
        public static final String REGION = PATH + "region/index";
    }
}
