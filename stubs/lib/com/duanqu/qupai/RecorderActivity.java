// Stand-in for the Qupai SDK's recorder screen: a device stand-in that writes placeholder video and thumbnail files.
package com.duanqu.qupai;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.duanqu.qupai.editor.EditorResult;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** Records nothing: "完成" writes a small placeholder video and a solid-colour JPEG thumbnail at the given paths. */
public class RecorderActivity extends Activity {
    public static final String XTRA_VIDEO_PATH = "qupai.video_path";
    public static final String XTRA_THUMB_PATH = "qupai.thumbnail_path";
    public static final String XTRA_THUMB_WIDTH = "qupai.thumbnail_width";
    public static final String XTRA_THUMB_HEIGHT = "qupai.thumbnail_height";
    public static final String XTRA_DURATION_LIMIT = "qupai.duration_limit";

    private long startedAt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startedAt = SystemClock.uptimeMillis();
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);
        root.setBackgroundColor(Color.BLACK);
        TextView label = new TextView(this);
        label.setText("视频录制");
        label.setTextColor(Color.WHITE);
        label.setGravity(Gravity.CENTER);
        root.addView(label);
        Button done = new Button(this);
        done.setText("完成");
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishRecording();
            }
        });
        root.addView(done);
        setContentView(root);
    }

    private void finishRecording() {
        Intent in = getIntent();
        String videoPath = in.getStringExtra(XTRA_VIDEO_PATH);
        String thumbPath = in.getStringExtra(XTRA_THUMB_PATH);
        long limit = in.getIntExtra(XTRA_DURATION_LIMIT, 0) * 1000L;
        long duration = SystemClock.uptimeMillis() - startedAt;
        if (limit > 0 && duration > limit) duration = limit;
        try {
            FileOutputStream video = open(videoPath);
            // Unlike the Qupai SDK recorder, which captures camera video, this writes one line of
            // text at the video path. The duration it reports is the time since onCreate, cut to
            // the limit.
            video.write(("placeholder video, " + duration + " ms\n").getBytes("UTF-8"));
            video.close();
            Bitmap thumb = Bitmap.createBitmap(in.getIntExtra(XTRA_THUMB_WIDTH, 1),
                    in.getIntExtra(XTRA_THUMB_HEIGHT, 1), Bitmap.Config.ARGB_8888);
            // The thumbnail is a plain dark grey image of the requested size, not a frame taken
            // from the recording.
            thumb.eraseColor(Color.DKGRAY);
            FileOutputStream out = open(thumbPath);
            thumb.compress(Bitmap.CompressFormat.JPEG, 80, out);
            out.close();
        } catch (IOException e) {
            Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
            return;
        }
        setResult(RESULT_OK, new Intent()
                .putExtra(EditorResult.XTRA_PATH, videoPath)
                .putExtra(EditorResult.XTRA_THUMBNAIL, new String[]{thumbPath, thumbPath})
                .putExtra(EditorResult.XTRA_DURATION, duration));
        finish();
    }

    private static FileOutputStream open(String path) throws IOException {
        File file = new File(path);
        file.getParentFile().mkdirs();
        return new FileOutputStream(file);
    }
}
