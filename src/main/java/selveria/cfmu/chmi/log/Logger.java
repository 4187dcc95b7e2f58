package selveria.cfmu.chmi.log;

/**
 * The module's log: messages go to java.util.logging under the name "selveria.cfmu.chmi".
 */
public final class Logger {

    private final java.util.logging.Logger delegate = java.util.logging.Logger.getLogger("selveria.cfmu.chmi");

    Logger() {
    }

    public void log(final String message) {
        delegate.info(message);
    }

    public void trace(final String message) {
        delegate.fine(message);
    }
}
