/*
 * Forwards image-reader calls under one lock while counting handed-out images, or acts as a
 * capture-config builder, depending on the constructor. In the builder role, add, addAll and
 * applyOptions change the surface set, option bundle and stage list, and buildConfig copies them
 * into a new CaptureConfig. In the reader role, each proxy method locks on lock and delegates to
 * the wrapped reader. Each acquired image raises acquiredCount and gets the shared listener
 * attached, and closeDeferred closes right away only when the count is zero. Calling methods of
 * the other role fails on the casts.
 */
package app;

import android.os.Bundle;
import android.util.ArrayMap;
import android.util.Range;
import android.view.Surface;

import camera.CaptureCallbacks;
import camera.CaptureConfig;
import camera.CaptureStage;
import camera.Config;
import camera.ConfigDefaults;
import camera.ConfigKey;
import camera.ImageReaderProxy;
import camera.MutableOptionsBundle;
import camera.MutableTagBundle;
import camera.OptionsBundle;
import camera.ResultCallback;
import camera.TagBundle;

import support.TokenLogger;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.Executor;

/**
 * The fields are shared by several roles: a capture config builder, a reference-counting
 * image reader wrapper and a remote input holder. Each constructor sets up one role.
 */
public final class ForwardingImageReader implements ImageReaderProxy {
    public final Object lock;
    public Object delegate;
    /**
     * Number of images handed out in the reader role; template type in the builder role, -1 until
     * copied from a config; editChoicesBeforeSending in the last constructor.
     */
    public int acquiredCount;
    public final Object surface;
    /**
     * Set by closeDeferred in the reader role; useRepeatingSurface in the builder role;
     * allowFreeFormInput in the last constructor.
     */
    public boolean closed;
    public Object tagBundle;
    public Object listener;

    public ForwardingImageReader() {
        lock = new HashSet<>();
        delegate = MutableOptionsBundle.create();
        acquiredCount = -1;
        surface = new ArrayList<>();
        closed = false;
        tagBundle = MutableTagBundle.create();
    }

    public ForwardingImageReader(CaptureConfig captureConfig) {
        lock = new HashSet<>();
        delegate = MutableOptionsBundle.create();
        acquiredCount = -1;
        this.surface = new ArrayList<>();
        closed = false;
        tagBundle = MutableTagBundle.create();
        ((Set) lock).addAll(captureConfig.surfaces);
        delegate = MutableOptionsBundle.from(captureConfig.implementationOptions);
        acquiredCount = captureConfig.templateType;
        ((ArrayList) this.surface).addAll(captureConfig.captureStages);
        closed = captureConfig.useRepeatingSurface;
        TagBundle sourceTags = captureConfig.tagBundle;
        ArrayMap map = new ArrayMap<>();
        // Tags are copied key by key into a fresh ArrayMap, so the builder never writes into the
        // source config's tag map.
        for (String key : (Set<String>) sourceTags.tagMap.keySet()) {
            map.put(key, sourceTags.tagMap.get(key));
        }
        tagBundle = new MutableTagBundle(map);
    }

    /**
     * Reader role: the count starts at 0, and the surface is taken from the wrapped reader once,
     * here.
     */
    public ForwardingImageReader(ImageReaderProxy imageReaderProxy) {
        lock = new Object();
        acquiredCount = 0;
        closed = false;
        listener = new ReferenceCountingListener(this);
        delegate = imageReaderProxy;
        surface = imageReaderProxy.getSurface();
    }

    public ForwardingImageReader(String resultKey, CharSequence label, CharSequence[] choices,
            boolean allowFreeFormInput, int editChoicesBeforeSending, Bundle extras,
            HashSet allowedDataTypes) {
        this.lock = resultKey;
        this.delegate = label;
        this.surface = choices;
        this.closed = allowFreeFormInput;
        this.acquiredCount = editChoicesBeforeSending;
        tagBundle = extras;
        this.listener = allowedDataTypes;
        // An editChoicesBeforeSending value of 2 is accepted only together with free-form input;
        // otherwise it logs the reason and throws a NullPointerException.
        if (editChoicesBeforeSending == 2 && !allowFreeFormInput) {
            TokenLogger.fail("setEditChoicesBeforeSending requires setAllowFreeFormInput");
            throw null;
        }
    }

    @Override
    public ImageInfoProxy acquireLatestImage() {
        // Counting and delegation share the lock with closeDeferred, so an image cannot be handed
        // out between its zero check and the close.
        synchronized (lock) {
            ImageInfoProxy acquired = ((ImageReaderProxy) delegate).acquireLatestImage();
            ForwardingImageProxy wrapper;
            // The count goes up only when the wrapped reader actually returned an image; a null
            // result is passed through as null.
            if (acquired != null) {
                acquiredCount++;
                wrapper = new CountedImageProxy(acquired);
                wrapper.addListener((ReferenceCountingListener) listener);
            } else {
                wrapper = null;
            }
            return wrapper;
        }
    }

    /**
     * Each element must be a CaptureStage, and going through add skips ones already present.
     */
    public void addAll(Collection items) {
        for (CaptureStage item : (Collection<CaptureStage>) items) {
            add(item);
        }
    }

    public void add(CaptureStage captureStage) {
        ArrayList captureStages = (ArrayList) this.surface;
        // Uses equals, so an equal stage added again is ignored and the first insertion order is
        // kept.
        if (captureStages.contains(captureStage)) {
            return;
        }
        captureStages.add(captureStage);
    }

    @Override
    public void close() {
        synchronized (lock) {
            // Releases the cached surface before closing the wrapped reader.
            Surface surface = (Surface) this.surface;
            if (surface != null) {
                surface.release();
            }
            ((ImageReaderProxy) delegate).close();
        }
    }

    @Override
    public int getImageFormat() {
        synchronized (lock) {
            return ((ImageReaderProxy) delegate).getImageFormat();
        }
    }

    @Override
    public void clearOnImageAvailableListener() {
        synchronized (lock) {
            ((ImageReaderProxy) delegate).clearOnImageAvailableListener();
        }
    }

    public void applyOptions(Config config) {
        for (ConfigKey option : (Set<ConfigKey>) config.getOptions()) {
            OptionsBundle options = (MutableOptionsBundle) this.delegate;
            try {
                options.retrieveOption(option);
            } catch (IllegalArgumentException ignored) {}
            // Each option of the given config is inserted with that config's own priority.
            Object newValue = config.retrieveOption(option);
            ((MutableOptionsBundle) this.delegate).insertOption(option, config.getOptionPriority(option), newValue);
        }
    }

    public CaptureConfig buildConfig() {
        HashSet surfaces = (HashSet) this.lock;
        // HashSet iteration order decides the surface order, not the order in which surfaces were
        // added.
        ArrayList surfaceList = new ArrayList<>(surfaces);
        OptionsBundle options = OptionsBundle.of((MutableOptionsBundle) delegate);
        int templateType = this.acquiredCount;
        ArrayList captureStages = (ArrayList) this.surface;
        // Copies the lists and tags into new collections, so later builder edits do not reach the
        // built config.
        ArrayList captureStageList = new ArrayList<>(captureStages);
        boolean useRepeatingSurface = this.closed;
        TagBundle sourceTags = (MutableTagBundle) tagBundle;
        ArrayMap map = new ArrayMap<>();
        for (String key : (Set<String>) sourceTags.tagMap.keySet()) {
            map.put(key, sourceTags.tagMap.get(key));
        }
        TagBundle tags = new TagBundle(map);
        CaptureCallbacks captureCallbacks = (CaptureCallbacks) this.listener;
        return new CaptureConfig(surfaceList, options, templateType, captureStageList, useRepeatingSurface, tags,
                captureCallbacks);
    }

    @Override
    public int getHeight() {
        synchronized (lock) {
            return ((ImageReaderProxy) delegate).getHeight();
        }
    }

    @Override
    public Surface getSurface() {
        synchronized (lock) {
            return ((ImageReaderProxy) delegate).getSurface();
        }
    }

    @Override
    public int getWidth() {
        synchronized (lock) {
            return ((ImageReaderProxy) delegate).getWidth();
        }
    }

    public Range getFrameRateRange() {
        OptionsBundle options = (MutableOptionsBundle) this.delegate;
        ConfigKey key = CaptureConfig.OPTION_FRAME_RATE_RANGE;
        Object range = ConfigDefaults.UNSPECIFIED_FRAME_RATE;
        // retrieveOption throws IllegalArgumentException for a missing key, so an absent range
        // returns UNSPECIFIED_FRAME_RATE.
        try {
            range = options.retrieveOption(key);
        } catch (IllegalArgumentException ignored) {}
        return (Range) range;
    }

    @Override
    public int getMaxImages() {
        synchronized (lock) {
            return ((ImageReaderProxy) delegate).getMaxImages();
        }
    }

    /** Stops listening and closes now if no acquired image is still open. */
    public void closeDeferred() {
        synchronized (lock) {
            closed = true;
            ((ImageReaderProxy) delegate).clearOnImageAvailableListener();
            // With images still acquired, the close is not done here, even though closed is
            // already true.
            if (acquiredCount == 0) {
                close();
            }
        }
    }

    @Override
    public void setOnImageAvailableListener(ResultCallback callback, Executor executor) {
        // The callback is wrapped together with this reader before it is handed to the wrapped
        // reader.
        synchronized (lock) {
            ((ImageReaderProxy) delegate).setOnImageAvailableListener(new CallbackWrapper(0, this, callback), executor);
        }
    }

    @Override
    public ImageInfoProxy acquireNextImage() {
        synchronized (lock) {
            ImageInfoProxy acquired = ((ImageReaderProxy) delegate).acquireNextImage();
            ForwardingImageProxy wrapper;
            if (acquired != null) {
                // Counts the same way as acquireLatestImage; each non-null image is wrapped and
                // linked to the shared listener.
                acquiredCount++;
                wrapper = new CountedImageProxy(acquired);
                wrapper.addListener((ReferenceCountingListener) listener);
            } else {
                wrapper = null;
            }
            return wrapper;
        }
    }
}
