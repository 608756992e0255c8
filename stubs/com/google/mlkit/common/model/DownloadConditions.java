// Stand-in for ML Kit's DownloadConditions (ML Kit is not served here): the conditions under which
// a model may be downloaded. The app asks for none.
package com.google.mlkit.common.model;

public class DownloadConditions {
    private DownloadConditions() {
    }

    public static class Builder {
        public DownloadConditions build() {
            return new DownloadConditions();
        }
    }
}
