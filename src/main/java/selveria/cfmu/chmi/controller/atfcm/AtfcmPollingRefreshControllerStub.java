package selveria.cfmu.chmi.controller.atfcm;

import selveria.cfmu.chmi.controller.ControllerStubs;

/**
 * Stub of {@link AtfcmPollingRefreshControllerImpl}: runs each call on the Swing thread.
 */
public interface AtfcmPollingRefreshControllerStub extends AtfcmPollingRefreshController {

    final class Factory {

        public static AtfcmPollingRefreshControllerStub newInstance(AtfcmPollingRefreshControllerImpl ctrl) {
            return ControllerStubs.create(AtfcmPollingRefreshControllerStub.class, ctrl);
        }
    }
}
