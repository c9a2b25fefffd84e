/*
 * Checks that the user's own QR code, shown from the wallet's ShangBei screen, decodes to the user
 * id. It also checks that the scanner returns that text to the wallet. The decoded result is
 * passed straight to ScanActivity.handleResult, so no camera frame is involved.
 */
package im.lepu.weizhifu.view.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import im.lepu.weizhifu.R;
import im.lepu.weizhifu.bean.UserInfo;
import im.lepu.weizhifu.view.MainActivity;
import im.lepu.weizhifu.view.pocket.ShangBeiActivity;
import im.lepu.weizhifu.view.pocket.WalletCase;

import java.util.Collections;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScanActivityTest extends WalletCase {

    @Test
    public void scanningTheOwnQrCodeReturnsTheUserId() throws Exception {
        UserInfo user = signIn(newUser().getMobilephone());
        QRCodeActivity qr = open(WalletCase.<ShangBeiActivity>fromWallet(R.id.sBayLayout).get(), R.id.qrCodeLayout);
        Bitmap code = ((BitmapDrawable) ((ImageView) qr.findViewById(R.id.qrCode)).getDrawable()).getBitmap();
        // getPixels copies the whole bitmap row by row with a stride equal to its width. This
        // gives the ARGB int array that RGBLuminanceSource takes.
        int[] pixels = new int[code.getWidth() * code.getHeight()];
        code.getPixels(pixels, 0, code.getWidth(), 0, 0, code.getWidth(), code.getHeight());
        // the code is drawn alone on the image; without that hint some ids' finder patterns are missed
        Result decoded = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(code.getWidth(), code.getHeight(), pixels))),
                Collections.singletonMap(DecodeHintType.PURE_BARCODE, Boolean.TRUE));
        assertEquals(user.getUserId(), decoded.getText());

        MainActivity main = walletTab();
        tap(main.findViewById(R.id.pocketPage).findViewById(R.id.scanLayout));
        // The wallet starts the scanner for a result, so the request intent is taken from the
        // for-result record and used to build ScanActivity.
        ShadowActivity.IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
        ScanActivity scan = Robolectric.buildActivity(ScanActivity.class, request.intent).setup().get();
        // Passing in the result decoded above must finish the scanner with RESULT_OK and the user
        // id in the "Result" extra.
        scan.handleResult(decoded);
        assertTrue(scan.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(scan).getResultCode());
        assertEquals(user.getUserId(), shadowOf(scan).getResultIntent().getStringExtra("Result"));
    }
}
