package org.galnorix.baby;

import static org.galnorix.TestSupport.next;
import static org.galnorix.TestSupport.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

import org.fentafen.ScaleImageView;
import org.galnorix.App;
import org.galnorix.StandInTest;
import org.galnorix.TestSupport;
import org.galnorix.http.SessionManager;
import org.galnorix.util.PreferencesHelper;
import org.galnorix.widget.DateDialog;
import org.galnorix.widget.InputDialog;
import org.galnorix.widget.PickerView1;
import org.galnorix.widget.TaggedItem;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class CaseTest extends StandInTest {
    /** A photo whose top half, lower right and lower left quarters have the given colours. */
    private static String photo(int top, int lowerRight, int lowerLeft) throws Exception {
        // In the 40×40 bitmap, rows with y < 20 take the top colour; below them, x < 20 is lower
        // left and the rest is lower right, so pixel (30, 35) gets lowerRight.
        Bitmap bitmap = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 40; x++) {
            for (int y = 0; y < 40; y++) {
                bitmap.setPixel(x, y, y < 20 ? top : x < 20 ? lowerLeft : lowerRight);
            }
        }
        File file = File.createTempFile("photo", ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the analysed pixels keep their exact colours.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getPath();
    }

    /**
     * Saturation from 0 to 1 by Android's HSV conversion, the measure the analysis results are
     * compared against.
     */
    private static float saturation(int color) {
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        return hsv[1];
    }

    @Test
    public void colourPreviewRetakesOrAnalyses() throws Exception {
        // A uniform red photo, since the preview only passes its path on.
        String path = photo(Color.RED, Color.RED, Color.RED);
        CasePhotoColorActivity preview = start(CasePhotoColorActivity.class, new Intent().putExtra("file", path));
        // Retake opens the camera screen; analyse opens the analysis screen with the same file
        // extra.
        preview.retakeButton.performClick();
        assertEquals(CasePhotoActivity.class.getName(), next(preview));
        preview.analyzeButton.performClick();
        Intent analyse = shadowOf(preview).getNextStartedActivity();
        assertEquals(CasePhotoAnalyzeActivity.class.getName(), analyse.getComponent().getClassName());
        assertEquals(path, analyse.getStringExtra("file"));
    }

    @Test
    public void analysisAveragesTheThreeSampledPoints() throws Exception {
        // Colours with known HSV values: pure red has saturation 1, (255,128,128) about 0.498 and
        // white 0, and each has value 1.
        int top = Color.rgb(255, 0, 0), right = Color.rgb(255, 128, 128), left = Color.WHITE;
        CasePhotoAnalyzeActivity analyze = start(CasePhotoAnalyzeActivity.class,
                new Intent().putExtra("file", photo(top, right, left)));
        // Clicking closeButton shows the result view at once; after three seconds of looper time
        // the result screen opens.
        analyze.closeButton.performClick();
        assertEquals(View.VISIBLE, analyze.resultView.getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Intent result = shadowOf(analyze).getNextStartedActivity();
        assertEquals(CasePhotoAnalyzeResultActivity.class.getName(), result.getComponent().getClassName());
        // The average saturation of the three sampled colours as a percentage: (1 + 0.498 + 0) / 3
        // × 100 ≈ 49.93. Value comes out as 100 because each colour's brightest channel is 255.
        float expected = (saturation(top) + saturation(right) + saturation(left)) / 3 * 100;
        assertEquals(expected, result.getFloatExtra("s", -1), 0.01);
        assertEquals(100, result.getFloatExtra("v", -1), 0.01);
    }

    /**
     * Builds the result screen from only a file path and the s extra.
     */
    private static CasePhotoAnalyzeResultActivity result(float saturation) {
        return start(CasePhotoAnalyzeResultActivity.class, new Intent().putExtra("file", "/x.jpeg").putExtra("s", saturation));
    }

    @Test
    public void resultShowsOneViewByThresholds() {
        // Thresholds of 60 and 40 split the scale. 70 shows only the high view, 50 only the medium
        // and 30 only the low, and the other two views are GONE each time.
        PreferencesHelper.putInt("normal", 60);
        PreferencesHelper.putInt("exception", 40);
        float[] saturations = {70, 50, 30};
        for (int shown = 0; shown < 3; shown++) {
            CasePhotoAnalyzeResultActivity screen = result(saturations[shown]);
            View[] views = {screen.highResultView, screen.mediumResultView, screen.lowResultView};
            for (int i = 0; i < 3; i++) {
                assertEquals(i == shown ? View.VISIBLE : View.GONE, views[i].getVisibility());
            }
        }
        // The saturation text shows two decimals followed by a percent sign.
        assertEquals("饱和度:30.00%", result(30).saturationText.getText().toString());
    }

    @Test
    public void resultRemindsAndContinues() throws Exception {
        // Without a session, continue opens login. After signUp stores one, continue opens the
        // case form carrying s unchanged.
        CasePhotoAnalyzeResultActivity loggedOut = result(50);
        loggedOut.continueButton.performClick();
        assertEquals(LoginActivity.class.getName(), next(loggedOut));

        TestSupport.signUp(App.roleCodes[0], "13600000001", "pw");
        CasePhotoAnalyzeResultActivity screen = result(50);
        screen.continueButton.performClick();
        Intent report = shadowOf(screen).getNextStartedActivity();
        assertEquals(PostReportActivity.class.getName(), report.getComponent().getClassName());
        assertEquals(50, report.getFloatExtra("s", 0), 0);

        screen = result(50);
        // Confirming the reminder dialog finishes the screen later, so the test polls the looper
        // until it does.
        screen.reminderButton.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_confirm).performClick();
        TestSupport.waitFor(screen::isFinishing);
    }

    @Test
    public void caseFormPicksBirthdayAndRefusesMissingFields() throws Exception {
        PostReportActivity form = start(PostReportActivity.class, new Intent().putExtra("file", "/x.jpeg"));
        // The form checks the parent's phone first and then the birth date.
        form.sureButton.performClick();
        assertEquals("请输入家长联系电话", ShadowToast.getTextOfLatestToast());
        TestSupport.type(form, R.id.phone, "13600000002");
        form.sureButton.performClick();
        assertEquals("请输入出生年月", ShadowToast.getTextOfLatestToast());

        // Refusing the missing birth date also opened the DateDialog, which is therefore the
        // latest dialog shown.
        DateDialog dialog = (DateDialog) ShadowDialog.getLatestDialog();
        ((PickerView1) dialog.findViewById(R.id.picker_year)).setValue(new TaggedItem<>("2024年", 2024));
        // Confirm closes the dialog and fills year, month and day. Only the year was changed here,
        // and month and day come out as 3.
        dialog.findViewById(R.id.dialog_confirm).performClick();
        assertFalse(dialog.isShowing());
        assertEquals("2024", form.yearEdit.getText().toString());
        assertEquals("3", form.monthEdit.getText().toString());
        assertEquals("3", form.dayEdit.getText().toString());
        // The expected age in whole days is the milliseconds since 2024-03-03 divided by
        // 86,400,000 and truncated, so 10.6 days gives 10.
        long days = (new Date().getTime() - new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).parse("2024-3-3").getTime()) / 86400000;
        assertEquals(String.valueOf(days), form.bornDaysEdit.getText().toString());

        int nextYear = Calendar.getInstance().get(Calendar.YEAR) + 1;
        // A date in the coming year fails the listener's check and shows the invalid-date toast.
        assertFalse(new PostReportDateSetListener(new PostReportBirthdayClickListener(form)).isValid(nextYear, 1, 1));
        assertEquals("请选择一个正确的出生日期", ShadowToast.getTextOfLatestToast());

        // With the days filled, the next missing field is the birth hospital, and no screen has
        // opened yet.
        form.bornDaysEdit.setText("5");
        form.sureButton.performClick();
        assertEquals("请输入出生医院", ShadowToast.getTextOfLatestToast());
        assertNull(next(form));

        // Choosing weeks_2 shows the gestational-weeks spinner, and weeks_1 hides it again.
        form.gestationalWeeksGroup.check(R.id.weeks_2);
        assertEquals(View.VISIBLE, form.gestationalWeeksSpinner.getVisibility());
        form.gestationalWeeksGroup.check(R.id.weeks_1);
        assertEquals(View.GONE, form.gestationalWeeksSpinner.getVisibility());
    }

    /** Files a case through the form and returns its id. */
    private static String fileCase(String name) throws Exception {
        // A fully filled form with saturation 12.3456. weeks_2 is the option the server later
        // reports as the gestational-weeks value checked below.
        PostReportActivity form = start(PostReportActivity.class, new Intent()
                .putExtra("file", photo(Color.RED, Color.RED, Color.RED)).putExtra("s", 12.3456f));
        TestSupport.type(form, R.id.report_name, name);
        TestSupport.type(form, R.id.phone, "13600000009");
        TestSupport.type(form, R.id.report_year, "2024");
        TestSupport.type(form, R.id.report_birthday, "20");
        TestSupport.type(form, R.id.hospital, "协和医院");
        form.gestationalWeeksGroup.check(R.id.weeks_2);
        form.sureButton.performClick();
        // The form finishes once the case is accepted, and opens the question screen with the new
        // case's id.
        TestSupport.waitFor(form::isFinishing);
        Intent question = shadowOf(form).getNextStartedActivity();
        assertEquals(PostQuestionActivity.class.getName(), question.getComponent().getClassName());
        return question.getStringExtra("patientcasesId");
    }

    private static Map<String, Object> caseInfo(String id) throws Exception {
        // Reads the case back from the server directly, using the token of whoever is logged in
        // now.
        return TestSupport.post("cmdid", "patientcasesinfo", "patientcasesId", id, "token", SessionManager.getToken());
    }

    @Test
    public void filingACaseThenAskingOpensHistory() throws Exception {
        TestSupport.signUp(App.roleCodes[0], "13600000003", "pw");
        String id = fileCase("小明");
        Map<String, Object> filed = caseInfo(id);
        // The 12.3456 sent by the form is kept to two decimals with a percent sign: 12.35%.
        assertEquals("12.35%", filed.get("c_S"));
        assertEquals("小明", filed.get("c_name"));
        assertEquals("早产", filed.get("c_gestationalweeks"));

        // Sending a question finishes the ask screen and opens the history with searchconn "2";
        // cancel only finishes the screen.
        PostQuestionActivity ask = start(PostQuestionActivity.class, new Intent().putExtra("patientcasesId", id));
        ((EditText) ask.findViewById(R.id.content)).setText("颜色偏白正常吗？");
        ask.sureButton.performClick();
        TestSupport.waitFor(ask::isFinishing);
        Intent history = shadowOf(ask).getNextStartedActivity();
        assertEquals(UserHistoryActivity.class.getName(), history.getComponent().getClassName());
        assertEquals("2", history.getStringExtra("searchconn"));

        PostQuestionActivity cancelled = start(PostQuestionActivity.class, new Intent().putExtra("patientcasesId", id));
        cancelled.cancelButton.performClick();
        assertTrue(cancelled.isFinishing());
    }

    @Test
    public void historyPagesCallsDeletesAndOpensCases() throws Exception {
        // Registers a doctor and then the patient. The patient's session, stored last, is current
        // while both cases are filed.
        TestSupport.signUp(App.roleCodes[1], "13600000004", "pw");
        TestSupport.signUp(App.roleCodes[0], "13600000005", "pw");
        String first = fileCase("一号");
        fileCase("二号");
        UserHistoryActivity history = start(UserHistoryActivity.class, new Intent().putExtra("searchconn", "2"));
        // Waits for both the list and the summary texts, which arrive with the reply, before
        // checking them.
        TestSupport.waitFor(() -> history.adapter.getCount() == 2 && history.emptyNameView.getText().length() > 0);
        assertEquals("您共上传了2条病案", history.emptyNameView.getText().toString());
        assertEquals("待回复的病历2条", history.emptyPhoneView.getText().toString());

        // one case a page: refresh starts again at the first, load-more appends the next
        history.pageSize = 1;
        // With pageSize 1, refresh starts again with one row and load-more adds the second.
        history.onRefresh();
        TestSupport.waitFor(() -> history.adapter.getCount() == 1);
        history.onLoadMore();
        TestSupport.waitFor(() -> history.adapter.getCount() == 2);

        // The consult item dials: it starts an ACTION_CALL intent with a tel: number beginning
        // with 1.
        history.consultDivider.performClick();
        Intent call = shadowOf(history).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertTrue(call.getDataString().startsWith("tel:1"));

        // Row 0 holds the first filed case. Tapping it opens that case's detail, and its action
        // button deletes it, so only the other case remains.
        View row = history.adapter.getView(0, null, history.listView);
        row.performClick();
        Intent open = shadowOf(history).getNextStartedActivity();
        assertEquals(QuestionActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(first, open.getStringExtra("patientcasesId"));
        row.findViewById(R.id.action_btn).performClick();
        TestSupport.waitFor(() -> history.adapter.getCount() == 1
                && !first.equals(((Map<?, ?>) history.adapter.getItem(0)).get("patientcasesId")));

        // Logging in as the doctor replaces the stored session. searchconn "1" hides the consult
        // area and still lists cases.
        TestSupport.logIn(App.roleCodes[1], "13600000004", "pw");
        UserHistoryActivity doctor = start(UserHistoryActivity.class, new Intent().putExtra("searchconn", "1"));
        assertEquals(View.GONE, doctor.consultLayout.getVisibility());
        TestSupport.waitFor(() -> doctor.adapter.getCount() > 0);
    }

    private static QuestionActivity openCase(String id) throws InterruptedException {
        // Waits until both the case fields and the first page of rows have loaded.
        QuestionActivity detail = start(QuestionActivity.class, new Intent().putExtra("patientcasesId", id));
        TestSupport.waitFor(() -> detail.reportNameText.getText().length() > 0 && detail.adapter.getCount() > 0);
        return detail;
    }

    private static TextView rowTitle(QuestionActivity detail, int position) {
        // Builds the row view afresh from the adapter to read its title.
        return detail.adapter.getView(position, null, detail.listView).findViewById(R.id.schedule_title);
    }

    /** Taps a row's follow-up or reply button and sends the text through the input dialog. */
    private static void reply(QuestionActivity detail, int position, String text) throws InterruptedException {
        // Keeps the row count so the wait below ends only when the new reply appears as one extra
        // row.
        int before = detail.adapter.getCount();
        View button = detail.adapter.getView(position, null, detail.listView).findViewById(R.id.schedule_resend);
        assertEquals(View.VISIBLE, button.getVisibility());
        button.performClick();
        InputDialog dialog = (InputDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.dialog_content)).setText(text);
        dialog.findViewById(R.id.dialog_confirm).performClick();
        TestSupport.waitFor(() -> detail.adapter.getCount() == before + 1);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void caseDetailShowsAnswersAndTakesRepliesAndFollowUps() throws Exception {
        // The doctor signs up first and then the patient. The patient's session is current for the
        // profile update, the case and the question, so all three are made as that patient.
        TestSupport.signUp(App.roleCodes[1], "13600000006", "pw");
        String patientId = TestSupport.signUp(App.roleCodes[0], "13600000007", "pw");
        TestSupport.post("cmdid", "updateuserinfo", "userid", patientId, "token", SessionManager.getToken(), "c_name", "李四");
        String id = fileCase("小红");
        TestSupport.post("cmdid", "question", "patientcasesId", id, "c_content", "正常吗？", "token", SessionManager.getToken());

        TestSupport.logIn(App.roleCodes[1], "13600000006", "pw");
        // The doctor sees the case name, the uploader's phone, the saturation 12.35% and the
        // question row titled by that phone. Replying adds a row titled as the doctor's own
        // answer.
        QuestionActivity doctorView = openCase(id);
        assertEquals("小红", doctorView.reportNameText.getText().toString());
        assertEquals("上传者13600000007", doctorView.userTypeText.getText().toString());
        assertEquals("12.35%", doctorView.bilirubinText.getText().toString());
        assertEquals("13600000007", rowTitle(doctorView, 0).getText().toString());
        reply(doctorView, 0, "正常");
        assertEquals("我的回答", rowTitle(doctorView, 1).getText().toString());

        // Back as the patient, the rows read as the patient's own question and the doctor's answer
        // under the real name given at signUp.
        TestSupport.logIn(App.roleCodes[0], "13600000007", "pw");
        QuestionActivity patientView = openCase(id);
        assertEquals("我的问题", rowTitle(patientView, 0).getText().toString());
        assertEquals("王医生", rowTitle(patientView, 1).getText().toString());
        // one answer a page: refresh starts again at the first, load-more appends the next
        patientView.pageSize = 1;
        patientView.onRefresh();
        TestSupport.waitFor(() -> patientView.adapter.getCount() == 1);
        patientView.onLoadMore();
        TestSupport.waitFor(() -> patientView.adapter.getCount() == 2);
        assertEquals("王医生", rowTitle(patientView, 1).getText().toString());
        // Back to 20 rows so the reload after the reply is not cut to one row, which the row-count
        // check in reply depends on.
        patientView.pageSize = 20;
        reply(patientView, 1, "谢谢，还需要复查吗？");

        // The uploader link carries the patient's id as uid, and the detail screen shows the name
        // posted earlier.
        patientView.userBirthdayText.performClick();
        Intent uploader = shadowOf(patientView).getNextStartedActivity();
        assertEquals(patientId, uploader.getStringExtra("uid"));
        UserDetailActivity detail = start(UserDetailActivity.class, uploader);
        TestSupport.waitFor(() -> "李四".equals(detail.nameText.getText().toString()));

        // The report icon passes the case's stored attachment address as uri. The test then reads
        // the preview ScaleImageView's private canDrag flag by reflection and waits for it to turn
        // true.
        patientView.reportIcon.performClick();
        Intent preview = shadowOf(patientView).getNextStartedActivity();
        assertEquals(caseInfo(id).get("c_enclosureaddress"), preview.getStringExtra("uri"));
        ImagePreview image = start(ImagePreview.class, preview);
        Field canDrag = ScaleImageView.class.getDeclaredField("canDrag");
        canDrag.setAccessible(true);
        TestSupport.waitFor(() -> {
            try {
                return canDrag.getBoolean(image.imageView);
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
        });
    }
}
