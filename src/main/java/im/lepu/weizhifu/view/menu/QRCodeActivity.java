/*
 * Renders a user id as a QR code image: the id comes from the "UserId" extra, or from the
 * signed-in user's stored info when the extra is absent, and the title tells the two cases apart.
 * ZXing encodes the id into a bit matrix, which is copied pixel by pixel into an RGB_565 bitmap.
 */
package im.lepu.weizhifu.view.menu;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import im.lepu.weizhifu.R;
import im.lepu.weizhifu.view.BaseActivity;

/**
 * The QR code of a user id: "UserId" when given, else the signed-in user's. ScanActivity reads the
 * id back as its "Result".
 */
public class QRCodeActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qr_code);
        String userId = getIntent().getStringExtra("UserId");
        ((TextView) findViewById(R.id.actionTitle)).setText(userId == null ? "我的二维码" : "二维码");
        if (userId == null) {
            userId = pref.getUserInfo().getUserId();
        }
        try {
            // The bitmap is built from the width and height the matrix reports rather than from
            // the requested 480 by 480.
            BitMatrix matrix = new QRCodeWriter().encode(userId, BarcodeFormat.QR_CODE, 480, 480);
            int width = matrix.getWidth(), height = matrix.getHeight();
            int[] pixels = new int[width * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    // Pixels are stored row by row, so column x of row y sits at y * width + x; at
                    // width 480 the point (3, 2) lands at index 963.
                    pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
                }
            }
            ((ImageView) findViewById(R.id.qrCode)).setImageBitmap(Bitmap.createBitmap(pixels, width, height, Bitmap.Config.RGB_565));
        } catch (WriterException e) {
            e.printStackTrace();
        }
    }
}
