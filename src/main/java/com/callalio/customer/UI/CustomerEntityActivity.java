/*
 * Collects business licence details (number, contact, validity dates and a photo) and posts them
 * to the customer entity endpoint. The start and stop dates each come back from
 * CustomerEntityDialog, and the photo comes from WannooUploadHelper. All of these results arrive
 * through onActivityResult and are kept in fields until the confirm button calls
 * initCustomerEntity. The validity switch sets blPeriod and hides the stop date while it is on,
 * and submission then leaves out bletime. On success the screen returns SkipResult.CUSTOMER_ENTITY
 * to its caller and closes.
 */
package com.callalio.customer.UI;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.callalio.customer.R;
import com.suke.widget.SwitchButton;
import com.velnemex.base.BaseActivity;
import com.velnemex.base.http.ToolsHttp;
import com.velnemex.base.http.ToolsHttpMap;
import com.velnemex.base.http.callback.HttpCallback;
import com.velnemex.base.info.InfoUpload;
import com.velnemex.base.tools.ToolsImage;
import com.velnemex.base.tools.ToolsToast;
import com.velnemex.base.tools.skip.SkipResult;
import com.velnemex.base.tools.statusbar.StatusbarColorUtils;
import com.velnemex.base.user.upload.WannooUploadHelper;

/**
 * 营业执照
 */

public class CustomerEntityActivity extends BaseActivity {

    //营业执照有效期开始时间
    private TextView buy9580BlStime;
    //营业执照有效期结束时间
    private TextView buy9580BlEtime;
    //营业执照有效期
    private int blPeriod = 0;

    private EditText buy9580BlNo;
    private ImageView imagePhoto;
    private TextView buy9580BlContact;

    /**
     * Stays null until an upload result arrives. Once set, its image id is sent as blimg.
     */
    private InfoUpload infoUpload;

    private View startDate, stopDate;
    /**
     * Both timestamps are second counts in string form, copied from the dialog's "timeStamp"
     * extra. Each stays null until its picker returns.
     */
    private String startTimeStamp;
    private String stopTimeStamp;
    /**
     * Holds the display text shared by both pickers and is overwritten by whichever picker
     * returned last.
     */
    private String date;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customer_entity);
        // The status bar is only recoloured on API 23 and above. Older devices keep the theme's
        // bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().setStatusBarColor(Color.parseColor("#0d2034"));
            StatusbarColorUtils.setBarDark(this, false);
        }
        initView();
    }

    private void initView() {
        buy9580BlNo = findViewById(R.id.buy9580_bl_no);
        imagePhoto = findViewById(R.id.buy9580_bl_img);
        buy9580BlStime = findViewById(R.id.buy9580_bl_s_time);
        buy9580BlEtime = findViewById(R.id.buy9580_bl_e_time);
        buy9580BlContact = findViewById(R.id.buy9580_bl_contact);

        startDate = findViewById(R.id.layout_start_date);
        stopDate = findViewById(R.id.layout_stop_date);

        findViewById(R.id.buy9580_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                initCustomerEntity();
            }
        });

        startDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The start and stop pickers open the same dialog, and both return
                // SkipResult.ENTITY. onActivityResult can tell them apart only by these two
                // request codes.
                startActivityForResult(new Intent(context, CustomerEntityDialog.class), 0x26d0);
            }
        });

        stopDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivityForResult(new Intent(context, CustomerEntityDialog.class), 0x26cf);
            }
        });

        imagePhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WannooUploadHelper.toUpload(CustomerEntityActivity.this);
            }
        });

        SwitchButton switchButton = findViewById(R.id.buy9580_bl_period);
        // The switch starts off, so blPeriod 0 and the visible stop date match its initial state.
        switchButton.setChecked(false);
        switchButton.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                // Hiding the stop date does not clear stopTimeStamp. If the switch is turned off
                // again, a date picked earlier is still submitted.
                if (isChecked) {
                    blPeriod = 1;
                    stopDate.setVisibility(View.GONE);
                } else {
                    blPeriod = 0;
                    stopDate.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    private void initCustomerEntity() {
        ToolsHttpMap httpMap = new ToolsHttpMap();
        // Both branches send blstime. Only the off state, blPeriod 0, also sends bletime.
        if (1 == blPeriod) {
            httpMap.put("blstime", startTimeStamp);
        } else {
            httpMap.put("blstime", startTimeStamp);
            httpMap.put("bletime", stopTimeStamp);
        }
        httpMap.put("blperiod", blPeriod);
        httpMap.put("blno", buy9580BlNo.getText().toString());
        httpMap.put("blcontact", buy9580BlContact.getText().toString());
        // blimg is only added after a photo upload has returned.
        if (null != infoUpload) {
            httpMap.put("blimg", infoUpload.getImage_id());
        }
        ToolsHttp.post(this, "https://api.market.example/Api/customer/entity", httpMap, new HttpCallback<Object>() {
            @Override
            public void onSuccess(int status, String msg, Object data) {
                ToolsToast.showLongToast("上传成功。。。");
                setResult(SkipResult.CUSTOMER_ENTITY);
                finish();
            }

            @Override
            public void onError(int code, String msg, Throwable error) {
                // The base error handling runs first. Only code 401001 also shows the server's
                // message as a toast.
                super.onError(code, msg, error);
                if (401001 == code) {
                    ToolsToast.showLongToast(msg);
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // An upload result is accepted only under request code 0x12f with SUCCESS. It carries an
        // InfoUpload under "wannooData", and its image is shown in the same view that starts the
        // upload.
        if (requestCode == 0x12f && resultCode == SkipResult.SUCCESS) {
            infoUpload = data.getParcelableExtra("wannooData");
            ToolsImage.loader(CustomerEntityActivity.this, infoUpload.getImage_url(), imagePhoto);
        } else if (requestCode == 0x26d0 && resultCode == SkipResult.ENTITY) {
            startTimeStamp = data.getStringExtra("timeStamp");
            date = data.getStringExtra("date");
            buy9580BlStime.setText(date);
        } else if (requestCode == 0x26cf && resultCode == SkipResult.ENTITY) {
            stopTimeStamp = data.getStringExtra("timeStamp");
            date = data.getStringExtra("date");
            buy9580BlEtime.setText(date);
        }
    }
}
