// Stand-in for androidx.profileinstaller's ProfileInstallerInitializer (a type only).
package androidx.profileinstaller;

public class ProfileInstallerInitializer {
}
