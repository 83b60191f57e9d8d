/*
 * Static helpers shared by the team screens. They build Intents under the extra keys declared
 * here, map a time code to a title and a grade string to a badge color, and push paged member
 * lists into an AdapterMineTeam. After each page arrives, the list activities call setData, which
 * uses PAGE_COUNT as the page size to decide whether more pages may follow.
 */
package com.velnemex.mine.activity.team;

import android.content.Context;
import android.content.Intent;

import com.velnemex.base.enu.EnumListMore;
import com.velnemex.mine.activity.details.MineWechatQrcodeHelper;
import com.velnemex.mine.info.InfoMineTeam;
import com.velnemex.mine.info.InfoMineTeamCount;
import com.velnemex.mine.info.InfoMineTeamList;

import java.util.List;

class MineTeamHelper {

    /**
     * Page size: setData treats a later page shorter than this as the last one, and the
     * activities' scroll listeners compare the last visible position with page times this value.
     */
    static final int PAGE_COUNT = 10;

    static String EXTRA_GRADE = "extraGrade";
    static String EXTRA_TIME = "extraTime";
    static String EXTRA_SEARCH = "extraSearch";

    /**
     * Badge colors indexed by grade modulo the array length, so any non-negative integer grade
     * lands on one of the five entries.
     */
    private static int[] COLS = {0xFFFFD3EC, 0xFF6692E1, 0xFFC3C9CF, 0xFFE5CF8C, 0xFFF3A223};

    // 显示标题名称
    static String getTitleName(int extraTime) {
        // Codes 2 and 3 pick the daily and monthly titles; any other value, including the
        // cumulative default 1, falls back to the member-count title.
        return 2 == extraTime ? "本日新增" : 3 == extraTime ? "本月新增" : "会员人数";
    }

    // 跳转到 统计 界面
    static void toCountActivity(Context context, int extraTime) {
        Intent intent = new Intent(context, MineTeamCountActivity.class);
        intent.putExtra(EXTRA_TIME, extraTime);
        context.startActivity(intent);
    }

    // 等级标志颜色
    static int getColors(String extraGrade) {
        try {
            // Example: "7" gives 7 % 5 = 2, the third color. A negative grade such as "-3" gives
            // index -3, and indexing throws. Null or non-numeric text makes valueOf throw. Both
            // cases reach the catch and return the first color.
            int index = Integer.valueOf(extraGrade) % COLS.length;
            return COLS[index];
        } catch (Exception e) {
            return COLS[0];
        }
    }

    // 启动二维码
    static void toQrcodeActivity(Context context, String wechat) {
        MineWechatQrcodeHelper.toShowQrcode(context, wechat);
    }

    // 跳转到 团队 界面
    static void toTeamActivity(Context context, String search) {
        Intent intent = new Intent(context, MineTeamActivity.class);
        intent.putExtra(EXTRA_SEARCH, search);
        context.startActivity(intent);
    }

    // 跳转到 团队列表 界面
    static void toTeamListActivity(Context context, int extraTime, InfoMineTeamCount info) {
        Intent intent = new Intent(context, MineTeamListActivity.class);
        intent.putExtra(EXTRA_TIME, extraTime);
        intent.putExtra(EXTRA_GRADE, info);
        context.startActivity(intent);
    }

    // 跳转到 下级人员 界面
    static void toTeamJuniorActivity(Context context, ExtraMineTeamJunior extra) {
        Intent intent = new Intent(context, MineTeamJuniorActivity.class);
        // MineTeamJuniorActivity reads this Parcelable back under the same literal key, not under
        // one of the EXTRA constants.
        intent.putExtra("wannooData", extra);
        context.startActivity(intent);
    }

    // 跳转到 个人详情 界面
    static void toTeamDetailsActivity(Context context, InfoMineTeamList info) {
        Intent intent = new Intent(context, MineTeamDetailsActivity.class);
        // Only the user id is passed to the details screen, not the whole row.
        intent.putExtra("wannooData", info.getUser_id());
        context.startActivity(intent);
    }

    // 设置加载更多模式
    static void setMoreMode(AdapterMineTeam mAdapter, EnumListMore mode) {
        mAdapter.setMoreMode(mode);
    }

    // 设置列表数据
    static void setData(AdapterMineTeam mAdapter, InfoMineTeam data, int page) {
        List<InfoMineTeamList> list = data.getInvite_list();
        // Page 1 replaces the adapter contents: an empty first page sets OTHER, otherwise the
        // footer is hidden. Later pages append: for example, 4 rows (fewer than 10) set NONE, and
        // a full 10 set SUCCEED so more can load.
        if (1 == page) {
            mAdapter.setData(list);
            mAdapter.setMoreMode(0 == list.size() ? EnumListMore.OTHER : EnumListMore.HIDE);
        } else {
            mAdapter.addData(list);
            mAdapter.setMoreMode(list.size() < MineTeamHelper.PAGE_COUNT ? EnumListMore.NONE : EnumListMore.SUCCEED);
        }
    }

}
