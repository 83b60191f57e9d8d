/*
 * Defines route identifiers as string constants. The USER group builds slash-separated paths under
 * a shared group prefix. The other groups join a package prefix and a class's simple name,
 * producing strings shaped like fully qualified class names.
 */
package com.velnemex.base.port;

public class RouteName {

    public static final class USER {
        /**
         * Path-style prefix with a leading slash and no trailing one, so each route appends a
         * segment that begins with a slash.
         */
        private static final String GROUP_NAME = "/wannooMain";
        public static final String INDEX = GROUP_NAME + "/index";
        public static final String LOGIN = GROUP_NAME + "/login";
        public static final String REGISTER = GROUP_NAME + "/register";
        public static final String FORGET = GROUP_NAME + "/forget";

    }

    public static final class INDEX {
        /**
         * The trailing dot separates package from class name after concatenation; without it INDEX
         * would read as one run-on identifier.
         */
        private static final String GROUP_NAME = "com.velnemex.index.";
        public static final String INDEX = GROUP_NAME + "IndexFragment";

    }

    public static final class STORE {
        private static final String GROUP_NAME = "com.velnemex.store.";
        public static final String INDEX = GROUP_NAME + "StoreFragment";

    }

    public static final class EARNINGS {
        private static final String GROUP_NAME = "com.velnemex.earnings.";
        public static final String INDEX = GROUP_NAME + "EarningsFragment";

    }

    public static final class MINE {
        private static final String GROUP_NAME = "com.velnemex.mine.";

        public static final String INDEX = GROUP_NAME + "MineFragment";
        //升级
        public static final String GRADE = GROUP_NAME + "activity.grade.MineGradeActivity";
        //拓客
        public static final String GENERALIZE = GROUP_NAME + "activity.generalize.MineGeneralizeFragment";
        //征信选择
        public static final String CREDIT_CHOICE = GROUP_NAME + "activity.credit.MineCreditChoiceActivity";

        public static final String DEPOSIT = GROUP_NAME + "activity.MineDepositActivity";
    }

    public static final class APPROVE {
        private static final String GROUP_NAME = "com.velnemex.approve.";
        public static final String Account = GROUP_NAME + "ApproveFirstActivity";
        public static final String FACE = GROUP_NAME + "ApproveThirdActivity";
        public static final String PICTURE = GROUP_NAME + "Account";
    }
}
