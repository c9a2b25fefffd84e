package im.lepu.weizhifu.view.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;

import im.lepu.weizhifu.AppTestCase;
import im.lepu.weizhifu.R;
import im.lepu.weizhifu.bean.RegisterReq;
import im.lepu.weizhifu.bean.VerificationCodeReq;
import im.lepu.weizhifu.network.ServiceManager;
import im.lepu.weizhifu.util.CommonUtil;
import im.lepu.weizhifu.util.PreferenceUtil;
import im.lepu.weizhifu.view.LoginActivity;
import im.lepu.weizhifu.view.MainActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.Random;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import server.Server;

/** Profile (issue 9, job 1), opened from the main screen's menu; also the shared helpers. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ProfileActivityTest extends AppTestCase {

    /** A phone number that no one has registered (in all likelihood). */
    static String freshPhone() {
        return "15" + (100000000 + new Random().nextInt(900000000));
    }

    /** Registers a fresh user on the server with password "abc123"; returns the phone number. */
    static String newUser() {
        String phone = freshPhone();
        ServiceManager.getUserService().sendRegisterVerificationCode(new VerificationCodeReq(phone)).toBlocking().first();
        RegisterReq req = new RegisterReq();
        req.setMobilephone(phone);
        req.setPassword(CommonUtil.md5UpperCase("abc123"));
        req.setCode(Server.lastCode(phone));
        assertEquals(1, ServiceManager.getUserService().register(req).toBlocking().first().getReturnValue());
        return phone;
    }

    /** Signs in through LoginActivity (started with the given intent) and returns the main screen. */
    static MainActivity signIn(Intent login, String phone, String password) {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class, login).setup().get();
        ((TextView) activity.findViewById(R.id.phoneNumber)).setText(phone);
        ((TextView) activity.findViewById(R.id.password)).setText(password);
        activity.findViewById(R.id.login).performClick();
        return Robolectric.buildActivity(MainActivity.class, waitForStarted(activity)).setup().get();
    }

    static MainActivity signIn(String phone) {
        return signIn(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class), phone, "abc123");
    }

    /** Taps the main screen's side-menu item and builds the screen it starts. */
    static <T extends Activity> T openMenu(MainActivity main, String name, Class<T> screen) {
        ViewGroup menu = main.findViewById(R.id.menuPanel);
        for (int i = 0; i < menu.getChildCount(); i++) {
            View item = menu.getChildAt(i);
            if (item instanceof TextView && name.equals(((TextView) item).getText().toString())) item.performClick();
        }
        return next(main, screen);
    }

    /** Builds the screen the activity started last, checking its class. */
    static <T extends Activity> T next(Activity activity, Class<T> screen) {
        Intent intent = waitForStarted(activity);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Hands a finished screen's result back to the screen that started it. */
    static void returnResult(Activity from, Activity to) {
        assertTrue(from.isFinishing());
        shadowOf(to).receiveResult(from.getIntent(), shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
    }

    /** Writes a picture to external storage, where the image picker finds it. */
    static File picture(String name, int color) throws Exception {
        File file = new File(Environment.getExternalStorageDirectory(), "DCIM/" + name + ".png");
        file.getParentFile().mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** Picks the first picture in the image picker the activity opened, returning it to the activity. */
    static void pickPicture(Activity activity) {
        MultiImageSelectorActivity picker = next(activity, MultiImageSelectorActivity.class);
        findFirst(picker.getWindow().getDecorView(), GridView.class).performItemClick(null, 0, 0);
        findFirst(picker.getWindow().getDecorView(), Button.class).performClick();
        returnResult(picker, activity);
    }

    static <T extends View> T findFirst(View view, Class<T> type) {
        if (type.isInstance(view)) return type.cast(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = findFirst(((ViewGroup) view).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    private void edit(ProfileActivity profile, int row, String text, TextView label) {
        profile.findViewById(row).performClick();
        ModifyEditorActivity editor = next(profile, ModifyEditorActivity.class);
        editor.content.setText(" " + text + " ");
        editor.findViewById(R.id.actionRight).performClick();
        returnResult(editor, profile);
        waitUntil(() -> label.getText().toString().equals(text));
    }

    private static void pickFirst(Activity activity) {
        ListView list = activity.findViewById(R.id.listView);
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        list.performItemClick(null, 0, 0);
    }

    @Test
    public void everyFieldIsEditedAndShowsAfterSigningInAgain() throws Exception {
        String phone = newUser();
        ProfileActivity profile = openMenu(signIn(phone), "个人信息", ProfileActivity.class);
        waitUntil(() -> profile.mobilePhone.getText().toString().equals(phone));

        edit(profile, R.id.nickNameLayout, "小明", profile.nickName);
        edit(profile, R.id.signatureLayout, "天天向上", profile.signature);
        edit(profile, R.id.addressLayout, "人民路1号", profile.address);

        profile.findViewById(R.id.genderLayout).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.female).performClick();
        waitUntil(() -> profile.gender.getText().toString().equals("女"));

        profile.findViewById(R.id.areaLayout).performClick();
        ProvinceActivity province = next(profile, ProvinceActivity.class);
        pickFirst(province);
        CityActivity city = next(province, CityActivity.class);
        pickFirst(city);
        assertTrue(province.isFinishing() && city.isFinishing());
        waitUntil(() -> !profile.area.getText().toString().isEmpty() && !profile.area.getText().toString().contains("null"));
        String area = profile.area.getText().toString();

        picture("avatar", 0xFF3366CC);
        profile.findViewById(R.id.avatarLayout).performClick();
        pickPicture(profile);
        CropActivity crop = next(profile, CropActivity.class);
        waitUntil(() -> crop.cropImageView.getDrawable() != null);
        crop.findViewById(R.id.actionRight).performClick();
        returnResult(crop, profile);
        waitUntil(() -> PreferenceUtil.getInstance(profile).getUserInfo().getHeadPicture() != null);

        profile.findViewById(R.id.qrCodeLayout).performClick();
        assertEquals(QRCodeActivity.class.getName(), waitForStarted(profile).getComponent().getClassName());
        profile.findViewById(R.id.mobilePhoneLayout).performClick();
        assertEquals(ChangePhoneNumberActivity.class.getName(), waitForStarted(profile).getComponent().getClassName());
        profile.findViewById(R.id.realNameCheckLayout).performClick();
        assertEquals(RealNameCheckStatusActivity.class.getName(), waitForStarted(profile).getComponent().getClassName());

        // a fresh sign-in shows what the server kept; the uploaded avatar is the square crop
        ProfileActivity again = openMenu(signIn(phone), "个人信息", ProfileActivity.class);
        waitUntil(() -> again.mobilePhone.getText().toString().equals(phone));
        assertEquals("小明", again.nickName.getText().toString());
        assertEquals("天天向上", again.signature.getText().toString());
        assertEquals("人民路1号", again.address.getText().toString());
        assertEquals("女", again.gender.getText().toString());
        assertEquals(area, again.area.getText().toString());
        String avatar = PreferenceUtil.getInstance(again).getUserInfo().getHeadPicture();
        try (InputStream in = new URL(avatar).openStream()) {
            Bitmap uploaded = BitmapFactory.decodeStream(in);
            assertEquals(200, uploaded.getWidth());
            assertEquals(200, uploaded.getHeight());
        }
        waitUntil(() -> Fresco.getImagePipeline().isInBitmapMemoryCache(Uri.parse(avatar + "@!image200x200")));
        saveScreen(again, "profile");
    }
}
