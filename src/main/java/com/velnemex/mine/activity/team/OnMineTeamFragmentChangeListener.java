package com.velnemex.mine.activity.team;

import android.view.View;

import com.velnemex.mine.info.InfoMineTeamList;

/**
 * What a team tab asks of its screen: load a page of its list, and open a tapped member.
 */
interface OnMineTeamFragmentChangeListener {

    void onDataLoad(MineTeamFragment fragment, int index, int page);

    void onItemClick(View v, int position, InfoMineTeamList e);
}
