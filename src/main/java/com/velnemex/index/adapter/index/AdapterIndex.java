/*
 * Flattens the index reply and the paged goods into one list of rows: a head of banners and
 * buttons, one row per content block, a goods title row, one grid row per goods item and a closing
 * more row. Row kinds are computed from positions on each call rather than stored, so the position
 * lookups and isCanNeedFoot all rely on that fixed order. View types are EnumType ordinals. Holder
 * taps come back through mHolderListener and mMoreListener, which turn them into goods, web pages
 * or numbered modes for the fragment.
 */
package com.velnemex.index.adapter.index;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velnemex.base.adapter.holder.HolderListMore;
import com.velnemex.base.adapter.iface.OnListMoreListener;
import com.velnemex.base.enu.EnumListMore;
import com.velnemex.base.extra.ExtraWeb;
import com.velnemex.index.R;
import com.velnemex.index.adapter.OnItemClickListenerIndex;
import com.velnemex.index.extra.ExtraCommodity;
import com.velnemex.index.info.InfoIndex;
import com.velnemex.index.info.InfoIndexBanner;
import com.velnemex.index.info.InfoIndexBody;
import com.velnemex.index.info.InfoIndexBodyContent;
import com.velnemex.index.info.InfoIndexButton;
import com.velnemex.index.info.InfoIndexFoot;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页
 */

public class AdapterIndex extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Indexed by viewType, the EnumType ordinal, so this order must match the order of EnumType's
     * constants; getViewHolder uses the same index for values().
     */
    private final int[] layoutIds = {
            R.layout.wannoo_list_index_head
            , R.layout.wannoo_list_index_body1
            , R.layout.wannoo_list_index_body2
            , R.layout.wannoo_list_index_body3
            , R.layout.wannoo_list_index_body4
            , R.layout.wannoo_list_index_body5
            , R.layout.wannoo_list_index_body6
            , R.layout.wannoo_list_index_body7
            , R.layout.wannoo_list_index_body8
            , R.layout.wannoo_list_index_body9
            , R.layout.wannoo_list_index_foot_title
            , R.layout.wannoo_list_index_foot
            , R.layout.wannoo_list_more
    };

    /**
     * Banners, buttons and blocks are filled only by setData, goods only by addFoot. Positions map
     * onto them as head 0, blocks 1..B, title B+1, goods from B+2, and more last.
     */
    private final ArrayList<InfoIndexBanner> mListBanner;
    private final ArrayList<InfoIndexButton> mListButton;
    private final ArrayList<InfoIndexBody> mListBody;
    private final ArrayList<InfoIndexFoot> mListFoot;

    public AdapterIndex(OnItemClickListenerIndex listener) {
        mListBanner = new ArrayList<>();
        mListButton = new ArrayList<>();
        mListBody = new ArrayList<>();
        mListFoot = new ArrayList<>();

        mListener = listener;
    }

    /**
     * Replaces everything, goods included, so a refresh restarts with an empty goods section. Null
     * info leaves all lists empty and returns false; otherwise true means fewer than three blocks
     * came back, which the fragment takes as its cue to fetch goods page 1 at once.
     */
    public boolean setData(InfoIndex info) {
        boolean isGetRecommend = false;

        mListBanner.clear();
        mListButton.clear();
        mListBody.clear();
        mListFoot.clear();
        if (null != info) {
            mListBanner.addAll(info.getSwipes());
            mListButton.addAll(info.getNav());
            List<InfoIndexBody> blocks = info.getBlocks();
            mListBody.addAll(blocks);
            isGetRecommend = blocks.size() < 3;
        }

        notifyDataSetChanged();
        return isGetRecommend;
    }

    /**
     * Set only by the two-argument addFoot, so the flag from page 1 stays for all later pages and
     * is read by every goods row at bind time.
     */
    private boolean isShowFootPrice = true;

    /**
     * Goods per full page; isCanNeedFoot multiplies the page number by it.
     */
    private final int pageCount = 10;

    public void addFoot(boolean isShowFootPrice, List<InfoIndexFoot> listFoot) {
        this.isShowFootPrice = isShowFootPrice;
        addFoot(listFoot);
    }

    public void addFoot(List<InfoIndexFoot> listFoot) {
        // Example: with 4 blocks and 10 goods, adding 10 gives 27 rows and an insert start of 16,
        // the old more row position. The new goods fill 16 to 25 and the more row moves to 26.
        mListFoot.addAll(listFoot);
        // The new goods sit just before the more row.
        notifyItemRangeInserted(getItemCount() - 1 - listFoot.size(), listFoot.size());
    }

    /**
     * The more row is always last, so only it is rebound.
     */
    public void setMoreMode(EnumListMore mode) {
        moreMode = mode;
        notifyItemChanged(getItemCount() - 1);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return getViewHolder(parent, viewType);
    }

    private RecyclerView.ViewHolder getViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // viewType is an ordinal from getItemViewType. It picks both the layout and, through
        // values(), the holder; the default branch, which MORE takes, builds the more row's
        // holder.
        View view = inflater.inflate(layoutIds[viewType], parent, false);

        switch (EnumType.values()[viewType]) {
            case HEAD:
                holder = new HolderIndexHead(view, mHolderListener);
                break;
            case BODY1:
                holder = new HolderIndexBody1(view, mHolderListener);
                break;
            case BODY2:
                holder = new HolderIndexBody2(view, mHolderListener);
                break;
            case BODY3:
                holder = new HolderIndexBody3(view, mHolderListener);
                break;
            case BODY4:
                holder = new HolderIndexBody4(view, mHolderListener);
                break;
            case BODY5:
                holder = new HolderIndexBody5(view, mHolderListener);
                break;
            case BODY6:
                holder = new HolderIndexBody6(view, mHolderListener);
                break;
            case BODY7:
                holder = new HolderIndexBody7(view, mHolderListener);
                break;
            case BODY8:
                holder = new HolderIndexBody8(view, mHolderListener);
                break;
            case BODY9:
                holder = new HolderIndexBody9(view, mHolderListener);
                break;
            case FOOT_TITLE:
                holder = new HolderIndexFootTitle(view);
                break;
            case FOOT:
                holder = new HolderIndexFoot(view, mHolderListener);
                break;
            default:
                holder = new HolderListMore(view, mMoreListener);
                break;
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Context context = holder.itemView.getContext();
        // The kind is recomputed from position rather than read from the holder, so it must agree
        // with getItemViewType for the same data.
        EnumType enumType = getViewTypeByPosition(position);
        InfoIndexBody bodyInfo;

        switch (enumType) {
            case HEAD: {
                try {
                    // Any exception from the cast or from filling banners and buttons is
                    // swallowed, leaving the head as it was.
                    HolderIndexHead headHolder = (HolderIndexHead) holder;
                    headHolder.setBanner(mListBanner);
                    headHolder.setButton(mListButton);
                } catch (Exception ignore) {

                }
                break;
            }
            case BODY1: {
                bodyInfo = getBodyInfo(position);
                ((HolderIndexBody1) holder).setInfo(bodyInfo);
                break;
            }
            case BODY2: {
                bodyInfo = getBodyInfo(position);
                ((HolderIndexBody2) holder).setInfo(bodyInfo);
                break;
            }
            case BODY3: {
                bodyInfo = getBodyInfo(position);
                ((HolderIndexBody3) holder).setInfo(bodyInfo);
                break;
            }
            case BODY4: {
                bodyInfo = getBodyInfo(position);
                ((HolderIndexBody4) holder).setInfo(bodyInfo);
                break;
            }
            case BODY5: {
                bodyInfo = getBodyInfo(position);
                ((HolderIndexBody5) holder).setInfo(bodyInfo);
                break;
            }
            case BODY6: {
                bodyInfo = getBodyInfo(position);
                ((HolderIndexBody6) holder).setInfo(bodyInfo);
                break;
            }
            case BODY7: {
                bodyInfo = getBodyInfo(position);
                ((HolderIndexBody7) holder).setInfo(bodyInfo);
                break;
            }
            case BODY8: {
                bodyInfo = getBodyInfo(position);
                ((HolderIndexBody8) holder).setInfo(bodyInfo);
                break;
            }
            case BODY9: {
                bodyInfo = getBodyInfo(position);
                ((HolderIndexBody9) holder).setInfo(bodyInfo);
                break;
            }
            case FOOT_TITLE: {
                break;
            }
            case FOOT: {
                ((HolderIndexFoot) holder).setInfo(isShowFootPrice, getFootInfo(position));
                break;
            }
            case MORE: {
                ((HolderListMore) holder).setData(moreMode);
                break;
            }
        }
    }

    /**
     * One head, B blocks, F goods, the title and the more row; with 4 blocks and 10 goods that is
     * 17 rows.
     */
    @Override
    public int getItemCount() {
        // 头部 + 内容块 + 商品 + 商品标题 + 更多
        return typeHeadItemCount + mListBody.size() + mListFoot.size() + 2;
    }

    /**
     * typeHeadItemCount is added twice, once for the head and once for the title, so the threshold
     * is page × 10 + B + 2. That is the more row's position once page full pages are loaded.
     * Example: page 0 with 3 blocks gives 5, the more row of a list with no goods yet.
     */
    public boolean isCanNeedFoot(int lastPosition, int page) {
        int count = page * pageCount + mListBody.size() + typeHeadItemCount + typeHeadItemCount;
        return lastPosition >= count;
    }

    @Override
    public int getItemViewType(int position) {
        EnumType enumType = getViewTypeByPosition(position);
        return enumType.ordinal();
    }

    private static final int typeBodyBlockIdStart = 1000;

    private static final int typeHeadItemCount = 1;

    /**
     * Checks run in order: head, last row, title, blocks, and anything left is goods. Example with
     * 4 blocks and 10 goods: 0 head, 1–4 blocks, 5 title, 6–15 goods, 16 more.
     */
    private EnumType getViewTypeByPosition(int position) {
        EnumType type;
        if (position == 0) {
            type = EnumType.HEAD;
        } else if (position == getItemCount() - 1) {
            type = EnumType.MORE;
        } else if (position == typeHeadItemCount + mListBody.size()) {
            type = EnumType.FOOT_TITLE;
        } else if (position > 0 && position < typeHeadItemCount + mListBody.size()) {
            InfoIndexBody bodyInfo = getBodyInfo(position);
            // A block's kind comes from its block_id: 1001 gives values()[1], the constant whose
            // layout is layoutIds[1]. Ids outside 1000 plus the range of ordinals make this array
            // lookup throw.
            type = EnumType.values()[bodyInfo.getBlock_id() - typeBodyBlockIdStart];
        } else {
            type = EnumType.FOOT;
        }
        return type;
    }

    private InfoIndexBody getBodyInfo(int position) {
        int index = position - typeHeadItemCount;
        return mListBody.get(index);
    }

    /**
     * Adapter position to goods index, subtracting the head, the blocks and the title: with 4
     * blocks, position 6 is goods item 0.
     */
    private InfoIndexFoot getFootInfo(int position) {
        return mListFoot.get(position - typeHeadItemCount - mListBody.size() - typeHeadItemCount);
    }

    private final OnItemClickListenerIndex mListener;

    /**
     * 滑动加载
     */

    private OnListMoreListener mMoreListener = new OnListMoreListener() {
        // Every tap on the more row, whatever its mode, reports 999, which the fragment turns into
        // a fresh request for its current page.
        @Override
        public void onClick(TextView clickView, EnumListMore mode) {
            mListener.onOtherClick(999, 999, "");
        }
    };
    /**
     * Positions passed here are list indexes for the head, but adapter positions for blocks and
     * goods, since those go through getBodyInfo and getFootInfo.
     */
    private OnIndexHolderClickListener mHolderListener = new OnIndexHolderClickListener() {
        @Override
        public void onHeadClick(Context context, int mode, int position) {
            //0 Banner(广告)  1 Button(按钮)
            if (mode == 0) {
                // A banner with link_type 1 carries a goods id in link_url. Any other type opens
                // link_url as a web page, and an empty url is ignored.
                InfoIndexBanner infoIndexHead = mListBanner.get(position);
                int linkType = infoIndexHead.getLink_type(); //0 外链 1商品
                String linkUrl = infoIndexHead.getLink_url();
                if (1 == linkType) {
                    ExtraCommodity commodity = new ExtraCommodity();
                    commodity.setId(linkUrl);
                    mListener.onCommodityClick(commodity);
                } else if (!TextUtils.isEmpty(linkUrl)) {
                    ExtraWeb web = new ExtraWeb();
                    web.setUrl(linkUrl);
                    mListener.onWebClick(web);
                }
            } else if (1 == mode) {
                // Type 4 does nothing. Types 1 and 2 send 777 and 666 with the button's type_id,
                // and any other type opens the button's link as a web page.
                InfoIndexButton indexButton = mListButton.get(position);
                if (4 == indexButton.getType()) {// 惠生活

                } else if (1 == indexButton.getType()) {// 搜索分类
                    mListener.onOtherClick(777, position, indexButton.getType_id());
                } else if (2 == indexButton.getType()) {// 搜索活动
                    mListener.onOtherClick(666, position, indexButton.getType_id());
                } else {// 跳转 H5
                    ExtraWeb web = new ExtraWeb();
                    web.setUrl(indexButton.getLink());
                    mListener.onWebClick(web);
                }
            }
        }

        @Override
        public void onBodyClick(Context context, int bodyPosition, int contentPosition) {
            // clickMore marks the block's more tile, which sends 888.
            if (HolderIndexBodyBase.clickMore == contentPosition) {// 更多
                mListener.onOtherClick(888, bodyPosition, "");
            } else {// 内容
                // getBodyInfo or the content lookup throws IndexOutOfBoundsException for a
                // position past the end; it is swallowed so the tap does nothing.
                try {

                    //获取BODY块的信息
                    InfoIndexBody info = getBodyInfo(bodyPosition);
                    //获取内容列表
                    InfoIndexBodyContent infoContent = info.getContent().get(contentPosition);

                    // link_type 1 opens goods with link_url as the id; every other value opens
                    // link_url as a web page.
                    int linkType = infoContent.getLink_type(); // 1:商品 2 H5
                    String linkUrl = infoContent.getLink_url();
                    if (1 == linkType) {// 商品
                        ExtraCommodity commodity = new ExtraCommodity();
                        commodity.setId(linkUrl);
                        mListener.onCommodityClick(commodity);
                    } else {// 跳转 H5
                        ExtraWeb web = new ExtraWeb();
                        web.setUrl(linkUrl);
                        mListener.onWebClick(web);
                    }
                } catch (IndexOutOfBoundsException ignore) {

                }
            }
        }

        @Override
        public void onFootClick(Context context, int footPosition) {
            // footPosition goes through getFootInfo, so it is an adapter position, not a goods
            // index.
            InfoIndexFoot info = getFootInfo(footPosition);
            ExtraCommodity commodity = new ExtraCommodity();
            commodity.setId(info.getGoods_id());
            mListener.onCommodityClick(commodity);
        }
    };

    /**
     * 滑动加载
     */

    private EnumListMore moreMode = EnumListMore.LOADING;

    /**
     * 是否是 Grid Layout
     */
    public boolean isGrid(int postion) {
        // Only goods rows are single grid cells; the fragment's span lookup gives every other row
        // the full width.
        return EnumType.FOOT == getViewTypeByPosition(postion);
    }

}
