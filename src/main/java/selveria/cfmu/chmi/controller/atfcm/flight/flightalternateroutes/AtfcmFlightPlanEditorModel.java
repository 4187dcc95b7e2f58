/*
 * Supplies a flight plan editor with its permissions and display settings in the flight alternate
 * routes context. The book, file and propose-route checks fetch the application's access manager
 * for a fixed usage context on each call and ask it about the given server destination. Every
 * other editing action is switched off, and only profile plotting or listing is always allowed.
 * The display getters read the current preference values each time. The constructor subscribes the
 * model to the seven editor preferences, so any change is relayed to registered editor listeners,
 * which then re-read those getters; release ends the subscriptions.
 */
package selveria.cfmu.chmi.controller.atfcm.flight.flightalternateroutes;

import selveria.cfmu.chmi.access.AtfcmAccessManager;
import selveria.cfmu.chmi.combinedRoutes.model.AbstractCombinedRoutesConfigurationModel;
import selveria.cfmu.chmi.combinedRoutes.model.FlightPlanEditorConfigurationModel;
import selveria.cfmu.chmi.combinedRoutes.model.FlightPlanEditorModelListener;
import selveria.cfmu.chmi.controller.AtfcmApplicationControllerImpl;
import selveria.cfmu.chmi.controller.AtfcmContext;
import selveria.cfmu.chmi.model.UsageContext;
import selveria.cfmu.chmi.model.atfcm.AtfcmServerDestination;
import selveria.cfmu.chmi.model.flight.FPServer;
import selveria.cfmu.chmi.preference.AtfcmPreferences;
import selveria.cfmu.chmi.preference.PreferenceKey;
import selveria.cfmu.chmi.preference.PreferenceListener;
import selveria.cfmu.chmi.preference.PreferenceService;

import java.awt.Color;
import java.awt.Font;

import javax.swing.event.EventListenerList;

/**
 * This class represents the basic model and model implementation for a flight plan message editor. Listeners are
 * notified whenever one of the editor preferences changes.
 */
public class AtfcmFlightPlanEditorModel extends AbstractCombinedRoutesConfigurationModel implements FlightPlanEditorConfigurationModel, PreferenceListener {

    /**
     * The Atfcm context narrowed by FlightAlternateRoutes; every access check in this class passes
     * it to getAccessManager.
     */
    private final UsageContext usageContext = new UsageContext(AtfcmContext.Atfcm).append(AtfcmContext.FlightAlternateRoutes);

    /**
     * The destination whose rights every permission check asks about; it is set once in the
     * constructor.
     */
    private final AtfcmServerDestination atfcmServerDestination;
    /**
     * Holds the FlightPlanEditorModelListeners that preferenceChanged notifies.
     */
    private final EventListenerList     listenerList;

    public AtfcmFlightPlanEditorModel(FPServer server, AtfcmServerDestination atfcmServerDestination) {
        super(server);
        this.atfcmServerDestination = atfcmServerDestination;
        listenerList = new EventListenerList();
        // These seven keys are exactly the ones the display getters read, so a new getter needs a
        // matching registration here to trigger listener updates. release is the matching call
        // that ends them.
        PreferenceService.addPreferenceListener(AtfcmPreferences.ATFCM_MSG_EDITOR_FONT, this);
        PreferenceService.addPreferenceListener(AtfcmPreferences.ATFCM_MSG_EDITOR_USE_OF_ANTI_ALIASED_FONT, this);
        PreferenceService.addPreferenceListener(AtfcmPreferences.ATFCM_EDITOR_CARET_COLOR, this);
        PreferenceService.addPreferenceListener(AtfcmPreferences.ATFCM_EDITOR_BACKGROUND_COLOR, this);
        PreferenceService.addPreferenceListener(AtfcmPreferences.ATFCM_EDITOR_FOREGROUND_COLOR, this);
        PreferenceService.addPreferenceListener(AtfcmPreferences.ATFCM_EDITOR_SELECTION_BACKGROUND_COLOR, this);
        PreferenceService.addPreferenceListener(AtfcmPreferences.ATFCM_EDITOR_SELECTION_FOREGROUND_COLOR, this);
    }

    @Override
    public boolean canApplyBook(boolean isRegulated) {
        // Regulated flights need the FltWirApp right and non regulated ones the NonReg variant;
        // for example, canApplyBook(false) succeeds with only hasAccessTo_FltWirAppNonReg granted.
        AtfcmAccessManager accessManager = AtfcmApplicationControllerImpl.getInstance().getAccessManager(usageContext);
        if (isRegulated) {
            return accessManager.hasAccessTo_FltWirApp(atfcmServerDestination);
        }
        // case non regulated
        return accessManager.hasAccessTo_FltWirAppNonReg(atfcmServerDestination);
    }

    @Override
    public boolean canApplyFile(boolean isRegulated) {
        // Same split as canApplyBook, using the FltWirAppFile rights.
        AtfcmAccessManager accessManager = AtfcmApplicationControllerImpl.getInstance().getAccessManager(usageContext);
        if (isRegulated) {
            return accessManager.hasAccessTo_FltWirAppFile(atfcmServerDestination);
        }
        // case non regulated
        return accessManager.hasAccessTo_FltWirAppFileNonReg(atfcmServerDestination);
    }

    @Override
    public boolean canProposeRoutes() {
        AtfcmAccessManager accessManager = AtfcmApplicationControllerImpl.getInstance().getAccessManager(usageContext);
        // Needs at least one of FltWirTry, FltWirApp or FltWirAppFile, and in every case the route
        // generator right. AtfcmProposedRouteDataConfigurationModel.canGenerate applies the same
        // rule, so the two must change together.
        return (accessManager.hasAccessTo_FltWirTry(atfcmServerDestination) || accessManager.hasAccessTo_FltWirApp(atfcmServerDestination) || accessManager
                .hasAccessTo_FltWirAppFile(atfcmServerDestination))
                && accessManager.hasAccessTo_RouteGenerator(atfcmServerDestination);
    }

    @Override
    public boolean canSubmit() {
        // This method and the seven other constant-false checks below switch off submit, delete,
        // suspend, refer, reject, transmit, stop/start and associated messages, whatever the
        // user's rights.
        return false;
    }

    @Override
    public boolean canDelete() {
        return false;
    }

    @Override
    public boolean canSuspend() {
        return false;
    }

    @Override
    public boolean canRefer() {
        return false;
    }

    @Override
    public boolean canReject() {

        return false;
    }

    @Override
    public boolean canTransmit() {
        return false;
    }

    @Override
    public boolean canPlotOrListProfiles() {
        // This is the only action enabled without any access check.
        return true;
    }

    @Override
    public boolean canStopStart() {
        return false;
    }

    @Override
    public boolean canShowAssocMessages() {
        return false;
    }

    /*
     * (non-Javadoc)
     * @see selveria.cfmu.chmi.preference.PreferenceListener#preferenceChanged (selveria.cfmu.chmi.preference.PreferenceKey,
     * java.lang.Object, java.lang.Object)
     */
    @SuppressWarnings("unchecked")
    @Override
    public <T> void preferenceChanged(PreferenceKey<T> property, T oldValue, T newValue) {
        // Every listener receives optionChanged for any subscribed key, and neither the key nor
        // the values are passed on, so listeners must re-read the getters. getListeners returns a
        // fresh array, so adding or removing listeners during the loop does not disturb it.
        FlightPlanEditorModelListener[] listeners = listenerList.getListeners(FlightPlanEditorModelListener.class);
        for (FlightPlanEditorModelListener listener : listeners) {
            listener.optionChanged();
        }
    }

    @Override
    public Font getFont() {
        return (Font) PreferenceService.getValue(AtfcmPreferences.ATFCM_MSG_EDITOR_FONT);
    }

    @Override
    public boolean useAntiAliasing() {
        return (Boolean) PreferenceService.getValue(AtfcmPreferences.ATFCM_MSG_EDITOR_USE_OF_ANTI_ALIASED_FONT);
    }

    @Override
    public Color getCaretColour() {
        return (Color) PreferenceService.getValue(AtfcmPreferences.ATFCM_EDITOR_CARET_COLOR);
    }

    @Override
    public Color getBackgroundColor() {
        return (Color) PreferenceService.getValue(AtfcmPreferences.ATFCM_EDITOR_BACKGROUND_COLOR);
    }

    @Override
    public Color getForegroundColor() {
        return (Color) PreferenceService.getValue(AtfcmPreferences.ATFCM_EDITOR_FOREGROUND_COLOR);
    }

    @Override
    public Color getSelectionBackgroundColor() {
        return (Color) PreferenceService.getValue(AtfcmPreferences.ATFCM_EDITOR_SELECTION_BACKGROUND_COLOR);
    }

    @Override
    public Color getSelectionForegroundColor() {
        return (Color) PreferenceService.getValue(AtfcmPreferences.ATFCM_EDITOR_SELECTION_FOREGROUND_COLOR);
    }

    /**
     * Any subscribers to preferences related to this model should be removed.
     */
    public void release() {
        // Call this once the editor is discarded, so the preference service no longer calls
        // preferenceChanged on this model.
        PreferenceService.removePreferenceListener(this);
    }

    @Override
    public void addListener(FlightPlanEditorModelListener listener) {
        listenerList.add(FlightPlanEditorModelListener.class, listener);
    }

    @Override
    public void removeListener(FlightPlanEditorModelListener listener) {
        listenerList.remove(FlightPlanEditorModelListener.class, listener);
    }

}
