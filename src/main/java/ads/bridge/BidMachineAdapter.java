/*
 * Describes the BidMachine SDK to the adapter framework. It supplies an adapter name and a version
 * string from StringFog.decrypt, the BidMachine class, and a BidMachineInitializer.
 */
package ads.bridge;

import com.ironsource.adqualitysdk.sdk.StringFog;

import io.bidmachine.BidMachine;

public final class BidMachineAdapter extends AdNetworkAdapter {
    @Override
    public final String getAdapterName() {
        return StringFog.decrypt(
                "", "");
    }

    @Override
    public final Class getSdkClass() {
        return BidMachine.class;
    }

    @Override
    public final String getSdkVersion() {
        return StringFog.decrypt("", "");
    }

    @Override
    public final BaseInvoker createInitializer() {
        // Each call builds a new initializer from another decoded string.
        return new BidMachineInitializer(StringFog.decrypt(
                "", ""));
    }
}
