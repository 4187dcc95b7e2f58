/*
 * Extends the shared CASA fields with what a slot swap window shows: the regulation, the swap
 * kind, the flight's current and new CTOT and CTO, and a second set prefixed with "with" for the
 * other flight of the swap. As in the base class, these are plain properties that start null. The
 * two minimum line-up values are kept boxed so that "not given" stays distinct from zero, while
 * their getters and setters work in int.
 */
package selveria.cfmu.chmi.model.atfcm.message.swapslot;

import selveria.cfmu.chmi.model.atfcm.message.CasaParameters;
import selveria.cfmu.cua.domain.DateTime;
import selveria.cfmu.cua.domain.atfcm.SwapKind;

/**
 * Parameters of a slot swap: the flight (regulation, current and new CTOT and CTO, minimum line-up time) and, for a swap
 * of two flights, the same for the flight swapped with.
 */
public class SwapSlotCasaParameters extends CasaParameters {

    private String regulationId;
    private SwapKind swapKind;
    private DateTime currentCtot;
    private DateTime currentCto;
    private DateTime newCtot;
    private DateTime newCto;
    /**
     * The with fields identify and time the other flight; nothing here requires them, so they can
     * stay null when they are never set.
     */
    private String withArcid;
    private String withAdep;
    private DateTime withEobtd;
    private DateTime withCurrentCtot;
    private DateTime withCurrentCto;
    private DateTime withNewCtot;
    private DateTime withNewCto;
    /**
     * Null until its setter is called; the int setter boxes the value, so once it is set this
     * class gives no way back to null.
     */
    private Integer minLineUp;
    private Integer withMinLineUp;

    public String getRegulationId() {
        return regulationId;
    }

    public void setRegulationId(String regulationId) {
        this.regulationId = regulationId;
    }

    public SwapKind getSwapKind() {
        return swapKind;
    }

    public void setSwapKind(SwapKind swapKind) {
        this.swapKind = swapKind;
    }

    public DateTime getCurrentCtot() {
        return currentCtot;
    }

    public void setCurrentCtot(DateTime currentCtot) {
        this.currentCtot = currentCtot;
    }

    public DateTime getCurrentCto() {
        return currentCto;
    }

    public void setCurrentCto(DateTime currentCto) {
        this.currentCto = currentCto;
    }

    public DateTime getNewCtot() {
        return newCtot;
    }

    public void setNewCtot(DateTime newCtot) {
        this.newCtot = newCtot;
    }

    public DateTime getNewCto() {
        return newCto;
    }

    public void setNewCto(DateTime newCto) {
        this.newCto = newCto;
    }

    public String getWithArcid() {
        return withArcid;
    }

    public void setWithArcid(String withArcid) {
        this.withArcid = withArcid;
    }

    public String getWithAdep() {
        return withAdep;
    }

    public void setWithAdep(String withAdep) {
        this.withAdep = withAdep;
    }

    public DateTime getWithEobtd() {
        return withEobtd;
    }

    public void setWithEobtd(DateTime withEobtd) {
        this.withEobtd = withEobtd;
    }

    public DateTime getWithCurrentCtot() {
        return withCurrentCtot;
    }

    public void setWithCurrentCtot(DateTime withCurrentCtot) {
        this.withCurrentCtot = withCurrentCtot;
    }

    public DateTime getWithCurrentCto() {
        return withCurrentCto;
    }

    public void setWithCurrentCto(DateTime withCurrentCto) {
        this.withCurrentCto = withCurrentCto;
    }

    public DateTime getWithNewCtot() {
        return withNewCtot;
    }

    public void setWithNewCtot(DateTime withNewCtot) {
        this.withNewCtot = withNewCtot;
    }

    public DateTime getWithNewCto() {
        return withNewCto;
    }

    public void setWithNewCto(DateTime withNewCto) {
        this.withNewCto = withNewCto;
    }

    /**
     * Reads null as 0, so a value never set and a value set to 0 both return 0; call
     * isMinLineUpNull first when the two must be told apart.
     */
    public int getMinLineUp() {
        return minLineUp == null ? 0 : minLineUp;
    }

    public boolean isMinLineUpNull() {
        return minLineUp == null;
    }

    public void setMinLineUp(int minLineUp) {
        this.minLineUp = minLineUp;
    }

    /**
     * The other flight follows the same rule: null reads as 0, and isWithMinLineUpNull tells
     * whether the value was ever set.
     */
    public int getWithMinLineUp() {
        return withMinLineUp == null ? 0 : withMinLineUp;
    }

    public boolean isWithMinLineUpNull() {
        return withMinLineUp == null;
    }

    public void setWithMinLineUp(int withMinLineUp) {
        this.withMinLineUp = withMinLineUp;
    }
}
