package selveria.cfmu.chmi.controller.atfcm.flight.flightdata;

import selveria.cfmu.chmi.controller.atfcm.AtfcmQueryControllerImpl;
import selveria.cfmu.chmi.controller.atfcm.flight.flightlistutil.CTOTCharacteristicsUtil;
import selveria.cfmu.chmi.controller.atfcm.flight.flightlistutil.ProfileValidityFormat;
import selveria.cfmu.chmi.domain.atfcm.AircraftEquipmentHelper;
import selveria.cfmu.chmi.domain.atfcm.DepartureStatusHelper;
import selveria.cfmu.chmi.domain.atfcm.FlightTypeHelper;
import selveria.cfmu.chmi.domain.atfcm.ReroutedFlightStateHelper;
import selveria.cfmu.chmi.domain.atfcm.ReroutingWhyHelper;
import selveria.cfmu.chmi.domain.atfcm.SuspensionStatusHelper;
import selveria.cfmu.chmi.domain.env.AirportTypeHelper;
import selveria.cfmu.chmi.format.DateTimeFormat;
import selveria.cfmu.chmi.format.StdRouteIdFormat;
import selveria.cfmu.chmi.model.atfcm.flight.flightdata.PointProfileCuaModelAdapter;
import selveria.cfmu.chmi.preference.AtfcmPreferences;
import selveria.cfmu.chmi.preference.PreferenceService;
import selveria.cfmu.chmi.view.atfcm.CdmStatusHelper;
import selveria.cfmu.chmi.view.atfcm.DelayFormat;
import selveria.cfmu.chmi.view.atfcm.ReroutableHelper;
import selveria.cfmu.chmi.view.atfcm.flight.flightdata.AirportPanel;
import selveria.cfmu.chmi.view.atfcm.flight.flightdata.AoPanel;
import selveria.cfmu.chmi.view.atfcm.flight.flightdata.FlightDataModelAdapter;
import selveria.cfmu.chmi.view.atfcm.flight.flightdata.FlightDataRegulationModelAdapter;
import selveria.cfmu.chmi.view.atfcm.flight.flightdata.FlightDataReplyPanel;
import selveria.cfmu.chmi.view.atfcm.flight.flightdata.RegulationPanel;
import selveria.cfmu.chmi.view.atfcm.flight.flightdata.StatusPanel;
import selveria.cfmu.chmi.view.atfcm.flight.flightdata.TimePanel;
import selveria.cfmu.cua.domain.TimeHHMMFormat;
import selveria.cfmu.cua.domain.atfcm.AircraftEquipment;
import selveria.cfmu.cua.domain.atfcm.ArchivedPointProfileElementForAru;
import selveria.cfmu.cua.domain.atfcm.CdmStatus;
import selveria.cfmu.cua.domain.atfcm.CountOption;
import selveria.cfmu.cua.domain.atfcm.DbqFlightGeneral;
import selveria.cfmu.cua.domain.atfcm.DbrFlightGeneral;
import selveria.cfmu.cua.domain.atfcm.DepartureStatus;
import selveria.cfmu.cua.domain.atfcm.DepartureTolerance;
import selveria.cfmu.cua.domain.atfcm.FieldDataSet;
import selveria.cfmu.cua.domain.atfcm.FlightType;
import selveria.cfmu.cua.domain.atfcm.ReroutedFlightState;
import selveria.cfmu.cua.domain.atfcm.ReroutingIndicator;
import selveria.cfmu.cua.domain.atfcm.ReroutingWhy;
import selveria.cfmu.cua.domain.atfcm.SentOrReceived;
import selveria.cfmu.cua.domain.atfcm.StatusYesNo;
import selveria.cfmu.cua.domain.atfcm.StatusYesNoNil;
import selveria.cfmu.cua.domain.atfcm.SuspensionStatus;

import java.awt.Color;
import java.awt.Font;
import java.text.DecimalFormat;
import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.apache.commons.lang.StringUtils;

/**
 * Controller for the flight data query. It fills the flight data reply panel from the
 * DbrFlightGeneral reply, with each label taking the value of one field of the flight.
 */
public class FlightDataQueryControllerImpl extends AtfcmQueryControllerImpl<FlightDataQueryControllerStub, DbrFlightGeneral, DbqFlightGeneral> implements FlightDataQueryController
{
    private FlightDataReplyPanel replyView;
    private FieldDataSet flightData = null;

    // Fills the detail labels of the flight data view (aircraft operator, times, status, CDM airport data,
    // regulation and suspension details) from the given flight data model.
    private void refreshDetailsViewContent(final FlightDataModelAdapter adapter, final FlightDataRegulationModelAdapter[] regAdapters) {
        final FieldDataSet data = adapter.getData();
        final AoPanel aoPanel = replyView.getFlightDetailsPanel().getAoPanel();
        // A count option of P marks a proposal, and the panel title says so. Any other option gets
        // a padded border with an empty title.
        if (data.getCountOption() == CountOption.P) {
            aoPanel.setBorder(BorderFactory.createTitledBorder("Proposal"));
        } else {
            aoPanel.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createEmptyBorder(2, 2, 2, 3), BorderFactory.createTitledBorder("")));
        }
        String aircraftOperatorId = data.getAoId();
        aoPanel.getAoValueLabel().setText(aircraftOperatorId != null ? aircraftOperatorId : "");
        String operatingAO = data.getOperatingAoId();
        aoPanel.getOprAoValueLabel().setText(operatingAO != null ? operatingAO : "");
        aoPanel.getFplOriginValueLabel().setText(adapter.getFPLOrigin());
        aoPanel.getAircraftTypeValueLabel().setText(data.getAircraftTypeId());
        DecimalFormat rflFormat = new DecimalFormat("000");
        // The pattern "000" left-pads with zeros to at least three digits. For example, 50 becomes
        // "050" and 350 stays "350".
        aoPanel.getInitialRFLValueLabel().setText(rflFormat.format(data.getInitialRequestedFl()));
        {
            JPanel aircraftEquipmentPanel = aoPanel.getAircraftEquipmentValuePanel();
            // The equipment labels are rebuilt on every refresh. Without removeAll they would pile
            // up after the earlier flight's labels.
            aircraftEquipmentPanel.removeAll();
            Font f = aircraftEquipmentPanel.getFont();
            for (AircraftEquipment equipment : data.getAircraftEquipmentSet()) {
                // NONE displays as a single space instead of its name, but it still gets a label
                // with a tooltip.
                String label = equipment == AircraftEquipment.NONE ? " " : equipment.toString();
                JLabel dummy = new JLabel(label);
                dummy.setToolTipText(AircraftEquipmentHelper.getDescription(equipment));
                // The labels take the panel's font so the equipment codes match the rest of the
                // panel.
                dummy.setFont(f);
                aircraftEquipmentPanel.add(dummy);
            }
        }
        aoPanel.getRvrValueLabel().setText(data.isRvrNull() ? "" : Integer.toString(data.getRvr()));
        String regMark = data.getRegistrationMark();
        aoPanel.getRegistrationMarkValueLabel().setText(regMark == null ? "" : regMark);
        // The CCAMS code is written only with this access right. Otherwise the label keeps
        // whatever text it already had.
        if (getAccessManager().hasAccessTo_atfcm_showCcamsSSRCode()) {
            String ccamsCode = data.getCcamsSSRCode();
            aoPanel.getCcamsCodeValueLabel().setText(ccamsCode == null ? "" : ccamsCode);
        }

        TimePanel timePanel = replyView.getFlightDetailsPanel().getTimePanel();
        // This pattern includes the day of the month, e.g. "14-09:30". The times below show only
        // hours and minutes.
        DateTimeFormat dateFormat = new DateTimeFormat("dd-HH:mm");
        TimeHHMMFormat timeFormat = new TimeHHMMFormat("HH:mm");
        timePanel.getLastEobtValueLabel().setText(dateFormat.format(data.getLobt()));
        timePanel.getEtotValueLabel().setText(timeFormat.format(data.getEtot()));
        // no CTOT is displayed for provisional flights
        timePanel.getCtotValueLabel().setText(adapter.isNotProvisionalFlight() && data.getCtot() != null ? timeFormat.format(data.getCtot()) : "");
        timePanel.getAtotValueLabel().setText(data.getAtot() != null ? timeFormat.format(data.getAtot()) : "");
        timePanel.getPropCtotValueLabel().setText(adapter.getProposedCtot() != null ? timeFormat.format(adapter.getProposedCtot()) : "");
        timePanel.getEetValueLabel().setText(data.isEetNull() ? "" : Integer.toString(data.getEet()));
        // Taxi time has no null check and is always shown as a number.
        timePanel.getTaxiTimeValueLabel().setText(Integer.toString(data.getTaxiTime()));
        timePanel.getRespByValueLabel().setText(adapter.getResponseBy() != null ? timeFormat.format(adapter.getResponseBy()) : "");
        timePanel.getEtaValueLabel().setText(data.getEta() != null ? timeFormat.format(data.getEta()) : "");
        // no CTA is displayed for provisional flights
        timePanel.getCtaValueLabel().setText(adapter.isNotProvisionalFlight() && data.getCat() != null ? timeFormat.format(data.getCat()) : "");
        timePanel.getAtaValueLabel().setText(data.getAta() != null ? timeFormat.format(data.getAta()) : "");
        ProfileValidityFormat profileValidityFormat = new ProfileValidityFormat();
        timePanel.getCtotCharacteristicsValueLabel().setText(data.getCtotCharacteristics() != null ? CTOTCharacteristicsUtil.CTOT_LIMIT_FLIGHT_DATA.get(data.getCtotCharacteristics()) : "");
        timePanel.getLastValidityValueLabel().setText(profileValidityFormat.formatProfileValidityData(data.getProfileValidity()));
        String taxiValue;
        // A null value shows "0" here, unlike most other fields, which show an empty string when
        // null.
        if (data.isCurrentlyUsedTaxiTimeNull()) {
            taxiValue = "0";
        } else {
            // Integer division drops the last two digits. For example, 1530 displays as "15" and
            // 45 displays as "0".
            taxiValue = "" + data.getCurrentlyUsedTaxiTime() / 100;
        }
        timePanel.getActualTaxiValueLabel().setText(taxiValue);

        StatusPanel statusPanel = replyView.getFlightDetailsPanel().getStatusPanel();
        statusPanel.getFlightTypeValueLabel().setText(FlightTypeHelper.getDescription(data.getFlightType()).toUpperCase());
        statusPanel.getRfiValueLabel().setText(adapter.getRFI().toString());
        statusPanel.getLateFilerValueLabel().setText(adapter.getLateFiler().toString());
        statusPanel.getReaValueLabel().setText(adapter.getREA().toString());
        statusPanel.getLateUpdaterValueLabel().setText(adapter.getLateUpdater().toString());
        statusPanel.getTisValueLabel().setText(data.getRevisionTimes() != null ? Integer.toString(data.getRevisionTimes().getTis()) : "");
        statusPanel.getExemptedFlightValueLabel().setText(adapter.getExempted().toString());
        statusPanel.getTrsValueLabel().setText(data.getRevisionTimes() != null ? Integer.toString(data.getRevisionTimes().getTrs()) : "");

        AirportPanel airportPanel = replyView.getFlightDetailsPanel().getAirportPanel();
        // The discrepancy colour is read from the preferences on every refresh, so a changed
        // preference applies at the next refresh.
        Color discrepancyColor = (Color) PreferenceService.getValue(AtfcmPreferences.ATFM_FLIGHT_CDM_DISCREPANCY_COLOR);

        airportPanel.updateAirportType(AirportTypeHelper.getDescription(data.getCdmData().getAirportType()));
        CdmStatus cdmStatus = data.getCdmData().getCdmStatus();
        // With no CDM status only the status text is cleared. The CDM time rows and the status row
        // visibility below are set only when a status exists.
        if (cdmStatus == null) {
            airportPanel.getStatusValueLabel().setText("");
        } else {
            airportPanel.getStatusValueLabel().setText(CdmStatusHelper.forName(cdmStatus));

            // Each CDM target take-off time row is shown only when its time is present. Its
            // caption is hidden together with its value.
            if (adapter.getCdmEarliestTargetTakeOffTime() != null) {
                airportPanel.getEarliestTimeValueLabel().setText(timeFormat.format(adapter.getCdmEarliestTargetTakeOffTime()));
                airportPanel.getEarliestTimeLabel().setVisible(true);
                airportPanel.getEarliestTimeValueLabel().setVisible(true);
            } else {
                airportPanel.getEarliestTimeLabel().setVisible(false);
                airportPanel.getEarliestTimeValueLabel().setVisible(false);
            }
            if (adapter.getCdmConsolidatedTargetTakeOffTime() != null) {
                airportPanel.getConsolidatedTimeValueLabel().setText(timeFormat.format(adapter.getCdmConsolidatedTargetTakeOffTime()));
                airportPanel.getConsolidatedTimeLabel().setVisible(true);
                airportPanel.getConsolidatedTimeValueLabel().setVisible(true);
            } else {
                airportPanel.getConsolidatedTimeLabel().setVisible(false);
                airportPanel.getConsolidatedTimeValueLabel().setVisible(false);
            }
            if (adapter.getCdmAtcTargetTakeOffTime() != null) {
                airportPanel.getAtcTimeValueLabel().setText(timeFormat.format(adapter.getCdmAtcTargetTakeOffTime()));
                airportPanel.getAtcTimeLabel().setVisible(true);
                airportPanel.getAtcTimeValueLabel().setVisible(true);
            } else {
                airportPanel.getAtcTimeLabel().setVisible(false);
                airportPanel.getAtcTimeValueLabel().setVisible(false);
            }
            if (adapter.getCdmTurnaroundTargetTakeOffTime() != null) {
                airportPanel.getTurnaroundTimeValueLabel().setText(timeFormat.format(adapter.getCdmTurnaroundTargetTakeOffTime()));
                airportPanel.getTurnaroundTimeLabel().setVisible(true);
                airportPanel.getTurnaroundTimeValueLabel().setVisible(true);
            } else {
                airportPanel.getTurnaroundTimeLabel().setVisible(false);
                airportPanel.getTurnaroundTimeValueLabel().setVisible(false);
            }
            // The status row is visible only for statuses e, s, t, a and p. Any other non-null
            // status gets its text set, but the row stays hidden.
            boolean statusVisible = cdmStatus == CdmStatus.e || cdmStatus == CdmStatus.s
                    || cdmStatus == CdmStatus.t || cdmStatus == CdmStatus.a || cdmStatus == CdmStatus.p;
            airportPanel.getStatusValueLabel().setVisible(statusVisible);
            airportPanel.getStatusLabel().setVisible(statusVisible);
        }

        // display tolerance window depending on clearance permission of the selected destination.
        if (getAccessManager().hasAccessTo_ShowToleranceWindow(getDestination())) {
            // Add tolerance window
            if (adapter.getData().getDepartureTolerance() == null) {
                // A missing tolerance shows a single space, not an empty string.
                airportPanel.getTwValueLabel().setText(" ");
            } else {
                DepartureTolerance departureToleance = adapter.getData().getDepartureTolerance();
                // The window shows as "[lower,upper]", e.g. "[10:05,10:35]". A missing limit
                // leaves its side empty, e.g. "[,10:35]".
                StringBuffer buf = new StringBuffer();
                buf.append("[");
                buf.append(departureToleance.getLowerLimit() != null ? timeFormat.format(departureToleance.getLowerLimit()) : "");
                buf.append(",");
                buf.append(departureToleance.getUpperLimit() != null ? timeFormat.format(departureToleance.getUpperLimit()) : "");
                buf.append("]");
                airportPanel.getTwValueLabel().setText(buf.toString());

                // An extended window is shown bold italic. Otherwise it is shown bold.
                airportPanel.getTwValueLabel().setFont(departureToleance.getExtendedWindow() == StatusYesNo.Y ? airportPanel.getFont().deriveFont(Font.BOLD | Font.ITALIC) : airportPanel.getFont().deriveFont(Font.BOLD));
            }
        }
        airportPanel.getSidValueLabel().setText(adapter.getCdmDepartureProcedureId());

        // A discrepancy is marked by the discrepancy colour and a " (!)" suffix. Only "(!)" is
        // shown when there is no CDM aircraft type.
        if (adapter.getAircraftTypeDiscrepancy() == StatusYesNo.Y) {
            airportPanel.getAircraftTypeValueLabel().setForeground(discrepancyColor);
            airportPanel.getAircraftTypeValueLabel().setText(adapter.getCdmAircraftType() != null ? adapter.getCdmAircraftType().getAircraftType() + " (!)" : "(!)");
        } else {
            // The foreground is reset to the panel's colour so a flagged colour from an earlier
            // flight does not carry over.
            airportPanel.getAircraftTypeValueLabel().setForeground(airportPanel.getForeground());
            airportPanel.getAircraftTypeValueLabel().setText(adapter.getCdmAircraftType() != null ? adapter.getCdmAircraftType().getAircraftType() : "");
        }

        if (adapter.getRegistrationMarkDiscrepancy() == StatusYesNo.Y) {
            airportPanel.getRegistrationMarkValueLabel().setForeground(discrepancyColor);
            airportPanel.getRegistrationMarkValueLabel().setText(adapter.getCdmRegistrationMark() != null ? adapter.getCdmRegistrationMark().getRegistrationMark() + " (!)" : "(!)");
        } else {
            airportPanel.getRegistrationMarkValueLabel().setForeground(airportPanel.getForeground());
            airportPanel.getRegistrationMarkValueLabel().setText(adapter.getCdmRegistrationMark() != null ? adapter.getCdmRegistrationMark().getRegistrationMark() : "");
        }

        // TOBT and TSAT are formatted with only hours and minutes, so the day is not shown.
        DateTimeFormat cdmTimeFormat = new DateTimeFormat("HH:mm");

        // The cancel reason row is shown only when every level of the CDM data down to the last
        // cancel reason is present.
        if (data.getCdmData() != null && data.getCdmData().getCdmInfo() != null && data.getCdmData().getCdmInfo().getLastCancelReason() != null) {
            airportPanel.getCancelDpiReasonLabel().setVisible(true);
            airportPanel.getCancelDpiReasonValueLabel().setVisible(true);
            airportPanel.getCancelDpiReasonValueLabel().setText(formatDpiCancelReason(data.getCdmData().getCdmInfo().getLastCancelReason()));
        } else {
            airportPanel.getCancelDpiReasonLabel().setVisible(false);
            airportPanel.getCancelDpiReasonValueLabel().setVisible(false);
        }

        // The departure status is shown only when it is present and not OK.
        if (adapter.getCdmDepartureStatus() != null && adapter.getCdmDepartureStatus() != DepartureStatus.OK) {
            airportPanel.getDepartureStatusLabel().setVisible(true);
            airportPanel.getDepartureStatusValueLabel().setVisible(true);
            airportPanel.getDepartureStatusValueLabel().setText(DepartureStatusHelper.getDescription(adapter.getCdmDepartureStatus()));
        } else {
            airportPanel.getDepartureStatusLabel().setVisible(false);
            airportPanel.getDepartureStatusValueLabel().setVisible(false);
        }

        // The TOBT text must be set before the discrepancy check below, because that check appends
        // " (!)" to the current label text.
        if (adapter.getCdmTobt() == null) {
            airportPanel.getTobtLabel().setVisible(false);
            airportPanel.getTobtValueLabel().setVisible(false);
        } else {
            airportPanel.getTobtLabel().setVisible(true);
            airportPanel.getTobtValueLabel().setVisible(true);
            airportPanel.getTobtValueLabel().setText(cdmTimeFormat.format(adapter.getCdmTobt()));
        }

        // When TOBT is null, the suffix is appended to the hidden label's previous text.
        if (adapter.getOffBlockTimeDiscrepancy() == StatusYesNo.Y) {
            airportPanel.getTobtValueLabel().setText(airportPanel.getTobtValueLabel().getText() + " (!)");
            airportPanel.getTobtValueLabel().setForeground(discrepancyColor);
        } else {
            airportPanel.getTobtValueLabel().setForeground(airportPanel.getForeground());
        }

        if (adapter.getCdmTsat() == null) {
            airportPanel.getTsatLabel().setVisible(false);
            airportPanel.getTsatValueLabel().setVisible(false);
        } else {
            airportPanel.getTsatLabel().setVisible(true);
            airportPanel.getTsatValueLabel().setVisible(true);
            airportPanel.getTsatValueLabel().setText(cdmTimeFormat.format(adapter.getCdmTsat()));
        }
        // Carriage returns and line feeds are removed so the route displays as one line. With no
        // field 15, the route text is left unchanged.
        if (data.getField15() != null) {
            String route = data.getField15().getField15().replaceAll("[\r\n]", "");
            replyView.getFlightDetailsPanel().setRouteText(route);
        }

        RegulationPanel regulationPanel = replyView.getFlightDetailsPanel().getRegulationPanel();
        ReroutingIndicator reroutingIndicator = data.getReroutingIndicator();
        if (reroutingIndicator == null) {
            regulationPanel.getRegulationInfoValueLabel().setText("");
        } else {
            ReroutingWhy why = reroutingIndicator.getReroutingWhy();
            // For N only the reroutable text is shown. Other reasons build "<why> rerouting -
            // <state> / <reroutable>".
            if (why == ReroutingWhy.N) {
                regulationPanel.getRegulationInfoValueLabel().setText(ReroutableHelper.forFltDatName(data.getReroutable()));
            } else {
                StringBuffer buffer = new StringBuffer();
                // A null reason contributes an empty string, so the text starts with " rerouting -
                // ".
                buffer.append(why != null ? ReroutingWhyHelper.getDescription(why) : "");
                buffer.append(" rerouting - ");
                if (why != ReroutingWhy.N) {
                    ReroutedFlightState state = reroutingIndicator.getReroutedFlightState();
                    buffer.append(ReroutedFlightStateHelper.getDescription(state));
                }
                buffer.append(" / ");
                buffer.append(ReroutableHelper.forFltDatName(data.getReroutable()));
                regulationPanel.getRegulationInfoValueLabel().setText(buffer.toString());
            }
        }

        StringBuffer ttoFix = new StringBuffer();
        // The TTO fix is left empty unless both the most penalising fix and its TTO data are
        // present.
        if (adapter.getMostPenalizingTtoFix() != null && adapter.getMostPenalizingTtoFix().getTtoData() != null) {
            ArchivedPointProfileElementForAru ttoData = adapter.getMostPenalizingTtoFix().getTtoData();
            // The point id is right-padded to 5 characters and the flight level is zero-padded to
            // 3 digits. For example, point "ABC" at 10:12 with level 90 gives "ABC   10:12 090".
            // Longer values are not truncated.
            ttoFix.append(StringUtils.rightPad(PointProfileCuaModelAdapter.toChmi(ttoData.getPpElement()).getPointId(), 5));
            ttoFix.append(" ");
            ttoFix.append(timeFormat.format(ttoData.getTimeOver()));
            ttoFix.append(" ");
            ttoFix.append(StringUtils.leftPad(ttoData.getLocationFlightLevel().getEntryFlightLevel() + "", 3, '0'));
        }
        // Both rerouting reference labels are empty when there is no rerouting reference.
        regulationPanel.getReroutingRefValueLabel().setText(data.getReroutingReference() != null ? new StdRouteIdFormat().format(data.getReroutingReference().getStdRouteId()) : "");
        regulationPanel.getRrpRspByValueLabel().setText(data.getReroutingReference() != null ? timeFormat.format(data.getReroutingReference().getValidTo()) : "");

        // When there are no associated regulations the most penalising regulation is shown as
        // empty.
        regulationPanel.getMostPenRegValueLabel().setText(data.getAssociatedRegulations() != null ? data.getAssociatedRegulations().getMostPenalisingAssociatedRegulation() : "");
        regulationPanel.getRegCauseValueLabel().setText(adapter.getRegCause());
        regulationPanel.getFlsRspByValueLabel().setText(data.getSuspensionResponseBy() != null ? timeFormat.format(data.getSuspensionResponseBy()) : "");
        // When the delay is null the delay label is empty.
        regulationPanel.getDelayValueLabel().setText(data.isDelayNull() ? "" : DelayFormat.getDelayString(data.getDelay(), flightData.getPublishedCasaRegulatedFlight() == StatusYesNoNil.Y, data.getDelayCharacteristics()));
        regulationPanel.getSlotTolViolValueLabel().setText(adapter.getSlotToleranceViolation() != null ? adapter.getSlotToleranceViolation() : "");
        // Any value other than S, including null, shows the "Received" caption.
        regulationPanel.getLastMsgSentLabel().setText(adapter.getSendOrReceived() == SentOrReceived.S ? "Last MSG Sent" : "Last MSG Received");
        regulationPanel.getLastMsgSentValueLabel().setText(adapter.getLastMessageSent() != null ? adapter.getLastMessageSent().toString() : "");
        regulationPanel.getOriginatorValueLabel().setText(adapter.getOriginator() != null ? adapter.getOriginator() : "");
        regulationPanel.getTtoFixValueLabel().setText(ttoFix.toString());
        // The ATT label needs both the most penalising fix and its ATT data. Otherwise it is
        // empty.
        regulationPanel.getAttValueLabel().setText(adapter.getMostPenalizingTtoFix() != null && adapter.getMostPenalizingTtoFix().getAttData() != null ? timeFormat.format(adapter.getMostPenalizingTtoFix().getAttData().getAttTimeOver()) : "");

        ((FlightDataRegulationTableModel) regulationPanel.getRegulationListTable().getModel()).setContent(regAdapters);

        SuspensionStatus suspensionStatus = data.getSuspensionStatus();
        FlightType flightType = data.getFlightType();
        // Null and NS both leave the suspension label empty. The black border is set only when a
        // suspension status is shown.
        if (suspensionStatus != null && suspensionStatus != SuspensionStatus.NS) {
            // The description depends on the flight type as well as the suspension status.
            String suspensionStatusDescription = SuspensionStatusHelper.getDescription(suspensionStatus, flightType);
            regulationPanel.getSuspensionStatusValueLabel().setBorder(BorderFactory.createLineBorder(Color.black));
            regulationPanel.getSuspensionStatusValueLabel().setText(suspensionStatusDescription);
        } else {
            regulationPanel.getSuspensionStatusValueLabel().setText("");
        }


    }

}
