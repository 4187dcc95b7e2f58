package selveria.cfmu.chmi;

/**
 * Static access to the desktop-level controller.
 */
public final class ChmiControllerAccess {

    private static volatile ChmiController instance;

    private ChmiControllerAccess() {
    }

    /**
     * @throws IllegalStateException when the desktop has not set it yet.
     */
    public static ChmiController getChmiControllerImplInstance() {
        final ChmiController controller = instance;
        if (controller == null) {
            throw new IllegalStateException("CHMI controller not initialised");
        }
        return controller;
    }

    public static void setChmiControllerImplInstance(final ChmiController controller) {
        instance = controller;
    }
}
