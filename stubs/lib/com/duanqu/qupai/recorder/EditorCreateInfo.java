// Stand-in for the Qupai SDK's recorder output settings (com.duanqu.qupai.recorder.EditorCreateInfo).
package com.duanqu.qupai.recorder;

import com.duanqu.qupai.engine.session.VideoSessionCreateInfo;

public class EditorCreateInfo {
    private VideoSessionCreateInfo sessionCreateInfo;
    private int thumbnailWidth, thumbnailHeight;
    private String thumbnailPath, videoPath;

    public void setSessionCreateInfo(VideoSessionCreateInfo info) { sessionCreateInfo = info; }

    public VideoSessionCreateInfo getSessionCreateInfo() { return sessionCreateInfo; }

    public void setOutputThumbnailSize(int width, int height) { thumbnailWidth = width; thumbnailHeight = height; }

    public int getOutputThumbnailWidth() { return thumbnailWidth; }

    public int getOutputThumbnailHeight() { return thumbnailHeight; }

    public void setOutputThumbnailPath(String path) { thumbnailPath = path; }

    public String getOutputThumbnailPath() { return thumbnailPath; }

    public void setOutputVideoPath(String path) { videoPath = path; }

    public String getOutputVideoPath() { return videoPath; }
}
