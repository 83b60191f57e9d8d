/*
 * Shows a bottom-docked purchase panel for one product passed in through the intent, where the
 * user picks one option per spec group and a quantity, then either buys or adds to the cart. The
 * spec list adapter reports each pick with its group position; the pick is stored in that group's
 * slot of SkuArray and all slots are joined into SKUBuffer. Buying and adding to the cart both
 * look for the SKU whose key_val equals that joined text plus a trailing semicolon, and send its
 * sku_id only when one matches. initData must run before initView, because the views read the
 * product and the adapter it creates.
 */
package com.velnemex.mall.UI;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.velnemex.base.BaseActivity;
import com.velnemex.base.BaseApplication;
import com.velnemex.base.http.ToolsHttp;
import com.velnemex.base.http.ToolsHttpMap;
import com.velnemex.base.http.callback.HttpCallback;
import com.velnemex.base.tools.ToolsImage;
import com.velnemex.base.tools.ToolsToast;
import com.velnemex.mall.R;
import com.velnemex.mall.adapter.Buy9580SpecListAdapter;
import com.velnemex.mall.info.InfoGoodsDetail;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class Buy9580SpecDialog extends BaseActivity {

    private ArrayList<InfoGoodsDetail.GoodsBean.SpecTextBean>    spec_text;
    /**
     * One slot per spec group, in spec_text order, holding an empty string until that group is
     * picked.
     */
    private ArrayList<String> SkuArray         = new ArrayList<>();
    private InfoGoodsDetail.GoodsBean               goodsBeen;
    private Buy9580SpecListAdapter buy9580SpecListAdapter;
    /**
     * Rebuilt from SkuArray after every pick, so it always reflects the current choices.
     */
    private StringBuffer            SKUBuffer  = new StringBuffer();
    private ListView                buy9580SpecList;
    // 选购的数目
    private TextView                buy9580Num;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.buy9580_dialog_spec);
        initData();
        initView();
    }

    /**
     * 初始化数据
     */
    private void initData() {
        Intent intent = getIntent();
        goodsBeen = intent.getParcelableExtra("goodsBeen");
        spec_text = goodsBeen.getSpec_text();
        // The slots must exist up front because the pick callback uses set(position), which throws
        // for an index past the list's end.
        for(int index = 0; index < spec_text.size(); index++) {
            SkuArray.add("");
        }
        buy9580SpecListAdapter = new Buy9580SpecListAdapter(this, spec_text);
    }

    /**
     * 初始化view
     */
    private void initView() {
        // 设置窗口大小
        Window         window = this.getWindow();
        // Full width, height of its content, pinned to the bottom of the screen.
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.BOTTOM);

        // 初始化组件
        ImageView takobaoImage = (ImageView) findViewById(R.id.image);
        TextView  buy9580Choose = (TextView) findViewById(R.id.buy9580_choose);
        TextView  buy9580Amount = (TextView) findViewById(R.id.buy9580_amount);

        // 加载显示图片
        ToolsImage.loader(this, goodsBeen.getDbgd_tbimage(),takobaoImage);
        buy9580Amount.setText(BaseApplication.CURRENCY + goodsBeen.getDbgd_price());
        buy9580Choose.setText("库存：" + goodsBeen.getDbgd_num());
        findViewById(R.id.buy9580_buy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toBuy();
            }
        });
        findViewById(R.id.buy9580_add_cart).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initAddCart();
            }
        });
        initNum();
        initSpec();
    }

    /**
     * 商品规格选择
     */
    private void initSpec() {
        // 规格
        buy9580SpecList = (ListView) findViewById(R.id.buy9580_spec_list);
        buy9580SpecList.setAdapter(buy9580SpecListAdapter);
        buy9580SpecListAdapter.setSpecIDCallBack(new Buy9580SpecListAdapter.SpecIDCallBack() {
            @Override
            public void CallSpecID(HashMap<Integer,String> SkuMap,int position) {
                // Each spec group keeps its latest pick in its own slot, and the collected text is
                // the slots joined in spec order, so a changed pick replaces the earlier one.
                SkuArray.set(position, SkuMap.get(position));
                SKUBuffer.setLength(0);
                for (String sku : SkuArray) SKUBuffer.append(sku);
            }
        });

    }

    /**
     * 添加到购物车
     */
    private void initAddCart() {
        final String url = "https://api.mall.example/Api/cart/add";
        ToolsHttpMap map = new ToolsHttpMap();
        map.put("goods_id",goodsBeen.getDbgd_id());
        // Sent as the text shown in the counter, which the plus and minus buttons keep within 1
        // and the stock on each tap.
        map.put("quantity",buy9580Num.getText().toString());
        List<InfoGoodsDetail.GoodsBean.SkuBean> skuArray = goodsBeen.getSku();
        for(InfoGoodsDetail.GoodsBean.SkuBean aSkuArray : skuArray) {
            // Exact match on the joined picks plus ";": with slots "x" and "y" the text "xy;" is
            // compared. If a group is still empty nothing matches and no sku_id is sent; if
            // several entries match, the last one wins.
            if((SKUBuffer.toString() + ";").equals(aSkuArray.getKey_val())) {
                map.put("sku_id",aSkuArray.getSku_id());
            }
        }

        ToolsHttp.post(this, url, map, new HttpCallback<Object>() {
            @Override
            public void onSuccess(int code, String info, Object data) {
                // On success the cart screen opens on top of this panel.
                startActivity(new Intent(context,ShoppingCartActivity.class));
            }
        });
    }

    /**
     * 加减商品数量操作
     */
    private void initNum() {
        // 选购的数目
        buy9580Num = (TextView) findViewById(R.id.buy9580_num);
        // 减击事件
        findViewById(R.id.buy9580_reduce).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Integer inum = Integer.valueOf(buy9580Num.getText().toString());
                // Floor is 1: at 1 a tap keeps 1 and shows a toast instead of going to 0.
                if(inum <= 1) {
                    inum = 1;
                    buy9580Num.setText(inum + "");
                    ToolsToast.showLongToast("当前已经是最小购买数量");
                } else {
                    inum--;
                    buy9580Num.setText(inum + "");
                }
            }
        });
        // 加击事件
        findViewById(R.id.buy9580_add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Integer inum = Integer.valueOf(buy9580Num.getText().toString());
                Integer gnum = Integer.valueOf(goodsBeen.getDbgd_num());
                // Ceiling is the stock count. Example: with stock 3, a tap at 2 shows 3, and a tap
                // at 3 keeps 3 and shows a toast.
                if(inum >= gnum) {
                    inum = gnum;
                    buy9580Num.setText(inum + "");
                    ToolsToast.showLongToast("当前已经时最大购买数量");
                } else {
                    inum++;
                    buy9580Num.setText(inum + "");
                }
            }
        });

    }

    /**
     * Hands the order page string extras for goods and quantity, adding sku_id by the same key_val
     * match used for the cart.
     */
    private void toBuy() {
        Intent intent = new Intent(context, OrderConfirmActivity.class);
        intent.putExtra("goods_id", goodsBeen.getDbgd_id() + "");
        intent.putExtra("quantity", buy9580Num.getText() + "");
        List<InfoGoodsDetail.GoodsBean.SkuBean> skuArray = goodsBeen.getSku();
        for(InfoGoodsDetail.GoodsBean.SkuBean aSkuArray : skuArray) {
            if((SKUBuffer.toString() + ";").equals(aSkuArray.getKey_val())) {
                intent.putExtra("sku_id",aSkuArray.getSku_id());
            }
        }
        startActivity(intent);
    }
    
}
