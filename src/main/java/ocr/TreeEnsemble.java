package ocr;

/**
 * Trees are stored flat: tree t starts at treeStart[t] and runs to the next start. An inner node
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

    public TreeEnsemble(final float bias, final boolean logistic, final int[] treeStart, final byte[] featureIndex,
            final float[] nodeValue, final short[] jumpOffset) {
        this.bias = bias;
        this.logistic = logistic;
        this.treeStart = treeStart;
        this.featureIndex = featureIndex;
        this.nodeValue = nodeValue;
        this.jumpOffset = jumpOffset;
    }

    /**
     * Adds one leaf per tree to bias. When logistic, returns the sigmoid of that sum.
     */
    public final float score(final float[] f) {
        float sum = this.bias;
        for (int tree = 0; tree < treeStart.length; ++tree) {
            int node;
            final int root = node = treeStart[tree];
            // a negative feature index marks a leaf
            while (featureIndex[node] >= 0) {
                node = (f[featureIndex[node]] <= nodeValue[node]) ? node + 1 : (root + jumpOffset[node]);
            }
            sum += nodeValue[node];
        }
        return this.logistic ? ((float) (1.0 / (1.0 + Math.exp(-sum)))) : sum;
    }

    /**
     * cum[tree] bounds how much the trees from tree onward can still add, which lets the loop stop once the
     * side of 0.5 is settled. A sum that cannot rise above 0 returns exactly 0. With prune, a sum
     * that cannot fall to 0 returns the sigmoid of the partial sum, which is above 0.5 but not the
     * full score.
     */
    public final float earlyScore(final float[] f, final boolean prune) {
        if (!this.logistic) {
            return this.score(f);
        }
        float[] cum = this.cachedSums;
        if (cum == null) {
            // suffix sums of the largest absolute leaf value per tree
            cum = new float[treeStart.length + 1];
            for (int tree = treeStart.length - 1; tree >= 0; --tree) {
                final int end = ((tree + 1 < treeStart.length) ? treeStart[tree + 1] : featureIndex.length);
                float maxLeaf = 0.0f;
                for (int node = treeStart[tree]; node < end; ++node) {
                    if (featureIndex[node] < 0) {
                        maxLeaf = Math.max(maxLeaf, Math.abs(nodeValue[node]));
                    }
                }
                cum[tree] = cum[tree + 1] + maxLeaf;
            }
            this.cachedSums = cum;
        }
        // log(1) = 0, the logit of probability 0.5.
        final float logit = (float) Math.log(0.5 / 0.5);
        float sum = this.bias;
        for (int tree = 0; tree < treeStart.length; ++tree) {
            final float remaining = cum[tree];
            // Example: bias -1 with cum[0] = 0.8 gives -0.2, so 0 is returned before any tree is
            // read.
            if (sum + remaining <= logit) {
                return 0.0f;
            }
            if (prune && sum - remaining > logit) {
                break;
            }
            int node;
            final int root = node = treeStart[tree];
            while (featureIndex[node] >= 0) {
                node = (f[featureIndex[node]] <= nodeValue[node]) ? node + 1 : (root + jumpOffset[node]);
            }
            sum += nodeValue[node];
        }
        return (float) (1.0 / (1.0 + Math.exp(-sum)));
    }
}
