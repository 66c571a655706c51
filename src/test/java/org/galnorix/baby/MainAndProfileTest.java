/*
 * Robolectric tests that drive the main screen, the web page screen, the user centre and the
 * profile screens by clicking their views, then check the text shown, which activity the click
 * starts and what the server keeps. Each test first sets its state through TestSupport helpers:
 * storeSession writes a session directly, and signUp creates an account that a later login post
 * can find. TestSupport.start shows an activity, and next returns the class name of the activity
 * it started last. Server replies arrive later than the click, so tests that depend on them poll
 * with waitFor or waitForReply before asserting.
 */
package org.galnorix.baby;

import static org.galnorix.TestSupport.next;
import static org.galnorix.TestSupport.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import org.galnorix.App;
import org.galnorix.StandInTest;
import org.galnorix.TestSupport;
import org.galnorix.util.PreferencesHelper;
import org.galnorix.widget.BottomDialog;
import org.galnorix.widget.MessageDialog;
import org.galnorix.widget.MyViewFlipper;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

public class MainAndProfileTest extends StandInTest {
    @Test
    public void mainScreenShowsBannersAndKeepsThresholds() throws Exception {
        MainActivity main = start(MainActivity.class);
        MyViewFlipper flipper = main.findViewById(R.id.banners);
        // The banners load after the screen starts, so the test polls until both pages are in the
        // flipper. Asserting straight away would find no children.
        TestSupport.waitFor(() -> flipper.getChildCount() == 2);
        assertEquals(2, ((RadioGroup) main.findViewById(R.id.flipper_indicator)).getChildCount());
        assertEquals("新生儿黄疸自查", ((TextView) main.findViewById(R.id.flipper_title)).getText().toString());
        // The default of 0 makes a missing key fail. The assertion passes only if starting the
        // main screen has stored these two thresholds.
        assertEquals(60, PreferencesHelper.getInt("normal", 0));
        assertEquals(40, PreferencesHelper.getInt("exception", 0));
        ImageView banner = (ImageView) flipper.getChildAt(0);
        Drawable placeholder = main.getDrawable(R.drawable.banner);
        // The wait ends when the first banner shows an image whose intrinsic width differs from
        // the placeholder resource. That change shows the loaded picture has replaced the
        // placeholder.
        TestSupport.waitFor(() -> banner.getDrawable().getIntrinsicWidth() != placeholder.getIntrinsicWidth());
        assertNotSame(placeholder, banner.getDrawable());
    }

    @Test
    public void mainScreenButtonsOpenTheirScreens() throws Exception {
        MainActivity main = start(MainActivity.class);
        // The pages and titles arrays are read in parallel: index i pairs each button with the
        // title its screen must show.
        int[] pages = {R.id.first, R.id.second, R.id.third};
        String[] titles = {"黄疸自查", "专家介绍", "关于我们"};
        for (int i = 0; i < pages.length; i++) {
            main.findViewById(pages[i]).performClick();
            // getNextStartedActivity removes the intent it returns, so each pass of the loop sees
            // only the intent its own click started.
            Intent page = shadowOf(main).getNextStartedActivity();
            assertEquals(titles[i], page.getStringExtra("title"));
            // The captured intent is handed to a real SimpleWebView. This checks the receiving
            // side too: the header comes from the "title" extra, and the page loaded comes from
            // the "url" extra.
            SimpleWebView web = start(SimpleWebView.class, page);
            assertEquals(titles[i], ((TextView) web.findViewById(R.id.activity_title_text)).getText().toString());
            assertEquals(page.getStringExtra("url"), ((ShadowWebView) shadowOf(web.webView)).getLastLoadedUrl());
        }
        main.findViewById(R.id.casephoto).performClick();
        assertEquals(CasePhotoActivity.class.getName(), next(main));
        // With no session stored, the user-centre button opens login. After storeSession, the same
        // button opens the user centre, so the button chooses its target from the stored session.
        main.findViewById(R.id.usercenter).performClick();
        assertEquals(LoginActivity.class.getName(), next(main));
        TestSupport.storeSession("1", App.roleCodes[0], App.redirectTypes[3], "token", "13700000000");
        main.findViewById(R.id.usercenter).performClick();
        assertEquals(UserCenterActivity.class.getName(), next(main));
    }

    @Test
    public void webViewKeepsLinksInsideAndOpensDetection() {
        Intent intent = new Intent().putExtra("title", "t").putExtra("url", "http://127.0.0.1/page");
        SimpleWebView web = start(SimpleWebView.class, intent);
        // The progress dialog shows while the page loads. Calling onPageFinished by hand must
        // close it.
        assertTrue(web.progressDialog.isShowing());
        android.webkit.WebViewClient client = shadowOf(web.webView).getWebViewClient();
        client.onPageFinished(web.webView, "http://127.0.0.1/page");
        assertTrue(!web.progressDialog.isShowing());
        // Returning true and loading the URL in the same WebView keeps ordinary links inside the
        // app.
        assertTrue(client.shouldOverrideUrlLoading(web.webView, "http://127.0.0.1/other"));
        assertEquals("http://127.0.0.1/other", shadowOf(web.webView).getLastLoadedUrl());
        // A detection URL is not loaded. It starts CasePhotoActivity instead, and the return value
        // is not checked.
        client.shouldOverrideUrlLoading(web.webView, "http://localhost:8080/ssm/detection");
        assertEquals(CasePhotoActivity.class.getName(), next(web));
    }

    private static String menu(UserCenterActivity center) {
        return ((TextView) center.findViewById(R.id.user_center_menu_text)).getText().toString();
    }

    @Test
    public void userCenterFollowsTypeLevelAndStatus() {
        // Each row gives a role, a status, the menu text expected and the activity the menu must
        // start. The last two rows share a status and menu text but open different screens, so the
        // target depends on the role as well as the status.
        String[][] cases = {
                // type, status, menu text, screen the menu opens
                {App.roleCodes[0], App.redirectTypes[0], "首页", MainActivity.class.getName()},
                {App.roleCodes[0], App.redirectTypes[1], "用户中心", UserCenterActivity.class.getName()},
                {App.roleCodes[0], App.redirectTypes[2], "用户信息", UserInfoActivity.class.getName()},
                {App.roleCodes[1], App.redirectTypes[2], "医生信息", DoctorInfoActivity.class.getName()},
                {App.roleCodes[0], App.redirectTypes[3], "病案中心", UserHistoryActivity.class.getName()},
                {App.roleCodes[1], App.redirectTypes[3], "病案中心", DoctorDiagnoseActivity.class.getName()}};
        for (String[] c : cases) {
            TestSupport.storeSession("1", c[0], c[1], "token", "13700000001");
            // A fresh UserCenterActivity is started after each row's session is stored, so the
            // menu reflects that row only.
            UserCenterActivity center = start(UserCenterActivity.class);
            assertEquals(c[2], menu(center));
            center.menuView.performClick();
            assertEquals(c[3], next(center));
        }
        TestSupport.storeSession("1", App.roleCodes[0], App.redirectTypes[3], "token", "13700000001");
        UserCenterActivity patient = start(UserCenterActivity.class);
        assertEquals("患者用户", patient.headTypeText.getText().toString());
        // The fifth storeSession argument is what the header shows as the user's name.
        assertEquals("13700000001", patient.headNameText.getText().toString());
        patient.userInfoView.performClick();
        assertEquals(UserInfoActivity.class.getName(), next(patient));
        patient.findViewById(R.id.activity_title_lb).performClick();
        assertEquals(MainActivity.class.getName(), next(patient));

        // A doctor with the fifth status gets the upload menu. Clicking it opens a BottomDialog of
        // picture sources instead of starting an activity.
        TestSupport.storeSession("2", App.roleCodes[1], App.redirectTypes[4], "token", "13700000002");
        UserCenterActivity doctor = start(UserCenterActivity.class);
        assertEquals("医生用户", doctor.headTypeText.getText().toString());
        assertEquals("照片上传", menu(doctor));
        doctor.menuView.performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof BottomDialog);
    }

    /**
     * Writes an 8×8 solid blue PNG at the given path, giving the upload flow a real, readable
     * picture file.
     */
    private static void writePicture(String path) throws Exception {
        Bitmap picture = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(path)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** The device's media provider, which files the camera's output path before the camera opens. */
    public static final class MediaProvider extends ContentProvider {
        /**
         * Answers every call by wrapping the path argument as a file Uri under EXTRA_STREAM. The
         * other overrides do nothing, and onCreate returns true so the provider counts as started.
         */
        @Override
        public Bundle call(String method, String path, Bundle extras) {
            Bundle out = new Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(path)));
            return out;
        }

        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    @Test
    public void doctorUploadsPhotoFromCameraOrGallery() throws Exception {
        // Registers MediaProvider under the MediaStore authority, so calls the app makes on the
        // media store reach it.
        Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);
        TestSupport.signUp(App.roleCodes[1], "13700000003", "pw");
        UserCenterActivity center = start(UserCenterActivity.class);
        center.menuView.performClick();
        Dialog choices = ShadowDialog.getLatestDialog();
        choices.findViewById(R.id.dialog_camera).performClick();
        // The camera intent is only recorded, never run. The test therefore writes the picture to
        // BottomDialog.tempFilePath itself, and the result then arrives with null data, so the
        // picture is read from that temp file.
        Intent camera = shadowOf(center).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        writePicture(BottomDialog.tempFilePath);
        shadowOf(center).receiveResult(camera, Activity.RESULT_OK, null);
        MessageDialog confirm = (MessageDialog) ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.dialog_confirm).performClick();
        TestSupport.waitFor(() -> "照片上传成功".equals(ShadowToast.getTextOfLatestToast()));
        // Logging in again through the server shows the upload changed the account's stored status
        // to the fourth redirect type. The status test above maps that status to the case history
        // menu.
        assertEquals(App.redirectTypes[3], TestSupport.post("cmdid", "login", "c_telphone", "13700000003",
                "c_usertype", App.roleCodes[1], "c_pwd", "pw").get("c_userstatus"));

        // Reopens the picture-source dialog directly by the menu's id, for the gallery branch.
        center.showDialog(R.id.user_center_menu);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_gallery).performClick();
        Intent gallery = shadowOf(center).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, gallery.getAction());
        // This file is never created, so the gallery result points at a picture that cannot be
        // read, and the screen must report the save failure as a toast.
        File missing = new File(center.getCacheDir(), "missing.png");
        shadowOf(center).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(missing)));
        assertEquals("照片保存失败", ShadowToast.getTextOfLatestToast());
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void patientInfoIsSavedAndShownAgain() throws Exception {
        TestSupport.signUp(App.roleCodes[0], "13700000004", "pw");
        UserInfoActivity info = start(UserInfoActivity.class);
        // The screen fills its fields from a server reply, so the test waits for it before typing,
        // or the reply could overwrite the typed values.
        TestSupport.waitForReply();
        assertEquals("患者用户", text(info, R.id.roleView));
        TestSupport.type(info, R.id.nameEdit, "张三");
        TestSupport.type(info, R.id.ageEdit, "30");
        info.sexSpinner.setSelection(1);
        TestSupport.type(info, R.id.linkEdit, "13700000005");
        TestSupport.type(info, R.id.addressEdit, "北京");
        info.saveButton.performClick();
        // The screen finishes once the save succeeds, so isFinishing marks that the server has the
        // data.
        TestSupport.waitFor(info::isFinishing);

        UserInfoActivity again = start(UserInfoActivity.class);
        // A second screen loads the saved values from the server. The test waits for the name to
        // appear, then checks the other fields.
        TestSupport.waitFor(() -> "张三".equals(text(again, R.id.nameEdit)));
        assertEquals("30", text(again, R.id.ageEdit));
        assertEquals(1, again.sexSpinner.getSelectedItemPosition());
        assertEquals("13700000005", text(again, R.id.linkEdit));
        assertEquals("北京", text(again, R.id.addressEdit));
    }

    @Test
    public void doctorInfoIsSavedAndShownAgain() throws Exception {
        TestSupport.signUp(App.roleCodes[1], "13700000006", "pw");
        DoctorInfoActivity info = start(DoctorInfoActivity.class);
        TestSupport.waitForReply();
        int[] fields = {R.id.hospital, R.id.department, R.id.position, R.id.email, R.id.qq};
        for (int field : fields) TestSupport.type(info, field, "值" + field);
        info.submitButton.performClick();
        TestSupport.waitFor(info::isFinishing);

        DoctorInfoActivity again = start(DoctorInfoActivity.class);
        TestSupport.waitFor(() -> ("值" + R.id.hospital).equals(text(again, R.id.hospital)));
        for (int field : fields) assertEquals("值" + field, text(again, field));
    }

    @Test
    public void doctorDiagnoseShowsLevelAndOpensHistories() {
        TestSupport.storeSession("2", App.roleCodes[1], App.redirectTypes[3], "token", "13700000007");
        DoctorDiagnoseActivity diagnose = start(DoctorDiagnoseActivity.class);
        assertEquals("医生用户", text(diagnose, R.id.role));
        diagnose.patientButton.performClick();
        // The patient button passes searchconn "1" and the doctor button passes "2" to the history
        // screen.
        assertEquals("1", shadowOf(diagnose).getNextStartedActivity().getStringExtra("searchconn"));
        diagnose.doctorButton.performClick();
        assertEquals("2", shadowOf(diagnose).getNextStartedActivity().getStringExtra("searchconn"));
    }
}
