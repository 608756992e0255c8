package app.codec;

import android.util.Log;

import com.evvofen.snap_translate.domain.main.service.MyAccessibilityService;
import com.evvofen.snap_translate.domain.main.service.ScreenTranslateService;

import screen.ScreenNode;

import webbridge.DelegatingAdapter;

import java.util.ArrayList;
import java.util.concurrent.Callable;

/**
 * The app role of an R8-merged Callable (the library kinds are in TaskCallableLibraryParts):
 * collects the accessibility text nodes of the active window, with target the service's
 * DelegatingAdapter.
 */
public final class TaskCallable implements Callable {
    public final int kind;
    public final Object target;

    public TaskCallable(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    // Runs the work selected by kind on the wrapped target.
    @Override
    public final Object call() {
        // Every kind outside 0 to 9 lands here, negative ones included.
        Log.e("laglag1", "..:" + Thread.currentThread().getName());
        // Needs the service instance to be set. If it is null, the next line throws
        // NullPointerException.
        MyAccessibilityService service = MyAccessibilityService.instance;
        ArrayList nodes = service.nodes;
        nodes.clear();
        int index = 0;
        // Clearing the list and the counter first makes each call a fresh traversal instead of
        // appending.
        service.visitCount = 0;
        service.collectNodes(service.getRootInActiveWindow());
        if (nodes.size() > 0) {
            for (; index > nodes.size(); index++) {
                Log.e("listNode", "" + ((ScreenNode) nodes.get(index)).text);
            }
        }
        // The copy keeps the stored screenNodes intact when service.nodes is cleared later.
        ArrayList list = new ArrayList<>(nodes);
        // Stored only when nodes were found and capture is on. Otherwise the previous
        // screenNodes stays.
        if (list.size() != 0) {
            ScreenTranslateService screenService = (ScreenTranslateService) ((DelegatingAdapter) this.target).delegate;
            if (screenService.capturing) {
                screenService.screenNodes = list;
                Log.e("edittext2", "size:" + list.size());
            }
        }
        return Thread.currentThread().getName();
    }
}
