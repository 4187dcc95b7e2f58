/*
 * Builds the AtfcmInformation stub, which extends UIControllerStub directly because its contract
 * is a plain Controller; the stub thus exposes getView as well as displayResult.
 */
package selveria.cfmu.chmi.controller.atfcm.environment.atfcminformation;

import selveria.cfmu.chmi.controller.ControllerStubs;
import selveria.cfmu.chmi.controller.UIControllerStub;

/**
 * Stub of {@link AtfcmInformationControllerImpl}: runs each call on the Swing thread.
 */
public interface AtfcmInformationControllerStub extends AtfcmInformationController, UIControllerStub {

    final class Factory {

        public static AtfcmInformationControllerStub newInstance(AtfcmInformationControllerImpl ctrl) {
            return ControllerStubs.create(AtfcmInformationControllerStub.class, ctrl);
        }
    }
}
