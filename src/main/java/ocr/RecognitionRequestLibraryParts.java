/*
 * Packs several unrelated helpers into one object whose kind, fixed by the constructor used,
 * decides what owner, callback, scheduled and pendingValue hold. Kinds 4 and 5 tie it to a bottom
 * or side sheet behavior and coalesce animation posts through postUpdate, kind 3 holds a split
 * strategy and matcher that splitWords uses, and kind 2 wraps a recognition request with a feature
 * array. create and copy build RecognitionRequest objects, the first from fixed defaults and the
 * second from this object's fields.
 */
package ocr;

// Library code that R8 merged into RecognitionRequest; it stays out of the build because the GMS TaskApiCall builder, Guava's Splitter and Material's sheet settling trackers are not part of this program.

import android.view.View;

import com.google.android.gms.common.Feature;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.sidesheet.SideSheetBehavior;

import java.lang.ref.Reference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import actions.DelayedAction;
import calls.CallHandler;
import checks.Conditions;
import runnables.AnimationRunnable;
import splitter.SplitStrategy;
import textutil.TextMatcher;
import textutil.TokenIterator;

public final class RecognitionRequestLibraryParts {
    /**
     * Holds a different type per kind (feature array, matcher, AnimationRunnable or
     * DelayedAction), so every reader casts it to the type its kind stores.
     */
    public Object callback;
    public final int kind;
    public Object owner;
    /**
     * For kinds 4 and 5, the latest value passed to postUpdate; earlier values are overwritten,
     * not queued.
     */
    public int pendingValue;
    /**
     * For the sheet kinds, true once a runnable is posted; nothing in this class clears it.
     */
    public boolean scheduled;

    public RecognitionRequestLibraryParts() {
        this.kind = 1;
    }

    public RecognitionRequestLibraryParts(RecognitionRequest recognitionRequest, Feature[] featureArr, boolean z, int i) {
        this.kind = 2;
        this.owner = recognitionRequest;
        this.callback = featureArr;
        // A true flag with a null feature array still yields false, e.g. (request, null, true, 3)
        // stores scheduled false and pendingValue 3.
        this.scheduled = featureArr != null && z;
        this.pendingValue = i;
    }

    public RecognitionRequestLibraryParts(SplitStrategy strategy, boolean z, TextMatcher matcher, int i) {
        this.kind = 3;
        this.owner = strategy;
        this.scheduled = z;
        this.callback = matcher;
        this.pendingValue = i;
    }

    public RecognitionRequestLibraryParts(BottomSheetBehavior bottomSheetBehavior) {
        this.kind = 4;
        this.owner = bottomSheetBehavior;
        this.callback = new AnimationRunnable(this, 20);
    }

    public RecognitionRequestLibraryParts(SideSheetBehavior sideSheetBehavior) {
        this.kind = 5;
        this.owner = sideSheetBehavior;
        this.callback = new DelayedAction(this, 7);
    }

    public static RecognitionRequest create() {
        RecognitionRequest request = new RecognitionRequest();
        request.scheduled = true;
        request.pendingValue = 0;
        return request;
    }

    public RecognitionRequest copy() {
        // Fails with the given message when callback is null; owner is then passed on as the
        // feature array.
        Conditions.require("execute parameter required", ((CallHandler) this.callback) != null);
        return new RecognitionRequest(this, (Feature[]) this.owner, this.scheduled, this.pendingValue);
    }

    public void postUpdate(int i) {
        switch (this.kind) {
            case 4:
                BottomSheetBehavior bottomSheetBehavior = (BottomSheetBehavior) this.owner;
                // With the reference unset or its referent cleared, the call returns before
                // pendingValue changes, so the value is dropped.
                Reference reference = bottomSheetBehavior.Z;
                if (reference == null || reference.get() == null) {
                    return;
                }
                this.pendingValue = i;
                // While a post is outstanding, repeated calls only replace pendingValue, so
                // updates of 3 then 4 leave 4 and post once.
                if (this.scheduled) {
                    return;
                }
                ((View) bottomSheetBehavior.Z.get()).postOnAnimation((AnimationRunnable) this.callback);
                this.scheduled = true;
                return;
            default:
                // Every kind other than 4 lands here and is treated as a side sheet.
                SideSheetBehavior sideSheetBehavior = (SideSheetBehavior) this.owner;
                Reference reference2 = sideSheetBehavior.q;
                if (reference2 == null || reference2.get() == null) {
                    return;
                }
                this.pendingValue = i;
                if (this.scheduled) {
                    return;
                }
                ((View) sideSheetBehavior.q.get()).postOnAnimation((DelayedAction) this.callback);
                this.scheduled = true;
                return;
        }
    }

    public List splitWords(CharSequence sequence) {
        // Throws NullPointerException on a null sequence before the strategy is asked to split.
        sequence.getClass();
        Iterator it = ((SplitStrategy) this.owner).split(this, sequence);
        ArrayList arrayList = new ArrayList();
        while (true) {
            TokenIterator tokenIterator = (TokenIterator) it;
            if (!tokenIterator.hasNext()) {
                // The list cannot be modified; a sequence yielding no tokens gives an empty list.
                return Collections.unmodifiableList(arrayList);
            }
            arrayList.add((String) tokenIterator.next());
        }
    }
}
