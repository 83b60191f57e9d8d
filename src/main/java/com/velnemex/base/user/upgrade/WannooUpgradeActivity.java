package com.velnemex.base.user.upgrade;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.FileCallback;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.base.Request;
import com.velnemex.base.BaseActivity;
import com.velnemex.base.BaseApplication;
import com.velnemex.base.R;
import com.velnemex.base.info.InfoUpgrade;
import com.velnemex.base.tools.L;
import com.velnemex.base.tools.ToolsDialog;
import com.velnemex.base.tools.ToolsPermissionManagement;
import com.velnemex.base.tools.ToolsToast;
import com.velnemex.base.tools.save.ToolsSaveCache;
import com.velnemex.base.tools.skip.ToolsSkip;

import java.io.File;
import java.util.Arrays;

public class WannooUpgradeActivity extends BaseActivity {

    private TextView mTextTitle;
    private TextView mTextMessage;
    private View btnLayout;
    private TextView mBtnLeft;
    private TextView mBtnCenter;
    private TextView mBtnRight;
    private ProgressBar mProg;

    /**
     * Upgrade data read by every button handler and download step; initData sets it, and it stays
     * null if no source yields data.
     */
    private InfoUpgrade info;
    /**
     * Kept so that onSuccess can close this confirmation once the download it would cancel has
     * already finished.
     */
    private AlertDialog cancleDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wannoo_activity_upgrade);

        // 设置窗口填满 宽度尺寸
        Window w = getWindow();
        w.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // 设置显示的位置
        w.setGravity(Gravity.CENTER);

        setFinishOnTouchOutside(false);//设置点击外部不销毁

        // Views must be bound before initData, because initData calls setViewByData at once when
        // the intent or the cache already holds data.
        initView();
        initData();

    }

    private void initData() {

        // Same "wannooData" extra key that WannooUpgradeHelper.toUpgrade writes.
        info = (InfoUpgrade) getIntent().getSerializableExtra("wannooData");

        if (info == null) {
            //拿以前成功接口缓存的数据
            info = (InfoUpgrade) ToolsSaveCache.get(context).getAsObject(WannooUpgradeHelper.SAVE_NAME);
        }

        if (info == null) {
            //本地没数据就访问接口
            WannooUpgradeHelper.getUpgradeInfo(context, new WannooUpgradeListener() {
                @Override
                public void upgradeInfo(InfoUpgrade data) {
                    info = data;
                    setViewByData();
                }
            }, true);
        } else {
            setViewByData();
        }
    }

    //设置界面
    private void setViewByData() {

        if (info == null) {//从接口获取数据失败，返回重试
            mTextMessage.setText("数据出错啦！");
            mBtnCenter.setText("返回重试");
            // Hiding the right button leaves center as the only action, and centerClick finishes
            // right away here because isNeedUpgrade is false for null or current info.
            mBtnRight.setVisibility(View.GONE);

        } else if (!WannooUpgradeHelper.isNeedUpgrade(info)) {//不需要升级

            mTextMessage.setText("当前已是最新版！");
            mBtnCenter.setText("知道了");
            mBtnRight.setVisibility(View.GONE);

        } else {//需要升级

            mTextTitle.setText("发现新版本，是否更新？");
            mTextMessage.setText(info.getDetail());

        }

    }

    private void initView() {
        mTextTitle = (TextView) findViewById(R.id.wannoo_upgrade_title);
        mTextMessage = (TextView) findViewById(R.id.wannoo_upgrade_message);
        mProg = (ProgressBar) findViewById(R.id.wannoo_upgrade_progress);
        btnLayout = findViewById(R.id.wannoo_upgrade_btn);

        mBtnLeft = (TextView) findViewById(R.id.wannoo_upgrade_btn_left);
        mBtnLeft.setOnClickListener(leftClick);
        mBtnCenter = (TextView) findViewById(R.id.wannoo_upgrade_btn_center);
        mBtnCenter.setOnClickListener(centerClick);
        mBtnRight = (TextView) findViewById(R.id.wannoo_upgrade_btn_right);
        mBtnRight.setOnClickListener(rightClick);
    }

    private View.OnClickListener leftClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            cancleDialog = ToolsDialog.showSureDialogCancelableTrue(context, "应用下载中…\n是否取消下载?", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    OkGo.getInstance().cancelTag(context);
                }
            });
        }
    };

    /**
     * Leaves at once when no upgrade is needed; otherwise it asks first, and choosing update
     * reuses the right button's handler through performClick, so the permission check and URL
     * routing also apply.
     */
    private View.OnClickListener centerClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            if (WannooUpgradeHelper.isNeedUpgrade(info)) {

                //是否要取消更新(同意取消，返回应用)
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setMessage("更新版本能获取更好的使用体验，是否取消更新？");
                builder.setNegativeButton("离开", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                });
                builder.setPositiveButton("更新", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mBtnRight.performClick();
                    }
                });
                builder.show();

            } else {//点击确认返回应用
                finish();
            }

        }
    };

    /**
     * Starts the upgrade. On Android 6.0 and later it stops if storage permission is missing, and
     * onRequestPermissionsResult repeats this click once permission is granted. A url_type of 1
     * means the URL is the package itself; any other value opens the URL in
     * WannooUpgradeWebActivity, whose result returns through onActivityResult.
     */
    private View.OnClickListener rightClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                //校验是否有权限
                if (!isGetPermission()) {return;}
            }

            String url = info.getUrl();
            //1：直接下载安装包
            if (1 == info.getUrl_type()) {

                toDownLoad(url);

            } else {//通过网页获取下载地址

                WannooUpgradeHelper.toUpgradeWeb(WannooUpgradeActivity.this, url);

            }

        }
    };

    private boolean isGetPermission() {
        //校验是否有SD卡权限
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ToolsToast.showToast("下载应用，需要授权应用使用设备的存储功能，请点击允许");
            // Request code 123 must match the check in onRequestPermissionsResult, or the
            // automatic retry never runs.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    123);
            return false;
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        /* 返回权限结果(如果同意结果，自动执行下载功能) */
        if (123 == requestCode) {

            // An empty grantResults array, as when the request is interrupted, counts as a denial.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                //同意了读写权限
                mBtnRight.performClick();
            } else {//拒绝了权限，提示跳转

                ToolsDialog.showSureDialogCancelableTrue(context, "您未授权应用使用设备的存储功能，无法正常进行版本更新。\n是否跳转应用权限设置界面进行修改？", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ToolsPermissionManagement.toSetting(context);
                    }
                });

            }
        }
    }

    //下载到文件夹中,进行安装
    private void toDownLoad(String url) {
        // The name joins BaseApplication.SAVE_NAME with info's version_out, e.g. version_out 3
        // gives SAVE_NAME plus "_3.apk". The file is written to the external storage root, which
        // is why write permission is checked first. Tagging the request with context lets
        // leftClick cancel it.
        String saveName = BaseApplication.SAVE_NAME + "_" + info.getVersion_out() + ".apk";

        ((GetRequest) OkGo.get(url).tag(context)).execute(new FileCallback(Environment.getExternalStorageDirectory() + "/", saveName) {

            //下载开始
            @Override
            public void onStart(Request<File, ? extends Request> request) {
                super.onStart(request);
                L.e("下载__onStart");
                mTextTitle.setText("应用开始下载");

                // Enters the downloading state: progress and cancel are shown, center is hidden,
                // and right is disabled so a second download cannot be started.
                mProg.setVisibility(View.VISIBLE);
                mBtnLeft.setVisibility(View.VISIBLE);
                mBtnCenter.setVisibility(View.GONE);
                mBtnRight.setText("下载中…");
                mBtnRight.setEnabled(false);

            }

            //下载成功或失败
            @Override
            public void onFinish() {
                super.onFinish();
                L.e("下载__onFinish");

                // Runs after both success and error, restoring the center button and hiding cancel
                // and progress; the right button's text and listener are left to onError or
                // onSuccess.
                mProg.setVisibility(View.GONE);
                mBtnLeft.setVisibility(View.GONE);
                mBtnCenter.setVisibility(View.VISIBLE);
            }

            //下载失败
            @Override
            public void onError(Response<File> response) {
                super.onError(response);
                L.e("下载__onError");
                mTextTitle.setText("应用下载失败");
                mTextMessage.setText("请重新下载");
                mBtnRight.setEnabled(true);
                mBtnRight.setText("重新下载");
                // Restores rightClick in case an earlier success or failed check replaced the
                // listener, so the button retries the download.
                mBtnRight.setOnClickListener(rightClick);
            }

            //下载中
            @Override
            public void downloadProgress(Progress progress) {
                super.downloadProgress(progress);
                // fraction runs from 0 to 1 and is truncated to a whole percent, e.g. 0.457 gives
                // 45.
                int i = (int) (progress.fraction * 100);//更新百分比进度
                mTextMessage.setText(i + "%");
                mProg.setProgress(i);

            }

            //下载成功
            @Override
            public void onSuccess(Response<File> response) {
                if (cancleDialog != null && cancleDialog.isShowing()) {
                    cancleDialog.cancel();//如果弹框显示着，是否是要取消下载，就关闭弹窗
                }

                // Path of the saved file, held as final so the install listener below can use it.
                final String path = response.body().getPath();

                mTextTitle.setText("应用下载完成");
                mTextMessage.setText("下载成功，请点击立即安装");
                mBtnRight.setEnabled(true);
                mBtnRight.setText("立即安装");
                // Installation starts at once below; this listener lets the user start it again
                // later from the same file.
                mBtnRight.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        toInstall(path);
                    }
                });
                toInstall(path);
            }

        });
    }

    private void toInstall(String path) {

        try {

            File file = new File(path);
            // A mismatched package is deleted, and the panel returns to the same retry state that
            // onError uses.
            if (!isSameSignature(file)) {
                file.delete();
                mTextTitle.setText("安装包校验失败");
                mTextMessage.setText("请重新下载");
                mBtnRight.setEnabled(true);
                mBtnRight.setText("重新下载");
                mBtnRight.setOnClickListener(rightClick);
                return;
            }
            Intent intent = new Intent();
            Uri apkUri;

            // Android 7.0 适配
            if (Build.VERSION.SDK_INT > 23) { // 24为7.0的版本，这种方式只针对7.0及以上

                // The authority is the package name plus ".fileprovider" and must match the app's
                // registered FileProvider, or getUriForFile throws into the catch below. The
                // read-grant flag lets the installer open the content URI.
                apkUri = FileProvider.getUriForFile(context, this.getPackageName() + ".fileprovider", file);

                intent.setAction(Intent.ACTION_INSTALL_PACKAGE);
                intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

            } else {
                apkUri = Uri.fromFile(file);

                intent.setAction(Intent.ACTION_VIEW);
            }
            intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
            startActivity(intent);

        } catch (Exception e) {
            Log.e("更新", "跳转安装失败", e);
            // Any failure, such as a FileProvider error or no activity to handle the intent,
            // offers to open info's original upgrade URL rather than the downloaded file.
            ToolsDialog.showSureDialogCancelableTrue(context, "应用安装失败，是否跳转浏览器重试？", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    ToolsSkip.toActionView(context, info.getUrl());
                }
            });
        }
    }

    //校验安装包与当前应用的包名及签名一致
    private boolean isSameSignature(File file) {
        try {
            PackageManager pm = getPackageManager();
            PackageInfo archive = pm.getPackageArchiveInfo(file.getPath(), PackageManager.GET_SIGNATURES);
            // Fails when the file cannot be parsed as a package, names another package, or carries
            // no signatures.
            if (archive == null || !getPackageName().equals(archive.packageName) || archive.signatures == null) {
                return false;
            }
            PackageInfo installed = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            // Arrays.equals compares element by element, so both the count and the order of the
            // signatures must match.
            return Arrays.equals(archive.signatures, installed.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    @Override
    public void onBackPressed() {
        // Back acts exactly like the center button, so an available upgrade still asks for
        // confirmation before leaving.
        mBtnCenter.performClick();
    }

    @Override
    public void finish() {
        super.finish();
        // Because finish is overridden, every exit path gets the exit animation, including the
        // dialog's leave button.
        overridePendingTransition(0, R.anim.scale_out_center); //离开时动画
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Empty unless this is the web page's result with a success code and data; otherwise the
        // page's download URL goes down the same path as a direct link.
        String url = WannooUpgradeHelper.getDownloadUrl(requestCode, resultCode, data);
        if (!TextUtils.isEmpty(url)) {
            toDownLoad(url);
        }
    }
}
