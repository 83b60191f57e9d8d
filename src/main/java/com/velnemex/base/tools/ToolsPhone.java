/*
 * Phone-number helpers: an 11-digit mobile-number pattern check, extraction of a number from a
 * contact-picker result, and opening the dialer.
 */
package com.velnemex.base.tools;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.BaseColumns;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.util.Log;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ToolsPhone {

    /**
     * Accepts exactly 11 digits: a listed three-digit prefix, then eight digits. So 13812345678
     * matches through 138, while a 10-digit string or one with spaces does not. Null or empty
     * input returns false.
     */
    public static boolean isPhone(String number) {
        boolean isMatch = false;
        if (!TextUtils.isEmpty(number)) {
            try {
                String regExp = "^((13[0-9])|(14[5,7])|(15[^4,\\D])|(17[0,3,5-8])|(18[0-9]))\\d{8}$";
                Pattern p = Pattern.compile(regExp);
                Matcher m = p.matcher(number);
                isMatch = m.matches();
            } catch (NumberFormatException e) {
            }
        }
        return isMatch;
    }

    /**
     * 获取通讯录信息
     */
    public static String getPhoneContacts(Context context, Intent data) {
        // The intent's data URI points at one picked contact. Its _ID is read from the first row
        // and used to query the phone table, and only the first number found is returned.
        String phoneNumber = "";
        try {
            Uri uri = data.getData();
            ContentResolver cr = context.getContentResolver();
            if (uri == null || cr == null) {
                return phoneNumber;
            }
            Cursor phone = cr.query(uri, null, null, null, null);
            Log.e("获取通讯录", (phone != null) + "_获取通讯录cursor.getCount()" + phone.getCount());
            if (phone == null || phone.getCount() == 0) {
                return phoneNumber;
            }
            phone.moveToFirst();
            String ContactId = phone.getString(phone.getColumnIndex(BaseColumns._ID));

            Cursor phone2 = cr.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI
                            , null,
                            ContactsContract.CommonDataKinds.Phone.CONTACT_ID + "=?"
                            , new String[]{ContactId}, null);

            if (phone2 != null && phone2.getCount() != 0) {
                phone2.moveToFirst();
                phoneNumber = phone2.getString(phone2.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                phone2.close();
            }
            phone.close();
            // Separators are stripped, so 138-1234 5678 becomes 13812345678; any exception yields
            // an empty string.
            if (!TextUtils.isEmpty(phoneNumber)) {
                if (phoneNumber.contains("-")) {
                    phoneNumber = phoneNumber.replace("-", "");
                }
                if (phoneNumber.contains(" ")) {
                    phoneNumber = phoneNumber.replace(" ", "");
                }
            }
        } catch (Exception e) {
            L.e("获取电话失败", e);
            phoneNumber = "";
        }
        return phoneNumber;
    }

    /**
     * 拨打电话
     */
    public static void toPhoneActivity(Context context, String mPhoneNumber) {
        // Adds the tel: scheme only when it is missing, so 12345 becomes tel:12345. ACTION_DIAL
        // opens the dialer with the number filled in and does not place the call; empty input does
        // nothing.
        if (!TextUtils.isEmpty(mPhoneNumber)) {
            if (!mPhoneNumber.startsWith("tel:"))
                mPhoneNumber = "tel:" + mPhoneNumber;

            Intent phoneIntent = new Intent(Intent.ACTION_DIAL, Uri.parse(mPhoneNumber));
            context.startActivity(phoneIntent);
        }
    }

}
