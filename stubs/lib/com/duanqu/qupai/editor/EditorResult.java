// Stand-in for the Qupai SDK's recording result (com.duanqu.qupai.editor.EditorResult), read from the recorder's answer.
package com.duanqu.qupai.editor;

import android.content.Intent;

public class EditorResult {
    public static final String XTRA_PATH = "qupai.result.path";
    public static final String XTRA_THUMBNAIL = "qupai.result.thumbnail";
    public static final String XTRA_DURATION = "qupai.result.duration";

    private final Intent data;

    public EditorResult(Intent data) {
        this.data = data;
    }

    public String getPath() {
        return data.getStringExtra(XTRA_PATH);
    }

    public String[] getThumbnail() {
        return data.getStringArrayExtra(XTRA_THUMBNAIL);
    }

    /** Length of the recording in milliseconds. */
    public long getDuration() {
        return data.getLongExtra(XTRA_DURATION, 0);
    }
}
