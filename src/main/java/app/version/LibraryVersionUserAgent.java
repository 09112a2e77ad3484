/*
 * Builds a user-agent string from library versions. The versions passed at construction are joined
 * once and cached, and each call to a appends whatever the shared holder's set holds at that
 * moment.
 */
package app.version;

import com.google.firebase.platforminfo.UserAgentPublisher;

import java.util.Iterator;
import java.util.Set;

public final class LibraryVersionUserAgent implements UserAgentPublisher {
    public final String cachedUserAgent;
    public final DelegatingHolder registry;

    public LibraryVersionUserAgent(Set set, DelegatingHolder delegatingHolder) {
        this.cachedUserAgent = joinVersions(set);
        this.registry = delegatingHolder;
    }

    /**
     * Joins entries as name/version separated by single spaces, in the set's iteration order: a
     * 1.0 and b 2 give 'a/1.0 b/2', and an empty set gives an empty string.
     */
    public static String joinVersions(Set set) {
        StringBuilder sb2 = new StringBuilder();
        Iterator it = set.iterator();
        while (it.hasNext()) {
            LibraryVersion libraryVersion = (LibraryVersion) it.next();
            sb2.append(libraryVersion.libraryName);
            sb2.append('/');
            sb2.append(libraryVersion.version);
            if (it.hasNext()) {
                sb2.append(' ');
            }
        }
        return sb2.toString();
    }

    @Override
    public final String a() {
        String str = this.cachedUserAgent;
        // The registry must be a holder whose delegate is a HashSet, since snapshotSet casts it.
        Set<LibraryVersion> snapshotSet = this.registry.snapshotSet();
        if (snapshotSet.isEmpty()) {
            return str;
        }
        return str + " " + joinVersions(snapshotSet);
    }
}
