/*
 * Orders ScoredLine objects in one of two ways. Mode 0 sorts by ascending confidence and breaks
 * ties on a horizontal edge; any other mode sorts by that edge first and by confidence second.
 * When descending is set, the edge is rightEdge compared in reverse, so lines further right come
 * first; otherwise it is leftEdge ascending.
 */
package ocr;

import java.util.Comparator;

public final class LineComparator implements Comparator {
   public final int mode;
   public final boolean descending;

   public LineComparator(boolean descending, int mode) {
       this.mode = mode;
      this.descending = descending;
   }

   @Override
   public final int compare(Object first, Object second) {
       ScoredLine line = (ScoredLine)first;
       ScoredLine other = (ScoredLine)second;
       switch (this.mode) {
          case 0: {
              // Order by confidence, then by the horizontal edge
              int result = Float.compare(line.confidence, other.confidence);
              if (result == 0) {
                  if (this.descending) {
                      // The arguments are swapped so that a larger rightEdge sorts earlier.
                      result = Float.compare(other.rightEdge, line.rightEdge);
                  } else {
                      result = Float.compare(line.leftEdge, other.leftEdge);
                  }
              }
              return result;
          }
          default: {
              // Order by the horizontal edge, then by confidence
              float firstKey;
              float secondKey;
              if (this.descending) {
                  firstKey = other.rightEdge;
                  secondKey = line.rightEdge;
              } else {
                  firstKey = line.leftEdge;
                  secondKey = other.leftEdge;
              }
              int result = Float.compare(firstKey, secondKey);
              return result == 0 ? Float.compare(line.confidence, other.confidence) : result;
          }
       }
   }
}
