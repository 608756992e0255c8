/*
 * Task that stores eventParam under eventName in the given MultiTypeWrapper through putEncrypted.
 * The constructor only captures these values, so nothing is written until execute runs.
 */
package ads.bridge;

public final class EventSendTask extends SafeTask {

    public final MultiTypeWrapper bridge;
    public final String eventName;
    public final String eventParam;

    public EventSendTask(MultiTypeWrapper bridge, String eventName, String eventParam) {
        super();
        this.bridge = bridge;
        this.eventName = eventName;
        this.eventParam = eventParam;
    }

    @Override
    public final void execute() {
        String name = this.eventName;
        String param = this.eventParam;

        bridge.putEncrypted(name, param);

    }

}
