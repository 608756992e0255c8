/*
 * Runtime exception that carries a message, an optional cause and an ErrorContext whose frame list
 * mixes template scopes with Java stack frames. The processor constructor builds that context. It
 * adds one frame per scope in the chain, or a single frame for the processor's ad unit when there
 * is no scope. It then adds the real caller frames that lie outside template evaluation. errorKind
 * selects the label that getErrorType returns, toString joins label, message, context and the
 * cause's trace, and report passes the exception to ErrorReporter.
 */
package ads.bridge;

import android.util.Log;

import com.ironsource.adqualitysdk.sdk.StringFog;

import java.util.ArrayList;

import errors.ErrorContext;
import trace.StackFrameInfo;

public class AdException
extends RuntimeException {
    public final ErrorContext details;
    public final String message;
    public final Throwable cause;
    /**
     * The message-based constructors leave this at 0 and the processor constructor sets it to 1. A
     * subclass that overrides getErrorType may ignore it.
     */
    public int errorKind;

    /**
     * errorKind is not assigned here, so it keeps the int default of 0.
     */
    public AdException(String message, ErrorContext details, Throwable cause, byte marker) {
        this.message = message;
        this.details = details;
        this.cause = cause;
    }

    public AdException(String message, ErrorContext details, Throwable cause) {
        this(message, details, cause, (byte) 0);
        this.errorKind = 0;
    }

    public AdException(AdProcessor adProcessor, ScopeContext scope, String message, Throwable cause) {
        this.errorKind = 1;
        String className = adProcessor.adapter.sdkInfo.className;
        String methodName = ((AdUnitDescriptor) adProcessor.request.descriptor).name;
        ErrorContext context = new BidRequestEntry(className, methodName);
        ArrayList frames = (ArrayList) context.frames;
        if (scope != null) {
            AdProcessor owner = scope.processor;
            String ownerName;
            if (owner != null) {
                ownerName = ((AdUnitDescriptor) owner.request.descriptor).name;
            } else {
                ownerName = null;
            }
            String ownerClass;
            if (owner != null) {
                ownerClass = owner.adapter.sdkInfo.className;
            } else {
                ownerClass = null;
            }
            // scopes from the innermost outwards, up to the first one without a node
            ArrayList scopes = new ArrayList<>();
            for (ScopeContext current = scope; current != null && current.node != null; current = current.parent) {
                scopes.add(current);
            }
            int size = scopes.size();
            int i = 0;
            while (i < size) {
                ScopeContext entry = (ScopeContext) scopes.get(i);
                i++;
                TemplateNode node = entry.node;
                AdUnitDescriptor descriptor = node.context;
                String nodeClass = descriptor.className;
                String nodeName = descriptor.name;
                String frameClass = nodeClass + StringFog.decrypt("", "") + nodeName;
                String fileName = BaseBridge.build(new StringBuilder().append(StringFog.decrypt("", ""))
                        .append(nodeClass).append(StringFog.decrypt("", "")).append(nodeName), "",
                        "");
                // The owner name is attached only when the owner is in the same class as this
                // scope's node but has a different name. For example, owner Foo.load against node
                // Foo.show gives load, while against Foo.load or Bar.show it gives null.
                String ownerFrameName = ownerName != null && ownerClass != null && ownerClass.equals(nodeClass) && !ownerName.equals(nodeName) ? ownerName : null;
                String frameMethod = node.name;
                int depth = entry.node.getDepth();
                // The frame line is the scope's total size plus the node depth minus one, e.g.
                // totalSize 10 at depth 2 gives 11.
                int line = entry.totalSize() + depth - 1;
                frames.add(new StackFrameInfo(line, frameClass, frameMethod, fileName, ownerFrameName));
            }
        } else {
            String fileName = BaseBridge.build(new StringBuilder().append(className), "", "");
            frames.add(new StackFrameInfo(0, className, methodName, fileName, null));
        }
        StackTraceElement[] stackTrace = new Exception().getStackTrace();
        ArrayList callerFrames = new ArrayList<>();
        String nodeClassName = TemplateNode.class.getName();
        // Walks from the outermost stack element inward and stops at the first TemplateNode frame
        // met. Each element is inserted at the front, so the kept frames end up in innermost-first
        // order. With five elements and a TemplateNode frame at index 2, elements 3 and 4 are
        // appended in that order. If no TemplateNode frame is on the stack, every element is kept,
        // including this constructor.
        for (int i = stackTrace.length - 1; i >= 0; i--) {
            StackTraceElement element = stackTrace[i];
            if (element.getClassName().equals(nodeClassName)) {
                break;
            }
            callerFrames.add(0, element);
        }
        int size = callerFrames.size();
        int i = 0;
        while (i < size) {
            StackTraceElement element = (StackTraceElement) callerFrames.get(i);
            i++;
            String elementClass = element.getClassName();
            String elementMethod = element.getMethodName();
            String elementFile = element.getFileName();
            int lineNumber = element.getLineNumber();
            frames.add(new StackFrameInfo(lineNumber, elementClass, elementMethod, elementFile, null));
        }
        this.message = message;
        this.details = context;
        this.cause = cause;
    }

    public String getErrorType() {
        switch (this.errorKind) {
            case 0:
                return StringFog.decrypt("", "");
            default:
                return StringFog.decrypt("", "");
        }
    }

    public final void report(String tag) {
        ErrorReporter.report(tag, this.message, null, this);
    }

    @Override
    public final String toString() {
        String trace = "";
        if (this.cause != null) {
            trace = "" + StringFog.decrypt("", "") + Log.getStackTraceString(this.cause);
        }
        // The cause's stack trace is added only when a cause exists.
        return this.getErrorType() + StringFog.decrypt("", "") + this.message + '\n' + this.details + trace;
    }
}
