/*
 * View attach and detach listener whose behavior depends on kind. With kind 0, owner is a
 * CacheEntry2, and the listener adds or removes that entry's layout-change listener on the view
 * and records the view in layoutListeners. With any other kind, owner is an AdViewManager, and
 * onAttach reads the AppSession stopped flag. While the session runs, it picks a container group
 * and attaches an overlay; once stopped, it detaches every tracked view, clears the map and
 * unregisters the manager's callback. onDetach does nothing for kinds other than 0.
 */
package ads.bridge;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import java.util.Iterator;

import callbacks.DeferredAction;
import layout.LayoutChangeHandler;

public final class ViewAttachListener2 implements ViewListener {
    /**
     * Kind 0 selects the CacheEntry2 path and every other value the AdViewManager path; the
     * runtime type of owner must match, or the cast throws ClassCastException.
     */
    public final int kind;

    public final Object owner;

    public ViewAttachListener2(Object owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public void onAttach(View view) {
        switch (this.kind) {
            case 0:
                CacheEntry2 entry = (CacheEntry2)this.owner;
                LayoutChangeHandler listener = entry.layoutListener;
                view.addOnLayoutChangeListener(listener);
                // The view is recorded against the listener added to it; onDetach undoes both the
                // listener and the map entry.
                entry.layoutListeners.put(view, listener);
                break;
            default:
                AppSession session = AppSession.getInstance();
                boolean stopped;
                // The flag is copied under the session lock, and the lock is released before
                // acting on it.
                synchronized (session) {
                    stopped = session.stopped;
                }

                if (!stopped) {
                    // While the session runs, an attached view that is not a ViewGroup is ignored.
                    if (view instanceof ViewGroup) {
                        ViewGroup viewGroup = (ViewGroup) view;

                        if (viewGroup.getContext() instanceof Activity) {
                            Activity activity = (Activity) viewGroup.getContext();
                            // If the Activity has no android.R.id.content view, viewGroup stays
                            // the attached view.
                            ViewGroup current = (ViewGroup) activity.findViewById(android.R.id.content);

                            if (current != null) {
                                // Walk up from the content view towards the attached view
                                ViewGroup child = current;

                                // child trails current by one level. If the parent of current is
                                // the attached view after at least one step up, child is chosen,
                                // which lies two levels below the attached view: for D > L > F >
                                // content attached at D, the walk picks F. If the content view's
                                // direct parent is the attached view, the content view itself is
                                // chosen. If the chain ends without meeting the attached view, the
                                // topmost ViewGroup reached is chosen.
                                while (true) {
                                    ViewParent parent = current.getParent();

                                    if (parent == viewGroup) {
                                        if (child != current) {
                                            viewGroup = child;
                                            break;
                                        }
                                    } else if (parent instanceof ViewGroup) {
                                        child = current;
                                        current = (ViewGroup) parent;
                                        continue;
                                    }
                                    viewGroup = current;
                                    break;
                                }
                            }
                        }

                        // The chosen group, or the attached view if there was no Activity context
                        // or content view, receives the overlay, together with a DeferredAction
                        // built from 2, the manager and that group.
                        AdViewManager manager = (AdViewManager) ViewAttachListener2.this.owner;
                        AdViewManager.attachOverlay(manager, viewGroup, new DeferredAction(2, manager, viewGroup));
                    }
                } else {
                    AdViewManager manager = (AdViewManager)ViewAttachListener2.this.owner;
                    // Teardown runs under the manager's lock and only while a callback is set, so
                    // a later stopped attach finds callback null and does nothing.
                    synchronized (manager) {
                        if (manager.callback != null) {
                            Iterator iterator = manager.trackedViews.keySet().iterator();

                            while (iterator.hasNext()) {
                                ViewGroup trackedView = (ViewGroup)iterator.next();
                                ViewParent parent = trackedView.getParent();

                                if (parent instanceof ViewGroup) {
                                    ViewGroup parentGroup = (ViewGroup)parent;
                                    // Each tracked view is removed from its ViewGroup parent;
                                    // views with any other parent stay attached but are still
                                    // dropped from the map below.
                                    parentGroup.removeView(trackedView);
                                }
                            }

                            // The map is cleared only after the loop, because removing keys during
                            // iteration without the iterator would throw
                            // ConcurrentModificationException.
                            manager.trackedViews.clear();
                            ViewRegistry viewRegistry = ViewRegistry.getInstance();
                            viewRegistry.unregister(manager.callback);
                            manager.callback = null;
                        }
                    }
                }
                break;
        }
    }

    @Override
    public void onDetach(View view) {
        switch (this.kind) {
            case 0:
                CacheEntry2 entry = (CacheEntry2)this.owner;
                view.removeOnLayoutChangeListener(entry.layoutListener);
                entry.layoutListeners.remove(view);
                break;
            default:
                break;
        }
    }

    private void ignoreView(View view) {
    }
}
