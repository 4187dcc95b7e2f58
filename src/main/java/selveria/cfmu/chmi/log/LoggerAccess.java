package selveria.cfmu.chmi.log;

/**
 * Static access to the module's log.
 */
public final class LoggerAccess {

    private static final Logger LOGGER = new Logger();

    private LoggerAccess() {
    }

    public static Logger getLogger() {
        return LOGGER;
    }
}
