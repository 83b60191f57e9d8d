/*
 * Shows one product's detail page: it reads the product ID from the launching Intent, fetches the
 * detail record once, and in the success callback fills the text views, the image banner and every
 * button handler from that single response. The ID is kept in a field so that the collect toggle,
 * which is wired later inside the callback, can post it. The collected state lives in a boolean
 * mirrored by the heart icon and is flipped before the server answers. If the fetch fails, a hint
 * dialog closes the page.
 */
package com.velnemex.mall.UI;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.velnemex.base.BaseActivity;
import com.velnemex.base.http.ToolsHttp;
import com.velnemex.base.http.ToolsHttpMap;
import com.velnemex.base.http.callback.HttpCallback;
import com.velnemex.base.tools.ToolsDialog;
import com.velnemex.base.tools.ToolsToast;
import com.velnemex.base.tools.skip.ToolsSkip;
import com.velnemex.base.user.share.WannooShareExtra;
import com.velnemex.base.user.share.WannooShareHelper;
import com.velnemex.base.user.web.WebHelper;
import com.velnemex.mall.R;
import com.velnemex.mall.adapter.GlideImageLoader;
import com.velnemex.mall.info.InfoGoodsDetail;
import com.youth.banner.Banner;

import java.util.List;

public class GoodsDetailActivity extends BaseActivity {

    /**
     * Set in initData before the request goes out, so it is already filled when initIsFollow reads
     * it inside the success callback.
     */
    private String goodsID;
    /**
     * True while the product counts as collected; always changed together with the collection icon
     * so the two stay in step.
     */
    private boolean IsFollow;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_goods_detail);

        // The detail request is asynchronous, so the views fill in later; the cart button set up
        // in initView needs no data and works right away.
        initData();
        initView();
    }

    private void initView() {
        findViewById(R.id.buy9580_cart_add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                startActivity(new Intent(context, ShoppingCartActivity.class));
            }
        });
    }

    private void initData() {
        // This local copy shadows the field; the field is assigned just below so later callbacks
        // can reuse the ID.
        final String goodsID = getIntent().getStringExtra("GoodsID");

        final ToolsHttpMap httpMap = new ToolsHttpMap();
        this.goodsID = goodsID;
        httpMap.put("gid", goodsID);

        // The ID is sent as "gid"; on success the response is split among the init methods below.
        ToolsHttp.get(context, "https://api.shop.example/Api/goods/detail", httpMap,
                new HttpCallback<InfoGoodsDetail>() {
            @Override
            public void onSuccess(final int code, final String msg, final InfoGoodsDetail data) {
                // The order is free because each init method touches different views, but all of
                // them rely on the response being non-null.
                initTextView(data.getGoods(), data.getCompany(), data.getComment_list());
                initBanner(data.getGoods().getDbgd_images());
                initService(data.getCompany());
                initIsFollow(data.getGoods());
                initContext(data.getGoods());
                initComment(data.getGoods());
                initSpecText(data);
            }

            @Override
            public void onError(final int code, final String msg, final Throwable e) {
                // Without the detail record the page has nothing to show, so dismissing the hint
                // finishes the activity.
                ToolsDialog.showHintDialog(context, "商品ID有问题。。。", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialog, final int which) {
                        finish();
                    }
                });
            }
        });
    }

    /**
     * 联系客服
     */
    private void initService(final InfoGoodsDetail.CompanyBean company) {
        findViewById(R.id.buy9580_service).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {

                // QQ is used only when there is no phone number; e.g. phone empty and QQ set opens
                // QQ, a phone number always opens the dialer, and neither gives the toast.
                if (TextUtils.isEmpty(company.getCompany_phone()) && !TextUtils.isEmpty(company.getCompany_qq()))
                    ToolsSkip.toQQ(context, company.getCompany_qq());
                else if (!TextUtils.isEmpty(company.getCompany_phone())) {
                    Intent dialIntent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + company.getCompany_phone()));//打开拨号界面
                    startActivity(dialIntent);
                } else
                    ToolsToast.showLongToast("抱歉。没有具体客服的联系方式。。。");
            }
        });
    }

    /**
     * 收藏商品
     */
    private void initIsFollow(final InfoGoodsDetail.GoodsBean goods) {
        // Only the value 1 counts as collected; any other value shows the empty icon.
        final int is_follow = goods.getIs_follow();
        final ImageView Collection = (ImageView) findViewById(R.id.image_collection);
        if (1 == is_follow) {
            Collection.setImageResource(R.drawable.commodity_collect_on);
            IsFollow = true;
        } else {
            Collection.setImageResource(R.drawable.commodity_collect_off);
            IsFollow = false;
        }

        // Built once and reused by every click: "goods_id" stays fixed while "type" is overwritten
        // on each tap.
        final ToolsHttpMap httpMap = new ToolsHttpMap();
        httpMap.put("goods_id", goodsID);

        findViewById(R.id.layout_collection).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // The flag and the icon flip before the request is sent. The success callback only
                // shows the server's message; an error flips them back.
                IsFollow = !IsFollow;
                // "1" asks to collect and "2" to remove; e.g. starting collected, one tap sets
                // IsFollow to false and sends "2".
                httpMap.put("type", IsFollow ? "1" : "2");
                Collection.setImageResource(IsFollow ? R.drawable.commodity_collect_on : R.drawable.commodity_collect_off);

                ToolsHttp.post(context, "https://api.shop.example/Api/collection/goods", httpMap, new HttpCallback<Object>() {
                    @Override
                    public void onSuccess(int code, String msg, Object data) {
                        ToolsToast.showLongToast(msg);
                    }

                    @Override
                    public void onError(int code, String msg, Throwable e) {
                        super.onError(code, msg, e);
                        IsFollow = !IsFollow;
                        Collection.setImageResource(IsFollow ? R.drawable.commodity_collect_on : R.drawable.commodity_collect_off);
                    }
                });
            }
        });
    }

    /**
     * 图文详情
     */
    private void initContext(final InfoGoodsDetail.GoodsBean goodsBean) {
        findViewById(R.id.text_web_context).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // The content field is handed to the web helper to show the rich description.
                WebHelper.toWeb(context, goodsBean.getDbgd_content());
            }
        });
    }

    /**
     * 商品评论
     */
    private void initComment(final InfoGoodsDetail.GoodsBean goods) {
        findViewById(R.id.layout_comment).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                final Intent intent = new Intent(context, CommentActivity.class);
                // The comment screen receives the product's id under the key "GbcID".
                intent.putExtra("GbcID", goods.getDbgd_id());
                startActivity(intent);
            }
        });
    }

    /**
     * 规格通用
     */
    private void initSpecText(final InfoGoodsDetail data) {
        findViewById(R.id.text_buy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // Both the buy button and the spec row open the same spec dialog with the product
                // passed under "goodsBeen".
                final Intent intent = new Intent(context, Buy9580SpecDialog.class);
                intent.putExtra("goodsBeen", data.getGoods());
                startActivity(intent);
            }
        });

        findViewById(R.id.buy9580_layout_spec).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                final Intent intent = new Intent(context, Buy9580SpecDialog.class);
                intent.putExtra("goodsBeen", data.getGoods());
                startActivity(intent);
            }
        });

        // The service dialog lists the goods' services, handed over under "ServiceArray".
        findViewById(R.id.buy9580_layout_service).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                final Intent intent = new Intent(context, ServiceDialog.class);
                intent.putParcelableArrayListExtra("ServiceArray", data.getGoods().getServer());
                startActivity(intent);
            }
        });

        findViewById(R.id.buy9580_gift).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // The gift dialog gets the same product object under the same key as the spec
                // dialog.
                final Intent intent = new Intent();
                intent.setClass(context, Buy9580GiftDialog.class);
                intent.putExtra("goodsBeen", data.getGoods());
                startActivity(intent);
            }
        });
    }

    /**
     * 商品图片轮播
     */
    private void initBanner(final List<String> dbgd_images) {
        // Images load through the Glide loader and auto-play is turned off, so the user swipes
        // through them; start() comes last, after every setting.
        final Banner banner = (Banner) findViewById(R.id.banner);
        banner.setBannerStyle(2);
        banner.setIndicatorGravity(7);
        banner.setImageLoader(new GlideImageLoader());
        banner.setImages(dbgd_images);
        banner.isAutoPlay(false);
        banner.start();
    }

    /**
     * 对一些商品数据进行处理
     */
    private void initTextView(final InfoGoodsDetail.GoodsBean goods, final InfoGoodsDetail.CompanyBean company, final List<InfoGoodsDetail.CommentListBean> comment_list) {

        // The share title and link are taken from the captured product when the button is tapped.
        findViewById(R.id.buy9580_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                final WannooShareExtra shareExtra = new WannooShareExtra();
                shareExtra.setShareTitle(goods.getDbgd_name());
                shareExtra.setShareUrl(goods.getShare_url());
                WannooShareHelper.toShare(context, shareExtra);
            }
        });

        ((TextView) findViewById(R.id.dbgd_name)).setText(goods.getDbgd_name().trim());
        final TextView dbgd_old_price = (TextView) findViewById(R.id.dbgd_old_price);
        dbgd_old_price.getPaint().setAntiAlias(true);
        // setFlags replaces all paint flags, so anti-aliasing is passed in again next to the
        // strike-through that crosses out the old price.
        dbgd_old_price.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG | Paint.STRIKE_THRU_TEXT_FLAG);
        dbgd_old_price.setText(goods.getDbgd_old_price());
        final TextView soldNum = (TextView) findViewById(R.id.sold_num);
        // The count is trimmed and put after the sold label; e.g. "35 " shows as "已售35".
        soldNum.setText("已售" + goods.getSold_num().trim());
        final TextView CommentList = (TextView) findViewById(R.id.comment_list);
        // The comment count is shown in parentheses, e.g. 12 becomes "(12)".
        CommentList.setText("(" + goods.getComment_num() + ")");
        ((TextView) findViewById(R.id.company_province)).setText(company.getCompany_province().trim());
        ((TextView) findViewById(R.id.dbgd_price)).setText(goods.getDbgd_price().trim());
        ((TextView) findViewById(R.id.ft_name)).setText(goods.getFt_name().trim());
    }

}
