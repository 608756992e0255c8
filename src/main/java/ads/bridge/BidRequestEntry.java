/*
 * Trace entry whose four-argument form also records one TraceElement. That element holds the line
 * number, the file name, a described method name and a message joining the class and method names.
 */
package ads.bridge;

import com.ironsource.adqualitysdk.sdk.StringFog;

import java.util.ArrayList;

import report.TraceElement;
import trace.TraceEntry;

public final class BidRequestEntry extends TraceEntry {

    public BidRequestEntry(String className, String methodName, String fileName, int lineNumber) {
        // The message below reads className and methodName back from the inherited fields, so this
        // super call must run before it.
        super(className, methodName);
        TraceElement t = new TraceElement(lineNumber, BaseBridge.describe("", "", methodName, new StringBuilder().append(className)), fileName,
                BaseBridge.wrapMessage(new StringBuilder().append(StringFog.decrypt("", ""))
                        .append((String) this.className).append(StringFog.decrypt("", "")).append((String) this.methodName),
                        "", ""), null);
        ((ArrayList) this.elements).add(t);
    }

    /**
     * This form records no element.
     */
    public BidRequestEntry(String methodName, String varName) {
        super(methodName, varName);
    }

}
