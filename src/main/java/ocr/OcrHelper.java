/*
 * Static helpers around text recognition: writing a bitmap to a uniquely named JPEG in the cache
 * directory, spotting a mostly black frame, and mapping the stored engine name to an index.
 * Recognized TextBlocks are post-processed in place. mergeRowFragments joins a lone block onto the
 * indented first line of a multi-line block. removeNoiseLines normalizes line breaks and drops
 * blocks with fewer than two letters. normalizeText joins raw lines into paragraphs.
 */
package ocr;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.util.Log;

import app.core4.LanguageSettings;
import app.core4.PrefsCache;
import app.tts.SettingsFlags;
import app.tts.AppUtil;

import model.TextBlock;
import model.TextRegion;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;

public abstract class OcrHelper {
   /**
    * LinkedHashSet drops duplicate names but keeps their order; getEngineIndex returns list
    * positions, so that order matters.
    */
   public static final ArrayList engineNames = new ArrayList(new LinkedHashSet(Arrays.asList("Device Text Recognition", "Cloud Text Recognition")));

   /**
    * The name combines wall-clock millis and nanoTime, so two calls close together get distinct
    * files. A null bitmap still leaves an empty file. On an IOException or RuntimeException the
    * partial file is deleted and the exception is rethrown; any other Throwable passes through
    * sneakyThrow unwrapped.
    */
   public static File saveBitmapToCache(Context context, Bitmap bitmap) throws IOException {
      File file = new File(context.getCacheDir(), "ocr_" + System.currentTimeMillis() + "_" + System.nanoTime() + ".jpg");

      try {
         try {
            FileOutputStream stream = new FileOutputStream(file);

            try {
               if (bitmap != null) {
                  bitmap.compress(Bitmap.CompressFormat.JPEG, 90, stream);
               }
            } catch (Throwable error) {
                // Closes the stream before rethrowing a compression failure, attaching any close
                // error as a suppressed exception.
                try {
                    stream.close();
                } catch (Throwable closeError) {
                    error.addSuppressed(closeError);
                }
                throw error;
            }

            stream.close();
         } catch (IOException | RuntimeException ex) {
            file.delete();
            throw ex;
         }

         return file;
      } catch (Throwable t) {
          throw sneakyThrow(t);
      }
   }

   /**
    * Any exception from the existence check or the delete is swallowed, and a false result from
    * delete is ignored.
    */
   public static void deleteQuietly(File file) {
      try {
         if (file.exists()) {
            file.delete();
         }

      } catch (Exception ignored) {
      }
   }

   /**
    * Each line but the last is followed by a newline if it ends in one of ! : ; . ? and by a space
    * otherwise; empty middle lines are dropped. For example, "Hello\nworld.\nBye" becomes "Hello
    * world.\nBye". The result then passes through AppUtil.lowercaseIfMostlyUpper.
    */
   public static String normalizeText(String text) {
      if (text == null) {
         return "";
      } else {
         String[] lines = text.split("\n");
         // split discards trailing empty strings, so text made only of newlines yields no lines
         // and passes on unjoined.
         if (lines.length > 0) {
            int index = 0;

            // Join lines, keeping a line break only after sentence punctuation
            String joined;
            for(joined = ""; index < lines.length; ++index) {
               if (index == lines.length - 1) {
                  joined = new StringBuilder().append(joined).append(lines[index]).toString();
                  break;
               }

               if (lines[index].length() > 0) {
                  String line = lines[index];
                  if ("!:;.?".contains(line.substring(line.length() - 1))) {
                     joined = new StringBuilder().append(joined).append(lines[index]).append("\n").toString();
                  } else {
                     joined = new StringBuilder().append(joined).append(lines[index]).append(" ").toString();
                  }
               }
            }

            text = joined;
         }

         return AppUtil.lowercaseIfMostlyUpper(text);
      }
   }

   /**
    * Returns the blocked-capture message only when at least 254 of the 256 samples are black
    * (blackSamples * 100 >= 25344, i.e. 99%). Otherwise it returns the no-text message, as it also
    * does for a null or recycled bitmap, one smaller than 2x2, or an IllegalStateException from
    * getPixel.
    */
   public static String detectBlockedMessage(Bitmap bitmap) {
      if (bitmap != null && !bitmap.isRecycled() && bitmap.getWidth() >= 2 && bitmap.getHeight() >= 2) {
         // Sample a 16x16 grid inside a 10% margin; an almost fully black frame means capture was blocked
         int marginX = bitmap.getWidth() / 10;
         int marginY = bitmap.getHeight() / 10;
         int innerWidth = bitmap.getWidth() - marginX * 2;
         int innerHeight = bitmap.getHeight() - marginY * 2;
         int blackSamples = 0;
         int row = 0;

         while(true) {
            if (row >= 16) {
               if (blackSamples * 100 >= 25344) {
                  return "Capture may be blocked. Try the web version.";
               }
               break;
            }

            for(int column = 0; column < 16; ++column) {
               // Sample c lies at (2c+1)/32 of the inner span, the centre of the c-th of 16 cells;
               // e.g. innerWidth 800 and c = 0 gives 25 plus marginX.
               int x = (column * 2 + 1) * innerWidth / 32 + marginX;
               int y = (row * 2 + 1) * innerHeight / 32 + marginY;

               int pixel;
               try {
                  pixel = bitmap.getPixel(x, y);
               } catch (IllegalStateException e) {
                  return "No text detected.";
               }

               boolean black = true;
               // A sample is black when alpha is at least 250 and red, green and blue are each at
               // most 8; >>> keeps the alpha byte unsigned.
               if (pixel >>> 24 < 250 || (pixel >> 16 & 255) > 8 || (pixel >> 8 & 255) > 8 || (pixel & 255) > 8) {
                  black = false;
               }

               if (black) {
                  ++blackSamples;
               }
            }

            ++row;
         }
      }

      return "No text detected.";
   }

   public static String getSelectedEngine() {
       return (String) PrefsCache.read("Device Text Recognition", "HAWK_OCR");
   }

   /**
    * A stored name that is missing or not in engineNames falls back to index 0.
    */
   public static int getEngineIndex() {
      String engine = getSelectedEngine();
      int index = engineNames.indexOf(engine);
      return index == -1 ? 0 : index;
   }

   /**
    * Targets blocks with two or more regions whose first region, in reading order, is at least as
    * wide as it is tall. That region must also start at least two line heights right of the
    * leftmost later region. The method then looks for another block with at most one region on the
    * same row that ends just left of it, and absorbs the first such block. Only one merge happens
    * per block.
    */
   public static void mergeRowFragments(List blocks) {
      if (blocks != null && blocks.size() >= 2) {
         for (int blockIndex = 0; blockIndex < blocks.size(); blockIndex++) {
            TextBlock block = (TextBlock)blocks.get(blockIndex);
            // Sorting works on a copy, so the block's own region list changes only when a merge
            // happens.
            ArrayList regions = new ArrayList(block.getRegions());
            if (regions.size() >= 2) {
               // Regions in reading order: top to bottom, then left to right.
               Collections.sort(regions, (a, b) -> {
                  Rect first = ((TextRegion) a).getBounds();
                  Rect second = ((TextRegion) b).getBounds();
                  return first.top != second.top ? Integer.compare(first.top, second.top) : Integer.compare(first.left, second.left);
               });
               Rect first = ((TextRegion)regions.get(0)).getBounds();
               int height = first.height();
               if (height > 0 && first.width() >= height) {
                  int minLeft = Integer.MAX_VALUE;
                  for (int regionIndex = 1; regionIndex < regions.size(); regionIndex++) {
                     minLeft = Math.min(minLeft, ((TextRegion)regions.get(regionIndex)).getBounds().left);
                  }

                  // The first line is indented: look for a single-line block that fills the gap on its left
                  if (first.left - minLeft >= height * 2) {
                     for (int otherIndex = 0; otherIndex < blocks.size(); otherIndex++) {
                        if (otherIndex != blockIndex) {
                           TextBlock other = (TextBlock)blocks.get(otherIndex);
                           List otherRegions = other.getRegions();
                           if (otherRegions.size() <= 1) {
                              Rect otherBounds;
                              if (otherRegions.isEmpty()) {
                                 // A block without regions is measured by its own bounds instead.
                                 otherBounds = new Rect(other.left, other.top, other.right, other.bottom);
                              } else {
                                 otherBounds = ((TextRegion)otherRegions.get(0)).getBounds();
                              }

                              int otherHeight = otherBounds.height();
                              // Heights must be within a factor of 1.5, and the vertical overlap
                              // must be at least 60% of the smaller height; heights 20 and 24 with
                              // an overlap of 15 pass (24 <= 30, 15 >= 12).
                              if (otherHeight > 0
                                    && !(Math.max(otherHeight, height) > Math.min(otherHeight, height) * 1.5F)
                                    && !(Math.min(otherBounds.bottom, first.bottom) - Math.max(otherBounds.top, first.top)
                                    < Math.min(otherHeight, height) * 0.6F)) {
                                 int gap = first.left - otherBounds.right;
                                 // The other block must end at or before the first line's left
                                 // edge, at most 8 heights away, and start within one height of
                                 // minLeft, so that it fills the indent.
                                 if (gap >= 0 && gap <= height * 8 && Math.abs(otherBounds.left - minLeft) <= height) {
                                    String otherText = other.text;
                                    String blockText = "";
                                    if (otherText == null) {
                                       otherText = "";
                                    }

                                    StringBuilder message = new StringBuilder("join '").append(otherText).append("' ");
                                    message.append(otherBounds.toShortString());
                                    message.append(" + ");
                                    message.append(first.toShortString());
                                    message.append(" gap=");
                                    message.append(gap).append("px h=").append(height).append(" (block of ");
                                    Log.d("RowMerge", message.append(regions.size()).append(" lines)").toString());
                                    // The union box replaces the first region, later regions
                                    // follow unchanged, the other block's text is prefixed, and
                                    // the block bounds grow to cover the union.
                                    Rect merged = new Rect(otherBounds);
                                    merged.union(first);
                                    ArrayList mergedRegions = new ArrayList();
                                    mergedRegions.add(new TextRegion(merged));
                                    mergedRegions.addAll(regions.subList(1, regions.size()));
                                    block.regions = new ArrayList(mergedRegions);
                                    StringBuilder joined = new StringBuilder(otherText).append(" ");
                                    if (block.text != null) {
                                       blockText = block.text;
                                    }

                                    block.text = joined.append(blockText).toString().trim();
                                    block.left = Math.min(block.left, merged.left);
                                    block.top = Math.min(block.top, merged.top);
                                    block.right = Math.max(block.right, merged.right);
                                    block.bottom = Math.max(block.bottom, merged.bottom);
                                    // Removal shifts later entries left; when the removed block
                                    // came before this one, blockIndex is decremented so the outer
                                    // loop's next step does not skip a block.
                                    blocks.remove(otherIndex);
                                    if (otherIndex < blockIndex) {
                                       --blockIndex;
                                    }
                                    break;
                                 }
                              }
                           }
                        }
                     }
                  }
               }
            }
         }
      }
   }

   /**
    * Walks backwards so that removals never shift entries not yet visited. Each block's text
    * passes through lowercaseIfMostlyUpper and loses its hyphenated line breaks. Remaining
    * newlines are removed for noSpaceLanguages codes and become spaces otherwise. When
    * SettingsFlags.shouldFixOcrErrors is true, "1s" and "1S" become "is" and "IS". Null blocks,
    * null text and text with fewer than two letters are removed.
    */
   public static void removeNoiseLines(List blocks) {
      rows:
      for(int index = blocks.size() - 1; index >= 0; --index) {
         TextBlock block = (TextBlock)blocks.get(index);
         if (block != null) {
            String text = block.text;
            String cleaned;
            if (text == null) {
               cleaned = null;
            } else {
               String joined = AppUtil.lowercaseIfMostlyUpper(text).replace("-\n", "");
               String languageCode = LanguageSettings.getLanguageCode();
               if (LanguageSettings.noSpaceLanguages.contains(languageCode)) {
                  cleaned = joined.replace("\n", "");
               } else {
                  cleaned = joined.replace("\n", " ");
               }

               if (SettingsFlags.shouldFixOcrErrors()) {
                  cleaned = cleaned.replace("1s", "is").replace("1S", "IS");
               }
            }

            block.text = cleaned;
         }

         // Keep only blocks containing at least two letters
         if (block != null) {
            String text = block.text;
            if (text != null) {
               int letters = 0;
               int codePoint;
               // Counts code points, so a supplementary-plane letter counts once; the second
               // letter continues the outer loop and keeps the block.
               for (int offset = 0; offset < text.length(); offset += Character.charCount(codePoint)) {
                  codePoint = text.codePointAt(offset);
                  if (Character.isLetter(codePoint) && ++letters >= 2) {
                     continue rows;
                  }
               }
            }
         }

         blocks.remove(index);
      }

   }

   /**
    * The cast to T is erased, so any Throwable, checked or not, is rethrown unchanged; the return
    * type only lets callers write throw at the call site.
    */
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
       throw (T) thrown;
   }
}
