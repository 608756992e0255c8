/*
 * Worker task that passes the stored tag and entries to AdProcessor.process, using the host's
 * owner as the processor. Both boolean flags are set to false.
 */
package ads.bridge;

import java.util.List;

import text.Strings;

public final class EntryDispatchTask extends SafeTask {

    public final AdQualityCheck host;
    public final String tag;
    public final List entries;

    public EntryDispatchTask(AdQualityCheck host, String tag, List entries) {
        this.host = host;
        this.tag = tag;
        this.entries = entries;
    }

    @Override
    public final void execute() {
        AdProcessor.process(host.owner, Strings.concat("", "", this.tag), false, false, this.entries);
    }
}
