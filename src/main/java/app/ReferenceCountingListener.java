/*
 * Counts down a ForwardingImageReader's acquired images as each one completes. It closes the
 * reader once it is marked closed and no images remain, then passes the result on to the reader's
 * options listener.
 */
package app;

public final class ReferenceCountingListener implements Completion {
    public final ForwardingImageReader delegate;

    public ReferenceCountingListener(ForwardingImageReader forwardingImageReader) {
        this.delegate = forwardingImageReader;
    }

    @Override
    public final void onCompleted(Result result) {
        Completion completion;
        ForwardingImageReader forwardingImageReader = this.delegate;
        synchronized (forwardingImageReader.lock) {
            int i = forwardingImageReader.acquiredCount - 1;
            forwardingImageReader.acquiredCount = i;
            // Example: a reader marked closed with acquiredCount 1 drops to 0 here and is closed.
            // With a count of 2 it drops to 1 and stays open.
            if (forwardingImageReader.closed && i == 0) {
                forwardingImageReader.close();
            }
            // The listener is read under the lock but invoked after the lock is released, so its
            // callback runs without holding the reader's lock.
            completion = (Completion) forwardingImageReader.options;
        }
        if (completion != null) {
            completion.onCompleted(result);
        }
    }
}
