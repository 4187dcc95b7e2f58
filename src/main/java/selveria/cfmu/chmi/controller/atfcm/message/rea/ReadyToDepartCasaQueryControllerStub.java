/*
 * Builds the ready-to-depart dialog's stub. It is bound to DbcReadyToDepart, DbaReadyToDepart and
 * CasReadyToDepart, and it uses the plain CasaParameters instead of a dialog-specific parameters
 * type.
 */
package selveria.cfmu.chmi.controller.atfcm.message.rea;

import selveria.cfmu.chmi.controller.ControllerStubs;
import selveria.cfmu.chmi.controller.atfcm.message.CasaQueryControllerStub;
import selveria.cfmu.chmi.model.atfcm.message.CasaParameters;
import selveria.cfmu.cua.domain.atfcm.CasReadyToDepart;
import selveria.cfmu.cua.domain.atfcm.DbaReadyToDepart;
import selveria.cfmu.cua.domain.atfcm.DbcReadyToDepart;

/**
 * Stub of {@link ReadyToDepartCasaQueryControllerImpl}: runs each call on the Swing thread.
 */
public interface ReadyToDepartCasaQueryControllerStub extends ReadyToDepartCasaQueryController, CasaQueryControllerStub<DbcReadyToDepart, DbaReadyToDepart, CasReadyToDepart, CasaParameters> {

    /**
     * Holds only the static creation method for this stub.
     */
    final class Factory {

        /**
         * Gives ControllerStubs.create the stub's class literal with the implementation, and
         * returns the result typed as ReadyToDepartCasaQueryControllerStub.
         */
        public static ReadyToDepartCasaQueryControllerStub newInstance(ReadyToDepartCasaQueryControllerImpl ctrl) {
            return ControllerStubs.create(ReadyToDepartCasaQueryControllerStub.class, ctrl);
        }
    }
}
