// Stand-in of the flight management application's controller (the flight-plan editor of another module).
package selveria.cfmu.chmi.controller;

import selveria.cfmu.chmi.combinedRoutes.model.AddressSource;
import selveria.cfmu.chmi.combinedRoutes.model.FlightPlanEditorConfigurationModel;
import selveria.cfmu.chmi.combinedRoutes.model.FlightPlanEditorModelListener;
import selveria.cfmu.chmi.combinedRoutes.model.PlotConfigurationModel;
import selveria.cfmu.chmi.combinedRoutes.model.ProposedRouteDataConfigurationModel;
import selveria.cfmu.chmi.combinedRoutes.model.ValidationErrorsConfigurationModel;
import selveria.cfmu.chmi.desktop.RestorableState;
import selveria.cfmu.chmi.desktop.RestoreParameterProvider;
import selveria.cfmu.chmi.desktop.WorkspaceComponentOwner;
import selveria.cfmu.chmi.domain.flight.shared.FlightPlanEditionMode;
import selveria.cfmu.chmi.model.ControllerState;
import selveria.cfmu.chmi.model.UIControllerState;
import selveria.cfmu.chmi.model.UsageContext;
import selveria.cfmu.chmi.model.flight.FPServer;
import selveria.cfmu.chmi.preference.PreferenceKey;
import selveria.cfmu.cua.domain.atfcm.DbqFlightGeneral;
import selveria.cfmu.cua.domain.atfcm.FieldDataSet;
import selveria.cfmu.standin.flightplan.FlightPlanServer;

import java.awt.BorderLayout;
import java.awt.Color;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextArea;

/**
 * Stand-in of the flight management application's controller: one window showing the flight-plan message of the
 * flight it was last given, for editing, with its editor options; Validate sends the message to the flight-plan
 * server chosen by the caller and shows the server's answer, the errors in the validation errors list.
 */
public class FlightManagementControllerImpl extends AbstractUIController<FlightManagementControllerStub> implements RestoreParameterProvider {

    private final FlightPlanServer server;
    private final ValidationErrorsConfigurationModel validationErrorsModel;
    private final FlightPlanEditorConfigurationModel editorModel;
    private final WorkspaceComponentOwner owner;
    private final JTextArea text = new JTextArea(8, 60);
    private final JList<String> errors = new JList<String>();
    private final JLabel status = new JLabel(" ");
    private final JPanel view = new JPanel(new BorderLayout());

    public FlightManagementControllerImpl(final UsageContext context, final UsageContext parentContext, final FPServer server,
                                          final ValidationErrorsConfigurationModel validationErrorsModel,
                                          final FlightPlanEditorConfigurationModel editorModel,
                                          final ProposedRouteDataConfigurationModel proposedRouteDataModel,
                                          final PlotConfigurationModel plotModel, final PreferenceKey<Color> probableEventColor,
                                          final WorkspaceComponentOwner owner, final RestoreParameterProvider caller) {
        this.server = new FlightPlanServer(server);
        this.validationErrorsModel = validationErrorsModel;
        this.editorModel = editorModel;
        this.owner = owner;
        JButton validate = new JButton("Validate");
        validate.addActionListener(e -> validate());
        JPanel south = new JPanel(new BorderLayout());
        south.add(status, BorderLayout.CENTER);
        south.add(validate, BorderLayout.EAST);
        view.add(new JSplitPane(JSplitPane.VERTICAL_SPLIT, new JScrollPane(text), new JScrollPane(errors)), BorderLayout.CENTER);
        view.add(south, BorderLayout.SOUTH);
        editorModel.addListener(new FlightPlanEditorModelListener() {
            public void optionChanged() {
                applyOptions();
            }
        });
        applyOptions();
    }

    private void applyOptions() {
        text.setFont(editorModel.getFont());
        text.setForeground(editorModel.getForegroundColor());
        text.setBackground(editorModel.getBackgroundColor());
        text.setCaretColor(editorModel.getCaretColour());
        text.setSelectionColor(editorModel.getSelectionBackgroundColor());
        text.setSelectedTextColor(editorModel.getSelectionForegroundColor());
        errors.setFont(validationErrorsModel.getFont());
        errors.setForeground(validationErrorsModel.getErrorAnomalyColour());
    }

    /**
     * Shows the flight-plan message of the given flight, as the flight-plan server holds it.
     */
    public void showMessage(final Object parent, final DbqFlightGeneral query, final FieldDataSet flight, final AddressSource addressSource,
                            final FlightPlanEditionMode mode, final boolean readOnly) {
        String message = server.retrieve(flight.getAircraftId(), flight.getAdepId(), flight.getIobt());
        text.setText(message == null ? "" : message);
        text.setEditable(!readOnly);
        text.setCaretPosition(0);
        errors.setListData(new String[0]);
        status.setText(message == null ? "No flight plan held by " + server.getServer() + " for " + flight.getAircraftId() + "." : " ");
        if (getFrameAdapter() != null) {
            getFrameAdapter().setTitle(getName() + " - " + flight.getAircraftId());
            getFrameAdapter().toFront();
        }
    }

    /** Sends the message to the flight-plan server and shows its answer. */
    private void validate() {
        List<String> found = server.submit(text.getText());
        errors.setListData(found.toArray(new String[found.size()]));
        status.setText(found.isEmpty() ? "Message accepted by " + server.getServer() + "."
                : found.size() + " error(s) found by " + server.getServer() + ".");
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
