/*
 * Exposes a profile store through the boundary object given at construction. Every method first
 * checks that PROFILE_STORE is available, and otherwise throws what unsupported() returns. Profile
 * lookups cast the returned invocation handler to a ProfileBoundaryInterface proxy and wrap it in
 * a ProfileImpl, which is what callers receive.
 */
package webkit.compat;

import androidx.webkit.ProfileStore;

import boundary.BoundaryProxies;

import compat.ProfileImpl;

import java.lang.reflect.InvocationHandler;
import java.util.List;

import org.chromium.support_lib_boundary.ProfileBoundaryInterface;
import org.chromium.support_lib_boundary.ProfileStoreBoundaryInterface;

import webkit.WebProfile;

public final class ProfileStoreAdapter implements ProfileStore {

    public static ProfileStoreAdapter cachedInstance;

    public final ProfileStoreBoundaryInterface boundary;

    public ProfileStoreAdapter(ProfileStoreBoundaryInterface boundary) {
        this.boundary = boundary;
    }

    @Override
    public boolean deleteProfile(String profileName) {
        if (WebViewFeatureSet.PROFILE_STORE.isAvailable()) {
            return this.boundary.deleteProfile(profileName);
        } else {
            throw WebViewFeatureSet.unsupported();
        }
    }

    @Override
    public List getAllProfileNames() {
        if (WebViewFeatureSet.PROFILE_STORE.isAvailable()) {
            return this.boundary.getAllProfileNames();
        } else {
            throw WebViewFeatureSet.unsupported();
        }
    }

    @Override
    public WebProfile getOrCreateProfile(String profileName) {
        if (WebViewFeatureSet.PROFILE_STORE.isAvailable()) {
            // Unlike getProfile, the returned handler is wrapped without a null check, so this
            // path relies on the store always handing back a profile.
            return new ProfileImpl((ProfileBoundaryInterface) BoundaryProxies.cast(ProfileBoundaryInterface.class, this.boundary.getOrCreateProfile(profileName)));
        } else {
            throw WebViewFeatureSet.unsupported();
        }
    }

    @Override
    public WebProfile getProfile(String profileName) {
        if (WebViewFeatureSet.PROFILE_STORE.isAvailable()) {
            InvocationHandler profile = this.boundary.getProfile(profileName);
            // A missing profile comes back as null rather than as a wrapper around null.
            if (profile != null) {
                return new ProfileImpl((ProfileBoundaryInterface) BoundaryProxies.cast(ProfileBoundaryInterface.class, profile));
            } else {
                return null;
            }
        } else {
            throw WebViewFeatureSet.unsupported();
        }
    }
}
