// Stand-in of the flow-management server (in-process): a request the server could not process.
package selveria.cfmu.standin.server;

/** A request the server stand-in could not process (as opposed to a refusal, which is a reply with an error). */
public class AtfcmServerException extends Exception {
    private static final long serialVersionUID = 1L;

    public AtfcmServerException(String message) {
        super(message);
    }
}
