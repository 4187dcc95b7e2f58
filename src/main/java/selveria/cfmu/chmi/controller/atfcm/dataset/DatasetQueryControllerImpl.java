/*
 * Drives the "Simulations" window, which lists started simulation datasets and launches other
 * ATFCM queries against the one selected. The query panel is empty, and a launch runs a
 * DatasetQueryTask built only from the usage context. The reply fills a DatasetListTableModel.
 * Selecting a row enables a single shared action, and every entry in a menu built from the MENU
 * table fires it. The action runs the query type held in the menu item's action command against
 * the selected row's hosted dataset and routing context. createReplyPanel and createQueryPanel
 * must run before the refresh methods, which use the table model and query panel they create.
 */
package selveria.cfmu.chmi.controller.atfcm.dataset;

import selveria.cfmu.chmi.controller.AtfcmApplicationControllerImpl;
import selveria.cfmu.chmi.controller.AtfcmContext;
import selveria.cfmu.chmi.controller.AtfcmQueryType;
import selveria.cfmu.chmi.controller.AtfcmRestorableType;
import selveria.cfmu.chmi.controller.atfcm.AtfcmQueryControllerImpl;
import selveria.cfmu.chmi.controller.atfcm.AtfcmRestorableQuery;
import selveria.cfmu.chmi.desktop.RestorableState;
import selveria.cfmu.chmi.desktop.WorkspaceComponentOwner;
import selveria.cfmu.chmi.model.UsageContext;
import selveria.cfmu.chmi.model.atfcm.AtfcmServerDestination;
import selveria.cfmu.chmi.model.atfcm.dataset.DatasetQuery;
import selveria.cfmu.chmi.model.atfcm.dataset.DatasetReply;
import selveria.cfmu.chmi.task.atfcm.dataset.DatasetQueryTask;
import selveria.cfmu.chmi.view.ChmiDividerPane;
import selveria.cfmu.chmi.view.atfcm.dataset.DatasetSelectionPanel;
import selveria.cfmu.common.iem.DatasetType;
import selveria.cfmu.common.iem.ReferenceDataset;
import selveria.cfmu.cua.domain.atfcm.QueryPeriod;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableColumnModel;

public class DatasetQueryControllerImpl extends AtfcmQueryControllerImpl<DatasetQueryControllerStub,DatasetReply,DatasetQuery>  implements DatasetQueryController {

  private UsageContext context;
  
  private DatasetSelectionPanel replyView;
  private JPanel queryView;
  
  private ListSelectionModel selectionModel;
  private DatasetListTableModel tableModel;
  
  private Action menuItemAction;
  
  /**
   * Column indices into each MENU row.
   */
  private static int PARENT_TITLE = 0;
  private static int CHILD_TITLE = 1;
  private static int QUERY_ID = 2;

  /**
   * Each row is { parent title, child title, query type name }. A parent of "" puts the entry in
   * the top-level menu bar. A null query type makes a submenu whose entries are the rows naming it
   * as parent, and "---" makes a separator. Rows for one parent may appear anywhere in the table;
   * for example, "Monitor" is declared under "Traffic" and its entries are listed later. Entries
   * under each parent keep their table order.
   */
  private static String[][] MENU = {
    { "", "Traffic", null }, { "", "Flights", null }, { "", "Measures", null },  { "", "ATM Messages", null }, { "", "Environment", null },
    { "Traffic", "Monitor", null },
      { "Traffic", "Traffic Counts", AtfcmQueryType.TRAFFIC_COUNTS_QUERY.name() }, { "Traffic", "Flow Counts", AtfcmQueryType.FLOW_COUNTS_QUERY.name() },
      { "Traffic", "Delays", AtfcmQueryType.DEPARTURE_AND_REGDELAYS_QUERY.name() },
    { "Flights", "Flight List", AtfcmQueryType.FLIGHT_LIST_QUERY.name() }, { "Flights", "ARCID List", AtfcmQueryType.ARCID_LIST_QUERY.name() }, { "Flights", "Flight Data", AtfcmQueryType.FLIGHT_DATA_QUERY.name() }, 
    	{ "Flights", "Flight History", AtfcmQueryType.FLIGHT_HISTORY_QUERY.name() }, { "Flights", "Alternate Routes", AtfcmQueryType.FLIGHT_ALTERNATE_ROUTES_QUERY.name() }, 
    { "Measures", "ATFCM Monitor", AtfcmQueryType.STATUS_MONITOR_QUERY.name() }, { "Measures", "CASA Regulations", AtfcmQueryType.CASA_REGULATIONS_QUERY.name() },
      { "Measures", "Regulation Description", AtfcmQueryType.REGULATION_DESCRIPTION_QUERY.name() }, { "Measures", "Reroutings", AtfcmQueryType.REROUTINGS_QUERY.name() }, 
    { "ATM Messages", "---", null }, 
    { "ATM Messages", "ADP List", AtfcmQueryType.ADP_LIST_QUERY.name() }, 
	  { "ATM Messages", "ADP Current", AtfcmQueryType.ADP_CURRENT_QUERY.name() }, 
	  { "ATM Messages", "ADP History", AtfcmQueryType.ADP_HISTORY_QUERY.name() },
    { "Environment", "---", null }, 
    { "Environment", "Traffic Capacity", AtfcmQueryType.TRAFFIC_CAPACITY_QUERY.name() }, 
  	{ "Environment", "Aerodrome Details", AtfcmQueryType.AERODROME_DETAILS_QUERY.name() }, 
  	{ "Environment", "Route Catalogue", AtfcmQueryType.ROUTE_CATALOG_QUERY.name() },
  	{ "Environment", "Traffic Volume Activation", AtfcmQueryType.TRAFFIC_VOLUME_ACTIVATION_QUERY.name() },
  	{ "Monitor", "FMP Monitor", AtfcmQueryType.FMP_MONITOR_QUERY.name() },
    { "Monitor", "ATC Airspace Monitor", AtfcmQueryType.AIRSPACE_MONITOR_QUERY.name() },
    { "Monitor", "---", null },
    { "Monitor", "ATC Configuration Optimizer", AtfcmQueryType.ATC_CONFIGURATION_OPTIMIZER_QUERY.name() },
    { "Monitor", "ATC Configuration", AtfcmQueryType.ATC_CONFIGURATION_QUERY.name() },
    { "Monitor", "---", null },
    { "Monitor", "Occupancy Traffic Monitoring Values", AtfcmQueryType.OTMV_QUERY.name() },
    { "Monitor", "ATC Airspace OTMV List", AtfcmQueryType.AUA_OTMV_LIST_QUERY.name() }
    };
  
  public DatasetQueryControllerImpl() {
    super(null);
    super.setName("Simulations");
    // The usage context chains Atfcm and then DatasetManager, and it is passed to every
    // DatasetQueryTask.
    this.context = new UsageContext(AtfcmContext.Atfcm).append(AtfcmContext.DatasetManager);
  }

  
  @Override
  protected boolean continueResulthandling(DatasetReply result) {
    return true;
  }

  @Override
  protected DatasetQuery createDefaultQuery() {
    return new DatasetQuery();
  }

  @Override
  protected JComponent createQueryPanel() {
    queryView = new JPanel();
    return queryView;
  }

  @Override
  protected JComponent createReplyPanel() {
    replyView = new DatasetSelectionPanel();
    menuItemAction = new AbstractAction() {
      private static final long serialVersionUID = 1L;
      public void actionPerformed(ActionEvent ae) {
        // With single selection the minimum index is the only selected row. It is a visible
        // (sorted) row index, which the model turns into the row object. The action is enabled
        // only while a row is selected.
        ComposedDataset cds = tableModel.getObjectAtVisibleRow(selectionModel.getMinSelectionIndex());
        AtfcmServerDestination chosenDest = null;
        // FORECAST references go to PREDICT and OPERATIONAL references to TACT. Any other type,
        // such as SIMULATION, leaves the destination null.
        if(cds.getReferenceDatasetType()==DatasetType.FORECAST)
          chosenDest = AtfcmServerDestination.PREDICT;
        else if(cds.getReferenceDatasetType()==DatasetType.OPERATIONAL)
          chosenDest = AtfcmServerDestination.TACT;
        // The action command carries the AtfcmQueryType name taken from MENU, so valueOf turns it
        // back into the enum.
        AtfcmApplicationControllerImpl.getInstance().launchQuery(AtfcmQueryType.valueOf(ae.getActionCommand()), chosenDest, cds.getRoutingContext(), cds.getHostedDataset(), null, false);
      }
    };
    // Submenus are also built on this action, so disabling it greys out the whole menu until a row
    // is selected.
    menuItemAction.setEnabled(false);
    // Building the menu before tableModel exists is fine, because the action reads tableModel only
    // when it fires.
    populateMenu("",  replyView.getMenuBar());
    tableModel = new DatasetListTableModel(replyView.getTable());
    selectionModel = replyView.getTable().getSelectionModel();
    selectionModel.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    selectionModel.addListSelectionListener(new ListSelectionListener() {
      public void valueChanged(ListSelectionEvent e) {
        // Events fired while the selection is still being dragged are ignored; only the final
        // state toggles the action.
        if(! e.getValueIsAdjusting()) {
          ListSelectionModel lsm = (ListSelectionModel) e.getSource();
          menuItemAction.setEnabled(!lsm.isSelectionEmpty());
        }
      }
    });
    TableColumnModel columnModel = replyView.getTable().getColumnModel();
    // One preferred width per DatasetListTableModel column, in the same order.
    int[] colWidths = new int[] { 200, 130, 115, 225, 440 };
    for(int i=0; i<colWidths.length; i++)
      columnModel.getColumn(i).setPreferredWidth(colWidths[i]);
    return replyView;
  }
  
  /**
   * Recursively adds to parentMenu the MENU entries whose parent title is curParentTitle.
   */
  private void populateMenu(String curParentTitle, JComponent parentMenu){
    // Each call scans the whole table for rows under curParentTitle and recurses into each submenu
    // title.
    for(int i=0; i<MENU.length; i++) {
      if(MENU[i][PARENT_TITLE].equals(curParentTitle)) {
        if (MENU[i][CHILD_TITLE].equals("---")) {
          JSeparator separator = new JSeparator();
          parentMenu.add(separator);
        } else if (MENU[i][QUERY_ID] == null) {
          String childTitle = MENU[i][CHILD_TITLE];
          // A submenu shares menuItemAction, so it is enabled and disabled together with the
          // items.
          JMenu menu = new JMenu(menuItemAction);
          menu.setText(childTitle);
          populateMenu(childTitle, menu);
          parentMenu.add(menu);
        } else {
          JMenuItem menuItem = new JMenuItem(menuItemAction);
          menuItem.setText(MENU[i][CHILD_TITLE]);
          menuItem.setActionCommand(MENU[i][QUERY_ID]);
          parentMenu.add(menuItem);
        }
      }
    }
  }

  @Override
  protected void doLaunchQuery(DatasetQuery currentQuery) {
    launchForegroundTask(new DatasetQueryTask(context));
  }

  @Override
  protected Dimension getPreferredSize() {
    return new Dimension(1000, 250);
  }

  @Override
  protected QueryPeriod getQueryPeriod(DatasetQuery queryToExtractFrom) {
    return null;
  }

  @Override
  protected List<Action> getSpecificActions() {
    return new ArrayList<Action>();
  }

  @Override
  protected String getTitlePrefix(boolean abbreviatedTitle) {
    return "Simulations";
  }

  @Override
  protected ChmiDividerPane.Orientation getViewOrientation() {
    return ChmiDividerPane.Orientation.HORIZONTAL;
  }

  @Override
  protected boolean isQueryChanged(DatasetQuery currentQuery,
      DatasetQuery backupQuery) {
    return false;
  }

  @Override
  protected void refreshQueryViewContent(DatasetQuery currentQuery) {
    // NO OP
  }

  @Override
  protected void refreshQueryViewState() {
    // NO OP
  }

  @Override
  protected void refreshReplyViewContent(DatasetReply results) {
    // A null reply is treated as an empty list, which clears the table.
    List<ReferenceDataset> resultList = results!=null?results.getDatasets():new ArrayList<ReferenceDataset>();
    tableModel.setData(resultList);
    // Selecting the first row fires the selection listener, so the menu is enabled straight after
    // results arrive.
    if(replyView.getTable().getRowCount()>0){
      replyView.getTable().getSelectionModel().setSelectionInterval(0, 0);
    }
  }

  @Override
  protected void refreshReplyViewState() {
  	// Once results are shown, the empty query panel is hidden.
  	queryView.setVisible(false);
  }

  @Override
  protected void showFilterDialog(Action filterAction) {
    // NO OP
  }

  @Override
  protected boolean canObsolete() {
    return false;
  }
  
  public Enum<?> getComponentType() {
    return AtfcmRestorableType.DATASET_SIMULATIONS_QUERY;
  }
  
  @Override
  public WorkspaceComponentOwner getOwnerApplication() {
    return WorkspaceComponentOwner.ATFCM;
  }
  
  @Override
  public RestorableState getRestoreParameters() {
    // Saved state always uses the TACT destination, the current query and an empty map of action
    // states.
    AtfcmRestorableQuery<DatasetQuery> query = new AtfcmRestorableQuery<DatasetQuery>();
    query.setDestination(AtfcmServerDestination.TACT);
    query.setQuery(getCurrentQuery());
    query.setActionStates(new HashMap<String, Boolean>());
    return query;
  }
  
  @Override
  public boolean componentHasToBeSaved() {
    return true;
  }
}
