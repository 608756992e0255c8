/*
 * Tracks the app's Activity lifecycle as a process-wide singleton, keeping a weak reference to the
 * most relevant current activity and fanning each Android lifecycle callback out to registered
 * LifecycleListener objects. Alongside the per-activity events it derives app-level foreground and
 * background events by counting started activities in a weak map and ignoring stops and starts
 * caused by configuration changes. Listener calls always run over a snapshot copy of the listener
 * set, and every callback catches its own exceptions and logs them through BaseBridge.logException
 * so a failing listener cannot break the host's lifecycle dispatch.
 */
package ads.bridge;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.ironsource.adqualitysdk.sdk.StringFog;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.WeakHashMap;

public final class ActivityTracker implements Application.ActivityLifecycleCallbacks {
   /**
    * Lazily created by the synchronized getInstance, so concurrent first calls still produce a
    * single tracker.
    */
   public static ActivityTracker instance;
   /**
    * Held weakly so the tracker never keeps a finished activity alive; filled by the first create
    * or start and replaced on every resume.
    */
   public WeakReference activityRef;
   public WeakReference fragmentRef;
   /**
    * Copied from the last stopped activity so that the stop and start pair of a rotation or
    * similar recreation does not look like leaving and re-entering the app.
    */
   public boolean changingConfigurations = false;
   /**
    * Registered listeners; only read through copies so callbacks may add or remove listeners
    * without a ConcurrentModificationException.
    */
   public final HashSet listeners = new HashSet();
   /**
    * Used as a set of started activities; the weak keys let an activity drop out once it is
    * garbage collected even if its stop was never seen.
    */
   public final WeakHashMap startedActivities = new WeakHashMap();

   static {
      StringFog.decrypt("", "");
   }

   public static synchronized ActivityTracker getInstance() {
      if (instance == null) {
         instance = new ActivityTracker();
      }

      return instance;
   }

   /**
    * Returns a copy taken under the instance lock, so callers iterate a stable list while others
    * change the set.
    */
   public final synchronized ArrayList getListeners() {
      return new ArrayList(listeners);
   }

   @Override
   public final void onActivityCreated(Activity activity, Bundle bundle) {
      try {
         // Locks the class monitor and calls notifyAll so any thread waiting on
         // ActivityTracker.class wakes once the first activity is known.
         synchronized(ActivityTracker.class) {
            if (this.activityRef == null) {
               this.activityRef = new WeakReference(activity);
               ThreadUtils.postToWorker(new CurrentActivityTask(activity));
               ActivityTracker.class.notifyAll();
            }
         }

         Iterator iterator = this.getListeners().iterator();

         while(iterator.hasNext()) {
            ((LifecycleListener)iterator.next()).onActivityCreated(activity, bundle);
         }
      } catch (Exception e) {
         BaseBridge.logException(e, StringFog.decrypt("", ""), false, StringFog.decrypt("", ""));
      }

   }

   @Override
   public final void onActivityDestroyed(Activity activity) {
      try {
         ArrayList list;
         // Copies under the lock but notifies outside it, so listeners do not run while holding
         // the tracker's monitor.
         synchronized(this) {
            list = new ArrayList(this.listeners);
         }

         Iterator iterator = list.iterator();

         while(iterator.hasNext()) {
            ((LifecycleListener)iterator.next()).onActivityDestroyed(activity);
         }

      } catch (Exception e) {
         BaseBridge.logException(e, StringFog.decrypt("", ""), false, StringFog.decrypt("", ""));
      }
   }

   @Override
   public final void onActivityPaused(Activity activity) {
      try {
         ArrayList list;
         synchronized(this) {
            list = new ArrayList(this.listeners);
         }

         Iterator iterator = list.iterator();

         while(iterator.hasNext()) {
            ((LifecycleListener)iterator.next()).onActivityPaused(activity);
         }

      } catch (Exception e) {
         BaseBridge.logException(e, StringFog.decrypt("", ""), false, StringFog.decrypt("", ""));
      }
   }

   @Override
   public final void onActivityResumed(Activity activity) {
      try {
         // Every resume overwrites the reference, so it follows the activity the user is actually
         // looking at.
         this.activityRef = new WeakReference(activity);
         ThreadUtils.postToWorker(new CurrentActivityTask(activity));
         ArrayList list;
         synchronized(this) {
            list = new ArrayList(this.listeners);
         }

         Iterator iterator = list.iterator();

         while(iterator.hasNext()) {
            ((LifecycleListener)iterator.next()).onActivityResumed(activity);
         }

      } catch (Exception e) {
         BaseBridge.logException(e, StringFog.decrypt("", ""), false, StringFog.decrypt("", ""));
      }
   }

   @Override
   public final void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
      try {
         ArrayList list;
         synchronized(this) {
            list = new ArrayList(this.listeners);
         }

         Iterator iterator = list.iterator();

         while(iterator.hasNext()) {
            ((LifecycleListener)iterator.next()).onActivitySaveInstanceState(activity, bundle);
         }

      } catch (Exception e) {
         BaseBridge.logException(e, StringFog.decrypt("", ""), false, StringFog.decrypt("", ""));
      }
   }

   @Override
   public final void onActivityStarted(Activity activity) {
      try {
         // Only fills the reference when nothing was seen yet, for trackers registered after the
         // first activity was created.
         if (this.activityRef == null) {
            this.activityRef = new WeakReference(activity);
            ThreadUtils.postToWorker(new CurrentActivityTask(activity));
         }

         synchronized(this) {
            // Activities whose local class name matches this one excluded name are never counted,
            // so they cannot trigger foreground or background events.
            if (!activity.getLocalClassName().equals(StringFog.decrypt("", ""))) {
               this.startedActivities.put(activity, true);
            }
         }

         Iterator iterator = this.getListeners().iterator();

         while(iterator.hasNext()) {
            ((LifecycleListener)iterator.next()).onActivityStarted(activity);
         }

         if (activity.getLocalClassName().equals(StringFog.decrypt("", ""))) {
            return;
         }

         // Example: launching the app starts A, the set becomes {A} with size 1 and foreground
         // fires; starting B next gives size 2 and fires nothing.
         synchronized(this) {
            // Only one started activity and no configuration change: the app came to the foreground.
            if (this.startedActivities.size() == 1 && !this.changingConfigurations) {
               Iterator foregroundIterator = this.getListeners().iterator();

               while(foregroundIterator.hasNext()) {
                  ((LifecycleListener)foregroundIterator.next()).onAppForeground(activity);
               }
            }
         }
      } catch (Exception e) {
         BaseBridge.logException(e, StringFog.decrypt("", ""), false, StringFog.decrypt("", ""));
      }

   }

   @Override
   public final void onActivityStopped(Activity activity) {
      try {
         Iterator iterator = this.getListeners().iterator();

         while(iterator.hasNext()) {
            ((LifecycleListener)iterator.next()).onActivityStopped(activity);
         }

         // Read before the counting below so the background check sees this activity's own state;
         // after a rotation the flag stays true until the next stop, which also suppresses the
         // foreground event of the recreated activity.
         this.changingConfigurations = activity.isChangingConfigurations();
         int remaining;
         synchronized(this) {
            if (this.startedActivities.containsKey(activity) && !activity.getLocalClassName().equals(StringFog.decrypt("", ""))) {
               this.startedActivities.remove(activity);
               remaining = this.startedActivities.size();
            } else {
               // Minus one marks an activity that was not counted or is excluded, so no background
               // decision is made for it.
               remaining = -1;
            }
         }

         // No started activity left and no configuration change: the app went to the background.
         if (remaining > -1 && remaining == 0 && !this.changingConfigurations) {
            // Example: with {A, B} started, stopping A leaves 1 and nothing fires; stopping B
            // leaves 0 and, unless B is changing configurations, background fires.
            Iterator backgroundIterator = this.getListeners().iterator();

            while(backgroundIterator.hasNext()) {
               ((LifecycleListener)backgroundIterator.next()).onAppBackground(activity);
            }
         }
      } catch (Exception e) {
         BaseBridge.logException(e, StringFog.decrypt("", ""), false, StringFog.decrypt("", ""));
      }
   }
}
