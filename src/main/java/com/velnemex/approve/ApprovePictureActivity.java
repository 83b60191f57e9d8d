package com.velnemex.approve;

import android.os.Bundle;

import com.velnemex.base.BaseActivity;

/**
 * Only shows the wannoo_activity_approve_picture layout.
 */
public class ApprovePictureActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wannoo_activity_approve_picture);
    }
}
