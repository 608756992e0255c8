/*
 * Adapts an android Image to ImageInfoProxy. Each image plane is wrapped in an AdUtils once, at
 * construction. The image info is also built then from an empty TagSet, the image timestamp and an
 * identity Matrix. Width, height and close go straight to the underlying Image.
 */
package app;

import android.graphics.Matrix;
import android.media.Image;

import impl.TagSet;
import app.util.AdUtils;

public final class ImageProxy implements ImageInfoProxy {
    public final Image image;
    public final ImageInfoImpl imageInfo;
    public final AdUtils[] planes;

    public ImageProxy(Image image) {
        this.image = image;
        Image.Plane[] planes = image.getPlanes();
        int i = 0;
        // When getPlanes returns null the plane array is zero-length, so the planes field is never
        // null.
        if (planes != null) {
            this.planes = new AdUtils[planes.length];
            while (true) {
                AdUtils[] proxies = this.planes;
                if (i >= proxies.length) {
                    break;
                }
                proxies[i] = new AdUtils(planes[i]);
                i++;
            }
        } else {
            this.planes = new AdUtils[0];
        }
        // The timestamp is copied now, so later reads of getImageInfo return this same object
        // rather than asking the image again.
        this.imageInfo = new ImageInfoImpl(TagSet.EMPTY, image.getTimestamp(), new Matrix(), 0);
    }

    @Override
    public final void close() {
        this.image.close();
    }

    @Override
    public final int getHeight() {
        return this.image.getHeight();
    }

    @Override
    public final ConfigSection getImageInfo() {
        return this.imageInfo;
    }

    @Override
    public final int getWidth() {
        return this.image.getWidth();
    }
}
