/*
 * Builds the release notifier's stub, which extends UIControllerStub directly because its contract
 * is a plain Controller with no reply or query type.
 */
package selveria.cfmu.chmi.controller.atfcm.atmmessage.releasenotifier;

import selveria.cfmu.chmi.controller.ControllerStubs;
import selveria.cfmu.chmi.controller.UIControllerStub;

/**
 * Stub of {@link ReleaseNotifierControllerImpl}: runs each call on the Swing thread.
 */
public interface ReleaseNotifierControllerStub extends ReleaseNotifierController, UIControllerStub {

    final class Factory {

        public static ReleaseNotifierControllerStub newInstance(ReleaseNotifierControllerImpl ctrl) {
            return ControllerStubs.create(ReleaseNotifierControllerStub.class, ctrl);
        }
    }
}
