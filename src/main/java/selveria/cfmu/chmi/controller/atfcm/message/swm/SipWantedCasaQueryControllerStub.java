/*
 * Builds the SIP wanted dialog's stub, bound to DbcSipWantedMessage, DbaSipWantedMessage,
 * CasSipWantedMessage and the plain CasaParameters, so getParameters through it returns
 * CasaParameters.
 */
package selveria.cfmu.chmi.controller.atfcm.message.swm;

import selveria.cfmu.chmi.controller.ControllerStubs;
import selveria.cfmu.chmi.controller.atfcm.message.CasaQueryControllerStub;
import selveria.cfmu.chmi.model.atfcm.message.CasaParameters;
import selveria.cfmu.cua.domain.atfcm.CasSipWantedMessage;
import selveria.cfmu.cua.domain.atfcm.DbaSipWantedMessage;
import selveria.cfmu.cua.domain.atfcm.DbcSipWantedMessage;

/**
 * Stub of {@link SipWantedCasaQueryControllerImpl}: runs each call on the Swing thread.
 */
public interface SipWantedCasaQueryControllerStub extends SipWantedCasaQueryController, CasaQueryControllerStub<DbcSipWantedMessage, DbaSipWantedMessage, CasSipWantedMessage, CasaParameters> {

    /**
     * Holds only the static creation method.
     */
    final class Factory {

        /**
         * Hands the class literal and the implementation to ControllerStubs.create, returning the
         * result as this stub type.
         */
        public static SipWantedCasaQueryControllerStub newInstance(SipWantedCasaQueryControllerImpl ctrl) {
            return ControllerStubs.create(SipWantedCasaQueryControllerStub.class, ctrl);
        }
    }
}
