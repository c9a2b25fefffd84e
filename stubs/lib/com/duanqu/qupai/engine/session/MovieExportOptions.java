// Stand-in for the Qupai SDK's export options (com.duanqu.qupai.engine.session.MovieExportOptions).
package com.duanqu.qupai.engine.session;

import java.util.LinkedHashMap;
import java.util.Map;

public class MovieExportOptions {
    String videoProfile, videoPreset, videoTune;
    int videoBitrate;
    final Map<String, String> muxerOptions = new LinkedHashMap<>();

    public static class Builder {
        private final MovieExportOptions o = new MovieExportOptions();

        public Builder setVideoProfile(String profile) { o.videoProfile = profile; return this; }

        public Builder setVideoBitrate(int bitrate) { o.videoBitrate = bitrate; return this; }

        public Builder setVideoPreset(String preset) { o.videoPreset = preset; return this; }

        public Builder setOutputVideoTune(String tune) { o.videoTune = tune; return this; }

        public Builder configureMuxer(String key, String value) { o.muxerOptions.put(key, value); return this; }

        public MovieExportOptions build() { return o; }
    }
}
