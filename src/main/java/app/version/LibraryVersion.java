/*
 * Value pair of a library name and a version string. Two instances are equal when both fields are
 * equal, the hash mixes both field hashes with the constant 1000003, and the printed form is
 * LibraryVersion{libraryName=..., version=...}.
 */
package app.version;

public final class LibraryVersion {
    public final String libraryName;
    public final String version;

    public LibraryVersion(String name, String versionName) {
        this.libraryName = name;
        // A null version is refused at once with 'Null version'; the name is stored without any
        // check.
        if (versionName != null) {
            this.version = versionName;
            return;
        }
        throw new NullPointerException("Null version");
    }

    @Override
    public final boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof LibraryVersion)) {
            return false;
        }
        LibraryVersion libraryVersion = (LibraryVersion) o;
        if (!this.libraryName.equals(libraryVersion.libraryName) || !this.version.equals(libraryVersion.version)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        return ((this.libraryName.hashCode() ^ 1000003) * 1000003) ^ this.version.hashCode();
    }

    @Override
    public final String toString() {
        StringBuilder sb2 = new StringBuilder("LibraryVersion{libraryName=");
        sb2.append(this.libraryName);
        sb2.append(", version=");
        sb2.append(this.version);
        sb2.append("}");
        return sb2.toString();
    }
}
