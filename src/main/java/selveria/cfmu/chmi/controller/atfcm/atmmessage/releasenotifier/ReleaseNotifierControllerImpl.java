/*
 * Polls the server for four release timestamps (server sync, latest AIM, current ANM, next ANM)
 * and shows them in a small window, highlighting any that are newer than the values last stored in
 * preferences. A Swing Timer calls timerActionPerformed, which goes through doSend to launchQuery;
 * the result map comes back through displayResult, which decodes it, compares it with the stored
 * stamps, recolours the fields and the border, and saves the new stamps and highlight flags.
 * Highlight state is held only in the text fields' background colours and is mirrored to
 * preferences so it survives a restart. For users with only the AO access right, polling stops
 * after a timeout counted from the last manual query, until the refresh button restarts it.
 * stateChanged opens the frame and sends the first query, asks for confirmation before closing,
 * and stops the timer on disposal.
 */
package selveria.cfmu.chmi.controller.atfcm.atmmessage.releasenotifier;

import selveria.cfmu.chmi.access.AtfcmAccessManager;
import selveria.cfmu.chmi.controller.AbstractUIController;
import selveria.cfmu.chmi.controller.AtfcmApplicationControllerImpl;
import selveria.cfmu.chmi.controller.AtfcmContext;
import selveria.cfmu.chmi.controller.AtfcmQueryType;
import selveria.cfmu.chmi.controller.AtfcmRestorableType;
import selveria.cfmu.chmi.controller.atfcm.action.GenericAtfcmActions;
import selveria.cfmu.chmi.controller.atfcm.atmmessage.anm.AnmQueryControllerImpl;
import selveria.cfmu.chmi.desktop.DesktopManager;
import selveria.cfmu.chmi.desktop.RestorableState;
import selveria.cfmu.chmi.desktop.RestoreParameterProvider;
import selveria.cfmu.chmi.desktop.WorkspaceComponentOwner;
import selveria.cfmu.chmi.desktop.action.ChmiPrintAction;
import selveria.cfmu.chmi.desktop.action.ChmiPrintPreviewAction;
import selveria.cfmu.chmi.format.DateTimeFormat;
import selveria.cfmu.chmi.log.LoggerAccess;
import selveria.cfmu.chmi.model.BoundsAndStates;
import selveria.cfmu.chmi.model.ControllerState;
import selveria.cfmu.chmi.model.MessageLevel;
import selveria.cfmu.chmi.model.ProcedureStatus;
import selveria.cfmu.chmi.model.PromptChoices;
import selveria.cfmu.chmi.model.PromptOptions;
import selveria.cfmu.chmi.model.UIControllerState;
import selveria.cfmu.chmi.model.UsageContext;
import selveria.cfmu.chmi.model.atfcm.AtfcmServerDestination;
import selveria.cfmu.chmi.preference.AtfcmPreferences;
import selveria.cfmu.chmi.preference.CommonPreferences;
import selveria.cfmu.chmi.preference.PreferenceKey;
import selveria.cfmu.chmi.preference.PreferenceService;
import selveria.cfmu.chmi.print.ExportService;
import selveria.cfmu.chmi.printing.IPrintService;
import selveria.cfmu.chmi.task.atfcm.atmmessage.releasenotifier.ReleaseNotifierQueryTask;
import selveria.cfmu.chmi.util.StringUtil;
import selveria.cfmu.chmi.view.ChmiIconManager;
import selveria.cfmu.chmi.view.atfcm.atmmessage.releasenotifier.ReleaseNotifierPanel;
import selveria.cfmu.common.iem.Dataset;
import selveria.cfmu.common.iem.RoutingContext;
import selveria.cfmu.cua.domain.Date;
import selveria.cfmu.cua.domain.DateHelper;
import selveria.cfmu.cua.domain.DateTime;
import selveria.cfmu.cua.domain.Period;
import selveria.cfmu.cua.domain.atfcm.MessageStatus;
import selveria.cfmu.cua.domain.atfcm.NdqAimList;
import selveria.cfmu.cua.domain.atfcm.NdqAnm;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.Timer;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;

/**
 * Controller for display results in main panel.
 */
public class ReleaseNotifierControllerImpl extends AbstractUIController<ReleaseNotifierControllerStub>
    implements ReleaseNotifierController, RestoreParameterProvider
{
  // components pane

  private ReleaseNotifierPanel view;

  /**
   * Used for every stamp shown on screen: day of month, then hour and minute, such as 07-14:30,
   * with no month or year.
   */
  private static final DateTimeFormat dayHourFormat = new DateTimeFormat("dd-HH:mm");

  /**
   * Pattern for stamps stored in preferences, from year down to seconds with no separators;
   * displayResult falls back to a minute-only pattern when parsing with this one fails.
   */
  private static final DateTimeFormat dateTimeFormat = new DateTimeFormat("yyyyMMddHHmmss");

  /**
   * Set by setRestoredQuery and applied to the frame when the controller first reaches RUNNING.
   */
  private BoundsAndStates initialBoundsAndStates;

  /**
   * Highlight colour for newly released stamps; read from a preference, with red used when the
   * preference is null.
   */
  private Color newlyReleasedColor;
  /**
   * Captured from the server refresh field, which is never highlighted; any field whose background
   * differs from it is treated as highlighted.
   */
  private Color normalColor;
  /**
   * Rebuilt from newlyReleasedColor each time the view preferences are applied.
   */
  private Border newlyReleasedBorder;
  /**
   * The only border treated as the un-highlighted state; other code compares the view's border
   * against this instance.
   */
  private final Border NORMAL_BORDER = BorderFactory.createRaisedBevelBorder();

  /**
   * Milliseconds, because it is used directly as the Timer delay: 900000 ms is 15 minutes.
   */
  private static final int DEFAULT_REFRESH = 900000; // 15 minutes
  /**
   * Minutes, unlike DEFAULT_REFRESH; initRefreshTimer multiplies it by 60 * 1000, giving 3,000,000
   * ms.
   */
  private static final int DEFAULT_AO_TIMEOUT = 50; // 50 minutes
  /**
   * Replaced by a new instance on every resetTimer call.
   */
  private Timer refreshTimer;

  /**
   * Timer delay in milliseconds, reused by restart and displayResult when they rebuild the timer.
   */
  private int refreshInterval;
  /**
   * True only when the access manager grants AtmRelNotAo but not AtmRelNot; it turns on the
   * auto-refresh timeout and makes the refresh button do something.
   */
  private boolean isRelNotAO = false;
  /**
   * Both are -1 until initRefreshTimer runs for an AO user; the timeout is in milliseconds and the
   * last manual query time is epoch milliseconds.
   */
  private long aoAutoRefreshTimeOut = -1, lastManualQueryTime = -1;
  /**
   * Set by a timer tick once the timeout has elapsed; the next tick then stops the timer and shows
   * the refresh card.
   */
  private boolean isAOTimeOut = false;

  /**
   * Marks the pending query as timer-driven so that displayResult does not rebuild the timer for
   * it; displayResult clears it after each decoded result.
   */
  private boolean isPollingQuery = false;
  /**
   * Stays true until the first result is fully parsed, so that highlight flags saved by an earlier
   * session are applied once.
   */
  private boolean firstStart = true;
  /**
   * False during construction, so the setReplyViewPreferences call in the constructor does not
   * build a timer before initRefreshTimer does.
   */
  private boolean refreshTimeSet = false;

  private boolean useAbbreviatedTitle;

  /**
   * Passed to the AIM and ANM queries launched from the buttons.
   */
  private Dataset dataset;

  /**
   * Passed to the launched queries; componentHasToBeSaved returns true only when this is null.
   */
  private RoutingContext routingContext;

  /**
   * The Constructor.
   */
  public ReleaseNotifierControllerImpl()
  {
    // Read before createReplyView because getTitle depends on it.
    useAbbreviatedTitle = PreferenceService.getValue(AtfcmPreferences.ATFM_USE_ABBREVIATED_TITLE);
    newlyReleasedColor = PreferenceService.getValue(AtfcmPreferences.ATFM_ATM_NOT_NEW_RELEASED_COLOR);

    if (newlyReleasedColor == null) {
      newlyReleasedColor = Color.red;
    }

    // The view must exist before normalColor is read from it and before setReplyViewPreferences
    // dereferences its fields.
    createReplyView();

    // Taken before any highlighting happens, so it is the default background of the text fields.
    normalColor = view.getServerRefreshTextField().getBackground();

    // refreshTimeSet is still false here, so only the colours and border are applied; the timer is
    // built by the next call.
    setReplyViewPreferences();

    initRefreshTimer();
  }

  /**
   * Changes to these keys reach handlePreferenceEvent.
   */
  protected PreferenceKey<?>[] getPreferencesOfInterest()
  {
    return new PreferenceKey<?>[] { //
    AtfcmPreferences.ATFM_ATM_NOT_NEW_RELEASED_COLOR, AtfcmPreferences.ATFM_ATM_NOT_REFRESH_INTERVAL, AtfcmPreferences.ATFM_USE_ABBREVIATED_TITLE};
  }

  /**
   * Handed to the frame adapter as its default preference key when the frame opens.
   */
  protected PreferenceKey<?> getDefaultPreferenceKey()
  {
    return AtfcmPreferences.ATFM_ATM_NOT_OPEN_STARTUP;
  }

  @SuppressWarnings("unchecked")
  protected <T> void handlePreferenceEvent(PreferenceKey<T> id, T oldValue, T newValue)
  {
    // The title preference only retitles the frame if it exists; any other key of interest (colour
    // or refresh interval) reapplies every view preference, which also rebuilds the timer once
    // refreshTimeSet is true.
    if (id == AtfcmPreferences.ATFM_USE_ABBREVIATED_TITLE) {
      useAbbreviatedTitle = (Boolean) newValue;

      if (getFrameAdapter() != null) {
        getFrameAdapter().setTitle(getTitle());
      }
    } else {
      setReplyViewPreferences();
    }
  }

  /**
   * Reapplies the highlight colour to the border and to every field that is currently highlighted,
   * so a colour change keeps the existing highlights; a field counts as highlighted when its
   * background is not normalColor, not when it equals the old colour.
   */
  private void setReplyViewPreferences()
  {
    newlyReleasedColor = (Color) PreferenceService.getValue(AtfcmPreferences.ATFM_ATM_NOT_NEW_RELEASED_COLOR);

    if (newlyReleasedColor == null) {
      newlyReleasedColor = Color.red;
    }

    newlyReleasedBorder = BorderFactory.createBevelBorder(BevelBorder.RAISED, newlyReleasedColor,
        newlyReleasedColor);

    if (!view.getBorder().equals(NORMAL_BORDER)) {
      view.setBorder(newlyReleasedBorder);
    }

    if (!view.getAimTextField().getBackground().equals(normalColor)) {
      view.getAimTextField().setBackground(newlyReleasedColor);
    }

    if (!view.getAnmCurrentTextField().getBackground().equals(normalColor)) {
      view.getAnmCurrentTextField().setBackground(newlyReleasedColor);
    }

    if (!view.getAnmNextTextField().getBackground().equals(normalColor)) {
      view.getAnmNextTextField().setBackground(newlyReleasedColor);
    }

    // Once the timer exists, the interval preference is reapplied on each preference event; a zero
    // or negative value is replaced by DEFAULT_REFRESH inside resetTimer.
    if (refreshTimeSet) {
      refreshInterval = PreferenceService.getValue(AtfcmPreferences.ATFM_ATM_NOT_REFRESH_INTERVAL);
      resetTimer(refreshInterval);
    }
  }

  /**
   * The border shows the highlight while at least one of the three fields has the highlight
   * colour; every path that changes a field's highlight calls this afterwards so that the border
   * matches the fields.
   */
  private void switchBorder()
  {
    if (!view.getAimTextField().getBackground().equals(newlyReleasedColor) &&
    // no more highlighted
        !view.getAnmCurrentTextField().getBackground().equals(newlyReleasedColor)
        && !view.getAnmNextTextField().getBackground().equals(newlyReleasedColor)) {
      view.setBorder(NORMAL_BORDER);
    } else {
      view.setBorder(newlyReleasedBorder);
    }
  }

  /**
   * Create panel to display replies.
   */
  private void createReplyView()
  {
    // Builds the panel and connects its buttons; each launch button first clears its own highlight
    // and its saved flag, then resets the border, and then opens the matching query.
    view = new ReleaseNotifierPanel();
    view.setBorder(NORMAL_BORDER);
    // connect the buttons

    view.getResetButton().addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent ae)
      {
        // Clears every highlight in the view, but not the saved highlight flags; displayResult
        // rewrites those from the colours on the next result.
        view.setBorder(NORMAL_BORDER);
        view.getAimTextField().setBackground(normalColor);
        view.getAnmCurrentTextField().setBackground(normalColor);
        view.getAnmNextTextField().setBackground(normalColor);
      }
    });

    // Queries AIMs with status R over one year, starting at the beginning of today.
    view.getLaunchAimButton().addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent ae)
      {
        view.getAimTextField().setBackground(normalColor);
        PreferenceService.setValue(AtfcmPreferences.ATFM_ATM_NOT_AIM_HIGHLIGHT, Boolean.FALSE);
        switchBorder();

        NdqAimList query = new NdqAimList();
        Period period = new Period();
        Date today = DateHelper.createDate();

        period.setStart(DateHelper.createDateTime(today));

        // A UTC calendar, so the one-year step is made in UTC from the start of today.
        Calendar cal = Calendar.getInstance(DateHelper.TIME_ZONE_UTC);
        cal.setTime(new java.util.Date(today.getTime()));
        cal.add(Calendar.YEAR, 1);

        period.setEnd(DateHelper.createDateTime(cal.getTimeInMillis()));

        query.setPeriod(period);
        query.setMessageStatus(new MessageStatus[] { MessageStatus.R});

        // Sent to the TACT destination with this controller's routing context and dataset.
        AtfcmApplicationControllerImpl.getInstance().launchQuery(AtfcmQueryType.AIM_LIST_QUERY,
            AtfcmServerDestination.TACT, getRoutingContext(), getDataset(), query, true);
      }
    });
    // Opens the ANM query for today's date, sorted by sequence.
    view.getLaunchAnmCurrentButton().addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent ae)
      {
        view.getAnmCurrentTextField().setBackground(normalColor);
        PreferenceService.setValue(AtfcmPreferences.ATFM_ATM_NOT_ANM_CURRENT_HIGHLIGHT, Boolean.FALSE);

        switchBorder();

        NdqAnm query = new NdqAnm();

        query.setDate(DateHelper.createDate());

        AtfcmApplicationControllerImpl.getInstance().launchAnmQuery(AtfcmServerDestination.TACT, query, true,
            AnmQueryControllerImpl.SortType.SEQ, true, getRoutingContext(), getDataset());
      }
    });
    view.getLaunchAnmNextButton().addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent ae)
      {
        view.getAnmNextTextField().setBackground(normalColor);
        PreferenceService.setValue(AtfcmPreferences.ATFM_ATM_NOT_ANM_NEXT_HIGHLIGHT, Boolean.FALSE);
        switchBorder();

        NdqAnm query = new NdqAnm();

        // Adds 24 * 3600 * 1000 = 86,400,000 ms, which still fits in an int, to today's date to
        // get tomorrow's date.
        query.setDate(DateHelper.createDate(DateHelper.createDate().getTime() + (24 * 3600 * 1000)));

        AtfcmApplicationControllerImpl.getInstance().launchAnmQuery(AtfcmServerDestination.TACT, query, true,
            AnmQueryControllerImpl.SortType.SEQ, true, getRoutingContext(), getDataset());
      }
    });
    // Only AO users can restart polling; for other users the timer never stops, so the button does
    // nothing.
    view.getRefreshButton().addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent arg0)
      {
        if (isRelNotAO) {
          restart();
        }
      }
    });

    // The reply card is shown at start; timerActionPerformed switches to the RefreshPanel card
    // when the AO timeout has passed.
    view.getCardLayout().show(view.getCardPanel(), "ReplyPanel");
  }

  /**
   * The View of this controller.
   */
  public JComponent getView()
  {
    return view;
  }

  /**
   * Initialise the refresh timer.
   */
  private void initRefreshTimer()
  {
    // Set first, so that later preference events rebuild the timer.
    refreshTimeSet = true;
    refreshInterval = (Integer) PreferenceService.getValue(AtfcmPreferences.ATFM_ATM_NOT_REFRESH_INTERVAL);

    if (refreshInterval <= 0) {
      LoggerAccess.getLogger().log("Refresh interval has an illegal value : " + refreshInterval);

      refreshInterval = DEFAULT_REFRESH;
    }

    // Users with both rights, or with only the full right, keep polling with no timeout.
    AtfcmAccessManager accessManager = AtfcmApplicationControllerImpl.getInstance().getAccessManager(getContext());
    if (accessManager.hasAccessTo_atfcm_AtmRelNotAo() && !accessManager.hasAccessTo_atfcm_AtmRelNot()) {
      isRelNotAO = true;
    }

    if (isRelNotAO) {
      // The timeout window starts at construction, before any query has been sent.
      lastManualQueryTime = DateHelper.createDateTime().getTime();

      long timeOut = (Integer) PreferenceService.getValue(AtfcmPreferences.ATFM_ATM_NOT_AUTO_REFRESH_TIMEOUT);

      if (timeOut <= 0) {
        LoggerAccess.getLogger().log("AO autorefresh timeout pref has an illegal value : " + timeOut);

        timeOut = DEFAULT_AO_TIMEOUT;
      }

      // With the default of 50 minutes this gives 50 * 60 * 1000 = 3,000,000 ms.
      aoAutoRefreshTimeOut = timeOut * 60 * 1000; // pref value is expressed
                                                  // in minutes
    }

    // The timer starts in the constructor, before the first query is launched on the move from NEW
    // to RUNNING.
    resetTimer(refreshInterval);
  }

  /**
   * Resets the current timer.
   * 
   * @param newInterval
   */
  private void resetTimer(int newInterval)
  {
    if (newInterval <= 0) {
      LoggerAccess.getLogger().log("Refresh interval has an illegal value : " + refreshInterval);

      newInterval = DEFAULT_REFRESH;
    }

    // Stop and delete timer if necessary
    if ((refreshTimer != null) && refreshTimer.isRunning()) {
      refreshTimer.stop();
      refreshTimer = null;
    }

    // Build refresh timer with necessary delay
    refreshTimer = new Timer(newInterval, new ActionListener()
    {
      public void actionPerformed(ActionEvent arg0)
      {
        timerActionPerformed();
      }
    });
    refreshTimer.start();
  }

  /**
   * Restart the polling query after AO timeout.
   */
  private void restart()
  {
    // Clears the timeout, shows the reply card again, restarts the timeout window and the timer,
    // and sends a query at once.
    isAOTimeOut = false;
    view.getCardLayout().show(view.getCardPanel(), "ReplyPanel");

    // reset timeout for AO autorefresh
    lastManualQueryTime = DateHelper.createDateTime().getTime();

    // restart refresh timer
    resetTimer(refreshInterval);

    // doSend marks the query as polling, so its result does not reset the timer that was just
    // built.
    doSend();
  }

  /**
   * Send a query to the server for refreshing the result.
   */
  private void doSend()
  {
    // Set before launching so that displayResult sees the query as timer-driven.
    isPollingQuery = true;

    launchQuery();
  }

  /**
   * Function called when the timer has expired
   */
  private void timerActionPerformed()
  {
    // For an AO user with a 15-minute interval and a 3,000,000 ms timeout, the ticks at 15, 30 and
    // 45 minutes send queries, the tick at 60 minutes only sets isAOTimeOut, and the tick at 75
    // minutes stops the timer, shows the refresh card and raises the window; users without the AO
    // flag always send.
    if (isRelNotAO) {
      if (!isAOTimeOut) {
        long now = DateHelper.createDateTime().getTime();

        if ((now - lastManualQueryTime) < aoAutoRefreshTimeOut) {
          isPollingQuery = true;
          doSend();
        } else {
          isAOTimeOut = true;
        }
      } else {
        refreshTimer.stop();
        view.getCardLayout().show(view.getCardPanel(), "RefreshPanel");

        getFrameAdapter().toFront();
      }
    } else {
      doSend();
    }
  }

  /**
   * Reacts to controller state changes: NEW to RUNNING opens the frame, RUNNING to
   * WAITING_FOR_DISPOSAL asks for confirmation and stops the timer, and WAITING_FOR_DISPOSAL to
   * DISPOSED tells the application controller that the window has closed.
   */
  protected void stateChanged(UIControllerState previousUIState, UIControllerState newUIState,
      ControllerState previousState, ControllerState newState)
  {
    if ((previousState == ControllerState.NEW) && (newState == ControllerState.RUNNING)) {
      launchInFrame(this);

      getFrameAdapter().setIcon(ChmiIconManager.getIcon("/selveria/cfmu/chmi/view/icon/selveria_16.gif"));
      getFrameAdapter().setTitle(getTitle());
      getFrameAdapter().setName(getName());
      getFrameAdapter().setActions(getActions());
      getFrameAdapter().setDefaultPreferenceKey(getDefaultPreferenceKey());
      getFrameAdapter().setResizable(false);
      getFrameAdapter().setMaximizable(false);
      // Uses the bounds and states given to setRestoredQuery, if any.
      getFrameAdapter().restoreBoundsAndStates(initialBoundsAndStates);
      getFrameAdapter().toFront();
      // isPollingQuery is still false here, so displayResult treats the first result as manual and
      // rebuilds the timer from it.
      launchQuery();
    } else if ((previousState == ControllerState.RUNNING) && (newState == ControllerState.WAITING_FOR_DISPOSAL)) {
      ControllerState atfcmCtrlState = AtfcmApplicationControllerImpl.getInstance().getState();

      // The question is asked only while the application controller is RUNNING; any answer other
      // than OK cancels the shutdown.
      if ((ControllerState.RUNNING == atfcmCtrlState) && //
          (PromptChoices.OK != DesktopManager.notifyMessage(DesktopManager.getInstance().getDesktopFrame(),
          MessageLevel.QUESTION, getTitle(), "Do you really want to close the Release Notifier window?", "",
          PromptOptions.YES_NO))) {
        // The early return leaves the timer running and skips the waiting-state update below.
        notifyShutdownStatus(ProcedureStatus.CANCELLED);
        return;
      }

      if (refreshTimer != null) {
        refreshTimer.stop();
      }
    } else if ((previousState == ControllerState.WAITING_FOR_DISPOSAL) && (newState == ControllerState.DISPOSED)) {

      AtfcmApplicationControllerImpl.getInstance().releaseNotifierClosed();
    }

    // The frame shows a waiting state whenever the controller is not active.
    boolean active = isActive();

    if (getFrameAdapter() != null) {
      getFrameAdapter().setWaiting(!active);
    }
  }

  /*
   * Override this method to stop the timer while a dialog box is open
   */
  @Override
  protected PromptChoices doNotifyMessage(MessageLevel level, String messageTitle, String primaryText,
      String secondaryText, PromptOptions choices)
  {
    // Pauses polling while a dialog is open, so that no tick launches a query during it, and
    // starts the timer again once the prompt returns.
    refreshTimer.stop();

    PromptChoices promptChoices = super.doNotifyMessage(level, messageTitle, primaryText, secondaryText, choices);

    refreshTimer.start();

    return promptChoices;
  }

  /**
   * Lauch the query.
   */
  private void launchQuery()
  {
    // Each call runs a new query task in the Atfcm / ReleaseNotifier usage context.
    launchForegroundTask(new ReleaseNotifierQueryTask(getContext()));
  }

  // ---------------------------------------------------------------

  /**
   * Gets the printing orientation.
   * 
   * @return printing orientation
   */
  private static int getPrintOrientation()
  {
    // The orientation value passed to both print variants.
    return 0;
  }

  /**
   * Prints the view.
   */
  private void print()
  {
    // Print and preview differ only in the first argument given to the inherited print method.
    print("-awt", getTitle(), getPrintOrientation(), null, false);
  }

  /**
   * Displays a print preview.
   */
  private void printPreview()
  {
    print("-screen", getTitle(), getPrintOrientation(), null, false);
  }

  /**
   * Exports the view.
   */
  private void export()
  {
    // The separator preference is cut to its first character, so ";;" becomes ";"; a null or empty
    // value throws IllegalArgumentException.
    String separator = PreferenceService.getValue(CommonPreferences.ATFM_EXPORT_CHARACTER);

    if (StringUtil.isNotEmpty(separator)) {
      if (separator.length() > 1) {
        separator = separator.substring(0, 1);
      }

      ExportService aExportService = new ExportService(separator);

      // Rows are written and the service closed only when canPrint reports true.
      if (aExportService.canPrint()) {
        doPrint(aExportService);
        aExportService.close();
      }
    } else {
      throw new IllegalArgumentException("separator was NULL or empty");
    }
  }

  private String getTitle()
  {
    // Gives "REL NOTIF ATFCM" when abbreviated, otherwise "Release Notifier /ATFCM".
    return (useAbbreviatedTitle ? "REL NOTIF" : "Release Notifier") + (useAbbreviatedTitle ? " ATFCM" : " /ATFCM");
  }

  /**
   * Builds the frame's actions in the order send, print, print preview, export.
   */
  private List<Action> getActions()
  {
    List<Action> actions = new ArrayList<Action>();

    Action sendAction = new GenericAtfcmActions.SendAction()
    {
      private static final long serialVersionUID = 1L;

      public void actionPerformed(ActionEvent e)
      {
        // A manual send restarts the AO timeout window and clears the timeout; isPollingQuery
        // stays false, so displayResult rebuilds the timer, which starts it again if the timeout
        // had stopped it.
        lastManualQueryTime = DateHelper.createDateTime().getTime();
        isAOTimeOut = false;

        launchQuery();
      }
    };
    actions.add(sendAction);

    Action printAction = new ChmiPrintAction()
    {
      private static final long serialVersionUID = 1L;

      public void actionPerformed(ActionEvent e)
      {
        print();
      }
    };
    actions.add(printAction);

    Action printPreviewAction = new ChmiPrintPreviewAction()
    {
      private static final long serialVersionUID = 1L;

      public void actionPerformed(ActionEvent e)
      {
        printPreview();
      }
    };
    actions.add(printPreviewAction);

    Action exportAction = new GenericAtfcmActions.ExportAction()
    {
      private static final long serialVersionUID = 1L;

      public void actionPerformed(ActionEvent e)
      {
        export();
      }
    };

    actions.add(exportAction);
    return actions;
  }

  /**
   * Prints the graphic panel.
   */
  protected void doPrint(IPrintService printService)
  {
    // Writes label and value pairs for the four stamps, with a blank line after the server stamp.
    printService.setTabs(4);

    // Latest Server Refresh stamp
    printService.print("Latest Server Refresh stamp", 1);
    printService.print(view.getServerRefreshTextField().getText(), 0, 1);
    printService.newLine();
    printService.newLine();

    // AIM
    printService.print("AIM", 1);
    printService.print(view.getAimTextField().getText(), 0, 1);
    printService.newLine();

    // ANM current
    printService.print("ANM Current", 1);
    printService.print(view.getAnmCurrentTextField().getText(), 0, 1);
    printService.newLine();
    // ANM next
    printService.print("ANM Next", 1);
    printService.print(view.getAnmNextTextField().getText(), 0, 1);
  }

  /**
   * Holds the four stamps decoded from one result; a stamp whose key was absent stays null.
   */
  private class ReleaseTimeStamp
  {
    private DateTime serverRefreshStamp;
    private DateTime latestAim;
    private DateTime currentAnmReleased;
    private DateTime nextAnmReleased;

    public ReleaseTimeStamp()
    {

    }

    public DateTime getCurrentAnmReleased()
    {
      return currentAnmReleased;
    }

    public void setCurrentAnmReleased(DateTime currentAnmReleased)
    {
      this.currentAnmReleased = currentAnmReleased;
    }

    public DateTime getLatestAim()
    {
      return latestAim;
    }

    public void setLatestAim(DateTime latestAim)
    {
      this.latestAim = latestAim;
    }

    public DateTime getNextAnmReleased()
    {
      return nextAnmReleased;
    }

    public void setNextAnmReleased(DateTime nextAnmReleased)
    {
      this.nextAnmReleased = nextAnmReleased;
    }

    public DateTime getServerRefreshStamp()
    {
      return serverRefreshStamp;
    }

    public void setServerRefreshStamp(DateTime serverRefreshStamp)
    {
      this.serverRefreshStamp = serverRefreshStamp;
    }
  }

  /**
   * Keys are matched exactly; unknown keys are ignored and missing keys leave the matching stamp
   * null.
   */
  private ReleaseTimeStamp decodeResults(Map<String, DateTime> result)
  {
    ReleaseTimeStamp releaseTimeStamp = new ReleaseTimeStamp();

    Set<Map.Entry<String, DateTime>> timeStampEntries = result.entrySet();

    for (Map.Entry<String, DateTime> entry : timeStampEntries) {
      DateTime stamp = entry.getValue();
      String key = entry.getKey();
      if (key.equals("LAST_SYNC_DATE")) {
        releaseTimeStamp.setServerRefreshStamp(stamp);
      } else if (key.equals("LATEST_AIM")) {
        releaseTimeStamp.setLatestAim(stamp);
      } else if (key.equals("CURRENT_ANM_RELEASED")) {
        releaseTimeStamp.setCurrentAnmReleased(stamp);
      } else if (key.equals("NEXT_ANM_RELEASED")) {
        releaseTimeStamp.setNextAnmReleased(stamp);
      }
    }

    return releaseTimeStamp;
  }

  /**
   * Display the results returned by query task.
   */
  public void displayResult(Map<String, DateTime> result)
  {
    // Compares the received stamps with those stored in preferences, updates the fields,
    // highlights and border, saves everything back, and raises the window when a new release was
    // seen.
    DateTime serverStampPref = null;

    // A null result only shows the error text; the timer, isPollingQuery and the stored stamps are
    // left unchanged.
    if (result == null) {
      view.getErrorMessageLabel().setText("Service unavailable - Data may be outdated");

      return;
    } else {
      view.getErrorMessageLabel().setText("            ");
    }

    ReleaseTimeStamp timeStamp = decodeResults(result);

    // For a manual or first result, an AO user who has timed out gets a restart, which sends
    // another, polling query; any other user gets a fresh timer, so the next tick comes one full
    // interval after this result.
    if (!isPollingQuery) {
      if ((isRelNotAO && isAOTimeOut)) {
        restart();
      } else {
        resetTimer(refreshInterval);
      }
    }

    isPollingQuery = false;

    boolean hasChanged = false;

    boolean wasAimShown = false;
    boolean wasAnmCurrentShown = false;
    boolean wasAnmNextShown = false;

    DateTime aimStampPref = null;
    DateTime anmCurrentDatePref = null;
    DateTime anmNextDatePref = null;

    try {
      // Each stored stamp is parsed with the seconds pattern; a blank preference becomes null,
      // meaning nothing was stored.
      String serverRefreshPrefValue = PreferenceService.getValue(AtfcmPreferences.ATFM_ATM_NOT_SERVER_STAMP);
      serverStampPref = StringUtil.isNotBlank(serverRefreshPrefValue) ? dateTimeFormat
          .parseDate(serverRefreshPrefValue) : null;

      String aimPrefValue = PreferenceService.getValue(AtfcmPreferences.ATFM_ATM_NOT_AIM_STAMP);
      aimStampPref = StringUtil.isNotBlank(aimPrefValue) ? dateTimeFormat.parseDate(aimPrefValue) : null;

      String anmCurrentDatePrefValue = PreferenceService.getValue(AtfcmPreferences.ATFM_ATM_NOT_ANM_CURRENT_DATE);
      anmCurrentDatePref = StringUtil.isNotBlank(anmCurrentDatePrefValue) ? dateTimeFormat.parseDate(anmCurrentDatePrefValue)
          : null;

      String anmNextDatePrefValue = PreferenceService.getValue(AtfcmPreferences.ATFM_ATM_NOT_ANM_NEXT_DATE);
      anmNextDatePref = StringUtil.isNotBlank(anmNextDatePrefValue) ? dateTimeFormat.parseDate(anmNextDatePrefValue)
          : null;

    } catch (ParseException e) {
      // Can happens if the user has saved some value in the past without
      // seconds. In that case, let's falleback on the old format for reading

      try {
        // All four values are parsed again with the minute pattern; if that fails too, the method
        // returns without changing the view or the preferences, and firstStart stays true.
        DateTimeFormat oldDateTimeFormat = new DateTimeFormat("yyyyMMddHHmm");

        String serverRefreshPrefValue = PreferenceService.getValue(AtfcmPreferences.ATFM_ATM_NOT_SERVER_STAMP);
        serverStampPref = StringUtil.isNotBlank(serverRefreshPrefValue) ? oldDateTimeFormat
            .parseDate(serverRefreshPrefValue) : null;

        String aimPrefValue = PreferenceService.getValue(AtfcmPreferences.ATFM_ATM_NOT_AIM_STAMP);
        aimStampPref = StringUtil.isNotBlank(aimPrefValue) ? oldDateTimeFormat.parseDate(aimPrefValue) : null;

        String anmCurrentDatePrefValue = PreferenceService.getValue(AtfcmPreferences.ATFM_ATM_NOT_ANM_CURRENT_DATE);
        anmCurrentDatePref = StringUtil.isNotBlank(anmCurrentDatePrefValue) ? oldDateTimeFormat
            .parseDate(anmCurrentDatePrefValue) : null;

        String anmNextDatePrefValue = PreferenceService.getValue(AtfcmPreferences.ATFM_ATM_NOT_ANM_NEXT_DATE);
        anmNextDatePref = StringUtil.isNotBlank(anmNextDatePrefValue) ? oldDateTimeFormat.parseDate(anmNextDatePrefValue)
            : null;
      } catch (ParseException pe) {
        // doesn't help, give up
        return;
      }
    }

    // The flags saved by the previous session are read before the comparisons below can change the
    // colours, and are reapplied at the end.
    if (firstStart) {
      wasAimShown = PreferenceService.getValue(AtfcmPreferences.ATFM_ATM_NOT_AIM_HIGHLIGHT);
      wasAnmCurrentShown = PreferenceService.getValue(AtfcmPreferences.ATFM_ATM_NOT_ANM_CURRENT_HIGHLIGHT);
      wasAnmNextShown = PreferenceService.getValue(AtfcmPreferences.ATFM_ATM_NOT_ANM_NEXT_HIGHLIGHT);
    }

    // The shown server stamp is the later of the stored and received values; a received stamp that
    // is null or older keeps the stored one.
    if (isNewestDate(serverStampPref, timeStamp.getServerRefreshStamp())) {
      serverStampPref = timeStamp.getServerRefreshStamp();
    }

    view.getServerRefreshTextField().setText((serverStampPref != null) ? dayHourFormat.format(serverStampPref) : "");

    DateTime aimStamp = timeStamp.getLatestAim();

    // When the server reports no AIM but one was stored, the field is cleared, its highlight
    // removed, its button disabled and the stored value dropped; with nothing stored either, the
    // field is left unchanged.
    if (aimStamp == null) {
      if (aimStampPref != null) {
        view.getAimTextField().setText("");
        view.getAimTextField().setBackground(normalColor);
        view.getLaunchAimButton().setEnabled(false);
        aimStampPref = null;
      }
    } else {
      // Only a strictly newer AIM replaces the stored one and is highlighted; for example, with
      // 10:00 stored and 09:00 received, 10:00 stays on screen and is not highlighted.
      if (isNewestDate(aimStampPref, aimStamp)) {
        view.getAimTextField().setBackground(newlyReleasedColor);
        hasChanged = true;
        aimStampPref = aimStamp;
      }

      view.getLaunchAimButton().setEnabled(true);
      view.getAimTextField().setText(dayHourFormat.format(aimStampPref));
    }

    DateTime anmCurrentDate = timeStamp.getCurrentAnmReleased();

    if (anmCurrentDate == null) {
      if (anmCurrentDatePref != null) {
        view.getAnmCurrentTextField().setText("");
        view.getAnmCurrentTextField().setBackground(normalColor);
        view.getLaunchAnmCurrentButton().setEnabled(false);
        anmCurrentDatePref = null;
      }
    } else {
      // When the received current ANM equals the stored next ANM (the day has moved on), the
      // current field takes over the next field's highlight state instead of being compared; this
      // has to run before the next-ANM block overwrites anmNextDatePref.
      if ((anmNextDatePref != null)
      // anm current is the one formerly stored in anm next panel ==>
          // should be highlighted
          && (anmCurrentDate.getTime() == anmNextDatePref.getTime())) {
        if (view.getAnmNextTextField().getBackground().equals(newlyReleasedColor)) {
          view.getAnmCurrentTextField().setBackground(newlyReleasedColor);
          view.getLaunchAnmCurrentButton().setEnabled(true);
          hasChanged = true;
        } else {
          view.getAnmCurrentTextField().setBackground(normalColor);
        }
      } else if (isNewestDate(anmCurrentDatePref, anmCurrentDate)) {
        hasChanged = true;
        view.getAnmCurrentTextField().setBackground(newlyReleasedColor);
      }

      view.getLaunchAnmCurrentButton().setEnabled(true);
      // Unlike AIM and next ANM, the received current ANM always replaces the stored value, even
      // when it is older.
      anmCurrentDatePref = anmCurrentDate;
      view.getAnmCurrentTextField().setText(dayHourFormat.format(anmCurrentDatePref));
    }

    DateTime anmNextDate = timeStamp.getNextAnmReleased();

    if (anmNextDate == null) {
      if (anmNextDatePref != null) {
        view.getAnmNextTextField().setText("");
        view.getAnmNextTextField().setBackground(normalColor);
        view.getLaunchAnmNextButton().setEnabled(false);
        anmNextDatePref = null;
      }
    } else {
      // Same rule as AIM: only a strictly newer next ANM replaces the stored one and is
      // highlighted.
      if (isNewestDate(anmNextDatePref, anmNextDate)) {
        hasChanged = true;
        view.getAnmNextTextField().setBackground(newlyReleasedColor);
        anmNextDatePref = anmNextDate;
      }

      view.getLaunchAnmNextButton().setEnabled(true);
      view.getAnmNextTextField().setText(dayHourFormat.format(anmNextDatePref));
    }

    // Highlights left unacknowledged in an earlier session are reapplied, but only to fields that
    // now show a stamp.
    if (firstStart) {
      if (wasAimShown && StringUtil.isNotEmpty(view.getAimTextField().getText())) {
        view.getAimTextField().setBackground(newlyReleasedColor);
      }

      if (wasAnmCurrentShown && StringUtil.isNotEmpty(view.getAnmCurrentTextField().getText())) {
        view.getAnmCurrentTextField().setBackground(newlyReleasedColor);
      }

      if (wasAnmNextShown && StringUtil.isNotEmpty(view.getAnmNextTextField().getText())) {
        view.getAnmNextTextField().setBackground(newlyReleasedColor);
      }
    }

    // A null stamp is stored as an empty string, which reads back as null on the next result.
    savePreferenceAsDateTime(serverStampPref, AtfcmPreferences.ATFM_ATM_NOT_SERVER_STAMP);
    savePreferenceAsDateTime(aimStampPref, AtfcmPreferences.ATFM_ATM_NOT_AIM_STAMP);

    savePreferenceAsDateTime(anmCurrentDatePref, AtfcmPreferences.ATFM_ATM_NOT_ANM_CURRENT_DATE);
    savePreferenceAsDateTime(anmNextDatePref, AtfcmPreferences.ATFM_ATM_NOT_ANM_NEXT_DATE);

    // Saved after all colour changes, so the flags match what is shown.
    saveHighlightPreferences();

    switchBorder();

    if (hasChanged) {
      // if something has changed, lift the window to top
      getFrameAdapter().toFront();
    }

    // Cleared only after a result has been fully parsed and shown.
    firstStart = false;
  }

  /**
   * Always writes the seconds pattern, so a value once written back parses without the fallback.
   */
  private static void savePreferenceAsDateTime(DateTime date, PreferenceKey<String> prefKey)
  {
    String prefValue = (date != null) ? dateTimeFormat.format(date) : "";

    PreferenceService.setValue(prefKey, prefValue);
  }

  /**
   * Each flag is TRUE exactly when that field's background equals the current highlight colour.
   */
  private void saveHighlightPreferences()
  {
    PreferenceService.setValue(AtfcmPreferences.ATFM_ATM_NOT_AIM_HIGHLIGHT,
        (view.getAimTextField().getBackground().equals(newlyReleasedColor) ? Boolean.TRUE : Boolean.FALSE));
    PreferenceService.setValue(AtfcmPreferences.ATFM_ATM_NOT_ANM_CURRENT_HIGHLIGHT, (view.getAnmCurrentTextField()
        .getBackground().equals(newlyReleasedColor) ? Boolean.TRUE : Boolean.FALSE));
    PreferenceService.setValue(AtfcmPreferences.ATFM_ATM_NOT_ANM_NEXT_HIGHLIGHT, (view.getAnmNextTextField()
        .getBackground().equals(newlyReleasedColor) ? Boolean.TRUE : Boolean.FALSE));
  }

  /**
   * True when newDate is non-null and either nothing is stored or newDate is strictly later; for
   * example (null, 10:00) is true, (10:00, 10:00) is false and (10:00, null) is false.
   */
  private static boolean isNewestDate(DateTime prefValue, DateTime newDate)
  {
    if (prefValue != null) {
      if (newDate != null) {
        if (newDate.getTime() > prefValue.getTime()) {
          return true;
        } else {
          return false;
        }
      } else {
        return false;
      }
    } else {
      if (newDate == null) {
        return false;
      } else {
        return true;
      }
    }
  }

  /**
   * The name of the display window.
   */
  public String getName()
  {
    return "ReleaseNotifier";
  }

  /**
   * AtfcmRestorableType
   */
  public Enum<?> getComponentType()
  {
    return AtfcmRestorableType.RELEASE_NOTIFIER_QUERY;
  }

  /**
   * The application owner.
   */
  public WorkspaceComponentOwner getOwnerApplication()
  {
    return WorkspaceComponentOwner.ATFCM;
  }

  /**
   * Get the restore parameters.
   */
  public RestorableState getRestoreParameters()
  {
    // No restore parameters are supplied; only bounds and states come back, through
    // setRestoredQuery.
    return null;
  }

  /**
   * Restore a query.
   */
  public void setRestoredQuery(AtfcmAccessManager accessManager, BoundsAndStates aBoundsAndStates)
  {
    // Kept until the move from NEW to RUNNING applies it to the frame.
    initialBoundsAndStates = aBoundsAndStates;
  }

  /**
   * The key used to restore the bounds and states on stored query.
   */
  protected PreferenceKey<BoundsAndStates> getBoundsAndStatePreferenceKey()
  {
    return AtfcmPreferences.ATFM_RELEASE_NOTIFIER_BOUNDS_AND_STATES;
  }

  /**
   * The context of the controller.
   */
  private static UsageContext getContext()
  {
    // Builds a new context on each call, Atfcm followed by ReleaseNotifier, which is used for the
    // access check and the query task.
    return new UsageContext(AtfcmContext.Atfcm).append(AtfcmContext.ReleaseNotifier);
  }

  /**
   * Set the dataset for routing.
   */
  public void setDataset(Dataset dataset)
  {
    this.dataset = dataset;
  }

  /**
   * Returns the current dataset.
   */
  public Dataset getDataset()
  {
    return dataset;
  }

  /**
   * Set the routing context for routing.
   */
  public void setRoutingContext(RoutingContext routingContext)
  {
    this.routingContext = routingContext;
  }

  /**
   * Returns the current routing context.
   */
  public RoutingContext getRoutingContext()
  {
    return routingContext;
  }

  /**
   * Returns <i>true</i> if the component has to be saved, which is only the
   * case when the routing context is null.
   * 
   * @return <i>true</i> if the component has to be saved. <i>false</i> else.
   */
  public boolean componentHasToBeSaved()
  {
    // A notifier opened with a routing context is not saved with the workspace.
    return (getRoutingContext() == null);
  }
}
