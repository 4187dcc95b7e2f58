package selveria.cfmu.chmi.desktop;

/**
 * A window that can be saved with a workspace.
 */
public interface RestoreParameterProvider {

    Enum<?> getComponentType();

    WorkspaceComponentOwner getOwnerApplication();

    /**
     * @return the state to save, may be null.
     */
    RestorableState getRestoreParameters();

    boolean componentHasToBeSaved();
}
