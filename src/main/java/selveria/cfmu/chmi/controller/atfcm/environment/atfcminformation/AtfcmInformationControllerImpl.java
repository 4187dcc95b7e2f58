/*
 * Shows an ATFCM information text in its own desktop frame and lets the user resend, print,
 * preview or export it. When the controller moves from NEW to RUNNING, stateChanged opens the
 * frame, sets its icon, title, name and actions, restores saved bounds and sends the query.
 * displayResult stores the answer in lastResult and fills the text area, and getTitle builds the
 * frame title from that result's timestamp and the abbreviated-title preference. A preference
 * listener is registered at start-up and removed at disposal, and keeps the title in line with
 * that preference. Printing, preview and export all pass through doPrint, which sends the text
 * area's contents to a print service.
 */
package selveria.cfmu.chmi.controller.atfcm.environment.atfcminformation;

import selveria.cfmu.chmi.access.AtfcmAccessManager;
import selveria.cfmu.chmi.controller.AbstractUIController;
import selveria.cfmu.chmi.controller.AtfcmContext;
import selveria.cfmu.chmi.controller.AtfcmRestorableType;
import selveria.cfmu.chmi.controller.atfcm.action.GenericAtfcmActions;
import selveria.cfmu.chmi.desktop.RestorableState;
import selveria.cfmu.chmi.desktop.RestoreParameterProvider;
import selveria.cfmu.chmi.desktop.WorkspaceComponentOwner;
import selveria.cfmu.chmi.desktop.action.ChmiPrintAction;
import selveria.cfmu.chmi.desktop.action.ChmiPrintPreviewAction;
import selveria.cfmu.chmi.format.DateTimeFormat;
import selveria.cfmu.chmi.model.BoundsAndStates;
import selveria.cfmu.chmi.model.ControllerState;
import selveria.cfmu.chmi.model.UIControllerState;
import selveria.cfmu.chmi.model.UsageContext;
import selveria.cfmu.chmi.preference.AtfcmPreferences;
import selveria.cfmu.chmi.preference.CommonPreferences;
import selveria.cfmu.chmi.preference.PreferenceKey;
import selveria.cfmu.chmi.preference.PreferenceListener;
import selveria.cfmu.chmi.preference.PreferenceService;
import selveria.cfmu.chmi.print.ExportService;
import selveria.cfmu.chmi.printing.IPrintService;
import selveria.cfmu.chmi.task.atfcm.environment.atfcminformation.AtfcmInformationQueryTask;
import selveria.cfmu.chmi.util.StringUtil;
import selveria.cfmu.chmi.view.ChmiIconManager;
import selveria.cfmu.chmi.view.atfcm.environment.atfcminformation.AtfcmInformationPanel;
import selveria.cfmu.common.iem.DatasetType;
import selveria.cfmu.common.iem.RoutingContext;
import selveria.cfmu.cua.domain.atfcm.NdqAim;
import selveria.cfmu.cua.domain.atfcm.NdqAimFile;
import selveria.cfmu.cua.domain.atfcm.NdrAim;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Action;
import javax.swing.JComponent;

public class AtfcmInformationControllerImpl extends AbstractUIController<AtfcmInformationControllerStub> implements AtfcmInformationController,
        			                                                                                            RestoreParameterProvider {

    /**
     * DateTimeFormat for timestamp of text part of result
     */
    private static final DateTimeFormat dateTimeFormat = new DateTimeFormat("dd-HH:mm");

    /**
     * Built once in the constructor and returned by getView; its text area holds the shown result
     * and is what doPrint outputs.
     */
    private AtfcmInformationPanel view;

    /**
     * Kept so that getTitle can add the result's timestamp; it stays null until displayResult runs
     * and goes back to null if a null result is shown.
     */
    private NdrAim lastResult;

    /**
     * Set by setRestoredQuery and applied to the frame only on the NEW to RUNNING change, so it
     * must be set before the controller starts to take effect.
     */
    private BoundsAndStates initialBoundsAndStates;
    
    /**
     * Read from the preference service in the constructor, then updated by preferenceListener
     * whenever the preference changes.
     */
    private boolean useAbbreviatedTitle;
    
    /**
     * The preference listener for this instance
     */
    private final PreferenceListener preferenceListener =
    new PreferenceListener() {
        // Reacts only to the abbreviated-title key; newValue is unboxed, so it must be a non-null
        // Boolean. The title is refreshed only once a frame exists.
        public <T> void preferenceChanged(final PreferenceKey<T> id, final T oldValue, final T newValue) {

           if (AtfcmPreferences.ATFM_USE_ABBREVIATED_TITLE == id) {
                useAbbreviatedTitle = (Boolean) newValue;
                if(getFrameAdapter() != null) {
                    getFrameAdapter().setTitle(getTitle());
                }
            }
        }
    };

    
    /**
     * Default constructor
     */
    public AtfcmInformationControllerImpl() {

        this.view = new AtfcmInformationPanel();
        // Starts with the stored preference value so that the first title is right before any
        // change event arrives.
        useAbbreviatedTitle = (Boolean) PreferenceService.getValue(AtfcmPreferences.ATFM_USE_ABBREVIATED_TITLE);

    }

    /**
     * @see selveria.cfmu.chmi.controller.atfcm.environment.atfcminformation.AtfcmInformationController#getView()
     */
    public JComponent getView() {
        return this.view;
    }

    /**
     * @see selveria.cfmu.chmi.controller.AbstractUIController#stateChanged(selveria.cfmu.chmi.model.UIControllerState, selveria.cfmu.chmi.model.UIControllerState, selveria.cfmu.chmi.model.ControllerState,
     *      selveria.cfmu.chmi.model.ControllerState)
     */
    protected void stateChanged(final UIControllerState previousUIState, final UIControllerState newUIState, final ControllerState previousState, final ControllerState newState) {

        // Start-up happens once: launchInFrame runs first, and only then are the frame adapter
        // calls below made.
        if ((previousState == ControllerState.NEW) && (newState == ControllerState.RUNNING)) {
            /* launch result frame */
            launchInFrame(this);
            // Registered only while the frame is alive; the matching removal happens on the change
            // from WAITING_FOR_DISPOSAL to DISPOSED.
            PreferenceService.addPreferenceListener(AtfcmPreferences.ATFM_USE_ABBREVIATED_TITLE, preferenceListener);

            getFrameAdapter().setIcon(ChmiIconManager.getIcon("/selveria/cfmu/chmi/view/icon/selveria_16.gif"));
            getFrameAdapter().setTitle(getTitle());
            getFrameAdapter().setName(getName());
            
            // Installs the four actions built by getActions, in this order: send, print, preview,
            // export.
            getFrameAdapter().setActions(this.getActions());

            /* restore bounds and state */
            getFrameAdapter().restoreBoundsAndStates(this.initialBoundsAndStates);

            /* send query */
            launchQuery();
        } else if ((previousState == ControllerState.WAITING_FOR_DISPOSAL) && (newState == ControllerState.DISPOSED)) {
            // Unregisters the listener so a disposed controller no longer retitles a frame.
            PreferenceService.removePreferenceListener(preferenceListener);
        }

        /* enable/disable */
        boolean active = isActive();
        // Runs on every state change: the text area is enabled only while the controller is
        // active, and the frame shows a waiting state otherwise.
        view.getTextArea().setEnabled(active);
        if(getFrameAdapter() != null) {
            getFrameAdapter().setWaiting(!active);
        }
    }

    /**
     * Called at start-up and by the send action; each call starts a new foreground task.
     */
    private void launchQuery() {
        /* The delegate object is a fake one: only identifier is filled */
        NdqAim delegate = new NdqAim();
        // Only the aim identifier is set on the request object, as the comment above says.
        delegate.setAimId("99999999");

        // The NdqAimFile wraps the NdqAim and is the query handed to the task, with usage context
        // Atfcm then Info and the routing context and dataset type from the static helpers below.
        NdqAimFile query = new NdqAimFile();
        query.setDelegate(delegate);

        /* launch query */
        launchForegroundTask(new AtfcmInformationQueryTask(new UsageContext(AtfcmContext.Atfcm)
                                                                   .append(AtfcmContext.Info),
                                                           query,
                                                           getRoutingContext(),
                                                           getDatasetType()));
    }

    /**
     * Get orientation for printing
     *
     * @return orientation
     */
    private static final int getPrintOrientation() {
        // The same constant 0 is passed as orientation by both print and printPreview.
        return 0;
    }

    /**
     * Print
     */
    private void print() {
        // Same call as printPreview except for the first argument, "-awt" here against "-screen"
        // there; both use the current title.
        this.print("-awt",
                   getTitle(),
                   getPrintOrientation(),
                   null,
                   false);
    }

    /**
     * Preview print
     */
    private void printPreview() {
        this.print("-screen",
                   getTitle(),
                   getPrintOrientation(),
                   null,
                   false);
    }

    /**
     * Export
     */
    private void export() {
        // The export separator comes from the common preferences.
        final String separator = (String)PreferenceService.getValue(CommonPreferences.ATFM_EXPORT_CHARACTER);
        // A null or empty separator raises IllegalArgumentException instead of exporting.
        if(StringUtil.isNotEmpty(separator)) {

           // Only the first character of a longer separator is kept, so ";," is exported with ";".
           final ExportService aExportService =
                new ExportService((separator.length() > 1) ?
                                      separator.substring(0,1) :
                                          separator);

           // Nothing is written if the export service cannot print; after a successful doPrint the
           // service is closed.
           if(aExportService.canPrint()) {
               this.doPrint(aExportService);
               aExportService.close();
           }

        } else {
             throw new IllegalArgumentException("separator was NULL or empty");
        }

    }

    /**
     * @return the title
     */
    private String getTitle() {

        // With a result, the timestamp is formatted as dd-HH:mm and prefixed by " " in abbreviated
        // mode or " at " otherwise. With no result, no time part is added.
        final String timeString =
                (lastResult != null) ? ((useAbbreviatedTitle) ? " " : " at ") + dateTimeFormat.format(lastResult.getTimeStamp()) : "";
        // Example in full mode with a result: "ATFCM Information at " + time + " / ATFCM"; in
        // abbreviated mode: "ATFCM INFO " + time + " ATFCM".
        return   getTitlePrefix(useAbbreviatedTitle) +
        			timeString + getServerDestinationPrefix(useAbbreviatedTitle);
    }
    
    /**
     * @return prefix of the title
     */
    private static String getTitlePrefix(final boolean abbreviatedTitle) {
        return (abbreviatedTitle) ? "ATFCM INFO" : "ATFCM Information";
    }
   
    /**
     * @return server destination suffix of the title
     */
    private String getServerDestinationPrefix(final boolean abbreviatedTitle) {
        // The separator is chosen by the useAbbreviatedTitle field, not by the parameter, so the
        // two are assumed to agree.
        return ((useAbbreviatedTitle) ? " " : " / ") + "ATFCM";
    }
    
    /**
     * @return Returns the actions.
     */
    private List<Action> getActions() {

        // A new list with new action objects is built on each call; it is called once, at
        // start-up.
        final List<Action> actions = new ArrayList<Action>();

        //send action
        final Action sendAction = new GenericAtfcmActions.SendAction() {
            private static final long serialVersionUID = 1L;
            public void actionPerformed(final ActionEvent e) {
                // Resending reruns the same query built by launchQuery.
                launchQuery();
            }
        };
        actions.add(sendAction);

        //print action
        final Action printAction = new ChmiPrintAction() {
            private static final long serialVersionUID = 1L;
            public void actionPerformed(final ActionEvent e) {
                print();
            }
        };
        actions.add(printAction);

        //print preview action
        final Action printPreviewAction = new ChmiPrintPreviewAction() {
            private static final long serialVersionUID = 1L;
            public void actionPerformed(final ActionEvent e) {
                printPreview();
            }
        };
        actions.add(printPreviewAction);

        //export action
        final Action exportAction = new GenericAtfcmActions.ExportAction() {
            private static final long serialVersionUID = 1L;
            public void actionPerformed(final ActionEvent e) {
                export();
            }
        };
        actions.add(exportAction);

        return actions;
    }


    /**
     * @see selveria.cfmu.chmi.controller.AbstractController#doPrint(IPrintService)
     */
    protected void doPrint(final IPrintService printService) {
        // Prints the text area exactly as shown, so print, preview and export all output the last
        // displayed result.
        printService.print(this.view.getTextArea().getText());
    }

    /**
     * @see selveria.cfmu.chmi.controller.atfcm.environment.atfcminformation.AtfcmInformationController#displayResult(selveria.cfmu.cua.domain.atfcm.NdrAim)
     */
    public void displayResult(final NdrAim result) {

        // Stored before the text is built, so the getTitle call at the end already uses the new
        // timestamp.
        this.lastResult = result;

        /* Use StringBuffer in insert the string lines coming from result... */
        final StringBuffer buffer = new StringBuffer();

        if (result != null) {
            final String[] lines = result.getGraphicCharacterGroup();
            // A null result, null lines or an empty array all leave the text area empty.
            if(lines != null && lines.length > 0) {
                for(int i = 0; i < lines.length; i++) {
                    // Each line gets its own trailing newline, so ["A", "B"] becomes "A\nB\n".
                    buffer.append(lines[i]).append("\n");
                }
            }
        }

        this.view.getTextArea().setText(buffer.toString());

        // getFrameAdapter is called without a null check here, so this method expects the frame to
        // be open already.
        getFrameAdapter().setTitle(getTitle());
    }

    /**
     * @return the name of this component
     */
    public String getName() {
        // Also given to the frame as its name during start-up.
        return "ATFCMInformation";
    }

    /**
     * @see selveria.cfmu.chmi.desktop.RestoreParameterProvider#getComponentType()
     */
    public Enum<?> getComponentType() {
        return AtfcmRestorableType.ATFCM_INFORMATION_QUERY;
    }

    /**
     * @see selveria.cfmu.chmi.desktop.RestoreParameterProvider#getOwnerApplication()
     */
    public WorkspaceComponentOwner getOwnerApplication() {
        return WorkspaceComponentOwner.ATFCM;
    }

    /**
     * @see selveria.cfmu.chmi.desktop.RestoreParameterProvider#getRestoreParameters()
     */
    public RestorableState getRestoreParameters() {
        // No params to restore
        return null;
    }

    /**
     * @see selveria.cfmu.chmi.desktop.RestorableComponent#setRestoredQuery(AtfcmAccessManager,
     *      BoundsAndStates)
     */
    public void setRestoredQuery(final AtfcmAccessManager accessManager,
            final BoundsAndStates aBoundsAndStates) {
        // The access manager argument is not kept; only the bounds and states are stored, for use
        // at start-up.
        this.initialBoundsAndStates = aBoundsAndStates;
    }

    /**
     * @see selveria.cfmu.chmi.desktop.RestorableComponent#componentHasToBeSaved()
     */
    public boolean componentHasToBeSaved() {
    	// getRoutingContext always returns null, so this always reports that the component has to
    	// be saved.
    	return getRoutingContext() == null;
    }

	/**
	 * Always null; passed as the routing context to the query task and used by
	 * componentHasToBeSaved.
	 */
	private static RoutingContext getRoutingContext() {
		return null;
	}

	/**
	 * Always null; passed as the dataset type to the query task.
	 */
	private static DatasetType getDatasetType() {
		return null;
	}

}
