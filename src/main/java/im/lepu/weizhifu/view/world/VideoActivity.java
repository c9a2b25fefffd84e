/*
 * Plays the path or URL from the "VideoUrl" extra in a VideoView, starting playback as soon as the
 * screen is created.
 */
package im.lepu.weizhifu.view.world;

import android.os.Bundle;
import android.widget.MediaController;
import android.widget.VideoView;

import im.lepu.weizhifu.R;
import im.lepu.weizhifu.view.BaseActivity;

/**
 * Plays "VideoUrl", an http URL or a local file path.
 */
public class VideoActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video);
        VideoView videoView = (VideoView) findViewById(R.id.videoView);
        // The media controller gives the video play, pause and seek controls when it is touched.
        videoView.setMediaController(new MediaController(this));
        videoView.setVideoPath(getIntent().getStringExtra("VideoUrl"));
        videoView.start();
    }
}
