/*
 * Drives the licence step of the customer register under Robolectric with replies queued on
 * BackendRule: it opens the step, fills both dates through the picker, uploads a picture, types
 * number and contact, and checks the exact form posted and the register's text afterwards.
 */
package com.callalio.customer.UI;

import com.callalio.customer.R;
import com.velnemex.test.BackendRule;
import com.velnemex.test.Ui;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Date;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class CustomerEntityActivityTest {

    @Rule
    public BackendRule backend = new BackendRule();

    @Test
    public void licencePostsItsNumberDatesPictureAndContactAndMarksTheStepDone() throws Exception {
        CustomerRegisterActivity register = Robolectric.buildActivity(CustomerRegisterActivity.class).setup().get();
        Ui.click(register, R.id.to_activity3);
        CustomerEntityActivity entity = Ui.opened(register, CustomerEntityActivity.class);

        // Both dates: the picker answers today, as seconds of its local midnight.
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        // The form carries seconds, not milliseconds: reparsing today's date gives local midnight,
        // and dividing by 1000 matches what the picker sends.
        long midnight = new SimpleDateFormat("yyyy-MM-dd").parse(today).getTime() / 1000;
        // Each pair is the row to tap and the text view it fills, so one loop covers both start
        // and end dates.
        for (int[] date : new int[][]{{R.id.layout_start_date, R.id.buy9580_bl_s_time}, {R.id.layout_stop_date, R.id.buy9580_bl_e_time}}) {
            Ui.click(entity, date[0]);
            CustomerEntityDialog picker = Ui.opened(entity, CustomerEntityDialog.class);
            Ui.click(picker, R.id.btn_ok);
            Ui.answer(entity, picker);
            assertEquals(today, Ui.text(entity, date[1]));
        }

        Ui.click(entity, R.id.buy9580_bl_img);
        Ui.answerUpload(entity, "88");
        Ui.type(entity, R.id.buy9580_bl_no, "91330100");
        Ui.type(entity, R.id.buy9580_bl_contact, "Lin");
        // The reply is queued before the tap so the post finds it waiting.
        backend.reply("customer/entity", "{\"code\":0,\"msg\":\"ok\"}");
        Ui.click(entity, R.id.buy9580_ok);
        // Both dates are today, so blstime and bletime hold the same midnight and blperiod is
        // expected to be 0.
        Ui.awaitLog(backend, "POST /Api/customer/entity form{appid=juhuitong,blstime=" + midnight + ",bletime=" + midnight
                + ",blperiod=0,blno=91330100,blcontact=Lin,blimg=88}");
        BackendRule.await("the licence", entity::isFinishing);
        Ui.answer(register, entity);
        assertEquals("营业执照上传成功", Ui.text(register, R.id.buy9580_entity));
    }
}
