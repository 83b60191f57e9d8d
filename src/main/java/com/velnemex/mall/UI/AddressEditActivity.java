/*
 * Form for creating a shipping address or editing the one passed in as the "addressListBean"
 * extra; the presence of that extra decides the title, the prefilled fields and whether saving
 * posts to the add or the edit endpoint. The region is chosen in a separate picker opened with
 * request code 9939, whose result sets the shown region text and the province, city and area ids.
 * Saving checks name, phone and detail address in turn, then the region ids, and asks for
 * confirmation when the ID card field is empty. A successful save returns SkipResult.SUCCESS and
 * closes.
 */
package com.velnemex.mall.UI;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.velnemex.base.BaseActivity;
import com.velnemex.base.extra.ExtraRegion;
import com.velnemex.base.http.ToolsHttp;
import com.velnemex.base.http.ToolsHttpMap;
import com.velnemex.base.http.callback.HttpCallback;
import com.velnemex.base.tools.ToolsDialog;
import com.velnemex.base.tools.ToolsToast;
import com.velnemex.base.tools.skip.SkipResult;
import com.velnemex.base.user.WannooRegionActivity;
import com.velnemex.mall.R;
import com.velnemex.mall.info.InfoMallAddress;

public class AddressEditActivity extends BaseActivity {

    private TextView textTitle;
    private EditText editName;
    private EditText editPhone;
    private EditText editAddress;
    private EditText editIDCard;
    private TextView textCity;
    private TextView textSave;
    private View layoutDefault;
    private RadioButton radioDefault;

    /**
     * Address being edited, or null when adding a new one; set from the intent in CreateView.
     */
    private InfoMallAddress.AddressListBean addressListBean;

    /**
     * Region ids sent with a save, filled from the edited address or from the picker result; all
     * three must be non-empty to save.
     */
    private String provinceId;
    private String cityId;
    private String areaId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address_edit);
        CreateView();
    }

    /**
     * 校验输入后保存地址
     */
    private void isNext() {
        // Each check stops at the first empty field after a toast and an inline error;
        // whitespace-only input counts as empty.
        if (TextUtils.isEmpty(editName.getText().toString().trim())) {
            ToolsToast.showLongToast("收货人姓名必须填写");
            editName.setError("收货人姓名必须填写");
            return;
        }
        if (TextUtils.isEmpty(editPhone.getText().toString().trim())) {
            ToolsToast.showLongToast("收货人手机号必须填写");
            editPhone.setError("收货人手机号必须填写");
            return;
        }
        if (TextUtils.isEmpty(editAddress.getText().toString().trim())) {
            ToolsToast.showLongToast("详细地址必须填写");
            editAddress.setError("详细地址必须填写");
            return;
        }
        // Missing region ids only show a toast; no field error is set.
        if (TextUtils.isEmpty(provinceId) || TextUtils.isEmpty(cityId) || TextUtils.isEmpty(areaId)) {
            ToolsToast.showLongToast("省市区填写不完整");
        } else if (TextUtils.isEmpty(editIDCard.getText().toString().trim())) {
            // An empty ID card number does not block saving; the address is saved only if the user
            // confirms the dialog.
            ToolsDialog.showDialog(this, "您并没有填写身份证信息，该地址不支持购买境外商品。确定继续？", null, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    isAddressAdd();
                }
            });
        } else {
            isAddressAdd();
        }
    }

    /**
     * 是否新增地址
     */
    private void isAddressAdd() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(editName.getWindowToken(), 0);
        // A null bean means the form was opened to add an address, so no usad_id exists to send.
        if (addressListBean == null) {
            addressAdd();
        } else {
            addressEdit();
        }
    }

    /**
     * 新增地址
     */
    private void addressAdd() {
        ToolsHttpMap httpMap = new ToolsHttpMap();
        // Values are sent as typed, without the trimming used during validation.
        httpMap.put("username", editName.getText().toString());
        httpMap.put("phone", editPhone.getText().toString());
        httpMap.put("address", editAddress.getText().toString());
        httpMap.put("idcard", editIDCard.getText().toString());
        httpMap.put("province", provinceId);
        // The area id goes in the prefecture field.
        httpMap.put("prefecture", areaId);
        httpMap.put("city", cityId);
        // dft is "1" when the default radio is checked and "2" otherwise.
        httpMap.put("dft", radioDefault.isChecked() ? "1" : "2");
        ToolsHttp.post(this, "https://api.shop.example/Api/address/add", httpMap, new HttpCallback<Object>() {
            @Override
            public void onSuccess(int code, String msg, Object data) {
                // Only code 0 closes the screen; AddressActivity reloads its list when it sees
                // SkipResult.SUCCESS.
                if (code == 0) {
                    ToolsToast.showLongToast("地址保存成功");
                    setResult(SkipResult.SUCCESS);
                    finish();
                }
            }
        });
    }

    /**
     * 编辑地址
     */
    private void addressEdit() {
        ToolsHttpMap httpMap = new ToolsHttpMap();
        // usad_id identifies which stored address the server updates.
        httpMap.put("usad_id", addressListBean.getAddress_id());
        httpMap.put("username", editName.getText().toString());
        httpMap.put("phone", editPhone.getText().toString());
        httpMap.put("address", editAddress.getText().toString());
        httpMap.put("idcard", editIDCard.getText().toString());
        httpMap.put("province", provinceId);
        httpMap.put("prefecture", areaId);
        httpMap.put("city", cityId);
        httpMap.put("dft", radioDefault.isChecked() ? "1" : "2");
        ToolsHttp.post(this, "https://api.shop.example/Api/address/edit", httpMap, new HttpCallback<Object>() {
            @Override
            public void onSuccess(int code, String msg, Object data) {
                if (code == 0) {
                    ToolsToast.showLongToast("地址保存成功");
                    setResult(SkipResult.SUCCESS);
                    finish();
                }
            }
        });
    }

    private void CreateView() {
        addressListBean = getIntent().getParcelableExtra("addressListBean");
        textTitle = (TextView) findViewById(R.id.text_title);
        editName = (EditText) findViewById(R.id.edit_username);
        editPhone = (EditText) findViewById(R.id.edit_phone);
        editAddress = (EditText) findViewById(R.id.edit_address);
        editIDCard = (EditText) findViewById(R.id.edit_idcard);
        textCity = (TextView) findViewById(R.id.text_city);
        textSave = (TextView) findViewById(R.id.text_save);
        layoutDefault = findViewById(R.id.layout_set_default);
        radioDefault = (RadioButton) findViewById(R.id.radio_set_default);

        // Tapping the whole row toggles the radio button.
        layoutDefault.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                radioDefault.setChecked(!radioDefault.isChecked());
            }
        });
        textCity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Request code 9939 is matched in onActivityResult to read the chosen region.
                startActivityForResult(new Intent(AddressEditActivity.this, WannooRegionActivity.class), 9939);
            }
        });
        textSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isNext();
            }
        });

        textTitle.setText(addressListBean == null ? "新增地址" : "编辑地址");

        if (addressListBean != null) {
            editName.setText(addressListBean.getName());
            // The ID card field is filled from the bean's zip value.
            editIDCard.setText(addressListBean.getZip());
            editPhone.setText(addressListBean.getMobile());
            editAddress.setText(addressListBean.getAddress());
            // Province, city and area names are joined with no separator for display.
            textCity.setText(addressListBean.getProvince() + addressListBean.getCity() + addressListBean.getArea());
            provinceId = addressListBean.getProvince_id();
            cityId = addressListBean.getCity_id();
            areaId = addressListBean.getArea_id();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (9939 == requestCode && SkipResult.SUCCESS == resultCode) {
            // The picker returns an ExtraRegion under the key "wannooData"; its names are joined
            // for display and its ids replace the stored ones.
            ExtraRegion region = data.getParcelableExtra("wannooData");
            textCity.setText(region.getProvinceName() + region.getCityName() + region.getAreaName());
            provinceId = region.getProvinceId();
            areaId = region.getAreaId();
            cityId = region.getCityId();
        }
    }

}
