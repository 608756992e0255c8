/*
 * Forces ImageDecoder to allocate the decoded bitmap in software memory, because hardware bitmaps
 * cannot have their pixels read or copied.
 */
package listeners;

import android.graphics.ImageDecoder;

/**
 * Decodes the picked image into ordinary (software) memory, so the crop view can draw it and copy
 * parts of it with Bitmap.createBitmap.
 */
public final class HeaderDecodedListener implements ImageDecoder.OnHeaderDecodedListener {
    @Override
    public final void onHeaderDecoded(ImageDecoder decoder, ImageDecoder.ImageInfo info, ImageDecoder.Source source) {
        decoder.setAllocator(ImageDecoder.ALLOCATOR_SOFTWARE);
    }
}
