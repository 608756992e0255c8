/*
 * Publishes the connected accessibility service through the static instance and posts an
 * AccessibilityEnabledEvent when it connects. collectNodes walks a node tree depth-first and fills
 * nodes with ScreenNode entries. The event callbacks do nothing, so a caller drives collection by
 * resetting visitCount and passing a root node. On destroy, instance is cleared only if it still
 * points at this service, so a newer connection is kept.
 */
package com.evvofen.snap_translate.domain.main.service;

import android.accessibilityservice.AccessibilityService;
import android.graphics.Rect;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;

import events.AccessibilityEnabledEvent;

import screen.ScreenNode;

/**
 * Chat mode: reads the text nodes of the active window, so their text can be translated without a
 * screen capture. instance is set while the service is connected.
 */
public class MyAccessibilityService extends AccessibilityService {

    /** The most nodes visited in one collection, so a huge window cannot stall it. */
    public static final int MAX_VISITS = 3000;

    public static MyAccessibilityService instance;

    /** Filled by collectNodes with the visible text nodes (ScreenNode), in tree order. */
    public final ArrayList nodes = new ArrayList();
    /** Nodes visited by the current collection; reset to 0 before each one. */
    public int visitCount;

    @Override
    public void onServiceConnected() {
        super.onServiceConnected();
        instance = this;
        EventBus.getDefault().post(new AccessibilityEnabledEvent());
    }

    @Override
    public void onAccessibilityEvent(AccessibilityEvent event) {
        // The nodes are read on demand, when the floating icon is used.
    }

    @Override
    public void onInterrupt() {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (instance == this) {
            instance = null;
        }
    }

    /**
     * Adds node and its descendants with visible, non-empty text to nodes, with their bounds on
     * screen. A node whose text is shown also holds its children's text, so they are not read
     * again.
     */
    public final void collectNodes(AccessibilityNodeInfo node) {
        // A null child ends its branch. Once MAX_VISITS is reached every later call returns at
        // once, so a window of 5000 nodes is read only as far as its first 3000 visits.
        if (node == null || visitCount >= MAX_VISITS) {
            return;
        }
        visitCount++;
        // A hidden node counts as a visit, but neither it nor its children are read.
        if (!node.isVisibleToUser()) {
            return;
        }
        CharSequence text = node.getText();
        if (text != null && text.toString().trim().length() > 0) {
            Rect bounds = new Rect();
            node.getBoundsInScreen(bounds);
            // A text node with empty bounds is not added; its children are searched instead.
            if (!bounds.isEmpty()) {
                nodes.add(new ScreenNode(text.toString(), bounds.left, bounds.top, bounds.right, bounds.bottom));
                return;
            }
        }
        // getChild can return null, and the next call ignores it.
        for (int i = 0; i < node.getChildCount(); i++) {
            collectNodes(node.getChild(i));
        }
    }
}
