/*
 * Builds the earnings home screen from one InfoEarnings object. Position 0 is a header with income
 * figures, action buttons and a banner, and each later position is one entry of data.getRecom().
 * Recommendation rows are offset by one, so row n shows getRecom().get(n - 1). Every click goes to
 * an OnEarningsClickListener: plain buttons to onViewClick, the rate button and the banner to
 * onWebClick with a URL, and the recommendation button to onRecommendClick. setData swaps the
 * whole object and rebinds every row.
 */
package com.velnemex.earnings.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.velnemex.base.tools.ToolsImage;
import com.velnemex.earnings.R;
import com.velnemex.earnings.info.InfoEarnings;
import com.velnemex.earnings.info.InfoEarningsIndexBanner;
import com.velnemex.earnings.info.InfoEarningsIndexButton;
import com.velnemex.earnings.info.InfoEarningsIndexIncome;
import com.velnemex.earnings.info.InfoEarningsIndexRecommend;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class AdapterEarningsIndex extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_HEAD = 0;
    private static final int TYPE_BODY = 1;

    /**
     * Single source for all rows. Click handlers read it again at click time, so they see whatever
     * setData last set.
     */
    private InfoEarnings data;

    /**
     * Shared by the header buttons that need no data; the listener tells them apart by the view
     * passed in.
     */
    private View.OnClickListener viewClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            mListener.onViewClick(v);
        }
    };

    private OnEarningsClickListener mListener;

    public AdapterEarningsIndex(OnEarningsClickListener listener) {
        mListener = listener;
    }

    public void setData(InfoEarnings data) {
        this.data = data;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        RecyclerView.ViewHolder holder;
        if (viewType == TYPE_HEAD) {
            // 头布局
            View view = inflater.inflate(R.layout.wannoo_list_earnings_index_head, parent, false);
            holder = new HolderHead(view);
        } else {
            View view = inflater.inflate(R.layout.wannoo_list_earnings_index_recommend, parent, false);
            holder = new Holder(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The header gets the whole object, and body rows subtract one for the header. For
        // example, position 3 binds getRecom().get(2).
        if (holder.getItemViewType() == TYPE_HEAD) {
            ((HolderHead) holder).setInfo(data);
        } else {
            ((Holder) holder).setInfo(data.getRecom().get(position - 1));
        }
    }

    @Override
    public int getItemCount() {
        // 推荐条目+1（头布局）
        try {
            return data.getRecom().size() + 1;
        } catch (Exception e) {
            return 0;
        }
    }

    @Override
    public int getItemViewType(int position) {
        return position == 0 ? TYPE_HEAD : TYPE_BODY;
    }

    private class Holder extends RecyclerView.ViewHolder {

        private final ImageView image;
        private final TextView name;
        private final TextView hint;
        private final TextView btn;

        Holder(View itemView) {
            super(itemView);

            image = (ImageView) itemView.findViewById(R.id.wannoo_list_earnings_index_recommend_image);
            name = (TextView) itemView.findViewById(R.id.wannoo_list_earnings_index_recommend_name);
            hint = (TextView) itemView.findViewById(R.id.wannoo_list_earnings_index_recommend_hint);
            btn = (TextView) itemView.findViewById(R.id.wannoo_list_earnings_index_recommend_btn);

            btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Subtracts the header row to get the index into getRecom(). A row whose place
                    // is not known yet is not taken.
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) {
                        return;
                    }
                    int position = getAdapterPosition() - 1;
                    mListener.onRecommendClick(v, position, data.getRecom().get(position));
                }
            });
        }

        public void setInfo(InfoEarningsIndexRecommend info) {
            ToolsImage.loader(info.getTitle_img(), image);
            name.setText(info.getTitle());
            hint.setText(info.getRemark());
        }

    }

    private class HolderHead extends RecyclerView.ViewHolder {

        /* 金额 */
        private final TextView textMoney;  // 全部收益
        private final TextView textMoney0; // 昨日收益
        private final TextView textMoney1; // 今日收益
        private final TextView textMoney2; // 可提现收益

        private final Banner mBanner;

        HolderHead(View itemView) {
            super(itemView);

            textMoney = (TextView) itemView.findViewById(R.id.wannoo_earnings_money_text);
            textMoney0 = (TextView) itemView.findViewById(R.id.wannoo_earnings_money_text0);
            textMoney1 = (TextView) itemView.findViewById(R.id.wannoo_earnings_money_text1);
            textMoney2 = (TextView) itemView.findViewById(R.id.wannoo_earnings_money_text2);

            // The total-amount text also opens details, so it is wired to viewClick like the
            // buttons.
            itemView.findViewById(R.id.wannoo_earnings_money_text).setOnClickListener(viewClick); // 详情
            itemView.findViewById(R.id.wannoo_earnings_btn_deposit).setOnClickListener(viewClick); // 提现

            itemView.findViewById(R.id.wannoo_earnings_btn_item_0gathering).setOnClickListener(viewClick); // 收款码
            itemView.findViewById(R.id.wannoo_earnings_btn_item_1checkstand).setOnClickListener(viewClick); // 收银台
            itemView.findViewById(R.id.wannoo_earnings_btn_item_2upgrade).setOnClickListener(viewClick); // 升级
            itemView.findViewById(R.id.wannoo_earnings_btn_item_3rate).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Button data is read on each tap; without a button object the tap does
                    // nothing.
                    InfoEarningsIndexButton button = data.getButton();
                    if (button != null) {
                        mListener.onWebClick(v, button.getRate());
                    }
                }
            });

            mBanner = (Banner) itemView.findViewById(R.id.wannoo_earnings_banner);
            mBanner.setBannerStyle(1);
            // Paths handed to the banner are the strings built in setBannerData, so the cast to
            // String holds.
            mBanner.setImageLoader(new ImageLoader() {
                @Override
                public void displayImage(Context context, Object path, ImageView imageView) {
                    ToolsImage.loader(context, (String) path, imageView);
                }
            });
            mBanner.setOnBannerListener(new OnBannerListener() {
                @Override
                public void OnBannerClick(int position) {
                    // Reads data.getBanner() at click time and uses the banner position as the
                    // index into it. A null or empty list ignores the tap.
                    List<InfoEarningsIndexBanner> banner = data.getBanner();
                    if (banner != null && !banner.isEmpty()) {
                        mListener.onWebClick(mBanner, banner.get(position).getLink_url());
                    }
                }
            });
        }

        public void setInfo(InfoEarnings info) {
            setIncomeData(info.getIncome());
            setBannerData(info.getBanner());
        }

        private void setIncomeData(InfoEarningsIndexIncome income) {
            // A null income leaves the amount texts as they were.
            if (income != null) {
                textMoney.setText(income.getTotal_amount());
                textMoney0.setText(income.getYesterday());
                textMoney1.setText(income.getToday());
                textMoney2.setText(income.getWithdraw());
            }
        }

        /**
         * With no banner entries the banner is hidden. Otherwise only each entry's background
         * image is handed to it, and it is restarted.
         */
        private void setBannerData(List<InfoEarningsIndexBanner> bannerList) {
            if (bannerList == null || bannerList.isEmpty()) {
                mBanner.setVisibility(View.GONE);
            } else {
                mBanner.setVisibility(View.VISIBLE);
                ArrayList<String> list = new ArrayList<>();
                for (InfoEarningsIndexBanner ib : bannerList) {
                    list.add(ib.getBg_img());
                }
                mBanner.setImages(list);
                mBanner.start();
            }
        }

    }

    /**
     * Callbacks for everything clickable on the home screen. A URL passed to onWebClick comes
     * either from the rate button or from a banner entry.
     */
    public interface OnEarningsClickListener {
        void onViewClick(View view);
        void onWebClick(View view, String url);
        void onRecommendClick(View view, int position, InfoEarningsIndexRecommend info);
    }

}
