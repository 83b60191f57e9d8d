/*
 * Checks AdapterIndex apart from any screen: Gson builds InfoIndex and goods data from JSON
 * strings, and the adapter is attached to a RecyclerView set as the content of a plain Activity.
 * The first test checks the holder class, grid flag and bound titles of every row. The second
 * checks a block rebound with new content and where appended goods are inserted. The third binds
 * five buttons into an inflated head layout through HolderIndexHead directly.
 */
package com.velnemex.index.adapter.index;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.velnemex.base.adapter.holder.HolderListMore;
import com.velnemex.base.extra.ExtraWeb;
import com.velnemex.index.R;
import com.velnemex.index.adapter.OnItemClickListenerIndex;
import com.velnemex.index.extra.ExtraCommodity;
import com.velnemex.index.info.InfoIndex;
import com.velnemex.index.info.InfoIndexButton;
import com.velnemex.index.info.InfoIndexFoot;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/**
 * The row type AdapterIndex picks for each position: head, one body type per block_id, goods
 * title, goods, more.
 */
@RunWith(RobolectricTestRunner.class)
public class AdapterIndexTest {

    /**
     * The screen is 5000dp tall so all fourteen rows are laid out at once and every position has a
     * holder.
     */
    @Test
    @Config(qualifiers = "w360dp-h5000dp")
    public void eachRowGetsTheHolderOfItsType() {
        StringBuilder blocks = new StringBuilder();
        // Ids run from 1009 down to 1001, and the expected holders follow that same order, so rows
        // keep the blocks' list order rather than sorting by id; each block has name "B" + id,
        // subname "S" + id and no content.
        for (int id = 1009; id >= 1001; id--) {
            if (blocks.length() > 0) blocks.append(',');
            blocks.append("{\"block_id\":").append(id).append(",\"block_name\":\"B").append(id)
                    .append("\",\"block_subname\":\"S").append(id).append("\",\"content\":[]}");
        }
        InfoIndex info = new Gson().fromJson("{\"swipes\":[],\"nav\":[],\"blocks\":[" + blocks + "]}", InfoIndex.class);
        List<InfoIndexFoot> goods = new Gson().fromJson("[{\"goods_id\":\"a\"},{\"goods_id\":\"b\"}]",
                new TypeToken<List<InfoIndexFoot>>() {}.getType());

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView recycler = new RecyclerView(activity);
        recycler.setLayoutManager(new LinearLayoutManager(activity));
        activity.setContentView(recycler);
        // The listener does nothing; this test checks only row types and bound texts.
        AdapterIndex adapter = new AdapterIndex(new OnItemClickListenerIndex() {
            @Override
            public void onCommodityClick(ExtraCommodity commodity) {
            }

            @Override
            public void onWebClick(ExtraWeb web) {
            }

            @Override
            public void onOtherClick(int mode, int position, String message) {
            }
        });
        recycler.setAdapter(adapter);
        assertFalse(adapter.setData(info));
        // Two goods are appended after the blocks; the looper is idled so the recycler lays out
        // the new rows before holders are read.
        adapter.addFoot(goods);
        ShadowLooper.idleMainLooper();

        // Fourteen rows: head, nine blocks, goods title, two goods, more row.
        Class<?>[] expected = {HolderIndexHead.class, HolderIndexBody9.class, HolderIndexBody8.class,
                HolderIndexBody7.class, HolderIndexBody6.class, HolderIndexBody5.class, HolderIndexBody4.class,
                HolderIndexBody3.class, HolderIndexBody2.class, HolderIndexBody1.class, HolderIndexFootTitle.class,
                HolderIndexFoot.class, HolderIndexFoot.class, HolderListMore.class};
        assertEquals(expected.length, adapter.getItemCount());
        for (int position = 0; position < expected.length; position++) {
            RecyclerView.ViewHolder holder = recycler.findViewHolderForAdapterPosition(position);
            assertEquals("row " + position, expected[position], holder.getClass());
            // isGrid must be true for the goods rows and false for head, blocks, goods title and
            // more row alike.
            assertEquals("row " + position, holder instanceof HolderIndexFoot, adapter.isGrid(position));
        }
        // Each block shows in the layout of its own type.
        assertEquals("B1009", ((TextView) recycler.findViewHolderForAdapterPosition(1).itemView
                .findViewById(R.id.wannoo_list_index_body9_title)).getText().toString());
        // Position 3 is the third block in the list, id 1007, after 1009 at 1 and 1008 at 2.
        assertEquals("S1007", ((TextView) recycler.findViewHolderForAdapterPosition(3).itemView
                .findViewById(R.id.wannoo_list_index_body7_subtitle)).getText().toString());
        // Position 9 is the last block, id 1001.
        assertEquals("B1001", ((TextView) recycler.findViewHolderForAdapterPosition(9).itemView
                .findViewById(R.id.wannoo_list_index_body1_title)).getText().toString());
    }

    /**
     * An index with a single block 1007 whose content is the given JSON array.
     */
    private static InfoIndex oneBlock(String content) {
        return new Gson().fromJson("{\"swipes\":[],\"nav\":[],\"blocks\":[{\"block_id\":1007,\"content\":" + content + "}]}",
                InfoIndex.class);
    }

    @Test
    public void aRefilledBlockShowsItsContentAndLaterGoodsGoBeforeTheMoreRow() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView recycler = new RecyclerView(activity);
        recycler.setLayoutManager(new LinearLayoutManager(activity));
        activity.setContentView(recycler);
        // A null listener, since this test makes no clicks.
        AdapterIndex adapter = new AdapterIndex(null);
        recycler.setAdapter(adapter);
        adapter.setData(oneBlock("[]"));
        ShadowLooper.idleMainLooper();
        // The second setData rebinds position 1 with one goods content, so the image and name of
        // slot 10 must turn visible after the empty first bind.
        adapter.setData(oneBlock("[{\"goods_name\":\"Cup\",\"link_type\":1}]"));
        ShadowLooper.idleMainLooper();
        View block = recycler.findViewHolderForAdapterPosition(1).itemView;
        assertEquals(View.VISIBLE, block.findViewById(R.id.wannoo_list_index_body7_image10).getVisibility());
        assertEquals(View.VISIBLE, block.findViewById(R.id.wannoo_list_index_body7_name10).getVisibility());

        // Head, block, goods title and more row: two goods are inserted at 3, before the more row.
        final List<String> inserted = new ArrayList<>();
        // Registered after both setData calls, so only the insert from addFoot is recorded.
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                inserted.add(positionStart + "+" + itemCount);
            }
        });
        adapter.addFoot(new Gson().<List<InfoIndexFoot>>fromJson("[{\"goods_id\":\"a\"},{\"goods_id\":\"b\"}]",
                new TypeToken<List<InfoIndexFoot>>() {}.getType()));
        // One notification, inserting two rows starting at position 3.
        assertEquals("[3+2]", inserted.toString());
    }

    @Test
    public void buttonsPastTheFourthHaveNoSlot() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Inflated without a parent; only the button slots are read.
        View head = LayoutInflater.from(activity).inflate(R.layout.wannoo_list_index_head, null);
        ArrayList<InfoIndexButton> buttons = new Gson().fromJson(
                "[{\"text\":\"A\"},{\"text\":\"B\"},{\"text\":\"C\"},{\"text\":\"D\"},{\"text\":\"E\"}]",
                new TypeToken<ArrayList<InfoIndexButton>>() {}.getType());
        // Five buttons go to a head with four slots; the fourth gets "D" and "E" is left out.
        new HolderIndexHead(head, null).setButton(buttons);
        assertEquals("D", ((TextView) head.findViewById(R.id.wannoo_list_index_head_item3_name)).getText().toString());
    }
}
