/*
 * Builds the swap slot dialog's stub. Unlike the other CASA stubs, it binds the command parameter
 * to the bound CasCommand itself, and it uses the DbqChaoticSituation query and the
 * DbrChaoticSituation reply.
 */
package selveria.cfmu.chmi.controller.atfcm.message.swapslot;

import selveria.cfmu.chmi.controller.ControllerStubs;
import selveria.cfmu.chmi.controller.atfcm.message.CasaQueryControllerStub;
import selveria.cfmu.chmi.model.atfcm.message.swapslot.SwapSlotCasaParameters;
import selveria.cfmu.cua.domain.atfcm.CasCommand;
import selveria.cfmu.cua.domain.atfcm.DbqChaoticSituation;
import selveria.cfmu.cua.domain.atfcm.DbrChaoticSituation;

/**
 * Stub of {@link SwapSlotCasaQueryControllerImpl}: runs each call on the Swing thread.
 */
public interface SwapSlotCasaQueryControllerStub extends SwapSlotCasaQueryController, CasaQueryControllerStub<DbqChaoticSituation, DbrChaoticSituation, CasCommand, SwapSlotCasaParameters> {

    /**
     * Holds only the static creation method.
     */
    final class Factory {

        /**
         * Returns what ControllerStubs.create builds from this stub's class literal and the
         * implementation.
         */
        public static SwapSlotCasaQueryControllerStub newInstance(SwapSlotCasaQueryControllerImpl ctrl) {
            return ControllerStubs.create(SwapSlotCasaQueryControllerStub.class, ctrl);
        }
    }
}
