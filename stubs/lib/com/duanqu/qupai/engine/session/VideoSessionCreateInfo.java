// Stand-in for the Qupai SDK's recording session settings (com.duanqu.qupai.engine.session.VideoSessionCreateInfo).
package com.duanqu.qupai.engine.session;

public class VideoSessionCreateInfo {
    int durationLimit, videoWidth, videoHeight, cameraFacing;
    boolean beautySkinOn, hasEditorPage, hasImporter;
    float captureHeight;
    MovieExportOptions exportOptions;

    /** The longest recording, in seconds. */
    public int getOutputDurationLimit() {
        return durationLimit;
    }

    public static class Builder {
        private final VideoSessionCreateInfo i = new VideoSessionCreateInfo();

        public Builder setOutputDurationLimit(int seconds) { i.durationLimit = seconds; return this; }

        public Builder setBeautySkinOn(boolean on) { i.beautySkinOn = on; return this; }

        public Builder setHasEditorPage(boolean has) { i.hasEditorPage = has; return this; }

        public Builder setHasImporter(boolean has) { i.hasImporter = has; return this; }

        public Builder setVideoSize(int width, int height) { i.videoWidth = width; i.videoHeight = height; return this; }

        public Builder setCameraFacing(int facing) { i.cameraFacing = facing; return this; }

        public Builder setMovieExportOptions(MovieExportOptions options) { i.exportOptions = options; return this; }

        public Builder setCaptureHeight(float height) { i.captureHeight = height; return this; }

        public VideoSessionCreateInfo build() { return i; }
    }
}
