/*
 * Wraps one flight's FieldDataSet with display values derived once in the constructor:
 * reference-location time, EorCtot and Atot views, a future take-off flag, SID, revision count,
 * the signed tower CTOT shift, a deviation string and a status code. Every field except
 * toleranceWindow is final, so changed flight data needs a new adapter. The timestamp passed in is
 * used only to decide inTheFuture.
 */
package selveria.cfmu.chmi.view.atfcm.flight.towerdeparture;

import selveria.cfmu.chmi.controller.atfcm.util.TimeUtil;
import selveria.cfmu.chmi.model.atfcm.flight.flightlist.DateTimeAndModel;
import selveria.cfmu.chmi.view.atfcm.Atot;
import selveria.cfmu.chmi.view.atfcm.EorCtot;
import selveria.cfmu.chmi.view.atfcm.SFormat;
import selveria.cfmu.cua.domain.DateTime;
import selveria.cfmu.cua.domain.atfcm.CtotShift;
import selveria.cfmu.cua.domain.atfcm.DepartureTolerance;
import selveria.cfmu.cua.domain.atfcm.FieldDataSet;
import selveria.cfmu.cua.domain.atfcm.FlightType;
import selveria.cfmu.cua.domain.atfcm.PlusOrMinus;
import selveria.cfmu.cua.domain.atfcm.StatusYesNoNil;
import selveria.cfmu.cua.domain.atfcm.TimeAndModel;

public class DepartureListModelAdapter {

    private final FieldDataSet data;
    private final Atot atot;
    private final EorCtot eorctot;
    private final DateTimeAndModel onTheReferenceLocation;
    private final int revisionTimes;
    private final String sid;
    private final String stat;
    private final int cTtotShift;
    private final String deviat;
    /**
     * The only mutable field: initialised from the flight data and replaceable through
     * setToleranceWindow.
     */
    private DepartureTolerance toleranceWindow;

    /**
     * <code>true</code> if the flight takes off in the future, so it can be displayed in yellow.
     * <code>false</code> else, so no conditional formatting will be applied.
     */
    private final boolean inTheFuture;

    public DepartureListModelAdapter(FieldDataSet data, DateTime timeStamp) {
        this.data = data;
        TimeAndModel onRefLoc = data.getOnTheReferenceLocation();

        onTheReferenceLocation = new DateTimeAndModel();
        onTheReferenceLocation.setFlightModelType(onRefLoc.getFlightModelType());
        // Time combined with the IOBT through TimeUtil, the same call used for the CTOT in the
        // deviation below.
        onTheReferenceLocation.setDateTime(TimeUtil.associateIobdWithTime(onRefLoc.getTime(), data.getIobt()));
        eorctot = new EorCtot(data);
        atot = new Atot(data);

        // Only a type T flight with an actual TOT date can be in the future, and the Atot view is
        // flagged only when the flag is true.
        if (atot.getTotDate() != null && data.getFlightType() == FlightType.T) {
            if (atot.getTotDate().getTime() > timeStamp.getTime()) {
                inTheFuture = true;
                atot.setInTheFuture(true);
            } else {
                inTheFuture = false;
            }
        } else {
            inTheFuture = false;
        }

        // Empty string, not null, when the CDM data, its info or the procedure id is absent.
        String depProcId = "";
        if (data.getCdmData() != null && data.getCdmData().getCdmInfo() != null
                && data.getCdmData().getCdmInfo().getDepartureProcedureId() != null) {
            depProcId = data.getCdmData().getCdmInfo().getDepartureProcedureId();
        }
        sid = depProcId;

        // 0 when the flight carries no revision times.
        revisionTimes = data.getRevisionTimes() == null ? 0 : data.getRevisionTimes().getTrs();

        CtotShift shift = data.getAlreadyAppliedCtotShiftByTower();
        if (shift != null) {
            // Signed minutes: P keeps the shift and any other value negates it, so a shift of 5
            // with M gives -5.
            cTtotShift = shift.getPlusOrMinus() == PlusOrMinus.P ? shift.getShift() : -shift.getShift();
        } else {
            cTtotShift = 0;
        }

        // Blank when there is no CTOT or neither a TOT date nor an ATC target TOT; otherwise the
        // TOT date takes precedence over the ATC target.
        if (data.getCtot() == null || (atot.getAtcTargetTakeOffTime() == null && atot.getTotDate() == null)) {
            deviat = "";
        } else {
            DateTime ctotDeviatTime = TimeUtil.associateIobdWithTime(data.getCtot(), data.getIobt());
            DateTime totDeviatTime;
            if (atot.getTotDate() != null) {
                totDeviatTime = atot.getTotDate();
            } else {
                totDeviatTime = atot.getAtcTargetTakeOffTime();
            }
            // Milliseconds to whole minutes, truncated toward zero: 5 min 59 s early gives -5 and
            // is hidden.
            long diffTime = (totDeviatTime.getTime() - ctotDeviatTime.getTime()) / 60 / 1000;

            // deviations within -5 .. +10 minutes are not shown
            if (diffTime >= -5L && diffTime <= 10L) {
                deviat = "";
            } else {
                // Positive values get an explicit plus sign: 12 min late gives "+12", 7 min early
                // gives "-7".
                deviat = diffTime > 0 ? "+" + Long.toString(diffTime) : Long.toString(diffTime);
            }

        }

        // Priority: TSH for any tower shift, then REA when SFormat renders the ready status as R,
        // then RSI for a published regulated flight, else blank.
        if (cTtotShift != 0) {
            stat = "TSH";
        } else {
            SFormat format = new SFormat();
            if (format.format(data.getReadyStatus()).equals("R")) {
                stat = "REA";
            } else if (data.getPublishedCasaRegulatedFlight() == StatusYesNoNil.Y) {
                stat = "RSI";
            } else {
                stat = "";
            }
        }

        toleranceWindow = data.getDepartureTolerance();
    }

    public FieldDataSet getData() {
        return data;
    }

    public DateTimeAndModel getOnTheReferenceLocation() {
        return onTheReferenceLocation;
    }

    public EorCtot getEorctot() {
        return eorctot;
    }

    public Atot getAtot() {
        return atot;
    }

    public boolean isInTheFuture() {
        return inTheFuture;
    }

    public String getSid() {
        return sid;
    }

    public String getStat() {
        return stat;
    }

    public int getRevisionTimes() {
        return revisionTimes;
    }

    public int getCTtotShift() {
        return cTtotShift;
    }

    public String getDeviat() {
        return deviat;
    }

    public DepartureTolerance getToleranceWindow() {
        return toleranceWindow;
    }

    public void setToleranceWindow(DepartureTolerance departureTolerance) {
        this.toleranceWindow = departureTolerance;
    }

}
