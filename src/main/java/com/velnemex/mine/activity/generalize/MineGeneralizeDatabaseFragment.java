/*
 * Shows a paged, pull-to-refresh list whose rows either download a set of images to external
 * storage or copy the item's text through ToolsText.copyText. The fragment does not fetch data
 * itself. refreshData and scroll paging pass this fragment, its index and a page number to the
 * listener's onDataLoad, and results come back through the public setInfo and setMoreMode.
 * setIndex and setOnChangeListener must be called before init runs, because init reads index and
 * the first request dereferences mListener. Image downloads run one URL at a time, and each
 * finished request starts the next.
 */
package com.velnemex.mine.activity.generalize;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.FileCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.base.Request;
import com.velnemex.base.BaseFragment;
import com.velnemex.base.enu.EnumListMore;
import com.velnemex.base.tools.ToolsDialog;
import com.velnemex.base.tools.ToolsPermissionManagement;
import com.velnemex.base.tools.ToolsText;
import com.velnemex.base.tools.ToolsToast;
import com.velnemex.base.user.web.WebRoute;
import com.velnemex.mine.R;
import com.velnemex.mine.info.InfoMineGeneralizeDatabase;
import com.velnemex.mine.info.InfoMineGeneralizeDatabaseList;

import java.io.File;
import java.util.List;

public class MineGeneralizeDatabaseFragment extends BaseFragment {

    private AdapterMineGeneralizeDatabase mAdapter;

    private OnMineGeneralizeDatabaseFragmentChangeListener mListener;

    /**
     * Identifies this fragment to the listener. Only index 0 loads during init; the others wait
     * for setPageChange.
     */
    private int index;

    /**
     * One-based page number, assumed to hold 10 rows by both the scroll trigger and setInfo. The
     * scroll listener advances it and refreshData resets it.
     */
    private int page = 1;

    /**
     * Set once any page-1 result reaches setInfo. setPageChange checks it so that a list already
     * loaded is not requested again.
     */
    private boolean isSuccess;

    @Override
    protected int getLayoutId() {
        return R.layout.wannoo_fragment_mine_generalize_database;
    }

    @Override
    protected void init() {
        initView();

        // The other fragments stay empty until setPageChange is called while isSuccess is still
        // false.
        if (index == 0) refreshData();
    }

    /**
     * 刷新数据
     */
    private void refreshData() {
        // Resetting page first makes the scroll trigger start again at position 10.
        this.page = 1;
        initData(this.page);
    }

    /**
     * 请求数据
     */
    private void initData(int page) {
        // A NullPointerException is thrown here if setOnChangeListener was never called.
        mListener.onDataLoad(this, index, page);
    }

    private void initView() {
        //下拉刷新
        final SwipeRefreshLayout mSwipe =
                initSwipe(inflate, R.id.wannoo_mine_generalize_database_swipe);
        mSwipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshData();
                // The spinner is stopped as soon as the request is handed to the listener, not
                // when the data arrives.
                mSwipe.setRefreshing(false);
            }
        });

        RecyclerView mRecycler =
                (RecyclerView) inflate.findViewById(R.id.wannoo_mine_generalize_database_recycler);
        mAdapter = new AdapterMineGeneralizeDatabase(
                new AdapterMineGeneralizeDatabase.OnDatabaseListener() {

                    @Override
                    public void click(
                            View v, int mode, int position, InfoMineGeneralizeDatabaseList e) {
                        // Position -1 is the reload row. It repeats the request for the current
                        // page without changing page.
                        if (-1 == position) {
                            initData(page);
                        } else if (mode == 0) {
                            // If permission is missing, the system dialog is shown and the
                            // download is not resumed after a grant, so the user has to tap again.
                            if (isGetPermission()) {
                                toDownLoad(e.getImgs(), 0);
                            }
                        } else {
                            // Any mode other than 0 copies the item's text content.
                            ToolsText.copyText(context, e.getText_content());
                        }
                    }
                });
        final LinearLayoutManager manager = new LinearLayoutManager(context);
        mRecycler.setLayoutManager(manager);
        mRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                int lastPosition = manager.findLastVisibleItemPosition();
                // Each page holds 10 rows, so the next page is requested once the last visible
                // position reaches page*10. For example, on page 1 position 10 becomes visible and
                // page becomes 2. Because page is raised before any response, further scrolling
                // does not trigger again until position 20.
                if (page * 10 <= lastPosition) {
                    page++;
                    initData(page);
                }
            }
        });
        mRecycler.setAdapter(mAdapter);
    }

    /**
     * 获取存储使用授权情况
     *
     * @return true 已授权
     */
    private boolean isGetPermission() {
        boolean granted = false;

        // Below Android 6.0 there is no runtime check, so permission counts as granted. On 6.0 and
        // later a missing grant returns false and starts a request whose answer arrives in
        // onRequestPermissionsResult under code 123.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                && ContextCompat.checkSelfPermission(context,
                Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ToolsToast.showToast("下载图片，需要授权应用使用设备的存储功能，请点击允许");
            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 123);
        } else {
            granted = true;
        }

        return granted;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 123 is the request code used in isGetPermission.
        if (123 == requestCode) {
            // An empty grantResults, as when the request is cancelled, counts as a denial. The
            // dialog offers to open the app's permission settings.
            if (grantResults.length <= 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                //您未授权应用使用设备的存储功能，无法正常下载图片。
                //是否跳转应用权限设置界面进行修改？
                ToolsDialog.showSureDialogCancelableTrue(context,
                        "您未授权应用使用设备的存储功能，无法正常下载图片。\n是否跳转应用权限设置界面进行修改？",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                ToolsPermissionManagement.toSetting(context);
                            }
                        });
            }
        }

    }

    /**
     * Recursive chain over imgs. The index parameter shadows the field of the same name. imgs must
     * hold at least one entry, since get(index) is read without a size check.
     */
    private void toDownLoad(final List<String> imgs, final int index) {
        if (index == 0) {
            // The dialog is created only at the start of a chain. The same field is dismissed when
            // the last index completes.
            show = ProgressDialog.show(context, "", "下载中…");
        }

        String url = imgs.get(index);
        // Empty or non-http entries are skipped. If the skipped entry is the last one, the chain
        // ends here with the completion toast.
        if (TextUtils.isEmpty(url) || !WebRoute.isHttp(url)) {
            if (index == imgs.size() - 1) {
                if (show != null) {
                    show.dismiss();
                    ToolsToast.showToast("下载完成！");
                }
            } else {
                toDownLoad(imgs, index + 1);
            }
            return;
        }

        String[] split = url.split("/");
        String fileName = "XXX";
        if (split.length > 1) {
            fileName = split[split.length - 1];
        }
        ((GetRequest) OkGo.get(url).tag(context))
                .execute(new FileCallback(
                        Environment.getExternalStorageDirectory() + "/" + context.getPackageName() +
                                "/generalize/", fileName) {
                    // Makes sure each request advances the chain at most once, whichever of
                    // onError and onFinish runs first.
                    private boolean finished;

                    @Override
                    public void onStart(Request<File, ? extends Request> request) {
                        super.onStart(request);
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        // Advances the chain. The last index closes the dialog and shows the
                        // toast; any other index starts the next download.
                        if (!finished) {//如果已经失败了就不执行下面的了
                            finished = true;
                            if (index == imgs.size() - 1) {
                                if (show != null) {
                                    show.dismiss();
                                    ToolsToast.showToast("下载完成！");
                                }
                            } else {
                                toDownLoad(imgs, index + 1);
                            }
                        }
                    }

                    // Left empty because FileCallback writes the file itself and onFinish advances
                    // the chain.
                    @Override
                    public void onSuccess(Response<File> response) {
                    }

                    @Override
                    public void onError(Response<File> response) {
                        super.onError(response);

                        // A failed image still advances the chain, so the remaining URLs are tried
                        // and the completion toast appears either way.
                        if (!finished) {//防止多次回调
                            finished = true;
                            if (index == imgs.size() - 1) {
                                if (show != null) {
                                    show.dismiss();
                                    ToolsToast.showToast("下载完成！");
                                }
                            } else {
                                toDownLoad(imgs, index + 1);
                            }
                        }
                    }
                });
    }

    /**
     * The progress dialog shared by every step of a download chain.
     */
    private ProgressDialog show;

    public void setIndex(int index) {
        this.index = index;
    }

    public void setOnChangeListener(OnMineGeneralizeDatabaseFragmentChangeListener listener) {
        this.mListener = listener;
    }

    /**
     * 切换页面
     */
    public void setPageChange() {
        // Reloads only while no first page has been received.
        if (!isSuccess) {
            refreshData();
        }
    }

    public int getIndex() {
        return index;
    }

    /**
     * 设置下拉加载状态
     *
     * @param mode 见EnumListMore
     */
    public void setMoreMode(EnumListMore mode) {
        mAdapter.setMoreMode(mode);
    }

    /**
     * 设置列表数据
     */
    public void setInfo(InfoMineGeneralizeDatabase data, int page) {
        // An empty first page also counts as success.
        if (1 == page) isSuccess = true;

        List<InfoMineGeneralizeDatabaseList> list = data.getList();
        if (1 == page) {
            mAdapter.setData(list);
            // An empty first page shows the OTHER footer state; otherwise the footer is hidden.
            // For later pages, fewer than 10 rows means no more data (NONE). For example, page 3
            // returning 4 rows gives NONE, while 10 rows give SUCCEED.
            mAdapter.setMoreMode(list.size() == 0 ? EnumListMore.OTHER : EnumListMore.HIDE);
        } else {
            mAdapter.addData(list);
            mAdapter.setMoreMode(list.size() < 10 ? EnumListMore.NONE : EnumListMore.SUCCEED);
        }
    }
}
