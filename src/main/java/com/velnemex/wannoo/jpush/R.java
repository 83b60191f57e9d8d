package com.velnemex.wannoo.jpush;

/**
 * Auto-generated file. DO NOT MODIFY.
 */
public final class R {

    public static final class style {

        public static final int JpushMyDialogStyle = 0x7f1100b6;
    }
}
