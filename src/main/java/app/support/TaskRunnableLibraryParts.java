/*
 * A Runnable whose kind field picks one of eleven unrelated jobs in run(), with argument and
 * target holding that job's inputs. Kind 0 drains a SequentialExecutor's queue one task at a time.
 * It claims the worker through the executor's state field under the queue lock, and toString
 * reports the running task. Kind 10 re-posts itself on each animation frame while a swipe check
 * holds, and the other kinds each make a single call on their two objects. The executor and swipe
 * constructors fix the kind at 0 and 10; the four-argument constructor takes it as given.
 */
package app.support;

// Library code that R8 merged into TaskRunnable; it stays out of the build because the Guava/CameraX SequentialExecutor, Play services measurement, ads, Tasks and Material SwipeDismissBehavior are not part of this program.

import android.app.Application;
import android.app.Service;
import android.app.job.JobParameters;
import android.os.Build;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;

import com.google.android.gms.internal.ads.ml_2;
import com.google.android.gms.internal.measurement.b6;
import com.google.android.gms.measurement.internal.AppMeasurementDynamiteService;
import com.google.android.gms.measurement.internal.zzoh;
import com.google.android.gms.tasks.Task;
import com.google.android.material.behavior.SwipeDismissBehavior;
import com.evvofen.snap_translate.domain.main.widgets.FloatingIconWidget;

import java.util.ArrayDeque;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.logging.Level;
import java.util.logging.Logger;

import app.floating.FloatingIconTouchListener;
import app.core4.PrefsCache;

import na.c3_2;
import na.d1_2;
import na.h2;
import na.l1_2;
import na.v0;
import na.y3_2;

import ra.m_2;
import ra.o_2;

import webbridge.DelegatingAdapter;

public final class TaskRunnableLibraryParts implements Runnable {
    /**
     * Selects the branch of run() and toString(); values outside 0 to 10 make run() do nothing.
     */
    public final int kind;
    /**
     * For kind 0 this holds the task being run, or null between tasks, and toString reads it; it
     * is not final because drainQueue rewrites it.
     */
    public Object argument;
    public final Object target;

    @Override
    public String toString() {
        // Only kind 0 has its own text: a running task is shown if there is one, otherwise the
        // state maps 1 to IDLE, 2 to QUEUING, 3 to QUEUED, 4 to RUNNING and anything else to
        // "null", so an idle worker prints SequentialExecutorWorker{state=IDLE}.
        switch (this.kind) {
            case 0: {
                Runnable runnable = (Runnable) this.argument;
                String string;
                if (runnable != null) {
                    string = "SequentialExecutorWorker{running=" + runnable + "}";
                } else {
                    StringBuilder builder = new StringBuilder("SequentialExecutorWorker{state=");
                    int stateFlag = ((SequentialExecutor) this.target).state;
                    String status = stateFlag != 1 ? stateFlag != 2 ? stateFlag != 3 ? stateFlag != 4 ? "null" : "RUNNING" : "QUEUED" : "QUEUING" : "IDLE";
                    builder.append(status).append("}");
                    string = builder.toString();
                }
                return string;
            }
            default:
                return super.toString();
        }
    }

    public TaskRunnableLibraryParts(int kind, Object argument, Object target, boolean flag) {
        this.kind = kind;
        this.argument = argument;
        this.target = target;
    }

    /**
     * Kind 10: target is the behavior whose helper is checked each frame, and argument is the view
     * this runnable re-posts itself on.
     */
    public TaskRunnableLibraryParts(SwipeDismissBehavior behavior, View view, boolean flag) {
        this.kind = 10;
        this.target = behavior;
        this.argument = view;
    }

    /**
     * Kind 0 starts with no running task, so argument stays null until drainQueue polls one.
     */
    public TaskRunnableLibraryParts(SequentialExecutor executor) {
        this.kind = 0;
        this.target = executor;
    }
    /**
     * Runs queued tasks until the queue is empty, but returns at once if the state is already 4
     * (RUNNING), so two drains of the same executor don't overlap.
     */
    public void drainQueue() {
        Runnable runnable;
        boolean hasInterrupt = false;
        int phase = 0;
        try {
            while (true) {
                ArrayDeque localQueue = ((SequentialExecutor) this.target).queue;
                synchronized (localQueue) {
                    // The claim happens only on the first pass; later passes skip it and just poll
                    // under the lock.
                    if (phase == 0) {
                        int workerState =  ((SequentialExecutor) target).state;
                        if (workerState == 4) {
                            break;
                        }
                        SequentialExecutor queueHolder = (SequentialExecutor) target;
                        // Claim the worker for this run.
                        queueHolder.runCount += 1;
                        queueHolder.state = 4;
                        phase = 1;
                    }
                    // The polled task is stored in argument so toString can report it while it
                    // runs.
                    runnable = (Runnable) ((SequentialExecutor) target).queue.poll();
                    this.argument = runnable;

                    // An empty queue puts the worker back to state 1 (IDLE) before the lock is
                    // released, so later code that checks the state under the same lock sees it
                    // idle.
                    if (runnable == null) {
                        ((SequentialExecutor) target).state = 1;
                        break;
                    }
                }
                // Clears the thread's interrupt flag before each task so one task's interrupt
                // doesn't reach the next; the flag is remembered and restored once draining ends.
                hasInterrupt |= Thread.interrupted();
                try {
                    Runnable r = (Runnable) argument;
                    r.run();
                } catch (RuntimeException crash) {
                    Logger dispatcher = SequentialExecutor.logger;
                    Level err = Level.SEVERE;
                    dispatcher.log(err, "Exception while executing runnable " + argument, crash);
                    
                } finally {
                    // Cleared after each task, whether it succeeded or not, so toString falls back
                    // to showing the state.
                    argument = null;
                }
            }

            if (hasInterrupt) {
                Thread.currentThread().interrupt();
                return;
            }

        } catch (Throwable throwable) {
            if (hasInterrupt) {
                Thread.currentThread().interrupt();
            }
            throw throwable;
        }
    }

    @Override
    public void run() {
        switch (kind) {
            case 0:
                try {
                    this.drainQueue();
                } catch (Error error) {
                    synchronized (((SequentialExecutor) this.target).queue) {
                        ((SequentialExecutor) this.target).state = 1;
                    }
                    throw error;
                }
                return;
            // Kind 1: argument is an l1_2 and target an na.k_2. When pf.g_2.p() is true, this
            // runnable is passed to monitor.d().N. Otherwise the target's c field is zeroed, and
            // a() is called only if c was non-zero beforehand.
            case 1: {
                l1_2 monitor = ((l1_2) this.argument);
                monitor.b();
                if (pf.g_2.p()) {
                    monitor.d().N(this);
                } else {
                    na.k_2 pending = ((na.k_2) this.target);
                    boolean wasScheduled = (pending.c != 0L);
                    pending.c = 0L;
                    if (wasScheduled) {
                        pending.a();
                    }
                }
                return;
            }
            case 2:
                ((h2) this.target).W(((Boolean) this.argument), true);
                return;
            // Kind 3 works only on API 30 and above. Each zzoh entry is added to e0() unless the
            // SparseArray from K() already holds its key d with a value of at least its c. For
            // example, a stored 5→100 skips an entry with d=5, c=90 but adds one with c=120; f0()
            // runs after the loop.
            case 3: {
                h2 measurement = (h2) this.argument;
                measurement.C();
                if (Build.VERSION.SDK_INT >= 30) {
                    List entries = ((List) this.target);
                    v0 store = ((d1_2) measurement.b).f;
                    d1_2.j(store);
                    SparseArray stored = store.K();
                    Iterator iterator = ((List<zzoh>) entries).iterator();
                    while(iterator.hasNext()) {
                        zzoh entry = (zzoh) iterator.next();
                        if(stored.contains(entry.d)) {
                            if((((Long) stored.get(entry.d)).longValue()) >= (entry.c)) {
                                continue;
                            }
                        }
                
                        measurement.e0().add(entry);
                    }
                
                    measurement.f0();
                }
                return;
            }
            // Kind 4 passes the b6 argument along with a flag that is true only when measurement.z
            // is non-null and Boolean.TRUE.
            case 4: {
                AppMeasurementDynamiteService service = ((AppMeasurementDynamiteService) this.target);
                y3_2 scheduler = service.b.j;
                d1_2.j(scheduler);
                d1_2 measurement = service.b;
                boolean enabled = (measurement.z == null || !measurement.z.booleanValue()) ? false : true;
                scheduler.x0(((b6) this.argument), enabled);
                return;
            }
            // Kind 5 logs at verbose level, then hands the job parameters to the holder's service
            // through c().
            case 5: {
                a2.e_2 holder = (a2.e_2) this.argument;
                JobParameters parameters = (JobParameters) this.target;
                Log.v("FA", "[sgtm] AppMeasurementJobService processed last Scion upload request.");
                ((c3_2) (Service) holder.c).c(parameters);
                return;
            }
            case 6:
                ((Application) this.argument).unregisterActivityLifecycleCallbacks(((p1.a_2) this.target));
                return;
            // Kind 7 calls onComplete with the task while holding the handler's d object as a
            // lock, so it never runs alongside other code that locks d.
            case 7: {
                m_2 localTaskHandler = (m_2) this.target;
                Object lockObj = localTaskHandler.d;
                synchronized(lockObj) {
                    ra.c_2 localCallback = (ra.c_2) localTaskHandler.e;
                    localCallback.onComplete((Task) this.argument);
                }
                return;
            }
            // Kind 8 runs the callable and reports its result through m. An Exception goes to o
            // unchanged, while any other Throwable, Errors included, is first wrapped in a
            // RuntimeException.
            case 8: {
                o_2 handle = (o_2) this.argument;
                try {
                    Callable callable = (Callable) this.target;
                    Object result = callable.call();
                    handle.m(result);
                } catch (Exception exception) {
                    handle.o(exception);
                } catch (Throwable throwable) {
                    handle.o(new RuntimeException(throwable));

                }
                return;
            }
            // Kind 9 passes the target string to evaluateJavascript with no result callback, so
            // the script's result is discarded.
            case 9:
                ((u8.a_2) ((ml_2) this.argument).c).b.evaluateJavascript((String) this.target, null);
                return;
            // Kind 10 re-posts itself for the next animation frame while the behavior's b helper
            // is non-null and g() returns true, so it repeats once per frame until either check
            // fails.
            case 10: {
                g2.h_2 ref = ((SwipeDismissBehavior) this.target).b;
                if ((ref != null) && (ref.g())) {
                    ((View) this.argument).postOnAnimation(this);
                }
                return;
            }
        }
    }
}
