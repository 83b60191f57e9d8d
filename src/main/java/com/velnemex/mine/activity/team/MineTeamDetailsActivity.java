/*
 * Shows one team member's details, loaded by the user id passed as the "wannooData" extra. A
 * missing or empty id ends the screen through the base error path before any view is bound.
 * initView binds the views first; then initData posts the request, and its callback fills the
 * views, stores the nickname and QR code for later taps, and decides whether the three invite
 * counts can be tapped. Tapping a count opens the junior list with that count's text and a time
 * value of 1, 2 or 3.
 */
package com.velnemex.mine.activity.team;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.velnemex.base.BaseActivity;
import com.velnemex.base.http.ToolsHttp;
import com.velnemex.base.http.ToolsHttpMap;
import com.velnemex.base.http.callback.HttpCallback;
import com.velnemex.base.tools.ToolsImage;
import com.velnemex.base.tools.ToolsPhone;
import com.velnemex.mine.R;
import com.velnemex.mine.info.InfoMineTeamDetails;

/**
 * Description: 详情
 * <p/>
 * method
 */
public class MineTeamDetailsActivity extends BaseActivity {

    /**
     * The three id arrays line up by index: 0 is the total count, 1 is today's and 2 is this
     * month's, the same order the callback writes.
     */
    private int[] numberBtnIds = {
            R.id.wannoo_mine_team_details_number0_btn,
            R.id.wannoo_mine_team_details_number1_btn,
            R.id.wannoo_mine_team_details_number2_btn};
    private int[] numberIds = {
            R.id.wannoo_mine_team_details_number0,
            R.id.wannoo_mine_team_details_number1,
            R.id.wannoo_mine_team_details_number2};
    private int[] numberArrowIds = {
            R.id.wannoo_mine_team_details_number0_arrow,
            R.id.wannoo_mine_team_details_number1_arrow,
            R.id.wannoo_mine_team_details_number2_arrow};
    /**
     * Filled in initView from numberIds in the same index order.
     */
    private TextView[] numberText = new TextView[3];

    // 点击下线人数触发该事件查看三级具体座次
    private View.OnClickListener numberClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // 查找点击座次
            int click = 0;
            // Finds which of the three buttons was tapped; an id not in the list falls back to
            // index 0.
            int id = v.getId();
            for (int i = 0, len = numberBtnIds.length; i < len; i++) {
                if (id == numberBtnIds[i]) {
                    click = i;
                    break;
                }
            }

            ExtraMineTeamJunior junior = new ExtraMineTeamJunior();
            // userNickname is set by the same load callback that attaches this listener, so it has
            // been assigned before any tap can arrive.
            junior.setUserName(userNickname);
            junior.setUserId(userID);

            junior.setNumber(numberText[click].getText().toString().trim());
            // Converts the index to 1, 2 or 3; for example, the today button at index 1 sends time
            // 2.
            junior.setTime(click + 1);
            MineTeamHelper.toTeamJuniorActivity(context, junior);
        }
    };

    private ImageView userImage;
    private TextView userName;
    private ImageView gradeImage;
    private TextView gradeName;
    private TextView userPhone;
    private TextView userTime;
    private TextView userAuth;
    private TextView money0;
    private TextView money1;

    private String userID;
    private String userQrcode;
    private String userNickname;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wannoo_activity_mine_team_details);

        // Without an id there is nothing to request, so neither the views nor the data are
        // initialised.
        userID = getIntent().getStringExtra("wannooData");
        if (TextUtils.isEmpty(userID)) {
            showDataErrorMustFinish();

        } else {
            initView();
            initData();
        }
    }

    private void initData() {
        ToolsHttpMap map = new ToolsHttpMap();
        map.put("uid", userID);

        ToolsHttp.post(context,
                "https://api.example/Api/user/detail",
                map,
                new HttpCallback<InfoMineTeamDetails>() {
                    @Override
                    public void onSuccess(int code, String msg, InfoMineTeamDetails data) {
                        ToolsImage.loaderCircle(context, data.getUser_headimgurl(), userImage);
                        userNickname = data.getUser_nickname();
                        userName.setText(userNickname);
                        ToolsImage.loader(context, data.getUser_level_logo(), gradeImage);
                        gradeName.setText(data.getUser_level_name());
                        userPhone.setText(data.getUser_phone());
                        userTime.setText(data.getUser_register_time());
                        userAuth.setText(data.getUser_auth_status());

                        money0.setText(data.getTotal_trade_amount());
                        money1.setText(data.getTotal_brokerage_amount());

                        // Kept for the QR button, which passes null before this response arrives.
                        userQrcode = data.getUser_wechat_qrcode();

                        // Index 0 shows the total, 1 shows today, and any other index shows the
                        // month; for example, i = 2 fails both checks and gets the month value.
                        for (int i = 0, len = numberText.length; i < len; i++) {
                            numberText[i].setText((i == 0 ? data.getTotal_invite() :
                                    1 == i ? data.getToday_invite() : data.getMonth_invite()));
                        }

                        // When the flag is false, the arrows are hidden and no listener is
                        // attached, so the counts are display only. When it is true, each button
                        // gets the shared numberClick.
                        if (!data.getFirst_child()) {
                            for (int arrowId : numberArrowIds) findViewById(arrowId).setVisibility(View.GONE);
                        } else {
                            for (int btnId : numberBtnIds) findViewById(btnId).setOnClickListener(numberClick);
                        }
                    }
                });
    }

    //----------------------------------------------------------------------------------------------
    // 初始化组件

    private void initView() {
        setTitleText("客户详情");
        findViewById(R.id.wannoo_mine_team_details_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MineTeamHelper.toQrcodeActivity(context, userQrcode);
            }
        });
        userImage = (ImageView) findViewById(R.id.wannoo_mine_team_details_image);
        userName = (TextView) findViewById(R.id.wannoo_mine_team_details_name);
        gradeImage = (ImageView) findViewById(R.id.wannoo_mine_team_details_grade_image);
        gradeName = (TextView) findViewById(R.id.wannoo_mine_team_details_grade_text);
        userPhone = (TextView) findViewById(R.id.wannoo_mine_team_details_phone);
        userPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the phone text currently displayed.
                ToolsPhone.toPhoneActivity(context, userPhone.getText().toString());
            }
        });
        userTime = (TextView) findViewById(R.id.wannoo_mine_team_details_time);
        userAuth = (TextView) findViewById(R.id.wannoo_mine_team_details_auth);

        for (int i = 0, len = numberIds.length; i < len; i++) {
            numberText[i] = (TextView) findViewById(numberIds[i]);
        }

        money0 = (TextView) findViewById(R.id.wannoo_mine_team_details_money0);
        money1 = (TextView) findViewById(R.id.wannoo_mine_team_details_money1);
    }
}
