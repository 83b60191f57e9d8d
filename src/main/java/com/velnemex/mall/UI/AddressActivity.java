/*
 * Shows the user's shipping addresses in a list and lets them add, edit, delete or mark one as
 * default, each through a server request. initAddress posts to the address index endpoint and
 * hands the returned list to initAdapter. Delete, set-default, swipe refresh and a successful
 * return from the edit screen (request code 9938) all call initAddress again to reload. When
 * started with the "Type" extra "OrderConfirm", tapping a row also sets it as default, returns
 * SkipResult.ADDRESS to the caller and closes.
 */
package com.velnemex.mall.UI;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.velnemex.base.BaseActivity;
import com.velnemex.base.http.ToolsHttp;
import com.velnemex.base.http.ToolsHttpMap;
import com.velnemex.base.http.callback.HttpCallback;
import com.velnemex.base.tools.ToolsDialog;
import com.velnemex.base.tools.ToolsToast;
import com.velnemex.base.tools.skip.SkipResult;
import com.velnemex.mall.R;
import com.velnemex.mall.adapter.AddressArraysAdapter;
import com.velnemex.mall.info.InfoMallAddress;

import java.util.Collections;
import java.util.List;

public class AddressActivity extends BaseActivity {

    /**
     * Value of the "Type" intent extra read in CreateView; "OrderConfirm" makes rows selectable so
     * one can be returned to the caller.
     */
    private String type;
    private RecyclerView addressArrays;
    /**
     * Created on the first load and reused on later loads through setNewData.
     */
    private AddressArraysAdapter addressArraysAdapter;
    private TextView address;
    private SwipeRefreshLayout swipeRefreshLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address_index);

        CreateView();
        initAddress();
    }

    private void initAddress() {
        ToolsHttp.post(this, "https://api.shop.example/Api/address/index", new HttpCallback<InfoMallAddress>() {
            @Override
            public void onSuccess(int code, String msg, InfoMallAddress data) {
                // Ends the spinner started by a pull-to-refresh before the list is rebuilt.
                swipeRefreshLayout.setRefreshing(false);
                initAdapter(data.getAddressList());
            }
        });
    }

    /**
     * 初始化适配器
     *
     * @param addressList 地址列表
     */
    private void initAdapter(List<InfoMallAddress.AddressListBean> addressList) {
        // Moves any row whose is_default_address is "1" to index 0 by swapping; the loop starts at
        // 1 because index 0 needs no move. Example: default at index 2 in [A, B, C] gives [C, B,
        // A].
        for (int i = 1; i < addressList.size(); i++) {
            if (addressList.get(i).getIs_default_address().equals("1")) {
                Collections.swap(addressList, 0, i);
            }
        }
        if (addressArraysAdapter == null) {
            addressArraysAdapter = new AddressArraysAdapter(R.layout.item_address_index_array, addressList);
        } else {
            addressArraysAdapter.setNewData(addressList);
        }
        // The animation, adapter and listeners are set again on every reload, replacing the
        // previous ones.
        addressArraysAdapter.openLoadAnimation();
        addressArrays.setAdapter(addressArraysAdapter);
        addressArraysAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Each child view id selects one action for the tapped address: edit, delete or
                // set as default.
                InfoMallAddress.AddressListBean item = (InfoMallAddress.AddressListBean) adapter.getItem(position);
                if (view.getId() == R.id.text_address_edit) {
                    Intent intent = new Intent(AddressActivity.this, AddressEditActivity.class);
                    intent.putExtra("addressListBean", item);
                    // Request code 9938 is matched in onActivityResult to reload the list after a
                    // successful save.
                    startActivityForResult(intent, 9938);
                } else if (view.getId() == R.id.text_address_delete) {
                    initAddressDelete(item.getAddress_id());
                } else if (view.getId() == R.id.layout_set_default) {
                    // The adapter marks the row at once, before the server call; the list reloads
                    // from the server only if it answers code 0.
                    addressArraysAdapter.setDefault(position);
                    initAddressSetDefault(item.getAddress_id());
                }
            }
        });
        // The row-click listener is installed only in the order-confirmation flow.
        if ("OrderConfirm".equals(type)) {
            addressArraysAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    InfoMallAddress.AddressListBean item = (InfoMallAddress.AddressListBean) adapter.getItem(position);
                    addressArraysAdapter.setDefault(position);
                    initAddressSetDefault(item.getAddress_id());
                    // Finishes without waiting for the set-default response.
                    setResult(SkipResult.ADDRESS);//设置默认地址
                    finish();
                }
            });
        }
    }

    /**
     * 删除地址
     */
    private void initAddressDelete(final String address_id) {
        // The delete request is sent only after the user confirms the dialog; the address id goes
        // in the usad_id field.
        ToolsDialog.showDialog(this, "是否删除当前地址？", null, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                ToolsHttpMap httpMap = new ToolsHttpMap();
                httpMap.put("usad_id", address_id);
                ToolsHttp.post(AddressActivity.this, "https://api.shop.example/Api/address/delete", httpMap, new HttpCallback<Object>() {
                    @Override
                    public void onSuccess(int code, String msg, Object data) {
                        // Only code 0 shows the toast and reloads the list.
                        if (code == 0) {
                            ToolsToast.showLongToast("删除成功");
                            initAddress();
                        }
                    }
                });
            }
        });
    }

    /**
     * 设置默认地址
     */
    private void initAddressSetDefault(String usad_id) {
        ToolsHttpMap httpMap = new ToolsHttpMap();
        httpMap.put("usad_id", usad_id);
        ToolsHttp.post(this, "https://api.shop.example/Api/address/set_default", httpMap, new HttpCallback<Object>() {
            @Override
            public void onSuccess(int code, String msg, Object data) {
                if (code == 0) {
                    initAddress();
                }
            }
        });
    }

    private void CreateView() {
        // Must be read before the first load, since initAdapter checks it to decide on the
        // row-click listener.
        type = getIntent().getStringExtra("Type");
        addressArrays = (RecyclerView) findViewById(R.id.recycler_address_arrays);
        addressArrays.setLayoutManager(new LinearLayoutManager(this));
        address = (TextView) findViewById(R.id.text_address_add);
        address.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivityForResult(new Intent(AddressActivity.this, AddressEditActivity.class), 9938);
            }
        });
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe);
        swipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.wannoo_theme));
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                initAddress();
            }
        });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads only when the edit screen opened with 9938 reports SkipResult.SUCCESS.
        if (9938 == requestCode && SkipResult.SUCCESS == resultCode) {
            initAddress();
        }
    }
}
