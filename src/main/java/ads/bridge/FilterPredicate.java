/*
 * Matcher that tests an AdEvent against the FilterRule of its ItemHolder. The rule's condition
 * must accept the event. If the rule has a template, it is then evaluated in the stored scope with
 * the event and the extra arguments, and its boolean result decides. The mode field is stored, but
 * both branches of matches run the same check.
 */
package ads.bridge;

import conditions.FilterCondition;
import rules.FilterRule;

import java.util.ArrayList;
import java.util.List;

public final class FilterPredicate implements Matcher2 {
    public final int mode;
    public final ItemHolder owner;
    public final ScopeContext chain;
    public final AdProcessor request;
    /**
     * Copied on every match, so inserting the event never changes this list.
     */
    public final List extraArgs;

    public FilterPredicate(ItemHolder itemHolder, ScopeContext scope, AdProcessor adProcessor, List list, int mode) {
        this.mode = mode;
        this.owner = itemHolder;
        this.chain = scope;
        this.request = adProcessor;
        this.extraArgs = list;
    }

    @Override
    public final boolean matches(AdEvent event) {
        switch (this.mode) {
            case 0: {
                FilterRule rule = this.owner.rule;
                FilterCondition condition = (FilterCondition) rule.condition;
                boolean matched = false;
                // A missing condition counts as accepting. A rejecting condition returns false
                // without evaluating the template.
                if (condition == null || condition.accepts(event)) {
                    if ((TemplateNode) rule.template != null) {
                        // The arguments are the event at index 0 followed by extraArgs in order,
                        // e.g. extras [x, y] give [event, x, y].
                        ArrayList arrayList = new ArrayList<>(this.extraArgs);
                        arrayList.add(0, event);
                        TemplateNode template = (TemplateNode) rule.template;
                        ScopeContext scope = this.chain;
                        // The scope must be non-null here because its root is read. A rule without
                        // a template matches on the condition alone.
                        matched = template.evaluate(scope, scope.root, this.request, arrayList).asBoolean();
                    } else {
                        matched = true;
                    }
                }
                return matched;
            }
            default: {
                FilterRule rule = this.owner.rule;
                FilterCondition condition = (FilterCondition) rule.condition;
                boolean matched = false;
                if (condition == null || condition.accepts(event)) {
                    if ((TemplateNode) rule.template != null) {
                        ArrayList arrayList = new ArrayList<>(this.extraArgs);
                        arrayList.add(0, event);
                        TemplateNode template = (TemplateNode) rule.template;
                        ScopeContext scope = this.chain;
                        matched = template.evaluate(scope, scope.root, this.request, arrayList).asBoolean();
                    } else {
                        matched = true;
                    }
                }
                return matched;
            }
        }
    }
}
