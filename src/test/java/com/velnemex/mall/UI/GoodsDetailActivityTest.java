/*
 * Tests the goods detail screen loaded from the canned Screens.GOODS reply for goods 7. It checks
 * the fields, the struck-through old price, the banner pages, and a collect toggle whose icon
 * changes before the server answers. It also checks the intents that the share, spec, service,
 * comment and cart taps start. The package-visible open helper is reused by the spec and gift
 * dialog tests.
 */
package com.velnemex.mall.UI;

import android.content.Intent;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;
import android.widget.TextView;

import com.velnemex.mall.R;
import com.velnemex.mall.info.InfoGoodsDetail;
import com.velnemex.test.BackendRule;
import com.youth.banner.Banner;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GoodsDetailActivityTest {

    @Rule
    public BackendRule backend = new BackendRule();

    /** Opens goods 7 as the home screen does and waits for its detail. */
    static GoodsDetailActivity open(BackendRule backend) {
        backend.reply("goods/detail", Screens.GOODS);
        final GoodsDetailActivity activity = Screens.start(GoodsDetailActivity.class,
                Screens.intent("GoodsDetailActivity").putExtra("GoodsID", "7"));
        // A plain Callable serves as the wait condition here, not a lambda, and the activity is
        // final so the anonymous class can read it.
        Screens.await("goods detail", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "Green Tea".equals(Screens.text(activity, R.id.dbgd_name));
            }
        });
        return activity;
    }

    /**
     * Reads which drawable resource the collect icon was created from, so the on and off states
     * can be compared with resource ids.
     */
    private int collectIcon(GoodsDetailActivity activity) {
        ImageView icon = activity.findViewById(R.id.image_collection);
        return shadowOf(icon.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void showsTheGoodsCollectsSharesAndOpensItsDialogs() {
        GoodsDetailActivity activity = open(backend);
        // The detail is fetched with GET, and the goods id goes in the query as gid=7.
        assertTrue(Screens.lastRequest(backend, "goods/detail").startsWith("GET /Api/goods/detail?"));
        assertTrue(Screens.lastRequest(backend, "goods/detail").contains("gid=7"));
        assertEquals("19.90", Screens.text(activity, R.id.dbgd_price));
        TextView oldPrice = activity.findViewById(R.id.dbgd_old_price);
        assertEquals("29.90", oldPrice.getText().toString());
        // The old price must carry the strike-through paint flag, not just the text.
        assertTrue((oldPrice.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0);
        assertEquals("已售12", Screens.text(activity, R.id.sold_num));
        assertEquals("(5)", Screens.text(activity, R.id.comment_list));
        assertEquals("Zhejiang", Screens.text(activity, R.id.company_province));
        assertEquals("包邮", Screens.text(activity, R.id.ft_name));
        Banner banner = activity.findViewById(R.id.banner);
        // The banner's first child is its ViewPager, and the adapter count of 2 means two pictures
        // were loaded.
        assertEquals(2, ((ViewPager) banner.getChildAt(0)).getAdapter().getCount());

        // Collect, then uncollect: the icon follows at once and each tap posts its type.
        backend.reply("collection/goods", "{\"code\":0,\"msg\":\"收藏成功\"}");
        // The icon is checked right after each tap, before the reply is awaited. A collect sends
        // type=1 and an uncollect sends type=2.
        assertEquals(R.drawable.commodity_collect_off, collectIcon(activity));
        activity.findViewById(R.id.layout_collection).performClick();
        assertEquals(R.drawable.commodity_collect_on, collectIcon(activity));
        Screens.await("collect answer", () -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        String collect = Screens.lastRequest(backend, "collection/goods");
        assertTrue(collect, collect.contains("goods_id=7") && collect.contains("type=1"));
        activity.findViewById(R.id.layout_collection).performClick();
        assertEquals(R.drawable.commodity_collect_off, collectIcon(activity));
        Screens.await("uncollect", () -> Screens.lastRequest(backend, "collection/goods").contains("type=2"));

        activity.findViewById(R.id.buy9580_share).performClick();
        // The share screen is matched by its class name string.
        assertEquals("com.velnemex.base.user.share.WannooShareActivity",
                Screens.started(activity).getComponent().getClassName());

        activity.findViewById(R.id.buy9580_layout_spec).performClick();
        Intent spec = Screens.started(activity);
        assertEquals(Buy9580SpecDialog.class.getName(), spec.getComponent().getClassName());
        // The spec row hands the whole goods to the spec dialog as the parcelable "goodsBeen"
        // extra.
        assertEquals("7", spec.<InfoGoodsDetail.GoodsBean>getParcelableExtra("goodsBeen").getDbgd_id());

        activity.findViewById(R.id.buy9580_layout_service).performClick();
        // The services travel as a parcelable list under "ServiceArray", and the second one is
        // "正品保障".
        ArrayList<InfoGoodsDetail.GoodsBean.ServerBean> services =
                Screens.started(activity).getParcelableArrayListExtra("ServiceArray");
        assertEquals("正品保障", services.get(1).getTitle());

        activity.findViewById(R.id.layout_comment).performClick();
        // The comment screen gets the goods id under "GbcID".
        assertEquals("7", Screens.started(activity).getStringExtra("GbcID"));
        activity.findViewById(R.id.buy9580_cart_add).performClick();
        assertEquals(ShoppingCartActivity.class.getName(), Screens.started(activity).getComponent().getClassName());
    }
}
