// Stand-in for the Qupai SDK's service entry (com.duanqu.qupai.android.app.QupaiServiceImpl): opens the stand-in recorder.
package com.duanqu.qupai.android.app;

import android.app.Activity;
import android.content.Intent;

import com.duanqu.qupai.RecorderActivity;
import com.duanqu.qupai.recorder.EditorCreateInfo;

public class QupaiServiceImpl {
    private final EditorCreateInfo info;

    private QupaiServiceImpl(EditorCreateInfo info) {
        this.info = info;
    }

    /** Starts the recorder; its EditorResult comes back to the activity under requestCode. */
    public void showRecordPage(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, RecorderActivity.class)
                .putExtra(RecorderActivity.XTRA_VIDEO_PATH, info.getOutputVideoPath())
                .putExtra(RecorderActivity.XTRA_THUMB_PATH, info.getOutputThumbnailPath())
                .putExtra(RecorderActivity.XTRA_THUMB_WIDTH, info.getOutputThumbnailWidth())
                .putExtra(RecorderActivity.XTRA_THUMB_HEIGHT, info.getOutputThumbnailHeight())
                .putExtra(RecorderActivity.XTRA_DURATION_LIMIT, info.getSessionCreateInfo().getOutputDurationLimit());
        activity.startActivityForResult(intent, requestCode);
    }

    public static class Builder {
        private EditorCreateInfo info;

        public Builder setEditorCreateInfo(EditorCreateInfo info) {
            this.info = info;
            return this;
        }

        public QupaiServiceImpl build() {
            return new QupaiServiceImpl(info);
        }
    }
}
