/*
 * Drives the income screens under Robolectric, with BackendRule standing in for the server: each
 * test queues a JSON reply for a path with backend.reply, opens an activity, waits with
 * BackendRule.await for the asynchronous load, then checks the bound views and the form fields
 * sent. The income, source-query and bill lists show one row per record plus a trailing status
 * row, so the counts awaited there are one above the records, while the source list has no extra
 * row. Ui helpers click views, bind recycler rows, read texts and dialogs, and hand back the
 * started intent or the latest request's fields for a path.
 */
package com.velnemex.earnings;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.PopupWindow;

import com.velnemex.earnings.activity.income.EarningsIncomeActivity;
import com.velnemex.earnings.activity.income.EarningsIncomeBillActivity;
import com.velnemex.earnings.activity.income.EarningsIncomeBillDetailsActivity;
import com.velnemex.earnings.activity.income.EarningsIncomeSourceActivity;
import com.velnemex.earnings.activity.income.EarningsIncomeSourceQueryActivity;
import com.velnemex.earnings.activity.income.EarningsIncomeWithdrawActivity;
import com.velnemex.earnings.info.InfoEarningsIncomeSource;
import com.velnemex.test.BackendRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

import static com.velnemex.earnings.Ui.click;
import static com.velnemex.earnings.Ui.nextStarted;
import static com.velnemex.earnings.Ui.row;
import static com.velnemex.earnings.Ui.rowText;
import static com.velnemex.earnings.Ui.sent;
import static com.velnemex.earnings.Ui.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * My income, its sources and their orders, the collection bill and one order's details.
 */
@RunWith(RobolectricTestRunner.class)
public class EarningsIncomeTest {

    @Rule
    public BackendRule backend = new BackendRule();

    /**
     * Envelope opener for a successful reply, left unclosed so each test appends its data value
     * and then the closing brace of the envelope.
     */
    private static final String OK = "{\"code\":0,\"msg\":\"ok\",\"data\":";

    /**
     * Points the intent at cls in the test application and runs the activity through Robolectric's
     * setup (create, start, resume, visible), so its first request has already been issued on
     * return.
     */
    private <T extends Activity> T open(Class<T> cls, Intent intent) {
        return Robolectric.buildActivity(cls, intent.setClass(RuntimeEnvironment.getApplication(), cls)).setup().get();
    }

    /**
     * Polls through BackendRule.await until the adapter holds exactly count rows, so a list that
     * overshoots the count keeps the wait going rather than passing.
     */
    private static void awaitRows(String what, final RecyclerView recycler, final int count) {
        BackendRule.await(what, () -> recycler.getAdapter().getItemCount() == count);
    }

    /**
     * Copies the template count times with every # replaced by the index, e.g. rows(2,
     * "{\"n\":\"N#\"}") gives {"n":"N0"} and {"n":"N1"}; the list's toString, "[a, b]", is what
     * the tests splice into the JSON as an array.
     */
    private static List<String> rows(int count, String row) {
        List<String> rows = new java.util.ArrayList<>();
        for (int i = 0; i < count; i++) rows.add(row.replace("#", String.valueOf(i)));
        return rows;
    }

    /**
     * Answers the date dialog last shown through its listener, with a zero-based month as
     * DatePickerDialog uses, then idles the main looper so the work the listener posts has run
     * before any assertion.
     */
    private static void pickDate(int year, int month, int day) {
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        shadowOf(picker).getOnDateSetListenerCallback().onDateSet(picker.getDatePicker(), year, month, day);
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void incomeShowsTotalsAndRecordsAndOpensSourceAndWithdraw() {
        // One withdraw record with state 1, which the row shows as in progress; applytime is in
        // seconds.
        backend.reply("income/my_income", OK + "{\"income\":{\"total_amount\":\"88.00\",\"withdraw\":\"50\"},"
                + "\"list\":[{\"csbr_realname\":\"Li Lei\",\"csbr_amount\":\"50\",\"csbr_applytime\":\"1700000000\",\"csbr_state\":\"1\"}]}}");
        EarningsIncomeActivity income = open(EarningsIncomeActivity.class, new Intent());
        RecyclerView recycler = (RecyclerView) income.findViewById(R.id.wannoo_earnings_income_recycler);
        // One record plus the status row gives two rows.
        awaitRows("my income", recycler, 2);

        assertEquals("88.00", text(income, R.id.wannoo_earnings_income_text_money));
        assertEquals("50", text(income, R.id.wannoo_earnings_income_text_withdraw));
        assertEquals("提现记录", text(income, R.id.wannoo_earnings_income_text_withdraw_title));
        assertEquals("Li Lei", rowText(recycler, 0, R.id.wannoo_list_earnings_income_text00));
        assertEquals("50元", rowText(recycler, 0, R.id.wannoo_list_earnings_income_text01));
        // Only the date prefix is checked, which leaves room for the day and hour to shift with
        // the time zone the test runs in.
        assertTrue(rowText(recycler, 0, R.id.wannoo_list_earnings_income_text20).startsWith("申请时间：2023-11-1"));
        assertEquals("提现中", rowText(recycler, 0, R.id.wannoo_list_earnings_income_text21));

        // The eye toggle masks the total and a second tap shows it again.
        click(income, R.id.wannoo_earnings_income_text_money_eyes);
        assertEquals("********", text(income, R.id.wannoo_earnings_income_text_money));
        click(income, R.id.wannoo_earnings_income_text_money_eyes);
        assertEquals("88.00", text(income, R.id.wannoo_earnings_income_text_money));

        click(income, R.id.wannoo_earnings_income_btn_source);
        assertEquals(EarningsIncomeSourceActivity.class.getName(), nextStarted(income).getComponent().getClassName());
        click(income, R.id.wannoo_earnings_income_btn_withdraw);
        Intent withdraw = nextStarted(income);
        assertEquals(EarningsIncomeWithdrawActivity.class.getName(), withdraw.getComponent().getClassName());

        // A withdraw done there reloads the page.
        shadowOf(income).receiveResult(withdraw, 523, null);
        // Splitting the request log on the path yields three pieces once the path appears twice:
        // the first load and the reload.
        BackendRule.await("the reload", () -> backend.requests().split("income/my_income").length == 3);
    }

    @Test
    public void aPayingWithdrawShowsInProgressAndAFailedLaterPageLoadsAgain() {
        // State 2 here is also shown as in progress, like state 1 in the test above.
        String row = "{\"csbr_realname\":\"N#\",\"csbr_amount\":\"5\",\"csbr_applytime\":\"1700000000\",\"csbr_state\":\"2\"}";
        String income = OK + "{\"income\":{\"total_amount\":\"88.00\",\"withdraw\":\"50\"},\"list\":";
        backend.reply("income/my_income", income + rows(10, row) + "}}");
        EarningsIncomeActivity activity = open(EarningsIncomeActivity.class, new Intent());
        final RecyclerView recycler = (RecyclerView) activity.findViewById(R.id.wannoo_earnings_income_recycler);
        // Ten records fill page 1, so the status row sits at index 10.
        awaitRows("page 1", recycler, 11);
        assertEquals("提现中", rowText(recycler, 0, R.id.wannoo_list_earnings_income_text21));

        backend.reply("income/my_income", "{\"code\":1,\"msg\":\"busy\"}");
        // Binding the status row at index 10 is what asks for page 2, which this reply refuses.
        row(recycler, 10);
        BackendRule.await("the failed page 2", () -> "加载失败！".equals(rowText(recycler, 10, com.velnemex.base.R.id.wannoo_list_more_text)));
        // Scrolling to row 0 and back binds the status row again, which retries page 2; 10 plus 3
        // records plus the status row make 14.
        backend.reply("income/my_income", income + rows(3, row) + "}}");
        row(recycler, 0);
        row(recycler, 10);
        awaitRows("page 2 again", recycler, 14);
    }

    @Test
    public void sourceListsTheChannelsAndOpensOne() {
        // The row shows channel_remark as its title, while the channel value is what is passed on.
        backend.reply("income/income_source", OK + "[{\"channel\":\"card\",\"total_money\":\"66.6\",\"channel_remark\":\"Card pay\"}]}");
        EarningsIncomeSourceActivity source = open(EarningsIncomeSourceActivity.class, new Intent());
        RecyclerView recycler = (RecyclerView) source.findViewById(R.id.wannoo_earnings_income_source_recycler);
        awaitRows("the sources", recycler, 1);
        assertEquals("Card pay", rowText(recycler, 0, R.id.wannoo_list_earnings_income_source_text00));
        assertEquals("累计收入（元）：66.6", rowText(recycler, 0, R.id.wannoo_list_earnings_income_source_text10));

        click(row(recycler, 0));
        Intent intent = nextStarted(source);
        assertEquals(EarningsIncomeSourceQueryActivity.class.getName(), intent.getComponent().getClassName());
        // The whole source object travels under the wannooData extra, and the query screen reads
        // its channel from there.
        assertEquals("card", ((InfoEarningsIncomeSource) intent.getParcelableExtra("wannooData")).getChannel());
    }

    @Test
    public void sourceQueryPagesAndFiltersByDates() {
        // Every # in the template takes the index, so row 3 has order_no N3, amount 1.03 and time
        // 2024-01-03.
        String row = "{\"order_no\":\"N#\",\"amount\":\"1.0#\",\"time\":\"2024-01-0#\"}";
        backend.reply("income/income_query", OK + "{\"total_amount\":\"10.45\",\"list\":" + rows(10, row) + "}}");
        InfoEarningsIncomeSource card = new InfoEarningsIncomeSource();
        card.setChannel("card");
        card.setChannel_remark("Card pay");
        EarningsIncomeSourceQueryActivity query = open(EarningsIncomeSourceQueryActivity.class,
                new Intent().putExtra("wannooData", card));
        final RecyclerView recycler = (RecyclerView) query.findViewById(R.id.wannoo_earnings_income_source_query_recycler);
        awaitRows("page 1", recycler, 11);
        // The title is the source's channel_remark with a suffix appended.
        assertEquals("Card pay详情", text(query, com.velnemex.base.R.id.wannoo_title_text));
        assertEquals("10.45", text(query, R.id.wannoo_earnings_income_source_query_money));
        // The channel from the extra is sent as a form field.
        assertTrue(sent(backend, "income/income_query").contains("channel=card"));
        assertEquals("订单号：N3", rowText(recycler, 3, R.id.wannoo_list_earnings_income_source_query_order));

        // Reaching the end asks for page 2; a short page ends the list.
        backend.reply("income/income_query", OK + "{\"total_amount\":\"10.45\",\"list\":" + rows(3, row) + "}}");
        row(recycler, 10);
        awaitRows("page 2", recycler, 14);
        // sent returns the fields of the latest request to that path, so this confirms the second
        // page was asked for.
        assertTrue(sent(backend, "income/income_query").contains("page=2"));
        assertEquals("只有这么多数据…", rowText(recycler, 13, com.velnemex.base.R.id.wannoo_list_more_text));

        click(query, R.id.wannoo_earnings_income_source_query_time0);
        pickDate(2024, 0, 10);
        // Month 0 is shown as 1, with no zero padding.
        assertEquals("2024-1-10", text(query, R.id.wannoo_earnings_income_source_query_time0));
        click(query, R.id.wannoo_earnings_income_source_query_time1);
        // An end date before the start is refused with a dialog and no ranged query is sent.
        pickDate(2024, 0, 5);// before the start
        assertEquals("结束时间不能早于开始时间", Ui.dialogMessage());
        assertFalse(sent(backend, "income/income_query").toString().contains("start_time"));
        // The dialog's positive button reopens the end-date picker.
        Ui.dialogButton(DialogInterface.BUTTON_POSITIVE);// the picker again
        pickDate(2024, 0, 20);
        // A new range restarts paging, so the latest request goes back to page 1.
        BackendRule.await("the range", () -> sent(backend, "income/income_query").contains("page=1"));
        List<String> fields = sent(backend, "income/income_query");
        // substring(11) drops "start_time=" and substring(9) drops "end_time=", leaving the
        // seconds values; a missing field makes indexOf return -1 and get throw.
        long start = Long.parseLong(fields.get(indexOf(fields, "start_time=")).substring(11));
        long end = Long.parseLong(fields.get(indexOf(fields, "end_time=")).substring(9));
        // Ten days from the 10th to the 20th is 10 × 86400 = 864000 seconds between the two
        // bounds.
        assertEquals(10 * 24 * 3600, end - start);
    }

    /**
     * Index of the first field starting with prefix, or -1 when there is none.
     */
    private static int indexOf(List<String> fields, String prefix) {
        for (int i = 0; i < fields.size(); i++) if (fields.get(i).startsWith(prefix)) return i;
        return -1;
    }

    @Test
    public void billFiltersByCategoryAndDateAndOpensAnOrder() {
        // Order status 2 is shown as finished; one order plus the status row gives two rows.
        backend.reply("channel/order_query", OK + "{\"month\":\"321.00\",\"order_list\":["
                + "{\"order_trade_no\":\"T1\",\"order_status\":\"2\",\"order_channel\":\"Code pay\",\"order_amount\":\"12.50\"}]}}");
        backend.reply("channel/order_category", OK + "[{\"id\":\"1\",\"name\":\"Collections\","
                + "\"list\":[{\"id\":\"11\",\"name\":\"Code pay\"}]},{\"id\":\"2\",\"name\":\"Upgrades\"}]}");
        final EarningsIncomeBillActivity bill = open(EarningsIncomeBillActivity.class, new Intent());
        RecyclerView recycler = (RecyclerView) bill.findViewById(R.id.wannoo_earnings_income_bill_recycler);
        awaitRows("the orders", recycler, 2);
        // The categories load with their own request, and the label then shows the first top-level
        // name.
        BackendRule.await("the categories", () -> "Collections".equals(text(bill, R.id.wannoo_earnings_income_bill_category)));
        // The first order query carries no date range.
        assertFalse(sent(backend, "channel/order_query").toString().contains("start_date"));
        assertEquals("￥321.00", text(bill, R.id.wannoo_earnings_income_bill_money));
        assertEquals("订单编号：T1", rowText(recycler, 0, R.id.wannoo_list_earnings_income_bill_text00));
        assertEquals("已完成", rowText(recycler, 0, R.id.wannoo_list_earnings_income_bill_text01));

        // The popup: top level, then the chosen category's children with their "all" entry first.
        click(bill, R.id.wannoo_earnings_income_bill_category);
        // The popup's content is a recycler with one row per level, each row a nested recycler of
        // that level's entries.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        RecyclerView levels = (RecyclerView) popup.getContentView();
        RecyclerView top = (RecyclerView) row(levels, 0);
        assertEquals("Upgrades", rowText(top, 1, R.id.wannoo_list_earnings_income_bill_popup_item_name));
        // Tapping Collections adds a second level holding its children, with the "all" entry at
        // index 0, so Code pay sits at index 1.
        click(row(top, 0));
        RecyclerView children = (RecyclerView) row(levels, 1);
        assertEquals("全部收款", rowText(children, 0, R.id.wannoo_list_earnings_income_bill_popup_item_name));
        // Picking a child closes the popup, queries orders by the child's id and puts its name on
        // the label.
        click(row(children, 1));
        assertFalse(popup.isShowing());
        BackendRule.await("the category's orders", () -> sent(backend, "channel/order_query").contains("id=11"));
        BackendRule.await("the label", () -> "Code pay".equals(text(bill, R.id.wannoo_earnings_income_bill_category)));

        // The title's right image reveals the date filter row.
        click(bill, com.velnemex.base.R.id.wannoo_title_right_image);
        assertEquals(View.VISIBLE, bill.findViewById(R.id.wannoo_earnings_income_bill_time).getVisibility());
        click(bill, R.id.wannoo_earnings_income_bill_time0);
        pickDate(2024, 0, 5);
        // The start date is sent as yyyyMMdd with the month counted from 1, so 2024, 0, 5 becomes
        // 20240105.
        BackendRule.await("the range", () -> sent(backend, "channel/order_query").contains("start_date=20240105"));
        // With a range set, the summary caption switches from the monthly figure to the range's
        // income.
        assertEquals("日期区间收益（元）", text(bill, R.id.wannoo_earnings_income_bill_name));

        click(row(recycler, 0));
        // A tap on the order opens a choice dialog, and its first item starts the details screen
        // with orderType 1 and the order number.
        Ui.dialogItem(0);
        Intent intent = nextStarted(bill);
        assertEquals(EarningsIncomeBillDetailsActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("1", intent.getStringExtra("orderType"));
        assertEquals("T1", intent.getStringExtra("orderNo"));
    }

    @Test
    public void billCategoriesOpenAtOneLevelAndATapWhileTheyRefillIsLeft() {
        // Only the categories are stubbed here; the test looks at the popup alone.
        backend.reply("channel/order_category", OK + "[{\"id\":\"1\",\"name\":\"Collections\","
                + "\"list\":[{\"id\":\"11\",\"name\":\"Code pay\"}]},{\"id\":\"2\",\"name\":\"Upgrades\"}]}");
        final EarningsIncomeBillActivity bill = open(EarningsIncomeBillActivity.class, new Intent());
        BackendRule.await("the categories", () -> "Collections".equals(text(bill, R.id.wannoo_earnings_income_bill_category)));
        click(bill, R.id.wannoo_earnings_income_bill_category);
        RecyclerView levels = (RecyclerView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // Before any category is picked, the popup holds just the top level.
        assertEquals(1, levels.getAdapter().getItemCount());

        RecyclerView top = (RecyclerView) row(levels, 0);
        View first = row(top, 0);
        // The view is held from before the refresh, so the click lands on a row whose binding is
        // being replaced.
        top.getAdapter().notifyDataSetChanged();// its rows are being replaced
        click(first);
        // That click is ignored and no child level is added.
        assertEquals(1, levels.getAdapter().getItemCount());
    }

    @Test
    public void billDetailsShowTheOrder() {
        // Status 1 is shown as unfinished; the two amounts and the fee fill the arrival and charge
        // lines.
        backend.reply("channel/order_detail", OK + "{\"order_trade_no\":\"T1\",\"order_channel\":\"Code pay\","
                + "\"order_amount\":\"12.50\",\"order_real_amount\":\"12.45\",\"order_counter_fee\":\"0.05\","
                + "\"order_status\":\"1\",\"order_settle\":\"First Bank 0001\"}}");
        final EarningsIncomeBillDetailsActivity details = open(EarningsIncomeBillDetailsActivity.class,
                new Intent().putExtra("orderType", "2").putExtra("orderNo", "T1"));
        // The order number appearing marks the details as bound.
        BackendRule.await("the details", () -> !text(details, R.id.wannoo_earnings_income_bill_details_order).isEmpty());
        // The extras orderType and orderNo go out as the fields type and order_no.
        assertTrue(sent(backend, "channel/order_detail").containsAll(java.util.Arrays.asList("type=2", "order_no=T1")));
        // The order amount is shown with a leading minus sign.
        assertEquals("-12.50", text(details, R.id.wannoo_earnings_income_bill_details_money));
        assertEquals("未完成", text(details, R.id.wannoo_earnings_income_bill_details_status));
        assertEquals("12.45元", text(details, R.id.wannoo_earnings_income_bill_details_arrival));
        assertEquals("手续费 0.05元", text(details, R.id.wannoo_earnings_income_bill_details_charge));
        assertEquals("Code pay", text(details, R.id.wannoo_earnings_income_bill_details_channel));
        assertEquals("First Bank 0001", text(details, R.id.wannoo_earnings_income_bill_details_account));
        assertEquals("T1", text(details, R.id.wannoo_earnings_income_bill_details_order));
    }
}
