package selveria.cfmu.chmi.controller;

/**
 * Stub of {@link AtfcmApplicationControllerImpl}: runs each call on the Swing thread.
 */
public interface AtfcmApplicationControllerStub extends AtfcmApplicationController {

    final class Factory {

        public static AtfcmApplicationControllerStub newInstance(AtfcmApplicationControllerImpl ctrl) {
            return ControllerStubs.create(AtfcmApplicationControllerStub.class, ctrl);
        }
    }
}
