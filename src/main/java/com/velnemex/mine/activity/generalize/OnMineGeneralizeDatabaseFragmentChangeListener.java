package com.velnemex.mine.activity.generalize;

import android.view.View;

import com.velnemex.mine.info.InfoMineTeamList;

/**
 * What a material tab asks of its screen: load a page of its list, and a tapped item.
 */
interface OnMineGeneralizeDatabaseFragmentChangeListener {

    void onDataLoad(MineGeneralizeDatabaseFragment fragment, int index, int page);

    void onItemClick(View v, int position, InfoMineTeamList e);
}
