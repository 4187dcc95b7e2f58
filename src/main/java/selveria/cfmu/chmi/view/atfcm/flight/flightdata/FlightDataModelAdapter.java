/*
 * Wraps one flight's FieldDataSet and turns it into display-ready values for the flight data view.
 * The constructor does the work once: it pairs ETOT, ATOT and suspension response time with the
 * IOBT, picks the most penalizing TTO fix, formats the FPL originator and the last ATFM message
 * originator, copies CDM fields and builds the regulation cause text. Most getters return these
 * cached results. Others read the data set on each call and substitute StatusYesNo.N or null when
 * a part is absent. Construction fails with an exception if an originator is of a subtype the
 * switches do not handle.
 */
package selveria.cfmu.chmi.view.atfcm.flight.flightdata;

import selveria.cfmu.chmi.controller.atfcm.util.TimeUtil;
import selveria.cfmu.chmi.domain.atfcm.PlusOrMinusHelper;
import selveria.cfmu.chmi.view.atfcm.Atot;
import selveria.cfmu.chmi.view.atfcm.Delay;
import selveria.cfmu.chmi.view.atfcm.EorCtot;
import selveria.cfmu.cua.domain.DateTime;
import selveria.cfmu.cua.domain.TimeHHMM;
import selveria.cfmu.cua.domain.atfcm.AirNavigationUnitIdOriginator;
import selveria.cfmu.cua.domain.atfcm.AirNavigationUnitIdOriginatorAddress;
import selveria.cfmu.cua.domain.atfcm.AirNavigationUnitNetworkOriginator;
import selveria.cfmu.cua.domain.atfcm.AirNavigationUnitNetworkOriginatorAddress;
import selveria.cfmu.cua.domain.atfcm.AtfmMessageTitle;
import selveria.cfmu.cua.domain.atfcm.AtfmMessageTitleAndOriginator;
import selveria.cfmu.cua.domain.atfcm.CdmAircraftType;
import selveria.cfmu.cua.domain.atfcm.CdmInfo;
import selveria.cfmu.cua.domain.atfcm.CdmRegistrationMark;
import selveria.cfmu.cua.domain.atfcm.DepartureStatus;
import selveria.cfmu.cua.domain.atfcm.FieldDataSet;
import selveria.cfmu.cua.domain.atfcm.FplOriginator;
import selveria.cfmu.cua.domain.atfcm.LastAtfmMessageTitleAndOriginator;
import selveria.cfmu.cua.domain.atfcm.LastReceivedAtfmMessageTitleAndOriginator;
import selveria.cfmu.cua.domain.atfcm.LastSentAtfmMessageTitleAndOriginator;
import selveria.cfmu.cua.domain.atfcm.NetworkAddress;
import selveria.cfmu.cua.domain.atfcm.Originator;
import selveria.cfmu.cua.domain.atfcm.OriginatorAddress;
import selveria.cfmu.cua.domain.atfcm.RegCause;
import selveria.cfmu.cua.domain.atfcm.SentOrReceived;
import selveria.cfmu.cua.domain.atfcm.SlotToleranceViolation;
import selveria.cfmu.cua.domain.atfcm.StatusYesNo;
import selveria.cfmu.cua.domain.atfcm.StatusYesNoNil;
import selveria.cfmu.cua.domain.atfcm.TtoFix;

public class FlightDataModelAdapter {

    private FieldDataSet             data;
    private DateTime                 etotDate;
    private DateTime                 atotDate;

    private Atot                     atot;
    private Delay                    delay;

    private EorCtot                  eorctot;
    private TtoFix                   mostPenalizingTtoFix;
    private String                   fplOrigin;

    private TimeHHMM                 cdmTurnaroundTargetTakeOffTime;
    private TimeHHMM                 cdmEarliestTargetTakeOffTime;
    private TimeHHMM                 cdmConsolidatedTargetTakeOffTime;
    private TimeHHMM                 cdmAtcTargetTakeOffTime;
    private TimeHHMM                 cdmTobt;
    private TimeHHMM                 cdmTsat;
    private DepartureStatus          cdmDepartureStatus;
    private String                   cdmDepartureProcedureId;
    private CdmRegistrationMark      cdmRegistrationMark;
    private CdmAircraftType          cdmAircraftType;
    private CdmInfo                  cdmInfo;

    private DateTime                 suspensionResponseBy;

    private AtfmMessageTitle         lastMessageSent;
    private SentOrReceived           sendOrReceived;
    private String                   originator;
    private String                   regCause;

    public FlightDataModelAdapter(FieldDataSet fieldDataSet) {
        this.data = fieldDataSet;
        // Each of the three times is combined with the IOBT through TimeUtil, so the getters can
        // return full DateTime values instead of bare times.
        this.etotDate = TimeUtil.associateIobdWithTime(this.data.getEtot(),
                this.data.getIobt());
        this.atotDate = TimeUtil.associateIobdWithTime(this.data.getAtot(),
                this.data.getIobt());
        this.suspensionResponseBy = TimeUtil.associateIobdWithTime(this.data.getSuspensionResponseBy(),
                this.data.getIobt());
        if (this.data.getCdmData() != null) {
        }

        this.eorctot = new EorCtot(this.data);
        this.atot = new Atot(this.data);
        this.delay = new Delay(this.data);
        // A null TTO fix list leaves mostPenalizingTtoFix null. If several fixes are marked Y, the
        // loop does not stop at the first one, so the last marked fix in list order is the one
        // kept.
        if (this.data.getTtoFixList() != null) {
            for (TtoFix ttoFix : this.data.getTtoFixList()) {
                if (ttoFix.getMostPenalizing() == StatusYesNo.Y) {
                    this.mostPenalizingTtoFix = ttoFix;
                }
            }
        }
        // When there is no FPL originator the buffer stays empty, so fplOrigin is "" rather than
        // null and getFPLOrigin never returns null.
        StringBuffer buffer = new StringBuffer();
        FplOriginator fplOriginator = this.data.getFplOriginator();
        if (fplOriginator != null) {
            OriginatorAddress address = fplOriginator.getOriginatorAddress();
            switch (OriginatorAddress.discriminator(address)) {

            case _atfcm_AirNavigationUnitIdOriginatorAddress:
                // The ANU form is " ANU" with a leading space, followed directly by the id with no
                // separator. The network form below is the address type, a colon, then the address
                // info.
                buffer.append(" ANU");
                buffer.append(((AirNavigationUnitIdOriginatorAddress) address).getAnuId());
                break;

            case _atfcm_AirNavigationUnitNetworkOriginatorAddress:
                NetworkAddress networkAddress = ((AirNavigationUnitNetworkOriginatorAddress) address).getNetworkAddress();
                buffer.append(networkAddress.getFplAddressType().toString());
                buffer.append(":");
                buffer.append(networkAddress.getNetworkAddressInfo());
                break;

            // Any other address subtype aborts construction, so no adapter is produced for such a
            // data set.
            default:
                throw new IllegalArgumentException("Unexpected Originator subtype '"
                        + fplOriginator.getClass().getName() + "'");
            }
        }
        this.fplOrigin = buffer.toString();

        // Without CDM data or CDM info, every CDM field stays null. cdmInfo itself is kept because
        // getOffBlockTimeDiscrepancy reads it later and falls back to N when it is null.
        if (this.data.getCdmData() != null) {
            cdmInfo = this.data.getCdmData().getCdmInfo();
            if (cdmInfo != null) {
                cdmTurnaroundTargetTakeOffTime = cdmInfo.getTurnaroundTtot();
                cdmEarliestTargetTakeOffTime = cdmInfo.getEarliestTtot();

                cdmConsolidatedTargetTakeOffTime = cdmInfo.getConsolidatedTtot();

                cdmAtcTargetTakeOffTime = cdmInfo.getAtcTtot();
                cdmDepartureStatus = cdmInfo.getDepartureStatus();
                cdmTobt = cdmInfo.getTobt();
                cdmTsat = cdmInfo.getTsat();
                // The departure procedure id is turned into "" when missing, but only when CDM
                // info exists. Without CDM info it remains null like the other CDM fields.
                cdmDepartureProcedureId = cdmInfo.getDepartureProcedureId() != null
                    ? cdmInfo.getDepartureProcedureId() : "";
                cdmAircraftType = cdmInfo.getAircraftTypeId();
                cdmRegistrationMark = cdmInfo.getRegistrationMark();
            }
        }
        // last message sent or received
        LastAtfmMessageTitleAndOriginator lastMsg = this.data.getLastAtfmMsgTitleAndOriginator();
        // If there is no last message, or its subtype matches neither case, sendOrReceived,
        // lastMessageSent and originator all stay null. Despite its name, lastMessageSent also
        // holds the title of a received message.
        if (lastMsg != null) {
            switch (LastAtfmMessageTitleAndOriginator.discriminator(lastMsg)) {
            case _atfcm_LastSentAtfmMessageTitleAndOriginator:
                sendOrReceived = SentOrReceived.S;
                LastSentAtfmMessageTitleAndOriginator lasSentMsg = (LastSentAtfmMessageTitleAndOriginator) lastMsg;
                lastMessageSent = lasSentMsg.getSentMessage();
                // A sent message has no originator here, so the field is null. This differs from a
                // received message whose originator is absent, which yields "".
                originator = null;
                break;

            case _atfcm_LastReceivedAtfmMessageTitleAndOriginator:
                sendOrReceived = SentOrReceived.R;
                LastReceivedAtfmMessageTitleAndOriginator lasReceivedMsg = (LastReceivedAtfmMessageTitleAndOriginator) lastMsg;
                AtfmMessageTitleAndOriginator atfmMessageTitleAndOriginator = lasReceivedMsg.getReceivedMessageAndOriginator();
                lastMessageSent = atfmMessageTitleAndOriginator.getMessageTitle();
                StringBuffer sb = new StringBuffer();
                Originator originatorVal = atfmMessageTitleAndOriginator.getOriginator();
                if (originatorVal != null) {
                    // This uses the same text format as the FPL originator above: " ANU" plus the
                    // id, or address type, a colon and the address info.
                    switch (Originator.discriminator(originatorVal)) {
                    case _atfcm_AirNavigationUnitIdOriginator:
                        sb.append(" ANU");
                        sb.append(((AirNavigationUnitIdOriginator) originatorVal).getAnuId());
                        break;

                    case _atfcm_AirNavigationUnitNetworkOriginator:
                        NetworkAddress networkAddress = ((AirNavigationUnitNetworkOriginator) originatorVal).getNetworkAddress();
                        sb.append(networkAddress.getFplAddressType().toString());
                        sb.append(":");
                        sb.append(networkAddress.getNetworkAddressInfo());
                        break;

                    default:
                        // An unhandled originator subtype throws a RuntimeException rather than
                        // the IllegalArgumentException used for the FPL originator, so callers
                        // catching only one type will not catch both.
                        throw new RuntimeException("Unexpected Originator subtype '"
                                + originatorVal.getClass().getName() + "'");
                    }
                }
                originator = sb.toString();
                break;

            default:
                break;
            }
        }
        RegCause dataRegCause = this.data.getRegCause();
        // The cause text is reason, location and delay code joined with no separators, or "" when
        // there is no RegCause. Reason and location must be non-null once a RegCause exists,
        // because toString is called on them.
        if (dataRegCause == null) {
            this.regCause = "";
        } else {
            this.regCause = dataRegCause.getReason().toString() +
                    dataRegCause.getLocation().toString() + dataRegCause.getDelayCode();
        }
    }

    /**
     * @return the data
     */
    public FieldDataSet getData() {
        return this.data;
    }

    /**
     * @return the etotDate
     */
    public DateTime getEtotDate() {
        return this.etotDate;
    }

    /**
     * @return the atotDate
     */
    public DateTime getAtotDate() {
        return this.atotDate;
    }

    /**
     * @return the eorctot
     */
    public EorCtot getEorctot() {
        return this.eorctot;
    }

    /**
     * @return the suspensionResponseBy
     */
    public DateTime getSuspensionResponseBy() {
        return this.suspensionResponseBy;
    }

    /**
     * @return the atot
     */
    public Atot getAtot() {
        return this.atot;
    }

    /**
     * @return the delay
     */
    public Delay getDelay() {
        return this.delay;
    }

    public TtoFix getMostPenalizingTtoFix() {
        return this.mostPenalizingTtoFix;
    }

    public String getFPLOrigin() {
        return this.fplOrigin;
    }

    /**
     * The value is false only when the published CASA regulated flag is exactly N. A null flag, or
     * any other value, counts as not provisional.
     */
    public boolean isNotProvisionalFlight() {
        return (this.data.getPublishedCasaRegulatedFlight() == null)
                || (this.data.getPublishedCasaRegulatedFlight() != StatusYesNoNil.N);
    }

    /**
     * This getter and getResponseBy read the SIP on every call and return null when the data set
     * has no SIP.
     */
    public TimeHHMM getProposedCtot() {
        return this.data.getSip() != null ? this.data.getSip().getProposedCtot() : null;
    }

    public TimeHHMM getResponseBy() {
        return this.data.getSip() != null ? this.data.getSip().getResponseBy() : null;
    }

    public StatusYesNo getRFI() {
        // Ready for improvement defaults to N when there is no ready status. getREA below applies
        // the same rule to ready to depart.
        return this.data.getReadyStatus() != null
                ? this.data.getReadyStatus().getReadyForImprovement() : StatusYesNo.N;
    }

    public StatusYesNo getREA() {
        return this.data.getReadyStatus() != null
                ? this.data.getReadyStatus().getReadyToDepart() : StatusYesNo.N;
    }

    public StatusYesNo getLateFiler() {
        // The same defaulting applies to the late filer, late updater and exempted flags: a null
        // value in the data set is reported as N.
        return this.data.getLateFiler() != null ? this.data.getLateFiler() : StatusYesNo.N;
    }

    public StatusYesNo getLateUpdater() {
        return this.data.getLateUpdater() != null ? this.data.getLateUpdater() : StatusYesNo.N;
    }

    public StatusYesNo getExempted() {
        return this.data.getExempted() != null ? this.data.getExempted() : StatusYesNo.N;
    }

    public TimeHHMM getCdmConsolidatedTargetTakeOffTime() {
        return cdmConsolidatedTargetTakeOffTime;
    }

    public TimeHHMM getCdmEarliestTargetTakeOffTime() {
        return cdmEarliestTargetTakeOffTime;
    }

    public TimeHHMM getCdmTurnaroundTargetTakeOffTime() {
        return cdmTurnaroundTargetTakeOffTime;
    }

    public TimeHHMM getCdmAtcTargetTakeOffTime() {
        return cdmAtcTargetTakeOffTime;
    }

    public TimeHHMM getCdmTobt() {
        return cdmTobt;
    }

    public TimeHHMM getCdmTsat() {
        return cdmTsat;
    }

    public DepartureStatus getCdmDepartureStatus() {
        return cdmDepartureStatus;
    }

    public String getCdmDepartureProcedureId() {
        return cdmDepartureProcedureId;
    }

    public CdmAircraftType getCdmAircraftType() {
        return cdmAircraftType;
    }

    public CdmRegistrationMark getCdmRegistrationMark() {
        return cdmRegistrationMark;
    }

    public StatusYesNo getOffBlockTimeDiscrepancy() {
        return cdmInfo != null ? cdmInfo.getOffBlockTimeDiscrepancy() : StatusYesNo.N;
    }

    public StatusYesNo getAircraftTypeDiscrepancy() {
        // This goes through the getter, so it reflects the aircraft type cached at construction
        // and reports N when there was no CDM aircraft type. The registration mark check below
        // follows the same pattern.
        return getCdmAircraftType() != null
                ? getCdmAircraftType().getAircraftTypeDiscrepancy() : StatusYesNo.N;
    }

    public StatusYesNo getRegistrationMarkDiscrepancy() {
        return getCdmRegistrationMark() != null
                ? getCdmRegistrationMark().getRegistrationMarkDiscrepancy() : StatusYesNo.N;
    }


    public String getRegCause() {
        return regCause;
    }

    public AtfmMessageTitle getLastMessageSent() {
        return lastMessageSent;
    }

    public SentOrReceived getSendOrReceived() {
        return sendOrReceived;
    }

    public String getOriginator() {
        return originator;
    }

    public String getSlotToleranceViolation() {
        // The sign description and the elapsed time are concatenated with no separator. The result
        // is null rather than "" when no violation is present.
        SlotToleranceViolation slotToleranceViolation = this.data.getSlotToleranceViolation();
        return slotToleranceViolation == null
                ? null
                : PlusOrMinusHelper.getDescription(slotToleranceViolation.getSign()) + slotToleranceViolation.getElapsedTime();
    }

}
