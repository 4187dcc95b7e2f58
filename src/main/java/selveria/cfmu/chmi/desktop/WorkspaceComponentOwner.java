package selveria.cfmu.chmi.desktop;

/**
 * Application a workspace component belongs to.
 */
public enum WorkspaceComponentOwner {
    ATFCM
}
