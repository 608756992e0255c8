package app.task

import android.view.View
import android.view.ViewGroup
import androidx.core.view.descendants
import kotlin.sequences.SequenceScope

// Yields the view itself, then every view below it in the hierarchy.
internal suspend fun SequenceScope<View>.yieldViewChildren(root: View) {
    yield(root)
    // Non-groups stop after the root; descendants walks the subtree depth-first.
    if (root is ViewGroup) yieldAll(root.descendants)
}
