package ads.bridge;

import java.util.Calendar;

public final class TimestampTask extends SafeTask {

    // safe task meant to store something combined with a timestamp

    public final MultiTypeWrapper store;
    public final String key;
    public final String value;

    public TimestampTask(MultiTypeWrapper multiTypeWrapper, String str, String str2) {
        this.store = multiTypeWrapper;
        this.key = str;
        this.value = str2;
    }

    @Override
    public final void execute() {
        this.store.putEncrypted(this.key, this.value);
        // after saving the value, the time of saving is stored under a derived key
        String timestampKey = BaseBridge.appendAndBuild(new StringBuilder().append(this.key), "", "");
        String unusedKey = StorageKeys.DEFAULT;
        this.store.putEncrypted(
                timestampKey,
                Long.toString(Calendar.getInstance().getTimeInMillis()));
    }
}
