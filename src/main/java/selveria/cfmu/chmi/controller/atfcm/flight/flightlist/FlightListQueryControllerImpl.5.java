package selveria.cfmu.chmi.controller.atfcm.flight.flightlist;

import selveria.cfmu.chmi.ChmiControllerAccess;
import selveria.cfmu.chmi.access.AtfcmAccessManager;
import selveria.cfmu.chmi.controller.AtfcmApplicationControllerImpl;
import selveria.cfmu.chmi.controller.atfcm.AtfcmQueryControllerImpl;
import selveria.cfmu.chmi.controller.atfcm.flight.CasaMessageHelper;
import selveria.cfmu.chmi.controller.atfcm.flight.CasaMessageType;
import selveria.cfmu.chmi.model.atfcm.AtfcmServerDestination;
import selveria.cfmu.chmi.model.map.MapComponent;
import selveria.cfmu.chmi.preference.AtfcmPreferences;
import selveria.cfmu.chmi.preference.PreferenceKey;
import selveria.cfmu.chmi.preference.PreferenceService;
import selveria.cfmu.chmi.util.StringUtil;
import selveria.cfmu.chmi.view.atfcm.TrafficTypeHelper;
import selveria.cfmu.chmi.view.atfcm.flight.flightlist.FlightListModelAdapter;
import selveria.cfmu.chmi.view.atfcm.flight.flightlist.FlightListQueryPanel;
import selveria.cfmu.chmi.view.atfcm.flight.flightlist.FlightListReplyPanel;
import selveria.cfmu.cua.domain.DateTime;
import selveria.cfmu.cua.domain.atfcm.AssociatedRegulations;
import selveria.cfmu.cua.domain.atfcm.CountOption;
import selveria.cfmu.cua.domain.atfcm.DbqFlightGeneral;
import selveria.cfmu.cua.domain.atfcm.DbrFlightGeneral;
import selveria.cfmu.cua.domain.atfcm.FieldDataSet;
import selveria.cfmu.cua.domain.atfcm.FlightQuery;
import selveria.cfmu.cua.domain.atfcm.Reroutable;
import selveria.cfmu.cua.domain.atfcm.TrafficKind;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import javax.swing.Action;
import javax.swing.JTable;
import javax.swing.Timer;
import javax.swing.UIManager;
import javax.swing.table.TableColumnModel;

import org.apache.commons.lang.ArrayUtils;

public class FlightListQueryControllerImpl extends AtfcmQueryControllerImpl<FlightListQueryControllerStub, DbrFlightGeneral, DbqFlightGeneral> implements FlightListQueryController {

    private FlightListReplyPanel replyView;
    private FlightListQueryPanel queryView;

    private Action flightDataAction;
    private Action pointProfileAction;
    private Action airspaceProfileAction;
    private Action flightHistoryAction;
    private Action opLogAction;
    private Action adepDelaysAction;
    private Action altRoutesAction;
    private Action reroutingFunctionAction;
    private Action flightManagementAction;
    private Action regulationDelaysAction;
    private Action readyToDepartAction;
    private Action requestForDirectImprovementAction;
    private Action sipWantedAction;
    private Action slotProposalAcceptAction;
    private Action slotProposalRejectAction;
    private Action reroutingRejectAction;
    private Action slotMissedAction;
    private Action flightConfirmedAction;
    private Action slotSwapWithFreeSlotAction;
    private Action slotSwapFlagAction;
    private Action slotSwapWithAction;
    private Action displayExtraInfosAction;
    private Action plotSelectedAction;

    private Timer selectionTimer;
    private ColorProvider colorProvider;

    private void setTableHeaderColor() {
        JTable table = replyView.getFlightsTable();
        // Proposal queries (count option P) use the configured proposal colour for the header; all
        // others use the look-and-feel header background.
        Color headerColor = (getCurrentQuery().getQuery() == CountOption.P)?
            (Color)PreferenceService.getValue(AtfcmPreferences.ATFM_PROPOSAL_COLOR):
            UIManager.getColor("TableHeader.background");
        table.getTableHeader().setBackground(headerColor);
    }

    private void disablePopupMenu() {
        // In restore mode the action states are left as they are.
        if (isRestoreMode()) {
            return;
        }
        flightDataAction.setEnabled(false);
        pointProfileAction.setEnabled(false);
        airspaceProfileAction.setEnabled(false);
        flightHistoryAction.setEnabled(false);
        opLogAction.setEnabled(false);
        adepDelaysAction.setEnabled(false);
        altRoutesAction.setEnabled(false);
        reroutingFunctionAction.setEnabled(false);
        regulationDelaysAction.setEnabled(false);
        flightManagementAction.setEnabled(false);
        // CASA messages
        readyToDepartAction.setEnabled(false);
        requestForDirectImprovementAction.setEnabled(false);
        sipWantedAction.setEnabled(false);
        slotProposalAcceptAction.setEnabled(false);
        slotProposalRejectAction.setEnabled(false);
        reroutingRejectAction.setEnabled(false);
        slotMissedAction.setEnabled(false);
        flightConfirmedAction.setEnabled(false);
        slotSwapWithFreeSlotAction.setEnabled(false);
        slotSwapFlagAction.setEnabled(false);
        slotSwapWithAction.setEnabled(false);

        // These two actions may be absent, unlike the others, so they are null-checked.
        if (plotSelectedAction != null) {
            plotSelectedAction.setEnabled(false);
        }
        if (displayExtraInfosAction != null) {
            displayExtraInfosAction.setEnabled(false);
        }
    }

    private void updatePopupMenu(FlightListModelAdapter selectedFlight) {
        if (isRestoreMode()) {
            return;
        }
        MapComponent mapComponent = getMapComponent();
        boolean isPlotEnabled = mapComponent != null && mapComponent.getAtfcmFactory() != null;
        boolean canPlot = replyView.getFlightsTable().getSelectedRowCount() > 0;

        // With no single flight selected, every action is disabled except plotting. Plotting stays
        // enabled when rows are selected and the map has an ATFCM factory.
        if (selectedFlight == null) {
            disablePopupMenu();
            if (plotSelectedAction != null) {
                plotSelectedAction.setEnabled(canPlot && isPlotEnabled);
            }
            return;
        }

        AtfcmAccessManager accessManager = AtfcmApplicationControllerImpl.getInstance().getAccessManager(getContext());
        // enable some functions
        flightDataAction.setEnabled(accessManager.hasAccessTo_FltData(getDestination()));
        pointProfileAction.setEnabled(accessManager.hasAccessTo_FltData(getDestination()));
        airspaceProfileAction.setEnabled(accessManager.hasAccessTo_FltData(getDestination()));


        flightHistoryAction.setEnabled(accessManager.hasAccessTo_FltLog(getDestination()));
        // The operational log is never enabled in simulation mode.
        opLogAction.setEnabled(accessManager.hasAccessTo_FltOplog(getDestination()) && !isSimulationMode());

        adepDelaysAction.setEnabled(accessManager.hasAccessTo_TrfDelAd(getDestination()));

        FieldDataSet data = selectedFlight.getData();

        Reroutable reroutable = data.getReroutable();
        boolean fltWirTryAccess = accessManager.hasAccessTo_FltWirTry(getDestination());
        boolean fltWirLstAccess = accessManager.hasAccessTo_FltWirLst(getDestination());
        boolean hasRerouteAccess = fltWirTryAccess || accessManager.hasAccessTo_FltWirApp(getDestination()) || accessManager.hasAccessTo_FltWirAppFile(getDestination());

        // Flight management needs the global right as well as both the try and list rights for
        // this destination.
        flightManagementAction.setEnabled(ChmiControllerAccess.getChmiControllerImplInstance().getAccessManager().hasAccessTo_FlightManagement() && fltWirTryAccess && fltWirLstAccess);

        // The rerouting function needs reroutable A or T plus reroute and list access. Otherwise
        // alternative routes are offered when list access is present, so the two actions are never
        // enabled together.
        if ((reroutable != Reroutable.A && reroutable != Reroutable.T) || !hasRerouteAccess || !fltWirLstAccess) {
            reroutingFunctionAction.setEnabled(false);
            altRoutesAction.setEnabled(fltWirLstAccess);
        } else {
                reroutingFunctionAction.setEnabled(true);
                altRoutesAction.setEnabled(false);
        }

        boolean isDelaysActionEnabled = false;
        AssociatedRegulations regs = selectedFlight.getData().getAssociatedRegulations();
        // Without associated regulations, or with a blank most penalising regulation, the
        // regulation delays action stays disabled.
        if (regs != null) {
            isDelaysActionEnabled = StringUtil.isNotBlank(regs.getMostPenalisingAssociatedRegulation());
        }

        regulationDelaysAction.setEnabled(isDelaysActionEnabled && accessManager.hasAccessTo_TrfDelRg(getDestination()));

        DateTime replyTimeStamp = (getLastResult() != null)? getLastResult().getTimeStamp(): null;
        // Only REA is checked against the reply time stamp, which is null when there is no last
        // result.
        readyToDepartAction.setEnabled(CasaMessageHelper.isMessageAllowed(CasaMessageType.REA, data, accessManager, true, getDestination(), replyTimeStamp));
        requestForDirectImprovementAction.setEnabled(CasaMessageHelper.isMessageAllowed(CasaMessageType.RFI, data, accessManager, true, getDestination()));
        sipWantedAction.setEnabled(CasaMessageHelper.isMessageAllowed(CasaMessageType.SWM, data, accessManager, true, getDestination()));
        slotProposalAcceptAction.setEnabled(CasaMessageHelper.isMessageAllowed(CasaMessageType.SPA, data, accessManager, true, getDestination()));
        slotProposalRejectAction.setEnabled(CasaMessageHelper.isMessageAllowed(CasaMessageType.SRJ, data, accessManager, true, getDestination()));
        reroutingRejectAction.setEnabled(CasaMessageHelper.isMessageAllowed(CasaMessageType.RJT, data, accessManager, true, getDestination()));
        slotMissedAction.setEnabled(CasaMessageHelper.isMessageAllowed(CasaMessageType.SMM, data, accessManager, true, getDestination()));
        flightConfirmedAction.setEnabled(CasaMessageHelper.isMessageAllowed(CasaMessageType.FCM, data, accessManager, true, getDestination()));
        slotSwapWithFreeSlotAction.setEnabled(CasaMessageHelper.isMessageAllowed(CasaMessageType.SWAP1, data, accessManager, true, getDestination()));
        // Swap flagging is allowed when no flight is flagged yet, or when the selected flight is
        // the one already flagged.
        slotSwapFlagAction.setEnabled((StringUtil.isBlank(colorProvider.selectedForSwap) || selectedFlight.getData().getAircraftId().equals(colorProvider.selectedForSwap)) && CasaMessageHelper.isMessageAllowed(CasaMessageType.SWAP2, data, accessManager, true, getDestination()));
        // Swapping with the flagged flight is only offered in regulation queries, and only when a
        // different flight is flagged.
        slotSwapWithAction.setEnabled(FlightQuery.discriminator(getCurrentQuery().getSelection()) == FlightQuery.Discriminator._atfcm_RgFlightQuery && StringUtil.isNotBlank(colorProvider.getSelectedForSwap()) && !selectedFlight.getData().getAircraftId().equals(colorProvider.getSelectedForSwap()) && CasaMessageHelper.isMessageAllowed(CasaMessageType.SWAP2, data, accessManager, true, getDestination()));

        if (plotSelectedAction != null) {
            plotSelectedAction.setEnabled(canPlot && isPlotEnabled);
        }
        if (displayExtraInfosAction != null) {
            // Extra information can be requested while field 15 or the tolerance window of the
            // flight is still missing.
            displayExtraInfosAction.setEnabled(selectedFlight.getField15() == null || selectedFlight.getToleranceWindow() == null);
        }
    }

    private void setColumnsWidths(JTable table) {
        TableColumnModel columnModel = table.getColumnModel();
        // Each enum constant sets the width of the column at its ordinal, so the table columns
        // must follow the enum order. Columns are hidden only after all widths are set.
        for (FlightListTableModel.Columns column: FlightListTableModel.Columns.values()) {
            columnModel.getColumn(column.ordinal()).setPreferredWidth(column.getColumnWidth());
        }
        hideColumns();
    }

    private void hideColumns() {
        FlightListTableModel model = (FlightListTableModel)replyView.getFlightsTable().getModel();

        AtfcmAccessManager accessManager = AtfcmApplicationControllerImpl.getInstance().getAccessManager(getContext());

        boolean showMColumn = accessManager.hasAccessTo_ShowFlightManuallyChanged(getDestination());
        if (!showMColumn) {
            model.hideColumn("M");
        }

        // The delta columns are shown only while the compare check box is selected.
        boolean showDeltaColumns = queryView.getCompareCheckBox().isSelected();
        if (!showDeltaColumns) {
            model.hideColumn("I");
            model.hideColumn("Origin");
            model.hideColumn("D.Time");
            model.hideColumn("D.Level");
            model.hideColumn("D.Pos");
        }

        boolean showTWColumn = accessManager.hasAccessTo_ShowToleranceWindow(getDestination());
        if (!showTWColumn) {
            model.hideColumn("TW");
        }

        boolean showCCAMSColumn = accessManager.hasAccessTo_ShowCcamsSSRCode(getDestination());
        if (!showCCAMSColumn) {
            model.hideColumn("CCAMS");
        }

        // once a new column is added we need to change the hidden columns list on the preferences for all query types
        boolean yyAdded = (Boolean)PreferenceService.getValue(AtfcmPreferences.ATFM_VOLFL_YY_ADDED);
        if (!yyAdded) {
            // only preferences that were already changed get the new column added to their hidden list
            @SuppressWarnings({"unchecked"})
            PreferenceKey<String[]>[] hiddenKeys = new PreferenceKey[] {
                    AtfcmPreferences.ATFM_VOLFL_TV_HIDDEN_COLUMNS,
                    AtfcmPreferences.ATFM_VOLFL_AS_HIDDEN_COLUMNS,
                    AtfcmPreferences.ATFM_VOLFL_AD_HIDDEN_COLUMNS,
                    AtfcmPreferences.ATFM_VOLFL_AZ_HIDDEN_COLUMNS,
                    AtfcmPreferences.ATFM_VOLFL_SP_HIDDEN_COLUMNS,
                    AtfcmPreferences.ATFM_VOLFL_AO_HIDDEN_COLUMNS,
                    AtfcmPreferences.ATFM_VOLFL_RG_HIDDEN_COLUMNS
            };

            for (PreferenceKey<String[]> hiddenKey : hiddenKeys) {
                // Preferences still at their default are left alone. Only lists the user has
                // changed get "YY" appended, and only if it is not already there, so no duplicate
                // is written.
                if (PreferenceService.isChanged(hiddenKey)) {
                    Collection<String> hiddenColumns = new ArrayList<String>(Arrays.asList(PreferenceService.getValue(hiddenKey)));
                    String YY = "YY";
                    if (!hiddenColumns.contains(YY)) {
                        hiddenColumns.add(YY);
                        PreferenceService.setValue(hiddenKey, hiddenColumns.toArray(ArrayUtils.EMPTY_STRING_ARRAY));
                    }
                }
            }
            PreferenceService.setValue(AtfcmPreferences.ATFM_VOLFL_YY_ADDED, true);
        }


        // hide columns described in the preferences
        PreferenceKey<String[]> prefKey = null;
        switch (FlightQuery.discriminator(getCurrentQuery().getSelection())) {
            case _atfcm_TvFlightQuery: {
                prefKey = AtfcmPreferences.ATFM_VOLFL_TV_HIDDEN_COLUMNS;
                break;
            }
            case _atfcm_AsFlightQuery: {
                prefKey = AtfcmPreferences.ATFM_VOLFL_AS_HIDDEN_COLUMNS;
                break;
            }
            case _atfcm_AdFlightQuery: {
                prefKey = AtfcmPreferences.ATFM_VOLFL_AD_HIDDEN_COLUMNS;
                break;
            }
            case _atfcm_AzFlightQuery: {
                prefKey = AtfcmPreferences.ATFM_VOLFL_AZ_HIDDEN_COLUMNS;
                break;
            }
            case _atfcm_SpFlightQuery: {
                prefKey = AtfcmPreferences.ATFM_VOLFL_SP_HIDDEN_COLUMNS;
                break;
            }
            case _atfcm_AoFlightQuery: {
                prefKey = AtfcmPreferences.ATFM_VOLFL_AO_HIDDEN_COLUMNS;
                break;
            }
            case _atfcm_RgFlightQuery: {
                prefKey = AtfcmPreferences.ATFM_VOLFL_RG_HIDDEN_COLUMNS;
                break;
            }
        }
        // The key stays null when the query kind is none of the seven listed. In that case no
        // preference-based hiding happens and the hidden-columns label is hidden.
        if (prefKey == null) {
            replyView.getHiddenColumnsLabel().setVisible(false);
        } else {
            // customize RFL/ARF column header according to TrafficKind
            TrafficKind trafficKind = TrafficTypeHelper.forDescription((String)queryView.getTrafficTypeComboBox().getSelectedItem());
            String[] columns = adjusteRflArfColumnName(PreferenceService.getValue(prefKey), trafficKind);
            // The label shows only when at least one column is hidden by the preference.
            replyView.getHiddenColumnsLabel().setVisible(columns != null && columns.length > 0);
            ((FlightListTableModel)replyView.getFlightsTable().getModel()).hideColumns(columns);
        }
    }

    /**
     * Rewrites the entries of the given array in place and returns that same array. With traffic
     * kind TL every stored "ARF" or "RFL" becomes "ARF", otherwise "RFL"; for example {"RFL","YY"}
     * under TL turns into {"ARF","YY"}. A null or empty array, or a null traffic kind, comes back
     * unchanged.
     */
    private static String[] adjusteRflArfColumnName(String[] value, TrafficKind trafficKind) {
        if (value != null && value.length > 0 && trafficKind != null) {
            String currentColumnName = (trafficKind == TrafficKind.TL)?"ARF":"RFL";
            for (int i = 0; i < value.length; i++) {
                if (value[i].equals("ARF") || value[i].equals("RFL")) {
                    value[i] = currentColumnName;
                }
            }
        }
        return value;
    }

    /**
     * Restarts the selection timer on each selection change, and only for users who may see field
     * 15 or the tolerance window. The timer is stopped first, so a previous selection cannot fire
     * it. It is started again only when the new flight has no field 15 yet.
     */
    private void resetSelectionTimer(FlightListModelAdapter selectedFlight) {
        if(!isRestoreMode()) {
            AtfcmServerDestination destination = getDestination();
            AtfcmAccessManager accessManager = AtfcmApplicationControllerImpl.getInstance().getAccessManager(getContext());
            if(accessManager.hasAccessTo_FltField15(destination) || accessManager.hasAccessTo_ShowToleranceWindow(destination)) {
                if (selectionTimer.isRunning()){
                    selectionTimer.stop();
                }
                if (selectedFlight != null && selectedFlight.getField15() == null) {
                    selectionTimer.start();
                }
            }
        }
    }
}
