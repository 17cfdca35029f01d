package unnamed;

/**
 * Install-state side of the update manager; AppUpdateManagerImpl holds it and the app registers no
 * install-state listeners, so it has no members.
 */
public class Installer {
}
