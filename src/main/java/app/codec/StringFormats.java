/*
 * Formats a template by replacing each "%s" in turn with the next argument's string form, never
 * letting a failing toString abort the call. Extra arguments go in a bracketed tail, and extra
 * placeholders stay as literal "%s".
 */
package app.codec;

import java.util.logging.Level;
import java.util.logging.Logger;

import strings.ExceptionUtils;
import text.TokenTypeHelper;

public abstract class StringFormats {
    public static String lenientFormat(String str, Object... args) {
        // Replace every argument with its string form, tolerating failing toString() calls.
        for (int i = 0; i < args.length; i++) {
            Object arg = args[i];
            String text;
            if (arg == null) {
                text = "null";
            } else {
                try {
                    text = arg.toString();
                } catch (Exception e) {
                    // The identity string avoids calling toString again: class name plus the
                    // identity hash in hex.
                    String identity = ExceptionUtils.concat(arg.getClass().getName(), "@", Integer.toHexString(System.identityHashCode(arg)));
                    Logger.getLogger("com.google.common.base.Strings")
                            .logp(Level.WARNING, "com.google.common.base.Strings", "lenientToString",
                            "Exception during lenientFormat for ".concat(identity), e);
                    text = TokenTypeHelper.concat("<", identity, " threw ", e.getClass().getName(), ">");
                }
            }
            // The caller's array is overwritten in place, so an array passed directly holds
            // strings afterwards.
            args[i] = text;
        }
        // Sized as the template plus about 16 characters per argument, only an initial capacity; a
        // null template throws here.
        StringBuilder builder = new StringBuilder(str.length() + args.length * 16);
        int argIndex = 0;
        int start = 0;
        while (argIndex < args.length) {
            int placeholder = str.indexOf("%s", start);
            if (placeholder == -1) {
                break;
            }
            builder.append(str, start, placeholder);
            builder.append(args[argIndex]);
            argIndex++;
            // Skip the two characters of "%s" so the next search starts after it.
            start = placeholder + 2;
        }
        builder.append(str, start, str.length());
        // Arguments left without a placeholder are appended in square brackets.
        if (argIndex < args.length) {
            builder.append(" [");
            builder.append(args[argIndex]);
            for (int i = argIndex + 1; i < args.length; i++) {
                builder.append(", ");
                builder.append(args[i]);
            }
            builder.append(']');
        }
        return builder.toString();
    }
}
