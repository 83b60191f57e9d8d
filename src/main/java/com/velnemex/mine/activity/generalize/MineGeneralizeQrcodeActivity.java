/*
 * Shows the promotional QR code pages fetched from the server in a swipeable pager, and lets the
 * user share or save them from a title-bar menu. The integer extra picks both the title and the
 * request parameter. The share extra is passed on unchanged by the web-share option. Each returned
 * list item becomes one MineGeneralizeQrcodeFragment page. Saving needs storage permission:
 * isGetPermission either allows the save at once or starts a request, and
 * onRequestPermissionsResult then finishes the save itself.
 */
package com.velnemex.mine.activity.generalize;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.ListPopupWindow;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.velnemex.base.BaseActivity;
import com.velnemex.base.http.ToolsHttp;
import com.velnemex.base.http.ToolsHttpMap;
import com.velnemex.base.http.callback.HttpCallback;
import com.velnemex.base.tools.ToolsDialog;
import com.velnemex.base.tools.ToolsPermissionManagement;
import com.velnemex.base.tools.ToolsSize;
import com.velnemex.base.tools.ToolsToast;
import com.velnemex.base.user.share.WannooShareExtra;
import com.velnemex.base.user.share.WannooShareHelper;
import com.velnemex.base.user.share.WannooShareMode;
import com.velnemex.mine.R;
import com.velnemex.mine.info.InfoMineGeneralizeQrcode;

import java.util.List;

/**
 * 名称：推广-个人二维码1
 */
public class MineGeneralizeQrcodeActivity extends BaseActivity {

    /**
     * Read from the intent and 0 when absent; 1 and 2 pick their own titles, and every other value
     * gets the personal title.
     */
    private int type;
    /**
     * Caller-supplied share data for the web-page option, handed to the share helper as is.
     */
    private WannooShareExtra share;

    /**
     * Holds the fetched pages and is also the view rendered to an image when a picture is shared
     * or saved.
     */
    private ViewPager mPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wannoo_activity_mine_generalize_qrcode);
        final Intent intent = getIntent();
        type = intent.getIntExtra("wannooData", 0);
        share = intent.getParcelableExtra("share");
        initView();
        initData();
    }

    private void initView() {
        setTitleText(1 == type ? "办卡二维码" : 2 == type ? "贷款二维码" : "个人二维码");
        final ImageView btnRight = findViewById(R.id.wannoo_title_right_image);
        // One popup is created per screen and captured by both the title button and its own item
        // listener, so every tap reuses it.
        final ListPopupWindow mPopup = new ListPopupWindow(context);
        btnRight.setImageResource(R.drawable.wannoo_ic_share_black);
        btnRight.setVisibility(View.VISIBLE);
        btnRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopup.show();
            }
        });
        mPager = findViewById(R.id.wannoo_mine_generalize_qrcode_pager);

        mPopup.setAdapter(new ArrayAdapter<>(context,
                android.R.layout.simple_list_item_1,
                new String[]{"分享网页" , "分享图片" , "保存图片"}));
        mPopup.setWidth(ToolsSize.getSize(128));
        mPopup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        mPopup.setAnchorView(btnRight);
        mPopup.setModal(true);
        mPopup.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                mPopup.dismiss();
                // Positions follow the adapter array: 0 shares the web page, 1 shares a picture
                // and 2 saves one; the else branch handles 0 and any other position.
                if (1 == position) {
                    // Renders the pager to a file in OTHER mode and shares only that image; the
                    // incoming share extra is not used here.
                    String filePath = WannooShareHelper.saveView(context, mPager, WannooShareMode.OTHER);

                    WannooShareExtra shareExtra = new WannooShareExtra();

                    shareExtra.setShareImage(true);
                    shareExtra.setShareImagePath(filePath);

                    WannooShareHelper.toShare(context, shareExtra);
                } else if (2 == position) {
                    // When permission is missing this returns false, and the save runs later from
                    // onRequestPermissionsResult if the user grants it.
                    if (isGetPermission()) {
                        toSaveView();
                    }
                } else {
                    WannooShareHelper.toShare(context, share);
                }
            }
        });
    }

    private void toSaveView() {
        WannooShareHelper.saveView(context, mPager, WannooShareMode.DEF);
    }

    private boolean isGetPermission() {
        boolean isGetPermission = false;
        // Before API 23, storage permission is granted at install time, so the runtime check is
        // skipped.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M
                || ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED) {
            isGetPermission = true;
        } else {
            // 请求存储权限
            ToolsToast.showToast("保存图片，需要授权应用使用设备的存储空间，请点击允许");
            // Request code 123 must match the case in onRequestPermissionsResult, or a granted
            // request never leads to a save.
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    123);
        }
        return isGetPermission;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
            @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 123:
                // An empty result array, as when the request is interrupted, is treated as a
                // denial.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    toSaveView();
                } else {
                    // On denial the dialog offers to open the app's permission settings; the save
                    // is not retried on return.
                    ToolsDialog.showSureDialogCancelableTrue(context,
                            "您未授权应用使用设置的存储空间，无法正常保存图片。\n是否跳转应用权限设置界面？",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    ToolsPermissionManagement.toSetting(context);
                                }
                            });
                }
                break;
            default :
                break;
        }
    }

    private void initData() {
        final ToolsHttpMap map = new ToolsHttpMap();
        // The server value is offset by one, so type 0 sends 1, type 1 sends 2 and type 2 sends 3.
        map.put("type", type + 1);
        ToolsHttp.post(context, "https://app.example/Api/user/qrcode", map,
                new HttpCallback<List<InfoMineGeneralizeQrcode>>() {
            @Override
            public void onSuccess(int code, String msg, final List<InfoMineGeneralizeQrcode> data) {
                // A null list leaves the pager with no adapter and nothing shown, while an empty
                // list sets an adapter with zero pages.
                if (data != null) {
                    // The adapter keeps the returned list, so getCount and getItem read the same
                    // data for as long as it lives.
                    FragmentPagerAdapter mAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
                        @Override
                        public int getCount() {
                            return data.size();
                        }

                        @Override
                        public Fragment getItem(int position) {
                            MineGeneralizeQrcodeFragment fragment = new MineGeneralizeQrcodeFragment();
                            fragment.setInfo(data.get(position));
                            return fragment;
                        }
                    };
                    mPager.setAdapter(mAdapter);
                }
            }
        });
    }

}
