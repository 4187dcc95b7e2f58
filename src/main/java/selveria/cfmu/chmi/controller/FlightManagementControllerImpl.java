package selveria.cfmu.chmi.controller;

import selveria.cfmu.chmi.combinedRoutes.model.AddressSource;
import selveria.cfmu.chmi.combinedRoutes.model.FlightPlanEditorConfigurationModel;
import selveria.cfmu.chmi.combinedRoutes.model.PlotConfigurationModel;
import selveria.cfmu.chmi.combinedRoutes.model.ProposedRouteDataConfigurationModel;
import selveria.cfmu.chmi.combinedRoutes.model.ValidationErrorsConfigurationModel;
import selveria.cfmu.chmi.desktop.RestorableState;
import selveria.cfmu.chmi.desktop.RestoreParameterProvider;
import selveria.cfmu.chmi.desktop.WorkspaceComponentOwner;
import selveria.cfmu.chmi.domain.flight.shared.FlightPlanEditionMode;
import selveria.cfmu.chmi.format.DateTimeFormat;
import selveria.cfmu.chmi.model.ControllerState;
import selveria.cfmu.chmi.model.UIControllerState;
import selveria.cfmu.chmi.model.UsageContext;
import selveria.cfmu.chmi.model.flight.FPServer;
import selveria.cfmu.chmi.preference.PreferenceKey;
import selveria.cfmu.cua.domain.atfcm.DbqFlightGeneral;
import selveria.cfmu.cua.domain.atfcm.FieldDataSet;

import java.awt.Color;
import java.awt.Font;

import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * Stand-in of the flight management application's controller (the flight-plan editor of another
 * module, not part of this build): one window showing the flight-plan message of the flight it
 * was last given, read-only.
 */
public class FlightManagementControllerImpl extends AbstractUIController<FlightManagementControllerStub> implements RestoreParameterProvider {

    private static final DateTimeFormat DATE_TIME_FORMAT = new DateTimeFormat("dd/MM/yyyy HH:mm");

    private final FPServer server;
    private final WorkspaceComponentOwner owner;
    private final JTextArea text = new JTextArea(12, 60);
    private final JScrollPane view = new JScrollPane(text);

    public FlightManagementControllerImpl(final UsageContext context, final UsageContext parentContext, final FPServer server,
                                          final ValidationErrorsConfigurationModel validationErrorsModel,
                                          final FlightPlanEditorConfigurationModel editorModel,
                                          final ProposedRouteDataConfigurationModel proposedRouteDataModel,
                                          final PlotConfigurationModel plotModel, final PreferenceKey<Color> probableEventColor,
                                          final WorkspaceComponentOwner owner, final RestoreParameterProvider caller) {
        this.server = server;
        this.owner = owner;
        text.setEditable(false);
        text.setFont(new Font(Font.MONOSPACED, Font.PLAIN, 12));
    }

    /**
     * Shows the flight-plan message of the given flight.
     */
    public void showMessage(final Object parent, final DbqFlightGeneral query, final FieldDataSet flight, final AddressSource addressSource,
                            final FlightPlanEditionMode mode, final boolean readOnly) {
        final StringBuilder message = new StringBuilder();
        message.append("(FPL-").append(flight.getAircraftId()).append('\n');
        message.append("-").append(flight.getAircraftTypeId()).append('\n');
        message.append("-").append(flight.getAdepId());
        if (flight.getIobt() != null) {
            message.append(' ').append(DATE_TIME_FORMAT.format(flight.getIobt()));
        }
        message.append('\n');
        message.append("-").append(flight.getField15() != null ? flight.getField15().getField15() : "").append('\n');
        message.append("-").append(flight.getAdesId()).append(")\n\n");
        message.append("Flight plan server: ").append(server).append(". Editing (").append(mode)
               .append(") needs the flight management application, which this installation does not include.");
        text.setText(message.toString());
        text.setCaretPosition(0);
        if (getFrameAdapter() != null) {
            getFrameAdapter().setTitle(getName() + " - " + flight.getAircraftId());
            getFrameAdapter().toFront();
        }
    }

    @Override
    protected void stateChanged(final UIControllerState previousUIState, final UIControllerState newUIState,
                                final ControllerState previousState, final ControllerState newState) {
        if (previousState == ControllerState.NEW && newState == ControllerState.RUNNING) {
            launchInFrame(this);
            getFrameAdapter().setTitle(getName());
        }
    }

    @Override
    public JComponent getView() {
        return view;
    }

    @Override
    public String getName() {
        return "Flight Management";
    }

    @Override
    public Enum<?> getComponentType() {
        return AtfcmQueryType.FLIGHT_MANAGEMENT_QUERY;
    }

    @Override
    public WorkspaceComponentOwner getOwnerApplication() {
        return owner;
    }

    @Override
    public RestorableState getRestoreParameters() {
        return null;
    }

    @Override
    public boolean componentHasToBeSaved() {
        return false;
    }
}
