/*
 * Shared integer result codes that screens pass to setResult and that callers compare in
 * onActivityResult; the values are distinct but not consecutive, and only SUCCESS has a helper to
 * test it.
 */
package com.velnemex.base.tools.skip;

public class SkipResult {

    //跳转界面
    public static final int FAIL = 522;//结果代码_失败
    public static final int SUCCESS = 523;//结果代码_成功

    public static final int LOGIN = 5231;//结果代码_登录
    public static final int LOGOUT = 5232;//结果代码_登出
    public static final int SEARCH = 5233;//结果代码_搜索

    public static final int CUSTOMER_MAP = 8929;//结果代码_地图搜索
    public static final int CUSTOMER_INTERIOR = 8930;//结果代码_小区门牌选择
    public static final int CUSTOMER_DOORPLATE = 8931;//结果代码_小区门牌选择
    public static final int CUSTOMER_ENTITY = 8932;//结果代码_添加用户地址_实体类
    public static final int ADDRESS = 8933;//结果代码_我的地址_选择
    public static final int ENTITY = 8934;//结果代码_实体类
    public static final int REGISTER = 8936;//结果代码_注册
    public static final int ORDER_CANCEL = 8937;//结果代码_订单取消
    public static final int REFUND_TYPE = 8927;//结果代码_退款类型
    public static final int REFUND_REASON = 8928;//结果代码_退款原因

    /**
     * Only 523 passes, so Activity.RESULT_OK (-1) and RESULT_CANCELED (0) both give false here.
     */
    public static boolean isSuccess(int resultCode) {
        return SUCCESS == resultCode;
    }
}
