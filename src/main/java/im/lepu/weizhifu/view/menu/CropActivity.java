/*
 * Lets the user crop an image whose file path arrives in the "ImagePath" extra, and hands back the
 * result. onCreate loads the file into the crop view with Picasso and labels the action bar.
 * Tapping the right action writes the cropped bitmap as a JPEG under a random name in the temp
 * directory, then returns that path under the same "ImagePath" key with RESULT_OK.
 */
package im.lepu.weizhifu.view.menu;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.isseiaoki.simplecropview.CropImageView;
import com.squareup.picasso.Picasso;

import im.lepu.weizhifu.R;
import im.lepu.weizhifu.util.CommonUtil;
import im.lepu.weizhifu.util.Constants;
import im.lepu.weizhifu.view.BaseActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.UUID;

public class CropActivity extends BaseActivity {
    @BindView(R.id.cropImageView)
    CropImageView cropImageView;
    @BindView(R.id.actionTitle)
    TextView actionTitle;
    @BindView(R.id.actionRight)
    TextView actionRight;
    @BindView(R.id.actionBar)
    RelativeLayout actionBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crop);
        ButterKnife.bind(this);
        String imagePath = getIntent().getStringExtra("ImagePath");
        Picasso.with(this).load("file://" + imagePath).into(cropImageView);
        actionTitle.setText("裁剪头像");
        actionRight.setText("完成");
    }

    @OnClick(R.id.actionRight)
    public void onClick() {
        Bitmap croppedBitmap = cropImageView.getCroppedBitmap();
        // A random UUID gives each crop its own file, so repeated crops do not overwrite each
        // other. The name carries no extension.
        String outPath = Constants.Url.TempDirPath + File.separator + UUID.randomUUID().toString();
        File file = new File(outPath);
        FileOutputStream fos = null;
        if (!file.exists()) {
            try {
                file.createNewFile();
                fos = new FileOutputStream(file);
            } catch (IOException e) {
                e.printStackTrace();
                CommonUtil.showToast(e.getMessage());
                return;
            }
        }
        // 75 is the JPEG quality on a 0 to 100 scale, trading some detail for a smaller file.
        croppedBitmap.compress(Bitmap.CompressFormat.JPEG, 75, fos);
        try {
            fos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        Intent intent = new Intent();
        intent.putExtra("ImagePath", outPath);
        // The caller reads the new path from the "ImagePath" extra of this result.
        setResult(RESULT_OK, intent);
        finish();
    }
}
