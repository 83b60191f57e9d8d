/*
 * Shows the beginner guide screen by inflating its layout when the activity is created, with no
 * further logic.
 */
package com.velnemex.mine.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.velnemex.mine.R;

public class MineBeginnerActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wannoo_activity_mine_beginner);
    }

}
