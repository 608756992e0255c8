/*
 * Base for bridge invokers that dispatch named calls to Action handlers, resolve class names from
 * strings and deliver callbacks on worker and main threads. invoke looks a name up in the handlers
 * map, runs the matching Action and turns any failure into a report through ErrorReporter with a
 * null result. loadClass maps primitive type names to their primitive classes, sends names
 * containing one marker substring straight to Class.forName and leaves all others to the
 * subclass's resolveClass. dispatch records a callback with AdProcessor and then posts it once to
 * the worker thread and once to the main thread.
 */
package ads.bridge;

import android.text.TextUtils;

import com.ironsource.adqualitysdk.sdk.StringFog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

public abstract class BaseInvoker extends BaseBridge implements Invoker {
   public static final String TYPE_ALT_FIRST = StringFog.decrypt("", "");
   public static final String TYPE_ALT_SECOND = StringFog.decrypt("", "");
   public static final String TYPE_ALT_THIRD = StringFog.decrypt("", "");
   /**
    * Primitive type names that loadClass compares against to return the matching primitive class.
    */
   public static final String TYPE_INT = StringFog.decrypt("", "");
   public static final String TYPE_LONG = StringFog.decrypt("", "");
   public static final String TYPE_DOUBLE = StringFog.decrypt("", "");
   public static final String TYPE_FLOAT = StringFog.decrypt("", "");
   public static final String TYPE_BOOLEAN = StringFog.decrypt("", "");
   public static final String TYPE_CHAR = StringFog.decrypt("", "");
   public static final String TYPE_BYTE = StringFog.decrypt("", "");
   public static final String TYPE_VOID = StringFog.decrypt("", "");
   public static final String TYPE_SHORT = StringFog.decrypt("", "");
   /**
    * Maps call names to Action handlers; must be assigned before invoke runs, since the lookup
    * happens outside its try block.
    */
   public HashMap handlers;
   public final String tag;
   /**
    * Result of computeName, kept until it is empty, null or equal to the sentinel string checked
    * in getName.
    */
   public String cachedName;
   /**
    * When set, getDisplayName returns it instead of the computed name.
    */
   public String displayNameOverride;

   public BaseInvoker(String tag) {
      super(13);
      this.tag = tag;
   }

   @Override
   public final Object invoke(AdProcessor processor, String name, ArrayList args, r2.CallContext context, ScopeContext scope) {
      Action action = (Action)this.handlers.get(name);
      String tag = this.tag;

      try {
         // An unknown name raises an AdLoadException; if raising throws, the catch below reports
         // it and the method still returns null.
         if (action == null) {
            (new AdLoadException(processor, scope, tag, name, 0)).raise(tag);
         } else {
            Object result = action.call(args, context);
            return result;
         }
      } catch (Exception e) {
         // Any exception from the handler is reported with this invoker's tag and the call name,
         // and null is returned instead of propagating.
         StringBuilder builder = new StringBuilder();
         builder.append(StringFog.decrypt("", ""));
         builder.append(tag);
         appendSegment("", "", name, builder);
         ErrorReporter.report(tag, finishMessage(builder, "", ""), e, null);
      }

      return null;
   }

   public boolean isNoopProvider() {
      return this instanceof NoopAdProvider;
   }

   public boolean isDefaultProvider() {
      return this instanceof DefaultAdProvider;
   }

   /**
    * Supplies the name that getName caches.
    */
   public abstract String computeName();

   public final synchronized String getName() {
      // Recomputes while the cache is null, empty or equal to the sentinel, so a subclass that
      // cannot know its name yet is asked again on the next call.
      if (TextUtils.isEmpty(this.cachedName) || this.cachedName.equals(StringFog.decrypt("", ""))) {
         this.cachedName = this.computeName();
      }

      return this.cachedName;
   }

   public abstract HashMap getHandlerMap();

   /**
    * Fallback for names that are neither marked for Class.forName nor primitive.
    */
   public abstract Class resolveClass(String name);

   public final Class loadClass(String name, boolean report) {
      try {
         // Names containing this substring are loaded with Class.forName; a failure is reported
         // only when report is true and yields null.
         if (name.contains(StringFog.decrypt("", ""))) {
            String filterTag = FieldFilter.TAG;
            try {
               return Class.forName(name);
            } catch (Throwable e) {
               if (report) {
                  ErrorReporter.report(FieldFilter.TAG, StringFog.decrypt("", "") + name + StringFog.decrypt("", ""), e, null);
               }

               return null;
            }
         }

         // Primitive type names map to their primitive classes.
         switch(name.hashCode()) {
         case -1325958191:
            if (name.equals(TYPE_DOUBLE)) {
               return Double.TYPE;
            }
            break;
         case 104431:
            if (name.equals(TYPE_INT)) {
               return Integer.TYPE;
            }
            break;
         case 3029738:
            if (name.equals(TYPE_BOOLEAN)) {
               return Boolean.TYPE;
            }
            break;
         case 3039496:
            if (name.equals(TYPE_BYTE)) {
               return Byte.TYPE;
            }
            break;
         case 3052374:
            if (name.equals(TYPE_CHAR)) {
               return Character.TYPE;
            }
            break;
         case 3327612:
            if (name.equals(TYPE_LONG)) {
               return Long.TYPE;
            }
            break;
         case 3625364:
            if (name.equals(TYPE_VOID)) {
               return Void.TYPE;
            }
            break;
         case 97526364:
            if (name.equals(TYPE_FLOAT)) {
               return Float.TYPE;
            }
            break;
         case 109413500:
            if (name.equals(TYPE_SHORT)) {
               return Short.TYPE;
            }
         }

         // Each case first matches the string hash and then confirms with equals; a name matching
         // no primitive falls through to resolveClass.
         return this.resolveClass(name);
      } catch (Throwable e) {
         // Catches any Throwable, including ones thrown by resolveClass, and returns null,
         // reporting only when asked to.
         if (report) {
            StringBuilder builder = new StringBuilder();
            appendSegment("", "", name, builder);
            String message = finishMessage(builder, "", "");
            ErrorReporter.report(this.tag, message, e, null);
         }
      }

      return null;
   }

   public String getDisplayName() {
      String override = this.displayNameOverride;
      return override != null ? override : this.getName();
   }

   public final void dispatch(ValueProvider provider, r2.CallContext context, String name, Object... values) {
      CallbackTask mainTask;
      try {
         // Arrays.asList gives a fixed-size list, so it is copied into an ArrayList before the
         // provider is inserted at index 0.
         ArrayList args = new ArrayList(Arrays.asList(values));
         args.add(0, provider);
         // The call is recorded against the context's owner before either task is posted.
         AdProcessor.record((AdProcessor)context.owner, name, true, false, args);
         CallbackTask workerTask = new CallbackTask(context, name, false, args);

         // A failure to post is ignored.
         try {
            ThreadUtils.postToWorker(workerTask);
         } catch (Throwable e) {
         }

         // The main-thread task is built from the same args with the flag set to true and wrapped
         // in a CallbackRunner.
         mainTask = new CallbackTask(context, name, true, args);
      } catch (Throwable e) {
         // A failure while preparing reports the error and returns, so the main-thread task is
         // never posted.
         String message = StringFog.decrypt("", "") + this;
         ErrorReporter.report(this.tag, message, e, null);
         return;
      }

      try {
         // Errors while posting to the main thread are swallowed, like those of the worker post
         // above.
         ThreadUtils.postToMain(new CallbackRunner(mainTask));
      } catch (Throwable e) {
      }

   }
}
