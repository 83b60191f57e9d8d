/*
 * Lets the user upload one storefront photo, then records it on the server. A tap on the image
 * opens the upload helper, whose answer comes back in onActivityResult; that method keeps the
 * upload record and shows the picture. The confirm button posts type 1 with the record's image id,
 * and on success reports back to the caller and closes. The upload record is the only state the
 * two steps share.
 */
package com.callalio.customer.UI;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.callalio.customer.R;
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
 * 门头照：customer/imgs 的 type 1，内景照是 type 2
 */

public class CustomerDoorplateActivity extends BaseActivity {

    private ImageView buy9580DoorplateImage;

    /**
     * Set only by a successful upload result and null until then; a later upload replaces it.
     */
    private InfoUpload infoUpload;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customer_doorplate);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().setStatusBarColor(Color.parseColor("#0d2034"));
            StatusbarColorUtils.setBarDark(this, false);
        }
        initView();
    }

    private void initView() {
        buy9580DoorplateImage = findViewById(R.id.buy9580_doorplate_image);
        buy9580DoorplateImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WannooUploadHelper.toUpload(CustomerDoorplateActivity.this);
            }
        });

        findViewById(R.id.buy9580_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Confirming neither waits for nor requires an upload; whatever infoUpload holds
                // at the tap is what gets sent.
                initCustomerImg();
            }
        });
    }

    private void initCustomerImg() {
        ToolsHttpMap httpMap = new ToolsHttpMap();
        httpMap.put("type", 1);
        // img is left out until a photo upload has come back.
        if (null != infoUpload) {
            httpMap.put("img", infoUpload.getImage_id());
        }
        ToolsHttp.post(context, "https://api.market.example/Api/customer/imgs", httpMap, new HttpCallback<Object>() {
            @Override
            public void onSuccess(int code, String msg, Object data) {
                ToolsToast.showLongToast("门头照上传成功");
                // CustomerRegisterActivity pairs this result with its request 0x26cc.
                setResult(SkipResult.CUSTOMER_DOORPLATE);
                finish();
            }

            @Override
            public void onError(int code, String msg, Throwable error) {
                // The default handling already shows the message as a short toast; for code 401001
                // it is shown again as a long toast.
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
        // Only the upload helper's request code with a success result is handled. Other results,
        // such as a cancelled pick, leave the previous photo and record in place.
        if (requestCode == 0x12f && resultCode == SkipResult.SUCCESS) {
            infoUpload = data.getParcelableExtra("wannooData");
            ToolsImage.loader(CustomerDoorplateActivity.this, infoUpload.getImage_url(), buy9580DoorplateImage);
        }
    }
}
