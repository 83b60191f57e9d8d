/*
 * Loads the store categories in one request and lists them; tapping one returns its name for
 * display and its id for registration, then closes. Nothing is listed until the request succeeds.
 * No paging or retry is kept here, so a failed request falls to the callback's default error
 * handling.
 */
package com.callalio.customer.UI;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.callalio.customer.Info.InfoCustomer;
import com.callalio.customer.R;
import com.callalio.customer.adapter.CustomerCategoryAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.velnemex.base.BaseActivity;
import com.velnemex.base.http.ToolsHttp;
import com.velnemex.base.http.ToolsHttpMap;
import com.velnemex.base.http.callback.HttpCallback;
import com.velnemex.base.tools.skip.SkipResult;
import com.velnemex.base.tools.statusbar.StatusbarColorUtils;

import java.util.ArrayList;

/**
 * 店铺分类：选中的分类以 SkipResult.REGISTER 带回名称 category 和 store_cate
 */

public class CustomerCategoryActivity extends BaseActivity {

    private RecyclerView buy9580Category;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customer_category);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().setStatusBarColor(Color.parseColor("#0d2034"));
            StatusbarColorUtils.setBarDark(this, false);
        }
        buy9580Category = findViewById(R.id.buy9580_category);
        // The adapter is only attached once the response arrives, so the layout manager is set
        // first and the list stays empty meanwhile.
        buy9580Category.setLayoutManager(new LinearLayoutManager(context));
        initCategory();
    }

    private void initCategory() {
        // An empty parameter map is posted; the callback's generic argument makes the response
        // data parse into a list of categories.
        ToolsHttp.post(context, "https://api.market.example/Api/customer/category", new ToolsHttpMap(), new HttpCallback<ArrayList<InfoCustomer>>() {
            @Override
            public void onSuccess(int code, String msg, ArrayList<InfoCustomer> data) {
                // A new adapter is built from the response list as is; an empty list gives an
                // empty screen with nothing to pick.
                CustomerCategoryAdapter adapter = new CustomerCategoryAdapter(R.layout.item_customer_category, data);
                buy9580Category.setAdapter(adapter);
                adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                        // The item is read from the adapter's own data at the tapped position, the
                        // same list the rows were drawn from.
                        InfoCustomer infoCustomer = (InfoCustomer) adapter.getData().get(position);
                        Intent intent = new Intent();
                        intent.putExtra("category", infoCustomer.getName());
                        intent.putExtra("store_cate", infoCustomer.getId());
                        // CustomerRegisterActivity pairs this result with its request 0x26ce.
                        setResult(SkipResult.REGISTER, intent);
                        finish();
                    }
                });
            }
        });
    }
}
