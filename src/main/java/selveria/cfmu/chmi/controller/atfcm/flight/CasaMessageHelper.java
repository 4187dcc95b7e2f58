package selveria.cfmu.chmi.controller.atfcm.flight;

import selveria.cfmu.chmi.access.AtfcmAccessManager;
import selveria.cfmu.chmi.model.atfcm.AtfcmServerDestination;
import selveria.cfmu.chmi.view.atfcm.EorCtot;
import selveria.cfmu.cua.domain.DateTime;
import selveria.cfmu.cua.domain.TimeHHMM;
import selveria.cfmu.cua.domain.atfcm.CountOption;
import selveria.cfmu.cua.domain.atfcm.FieldDataSet;
import selveria.cfmu.cua.domain.atfcm.FlightType;
import selveria.cfmu.cua.domain.atfcm.StatusYesNo;

/**
 * Stateless rules for which CASA messages may be offered for a flight. A message needs both its
 * data condition and the caller's access right for the destination.
 */
public class CasaMessageHelper {

    /**
     * Checks whether the given message is allowed for that data, without a reply time stamp
     *
     * @return true if message is allowed, false otherwise
     */
    public static boolean isMessageAllowed(CasaMessageType msg, FieldDataSet data, AtfcmAccessManager accessManager
            , boolean isNotFlightProvisional, AtfcmServerDestination destination ) {
        // With no reply time stamp, REA is always refused. Every other message is decided as in
        // the full overload.
        return isMessageAllowed(msg, data, accessManager, isNotFlightProvisional, destination, null);
    }

    /**
     * Checks whether the given message is allowed for that data
     *
     * @return true if message is allowed, false otherwise
     */
    public static boolean isMessageAllowed(CasaMessageType msg, FieldDataSet data, AtfcmAccessManager accessManager
            , boolean isNotFlightProvisional, AtfcmServerDestination destination, DateTime replyTimeStamp ) {
        // Both flags stay false for a message that has no branch below, so such a message is
        // refused.
        boolean condition = false;
        boolean hasUseCase = false;

        FlightType flightType = data.getFlightType();

        // Every TOT test below reads getTot() and isEstimated() from this one wrapper. A null TOT
        // fails every branch that checks it.
        EorCtot ectot = new EorCtot(data);

        TimeHHMM atot = data.getAtot();

        // The short-circuit order keeps each getter call behind a null check. A proposed CTOT
        // whose time is null counts as absent.
        boolean proposedCtot = data.getSip()!=null && data.getSip().getProposedCtot()!=null && !data.getSip().getProposedCtot().isTimeNull();

        StatusYesNo rfi = data.getReadyStatus().getReadyForImprovement();
        StatusYesNo rea = data.getReadyStatus().getReadyToDepart();
        
        // Flight is not Count ignored, Airborne or Provisional
        // and is not of flight type E
        boolean flightTypeAndCountOptionOk = true;
        // Every branch below ANDs this flag, so a flight with count option P or type A, P or E is
        // refused any message.
        if ( data.getCountOption()==CountOption.P || data.getFlightType()==FlightType.A || data.getFlightType()==FlightType.P
            || data.getFlightType()==FlightType.E ) {
            flightTypeAndCountOptionOk = false;
        }

        // There is no default branch. A null msg throws NullPointerException here.
        switch (msg) {
            case REA:
                //Message REA: checks-
                //Flight is not Count ignored, Airborne or Provisional AND
                //Flight TOT is present AND
                //Flight TOT is not estimated AND
                //Reply time stamp is present AND
                //Flight TOT is later than the reply time stamp
                condition = flightTypeAndCountOptionOk && ectot.getTot() != null && !ectot.isEstimated() && replyTimeStamp != null && !replyTimeStamp.isTimeNull()
                        && (ectot.getTot().getTime() > replyTimeStamp.getTime());
                hasUseCase = accessManager.hasAccessTo_CasRea(destination) ;
                break;
            case RFI:
                // Flight is not Count ignored, Airborne or Provisional AND
                // Flight is an Inbound flight AND
                // Flight is not yet improved AND
                // Flight is not yet ready
                condition = flightTypeAndCountOptionOk && FlightType.I == flightType && StatusYesNo.N == rfi && StatusYesNo.N == rea;
                hasUseCase = accessManager.hasAccessTo_CasRfi(destination);
                break;
            case SWM:
                //Message SWM: checks-
                //Flight is not Count ignored, Airborne or Provisional AND
                //Flight is an Inbound flight AND
                //Flight is improved AND
                //Flight is not ready
                condition = flightTypeAndCountOptionOk && FlightType.I == flightType && StatusYesNo.Y == rfi && StatusYesNo.N == rea;
                hasUseCase = accessManager.hasAccessTo_CasSwm(destination);
                break;
            case SPA:
                //Message SPA: checks-
                // Flight is not Count ignored, Airborne or Provisional AND
                // proposed CTOT is present and not reset
                condition = flightTypeAndCountOptionOk && proposedCtot;
                hasUseCase = accessManager.hasAccessTo_CasSpa(destination);
                break;
            case SRJ:
                //Message SRJ: checks-
                //Flight is not Count ignored, Airborne or Provisional AND
                //proposed CTOT is present and not reset
                condition = flightTypeAndCountOptionOk && proposedCtot;
                hasUseCase = accessManager.hasAccessTo_CasSrj(destination);
                break;
            case RJT:
                //Message RJT: checks-
                //Flight is not Count ignored, Airborne or Provisional AND
                //Rerouting reference is present
                condition = flightTypeAndCountOptionOk && data.getReroutingReference() != null;
                hasUseCase = accessManager.hasAccessTo_CasRjt(destination);
                break;
            case SMM:
                //Message SMM: checks-
                //Flight is not Count ignored, Airborne or Provisional AND
                //Flight TOT is present and not estimated AND
                //Flight is not provisional
                condition = flightTypeAndCountOptionOk && ectot.getTot() != null && !ectot.isEstimated() && isNotFlightProvisional;
                hasUseCase = accessManager.hasAccessTo_CasSmm(destination);
                break;
            case FCM:
                //Messages FCM: checks-
                //Flight is not Count ignored, Airborne or Provisional AND
                //Flight is an Inbound flight
                condition = flightTypeAndCountOptionOk && FlightType.I == flightType;
                hasUseCase = accessManager.hasAccessTo_CasFcm(destination);
                break;
            case TOT:
                //Message TOT: checks-
                // Flight is not Count ignored, Airborne or Provisional AND
                // provided info is present AND
                // phase is TACTICAL
                boolean provInfoPresence = false;
                condition = flightTypeAndCountOptionOk && provInfoPresence
                        && destination == AtfcmServerDestination.TACT; // no need to test condition of the message if phase is not TACTICAL
                hasUseCase = accessManager.hasAccessTo_CdmConfirm(destination);
                break;
            case SWAP1:
                //Messages SWAP1: checks-
                //	Flight is not Count ignored, Airborne or Provisional AND
                //Flight TOT is present and not estimated AND
                //Flight has not taken off OR
                //Flight type is T
                condition = flightTypeAndCountOptionOk && ectot.getTot() != null && !ectot.isEstimated() && (atot == null || flightType == FlightType.T);
                hasUseCase = accessManager.hasAccessTo_CasChaman1(destination);
                break;
            case SWAP2:
                //Messages SWAP2: checks-
                //	Flight is not Count ignored, Airborne or Provisional AND
                //Flight TOT is present and not estimated AND
                //Flight has not taken off OR
                //Flight type is T
                condition = flightTypeAndCountOptionOk && ectot.getTot() != null && !ectot.isEstimated() && (atot == null || flightType == FlightType.T);
                hasUseCase = accessManager.hasAccessTo_CasChaman2(destination);
                break;
        }
        // Each branch runs the access check even when the data condition has already failed. Only
        // both true allows the message.
        return condition && hasUseCase;
    }
}
