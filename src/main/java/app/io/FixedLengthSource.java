/*
 * Wraps a delegate source so that reading must yield exactly a fixed number of bytes; it counts
 * the bytes received and throws IOException if the stream ends early or runs past the size. With
 * truncation on, each read asks for no more than the bytes still expected, and once all of them
 * have arrived it returns -1 without calling the delegate.
 */
package app.io;

import en.i0_2;
import en.s_2;

import java.io.IOException;

public final class FixedLengthSource extends s_2 {

    public final long b;

    public final boolean c;

    /**
     * Running count of bytes received, increased by every read result other than -1.
     */
    public long d;

    public FixedLengthSource(i0_2 delegate, long size, boolean truncate) {
        super(delegate);
        this.b = size;
        this.c = truncate;
    }

    @Override
    public final long read(en.j_2 sink, long byteCount) {
        try {
            sink.getClass();
            long received = this.d;
            long size = this.b;
            if (received > size) {
                byteCount = 0;
            } else if (this.c) {
                long remaining = size - received;
                if (remaining == 0) {
                    return -1L;
                }
                byteCount = Math.min(byteCount, remaining);
            }
            long result = super.read(sink, byteCount);
            if (result != -1) {
                this.d += result;
            }
            long total = this.d;
            // Example: with size 100, 90 bytes received and no truncation, a read that returns 20
            // makes the total 110 and throws "expected 100 bytes but got 110"; an end of stream at
            // 90 throws "expected 100 bytes but got 90".
            if ((total < size && result == -1) || total > size) {
                if (result > 0 && total > size) {
                    long keep = sink.c - (total - size);
                    en.j_2 extra = new en.j_2();
                    extra.C(sink);
                    sink.s(extra, keep);
                    extra.k();
                }
                throw new IOException("expected " + size + " bytes but got " + this.d);
            }
            return result;
        } catch (IOException e) {
            throw sneakyThrow(e);
        }
    }

    // Throws a checked exception from a method that doesn't declare it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
