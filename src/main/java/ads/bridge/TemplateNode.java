/*
 * A named, parameterized template whose body is compiled into an ArgList when the node is built.
 * evaluate binds the call arguments to the declared parameter names in a new ScopeContext and runs
 * the compiled body. Nodes chain through parent, and getDepth derives a cached position from that
 * chain for use in error reports. Compile failures are reported rather than thrown and leave
 * matcher null; in that case evaluate reports an error and returns null.
 */
package ads.bridge;

import com.ironsource.adqualitysdk.sdk.StringFog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import util.Checks;

// a node that can be invoked during template rendering/processing
public final class TemplateNode {

    public final String name;
    public final String[] args;
    public final TemplateNode parent;
    /**
     * Null when compilation failed.
     */
    public ArgList matcher;

    public final AdUnitDescriptor context;
    /**
     * -1 means the depth has not been computed yet.
     */
    public int depth = -1;

    static {
        StringFog.decrypt("", "");
        StringFog.decrypt("", "");
    }

    public TemplateNode(AdUnitDescriptor adUnitDescriptor, String str, JSONObject jSONObject, TemplateNode templateNode) {
        this.context = adUnitDescriptor;
        this.name = StringInterner.intern(str);
        this.parent = templateNode;
        // Parameter names come from an optional JSON array. When the array is absent, the node has
        // zero parameters.
        JSONArray optJSONArray = jSONObject.optJSONArray(StringFog.decrypt("", ""));
        ArrayList arrayList = new ArrayList();
        if (optJSONArray != null) {
            ArrayList arrayList2 = new ArrayList();
            for (int i = 0; i < optJSONArray.length(); i++) {
                String intern = StringInterner.intern(optJSONArray.optString(i));
                if (intern != null) {
                    arrayList2.add(intern);
                }
            }
            arrayList = arrayList2;
        }
        this.args = new String[arrayList.size()];
        arrayList.toArray(this.args);
        String str2 = adUnitDescriptor.id;
        String str3 = adUnitDescriptor.name;
        try {
            // Compiles the body string, scoped by the descriptor id and this node's name.
            this.matcher = BaseBridge.compile(str2, str, jSONObject.optString(StringFog.decrypt("", "")));
        } catch (FetchException e) {
            // The reported position adds the exception code to this node's depth; for example,
            // depth 3 and code 2 report 5.
            String message = StringFog.decrypt("", "") + this.name + StringFog.decrypt("", "") + (getDepth() + e.code) + StringFog.decrypt("", "") + e.getMessage();
            new AdException(message, new BidRequestEntry(str2, str3, str, getDepth()), e).report(str2);
        } catch (Throwable th) {
            String message2 = StringFog.decrypt("", "") + this.name + StringFog.decrypt("", "") + th.getMessage();
            ErrorReporter.report(str2, message2, th, new AdException(message2, new BidRequestEntry(str2, str3, str, getDepth()), null));
        }
    }

    /**
     * A root has depth 1. A child's depth is the parent's depth, plus the parent's matcher size
     * (or 1 when that matcher is null), plus 1. For example, a root whose matcher size is 4 gives
     * its child a depth of 1 + 4 + 1 = 6. The result is cached after the first call.
     */
    public final int getDepth() {
        if (this.depth == -1) {
            TemplateNode templateNode = this.parent;
            if (templateNode == null) {
                this.depth = 1;
            } else {
                int depth = templateNode.getDepth();
                ArgList argList = this.parent.matcher;
                this.depth = depth + (argList != null ? argList.size() : 1) + 1;
            }
        }
        return this.depth;
    }

    public final com.google.android.material.internal.f0_2 evaluate(ScopeContext scopeContext, ScopeContext scopeContext2, AdProcessor adProcessor, List list) {
        List asList = Arrays.asList(this.args);
        HashMap hashMap;
        // On a count mismatch the error is reported and the bindings are null rather than an
        // exception; for example, two parameters called with three arguments report 2 and 3.
        if (list.size() != asList.size()) {
            ErrorReporter.report(adProcessor.getId(), this.name + StringFog.decrypt("", "") + asList.size() + StringFog.decrypt("", "") + list.size(), null, null);
            hashMap = null;
        } else {
            hashMap = new HashMap<>();
            for (int i = 0; i < list.size(); i++) {
                hashMap.put((String) asList.get(i), list.get(i));
            }
        }
        // The last constructor flag is true exactly when the second scope is null.
        ScopeContext templateEngine = new ScopeContext(hashMap, scopeContext2, this, scopeContext, scopeContext2 == null);
        if (this.matcher != null) {
            return this.matcher.evaluate(templateEngine, adProcessor);
        }
        String str = BaseBridge.appendAndBuild(new StringBuilder().append(StringFog.decrypt("", "")).append(this.name), "", "");
        new AdException(adProcessor, templateEngine, str, null).report(adProcessor.getId());
        return null;
    }

    @Override
    public final String toString() {
        int i = 0;
        StringBuilder sb = new StringBuilder(StringFog.decrypt("", "") + this.name + StringFog.decrypt("", ""));
        CharSequence delimiter = StringFog.decrypt("", "");
        if (delimiter != null) {
            StringBuilder sb2 = new StringBuilder();
            int length = this.args.length;
            // The parameters are joined with the delimiter; for example, a, b and c give a,
            // delimiter, b, delimiter, c.
            if (length > 0) {
                sb2.append(this.args[0]);
                while (true) {
                    i++;
                    if (i >= length) {
                        break;
                    }
                    sb2.append(delimiter);
                    sb2.append(this.args[i]);
                }
            }
            sb.append(sb2.toString());
            sb.append(StringFog.decrypt("", ""));
            Object obj = this.matcher;
            // A fixed placeholder stands in for the body when compilation failed.
            sb.append(obj != null ? this.matcher.toString() : StringFog.decrypt("", ""));
            return sb.toString();
        }
        Checks.nullParameter("delimiter");
        return null;
    }
}
