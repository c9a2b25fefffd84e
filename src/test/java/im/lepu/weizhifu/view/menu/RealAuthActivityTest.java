/*
 * Tests the real-name verification flow reached from the profile's verification row. openStatus
 * signs in a fresh user and checks that both statuses start unverified, and open taps a row on the
 * status screen and builds the form. pick taps a photo slot and chooses the first picture. submit
 * clears old toasts, taps commit and asserts the toast it shows. Each test writes a picture to
 * storage first so the picker has one to offer.
 */
package im.lepu.weizhifu.view.menu;

import static im.lepu.weizhifu.view.menu.ProfileActivityTest.newUser;
import static im.lepu.weizhifu.view.menu.ProfileActivityTest.next;
import static im.lepu.weizhifu.view.menu.ProfileActivityTest.openMenu;
import static im.lepu.weizhifu.view.menu.ProfileActivityTest.pickPicture;
import static im.lepu.weizhifu.view.menu.ProfileActivityTest.picture;
import static im.lepu.weizhifu.view.menu.ProfileActivityTest.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import androidx.test.platform.app.InstrumentationRegistry;

import im.lepu.weizhifu.AppTestCase;
import im.lepu.weizhifu.R;
import im.lepu.weizhifu.network.OssManager;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Real-name status and verification (issue 9, job 3), from the profile. */
public class RealAuthActivityTest extends AppTestCase {

    /** Signs a fresh user in and opens the status screen from the profile. */
    private static RealNameCheckStatusActivity openStatus() {
        ProfileActivity profile = openMenu(signIn(newUser()), "个人信息", ProfileActivity.class);
        profile.findViewById(R.id.realNameCheckLayout).performClick();
        RealNameCheckStatusActivity status = next(profile, RealNameCheckStatusActivity.class);
        // The status labels are only checked once the screen's response has arrived.
        waitUntil(() -> status.resp != null);
        assertEquals("未认证", status.personal.getText().toString());
        assertEquals("未认证", status.business.getText().toString());
        return status;
    }

    private static RealAuthActivity open(RealNameCheckStatusActivity status, int row) {
        status.findViewById(row).performClick();
        return next(status, RealAuthActivity.class);
    }

    private static void pick(RealAuthActivity auth, int row) {
        auth.findViewById(row).performClick();
        pickPicture(auth);
    }

    /** Taps submit and checks the toast it shows. */
    private static void submit(RealAuthActivity auth, String toast) {
        // Old toasts are cleared so that waitForToast reports the one this tap shows.
        ShadowToast.reset();
        auth.findViewById(R.id.commit).performClick();
        assertEquals(toast, waitForToast());
    }

    @Test
    public void aPersonalVerificationUploadsThePhotosAndIsPending() throws Exception {
        picture("idcard", 0xFF88AA44);
        RealNameCheckStatusActivity status = openStatus();
        RealAuthActivity auth = open(status, R.id.personalLayout);
        assertEquals("个人实名认证", auth.actionTitle.getText().toString());
        // The personal form hides the business-licence slot.
        assertEquals(View.GONE, auth.LicenseLayout.getVisibility());
        auth.RealName.setText("张三");
        auth.IDCardNo.setText("110101199001011234");
        pick(auth, R.id.CardALayout);
        pick(auth, R.id.CardBLayout);
        pick(auth, R.id.CardAndManLayout);
        submit(auth, "实名认证资料已提交,等待验证!");
        assertTrue(auth.isFinishing());

        // The status screen is paused and resumed. After that, the personal label must change to
        // the pending text and its more-icon must become invisible.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(status);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(status);
        waitUntil(() -> status.personal.getText().toString().equals("待审核"));
        assertEquals(View.INVISIBLE, status.moreIconP.getVisibility());
        ShadowToast.reset();
        // While the personal check is pending, tapping the business row only shows a toast and
        // starts no screen.
        status.findViewById(R.id.businessLayout).performClick();
        assertEquals("个人认证正在审核中", waitForToast());
        assertEquals(null, shadowOf(status).getNextStartedActivity());
    }

    /** When the photos cannot be uploaded the user is told so, nothing is submitted and the form stays. */
    @Test
    public void aFailedPhotoUploadIsToldAndNotSubmitted() throws Exception {
        picture("idcard", 0xFF88AA44);
        RealAuthActivity auth = open(openStatus(), R.id.personalLayout);
        auth.RealName.setText("张三");
        auth.IDCardNo.setText("110101199001011234");
        pick(auth, R.id.CardALayout);
        pick(auth, R.id.CardBLayout);
        pick(auth, R.id.CardAndManLayout);
        // failPath is applied to the picture bucket just before submit. Afterwards the toast must
        // report the upload failure, the progress dialog must close and the form must stay open.
        failPath(OssManager.pictureBucket);
        submit(auth, "上传文件失败,请重试!");
        waitUntil(() -> !auth.pd.isShowing());
        assertFalse(auth.isFinishing());
    }

    @Test
    public void aBusinessVerificationChecksEachFieldInTurn() throws Exception {
        picture("idcard", 0xFF88AA44);
        RealAuthActivity auth = open(openStatus(), R.id.businessLayout);
        assertEquals("商家实名认证", auth.actionTitle.getText().toString());
        // Each submit reports only the first missing item, in a fixed order: name, ID number,
        // front photo, back photo, hand-held photo, then licence. Filling one item moves the toast
        // on to the next.
        submit(auth, "真实姓名不能为空!");
        auth.RealName.setText("李四");
        submit(auth, "身份证号码不能为空!");
        auth.IDCardNo.setText("110101199001011234");
        submit(auth, "身份证正面照片不能为空!");
        pick(auth, R.id.CardALayout);
        submit(auth, "身份证反面照片不能为空!");
        pick(auth, R.id.CardBLayout);
        submit(auth, "手持身份证照片不能为空!");
        pick(auth, R.id.CardAndManLayout);
        submit(auth, "营业执照不能为空!");
        pick(auth, R.id.LicenseLayout);
        submit(auth, "实名认证资料已提交,等待验证!");
    }
}
