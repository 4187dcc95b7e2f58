package selveria.cfmu.chmi.view.atfcm;

import selveria.cfmu.chmi.controller.atfcm.util.TimeUtil;
import selveria.cfmu.cua.domain.DateTime;
import selveria.cfmu.cua.domain.atfcm.CdmStatus;
import selveria.cfmu.cua.domain.atfcm.DepartureStatus;
import selveria.cfmu.cua.domain.atfcm.FieldDataSet;
import selveria.cfmu.cua.domain.atfcm.FlightType;
import selveria.cfmu.cua.domain.atfcm.StatusYesNo;

/**
 * ATOT data associated with a flight. This contains the following data
 * <ul>
 * <li> ATOT, </li>
 * <li> The CdmStatus of the flight,</li>
 * <li> the CDM target take off times and discrepancy flags,</li>
 * <li> the departure status, when {@link #isCdmProvisionalInfo} is false, and the
 * flight type.</li>
 * </ul>
 * Formatting an ATOT is the responsibility of {@link AtotFormat}, rendering it in a
 * table cell the responsibility of {@link AtotRenderer}.
 */
public class Atot
{
    /**
     * Fields not reached by the constructor stay null. Formatter and renderer compare the flags
     * with == StatusYesNo.Y, so null counts as no discrepancy.
     */
    private CdmStatus cdmStatus;

    /** Whether the CDM information is provisional. */
    private boolean cdmProvisionalInfo;

    private StatusYesNo aircraftTypeDiscrepancy;

    private StatusYesNo registrationMarkDiscrepancy;

    private StatusYesNo offBlockTimeDiscrepancy;

    /** Turnaround TTOT */
    private DateTime turnaroundTargetTakeOffTime;

    /** Earliest TTOT */
    private DateTime earliestTargetTakeOffTime;

    /** Consolidated TTOT */
    private DateTime consolidatedTargetTakeOffTime;

    /** ATC TTOT */
    private DateTime atcTargetTakeOffTime;

    private DateTime totDate;

    /**
     * Never derived from the flight data, only set through setInTheFuture.
     */
    private boolean inTheFuture;

    private DepartureStatus departureStatus;

    private FlightType flightType;

    /**
     * Constructor taking the model data containing the data from a particular flight.
     *
     * @param data the data
     */
    public Atot(FieldDataSet data)
    {
        // Without an ATOT, totDate stays null and AtotFormat falls back to a target take off time
        // chosen by CDM status.
        if (data.getAtot() != null)
        {
            this.totDate = TimeUtil.associateIobdWithTime(data.getAtot(), data.getIobt());
        }

        // Without CDM data, status, target times and flags all stay null, and AtotFormat prints a
        // blank status.
        if (data.getCdmData() != null)
        {
            this.cdmStatus = data.getCdmData().getCdmStatus();
            if (data.getCdmData().getCdmInfo() != null)
            {
                this.turnaroundTargetTakeOffTime = TimeUtil.associateIobdWithTime(
                        data.getCdmData().getCdmInfo().getTurnaroundTtot(), data.getIobt());
                this.earliestTargetTakeOffTime = TimeUtil.associateIobdWithTime(
                        data.getCdmData().getCdmInfo().getEarliestTtot(), data.getIobt());
                this.consolidatedTargetTakeOffTime = TimeUtil.associateIobdWithTime(
                        data.getCdmData().getCdmInfo().getConsolidatedTtot(), data.getIobt());
                this.atcTargetTakeOffTime = TimeUtil.associateIobdWithTime(
                        data.getCdmData().getCdmInfo().getAtcTtot(), data.getIobt());
                this.offBlockTimeDiscrepancy = data.getCdmData().getCdmInfo().getOffBlockTimeDiscrepancy();

                // Aircraft type and registration mark are optional here. When absent, their
                // discrepancy flag stays null.
                if (data.getCdmData().getCdmInfo().getAircraftTypeId() != null)
                {
                    this.aircraftTypeDiscrepancy = data.getCdmData().getCdmInfo().getAircraftTypeId()
                            .getAircraftTypeDiscrepancy();
                }
                if (data.getCdmData().getCdmInfo().getRegistrationMark() != null)
                {
                    this.registrationMarkDiscrepancy = data.getCdmData().getCdmInfo().getRegistrationMark()
                            .getRegistrationMarkDiscrepancy();
                }
            }

            if (!this.cdmProvisionalInfo && data.getCdmData().getCdmInfo() != null)
            {
                this.departureStatus = data.getCdmData().getCdmInfo().getDepartureStatus();
            }
        }

        // Set whether or not CDM data exists. AtotFormat and AtotRenderer switch on it whenever a
        // departure status must be checked.
        this.flightType = data.getFlightType();
    }

    /**
     * Mark the ATOT as in the future. The {@link AtotRenderer} then renders it in italic.
     *
     * @param inTheFuture set to true to indicate that this ATOT is in the future.
     */
    public void setInTheFuture(boolean inTheFuture)
    {
        this.inTheFuture = inTheFuture;
    }

    /**
     * Is the ATOT an ATOT in the future.
     *
     * @return <code>true</code> if the ATOT is in the future, <code>false</code>
     * otherwise.
     */
    public boolean isInTheFuture()
    {
        return this.inTheFuture;
    }

    /**
     * @return the turnaroundTargetTakeOffTime
     */
    public DateTime getTurnaroundTargetTakeOffTime()
    {
        return this.turnaroundTargetTakeOffTime;
    }

    /**
     * @return the earliestTargetTakeOffTime
     */
    public DateTime getEarliestTargetTakeOffTime()
    {
        return this.earliestTargetTakeOffTime;
    }

    /**
     * @return the consolidatedTargetTakeOffTime
     */
    public DateTime getConsolidatedTargetTakeOffTime()
    {
        return this.consolidatedTargetTakeOffTime;
    }

    /**
     * @return the atcTargetTakeOffTime
     */
    public DateTime getAtcTargetTakeOffTime()
    {
        return this.atcTargetTakeOffTime;
    }

    /**
     * @return the aircraftTypeDiscrepancy
     */
    public StatusYesNo getAircraftTypeDiscrepancy()
    {
        return this.aircraftTypeDiscrepancy;
    }

    /**
     * @return the cdmProvisionalInfo
     */
    public boolean isCdmProvisionalInfo()
    {
        return this.cdmProvisionalInfo;
    }

    /**
     * @return the CDM Status
     */
    public CdmStatus getCdmStatus()
    {
        return this.cdmStatus;
    }

    /**
     * @return the offBlockTimeDiscrepancy
     */
    public StatusYesNo getOffBlockTimeDiscrepancy()
    {
        return this.offBlockTimeDiscrepancy;
    }

    /**
     * @return the registrationMarkDiscrepancy
     */
    public StatusYesNo getRegistrationMarkDiscrepancy()
    {
        return this.registrationMarkDiscrepancy;
    }

    /**
     * @return totDate
     */
    public DateTime getTotDate()
    {
        return this.totDate;
    }

    /**
     * @return the departureStatus
     */
    public DepartureStatus getDepartureStatus()
    {
        return this.departureStatus;
    }

    /**
     * @return the FlightType
     */
    public FlightType getFlightType()
    {
        return this.flightType;
    }
}
