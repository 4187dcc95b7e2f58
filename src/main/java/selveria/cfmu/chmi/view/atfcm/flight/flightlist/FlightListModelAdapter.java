/*
 * Wraps one flight-list FieldDataSet and, once in the constructor, works out the values a
 * flight-list row needs: times joined to the IOBT date, the CDM airport type, EorCtot, Atot, Delay
 * and Iobt helpers, a future-ATOT flag and the short exclusion marker x. The getters return these
 * cached values, so later changes to data are not reflected in them. The constructor also writes a
 * default delta entry into data when it has none, which modifies the caller's object. Only field15
 * and the tolerance window can change after construction.
 */
package selveria.cfmu.chmi.view.atfcm.flight.flightlist;

import selveria.cfmu.chmi.controller.atfcm.util.TimeUtil;
import selveria.cfmu.chmi.model.atfcm.flight.flightlist.DateTimeAndModel;
import selveria.cfmu.chmi.view.atfcm.Atot;
import selveria.cfmu.chmi.view.atfcm.Delay;
import selveria.cfmu.chmi.view.atfcm.EorCtot;
import selveria.cfmu.chmi.view.atfcm.Iobt;
import selveria.cfmu.cua.domain.DateTime;
import selveria.cfmu.cua.domain.atfcm.AirportType;
import selveria.cfmu.cua.domain.atfcm.CountOption;
import selveria.cfmu.cua.domain.atfcm.DeltaEntry;
import selveria.cfmu.cua.domain.atfcm.DeltaEntryData;
import selveria.cfmu.cua.domain.atfcm.DeltaFL;
import selveria.cfmu.cua.domain.atfcm.DeltaTime;
import selveria.cfmu.cua.domain.atfcm.DepartureTolerance;
import selveria.cfmu.cua.domain.atfcm.FieldDataSet;
import selveria.cfmu.cua.domain.atfcm.FlightType;
import selveria.cfmu.cua.domain.atfcm.PlusOrMinus;
import selveria.cfmu.cua.domain.atfcm.StatusYesNo;
import selveria.cfmu.cua.domain.atfcm.TimeAndModel;
import selveria.cfmu.cua.domain.atfcm.TrafficKind;
import selveria.cfmu.cua.domain.atfcm.XfStatus;

public class FlightListModelAdapter {

	private final FieldDataSet data;
	private final DateTimeAndModel onTheReferenceLocation;
	private final DateTime etotDate;
	private final DateTime atotDate;
	private final Atot atot;
	private final Iobt iobt;
	private final EorCtot eorctot;
	private final DateTime suspensionResponseBy;
	private final DateTime provisionalAttot;
	private final DateTime provisionalCasatot;
	private final Delay delay;
	private final String x;
	private final boolean inTheFuture;
	private final TrafficKind trafficKind;
	private String field15;
	private final AirportType airportType;
	private DepartureTolerance toleranceWindow;

	/**
	 * data and its on-the-reference-location entry must be non-null, because both are dereferenced
	 * at once; timeStamp is read only when the ATOT branch below is reached.
	 */
	public FlightListModelAdapter(FieldDataSet data, DateTime timeStamp, TrafficKind trafficKind) {
		this.data = data;
		this.trafficKind = trafficKind;

		TimeAndModel onRefLoc = data.getOnTheReferenceLocation();
		onTheReferenceLocation = new DateTimeAndModel();
		onTheReferenceLocation.setFlightModelType(onRefLoc.getFlightModelType());
		// Each bare time gets a date through TimeUtil.associateIobdWithTime using the flight's
		// IOBT. ETOT, ATOT and suspension-response-by below are handled the same way.
		onTheReferenceLocation
				.setDateTime(TimeUtil.associateIobdWithTime(onRefLoc.getTime(), data.getIobt()));

		etotDate = TimeUtil.associateIobdWithTime(data.getEtot(), data.getIobt());
		atotDate = TimeUtil.associateIobdWithTime(data.getAtot(), data.getIobt());
		suspensionResponseBy = TimeUtil.associateIobdWithTime(data.getSuspensionResponseBy(),
				data.getIobt());

		provisionalAttot = null;
		provisionalCasatot = null;

		// airportType stays null when there is no CDM data or when the CDM data has no airport
		// type.
		if (data.getCdmData() != null && data.getCdmData().getAirportType() != null)
			airportType = data.getCdmData().getAirportType();
		else
			airportType = null;

		eorctot = new EorCtot(data);
		atot = new Atot(data);
		delay = new Delay(data);

		// The Iobt flag is true only when the count option is P.
		iobt = new Iobt(data.getIobt(), data.getCountOption() == CountOption.P);

		// The flag is set only for flight type T with an ATOT date later than timeStamp. For
		// example, an ATOT of 10:05 against a timeStamp of 10:00 on the same day sets both this
		// flag and the Atot's own flag, while equal times leave both false.
		if (atot.getTotDate() != null && data.getFlightType() == FlightType.T) {
			if (atot.getTotDate().getTime() > timeStamp.getTime()) {
				inTheFuture = true;
				atot.setInTheFuture(true);
			} else
				inTheFuture = false;
		} else
			inTheFuture = false;
		String x = null;
		XfStatus xfStatus = data.getXfStatus();
		if (xfStatus != null) {
			// The count of excluded regulations is the ordinal of the returned enum value. A
			// non-zero count gives its digits, with a ! prefix when excluded-from-reg-on-this-TV
			// is Y; for example, ordinal 2 gives !2 or 2. A zero count gives W when
			// hasBeenExcluded is Y. Otherwise, or when there is no XfStatus, x stays null.
			int numExclRegs = xfStatus.getNrOfRegulationsExcludedFrom().ordinal();
			if (numExclRegs != 0) {
				if (xfStatus.getExcludedFromRegonThisTv() == StatusYesNo.Y)
					x = "!" + numExclRegs;
				else
					x = "" + numExclRegs;
			} else {
				if (xfStatus.getHasBeenExcluded() == StatusYesNo.Y)
					x = "W";
			}
		}
		this.x = x;

		// This is copied from data here, but setDepartureTolerance later replaces only this field
		// and leaves data unchanged.
		toleranceWindow = data.getDepartureTolerance();

		// Fill in a default delta entry when none was received
		if (data.getDeltaEntry() == null) {
			DeltaEntry deltaEntry = new DeltaEntry();
			DeltaEntryData deltaEntryData = new DeltaEntryData();

			// Delt
			DeltaTime deltaTime = new DeltaTime();
			deltaTime.setPlusOrMinus(PlusOrMinus.P);
			// The defaults are fixed values: plus 9999 for the time, plus 999 for the flight level
			// and 99999999 for the position.
			deltaTime.setValue(9999);
			deltaEntryData.setDeltaTime(deltaTime);

			// DelFl
			DeltaFL deltaFl = new DeltaFL();
			deltaFl.setPlusOrMinus(PlusOrMinus.P);
			deltaFl.setFlightLevel(999);
			deltaEntryData.setDeltaFl(deltaFl);

			// DelPt
			deltaEntryData.setDeltaPosition(99999999);
			deltaEntry.setDeltaEntryData(deltaEntryData);

			// This writes into the caller's FieldDataSet, so getData and every other holder of
			// data see the default entry from now on; an entry that is already present is left
			// untouched.
			data.setDeltaEntry(deltaEntry);
		}
	}

	public FieldDataSet getData() {
		return data;
	}

	public DateTimeAndModel getOnTheReferenceLocation() {
		return onTheReferenceLocation;
	}

	public AirportType getAirportType() {
		return airportType;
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

	public DateTime getProvisionalAttot() {
		return provisionalAttot;
	}

	public DateTime getProvisionalCasatot() {
		return provisionalCasatot;
	}

	public Atot getAtot() {
		return atot;
	}

	public Iobt getIobt() {
		return iobt;
	}

	public Delay getDelay() {
		return delay;
	}

	public String getX() {
		return x;
	}

	public boolean isInTheFuture() {
		return inTheFuture;
	}

	public TrafficKind getTrafficKind() {
		return trafficKind;
	}

	/**
	 * field15 starts null and is set only through this setter, never from data.
	 */
	public void setField15(String field15) {
		this.field15 = field15;
	}

	public String getField15() {
		return field15;
	}

	public DepartureTolerance getToleranceWindow() {
		return toleranceWindow;
	}

	public void setDepartureTolerance(DepartureTolerance departureTolerance) {
		toleranceWindow = departureTolerance;
	}

}
