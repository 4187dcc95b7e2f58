/*
 * Builds the slot missed dialog's stub, binding the CASA stub to DbcSlotMissed, DbaSlotMissed,
 * CasSlotMissed and SmmCasaParameters. getParameters therefore returns SmmCasaParameters when
 * called through the stub.
 */
package selveria.cfmu.chmi.controller.atfcm.message.smm;

import selveria.cfmu.chmi.controller.ControllerStubs;
import selveria.cfmu.chmi.controller.atfcm.message.CasaQueryControllerStub;
import selveria.cfmu.chmi.model.atfcm.message.smm.SmmCasaParameters;
import selveria.cfmu.cua.domain.atfcm.CasSlotMissed;
import selveria.cfmu.cua.domain.atfcm.DbaSlotMissed;
import selveria.cfmu.cua.domain.atfcm.DbcSlotMissed;

/**
 * Stub of {@link SlotMissedCasaQueryControllerImpl}: runs each call on the Swing thread.
 */
public interface SlotMissedCasaQueryControllerStub extends SlotMissedCasaQueryController, CasaQueryControllerStub<DbcSlotMissed, DbaSlotMissed, CasSlotMissed, SmmCasaParameters> {

    /**
     * Holds only the static creation method.
     */
    final class Factory {

        /**
         * Passes the stub's class literal and the implementation to ControllerStubs.create.
         */
        public static SlotMissedCasaQueryControllerStub newInstance(SlotMissedCasaQueryControllerImpl ctrl) {
            return ControllerStubs.create(SlotMissedCasaQueryControllerStub.class, ctrl);
        }
    }
}
