/*
 * Wraps one FieldDataSet and, in the constructor, derives what a row of the ARCID list displays:
 * an Iobt flagged for count option P, ETOT, ATOT and suspension-response-by times each passed to
 * TimeUtil together with the IOBT, EorCtot, Atot and Delay wrappers over the same data, the CDM
 * airport type, and a flag saying whether the ATOT lies after the supplied timestamp. The derived
 * fields are final and computed only once, and only field15 and the tolerance window can change
 * later, through their setters.
 */
package selveria.cfmu.chmi.view.atfcm.arcidlist;

import selveria.cfmu.chmi.controller.atfcm.util.TimeUtil;
import selveria.cfmu.chmi.view.atfcm.Atot;
import selveria.cfmu.chmi.view.atfcm.Delay;
import selveria.cfmu.chmi.view.atfcm.EorCtot;
import selveria.cfmu.chmi.view.atfcm.Iobt;
import selveria.cfmu.cua.domain.DateTime;
import selveria.cfmu.cua.domain.atfcm.AirportType;
import selveria.cfmu.cua.domain.atfcm.CountOption;
import selveria.cfmu.cua.domain.atfcm.DepartureTolerance;
import selveria.cfmu.cua.domain.atfcm.FieldDataSet;
import selveria.cfmu.cua.domain.atfcm.FlightType;

/**
 * Adapter between the original flight domain object and the decorated values
 * shown in the ARCID list.
 */
public class ArcidListModelAdapter {
	private final FieldDataSet data;
	private final Iobt iobt;
	private final EorCtot eorctot;
	private final DateTime etotDate;
	private final DateTime atotDate;
	private final DateTime suspensionResponseBy;
	private final Atot atot;
	private final Delay delay;
	/**
	 * True only for flight type T with a non-null ATOT date strictly later than the constructor's
	 * timestamp, and false in every other case.
	 */
	private final boolean inTheFuture;
	private DepartureTolerance toleranceWindow;
	private String field15;
	private final AirportType airportType;

	public ArcidListModelAdapter(FieldDataSet data, DateTime timeStamp) {

		this.data = data;
		// The boolean is true only for CountOption.P; any other option, including null, gives
		// false.
		iobt = new Iobt(data.getIobt(), data.getCountOption() == CountOption.P);
		etotDate = TimeUtil.associateIobdWithTime(data.getEtot(), data
				.getIobt());
		atotDate = TimeUtil.associateIobdWithTime(data.getAtot(), data
				.getIobt());
		suspensionResponseBy = TimeUtil.associateIobdWithTime(data
				.getSuspensionResponseBy(), data.getIobt());
		eorctot = new EorCtot(data);
		atot = new Atot(data);
		delay = new Delay(data);

		if (atot.getTotDate() != null
				&& data.getFlightType() == FlightType.T) {
			// Example: an ATOT of 10:05 against a timestamp of 10:00 sets the flag here and on
			// atot, while equal times take the else branch and atot is left unflagged.
			if (atot.getTotDate().getTime() > timeStamp.getTime()) {
				inTheFuture = true;
				atot.setInTheFuture(true);
			} else {
				inTheFuture = false;
			}
		} else {
			inTheFuture = false;
		}
		
		// Both the CDM data and its airport type are checked, so if either is missing the airport
		// type becomes null instead of throwing a NullPointerException.
		if (data.getCdmData() != null && data.getCdmData().getAirportType() != null) {
			airportType = data.getCdmData().getAirportType();
		} else {
		    airportType = null;
		}
		// Taken from the data but not final, so after setToleranceWindow it may no longer match
		// data.getDepartureTolerance().
		this.toleranceWindow = data.getDepartureTolerance();
	}

	public FieldDataSet getData() {
		return data;
	}

	public Iobt getIobt() {
		return iobt;
	}

	public DateTime getEtotDate() {
		return etotDate;
	}

	public DateTime getAtotDate() {
		return atotDate;
	}

	public EorCtot getEorctot() {
		return eorctot;
	}

	public DateTime getSuspensionResponseBy() {
		return suspensionResponseBy;
	}

	public Atot getAtot() {
		return atot;
	}

	public Delay getDelay() {
		return delay;
	}

	public boolean isInTheFuture() {
		return inTheFuture;
	}

	/**
	 * The constructor never sets field15, so getField15 returns null until a caller sets it.
	 */
	public void setField15(String field15) {
		this.field15 = field15;
	}

	public String getField15() {
		return field15;
	}

	/**
	 * Returns the (Flight) Departure Tolerance {@link DepartureTolerance}
	 * information of the data object. It may be {@code null}.
	 */
	public DepartureTolerance getToleranceWindow() {
		return toleranceWindow;
	}

	public void setToleranceWindow(DepartureTolerance departureTolerance) {
		toleranceWindow = departureTolerance;
	}

	/**
	 * Returns the (CDM) Airport Type {@link AirportType} information of the data
	 * object. It may be {@code null}.
	 */
	public AirportType getAirportType() {
		return airportType;
	}
}
