/*
 * Plain holder of an item list, a parser, an index and a dispatcher. Its static block runs one
 * string decryption at class load and discards the result.
 */
package ads.bridge;

import com.ironsource.adqualitysdk.sdk.StringFog;

import java.util.List;

import webbridge.ListItemParser;
import app.core.bridge.TaskDispatcher;

public final class ItemHolder {
    public List items;
    public ListItemParser viewState;
    public int index;
    public TaskDispatcher adData;

    static {
        StringFog.decrypt("", "");
    }
}
