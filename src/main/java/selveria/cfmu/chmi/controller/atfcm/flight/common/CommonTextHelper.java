/*
 * Builds a flight's detail text by appending labelled values from a FieldDataSet onto a
 * StringBuffer supplied by the caller. Each public method writes at most one group of fields in
 * place and returns nothing, so the caller decides which fragments make up a line and in what
 * order. appendILOBD, appendFlightType, appendProposedCtot, appendSuspensionStatus and appendRoute
 * start with a bare label. appendDiverted, appendMostPenalReg, appendFlsResponseBy and
 * appendStatus open with " /" and are meant to follow text already on the line. The three shared
 * formatters give day-only, time-plus-day and time-only renderings.
 */
package selveria.cfmu.chmi.controller.atfcm.flight.common;

import selveria.cfmu.chmi.controller.atfcm.flight.flightlistutil.CTOTCharacteristicsUtil;
import selveria.cfmu.chmi.domain.atfcm.FlightTypeHelper;
import selveria.cfmu.chmi.domain.atfcm.ReroutedFlightStateHelper;
import selveria.cfmu.chmi.format.DateTimeFormat;
import selveria.cfmu.chmi.view.atfcm.ReroutableHelper;
import selveria.cfmu.chmi.view.atfcm.ReroutingWhyHelper;
import selveria.cfmu.chmi.view.atfcm.SuspensionStatusHelper;
import selveria.cfmu.cua.domain.DateTime;
import selveria.cfmu.cua.domain.atfcm.CdmInfo;
import selveria.cfmu.cua.domain.atfcm.CountOption;
import selveria.cfmu.cua.domain.atfcm.FieldDataSet;
import selveria.cfmu.cua.domain.atfcm.FlightType;
import selveria.cfmu.cua.domain.atfcm.ReadyStatus;
import selveria.cfmu.cua.domain.atfcm.Reroutable;
import selveria.cfmu.cua.domain.atfcm.ReroutedFlightState;
import selveria.cfmu.cua.domain.atfcm.ReroutingIndicator;
import selveria.cfmu.cua.domain.atfcm.ReroutingWhy;
import selveria.cfmu.cua.domain.atfcm.SentOrReceived;
import selveria.cfmu.cua.domain.atfcm.StatusYesNo;
import selveria.cfmu.cua.domain.atfcm.SuspensionStatus;

import org.apache.commons.lang.StringUtils;

public class CommonTextHelper {
    private static final DateTimeFormat dateFormat = new DateTimeFormat("dd/MM/yyyy"); //$NON-NLS-1$
    /**
     * Used only for the last EOBT, where both the time and the day are shown.
     */
    private static final DateTimeFormat timePlusDateFormat = new DateTimeFormat("HH:mm dd/MM/yyyy"); //$NON-NLS-1$
    private static final DateTimeFormat timeFormat  = new DateTimeFormat("HH:mm"); //$NON-NLS-1$

    
    
    /**
     * Gives text such as "IOBD: dd/MM/yyyy - Last EOBT: HH:mm dd/MM/yyyy" in the formatter
     * patterns. A missing LOBT leaves the text after "Last EOBT: " empty, and a count option of P
     * adds the proposal marker.
     */
    public static void appendILOBD(FieldDataSet obj, StringBuffer buf){
        buf.append("IOBD: ") //$NON-NLS-1$ 
        .append( dateFormat.format(obj.getIobt()) )
        .append(" - Last EOBT: ") //$NON-NLS-1$ 
        .append( (obj.getLobt() != null ? timePlusDateFormat.format(obj.getLobt()) : "") ); //$NON-NLS-1$
        if( obj.getCountOption() == CountOption.P){
            buf.append(" /Type: Proposal"); //$NON-NLS-1$ 
        }
    }
    
    public static void appendFlightType(FieldDataSet obj, StringBuffer buf){
        ReadyStatus readyStatus = obj.getReadyStatus();
        // Without a ready status nothing is written, not even the flight type label.
        if (readyStatus != null) {

            // With ready to depart Y the text is "Flight Type: <description> /REA - Ready to
            // Depart". With both ready flags N it ends in " /SWM" and has no suffix.
            buf.append("Flight Type: ") //$NON-NLS-1$
                    .append(FlightTypeHelper.getDescription(obj.getFlightType())).append(" /")
                    .append(getReadyStatusDescription(readyStatus));
            if (readyStatus.getReadyToDepart() == StatusYesNo.Y) {
                buf.append(" - Ready to Depart"); //$NON-NLS-1$
            }
        }
    }

    
    public static void appendDiverted(FieldDataSet obj, StringBuffer buf){
        if (obj.getFiledAdes() != null) {
            buf.append(" /Filed ADES: ") //$NON-NLS-1$
                    .append(obj.getFiledAdes());
        }
    }

    public static void appendMostPenalReg(FieldDataSet obj, StringBuffer buf){
        if (obj.getAssociatedRegulations() != null){
            if(obj.getAssociatedRegulations().getMostPenalisingAssociatedRegulation() != null){
                buf.append(" /Most Penalising Regulation: ") //$NON-NLS-1$
                .append( obj.getAssociatedRegulations().getMostPenalisingAssociatedRegulation() );
            }
            // This check is independent of the one above, so the other-regulations marker can
            // appear without a most penalising regulation; it has no leading space or slash.
            if (obj.getAssociatedRegulations().getOtherAssociatedRegulations() == StatusYesNo.Y) {
                buf.append("-> Other Regulations Apply"); //$NON-NLS-1$
            }
        }
    }

    
    public static void appendProposedCtot(FieldDataSet obj, StringBuffer buf){
        if (obj.getSip() != null) {
            buf.append("Proposed CTOT: ") //$NON-NLS-1$
                    .append(timeFormat.format(obj.getSip().getProposedCtot())).append(" Response by: ") //$NON-NLS-1$
                    .append(timeFormat.format(obj.getSip().getResponseBy()));
        }
        if (obj.getCtotCharacteristics() != null) {
            // The test looks at the whole buffer, so text from earlier calls also causes " /" to
            // be written, not only the proposed CTOT above.
            if (buf.length() > 0) {
                buf.append(" /"); //$NON-NLS-1$
            }
            String ctotLimit = CTOTCharacteristicsUtil.CTOT_LIMIT_LONG.get(obj.getCtotCharacteristics());
            // StringUtils.isEmpty is true for both null and "", so a lookup with no label writes
            // nothing after the separator.
            if (!StringUtils.isEmpty(ctotLimit)) {
                buf.append("CTOT Limit: ").append(ctotLimit); //$NON-NLS-1$
            }
        }
    }

    
    public static void appendSuspensionStatus(FieldDataSet obj, StringBuffer buf){
        // Writes only when a suspension status exists and is not NS, and the flight type is none
        // of A, T or E; all five checks must pass.
        if (obj.getSuspensionStatus() != null && obj.getSuspensionStatus() != SuspensionStatus.NS
                && obj.getFlightType() != FlightType.A && obj.getFlightType() != FlightType.T
                && obj.getFlightType() != FlightType.E) {
            buf.append("Flight suspended - ") //$NON-NLS-1$
            .append( SuspensionStatusHelper.forName(obj.getSuspensionStatus()));
        }
    }
    /**
     * Takes the time itself rather than a FieldDataSet, so the caller chooses its source; only the
     * HH:mm part is shown.
     */
    public static void appendFlsResponseBy(DateTime suspensionResponseBy, StringBuffer buf){
        if (suspensionResponseBy != null) {
            buf.append(" /FLS Response by: ") //$NON-NLS-1$
                    .append(timeFormat.format(suspensionResponseBy));
        }
    }
    
    public static void appendRerouting(FieldDataSet obj, StringBuffer buf){
        ReroutingIndicator reroutingInd = obj.getReroutingIndicator();
        // A null indicator or a why of N writes nothing. Otherwise the reason is followed by " - "
        // and the rerouted state, which is left blank when absent.
        if (reroutingInd != null && reroutingInd.getReroutingWhy() != ReroutingWhy.N) {
            ReroutedFlightState state = reroutingInd.getReroutedFlightState();
            buf.append(ReroutingWhyHelper.forName(reroutingInd.getReroutingWhy())).append(" - ") //$NON-NLS-1$
                    .append(state != null ? ReroutedFlightStateHelper.getDescription(state) : "");
            // The separator trails the rerouting text, so whatever is appended next starts after "
            // /".
            buf.append(" /"); //$NON-NLS-1$
        }
    }
    
    public static void appendReroutable(FieldDataSet obj, StringBuffer buf){
        Reroutable rr = obj.getReroutable();
        if(rr != null){
            buf.append( ReroutableHelper.forFltLstName(rr));
        }
    }

    public static void appendStatus(FieldDataSet obj, StringBuffer buf){
        // The combined case is tested first; if the single-flag branches came first, a flight that
        // is both would show only "Late Updater".
        if (obj.getLateUpdater() == StatusYesNo.Y && obj.getLateFiler() == StatusYesNo.Y) {
            buf.append(" /Late Filer and Updater"); //$NON-NLS-1$
        } else if (obj.getLateUpdater() == StatusYesNo.Y) {
            buf.append(" /Late Updater"); //$NON-NLS-1$
        } else if (obj.getLateFiler() == StatusYesNo.Y) {
            buf.append(" /Late Filer"); //$NON-NLS-1$
        }
    }

    public static void appendRoute(String routeStr, StringBuffer buf){
        if (routeStr != null) {
            buf.append("Route: ").append(routeStr); //$NON-NLS-1$
        }
    }

    public static void appendAirportDiscrepancies(FieldDataSet obj, StringBuffer buf){
        
        // Tracks whether this call has already written a discrepancy, so " /" goes only between
        // entries. Unlike appendProposedCtot, it ignores what the buffer held before the call.
        boolean buffered = false;
        if (obj.getCdmData() != null && obj.getCdmData().getCdmInfo() != null ){
            CdmInfo cdmInfo = obj.getCdmData().getCdmInfo();
            if (cdmInfo.getOffBlockTimeDiscrepancy() == StatusYesNo.Y) {
                buf.append("IFPS-Airport Discrepancy with Target Off-Block Time"); //$NON-NLS-1$
                buffered = true;
            }
            if (cdmInfo.getAircraftTypeId() != null) {
                if (cdmInfo.getAircraftTypeId().getAircraftTypeDiscrepancy() == StatusYesNo.Y) {
                    if (buffered) {
                        buf.append(" /"); //$NON-NLS-1$
                    }
                    buf.append("IFPS-Airport Discrepancy with Aircraft Type="); //$NON-NLS-1$
                    // A set discrepancy flag with no aircraft type still writes the label, ending
                    // at "=".
                    if (cdmInfo.getAircraftTypeId().getAircraftType() != null) {
                        buf.append(cdmInfo.getAircraftTypeId().getAircraftType());
                    }
                    buffered = true;
                }
            }
            if (cdmInfo.getRegistrationMark() != null) {
                if (cdmInfo.getRegistrationMark().getRegistrationMarkDiscrepancy() == StatusYesNo.Y) {
                    if (buffered) {
                        buf.append(" /"); //$NON-NLS-1$
                    }
                    buf.append("IFPS-Airport Discrepancy with Registration Mark="); //$NON-NLS-1$
                    if (cdmInfo.getRegistrationMark().getRegistrationMark() != null) {
                        buf.append(cdmInfo.getRegistrationMark().getRegistrationMark());
                    }
                }
            }
        }
    }

    public static void appendMsgSentOrReceived(FieldDataSet obj, StringBuffer buf){
        if (obj.getLastAtfmMsgTitle() != null) {
            if (obj.getLastAtfmMsgTitle().getMessageTitle() != null) {
                buf.append(" /Last Message: ").append(obj.getLastAtfmMsgTitle().getMessageTitle().toString()); //$NON-NLS-1$
            }
            // The sent or received word does not depend on the title, so a null title can leave
            // just " Received" or " Sent".
            if (obj.getLastAtfmMsgTitle().getSentOrReceived() == SentOrReceived.R) {
                buf.append(" Received"); //$NON-NLS-1$
            } else if (obj.getLastAtfmMsgTitle().getSentOrReceived() == SentOrReceived.S) {
                buf.append(" Sent"); //$NON-NLS-1$
            }
        }
    }
    
    /**
     * Ready to depart Y always gives REA. Otherwise ready for improvement decides between RFI (Y)
     * and SWM (N); for example, improvement N with depart N yields SWM. Any value no case matches
     * leaves the empty string.
     */
    private static String getReadyStatusDescription(ReadyStatus readyStatus) {
        String description = ""; //$NON-NLS-1$
        switch (readyStatus.getReadyForImprovement()) {
        case Y:
            switch (readyStatus.getReadyToDepart()) {
            case Y:
                description = "REA"; // ready to depart //$NON-NLS-1$
                break;
            case N:
                description = "RFI"; // ready for improvement //$NON-NLS-1$
                break;
            }
            break;
        case N:
            switch (readyStatus.getReadyToDepart()) {
            case Y:
                description = "REA"; // ready to depart //$NON-NLS-1$
                break;
            case N:
                description = "SWM"; // slot waiting on margin //$NON-NLS-1$
                break;
            }
            break;
        }
        return description;
    }

}
