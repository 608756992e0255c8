/*
 * Formats text for fine-level task logging. logWithSource writes one line made of the queue's
 * name, the anchor padded into a fixed-width column, and the task's name. formatDuration turns a
 * signed nanosecond count into a rounded value in µs, ms or s, builds its text through
 * LogFormatter.appendToString, and right-aligns that text to six characters.
 */
package app.tts;

import app.LogFormatter;
import app.concurrent.QueuedTask;
import app.concurrent.TaskQueue;

import java.util.logging.Logger;

public abstract class LogFormat {
    /**
     * The anchor follows one space and is left-aligned in 22 characters: "poll" becomes a space,
     * "poll" and 18 spaces. Longer anchors are not cut.
     */
    public static final void logWithSource(Logger logger, QueuedTask citation, TaskQueue source, String anchor) {

        String loggerInfo = source.name;
        Object[] formatArgs = new Object[]{anchor};
        String format = " %-22s";
        String pattern = format;
        var padded = String.format(pattern, formatArgs);
        logger.fine(loggerInfo + padded + ": " + citation.name);
    }

    /**
     * Each branch adds or subtracts half a unit before integer division, so values round half away
     * from zero: 1500 ns gives 2 µs, and -1500 ns gives -2 µs.
     */
    public static final String formatDuration(long elapsedNanos) {
        long divisor;
        StringBuilder builder;
        String formatted;
        // Negative values mirror the positive ones: -999500 ns and below use ms, and -999500000 ns
        // and below use s. Zero falls in the µs branch and rounds to 0.
        if (elapsedNanos <= -999500000) {
            builder = new StringBuilder();
            divisor = 1000000000;
            long rounded = (elapsedNanos - 500000000) / divisor;
            String unit = " s ";
            formatted = LogFormatter.appendToString(rounded, unit, builder);
        } else if (elapsedNanos <= -999500) {
            builder = new StringBuilder();
            divisor = 1000000;
            long rounded = (elapsedNanos - 500000) / divisor;
            String unit = " ms";
            formatted = LogFormatter.appendToString(rounded, unit, builder);
        } else if (elapsedNanos <= 0) {
            builder = new StringBuilder();
            divisor = 1000;
            long rounded = (elapsedNanos - 500) / divisor;
            String unit = " \u00b5s";
            formatted = LogFormatter.appendToString(rounded, unit, builder);
        } else if (elapsedNanos < 999500) {
            builder = new StringBuilder();
            divisor = 1000;
            long rounded = (elapsedNanos + 500) / divisor;
            String unit = " \u00b5s";
            formatted = LogFormatter.appendToString(rounded, unit, builder);
        } else if (elapsedNanos < 999500000) {
            builder = new StringBuilder();
            divisor = 1000000;
            long rounded = (elapsedNanos + 500000) / divisor;
            String unit = " ms";
            formatted = LogFormatter.appendToString(rounded, unit, builder);
        } else {
            builder = new StringBuilder();
            divisor = 1000000000;
            long rounded = (elapsedNanos + 500000000) / divisor;
            // Each unit string is three characters long, " s " included, so results line up in a
            // column.
            String unit = " s ";
            formatted = LogFormatter.appendToString(rounded, unit, builder);
        }
        // %6s pads on the left to six characters and never cuts longer text.
        Object[] formatArgs = new Object[]{formatted};
        String format = "%6s";
        String pattern = format;
        return String.format(pattern, formatArgs);
    }

}
