/*
 * Drives a dialog in which the user reviews flight data and sends one CASA message to an ATFCM
 * server, with the send status shown in a reply area. The constructor builds the default query
 * from the parameters, then the query and reply panels, then the button listeners, and then fills
 * and enables them. Subclasses supply the query panel, the default query, the extra values read
 * from the panel and the task that sends the query. Pressing Send runs launchQuery, which copies
 * panel values into the current query, validates them and hands off to doLaunchQuery.
 * displayResult and handleError update the reply area, and the private launched flag together with
 * isActive decides which buttons refreshViewState enables.
 */
package selveria.cfmu.chmi.controller.atfcm.message;

import selveria.cfmu.chmi.controller.AbstractUIController;
import selveria.cfmu.chmi.desktop.DesktopManager;
import selveria.cfmu.chmi.format.DateTimeFormat;
import selveria.cfmu.chmi.format.ExtendedDateFormat;
import selveria.cfmu.chmi.model.ControllerState;
import selveria.cfmu.chmi.model.IProcedureStatusListener;
import selveria.cfmu.chmi.model.MessageLevel;
import selveria.cfmu.chmi.model.ProcedureStatus;
import selveria.cfmu.chmi.model.PromptOptions;
import selveria.cfmu.chmi.model.UIControllerState;
import selveria.cfmu.chmi.model.UsageContext;
import selveria.cfmu.chmi.model.atfcm.AtfcmError;
import selveria.cfmu.chmi.model.atfcm.AtfcmServerDestination;
import selveria.cfmu.chmi.model.atfcm.message.CasaParameters;
import selveria.cfmu.chmi.view.ChmiDefaultDividerPane;
import selveria.cfmu.chmi.view.ChmiDividerPane;
import selveria.cfmu.chmi.view.ChmiIconManager;
import selveria.cfmu.chmi.view.atfcm.message.CasaQueryPanel;
import selveria.cfmu.chmi.view.atfcm.message.CasaReplyPanel;
import selveria.cfmu.chmi.view.atfcm.message.OriginatorAddressHelper;
import selveria.cfmu.common.iem.DatasetType;
import selveria.cfmu.common.iem.RoutingContext;
import selveria.cfmu.cua.domain.DateHelper;
import selveria.cfmu.cua.domain.atfcm.CasCommand;
import selveria.cfmu.cua.domain.atfcm.Query;
import selveria.cfmu.cua.domain.atfcm.Reply;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.Format;

import javax.swing.JComponent;

public abstract class CasaQueryControllerImpl
	<
		S extends CasaQueryControllerStub<Q, R, C, P>,
		Q extends Query,
		R extends Reply,
		C extends CasCommand,
		P extends CasaParameters
	>
	extends		AbstractUIController<S>
	implements	CasaQueryController<Q, R, C, P> {
	/**
	 * Stamps the time the dialog was opened: hour and minute, a comma and four spaces, then
	 * day/month/year.
	 */
	protected static final Format openedDateTimeFormat = new ExtendedDateFormat(new DateTimeFormat("HH:mm,    dd/MM/yyyy"));

	/**
	 * Used for the IOBT and EOBT labels: hour and minute, a dash, weekday, day, month name and
	 * year.
	 */
	protected static final Format dateTimeFormat = new ExtendedDateFormat(new DateTimeFormat("HH:mm - EEE dd MMM yyyy"));

	protected static final Format timeFormat = new ExtendedDateFormat(new DateTimeFormat("HH:mm"));

	protected static final Format messageTimeFormat = new ExtendedDateFormat(new DateTimeFormat("HH:mm dd/MM/yyyy"));

	/**
	 * Digits only, from year down to minute, and placed before the error text in handleError.
	 */
	protected static final Format errorStampFormat = new ExtendedDateFormat(new DateTimeFormat("yyyyMMddHHmm"));

	/**
	 * Also sizes the status area: its 36 characters, including the newline, become the column
	 * count in initViewProperties.
	 */
	private static final String	MESSAGE_STATUS_PREFIX = "Message successfully transmitted on\n";

	protected AtfcmServerDestination			destination;

	protected CasaReplyPanel							replyView;

	protected CasaQueryPanel									queryView;

	protected ChmiDefaultDividerPane					view;

	protected Q													currentQuery;

	protected R													lastResult;

	protected P													parameters;

	private boolean queryLaunched = false;

	/**
	 * The order matters: the query needs only the parameters, the views must exist before
	 * listeners attach to their buttons, and both must exist before they are filled and enabled.
	 */
	public CasaQueryControllerImpl(final AtfcmServerDestination destination, final P parameters) {
		this.destination = destination;
		this.parameters = parameters;
		// Runs before any view exists, so a subclass createDefaultQuery can rely only on the
		// parameters passed in.
		this.currentQuery = createDefaultQuery(parameters);
		initViewProperties();
		initActions();
		refreshViewContent();
		refreshViewState();
	}

	protected final AtfcmServerDestination getDestination() {
		return this.destination;
	}

	public final JComponent getView() {
		return this.view;
	}

	public P getParameters() {
		return this.parameters;
	}

	public abstract String getName();

	protected abstract String getTitle();

	/**
	 * createQueryPanel runs here, during the superclass constructor and before any subclass
	 * constructor body. The divider pane takes the query panel first and the reply panel second.
	 */
	private final void initViewProperties() {
		this.queryView = createQueryPanel();
		OriginatorAddressHelper.init(this.queryView.getOriginatorAddressPanel());
		this.replyView = new CasaReplyPanel();
		this.replyView.getMessageStatusTextArea().setColumns(MESSAGE_STATUS_PREFIX.length());
		this.replyView.getMessageStatusTextArea().setRows(4);
		this.replyView.getMessageStatusTextArea().setWrapStyleWord(true);
		this.replyView.getMessageStatusTextArea().setEditable(false);
		this.view = new ChmiDefaultDividerPane(ChmiDividerPane.Orientation.HORIZONTAL, this.queryView, this.replyView);
	}

	private final void initActions() {
		this.queryView.getSendButton().setIcon(ChmiIconManager.getIcon("/selveria/cfmu/chmi/view/icon/menu_refresh_16.gif"));
		// Send always launches the query held in currentQuery, which setAdditionalQueryParameters
		// fills further from the panel first.
		this.queryView.getSendButton().addActionListener(new ActionListener() {
			public void actionPerformed(final ActionEvent e) {
				launchQuery(CasaQueryControllerImpl.this.currentQuery);
			}
		});
		this.queryView.getCancelCloseButton().addActionListener(new ActionListener() {
			public void actionPerformed(final ActionEvent e) {
				// Closing waits for the shutdown procedure, and the dialog shuts down only when
				// that procedure reports SUCCESS; any other status leaves it open.
				prepareShutdown(new IProcedureStatusListener() {
					public void procedureCompleted(final ProcedureStatus status) {
						if (status == ProcedureStatus.SUCCESS) {
							shutdown();
						}
					}
				});
			}
		});
	}

	protected abstract Q createDefaultQuery(final P parameters);

	/**
	 * IOBTD and EOBTD are each split into a date part and an HHMM time part. When the source is
	 * null, both parts are set to null rather than left untouched.
	 */
	protected void initCasaCommandParameters(final C casaCommand, final P parameters) {
		casaCommand.setArcid(parameters.getArcid());
		casaCommand.setAdep(parameters.getAdep());
		casaCommand.setIobd(parameters.getIobtd() != null ? DateHelper.createdate(parameters.getIobtd()) : null);
		casaCommand.setIobt(parameters.getIobtd() != null ? DateHelper.createTimeHHMM(parameters.getIobtd()) : null);
		casaCommand.setEobd(parameters.getEobtd() != null ? DateHelper.createdate(parameters.getEobtd()) : null);
		casaCommand.setEobt(parameters.getEobtd() != null ? DateHelper.createTimeHHMM(parameters.getEobtd()) : null);
		casaCommand.setAdes(parameters.getAdes());
	}

	protected abstract void setAdditionalQueryParameters();

	protected abstract CasaQueryPanel createQueryPanel();

	/**
	 * The opened label takes the current time on every call, so each refreshViewContent stamps it
	 * again. Null text fields show as empty strings.
	 */
	protected void refreshQueryViewContent(final P parameters) {
		this.queryView.getOpenedValueLabel().setText(openedDateTimeFormat.format(DateHelper.createDateTime()));
		this.queryView.getTitleValueLabel().setText(parameters.getTitle() != null ? parameters.getTitle() : "");
		this.queryView.getArcidValueLabel().setText(parameters.getArcid() != null ? parameters.getArcid() : "");
		this.queryView.getAdepValueLabel().setText(parameters.getAdep() != null ? parameters.getAdep() : "");
		// IOBT is only shown when it differs from the EOBT
		this.queryView.getIobtdValueLabel().setText(parameters.getIobtd() != null && parameters.getEobtd() != null && parameters.getIobtd().getTime() != parameters.getEobtd().getTime() ? dateTimeFormat.format(parameters.getIobtd()) : "");
		this.queryView.getEobtdValueLabel().setText(parameters.getEobtd() != null ? dateTimeFormat.format(parameters.getEobtd()) : "");
		this.queryView.getAdesValueLabel().setText(parameters.getAdes() != null ? parameters.getAdes() : "");
		return;
	}

	/**
	 * A null result clears the status area. Otherwise the area shows the prefix line followed by
	 * the reply's time stamp as hour:minute day/month/year.
	 */
	protected void refreshReplyViewContent(final R lastResult) {
		if (lastResult != null) {
			final StringBuffer strBuffer = new StringBuffer(MESSAGE_STATUS_PREFIX);
			strBuffer.append(messageTimeFormat.format(lastResult.getTimeStamp()));
			this.replyView.getMessageStatusTextArea().setText(strBuffer.toString());
		} else {
			this.replyView.getMessageStatusTextArea().setText("");
		}

		return;
	}

	protected final void refreshViewContent() {
		refreshQueryViewContent(this.parameters);
		refreshReplyViewContent(this.lastResult);
	}

	/**
	 * Refreshes the reply area first, then the two buttons, then the subclass hook, then repaints.
	 * After a launch Send stays disabled even while active, and the cancel button is relabelled
	 * Close and focused; that button stays enabled only while isActive holds.
	 */
	protected final void refreshViewState() {
		refreshReplyViewState();

		final boolean active = isActive();

		if (this.queryLaunched) {
			this.queryView.getSendButton().setEnabled(false);
			this.queryView.getCancelCloseButton().setText("Close");
			this.queryView.getCancelCloseButton().requestFocus();
		} else {
			this.queryView.getSendButton().setEnabled(active);
		}
		this.queryView.getCancelCloseButton().setEnabled(active);

		refreshQueryViewState();
		this.view.repaint();
	}

	protected final void refreshReplyViewState() {
		final boolean active = isActive();
		this.replyView.getMessageStatusTextArea().setEnabled(active);
		return;
	}

	/**
	 * Empty hook, called last in refreshViewState, for subclass-specific enabling.
	 */
	protected void refreshQueryViewState() {
		return;
	}

	protected abstract UsageContext getContext();

	protected abstract void doLaunchQuery(final Q query);

	/**
	 * By default this checks only the originator address panel; a subclass can add its own checks
	 * and then defer here.
	 */
	protected boolean isValid() {
		return OriginatorAddressHelper.isValid(this.queryView.getOriginatorAddressPanel(), this);
	}

	protected final void launchQuery(final Q currentQuery) {
		// Runs before isValid so that validation sees the values just copied from the panel; the
		// Send button passes currentQuery itself.
		setAdditionalQueryParameters();
		if (isValid()) {
			// This flag is private and only ever set to true, so once a valid message is sent
			// refreshViewState keeps Send disabled for the life of the dialog.
			this.queryLaunched = true;
			doLaunchQuery(currentQuery);
		}
	}

	/**
	 * Stores the reply and redraws both panels, so the status area then shows the transmission
	 * time.
	 */
	public void displayResult(final R results) {
		this.lastResult = results;
		refreshViewContent();
	}

	public final void showWarningMessage(final String warningMessage, final String resolution) {
		notifyMessage(MessageLevel.WARNING, "Warning", warningMessage, resolution, PromptOptions.OK);
	}

	public final void showErrorMessage(final String errorMessage, final String resolution) {
		notifyMessage(MessageLevel.ERROR, "Error", errorMessage, resolution, PromptOptions.OK);
	}

	/**
	 * The error text goes both into a prompt and into the status area; a later refreshViewContent
	 * replaces it.
	 */
	public final void handleError(final AtfcmError error) {
		final String errMsg = "Error Stamp:" + errorStampFormat.format(error.getTimeStamp()) + "\n" + error.getMsg();
		notifyMessage(MessageLevel.ERROR, "Application Error", errMsg, "", PromptOptions.OK);
		this.replyView.getMessageStatusTextArea().setText(errMsg);
	}

	/**
	 * Builds and shows the dialog only on the NEW to RUNNING transition, making Send the root
	 * pane's default button so that Enter sends. Button states are refreshed on every transition.
	 */
	protected void stateChanged(final UIControllerState previousUIState, final UIControllerState newUIState, final ControllerState previousState, final ControllerState newState) {
		if ((previousState == ControllerState.NEW) && (newState == ControllerState.RUNNING)) {
			refreshViewContent();
			launchInDialog();
			this.queryView.getSendButton().requestFocus();
			getDialog().getRootPane().setDefaultButton(this.queryView.getSendButton());
			getDialog().setTitle(getTitle());
			getDialog().setResizable(false);
			getDialog().setLocationRelativeTo(DesktopManager.getInstance().getDesktopFrame());
			getDialog().setVisible(true);
		}

		refreshViewState();

		return;
	}

	/**
	 * Both return null here; the flight confirmation subclass passes them unchanged to its tasks.
	 */
	protected RoutingContext getRoutingContext() {
		return null;
	}

	protected DatasetType getDatasetType() {
		return null;
	}
}
