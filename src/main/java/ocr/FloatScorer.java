/*
 * Scoring contract over float arrays; computeMeanScore delegates to computeScore and
 * computeAverage to computeWeightedScore.
 */
package ocr;

public interface FloatScorer {
   float computeWeightedScore(float[] values);

   default float computeMeanScore(float[] values) {
      return computeScore(values);
   }

   float computeScore(float[] values);

   default float computeAverage(float[] values) {
      return computeWeightedScore(values);
   }
}
