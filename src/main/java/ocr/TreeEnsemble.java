package ocr;

/**
 * Trees are stored flat: tree ti starts at treeStart[ti] and runs to the next start. An inner node
 * tests f[featureIndex] <= nodeValue, with the true branch at the next node and the false branch
 * at treeStart + jumpOffset. A leaf's nodeValue is its output.
 */
public final class TreeEnsemble {

    public final float[] nodeValue;
    public final byte[] featureIndex;
    public final int[] treeStart;
    public final short[] jumpOffset;
    public final float bias;
    public final boolean logistic;
    public float[] cachedSums;

    public TreeEnsemble(final float b, final boolean lg, final int[] ts, final byte[] fi, final float[] nv, final short[] jo) {
        this.bias = b;
        this.logistic = lg;
        this.treeStart = ts;
        this.featureIndex = fi;
        this.nodeValue = nv;
        this.jumpOffset = jo;
    }

    /**
     * Adds one leaf per tree to bias. When logistic, returns the sigmoid of that sum.
     */
    public final float score(final float[] f) {
        final int[] ts = this.treeStart;
        final int tc = ts.length;
        final byte[] mt = this.featureIndex;
        final float[] lb = this.nodeValue;
        final short[] co = this.jumpOffset;
        float sum = this.bias;
        for (int ti = 0; ti < tc; ++ti) {
            int ni;
            final int bn = ni = ts[ti];
            // a negative feature index marks a leaf
            while (mt[ni] >= 0) {
                ni = (f[mt[ni]] <= lb[ni]) ? ni + 1 : (bn + co[ni]);
            }
            sum += lb[ni];
        }
        return this.logistic ? ((float) (1.0 / (1.0 + Math.exp(-sum)))) : sum;
    }

    /**
     * cum[ti] bounds how much trees ti onward can still add, which lets the loop stop once the
     * side of 0.5 is settled. A sum that cannot rise above 0 returns exactly 0. With prune, a sum
     * that cannot fall to 0 returns the sigmoid of the partial sum, which is above 0.5 but not the
     * full score.
     */
    public final float earlyScore(final float[] f, final boolean prune) {
        if (!this.logistic) {
            return this.score(f);
        }
        float[] cum = this.cachedSums;
        final float[] lb = this.nodeValue;
        final byte[] mt = this.featureIndex;
        final int[] ts = this.treeStart;
        if (cum == null) {
            // suffix sums of the largest absolute leaf value per tree
            cum = new float[ts.length + 1];
            for (int ti = ts.length - 1; ti >= 0; --ti) {
                final int end = ((ti + 1 < ts.length) ? ts[ti + 1] : mt.length);
                float mx = 0.0f;
                for (int ni = ts[ti]; ni < end; ++ni) {
                    if (mt[ni] < 0) {
                        mx = Math.max(mx, Math.abs(lb[ni]));
                    }
                }
                cum[ti] = cum[ti + 1] + mx;
            }
            this.cachedSums = cum;
        }
        // log(1) = 0, the logit of probability 0.5.
        final float logit = (float) Math.log(0.5 / 0.5);
        final short[] co = this.jumpOffset;
        float sum = this.bias;
        for (int ti = 0; ti < ts.length; ++ti) {
            final float remaining = cum[ti];
            // Example: bias -1 with cum[0] = 0.8 gives -0.2, so 0 is returned before any tree is
            // read.
            if (sum + remaining <= logit) {
                return 0.0f;
            }
            if (prune && sum - remaining > logit) {
                break;
            }
            int ni;
            final int bn = ni = ts[ti];
            while (mt[ni] >= 0) {
                ni = (f[mt[ni]] <= lb[ni]) ? ni + 1 : (bn + co[ni]);
            }
            sum += lb[ni];
        }
        return (float) (1.0 / (1.0 + Math.exp(-sum)));
    }
}
