/*
 * Gathers network signals from the device and returns a SignalResult that holds a JSON summary
 * string, a list of integer issue codes, and a flag that is true when no code was added. Code 30
 * is added when the active network lacks capability 15, code 31 when an interface name matches a
 * listed name or prefix, and code 32 when a named system property is non-blank. Each probe catches
 * its own failures and falls back to a neutral value, so one failing service does not stop the
 * rest. Raw operator and interface data are reduced to presence flags and a count before they
 * reach the JSON.
 */
package ads.bridge;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.telephony.TelephonyManager;

import com.ironsource.adqualitysdk.sdk.StringFog;

import java.net.NetworkInterface;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;

import org.json.JSONObject;

public final class NetworkInfoCollector implements AdSourceInfo {

    /**
     * Matched against interface names with startsWith. Interface names are lower-cased first, so
     * only lower-case entries can match.
     */
    public static final String[] PREFIXES = {

        StringFog.decrypt("",""),
        StringFog.decrypt("",""),
        StringFog.decrypt("","")

    };

    /**
     * Compared with equals against each lower-cased interface name; these are tested before the
     * prefixes.
     */
    public static final String[] EXACT_NAMES = {

        StringFog.decrypt("",""),
        StringFog.decrypt("","")

    };

    /**
     * Used only to reach the connectivity and telephony services through getSystemService.
     */
    public final Context context;

    public NetworkInfoCollector(Context context) {

        this.context = context;

    }

    @Override
    public final String getName() {

        // Fixed decoded name identifying this signal source.
        return StringFog.decrypt("","");

    }

    @Override
    public final SignalResult getInfo() {

        Context ctx = this.context;
        // Codes are added in the order the probes run, so a device that trips all three yields
        // [30, 31, 32].
        ArrayList desync = new ArrayList();

        // The active network lacks NET_CAPABILITY_NOT_VPN (15)
        boolean vpnDetected;
        // A missing service, active network or capability set counts as no detection. Throwable is
        // caught here, so errors as well as exceptions also yield false.
        try {
            ConnectivityManager connectivity = (ConnectivityManager) ctx.getSystemService(StringFog.decrypt("",""));
            if (connectivity != null) {
                Network activeNetwork = connectivity.getActiveNetwork();
                if (activeNetwork != null) {
                    NetworkCapabilities capabilities = connectivity.getNetworkCapabilities(activeNetwork);
                    if (capabilities != null) {
                        // Capability 15 absent gives true; present gives false.
                        vpnDetected = !capabilities.hasCapability(15);
                    } else {
                        vpnDetected = false;
                    }
                } else {
                    vpnDetected = false;
                }
            } else {
                vpnDetected = false;
            }
        } catch (Throwable e) {
            vpnDetected = false;
        }

        if (vpnDetected) {

            int code = 30;
            Integer vpnHigh = Integer.valueOf(code);
            desync.add(vpnHigh);

        }

        boolean invalidInterface = false;
        try {
            Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();
            if (interfaces != null) {
                // The label lets the first match in either inner loop end the scan of all
                // interfaces.
                search:
                while (interfaces.hasMoreElements()) {
                    // toLowerCase without a locale argument follows the device's default locale.
                    String interfaceName = interfaces.nextElement().getName().toLowerCase();
                    for (String exactName : EXACT_NAMES) {
                        if (interfaceName.equals(exactName)) {
                            invalidInterface = true;
                            break search;
                        }
                    }
                    for (String prefix : PREFIXES) {
                        if (interfaceName.startsWith(prefix)) {
                            invalidInterface = true;
                            break search;
                        }
                    }
                }
            }
        } catch (Exception e) {
            // A SocketException from getNetworkInterfaces, or any failure during the scan, reports
            // no match.
            invalidInterface = false;
        }

        if (invalidInterface) {

            int code = 31;
            Integer vpnHigh = Integer.valueOf(code);
            desync.add(vpnHigh);

        }

        boolean propertySet;
        try {
            String property = System.getProperty(StringFog.decrypt("",""));
            // Whitespace-only values count as unset: "  " trims to empty and gives false, as does
            // a missing property.
            propertySet = property != null && !property.trim().isEmpty();
        } catch (Exception e) {
            propertySet = false;
        }

        if (propertySet) {

            int code = 32;
            Integer vpnHigh = Integer.valueOf(code);
            desync.add(vpnHigh);

        }

        String simOperator;
        try {
            TelephonyManager telephony = (TelephonyManager) ctx.getSystemService(StringFog.decrypt("",""));
            if (telephony != null) {
                // A null or blank operator name becomes null; the JSON only records whether one
                // was found.
                simOperator = telephony.getNetworkOperatorName();
                if (simOperator == null || simOperator.trim().isEmpty()) {
                    simOperator = null;
                }
            } else {
                simOperator = null;
            }
        } catch (Exception e) {
            simOperator = null;
        }

        // Transports: 1 wifi, 0 cellular, 3 ethernet, 2 bluetooth, 4 vpn
        String netType;
        // Transports are checked in a fixed priority order, so a network that has both wifi and
        // VPN transports reports the wifi label.
        try {
            ConnectivityManager connectivity = (ConnectivityManager) ctx.getSystemService(StringFog.decrypt("",""));
            if (connectivity == null) {
                netType = StringFog.decrypt("","");
            } else {
                Network activeNetwork = connectivity.getActiveNetwork();
                if (activeNetwork == null) {
                    netType = StringFog.decrypt("","");
                } else {
                    NetworkCapabilities capabilities = connectivity.getNetworkCapabilities(activeNetwork);
                    netType = capabilities == null ? StringFog.decrypt("","")
                            : capabilities.hasTransport(1) ? StringFog.decrypt("","")
                            : capabilities.hasTransport(0) ? StringFog.decrypt("","")
                            : capabilities.hasTransport(3) ? StringFog.decrypt("","")
                            : capabilities.hasTransport(2) ? StringFog.decrypt("","")
                            : capabilities.hasTransport(4) ? StringFog.decrypt("","")
                            : StringFog.decrypt("","");
                }
            }
        } catch (Throwable e) {
            // Any failure while reading the transport falls back to a decoded default label.
            netType = StringFog.decrypt("","");
        }

        try {
            TelephonyManager telephony = (TelephonyManager) ctx.getSystemService(StringFog.decrypt("",""));
            if (telephony != null) {
                String simCountryIso = telephony.getSimCountryIso();
                if (simCountryIso != null) {
                    simCountryIso.trim();
                }
            }
        } catch (Exception e) {
        }

        // Only interface names are collected here, and the JSON later keeps just their count.
        List netInterfaces;
        try {
            Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();
            if (interfaces == null) {
                // Collections.EMPTY_LIST is immutable, which is fine because only its size is
                // read.
                netInterfaces = Collections.EMPTY_LIST;
            } else {
                ArrayList names = new ArrayList();
                while (interfaces.hasMoreElements()) {
                    names.add(interfaces.nextElement().getName());
                }
                netInterfaces = names;
            }
        } catch (Exception e) {
            netInterfaces = Collections.EMPTY_LIST;
        }

        String jsonStr;

        try {

            JSONObject jsonObj = new JSONObject();

            // The JSON holds the capability flag, the transport label, the property flag, operator
            // presence and the interface count; no raw names or operator text.
            String vpnKey = StringFog.decrypt("","");
            jsonObj.put(vpnKey, vpnDetected);

            String typeKey = StringFog.decrypt("","");
            jsonObj.put(typeKey, netType);

            String propertyKey = StringFog.decrypt("","");
            jsonObj.put(propertyKey, propertySet);

            String operatorKey = StringFog.decrypt("","");
            boolean hasOperator = simOperator != null;
            jsonObj.put(operatorKey, hasOperator);

            String interfacesKey = StringFog.decrypt("","");
            jsonObj.put(interfacesKey, netInterfaces.size());

            jsonStr = jsonObj.toString();

        } catch (Exception e) {
            // If building the JSON fails, a decoded fallback string is used in its place.
            String dec = StringFog.decrypt("","");
            jsonStr = dec;
        }

        // True exactly when none of codes 30, 31 or 32 was added.
        boolean issueFree = desync.isEmpty();

        SignalResult sig = new SignalResult(jsonStr, desync, null, issueFree);
        return sig;

    }

}
