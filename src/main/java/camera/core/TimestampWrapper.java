/*
 * Adapts a FrameInfo to ConfigSection by forwarding getTimestamp to the wrapped frame info on each
 * call.
 */
package camera.core;

import app.ConfigSection;

import capture.FrameInfo;

public final class TimestampWrapper implements ConfigSection {
    public final FrameInfo delegate;

    public TimestampWrapper(FrameInfo frameInfo) {
        this.delegate = frameInfo;
    }

    @Override
    public final long getTimestamp() {
        return this.delegate.getTimestamp();
    }
}
