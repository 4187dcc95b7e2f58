package selveria.cfmu.chmi.controller.atfcm.flight.flightdata;

import selveria.cfmu.chmi.access.AtfcmAccessManager;
import selveria.cfmu.chmi.controller.AtfcmContext;
import selveria.cfmu.chmi.controller.atfcm.AtfcmQueryControllerImpl;
import selveria.cfmu.chmi.controller.atfcm.flight.CasaMessageHelper;
import selveria.cfmu.chmi.controller.atfcm.flight.CasaMessageType;
import selveria.cfmu.chmi.desktop.ActionPublicationDestination;
import selveria.cfmu.chmi.desktop.DesktopMenu;
import selveria.cfmu.chmi.model.MessageLevel;
import selveria.cfmu.chmi.model.PromptOptions;
import selveria.cfmu.chmi.model.UsageContext;
import selveria.cfmu.chmi.preference.AtfcmPreferences;
import selveria.cfmu.chmi.preference.PreferenceKey;
import selveria.cfmu.chmi.task.atfcm.flight.flightdata.FlightDataQueryTask;
import selveria.cfmu.chmi.util.PopupHelper;
import selveria.cfmu.chmi.util.StringUtil;
import selveria.cfmu.chmi.view.ChmiDividerPane;
import selveria.cfmu.chmi.view.ChmiIconManager;
import selveria.cfmu.chmi.view.ColumnGroup;
import selveria.cfmu.chmi.view.GroupableTableHeader;
import selveria.cfmu.chmi.view.MultiLineHeaderRenderer;
import selveria.cfmu.chmi.view.action.TActionSeparator;
import selveria.cfmu.chmi.view.atfcm.flight.flightdata.FlightDataModelAdapter;
import selveria.cfmu.chmi.view.atfcm.flight.flightdata.FlightDataQueryPanel;
import selveria.cfmu.chmi.view.atfcm.flight.flightdata.FlightDataReplyPanel;
import selveria.cfmu.cua.domain.DateTime;
import selveria.cfmu.cua.domain.atfcm.AcFlightQuery;
import selveria.cfmu.cua.domain.atfcm.AssociatedRegulations;
import selveria.cfmu.cua.domain.atfcm.CountOption;
import selveria.cfmu.cua.domain.atfcm.DbqFlightGeneral;
import selveria.cfmu.cua.domain.atfcm.DbrFlightGeneral;
import selveria.cfmu.cua.domain.atfcm.FieldDataSet;
import selveria.cfmu.cua.domain.atfcm.QueryPeriod;
import selveria.cfmu.cua.domain.atfcm.Reroutable;
import selveria.cfmu.cua.domain.atfcm.StatusYesNoNil;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

public class FlightDataQueryControllerImpl
    extends AtfcmQueryControllerImpl<FlightDataQueryControllerStub,DbrFlightGeneral,DbqFlightGeneral>
    implements FlightDataQueryController {

  private FlightDataQueryPanel queryView;
  private FlightDataReplyPanel replyView;

  /** open Flight History action */
  private Action flightHistoryAction;
  /** open Operational Log action */
  private Action opLogAction;
  /** open ADEP Regulation Delays action */
  private Action adepDelaysAction;
  /** open Alternative routes action */
  private Action altRoutesAction;
  /** open Re-routing function action */
  private Action reroutingFunctionAction;
  /** open regulation description action */
  private Action regulationDescriptionAction;
  /** open regulation delays action */
  private Action regulationDelaysAction;
  /** send ready to depart action */
  private Action readyToDepartAction;
  /** send request for direct improvement action */
  private Action requestForDirectImprovementAction;
  /** send SIP wanted action */
  private Action sipWantedAction;
  /** send slot proposal accept action */
  private Action slotProposalAcceptAction;
  /** send slot proposal reject action */
  private Action slotProposalRejectAction;
  /** send rerouting reject action */
  private Action reroutingRejectAction;
  /** send slot missed action */
  private Action slotMissedAction;
  /** send flight confirmed action */
  private Action flightConfirmedAction;
  /** open Restriction Profile detail action */
  private Action rsProfileShowDetailAction;
  /** plot Horizontal action */
  private Action plotHorizontalAction;
  /** plot Horizontal and Vertical action */
  private Action plotHorizontalVerticalAction;

  /**
   * Initial size of the window, returned by getPreferredSize.
   */
  private Dimension preferredSize = new Dimension(950, 685);

  private UsageContext context;

  /**
   * Formats the flight data table: fixed font, column widths
   * and grouped Estimated / Calculated / Actual headers.
   *
   * @param table the table to format
   * @param columnWidths preferred widths of the four columns of each group
   */
  private static void formatTable(JTable table, int[] columnWidths) {

    // reordering is not authorized, resizing is
    table.getTableHeader().setReorderingAllowed(false);
    table.getTableHeader().setResizingAllowed(true);

    // selection is restrained to one row
    table.setSelectionMode(
        ListSelectionModel.SINGLE_SELECTION);

    // auto resize
    table.setAutoResizeMode(JTable.AUTO_RESIZE_SUBSEQUENT_COLUMNS);

    // display with fixed font
    Font nonProportionalFont =
        new Font(
            "Monospaced",
            Font.PLAIN,
            new JLabel().getFont().getSize() + 1);
    table.getTableHeader().setFont(nonProportionalFont);
    table.setFont(nonProportionalFont);
    // Row height follows the monospaced font: the height of one "W" at the label size plus 1.
    Rectangle2D rec =
        table.getFontMetrics(table.getFont()).
        getStringBounds(
            "W",
            table.getGraphics());
    table.setRowHeight((int) rec.getHeight());

    // select the cell under the mouse on right click
    table.addMouseListener(
        new MouseAdapter() {
          @Override
          public void mousePressed(MouseEvent e) {
            // isMetaDown() is true for a right-button press. An already selected row or column is
            // left as is, and a click outside any row (rowAtPoint returns -1) keeps the current
            // selection, so the popup acts on the clicked row.
            if (e.isMetaDown()) {
              Point point = new Point(e.getX(), e.getY());
              int row = table.rowAtPoint(point);
              int column = table.columnAtPoint(point);
              if (row >= 0 && !table.isRowSelected(row)) {
                table.setRowSelectionInterval(row, row);
              }
              if (column >= 0 && !table.isColumnSelected(column)) {
                table.setColumnSelectionInterval(column, column);
              }
            }
          }
        });

    // set margins between cell
    table.setIntercellSpacing(new Dimension(0, 1));

    // column width
    TableColumnModel columnModel = table.getColumnModel();
    // The table must have at least 13 columns: column 0 plus three groups of four, so columns 1 to
    // 12 are filled here and grouped below. columnWidths needs at least four entries; entry k sets
    // the k-th column of every group.
    columnModel.getColumn(0).setPreferredWidth(65);
    int col = 1;
    for (int i = 0; i < 3; i++) {
      columnModel.getColumn(col++).setPreferredWidth(columnWidths[0]);
      columnModel.getColumn(col++).setPreferredWidth(columnWidths[1]);
      columnModel.getColumn(col++).setPreferredWidth(columnWidths[2]);
      columnModel.getColumn(col++).setPreferredWidth(columnWidths[3]);
    }

    // multi-line headers
    MultiLineHeaderRenderer renderer = new MultiLineHeaderRenderer();
    Enumeration<?> enumColumn = columnModel.getColumns();
    while (enumColumn.hasMoreElements()) {
      ((TableColumn)enumColumn.nextElement()).setHeaderRenderer(renderer);
    }

    // grouping
    GroupableTableHeader header = new GroupableTableHeader(columnModel);

    // Groups rely on the fixed layout: 1-4 Estimated, 5-8 Calculated, 9-12 Actual. Changing the
    // column order in the model means changing these indices and the width loop above.
    ColumnGroup est =
      new ColumnGroup("Estimated");
    est.add(columnModel.getColumn(1));
    est.add(columnModel.getColumn(2));
    est.add(columnModel.getColumn(3));
    est.add(columnModel.getColumn(4));

    ColumnGroup cal =
      new ColumnGroup("Calculated");
    cal.add(columnModel.getColumn(5));
    cal.add(columnModel.getColumn(6));
    cal.add(columnModel.getColumn(7));
    cal.add(columnModel.getColumn(8));

    ColumnGroup act =
      new ColumnGroup("Actual");
    act.add(columnModel.getColumn(9));
    act.add(columnModel.getColumn(10));
    act.add(columnModel.getColumn(11));
    act.add(columnModel.getColumn(12));

    header.addColumnGroup(est);
    header.addColumnGroup(cal);
    header.addColumnGroup(act);

    // The grouped header replaces the table's original header.
    table.setTableHeader(header);
  }

  /**
   * Registrate the popup menu actions available on
   * the dedicated views.
   * No popup menu actions to be registered in Context RESTORE Mode.
   */
  private void registerPopupActions() {
    // Registration order is the popup menu order. The first seven actions are also bound to the
    // focused window. The separator divides them from the message actions, which are only in the
    // reply view popup.
    if(isRestoreMode()) {
      return;
    }

    registerPopupActionForComponent(
        flightHistoryAction,
        replyView);
    PopupHelper.registerPopupActionForFocusedWindow(
        flightHistoryAction,
        replyView);
    registerPopupActionForComponent(
        opLogAction,
        replyView);
    PopupHelper.registerPopupActionForFocusedWindow(
        opLogAction,
        replyView);
    registerPopupActionForComponent(
        adepDelaysAction,
        replyView);
    PopupHelper.registerPopupActionForFocusedWindow(
        adepDelaysAction,
        replyView);
    registerPopupActionForComponent(
        altRoutesAction,
        replyView);
    PopupHelper.registerPopupActionForFocusedWindow(
        altRoutesAction,
        replyView);
    registerPopupActionForComponent(
        reroutingFunctionAction,
        replyView);
    PopupHelper.registerPopupActionForFocusedWindow(
        reroutingFunctionAction,
        replyView);
    registerPopupActionForComponent(
        regulationDescriptionAction,
        replyView);
    PopupHelper.registerPopupActionForFocusedWindow(
        regulationDescriptionAction,
        replyView);
    registerPopupActionForComponent(
        regulationDelaysAction,
        replyView);
    PopupHelper.registerPopupActionForFocusedWindow(
        regulationDelaysAction,
        replyView);
    registerPopupActionForComponent(
        new TActionSeparator(),
        replyView);
    registerPopupActionForComponent(
        readyToDepartAction,
        replyView);
    registerPopupActionForComponent(
        requestForDirectImprovementAction,
        replyView);
    registerPopupActionForComponent(
        sipWantedAction,
        replyView);
    registerPopupActionForComponent(
        slotProposalAcceptAction,
        replyView);
    registerPopupActionForComponent(
        slotProposalRejectAction,
        replyView);
    registerPopupActionForComponent(
        slotMissedAction,
        replyView);
    registerPopupActionForComponent(
        reroutingRejectAction,
        replyView);
    registerPopupActionForComponent(
        flightConfirmedAction,
        replyView);
    // This action goes on the restriction profile table, not on the reply view.
    registerPopupActionForComponent(
        rsProfileShowDetailAction,
        replyView.getRestrictionProfilePanel().getRestrictionProfileTable(),
        false);
  }

  @Override
  protected void doClone() {}

  @Override
  protected void doLaunchQuery(DbqFlightGeneral currentQuery) {

    // Both checks must pass before any task starts. Each failure shows a message, moves focus to
    // the faulty field and returns without querying.
    AcFlightQuery acQuery = getAcQuery();

    if(StringUtil.isBlank(acQuery.getAircraftId())) {
      notifyMessage(
          MessageLevel.WARNING,
          "Warning",
          "",
          "Please select one Aircraft Id.",
          PromptOptions.OK);
      queryView.getArcidComboBox().requestFocus();
      return;
    }

    // The IOBT check runs only once an aircraft id is present, so at most one message is shown per
    // launch.
    if(!queryView.getIobtComboBox().isValidTime()) {
      notifyMessage(
          MessageLevel.ERROR,
          "Query Period Error",
          "IOBT contains an invalid time.",
          "A valid time must be between 00:00 to 23:59.\n" +
          "Please, update the time value for IOBT",
          PromptOptions.OK);
      queryView.getIobtComboBox().requestFocus();
      return;
    }

    // The task gets the cached usage context and the current destination, routing context and
    // dataset type.
    launchForegroundTask(
        new FlightDataQueryTask(
                getContext(),
                currentQuery,
                getDestination(),
                getRoutingContext(),
                getDatasetType()));
  }

  @Override
  protected Dimension getPreferredSize() {
    return preferredSize;
  }

  /**
   * Built once on first use and reused afterwards.
   */
  private UsageContext getContext() {
    if(context == null) {
      context = new UsageContext(AtfcmContext.Atfcm).append(AtfcmContext.FlightData);
    }
    return context;
  }

  @Override
  protected PreferenceKey<?> getDefaultPreferenceKey() {
    return AtfcmPreferences.ATFM_FLTPP_SHOW_VECTORS_ELEMENTS;
  }

  @Override
  protected QueryPeriod getQueryPeriod(DbqFlightGeneral query) {
    return query.getQueryPeriod();
  }

  /**
   * Create the actions available only on this component
   * No specific actions in Context RESTORE Mode.
   */
  @Override
  protected List<Action> getSpecificActions() {

    List<Action> actions = new ArrayList<Action>();

    // In restore mode the plot actions are not created and their fields stay null, so no code path
    // in that mode may use them.
    if (isRestoreMode()) {
      // nothing to do
      return actions;
    }

    ImageIcon hIcon = ChmiIconManager.getIcon(
        "/selveria/cfmu/chmi/view/icon/menu_plotH.gif");
    plotHorizontalAction = new AbstractAction("Plot horizontal", hIcon) {
      private static final long serialVersionUID = 1L;

      @Override
      public void actionPerformed(ActionEvent e) {
        // The cast unboxes "Action Selected", so the value must never be null. It is set to FALSE
        // when the action is built.
        boolean selected = (Boolean)
            getValue("Action Selected");
        if(selected) {
          plot(1);
        } else {
          unplot();
        }
      }
    };
    plotHorizontalAction.putValue(
        Action.SHORT_DESCRIPTION,
        "Plot horizontal (Ctrl+Alt+P)");
    // Keyboard shortcut Ctrl+Alt+P
    plotHorizontalAction.putValue(
        Action.ACCELERATOR_KEY,
        KeyStroke.getKeyStroke(KeyEvent.VK_P, InputEvent.CTRL_MASK | InputEvent.ALT_MASK, false));
    plotHorizontalAction.putValue(
        Action.MNEMONIC_KEY,
        new Integer(KeyEvent.VK_H));
    plotHorizontalAction.putValue(
        "Desktop Menu",
        DesktopMenu.ACTION);
    plotHorizontalAction.putValue("Toggle Action", Boolean.TRUE);
    plotHorizontalAction.putValue("Action Selected", Boolean.FALSE);
    plotHorizontalAction.putValue(
        "Action Publication Destination",
        ActionPublicationDestination.MENU_AND_TOOLBAR);
    actions.add(plotHorizontalAction);

    ImageIcon hvIcon = ChmiIconManager.getIcon(
        "/selveria/cfmu/chmi/view/icon/menu_plotHV.gif");
    plotHorizontalVerticalAction = new AbstractAction("Plot vertical", hvIcon) {
      private static final long serialVersionUID = 1L;

      @Override
      public void actionPerformed(ActionEvent e) {
        // "Action Selected" holds the toggle state. Here it is copied onto the horizontal action
        // so both toggles show the same state, then plot(0) is called, where the horizontal action
        // calls plot(1).
        boolean selected = (Boolean)
            getValue("Action Selected");
        if(selected) {
          plotHorizontalAction.putValue("Action Selected", true);
          plot(0);
        } else {
          plotHorizontalAction.putValue("Action Selected", false);
          unplot();
        }
      }
    };
    plotHorizontalVerticalAction.putValue(
        Action.SHORT_DESCRIPTION,
        "Plot vertical (Ctrl+Alt+V)");
    // Keyboard shortcut Ctrl+Alt+V
    plotHorizontalVerticalAction.putValue(
        Action.ACCELERATOR_KEY,
        KeyStroke.getKeyStroke(KeyEvent.VK_V, InputEvent.CTRL_MASK | InputEvent.ALT_MASK, false));
    plotHorizontalVerticalAction.putValue(
        Action.MNEMONIC_KEY,
        new Integer(KeyEvent.VK_V));
    plotHorizontalVerticalAction.putValue(
        "Desktop Menu",
        DesktopMenu.ACTION);
    plotHorizontalVerticalAction.putValue("Toggle Action", Boolean.TRUE);
    plotHorizontalVerticalAction.putValue("Action Selected", Boolean.FALSE);
    plotHorizontalVerticalAction.putValue(
        "Action Publication Destination",
        ActionPublicationDestination.MENU_AND_TOOLBAR);
    actions.add(plotHorizontalVerticalAction);

    // The message actions are created outside this method. The separators split them into the same
    // groups as the popup menu.
    actions.add(readyToDepartAction);
    actions.add(requestForDirectImprovementAction);
    actions.add(sipWantedAction);
    actions.add(new TActionSeparator(DesktopMenu.ACTION));
    actions.add(slotProposalAcceptAction);
    actions.add(slotProposalRejectAction);
    actions.add(new TActionSeparator(DesktopMenu.ACTION));
    actions.add(reroutingRejectAction);
    actions.add(new TActionSeparator(DesktopMenu.ACTION));
    actions.add(slotMissedAction);
    actions.add(new TActionSeparator(DesktopMenu.ACTION));
    actions.add(flightConfirmedAction);

    return actions;
  }

  /**
   * Examples for aircraft id XYZ1 on a "P" count query: full title "AC XYZ1 (Prop) Flight Data",
   * abbreviated "XYZ1 (Prop) FLT DATA". Before any successful query the title is just "Flight
   * Data" or "FLT DATA".
   */
  @Override
  protected String getTitlePrefix(boolean abbreviatedTitle) {
    StringBuffer buffer = new StringBuffer("");
    if(getLastSuccessfulQuery() != null) {
      buffer.append(abbreviatedTitle ? "" : "AC ");
      buffer.append(
          ((AcFlightQuery)getLastSuccessfulQuery().getSelection()).getAircraftId());
      buffer.append(
          getLastSuccessfulQuery().getQuery() ==
          CountOption.P ? " (Prop)": "");
      buffer.append(" ");
    }
    buffer.append(abbreviatedTitle ? "FLT DATA" : "Flight Data");
    return buffer.toString();
  }

  @Override
  protected ChmiDividerPane.Orientation getViewOrientation() {
    return ChmiDividerPane.Orientation.HORIZONTAL;
  }

  /**
   * Enable or disable the popup menu actions according
   * to the available data and user capabilities.
   * No popup menu actions to be updated in Context RESTORE Mode.
   *
   * @param adapter the adapter holding the displayed flight data
   */
  private void updatePopupMenu(FlightDataModelAdapter adapter) {
    // Returns early in restore mode, like registerPopupActions, because the popup actions are not
    // registered there.
    if(isRestoreMode()) {
      return;
    }

    AtfcmAccessManager accessManager = getAccessManager();

    flightHistoryAction.setEnabled(
        accessManager.hasAccessTo_FltLog(getDestination()));

    // The operational log is never offered in simulation mode, whatever the access rights.
    opLogAction.setEnabled(
        accessManager.hasAccessTo_FltOplog(getDestination()) &&
        !isSimulationMode());

    adepDelaysAction.setEnabled(
        accessManager.hasAccessTo_TrfDelAd(getDestination()));

    FieldDataSet data = adapter.getData();

    Reroutable reroutable = data.getReroutable();
    // Any one of the three reroute-apply rights is enough. The list right (WirLst) is checked
    // separately below.
    boolean hasRerouteAccess =
      accessManager.hasAccessTo_FltWirTry(getDestination()) ||
      accessManager.hasAccessTo_FltWirApp(getDestination()) ||
      accessManager.hasAccessTo_FltWirAppFile(getDestination());
    // The rerouting function and alternative routes are never enabled together. The function needs
    // reroutable A or T, one reroute right and the list right. Otherwise alternative routes follow
    // the list right alone.
    if((
        reroutable != Reroutable.A &&
        reroutable != Reroutable.T) ||
        !hasRerouteAccess ||
        !accessManager.hasAccessTo_FltWirLst(getDestination())) {
      reroutingFunctionAction.setEnabled(false);
      altRoutesAction.setEnabled(
          accessManager.hasAccessTo_FltWirLst(getDestination()));
    } else {
      reroutingFunctionAction.setEnabled(true);
      altRoutesAction.setEnabled(false);
    }

    boolean isDelaysActionEnabled = false;
    AssociatedRegulations regs = data.getAssociatedRegulations();
    // With no associated regulations, or a blank most penalising one, both regulation actions stay
    // disabled.
    if(regs != null) {
      isDelaysActionEnabled =
          StringUtil.isNotBlank(regs.getMostPenalisingAssociatedRegulation());
    }
    regulationDescriptionAction.setEnabled(
        isDelaysActionEnabled &&
        accessManager.hasAccessTo_ViewMeaEditorRegulation(getDestination()));
    regulationDelaysAction.setEnabled(
        isDelaysActionEnabled &&
        accessManager.hasAccessTo_TrfDelRg(getDestination()));

    // Only an explicit N marks the flight as provisional; Y and Nil both count as not provisional.
    boolean isNotProvisionalFlight =
        data.getPublishedCasaRegulatedFlight() != StatusYesNoNil.N;
    // Only the REA check receives the reply time stamp; it is null when there is no last result.
    DateTime replyTimeStamp =
        getLastResult() != null ? getLastResult().getTimeStamp() : null;

    readyToDepartAction.setEnabled(
        CasaMessageHelper.isMessageAllowed(
            CasaMessageType.REA,
            data,
            accessManager,
            isNotProvisionalFlight,
            getDestination(),
            replyTimeStamp));
    requestForDirectImprovementAction.setEnabled(
        CasaMessageHelper.isMessageAllowed(
            CasaMessageType.RFI,
            data,
            accessManager,
            isNotProvisionalFlight,
            getDestination()));
    sipWantedAction.setEnabled(
        CasaMessageHelper.isMessageAllowed(
            CasaMessageType.SWM,
            data,
            accessManager,
            isNotProvisionalFlight,
            getDestination()));
    slotProposalAcceptAction.setEnabled(
        CasaMessageHelper.isMessageAllowed(
            CasaMessageType.SPA,
            data,
            accessManager,
            isNotProvisionalFlight,
            getDestination()));
    slotProposalRejectAction.setEnabled(
        CasaMessageHelper.isMessageAllowed(
            CasaMessageType.SRJ,
            data,
            accessManager,
            isNotProvisionalFlight,
            getDestination()));
    reroutingRejectAction.setEnabled(
        CasaMessageHelper.isMessageAllowed(
            CasaMessageType.RJT,
            data,
            accessManager,
            isNotProvisionalFlight,
            getDestination()));
    slotMissedAction.setEnabled(
        CasaMessageHelper.isMessageAllowed(
            CasaMessageType.SMM,
            data,
            accessManager,
            isNotProvisionalFlight,
            getDestination()));
    flightConfirmedAction.setEnabled(
        CasaMessageHelper.isMessageAllowed(
            CasaMessageType.FCM,
            data,
            accessManager,
            isNotProvisionalFlight,
            getDestination()));

    // The restriction profile detail depends only on whether this controller is active, not on the
    // flight data.
    rsProfileShowDetailAction.setEnabled(isActive());
  }

  /**
   * Disable the popup menu actions.
   * No popup menu actions to be updated in Context RESTORE Mode.
   */
  private void disablePopupMenu() {
    // Restore mode skips this like updatePopupMenu. rsProfileShowDetailAction is left unchanged
    // here.
    if(isRestoreMode()) {
      return;
    }

    flightHistoryAction.setEnabled(false);
    opLogAction.setEnabled(false);
    adepDelaysAction.setEnabled(false);
    altRoutesAction.setEnabled(false);
    reroutingFunctionAction.setEnabled(false);
    regulationDescriptionAction.setEnabled(false);
    regulationDelaysAction.setEnabled(false);
    readyToDepartAction.setEnabled(false);
    requestForDirectImprovementAction.setEnabled(false);
    sipWantedAction.setEnabled(false);
    slotProposalAcceptAction.setEnabled(false);
    slotProposalRejectAction.setEnabled(false);
    reroutingRejectAction.setEnabled(false);
    slotMissedAction.setEnabled(false);
    flightConfirmedAction.setEnabled(false);
  }
}
