/*
 * Drives a query window that collects a date, WEF and UNT times, a traffic type, an interval and
 * an airspace into a DbqCalculateOpticon. It launches the calculation as a foreground task and
 * lays the reply out as two side-by-side tables that share one row selection. The fixed table
 * shows the interval time and the first configuration choice. The data table shows every further
 * choice as Conf, OvCap and MOSect columns; both tables read live from the columnNames and data
 * lists, which updateTableModels refills from the last reply. The query's CostModifier array, one
 * entry per interval, holds the criteria: the edit, save, load and apply paths read it, change it
 * or send slices of it through conversion tasks, and the edit and merge paths recalculate
 * afterwards. Change handlers do nothing until refreshQueryViewContent has set isInitCompleted,
 * and the detail and monitor actions need a reply already stored in opticon.
 */
package selveria.cfmu.chmi.controller.atfcm.environment.atcconfigoptimizer;

import selveria.cfmu.chmi.access.AtfcmAccessManager;
import selveria.cfmu.chmi.controller.AtfcmApplicationControllerImpl;
import selveria.cfmu.chmi.controller.AtfcmContext;
import selveria.cfmu.chmi.controller.AtfcmQueryType;
import selveria.cfmu.chmi.controller.AtfcmRestorableType;
import selveria.cfmu.chmi.controller.DateUtil;
import selveria.cfmu.chmi.controller.QueryPeriodException;
import selveria.cfmu.chmi.controller.QueryPeriodUtil;
import selveria.cfmu.chmi.controller.atfcm.AtfcmQueryControllerImpl;
import selveria.cfmu.chmi.desktop.DesktopManager;
import selveria.cfmu.chmi.domain.atfcm.ShiftOverloadTechniqueHelper;
import selveria.cfmu.chmi.domain.atfcm.TrafficTypeHelper;
import selveria.cfmu.chmi.format.DateTimeFormat;
import selveria.cfmu.chmi.log.LoggerAccess;
import selveria.cfmu.chmi.model.MessageLevel;
import selveria.cfmu.chmi.model.PromptOptions;
import selveria.cfmu.chmi.model.UsageContext;
import selveria.cfmu.chmi.model.atfcm.AtfcmServerDestination;
import selveria.cfmu.chmi.preference.AtfcmPreferences;
import selveria.cfmu.chmi.preference.PreferenceKey;
import selveria.cfmu.chmi.preference.PreferenceService;
import selveria.cfmu.chmi.print.ExportService;
import selveria.cfmu.chmi.printing.IPrintService;
import selveria.cfmu.chmi.task.atfcm.environment.atcconfigoptimizer.ApplyOpticonChoicesQueryTask;
import selveria.cfmu.chmi.task.atfcm.environment.atcconfigoptimizer.CalculateOpticonQueryTask;
import selveria.cfmu.chmi.task.atfcm.environment.atcconfigoptimizer.ConvertFromCriteriaFileFormatQueryTask;
import selveria.cfmu.chmi.task.atfcm.environment.atcconfigoptimizer.ConvertToCriteriaFileFormatQueryTask;
import selveria.cfmu.chmi.task.atfcm.environment.atcconfigoptimizer.MergeOpticonCriteriaQueryTask;
import selveria.cfmu.chmi.util.StringUtil;
import selveria.cfmu.chmi.util.SwingUtils;
import selveria.cfmu.chmi.view.ChmiDividerPane;
import selveria.cfmu.chmi.view.DocumentAdapter;
import selveria.cfmu.chmi.view.atfcm.AtfmDefinitionDomain;
import selveria.cfmu.chmi.view.atfcm.QueryComboBoxEditor;
import selveria.cfmu.chmi.view.atfcm.environment.atcconfigoptimizer.ApplyChoicesDialog;
import selveria.cfmu.chmi.view.atfcm.environment.atcconfigoptimizer.AtcConfigOptimizerQueryPanel;
import selveria.cfmu.chmi.view.atfcm.environment.atcconfigoptimizer.AtcConfigOptimizerReplyPanel;
import selveria.cfmu.chmi.view.atfcm.environment.atcconfigoptimizer.ConfigurationDialog;
import selveria.cfmu.chmi.view.atfcm.environment.atcconfigoptimizer.DynamicTableCellRenderer;
import selveria.cfmu.chmi.view.atfcm.environment.atcconfigoptimizer.FixedTableCellRenderer;
import selveria.cfmu.chmi.view.atfcm.environment.atcconfigoptimizer.LoadCommentAccessoryPanel;
import selveria.cfmu.chmi.view.atfcm.environment.atcconfigoptimizer.SaveCommentAccessoryPanel;
import selveria.cfmu.chmi.view.atfcm.environment.atcconfigoptimizer.ToolbarPanel;
import selveria.cfmu.chmi.view.datespinner.DateSpinnerListener;
import selveria.cfmu.cua.domain.Date;
import selveria.cfmu.cua.domain.DateHelper;
import selveria.cfmu.cua.domain.DateTime;
import selveria.cfmu.cua.domain.Period;
import selveria.cfmu.cua.domain.TimeHHMM;
import selveria.cfmu.cua.domain.TimeHHMMFormat;
import selveria.cfmu.cua.domain.atfcm.AirspaceConfiguration;
import selveria.cfmu.cua.domain.atfcm.ConfigChoice;
import selveria.cfmu.cua.domain.atfcm.ConfigChoiceList;
import selveria.cfmu.cua.domain.atfcm.ConfigurableAirspaceTvMonitoringList;
import selveria.cfmu.cua.domain.atfcm.ConfigurationCost;
import selveria.cfmu.cua.domain.atfcm.CostFunctionVariables;
import selveria.cfmu.cua.domain.atfcm.CostModifier;
import selveria.cfmu.cua.domain.atfcm.CountOption;
import selveria.cfmu.cua.domain.atfcm.DbqApplyOpticonChoice;
import selveria.cfmu.cua.domain.atfcm.DbqCalculateOpticon;
import selveria.cfmu.cua.domain.atfcm.DbqConvertFromCriteriaFileFormat;
import selveria.cfmu.cua.domain.atfcm.DbqConvertToCriteriaFileFormat;
import selveria.cfmu.cua.domain.atfcm.DbqMergeOpticonCriteria;
import selveria.cfmu.cua.domain.atfcm.DbqMonitoringVolId;
import selveria.cfmu.cua.domain.atfcm.DbrApplyOpticonChoice;
import selveria.cfmu.cua.domain.atfcm.DbrCalculateOpticon;
import selveria.cfmu.cua.domain.atfcm.DbrConvertFromCriteriaFileFormat;
import selveria.cfmu.cua.domain.atfcm.DbrConvertToCriteriaFileFormat;
import selveria.cfmu.cua.domain.atfcm.DbrMergeOpticonCriteria;
import selveria.cfmu.cua.domain.atfcm.Opticon;
import selveria.cfmu.cua.domain.atfcm.OpticonInput;
import selveria.cfmu.cua.domain.atfcm.QueryPeriod;
import selveria.cfmu.cua.domain.atfcm.ShiftOverloadTechnique;
import selveria.cfmu.cua.domain.atfcm.TrafficKind;
import selveria.cfmu.cua.domain.atfcm.TrafficType;
import selveria.cfmu.cua.domain.atfcm.UpdateConfig;
import selveria.cfmu.cua.domain.atfcm.VirtualConfigurationId;
import selveria.cfmu.cua.domain.atfcm.VirtualConfigurationIdFilter;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.text.Format;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;

import javax.swing.Action;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.filechooser.FileFilter;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * Overrides the protected hooks of the generic query controller (panel creation, default query,
 * launch, refresh, print) and keeps the last reply plus the table display state in fields between
 * calls.
 */
public class AtcConfigOptimizerQueryControllerImpl
        extends AtfcmQueryControllerImpl<AtcConfigurationOptimizerQueryControllerStub, DbrCalculateOpticon, DbqCalculateOpticon>
        implements AtcConfigurationOptimizerQueryController {

  /**
   * Leading column names; the fixed table model always reports exactly these four columns, and the
   * data table model reads every column name after them, so this length is the offset between the
   * two tables.
   */
  private static final String[] FIXED_COLUMNS = {"Time", "Conf", "OvCap", "MOSect"};
  /**
   * Neutral factor given to each default CostModifier; updateConfigDetails reports a larger factor
   * as a traffic increase and a smaller one as a decrease.
   */
  private static final int DEFAULT_TRAFFIC_SECURITY_FACTOR = 100;
  /**
   * Sentinel for a local excess traffic that has no value; updateConfigDetails prints "???"
   * instead of the number when it sees it.
   */
  private static final int NOT_DEFINED_VALUE = -999;
  /**
   * The two print choices offered by doPrint; the chosen string is compared against the second one
   * to decide whether the criteria table is printed before the matrix.
   */
  private static final String PRINT_CONFIGURATION_MATRIX = "Print the ATC Configuration Optimizer matrix";
  private static final String PRINT_CONFIGURATION_MATRIX_AND_COST_MODIFIERS = "Print the ATC Configuration Optimizer matrix and configuration order criteria";
  /**
   * Criteria file extension: the file filter shows such files, saving appends it when missing,
   * fileSelected only parses files ending with it, and loading asks for confirmation otherwise.
   */
  private static final String OPTICRI_SUFFIX = ".opticri";

  /**
   * Mirror the OvCap and MOSect check boxes; they decide where hidden columns go back in and how a
   * data table column maps to a choice index.
   */
  private boolean ovCapSelected = true;
  private boolean moSectSelected = true;
  /**
   * Stays false until refreshQueryViewContent has filled the query widgets once, so each change
   * handler returns early instead of writing half-filled widget values into the query.
   */
  private boolean isInitCompleted = false;
  /**
   * Slash-joined configuration of the cell last shown by updateConfigDetails; the second monitor
   * menu item launches the monitor for it.
   */
  private String selectedConfig = "";
  /**
   * Absolute path of the last file handled by fileSelected; it suppresses repeated selection
   * events for the same file, and the load dialog and criteriaFileFormatLoaded read it back. The
   * load dialog resets it to null.
   */
  private String latestFilename = "";

  /**
   * fixedPopupMenu holds the criteria actions and tablePopupMenu the configuration name actions;
   * the two monitor items stay null when the user lacks traffic monitoring access.
   */
  private JPopupMenu fixedPopupMenu;
  private JPopupMenu tablePopupMenu;
  private JMenuItem editOrderCriteriaMenuItem;
  private JMenuItem saveOrderCriteriaMenuItem;
  private JMenuItem loadOrderCriteriaMenuItem;
  private JMenuItem applyATCCfgChoiceMenuItem;
  private JMenuItem monitorCfgNameMenuItem;
  private JMenuItem showAllCfgNameMenuItem;
  private JMenuItem monitorCfgNameMenuItem2;
  private JMenuItem cancelShowAllCfgNameMenuItem;

  /**
   * Back both table models: columnNames starts with the four fixed names, and each data row holds
   * the time followed by a Conf, OvCap, MOSect triple for every choice.
   */
  private List<String> columnNames = new ArrayList<String>();
  private List<List<String>> data = new ArrayList<List<String>>();

  /**
   * Fixed table column taken out of the column model while OvCap is hidden; null means the column
   * is shown, which is how showOvCap decides whether to remove or restore.
   */
  private TableColumn removedOvCapColumn = null;
  private TableColumn removedMOSectColumn = null;
  /**
   * Data table columns removed while hidden, kept in left-to-right order so they can be reinserted
   * in the same order after each Conf or OvCap column.
   */
  private List<TableColumn> removedOvCapColumns = new ArrayList<TableColumn>();
  private List<TableColumn> removedMOSectColumns = new ArrayList<TableColumn>();
  /**
   * Configuration names to highlight; both renderers receive this list object at construction, so
   * it is only ever changed in place, never reassigned.
   */
  private List<String> selectedConfigurations = new ArrayList<String>();
  /**
   * Accessory of the most recent load dialog selection; criteriaFileFormatLoaded writes the file
   * summary into it and toggles its progress card.
   */
  private LoadCommentAccessoryPanel accessory;
  /**
   * Last calculation reply; null until refreshReplyViewContent stores one, and the detail, monitor
   * and edit paths read configurations from it.
   */
  private Opticon opticon;

  /**
   * Full table content built from the last reply; updateTableModels copies it into columnNames and
   * data.
   */
  private List<String> allColumnNames = new ArrayList<String>();
  private List<List<String>> allData = new ArrayList<List<String>>();
  /**
   * Per-cell highlight flags parallel to allData: the OvCap cell is flagged when a tv without
   * capacity exists and the MOSect cell when a sector without active tv exists. The renderers hold
   * this object, so it is cleared in place rather than replaced.
   */
  private List<List<Boolean>> allDataHighlighting = new ArrayList<List<Boolean>>();

  private FixedTableCellRenderer fixedTableCellRenderer;
  private DynamicTableCellRenderer dynamicTableCellRenderer;

  private AtcConfigOptimizerQueryPanel queryView;
  private AtcConfigOptimizerReplyPanel replyView;

  /**
   * Of the base capabilities, only export, print and reset are enabled for this window.
   */
  public AtcConfigOptimizerQueryControllerImpl() {
    super.setCanClone(false);
    super.setCanExport(true);
    super.setCanFilter(false);
    super.setCanNextPrevious(false);
    super.setCanNormalProposal(false);
    super.setCanPoll(false);
    super.setCanPrint(true);
    super.setCanReset(true);
    super.setCanShift(false);
  }

  /**
   * Builds the query panel and wires every input to a handler that updates the current query; each
   * handler is skipped while isRefreshingUI() is true, so filling widgets from code does not feed
   * back into the query.
   */
  protected JComponent createQueryPanel() {
    queryView = new AtcConfigOptimizerQueryPanel(dateSpinnerModel);

    // Shared by the time and airspace editors: Enter without Ctrl launches the current query,
    // while Ctrl+Enter is left alone.
    KeyAdapter enterListener = new KeyAdapter() {
      public void keyPressed(KeyEvent e) {
        if (e.getKeyCode() == KeyEvent.VK_ENTER && (e.getModifiers() & InputEvent.CTRL_MASK) == 0)
          launchQuery(getCurrentQuery());
      }
    };

    // Calls editionPerformed here as well as inside dateChanged, so a date change is reported as
    // an edit even before isInitCompleted is set.
    queryView.getDateSelector().addListener(new DateSpinnerListener() {
      public void dateChanged(selveria.cfmu.cua.domain.Date date) {
        if (!isRefreshingUI()) {
          AtcConfigOptimizerQueryControllerImpl.this.dateChanged();
          editionPerformed();
        }

      }
    });


    // The items are added in the order TL, TD, RD; refreshQueryViewContent selects them by index
    // 0, 1 and 2, so the order must stay in step.
    JComboBox<String> trafficTypeComboBox = queryView.getTrafficTypeComboBox();
    trafficTypeComboBox.setEditable(false);
    trafficTypeComboBox.addItem(selveria.cfmu.chmi.view.atfcm.TrafficTypeHelper.forName(TrafficKind.TL));
    trafficTypeComboBox.addItem(selveria.cfmu.chmi.view.atfcm.TrafficTypeHelper.forName(TrafficKind.TD));
    trafficTypeComboBox.addItem(selveria.cfmu.chmi.view.atfcm.TrafficTypeHelper.forName(TrafficKind.RD));
    trafficTypeComboBox.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent actionEvent) {
        if (!isRefreshingUI()) {
          trafficTypeChanged();
        }
      }
    });

    ((JTextField) queryView.getWefComboBox().getEditor().getEditorComponent()).getDocument().addDocumentListener(
            new DocumentAdapter() {
              protected void textChanged(String newText) {
                if (!isRefreshingUI()) {
                  wefChanged();
                }
              }
            }
    );
    // The WEF editor reports every text change through the document listener above and launches on
    // Enter; editing is turned on after the listeners are in place.
    queryView.getWefComboBox().getEditor().getEditorComponent().addKeyListener(enterListener);
    queryView.getWefComboBox().setEditable(true);

    ((JTextField) queryView.getUntComboBox().getEditor().getEditorComponent()).getDocument().addDocumentListener(
            new DocumentAdapter() {
              protected void textChanged(String newText) {
                if (!isRefreshingUI()) {
                  untChanged();
                }
              }
            }
    );
    queryView.getUntComboBox().getEditor().getEditorComponent().addKeyListener(enterListener);
    queryView.getUntComboBox().setEditable(true);

    // These four item texts are matched literally by getDuration, getFrequency and
    // refreshQueryViewContent; renaming one here without the others makes it fall into their
    // default branches.
    JComboBox<String> intervalComboBox = queryView.getIntervalComboBox();
    intervalComboBox.setEditable(false);
    intervalComboBox.addItem("Hour every 20 Min");
    intervalComboBox.addItem("Hour every 10 Min");
    intervalComboBox.addItem("Hour");
    intervalComboBox.addItem("20 minutes");
    intervalComboBox.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent actionEvent) {
        if (!isRefreshingUI()) {
          intervalChanged();
        }
      }
    });

    // The airspace combo box is the mandatory field: its editor gets the mandatory background, and
    // its text changes go through airspaceChanged.
    final JComboBox<String> airspaceComboBox = queryView.getAuaOrClusterComboBox();
    DocumentAdapter documentAdapter = new DocumentAdapter() {
      protected void textChanged(String newText) {
        if (!isRefreshingUI()) {
          airspaceChanged(newText);
        }
      }
    };

    AtfmDefinitionDomain atfmDefDomain = new AtfmDefinitionDomain();
    // The list comes from the stored recent airspace ids that continueResulthandling appends to
    // after each reply.
    airspaceComboBox.setModel( new DefaultComboBoxModel<>((String[]) PreferenceService.getValue(AtfcmPreferences.ATFM_QUERY_ATC_UNIT_AIRSPACE_ID) ));
    airspaceComboBox.setEditor(
            new QueryComboBoxEditor(12, 2, atfmDefDomain.getDefinitionDomain("EXTENDEDALFANUMERIC")));
    ((JTextField) queryView.getAuaOrClusterComboBox().getEditor().getEditorComponent()).setBackground(
            MANDATORYFIELD_BACKGROUND_COLOR);
    ((JTextField) airspaceComboBox.getEditor().getEditorComponent()).getDocument().addDocumentListener(
            documentAdapter);
    airspaceComboBox.getEditor().getEditorComponent().addKeyListener(enterListener);
    airspaceComboBox.setEditable(true);

    return queryView;
  }

  /**
   * Order matters here: setupTablesModel creates the two renderers that setReplyViewPreferences
   * then configures, and the toolbar stays disabled until refreshReplyViewContent enables it for
   * the first reply.
   */
  protected JComponent createReplyPanel() {
    replyView = new AtcConfigOptimizerReplyPanel();

    setupTablesModel();
    createPopupMenus();

    enableButtons(false);
    enableToggleButtons(false);
    ((AtcConfigOptimizerReplyPanel) replyView).setConfigDetailsVisible(false);
    addListeners();
    setReplyViewPreferences();
    return replyView;
  }

  /**
   * The two colour keys the reply tables depend on; handlePreferenceEvent re-applies both renderer
   * colours when either changes.
   */
  protected PreferenceKey<?>[] getPreferencesOfInterest() {
    return new PreferenceKey<?>[]  {
      AtfcmPreferences.ATFM_OPTICON_NO_ACTIVE_TV_BG_COLOUR ,
      AtfcmPreferences.ATFM_OPTICON_TV_WITHOUT_CAP_BG_COLOUR
    };
  }

  /**
   * Ignores which key and values changed and simply re-reads both colours.
   */
  protected <T> void handlePreferenceEvent(PreferenceKey<T> id, T oldValue, T newValue) {
    setReplyViewPreferences();
  }

  /**
   * Applies the colour preferences to the table renderers of the reply view.
   */
  private void setReplyViewPreferences() {
    fixedTableCellRenderer.setOpticonNoActiveTvBgColor(
        (Color) PreferenceService.getValue(AtfcmPreferences.ATFM_OPTICON_NO_ACTIVE_TV_BG_COLOUR));
    fixedTableCellRenderer.setOpticonTvWithoutCapBgColor(
        (Color) PreferenceService.getValue(AtfcmPreferences.ATFM_OPTICON_TV_WITHOUT_CAP_BG_COLOUR));
    dynamicTableCellRenderer.setOpticonNoActiveTvBgColor(
        (Color) PreferenceService.getValue(AtfcmPreferences.ATFM_OPTICON_NO_ACTIVE_TV_BG_COLOUR));
    dynamicTableCellRenderer.setOpticonTvWithoutCapBgColor(
        (Color) PreferenceService.getValue(AtfcmPreferences.ATFM_OPTICON_TV_WITHOUT_CAP_BG_COLOUR));
    // Repaints so the new colours show at once instead of on the next table update.
    replyView.repaintTables();
  }

  /**
   * Focuses the airspace field because it is the one input doLaunchQuery refuses when blank.
   */
  protected void setFocusOnFirstMandatoryComponent() {
    queryView.getAuaOrClusterComboBox().requestFocus();
  }

  /**
   * Builds the initial query: a one-day period from the current or last used date, duration and
   * frequency from the last used interval text, the last used traffic type, and one default
   * CostModifier per interval. With the fallback interval of 60/20 over 24 hours that gives 72
   * modifiers.
   */
  protected DbqCalculateOpticon createDefaultQuery() {
    Date currentOrLastSelectedDate = DateUtil.getCurrentOrLastUsedQueryDate(getDestination(), getDataset());

    Period period = new Period();
    period.setStart(DateHelper.createDateTime(currentOrLastSelectedDate.getTime()));
    // The end is exactly 86,400,000 ms after the start, so the period covers one full day.
    period.setEnd(DateHelper.createDateTime(currentOrLastSelectedDate.getTime() + 24 * 60 * 60 * 1000));

    String interval = (String) PreferenceService.getValue(AtfcmPreferences.ATFM_OPTICON_LAST_USED_INTERVAL);
    int duration;
    int frequency;
    // A blank stored interval falls back to 60 and 20, the same pair "Hour every 20 Min" gives.
    if (StringUtil.isNotBlank(interval)) {
      duration = getDuration(interval);
      frequency = getFrequency(interval);
    } else {
      duration = 60;
      frequency = 20;
    }

    OpticonInput opticonInput = new OpticonInput();
    opticonInput.setPeriod(period);
    opticonInput.setDuration(duration);
    opticonInput.setFrequency(frequency);

    DbqCalculateOpticon query = new DbqCalculateOpticon();
    query.setOpticonInput(opticonInput);
    // The stored text is compared with each TrafficTypeHelper description; anything unmatched or
    // blank falls back to TL.
    String lastTrafficType = (String) PreferenceService.getValue(AtfcmPreferences.ATFM_OPTICON_LAST_USED_TRAFFIC_TYPE);
    if (StringUtil.isNotBlank(lastTrafficType)) {
      if (lastTrafficType.equals(TrafficTypeHelper.getDescription(TrafficType.TL))) {
        query.setCountKind(TrafficType.TL);
      } else if (lastTrafficType.equals(TrafficTypeHelper.getDescription(TrafficType.TD))) {
        query.setCountKind(TrafficType.TD);
      } else if (lastTrafficType.equals(TrafficTypeHelper.getDescription(TrafficType.RD))) {
        query.setCountKind(TrafficType.RD);
      } else {
        query.setCountKind(TrafficType.TL); // Default
      }
    } else {
      query.setCountKind(TrafficType.TL); // Default
    }
    // Sized from the period and frequency just set, so the query starts with one modifier per
    // interval.
    query.setCostModifiers(getCostModifiers(period, opticonInput.getFrequency()));

    return query;
  }

  /**
   * Case-insensitive mapping from interval text to duration in minutes: the three hour options
   * give 60, and any other text, including "20 minutes", gives 20.
   */
  private static int getDuration(String interval) {
    if (interval.equalsIgnoreCase("Hour every 20 Min")) {
      return 60;
    } else if (interval.equalsIgnoreCase("Hour every 10 Min")) {
      return 60;
    } else if (interval.equalsIgnoreCase("Hour")) {
      return 60;
    } else
      return 20;
  }

  /**
   * Case-insensitive mapping from interval text to step in minutes: 20, 10 and 60 for the three
   * hour options, and 20 for any other text.
   */
  public int getFrequency(String interval) {
    if (interval.equalsIgnoreCase("Hour every 20 Min")) {
      return 20;
    } else if (interval.equalsIgnoreCase("Hour every 10 Min")) {
      return 10;
    } else if (interval.equalsIgnoreCase("Hour")) {
      return 60;
    } else
      return 20;
  }

  /**
   * Creates one default modifier per frequency step from the start up to, but not including, the
   * end, so a partial last step still counts. Example: 10:00 to 12:10 with frequency 20 adds
   * modifiers at 10:00, 10:20, 10:40, 11:00, 11:20, 11:40 and 12:00, seven in all.
   */
  public static CostModifier[] getCostModifiers(Period period, int frequency) {
    List<CostModifier> costModifiers = new ArrayList<CostModifier>();
    long start = period.getStart().getTime();
    long end = period.getEnd().getTime();
    int count = 0;
    while (start < end) {
      costModifiers.add(createDefaultCostModifier());
      start += frequency * 60 * 1000;
      count++;
    }
    // An empty or reversed period still yields one modifier, so callers can index element 0.
    if (count == 0)
      costModifiers.add(createDefaultCostModifier());

    CostModifier[] costModifiers2 = new CostModifier[costModifiers.size()];
    costModifiers.toArray(costModifiers2);

    return costModifiers2;
  }

  /**
   * Defaults use empty arrays rather than null for every filter list, 0 to 100 sectors, the
   * neutral traffic factor, smoothing over 1 interval and technique W.
   */
  private static CostModifier createDefaultCostModifier() {
    CostModifier costModifier = new CostModifier();
    costModifier.setForbiddenConfigs(new VirtualConfigurationIdFilter[0]);
    costModifier.setForcedConfigs(new VirtualConfigurationIdFilter[0]);
    costModifier.setForbiddenSectors(new String[0]);
    costModifier.setForcedSectors(new String[0]);
    costModifier.setForbiddenActTvs(new String[0]);
    costModifier.setForcedActTvs(new String[0]);
    costModifier.setMinSectors(0);
    costModifier.setMaxSectors(100);
    costModifier.setTrafficSecurityFactor(DEFAULT_TRAFFIC_SECURITY_FACTOR);
    costModifier.setMinNrIntervalForSmoothing(1);
    costModifier.setShiftOverloadTechnique(ShiftOverloadTechnique.W);
    return costModifier;
  }

  /**
   * Stops result handling for a null reply after proposing a reset. For any other reply, it stores
   * the date, traffic type text, interval text and airspace as preferences, which
   * createDefaultQuery and createQueryPanel read back next time.
   */
  protected boolean continueResulthandling(DbrCalculateOpticon result) {
    boolean continueResultHandling;
    if (result == null) {
      continueResultHandling = false;
      proposeResetQueryFollowingError("ATC Configuration Optimizer.\nNo Data found matching your query criteria.");
    } else {
      continueResultHandling = true;

      // Save date in preference
      DateUtil.setLastUsedQueryDate(queryView.getDateSelector().getDate(), getDestination());

      // The stored texts are the combo box item texts; blank values are not stored, so an earlier
      // preference survives.
      String trafficType = queryView.getTrafficTypeComboBox().getSelectedItem().toString();
      if (StringUtil.isNotBlank(trafficType))
        PreferenceService.setValue(AtfcmPreferences.ATFM_OPTICON_LAST_USED_TRAFFIC_TYPE, trafficType);

      String interval = queryView.getIntervalComboBox().getSelectedItem().toString();
      if (StringUtil.isNotBlank(interval))
        PreferenceService.setValue(AtfcmPreferences.ATFM_OPTICON_LAST_USED_INTERVAL, interval);

      // Appends the queried airspace to the recent list that feeds the airspace combo box model.
      String airspace = getCurrentQuery().getOpticonInput().getAirspaceId();
      if (StringUtil.isNotBlank(airspace))
        appendToProperty(AtfcmPreferences.ATFM_QUERY_ATC_UNIT_AIRSPACE_ID, 12, airspace);
    }
    return continueResultHandling;
  }

  /**
   * Maps the selected item text back to a count kind; text matching none of the three descriptions
   * leaves the count kind as it was but still reports an edit.
   */
  private void trafficTypeChanged() {
    if (!isInitCompleted)
      return;
    String trafficType = queryView.getTrafficTypeComboBox().getSelectedItem().toString();
    if (trafficType.equals(TrafficTypeHelper.getDescription(TrafficType.TL)))
      getCurrentQuery().setCountKind(TrafficType.TL);
    else if (trafficType.equals(TrafficTypeHelper.getDescription(TrafficType.TD)))
      getCurrentQuery().setCountKind(TrafficType.TD);
    else if (trafficType.equals(TrafficTypeHelper.getDescription(TrafficType.RD)))
      getCurrentQuery().setCountKind(TrafficType.RD);
    editionPerformed();
  }

  /**
   * Blank or whitespace-only text becomes null, which doLaunchQuery's blank check then rejects.
   */
  private void airspaceChanged(String text) {
    if (!isInitCompleted)
      return;
    if (text.trim().length() == 0)
      text = null;
    getCurrentQuery().getOpticonInput().setAirspaceId(text);
    editionPerformed();
  }

  /**
   * Rebuilds both ends of the period from the selected date and the two times; a missing time
   * counts as 00:00.
   */
  private void dateChanged() {
    if (!isInitCompleted)
      return;
    selveria.cfmu.cua.domain.Date date = queryView.getDateSelector().getDate();
    TimeHHMM wefTime = queryView.getWefComboBox().getSelectedTime() != null ?
                       queryView.getWefComboBox().getSelectedTime() : DateHelper.createTimeHHMM(0L);
    TimeHHMM untTime = queryView.getUntComboBox().getSelectedTime() != null ?
                       queryView.getUntComboBox().getSelectedTime() : DateHelper.createTimeHHMM(0L);
    DateTime startDate = DateHelper.createDateTime(date.getTime() + wefTime.getTime());
    // When WEF is at or after UNT the end moves to the next day. Example: WEF 22:00, UNT 02:00 on
    // day D gives D 22:00 to D+1 02:00; WEF and UNT both 00:00 give a full 24 hours.
    DateTime endDate =
            DateHelper.createDateTime(date.getTime() + untTime.getTime()
                                      + (wefTime.getTime() >= untTime.getTime() ? 86400000 : 0));
    getCurrentQuery().getOpticonInput().getPeriod().setStart(startDate);
    getCurrentQuery().getOpticonInput().getPeriod().setEnd(endDate);
    editionPerformed();
  }

  /**
   * Rebuilds only the start; the end keeps its earlier value, and doLaunchQuery rejects a start at
   * or after the end.
   */
  private void wefChanged() {
    if (!isInitCompleted)
      return;
    selveria.cfmu.cua.domain.Date date = queryView.getDateSelector().getDate();
    TimeHHMM wefTime = queryView.getWefComboBox().getSelectedTime() != null ?
                       queryView.getWefComboBox().getSelectedTime() : DateHelper.createTimeHHMM(0L);
    DateTime startDate = DateHelper.createDateTime(date.getTime() + wefTime.getTime());
    getCurrentQuery().getOpticonInput().getPeriod().setStart(startDate);
    editionPerformed();
  }

  /**
   * Rebuilds only the end, still comparing with WEF to decide whether the end falls on the next
   * day, using the same rule as dateChanged.
   */
  private void untChanged() {
    if (!isInitCompleted)
      return;
    selveria.cfmu.cua.domain.Date date = queryView.getDateSelector().getDate();
    TimeHHMM wefTime = queryView.getWefComboBox().getSelectedTime() != null ?
                       queryView.getWefComboBox().getSelectedTime() : DateHelper.createTimeHHMM(0L);
    TimeHHMM untTime = queryView.getUntComboBox().getSelectedTime() != null ?
                       queryView.getUntComboBox().getSelectedTime() : DateHelper.createTimeHHMM(0L);
    DateTime endDate =
            DateHelper.createDateTime(date.getTime() + untTime.getTime()
                                      + (wefTime.getTime() >= untTime.getTime() ? 86400000 : 0));
    getCurrentQuery().getOpticonInput().getPeriod().setEnd(endDate);
    editionPerformed();
  }

  /**
   * Updates duration and frequency together from the selected text; the cost modifiers are not
   * resized here, because doLaunchQuery regenerates them for the final period.
   */
  private void intervalChanged() {
    if (!isInitCompleted)
      return;
    String interval = queryView.getIntervalComboBox().getSelectedItem().toString();
    getCurrentQuery().getOpticonInput().setDuration(getDuration(interval));
    getCurrentQuery().getOpticonInput().setFrequency(getFrequency(interval));
    editionPerformed();
  }

  /**
   * All menu items share one listener, and popupActionPerformed tells them apart by the event
   * source.
   */
  private void createPopupMenus() {
    ActionListener popupActionListener = new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        popupActionPerformed(e);
      }
    };

    editOrderCriteriaMenuItem = new JMenuItem("Edit Order Criteria");
    editOrderCriteriaMenuItem.addActionListener(popupActionListener);
    saveOrderCriteriaMenuItem = new JMenuItem("Save Order Criteria");
    saveOrderCriteriaMenuItem.addActionListener(popupActionListener);
    loadOrderCriteriaMenuItem = new JMenuItem("Load Order Criteria");
    loadOrderCriteriaMenuItem.addActionListener(popupActionListener);
    applyATCCfgChoiceMenuItem = new JMenuItem("Apply ATC Configuration Choice");
    applyATCCfgChoiceMenuItem.addActionListener(popupActionListener);

    fixedPopupMenu = new JPopupMenu();
    fixedPopupMenu.add(editOrderCriteriaMenuItem);
    fixedPopupMenu.add(saveOrderCriteriaMenuItem);
    fixedPopupMenu.add(loadOrderCriteriaMenuItem);
    fixedPopupMenu.add(applyATCCfgChoiceMenuItem);

    // The monitor items are created only with traffic monitoring access; otherwise their fields
    // stay null, and popupActionPerformed compares with comp on the left so a null field simply
    // fails to match.
    AtfcmAccessManager accessManager = AtfcmApplicationControllerImpl.getInstance().getAccessManager(getContext());
    if (accessManager.hasAccessTo_TrfMonAtc(getDestination())) {
      monitorCfgNameMenuItem = new JMenuItem("Monitor Configuration Name");
      monitorCfgNameMenuItem.addActionListener(popupActionListener);
      fixedPopupMenu.add(monitorCfgNameMenuItem);
    }

    // The show-all and cancel items exist for every user, so tablePopupMenu is never empty.
    showAllCfgNameMenuItem = new JMenuItem("Show All Configuration Name");
    showAllCfgNameMenuItem.addActionListener(popupActionListener);
    cancelShowAllCfgNameMenuItem = new JMenuItem("Cancel Show All Configuration Name");
    cancelShowAllCfgNameMenuItem.addActionListener(popupActionListener);

    tablePopupMenu = new JPopupMenu();
    tablePopupMenu.add(showAllCfgNameMenuItem);
    if (accessManager.hasAccessTo_TrfMonAtc(getDestination())) {
      monitorCfgNameMenuItem2 = new JMenuItem("Monitor Configuration Name");
      monitorCfgNameMenuItem2.addActionListener(popupActionListener);
      tablePopupMenu.add(monitorCfgNameMenuItem2);
    }
    tablePopupMenu.add(cancelShowAllCfgNameMenuItem);
  }

  /**
   * Each call flips the OvCap columns: it removes them when the saved state is empty and restores
   * them otherwise, regardless of the flags passed, so calls must alternate with the check box.
   */
  private void showOvCap(boolean showOvCap, boolean showMOSect) {
    this.ovCapSelected = showOvCap;
    this.moSectSelected = showMOSect;

    TableColumnModel colModel;
    colModel = replyView.getFixedTable().getColumnModel();
    // In the fixed table, OvCap sits at view index 2 after Time and Conf; a restored column is
    // appended and then moved back to index 2.
    if (removedOvCapColumn == null) {
      removedOvCapColumn = colModel.getColumn(2);
      colModel.removeColumn(removedOvCapColumn);
    } else {
      colModel.addColumn(removedOvCapColumn);
      colModel.moveColumn(colModel.getColumnCount() - 1, 2);
      removedOvCapColumn = null;
    }

    colModel = replyView.getDataTable().getColumnModel();
    if (colModel.getColumnCount() > 0) {
      // Walks the data table and removes every column whose header contains OvCap; the index steps
      // back after a removal so the column that slid into that place is checked too.
      if (removedOvCapColumns.size() == 0) {
        int c = 0;
        do {
          TableColumn column = colModel.getColumn(c);
          String header = (String) column.getHeaderValue();
          if (header.indexOf("OvCap") > -1) {
            removedOvCapColumns.add(column);
            colModel.removeColumn(column);
            c--;
          }
          c++;
        } while (c < colModel.getColumnCount());
      } else {
        // Reinserts the saved columns one by one directly after each Conf column, then skips past
        // the inserted one. Example: Conf, MOSect, Conf, MOSect becomes Conf, OvCap, MOSect, Conf,
        // OvCap, MOSect.
        int c = 0;
        Iterator<TableColumn> columnIterator = removedOvCapColumns.iterator();
        do {
          TableColumn column = colModel.getColumn(c);
          String header = (String) column.getHeaderValue();
          if (header.indexOf("Conf") > -1) {
            TableColumn removedColumn = columnIterator.next();
            colModel.addColumn(removedColumn);
            colModel.moveColumn(colModel.getColumnCount() - 1, c + 1);
            c++;
          }
          c++;
        } while (c < colModel.getColumnCount());
        removedOvCapColumns.clear();
      }
    }

    replyView.resizeTables();
  }

  /**
   * Same toggling scheme for MOSect, except the positions depend on whether OvCap is currently
   * shown.
   */
  private void showMOSect(boolean showOvCap, boolean showMOSect) {
    this.ovCapSelected = showOvCap;
    this.moSectSelected = showMOSect;

    TableColumnModel colModel;
    colModel = replyView.getFixedTable().getColumnModel();
    // MOSect is fixed column 3 when OvCap is visible and column 2 when it is hidden, so the flag
    // has to be updated before this line runs.
    if (removedMOSectColumn == null) {
      removedMOSectColumn = colModel.getColumn(ovCapSelected ? 3 : 2);
      colModel.removeColumn(removedMOSectColumn);
    } else {
      colModel.addColumn(removedMOSectColumn);
      colModel.moveColumn(colModel.getColumnCount() - 1, ovCapSelected ? 3 : 2);
      removedMOSectColumn = null;
    }

    colModel = replyView.getDataTable().getColumnModel();
    if (colModel.getColumnCount() > 0) {
      if (removedMOSectColumns.size() == 0) {
        int c = 0;
        do {
          TableColumn column = colModel.getColumn(c);
          String header = (String) column.getHeaderValue();
          if (header.indexOf("MOSect") > -1) {
            removedMOSectColumns.add(column);
            colModel.removeColumn(column);
            c--;
          }
          c++;
        } while (c < colModel.getColumnCount());
      } else {
        // Restored MOSect columns follow each OvCap column when OvCap is shown, otherwise each
        // Conf column.
        String headerName = ovCapSelected ? "OvCap" : "Conf";
        Iterator<TableColumn> columnIterator = removedMOSectColumns.iterator();
        int c = 0;
        do {
          TableColumn column = colModel.getColumn(c);
          String header = (String) column.getHeaderValue();
          if (header.indexOf(headerName) > -1) {
            TableColumn removedColumn = columnIterator.next();
            colModel.addColumn(removedColumn);
            colModel.moveColumn(colModel.getColumnCount() - 1, c + 1);
            c++;
          }
          c++;
        } while (c < colModel.getColumnCount());
        removedMOSectColumns.clear();
      }
    }
    replyView.resizeTables();
  }

  /**
   * Installs two read-only models over the shared columnNames and data lists: the fixed model
   * shows the first four cells of each row, and the data model shows the rest. Example: a reply
   * with 3 choices per interval gives rows of 1 + 3 × 3 = 10 cells and 4 + 6 = 10 column names, so
   * the data table shows 6 columns.
   */
  private void setupTablesModel() {
    for (String column : FIXED_COLUMNS)
      columnNames.add(column);

    DefaultTableModel fixedModel = new DefaultTableModel() {
      private static final long serialVersionUID = 1L;

      public int getColumnCount() {
        return FIXED_COLUMNS.length;
      }

      public int getRowCount() {
        return data.size();
      }

      public String getColumnName(int col) {
        return columnNames.get(col);
      }

      public Object getValueAt(int row, int col) {
        return data.get(row).get(col);
      }

      public boolean isCellEditable(int row, int col) {
        return false;
      }
    };

    // Data table columns are the names after the four fixed ones, and values are read with the
    // same offset, so view column 0 is the row's fifth cell.
    DefaultTableModel model = new DefaultTableModel() {
      private static final long serialVersionUID = 1L;

      public int getColumnCount() {
        return columnNames.size() - FIXED_COLUMNS.length;
      }

      public int getRowCount() {
        return data.size();
      }

      public String getColumnName(int col) {
        return columnNames.get(col + FIXED_COLUMNS.length);
      }

      public Object getValueAt(int row, int col) {
        List<String> aRow = data.get(row);
        return aRow.get(col + FIXED_COLUMNS.length);
      }

      public boolean isCellEditable(int row, int col) {
        return false;
      }
    };

    JTable fixedTable = replyView.getFixedTable();
    fixedTable.setModel(fixedModel);
    // Both renderers get the same highlight lists that the popup actions and
    // refreshReplyViewContent later fill.
    fixedTableCellRenderer = new FixedTableCellRenderer(selectedConfigurations, allDataHighlighting);
    fixedTable.setDefaultRenderer(Object.class, fixedTableCellRenderer);

    JTable dataTable = replyView.getDataTable();
    dataTable.setModel(model);
    dynamicTableCellRenderer = new DynamicTableCellRenderer(selectedConfigurations, allDataHighlighting);
    dataTable.setDefaultRenderer(Object.class, dynamicTableCellRenderer);

    fixedTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
    dataTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);

    // The fixed table allows a contiguous range, which the edit, save, load and apply actions work
    // on; the data table allows one row only.
    fixedTable.setSelectionMode(ListSelectionModel.SINGLE_INTERVAL_SELECTION);
    fixedTable.getTableHeader().setReorderingAllowed(false);
    dataTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    dataTable.getTableHeader().setReorderingAllowed(false);
  }

  /**
   * Copies the selected row of the table that changed to the other table. Acting only when the
   * rows differ stops the echo: the second table's listener finds them equal and does nothing.
   */
  private void checkSelection(boolean isFixedTable) {
    JTable fixedTable = replyView.getFixedTable();
    JTable table = replyView.getDataTable();
    int fixedSelectedIndex = fixedTable.getSelectedRow();
    int selectedIndex = table.getSelectedRow();
    if (fixedSelectedIndex != selectedIndex) {
      if (isFixedTable) {
        if (fixedSelectedIndex >= 0 && fixedSelectedIndex < table.getRowCount())
          table.setRowSelectionInterval(fixedSelectedIndex, fixedSelectedIndex);
      } else {
        if (selectedIndex >= 0 && selectedIndex < fixedTable.getRowCount())
          fixedTable.setRowSelectionInterval(selectedIndex, selectedIndex);
      }
    }
  }

  /**
   * Tests the header of the data table's view column, so it still works while OvCap or MOSect
   * columns are hidden; negative columns give false.
   */
  private boolean isConfigurationColumn(int column) {
    if (column < 0)
      return false;

    TableColumnModel columnModel = replyView.getDataTable().getColumnModel();
    String columnName = (String) columnModel.getColumn(column).getHeaderValue();
    return columnName.equals("Conf");
  }

  /**
   * Wires the toolbar, both tables' selection listeners and both tables' popup triggers.
   */
  private void addListeners() {
    final ToolbarPanel toolbarPanel = replyView.getToolbarPanel();

    toolbarPanel.getShowOvCapCheckBox().addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        showOvCap(toolbarPanel.getShowOvCapCheckBox().isSelected(),
                  toolbarPanel.getShowMOSectCheckBox().isSelected());
      }
    });

    toolbarPanel.getShowMOSectCheckBox().addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        showMOSect(toolbarPanel.getShowOvCapCheckBox().isSelected(),
                   toolbarPanel.getShowMOSectCheckBox().isSelected());
      }
    });

    // Flips the details panel's visibility from its current state rather than reading the check
    // box.
    toolbarPanel.getShowConfigCheckBox().addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        ((AtcConfigOptimizerReplyPanel) replyView)
                .setConfigDetailsVisible(!((AtcConfigOptimizerReplyPanel) replyView)
                        .isConfigDetailsVisible());
      }
    });

    // With no selection, the dialog covers the whole query period; otherwise it runs from the
    // start of the first selected interval to the end of the last. Example: start 06:00, frequency
    // 20, rows 3 to 5 give 07:00 to 08:00.
    toolbarPanel.getEditButton().addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent actionEvent) {
        int rowStartIndex = getFirstSelectedRow();
        int rowEndIndex = getLastSelectedRow();
        if (rowStartIndex < 0 && rowEndIndex < 0) {
          Period period = getCurrentQuery().getOpticonInput().getPeriod();
          showEditOrderConfigurationDialog(period.getStart(), period.getEnd(), -1, -1);
        } else {
          showEditOrderConfigurationDialog(getDateAtIndex(rowStartIndex), getDateAtIndex(rowEndIndex + 1),
                                           rowStartIndex, rowEndIndex);
        }
      }
    });

    toolbarPanel.getSaveButton().addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent actionEvent) {
        int rowStartIndex = getFirstSelectedRow();
        int rowEndIndex = getLastSelectedRow();
        if (rowStartIndex < 0 && rowEndIndex < 0) {
          Period period = getCurrentQuery().getOpticonInput().getPeriod();
          showSaveOrderCriteriaDialog(period.getStart(), period.getEnd(), -1, -1);
        } else {
          showSaveOrderCriteriaDialog(getDateAtIndex(rowStartIndex), getDateAtIndex(rowEndIndex + 1),
                                      rowStartIndex, rowEndIndex);
        }
      }
    });

    toolbarPanel.getLoadButton().addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent actionEvent) {
        int rowStartIndex = getFirstSelectedRow();
        int rowEndIndex = getLastSelectedRow();
        if (rowStartIndex < 0 && rowEndIndex < 0) {
          Period period = getCurrentQuery().getOpticonInput().getPeriod();
          showLoadOrderCriteriaDialog(period.getStart(), period.getEnd(), -1, -1);
        } else {
          showLoadOrderCriteriaDialog(getDateAtIndex(rowStartIndex), getDateAtIndex(rowEndIndex + 1),
                                      rowStartIndex, rowEndIndex);
        }
      }
    });

    toolbarPanel.getApplyButton().addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent actionEvent) {
        int rowStartIndex = getFirstSelectedRow();
        int rowEndIndex = getLastSelectedRow();
        if (rowStartIndex < 0 && rowEndIndex < 0) {
          Period period = getCurrentQuery().getOpticonInput().getPeriod();
          showApplyOrderCriteriaDialog(period.getStart(), period.getEnd(), -1, -1);
        } else {
          showApplyOrderCriteriaDialog(getDateAtIndex(rowStartIndex), getDateAtIndex(rowEndIndex + 1),
                                       rowStartIndex, rowEndIndex);
        }
      }
    });

    // Listening on both the row and the column selection models makes a click on another column of
    // the same row still refresh the details.
    final JTable fixedTable = replyView.getFixedTable();
    ListSelectionListener fixedSelectionListener = new ListSelectionListener() {
      public void valueChanged(ListSelectionEvent e) {
        checkSelection(true);
        int row = fixedTable.getSelectedRow();
        if (row >= 0) {
          int column = fixedTable.getSelectedColumn();
          // Fixed column 1 is the first choice's Conf cell, so the details show choice index 0.
          if (column == 1) {
            int dataColumn = 0;
            updateConfigDetails(dataColumn, row);
          }
          updateMonitorCfgNameActionsVisibility();
        }
      }
    };
    // Registered on both selection models so row and column changes are both seen.
    fixedTable.getSelectionModel().addListSelectionListener(fixedSelectionListener);
    fixedTable.getColumnModel().getSelectionModel().addListSelectionListener(fixedSelectionListener);

    final JTable table = replyView.getDataTable();
    ListSelectionListener tableSelectionListener = new ListSelectionListener() {
      public void valueChanged(ListSelectionEvent e) {
        checkSelection(false);
        int row = table.getSelectedRow();
        if (row >= 0) {
          final int column = table.getSelectedColumn();
          if (isConfigurationColumn(column)) {
            int dataColumn = 0;
            // Maps a data table view column to a choice index; choice 0 lives in the fixed table.
            // With all three columns shown, Conf sits at 0, 3, 6, so (0+3)/3 = 1 and (3+3)/3 = 2;
            // with one column hidden, 2 maps to 2; with both hidden, column c maps to c+1.
            if (ovCapSelected && moSectSelected)
              dataColumn = (column + FIXED_COLUMNS.length - 1) / 3;
            else if ((!ovCapSelected && moSectSelected) ||
                     (ovCapSelected && !moSectSelected))
              dataColumn = column / 2 + 1;
            else
              dataColumn = column + 1;
            updateConfigDetails(dataColumn, row);
            updateMonitorCfgNameActionsVisibility();
          }
        }
      }
    };
    table.getSelectionModel().addListSelectionListener(tableSelectionListener);
    table.getColumnModel().getSelectionModel().addListSelectionListener(tableSelectionListener);

    // Popup trigger on the fixed table: the Time column opens the criteria menu and the Conf
    // column opens the configuration name menu.
    fixedTable.addMouseListener(new MouseAdapter() {
      public void mouseReleased(MouseEvent e) {
        if (e.isPopupTrigger()) {
          JTable source = (JTable) e.getSource();
          int row = source.rowAtPoint(e.getPoint());
          int column = source.columnAtPoint(e.getPoint());

          // A row that is already selected is left as it is, so a multi-row range survives the
          // right click and the criteria actions apply to all of it.
          if (!source.isRowSelected(row)) {
            source.changeSelection(row, column, false, false);
          }
          updateMonitorCfgNameActionsVisibility();
          if (column == 0) {
            SwingUtils.clearTooltips(fixedPopupMenu);
            fixedPopupMenu.show(e.getComponent(), e.getX(), e.getY());
          } else if (column == 1) {
            SwingUtils.clearTooltips(tablePopupMenu);
            tablePopupMenu.show(e.getComponent(), e.getX(), e.getY());
          }
        }
      }
    });
    // On the data table only Conf columns open the configuration name menu, and the monitor
    // visibility is refreshed for any trigger.
    table.addMouseListener(new MouseAdapter() {
      public void mouseReleased(MouseEvent e) {
        if (e.isPopupTrigger()) {
          JTable source = (JTable) e.getSource();
          int row = source.rowAtPoint(e.getPoint());
          int column = source.columnAtPoint(e.getPoint());
          if (!source.isRowSelected(row)) {
            source.changeSelection(row, column, false, false);
          }
          if (isConfigurationColumn(column)) {
            SwingUtils.clearTooltips(tablePopupMenu);
            tablePopupMenu.show(e.getComponent(), e.getX(), e.getY());
          }
          updateMonitorCfgNameActionsVisibility();
        }
      }
    });
  }

  /**
   * Shows the monitor items only when the reply has exactly one configurable airspace; it reads
   * opticon, so it needs a reply first.
   */
  private void updateMonitorCfgNameActionsVisibility() {
    boolean visible = opticon.getConfigurableAirspaces().length == 1;
    // The monitor items only exist when the user has traffic monitoring access
    if (monitorCfgNameMenuItem != null)
      monitorCfgNameMenuItem.setVisible(visible);
    if (monitorCfgNameMenuItem2 != null)
      monitorCfgNameMenuItem2.setVisible(visible);
  }

  /**
   * A positive value reads as overdelivery; zero and negative values read as reserve.
   */
  private static String overDeliveryOrReserve(int value) {
    return value > 0 ? "Overdelivery" : "reserve";
  }

  /**
   * Builds the detail text for one choice in one interval from that interval's CostModifier and
   * the choice's cost. This requires the modifier array and the reply's configuration lists to
   * line up row by row with the table.
   */
  private void updateConfigDetails(int dataColumn, int row) {
    CostModifier[] costModifiers = getCurrentQuery().getCostModifiers();
    CostModifier currentCostModifier = costModifiers[row];

    ConfigChoiceList[] choiceList = opticon.getConfigs();
    ConfigChoice[] choices = choiceList[row].getConfigs();
    ConfigChoice choice = choices[dataColumn];
    ConfigurationCost configurationCost = choice.getConfigurationCost();
    this.selectedConfig = toSlashedString(choice.getConfigId().getConfigs());

    // The previous configuration is the same choice index in the previous interval; row 0 has
    // none, so it is compared with itself.
    String previousConfig = null;
    if (row == 0) {
      previousConfig = this.selectedConfig;
    } else {
      ConfigChoice[] previousChoiceList = choiceList[row - 1].getConfigs();
      ConfigChoice previousChoice = previousChoiceList[dataColumn];
      previousConfig = toSlashedString(previousChoice.getConfigId().getConfigs());
    }

    DateTimeFormat format = new DateTimeFormat("HH:mm");
    StringBuffer st = new StringBuffer();
    st.append("Forbidden Configurations:");
    String forbiddenConfs = "";
    // The assignment inside the test both keeps the filter text for the message and checks it for
    // emptiness.
    if (!StringUtil.isEmpty(forbiddenConfs = toStringFromVirtualConfigurationIdFilter(currentCostModifier.getForbiddenConfigs()))) {
      st.append(" configurations matching " + forbiddenConfs + ".\n");
    } else {
      st.append(" (no criteria defined)\n");
    }
    st.append("Forced Configurations");
    String forcedConfs = "";
    if (!StringUtil.isEmpty(forcedConfs = toStringFromVirtualConfigurationIdFilter(currentCostModifier.getForcedConfigs()))) {
      st.append(" configurations matching " + forcedConfs + ".\n");
    } else {
      st.append(" (no criteria defined)\n");
    }
    st.append("Forbidden Sectors\t\t");
    // The sector lines check only whether any criteria exist, then report from the used-sector
    // counts in the cost variables.
    if (!StringUtil.isEmpty(toString(currentCostModifier.getForbiddenSectors()))) {
      st.append(this.selectedConfig);
      int nbUsedForbiddenSectors = configurationCost.getCostFunctionVariables().getNbUsedForbiddenSectors();
      if (nbUsedForbiddenSectors > 0) {
        st.append(" contains forbidden sectors\n");
      } else {
        st.append(" does NOT contains forbidden sectors\n");
      }
    } else {
      st.append(" (no criteria defined)\n");
    }
    st.append("Forced Sectors\t\t\t");
    if (!StringUtil.isEmpty(toString(currentCostModifier.getForcedSectors()))) {
      st.append(this.selectedConfig);
      int nbUsedForcedSectors = configurationCost.getCostFunctionVariables().getNbUsedForcedSectors();
      if (nbUsedForcedSectors > 0) {
        st.append(" contains forced sectors\n");
      } else {
        st.append(" does NOT contains forced sectors\n");
      }
    } else {
      st.append(" (no criteria defined)\n");
    }
    st.append("Minimum Number of Sectors\t\t\t");
    int minSectors = currentCostModifier.getMinSectors();
    int nbActiveSectors = configurationCost.getCostFunctionVariables().getNbActiveSectors();
    // Missing sectors are clamped at zero. Example: minimum 5 and 3 active sectors print "2
    // MISSING sectors".
    int missingSectors = Math.max(0, minSectors - nbActiveSectors);
    if (missingSectors == 0) {
      st.append("no missing sectors\n");
    } else {
      st.append(missingSectors);
      st.append(" MISSING sectors\n");
    }
    st.append("Maximum number of Sectors\t\t\t");
    int maxSectors = currentCostModifier.getMaxSectors();
    nbActiveSectors = configurationCost.getCostFunctionVariables().getNbActiveSectors();
    // Excess sectors are clamped the same way. Example: maximum 4 and 6 active sectors print "2
    // EXCESS sectors".
    int excessSectors = Math.max(0, nbActiveSectors - maxSectors);
    if (excessSectors == 0) {
      st.append("no excess sectors\n");
    } else {
      st.append(excessSectors);
      st.append(" EXCESS sectors\n");
    }
    st.append("Minimum Number of Intervals\t\t\t");
    st.append(Integer.toString(currentCostModifier.getMinNrIntervalForSmoothing()));
    st.append("\n\t\t\t\t\t");
    // The worst cost interval is treated as 1-based: interval 1 maps to index 0, the period start.
    int interval = configurationCost.getWorstCostInterval();
    st.append("(Worst cost at ");
    DateTime intervalDate = getDateAtIndex(interval - 1);
    st.append(format.format(intervalDate));
    st.append(")\n");
    st.append("NR Common sectors\t\t");
    st.append(Integer.toString(configurationCost.getCostFunctionVariables().getNbCommonSectors()));
    st.append(" with " + previousConfig);
    st.append("\n\t\t\t\t\t");
    st.append("(");
    st.append(previousConfig);
    st.append(" is best config at ");
    // Rows after the first look one interval further back. Example: start 06:00, frequency 20 and
    // worst interval 4 give 07:00 on row 0 and 06:40 on other rows.
    if (row == 0) {
      intervalDate = getDateAtIndex(interval - 1);
    } else {
      intervalDate = getDateAtIndex(interval - 2);
    }
    st.append(format.format(intervalDate));
    st.append(")\n");
    st.append("Traffic\t\t\t\t");
    // Prints the magnitude with a word for the sign. Example: -3 prints "3 reserve".
    int worstExcessTraffic = configurationCost.getWorstExcessTraffic();
    st.append(Math.abs(worstExcessTraffic));
    st.append(" ");
    st.append(overDeliveryOrReserve(worstExcessTraffic));
    st.append("\n");
    int trafficSecurityFactor = currentCostModifier.getTrafficSecurityFactor();
    // The factor 100 prints no extra line.
    if (trafficSecurityFactor > DEFAULT_TRAFFIC_SECURITY_FACTOR) {
      st.append("\t\t\t\tusing security traffic increase\n");
    } else if (trafficSecurityFactor < DEFAULT_TRAFFIC_SECURITY_FACTOR) {
      st.append("\t\t\t\tusing traffic decrease\n");
    }
    st.append("\t\t\t\t sum of \n");
    int localExcessTraffic = configurationCost.getLocalExcessTraffic();
    // The sentinel prints "???", while the overdelivery or reserve word is still chosen from its
    // sign.
    if (localExcessTraffic == NOT_DEFINED_VALUE) {
      st.append("\t\t\t\t   ???");
    } else {
      st.append("\t\t\t\t   ");
      st.append(Math.abs(localExcessTraffic));
    }
    st.append("");
    st.append(" local ");
    st.append(overDeliveryOrReserve(localExcessTraffic));
    st.append("\n");
    st.append("\t\t\t\t  and\n");
    st.append("\t\t\t\t   ");
    // The part reported from the previous interval is worst minus local. Example: worst 7 and
    // local 4 print "3 overdelivery reported from previous interval".
    if (worstExcessTraffic != localExcessTraffic) {
      int overdeliveryReported = worstExcessTraffic - localExcessTraffic;
      st.append(overdeliveryReported);
      st.append(" overdelivery reported from previous interval\n");
    } else {
      st.append("0 reported from previous interval\n");
    }
    st.append("\t\t\t\tWorst sector/tv:");
    st.append(configurationCost.getExcessSector());
    st.append("/");
    st.append(configurationCost.getExcessTv());
    st.append("\n");
    st.append("Active Sectors in config\t");
    st.append(configurationCost.getCostFunctionVariables().getNbActiveSectors());
    st.append("\n");
    // Null tv or sector lists are skipped, but the line break after each section is always
    // written.
    if (configurationCost.getCostFunctionVariables().getActiveTvWithoutCapacity() != null) {
      st.append("TV without capacity\t");
      for (int i = 0;
          i < configurationCost.getCostFunctionVariables().getActiveTvWithoutCapacity().getTvs().length;
          i++) {
        if (i != 0) {
          st.append(",");
        }
        st.append(configurationCost.getCostFunctionVariables().getActiveTvWithoutCapacity().getTvs()[i]);
      }
    }
    st.append("\n");
    if (configurationCost.getCostFunctionVariables().getSectorWithoutActiveTv() != null) {
      st.append("Sectors with no active TV\t");
      for (int i = 0;
          i < configurationCost.getCostFunctionVariables().getSectorWithoutActiveTv().getAirspaces().length;
          i++) {
        if (i != 0) {
          st.append(",");
        }
        st.append(configurationCost.getCostFunctionVariables().getSectorWithoutActiveTv().getAirspaces()[i]);
      }
    }
    st.append("\n");
    replyView.setConfigDetails(st.toString());
  }

  /**
   * First selected row of the fixed table, or -1 when nothing is selected.
   */
  private int getFirstSelectedRow() {
    return replyView.getFixedTable().getSelectedRow();
  }

  /**
   * Last selected row of the fixed table, or -1 when nothing is selected; the single-interval mode
   * keeps the range between the two contiguous.
   */
  private int getLastSelectedRow() {
    return replyView.getFixedTable().getSelectionModel().getMaxSelectionIndex();
  }

  /**
   * Start of interval index, counted from the query period start in frequency steps. Example:
   * start 06:00, frequency 20 and index 4 give 07:20; passing last row + 1 gives the end of that
   * row.
   */
  private DateTime getDateAtIndex(int index) {
    return DateHelper.createDateTime(getCurrentQuery().getOpticonInput().getPeriod().getStart().getTime()
                                     + index *
                                     getCurrentQuery().getOpticonInput().getFrequency() *
                                     60 * 1000);
  }

  /**
   * Like getDateAtIndex but counted from the Date built from the period start rather than the
   * start time itself, using long arithmetic.
   */
  private DateTime getDateFromMidgnighAtIndex(int index) {
    selveria.cfmu.cua.domain.Date midnighDate = DateHelper.createDate(getCurrentQuery().getOpticonInput().getPeriod().getStart().getTime());
    return DateHelper.createDateTime(midnighDate.getTime()
                                     + index *
                                     getCurrentQuery().getOpticonInput().getFrequency() * 60000L);
  }

  /**
   * Changes the list the renderers hold, then repaints so the highlight appears.
   */
  private void addSelectedConfiguration(String config) {
    selectedConfigurations.add(config);
    replyView.repaintTables();
  }

  private void clearSelectedConfigurations() {
    selectedConfigurations.clear();
    replyView.repaintTables();
  }

  /**
   * First name of the first choice's configuration in that interval; the first monitor menu item
   * monitors this name.
   */
  private String getFirstConfigIdAtRow(int row) {
    return opticon.getConfigs()[row].getConfigs()[0].getConfigId().getConfigs()[0];

  }

  /**
   * Finds the table through the menu's invoker. The row range always comes from the fixed table,
   * which checkSelection keeps in step with the data table, and the popup handlers have already
   * selected a row.
   */
  private void popupActionPerformed(ActionEvent e) {
    Component comp = (Component) e.getSource();
    JPopupMenu popup = (JPopupMenu) comp.getParent();
    JTable selectedTable = (JTable) popup.getInvoker();
    int rowStartIndex = getFirstSelectedRow();
    int rowEndIndex = getLastSelectedRow();
    if (editOrderCriteriaMenuItem.equals(comp)) {
      showEditOrderConfigurationDialog(getDateAtIndex(rowStartIndex), getDateAtIndex(rowEndIndex + 1),
                                       rowStartIndex, rowEndIndex);
    } else if (saveOrderCriteriaMenuItem.equals(comp)) {
      showSaveOrderCriteriaDialog(getDateAtIndex(rowStartIndex), getDateAtIndex(rowEndIndex + 1),
                                  rowStartIndex, rowEndIndex);
    } else if (loadOrderCriteriaMenuItem.equals(comp)) {
      showLoadOrderCriteriaDialog(getDateAtIndex(rowStartIndex), getDateAtIndex(rowEndIndex + 1),
                                  rowStartIndex, rowEndIndex);
    } else if (applyATCCfgChoiceMenuItem.equals(comp)) {
      showApplyOrderCriteriaDialog(getDateAtIndex(rowStartIndex), getDateAtIndex(rowEndIndex + 1),
                                   rowStartIndex, rowEndIndex);
    } else if (comp.equals(monitorCfgNameMenuItem)) {
      launchAirspaceMonitor(getFirstConfigIdAtRow(rowStartIndex));
    } else if (showAllCfgNameMenuItem.equals(comp)) {
      // Reads the clicked cell, which the popup handler selected before showing the menu, and adds
      // its text to the highlight list.
      String value = (String) selectedTable.getValueAt(selectedTable.getSelectedRow(),
                                                       selectedTable.getSelectedColumn());
      if (value != null) {
        addSelectedConfiguration(value);
      }
    } else if (comp.equals(monitorCfgNameMenuItem2)) {
      // The second monitor item uses the configuration last shown in the details, not the row's
      // first choice.
      launchAirspaceMonitor(this.selectedConfig);
    } else if (cancelShowAllCfgNameMenuItem.equals(comp)) {
      clearSelectedConfigurations();
    }
  }

  /**
   * Builds an airspace monitor query for one configuration of the queried airspace over the
   * current period's date and times, and launches it through the application controller. A period
   * that cannot be built is logged and nothing is launched.
   */
  private void launchAirspaceMonitor(String selectedConfig) {
    DbqMonitoringVolId query = new DbqMonitoringVolId();

    try {
      Period currentPeriod = getCurrentQuery().getOpticonInput().getPeriod();
      // Start and end are passed as times of day together with the start date, so the end's own
      // date is not passed.
      QueryPeriod queryPeriod =
              QueryPeriodUtil.getQueryPeriod(20, DateHelper.createDate(currentPeriod.getStart()),
                                             DateHelper.createTimeHHMM(currentPeriod.getStart()),
                                             DateHelper.createTimeHHMM(currentPeriod.getEnd()),
                                             false, false, getDestination());
      query.setQueryPeriod(queryPeriod);
    } catch (QueryPeriodException ex) {
      LoggerAccess.getLogger().log("QueryPeriodException " + ex.getMessage());
      return;
    }

    // Archive queries always use N; other destinations use P when in normal proposal mode.
    if (getDestination() != AtfcmServerDestination.ARCHIVE) {
      query.setQuery(isNormalProposal() ? CountOption.P : CountOption.N);
    } else {
      query.setQuery(CountOption.N);
    }
    // A single entry pairs the queried airspace id with the chosen configuration name.
    ConfigurableAirspaceTvMonitoringList monitoringList = new ConfigurableAirspaceTvMonitoringList();
    AirspaceConfiguration[] airspaceConfigurations = new AirspaceConfiguration[1];
    airspaceConfigurations[0] = new AirspaceConfiguration();
    airspaceConfigurations[0].setAirspaceId(getCurrentQuery().getOpticonInput().getAirspaceId());
    airspaceConfigurations[0].setConfigurationId(selectedConfig);
    monitoringList.setAirspaceConfigurations(airspaceConfigurations);
    query.setTvMonitorings(monitoringList);

    AtfcmApplicationControllerImpl.getInstance().launchQuery(AtfcmQueryType.AIRSPACE_MONITOR_QUERY,
                                                             getDestination(),
                                                             getRoutingContext(),
                                                             getDataset(),
                                                             query, true);
  }

  /**
   * Lets the user edit criteria for a range of intervals, then applies the result to every
   * modifier in the range and recalculates with the whole current query.
   */
  private void showEditOrderConfigurationDialog(DateTime startDate, DateTime endDate, int rowStartIndex,
                                                int rowEndIndex) {
    CostModifier[] costModifiers = getCurrentQuery().getCostModifiers();

    // Compute the common CostModifier values for the selected intervals values or with the
    // Cost Modifier of the selected interval
    if (rowStartIndex == -1 && rowEndIndex == -1) {
      // -1 for both indexes means no selection: the whole array is used, and the end becomes the
      // end of the last interval.
      rowStartIndex = 0;
      rowEndIndex = costModifiers.length - 1;
      endDate = getDateAtIndex(rowEndIndex + 1);
    }

    // The dialog shows the first modifier's values; multipleCostModifier records which fields
    // differ somewhere in the range.
    CostModifier firstCostModifier = costModifiers[rowStartIndex];
    CostModifier multipleCostModifier = new CostModifier();

    // Each later modifier is compared with the first. String lists that differ become "multiple",
    // numbers become Integer.MAX_VALUE, configuration filters become empty arrays, and the
    // technique becomes W.
    for (int i = rowStartIndex + 1; i <= rowEndIndex; i++) {
      CostModifier tmpCostModifiers = costModifiers[i];
      // containsOtherValues only counts a difference when both sides are non-empty, so a modifier
      // with no criteria next to one with criteria is not marked.
      if (containsOtherValues(tmpCostModifiers.getForbiddenConfigs(),
                              firstCostModifier.getForbiddenConfigs())) {
        multipleCostModifier.setForbiddenConfigs(new VirtualConfigurationIdFilter[0]);
      }
      if (containsOtherValues(tmpCostModifiers.getForcedConfigs(),
                              firstCostModifier.getForcedConfigs())) {
        multipleCostModifier.setForcedConfigs(new VirtualConfigurationIdFilter[0]);
      }
      if (containsOtherValues(tmpCostModifiers.getForbiddenSectors(),
                              firstCostModifier.getForbiddenSectors())) {
        multipleCostModifier.setForbiddenSectors(new String[]{"multiple"});
      }
      if (containsOtherValues(tmpCostModifiers.getForcedSectors(),
                              firstCostModifier.getForcedSectors())) {
        multipleCostModifier.setForcedSectors(new String[]{"multiple"});
      }
      if (containsOtherValues(tmpCostModifiers.getForbiddenActTvs(),
                              firstCostModifier.getForbiddenActTvs())) {
        multipleCostModifier.setForbiddenActTvs(new String[]{"multiple"});
      }
      if (containsOtherValues(tmpCostModifiers.getForcedActTvs(),
                              firstCostModifier.getForcedActTvs())) {
        multipleCostModifier.setForcedActTvs(new String[]{"multiple"});
      }
      if (tmpCostModifiers.getMinSectors() != firstCostModifier.getMinSectors()) {
        multipleCostModifier.setMinSectors(Integer.MAX_VALUE);
      }
      if (tmpCostModifiers.getMaxSectors() != firstCostModifier.getMaxSectors()) {
        multipleCostModifier.setMaxSectors(Integer.MAX_VALUE);
      }
      if (tmpCostModifiers.getTrafficSecurityFactor() != firstCostModifier.getTrafficSecurityFactor()) {
        multipleCostModifier.setTrafficSecurityFactor(Integer.MAX_VALUE);
      }
      if (tmpCostModifiers.getMinNrIntervalForSmoothing() !=
          firstCostModifier.getMinNrIntervalForSmoothing()) {
        multipleCostModifier.setMinNrIntervalForSmoothing(Integer.MAX_VALUE);
      }
      if (tmpCostModifiers.getShiftOverloadTechnique() != firstCostModifier.getShiftOverloadTechnique()) {
        multipleCostModifier.setShiftOverloadTechnique(ShiftOverloadTechnique.W);
      }
    }

    // The configurable airspaces of the last reply are passed to the dialog, so a reply must
    // exist.
    ConfigurationDialog configDialog = new ConfigurationDialog(DesktopManager.getInstance().getDesktopFrame(),
                                                               startDate, endDate, firstCostModifier,
                                                               multipleCostModifier,
                                                               opticon.getConfigurableAirspaces()
    );

    configDialog.setSize(new Dimension(410, 600));
    configDialog.setLocationRelativeTo(DesktopManager.getInstance().getDesktopFrame());
    configDialog.setVisible(true);

    // Closing without either apply choice leaves the modifiers untouched and launches nothing.
    if (!configDialog.wasApplyAllSelected() && !configDialog.wasApplyChangesSelected()) {
      return;
    }

    // Apply All copies every field of the dialog's modifier into each modifier of the range.
    if (configDialog.wasApplyAllSelected()) {
      CostModifier newCostModifiers = configDialog.getCostModifier();
      for (int i = rowStartIndex; i <= rowEndIndex; i++) {
        CostModifier aCostModifier = costModifiers[i];
        aCostModifier.setForbiddenConfigs(newCostModifiers.getForbiddenConfigs());
        aCostModifier.setForcedConfigs(newCostModifiers.getForcedConfigs());
        aCostModifier.setForbiddenSectors(newCostModifiers.getForbiddenSectors());
        aCostModifier.setForcedSectors(newCostModifiers.getForcedSectors());
        aCostModifier.setForbiddenActTvs(newCostModifiers.getForbiddenActTvs());
        aCostModifier.setForcedActTvs(newCostModifiers.getForcedActTvs());
        aCostModifier.setMinNrIntervalForSmoothing(newCostModifiers.getMinNrIntervalForSmoothing());
        aCostModifier.setMinSectors(newCostModifiers.getMinSectors());
        aCostModifier.setMaxSectors(newCostModifiers.getMaxSectors());
        aCostModifier.setTrafficSecurityFactor(newCostModifiers.getTrafficSecurityFactor());
        aCostModifier.setShiftOverloadTechnique(newCostModifiers.getShiftOverloadTechnique());
      }
    } else if (configDialog.wasApplyChangesSelected()) {
      // Apply Changes copies only fields the user changed: null lists and Integer.MAX_VALUE
      // numbers in the updated modifier mean unchanged.
      CostModifier newCostModifier = configDialog.getUpdatedCostModifier();
      for (int i = rowStartIndex; i <= rowEndIndex; i++) {
        CostModifier aCostModifier = costModifiers[i];
        if (newCostModifier.getForbiddenConfigs() != null) {
          aCostModifier.setForbiddenConfigs(newCostModifier.getForbiddenConfigs());
        }
        if (newCostModifier.getForcedConfigs() != null) {
          aCostModifier.setForcedConfigs(newCostModifier.getForcedConfigs());
        }
        if (newCostModifier.getForbiddenSectors() != null) {
          aCostModifier.setForbiddenSectors(newCostModifier.getForbiddenSectors());
        }
        if (newCostModifier.getForcedSectors() != null) {
          aCostModifier.setForcedSectors(newCostModifier.getForcedSectors());
        }
        if (newCostModifier.getForbiddenActTvs() != null) {
          aCostModifier.setForbiddenActTvs(newCostModifier.getForbiddenActTvs());
        }
        if (newCostModifier.getForcedActTvs() != null) {
          aCostModifier.setForcedActTvs(newCostModifier.getForcedActTvs());
        }
        if (newCostModifier.getMinNrIntervalForSmoothing() != Integer.MAX_VALUE) {
          aCostModifier.setMinNrIntervalForSmoothing(newCostModifier.getMinNrIntervalForSmoothing());
        }
        if (newCostModifier.getMinSectors() != Integer.MAX_VALUE) {
          aCostModifier.setMinSectors(newCostModifier.getMinSectors());
        }
        if (newCostModifier.getMaxSectors() != Integer.MAX_VALUE) {
          aCostModifier.setMaxSectors(newCostModifier.getMaxSectors());
        }
        if (newCostModifier.getTrafficSecurityFactor() != Integer.MAX_VALUE) {
          aCostModifier.setTrafficSecurityFactor(newCostModifier.getTrafficSecurityFactor());
        }
        if (newCostModifier.getShiftOverloadTechnique() != null) {
          aCostModifier.setShiftOverloadTechnique(newCostModifier.getShiftOverloadTechnique());
        }
      }
    }

    // Recalculates with the current query, which now carries the edited modifiers.
    launchForegroundTask(new CalculateOpticonQueryTask(getContext(),
                                                       getCurrentQuery(),
                                                       getDestination(),
                                                       getRoutingContext(),
                                                       getDatasetType()));
  }

  /**
   * Directories stay visible so the user can navigate; files are shown only when their name ends
   * with the criteria suffix.
   */
  private class OpticonFileFilter extends FileFilter {

    public boolean accept(File file) {
      return (file.isDirectory() || file.getName().endsWith(OPTICRI_SUFFIX));
    }

    public String getDescription() {
      return "Optimize Criteria (*.opticri)";
    }
  }

  /**
   * Saves criteria for a range: on approval it sends the opticon input, the period, the comment
   * and the slice of modifiers for the range to a conversion task. criteriaFileFormatGenerated
   * then writes the task's text to the chosen file.
   */
  private void showSaveOrderCriteriaDialog(DateTime startDate, DateTime endDate, int rowStartIndex,
                                           int rowEndIndex) {
    CostModifier[] costModifiers = getCurrentQuery().getCostModifiers();

    // No selection means the whole modifier array and the end of its last interval.
    if (rowStartIndex == -1 && rowEndIndex == -1) {
      rowStartIndex = 0;
      rowEndIndex = costModifiers.length - 1;
      endDate = getDateAtIndex(rowEndIndex + 1);
    }

    SaveCommentAccessoryPanel accessory = new SaveCommentAccessoryPanel();
    DateTimeFormat format = new DateTimeFormat("HH:mm");
    // Only the times are shown; the day appears as the literal word DAY.
    StringBuffer info = new StringBuffer("Period From\tDAY at ");
    info.append(format.format(startDate));
    info.append("\nPeriod Until\tDAY at ");
    info.append(format.format(endDate));
    info.append("\nInterval\t");
    info.append(queryView.getIntervalComboBox().getSelectedItem().toString());
    accessory.getInformationTextArea().setText(info.toString());

    // The chooser starts in the process's working directory.
    JFileChooser fileChooser = new JFileChooser(new File("."));
    fileChooser.addChoosableFileFilter(new OpticonFileFilter());
    fileChooser.setAccessory(accessory);
    fileChooser.setApproveButtonText("Save");
    fileChooser.setDialogTitle("Save Order Criteria");
    int result = fileChooser.showSaveDialog(DesktopManager.getInstance().getDesktopFrame());
    if (result == JFileChooser.APPROVE_OPTION) {
      DbqConvertToCriteriaFileFormat query = new DbqConvertToCriteriaFileFormat();
      query.setOpticonInput(getCurrentQuery().getOpticonInput());
      Period periodToSave = new Period();
      periodToSave.setStart(startDate);
      periodToSave.setEnd(endDate);
      query.setPeriodToSave(periodToSave);
      query.setComment(accessory.getCommentTextArea().getText());
      // One modifier per selected interval. Example: rows 3 to 5 copy modifiers 3, 4 and 5 into a
      // 3-element array.
      int numberOfIntervals = rowEndIndex - rowStartIndex + 1;
      CostModifier[] periodCostModifiers = new CostModifier[numberOfIntervals];
      for (int i = rowStartIndex, cmi = 0; i <= rowEndIndex; i++, cmi++) {
        periodCostModifiers[cmi] = costModifiers[i];
      }
      query.setCostModifiers(periodCostModifiers);
      String filename = fileChooser.getSelectedFile().getAbsolutePath();
      // The suffix is added when missing, so the load filter will find the file later.
      if (!filename.endsWith(OPTICRI_SUFFIX)) {
        filename += OPTICRI_SUFFIX;
      }
      launchForegroundTask(new ConvertToCriteriaFileFormatQueryTask(getContext(),
                                                                    query,
                                                                    getDestination(),
                                                                    filename,
                                                                    getRoutingContext(),
                                                                    getDatasetType()));
    }
  }

  /**
   * Loads the file content as a single string, or returns null if it cannot be read.
   */
  private static String loadFileContent(String filename) {
    // Lines are appended without separators, so the result holds the file's lines joined end to
    // end; any IOException yields null, which the callers report as a load error.
    try {
      BufferedReader reader = new BufferedReader(new FileReader(filename));
      StringBuffer st = new StringBuffer();
      while (reader.ready()) {
        st.append(reader.readLine());
      }
      reader.close();
      return st.toString();
    } catch (IOException e) {
      return null;
    }
  }

  /**
   * Ids of criteria conversion tasks launched by fileSelected; every access synchronizes on the
   * list, and the progress card is shown while it is non-empty.
   */
  private List<Long> tasks = new ArrayList<Long>();

  /**
   * Runs on each selection change in the load dialog. It reads a newly selected criteria file and
   * starts a background conversion whose result fills the accessory's summary.
   */
  private void fileSelected(File file, final LoadCommentAccessoryPanel accessory) {
    // The path is recorded before the suffix test, so repeated events for the same file are
    // skipped whether or not it is a criteria file.
    if (file.getAbsolutePath().equals(latestFilename))
      return;
    latestFilename = file.getAbsolutePath();

    if (!latestFilename.endsWith(OPTICRI_SUFFIX))
      return;

    // An unreadable file shows an error and launches no task.
    String criteriaString = loadFileContent(latestFilename);
    if (criteriaString == null) {
      notifyMessage(MessageLevel.ERROR,
                    "ATC Configuration Optimizer",
                    "Cannot load selected order criteria file!", "",
                    PromptOptions.OK);
      return;
    }

    DbqConvertFromCriteriaFileFormat query = new DbqConvertFromCriteriaFileFormat();
    query.setCriteriaString(criteriaString);

    // The progress card starts only when no conversion is already running, so overlapping
    // selections share one progress display.
    synchronized (tasks) {
      if (tasks.size() == 0) {
        accessory.getCardLayout().show(accessory, "progress");
        accessory.getProgressPanel().start();
      }
    }
    // Stored so criteriaFileFormatLoaded can write into the accessory of this dialog.
    this.accessory = accessory;
    long taskId = launchBackgroundTask(new ConvertFromCriteriaFileFormatQueryTask(getContext(),
                                                                                  query,
                                                                                  getDestination(),
                                                                                  getRoutingContext(),
                                                                                  getDatasetType()));

    // The id is recorded after launch; criteriaFileFormatLoaded removes the oldest entry for each
    // result.
    synchronized (tasks) {
      tasks.add(Long.valueOf(taskId));
    }
  }

  /**
   * Loads criteria into a range: selection events preview the file, and approval sends the file
   * text with all current modifiers and the target period to a merge task. criteriaMerged then
   * installs the merged modifiers and recalculates.
   */
  private void showLoadOrderCriteriaDialog(DateTime startDate, DateTime endDate, int rowStartIndex,
                                           int rowEndIndex) {
    CostModifier[] costModifiers = getCurrentQuery().getCostModifiers();

    if (rowStartIndex == -1 && rowEndIndex == -1) {
      rowStartIndex = 0;
      rowEndIndex = costModifiers.length - 1;
      endDate = getDateAtIndex(rowEndIndex + 1);
    }

    JFileChooser fileChooser = new JFileChooser(new File("."));
    final LoadCommentAccessoryPanel accessory = new LoadCommentAccessoryPanel(fileChooser);
    // Reset so the first selection in this dialog is never treated as a repeat of an earlier one.
    latestFilename = null;
    fileChooser.addChoosableFileFilter(new OpticonFileFilter());
    fileChooser.setAccessory(accessory);
    // Previews are driven by selected-file changes, not by approval.
    fileChooser.addPropertyChangeListener(
            JFileChooser.SELECTED_FILE_CHANGED_PROPERTY,
            new PropertyChangeListener() {
              public void propertyChange(PropertyChangeEvent changeEvent) {
                String changeName = changeEvent.getPropertyName();

                if (changeName.equals(JFileChooser.SELECTED_FILE_CHANGED_PROPERTY)) {
                  File file = (File) changeEvent.getNewValue();

                  if (file != null) {
                    fileSelected(file, accessory);
                  }
                }
              }
            });
    fileChooser.setApproveButtonText("Load");
    fileChooser.setDialogTitle("Load Order Criteria");
    int result = fileChooser.showOpenDialog(DesktopManager.getInstance().getDesktopFrame());
    if (result == JFileChooser.APPROVE_OPTION) {
      // The approved file is the one recorded by the last selection event, which is read again in
      // full here.
      String criteriaString = loadFileContent(latestFilename);
      if (criteriaString == null) {
        notifyMessage(MessageLevel.ERROR,
                      "ATC Configuration Optimizer", "Cannot load selected order criteria file!", "",
                      PromptOptions.OK);
        return;
      }
      // Files without the criteria suffix are loaded only after the user confirms.
      if (!latestFilename.endsWith(OPTICRI_SUFFIX)) {
        int confirmChoice = JOptionPane.showConfirmDialog(replyView,
                                                          "The selected file is not of the expected type. Are you sure you wish to load it?",
                                                          "Load", JOptionPane.YES_NO_OPTION);
        if (confirmChoice != JOptionPane.YES_OPTION) {
          return;
        }
      }

      // The merge receives every current modifier together with the period to load, not only the
      // selected slice.
      DbqMergeOpticonCriteria query = new DbqMergeOpticonCriteria();
      query.setOpticonInput(getCurrentQuery().getOpticonInput());
      Period periodToLoad = new Period();
      periodToLoad.setStart(startDate);
      periodToLoad.setEnd(endDate);
      query.setPeriodToLoad(periodToLoad);
      query.setCostModifiers(getCurrentQuery().getCostModifiers());
      query.setCriteriaString(criteriaString);
      launchForegroundTask(new MergeOpticonCriteriaQueryTask(getContext(),
                                                             query,
                                                             getDestination(),
                                                             getRoutingContext(),
                                                             getDatasetType()));
    }
  }

  /**
   * Shows the chosen configurations for a range and, on approval, sends one update per interval
   * together with the whole modifier array to a task that applies them.
   */
  private void showApplyOrderCriteriaDialog(DateTime startDate, DateTime endDate, int rowStartIndex,
                                            int rowEndIndex) {
    CostModifier[] costModifiers = getCurrentQuery().getCostModifiers();

    if (rowStartIndex == -1 && rowEndIndex == -1) {
      rowStartIndex = 0;
      rowEndIndex = costModifiers.length - 1;
      endDate = getDateAtIndex(rowEndIndex + 1);
    }

    ApplyChoicesDialog applyDialog = new ApplyChoicesDialog(DesktopManager.getInstance().getDesktopFrame(),
                                                            getDestination()
    );
    applyDialog.getAuaOrClusterTextField().setText(getCurrentQuery().getOpticonInput().getAirspaceId());
    DateTimeFormat format = new DateTimeFormat("yyyy/MM/dd HH:mm");
    applyDialog.getPeriodFromTextField().setText(format.format(startDate));
    applyDialog.getPeriodUntilTextField().setText(format.format(endDate));

    // Preview rows hold the time and the first choice's configuration, which is blanked when it
    // repeats the row above. Example: A/B, A/B, C show as A/B, blank, C.
    List<String> columnsName = new ArrayList<String>();
    columnsName.add("Time");
    columnsName.add("Conf");
    List<List<String>> activationData = new ArrayList<List<String>>();
    String lastConfiguration = "";
    // Reads the data rows, whose cell 1 is always the first choice's configuration even while
    // columns are hidden in the view.
    for (int rowIndex = rowStartIndex; rowIndex <= rowEndIndex; rowIndex++) {
      List<String> row = new ArrayList<String>();
      List<String> rowData = data.get(rowIndex);
      row.add(rowData.get(0));
      String configuration = rowData.get(1);
      if (!configuration.equals(lastConfiguration)) {
        row.add(configuration);
        lastConfiguration = configuration;
      } else {
        row.add("");
      }
      activationData.add(row);
    }

    applyDialog.getActivationTable().setModel(new ActivationTableModel(columnsName, activationData));

    applyDialog.setSize(new Dimension(500, 400));
    applyDialog.setLocationRelativeTo(DesktopManager.getInstance().getDesktopFrame());
    applyDialog.setVisible(true);

    // Each update covers exactly one interval, from getDateAtIndex(row) to getDateAtIndex(row +
    // 1).
    if (applyDialog.wasApplySelected()) {
      List<UpdateConfig> updateConfigs = new ArrayList<UpdateConfig>();
      for (int rowIndex = rowStartIndex; rowIndex <= rowEndIndex; rowIndex++) {
        List<String> rowData = data.get(rowIndex);
        UpdateConfig updateConfig = new UpdateConfig();
        VirtualConfigurationId vId = new VirtualConfigurationId();
        // The slash-joined cell text is split back into configuration names.
        vId.setConfigs(splitSlashedString(rowData.get(1)));
        updateConfig.setConfigId(vId);
        Period period = new Period();
        period.setStart(getDateAtIndex(rowIndex));
        period.setEnd(getDateAtIndex(rowIndex + 1));
        updateConfig.setPeriod(period);
        updateConfigs.add(updateConfig);

      }
      UpdateConfig[] updateConfigList = new UpdateConfig[updateConfigs.size()];
      updateConfigs.toArray(updateConfigList);

      DbqApplyOpticonChoice query = new DbqApplyOpticonChoice();
      query.setOpticonInput(getCurrentQuery().getOpticonInput());
      query.setCostModifiers(costModifiers);
      query.setUpdateConfigList(updateConfigList);

      launchForegroundTask(new ApplyOpticonChoicesQueryTask(getContext(),
                                                            query,
                                                            getDestination(),
                                                            getRoutingContext(),
                                                            getDatasetType()));
    }
  }

  /**
   * Concatenates without a separator; null or empty gives "". Example: {"A","B"} and {"AB"} both
   * give "AB", so the text serves for emptiness and equality checks and for printing.
   */
  private static String toString(String[] array) {
    if (array == null || array.length == 0)
      return "";
    StringBuffer buffer = new StringBuffer();
    for (String s : array) {
      buffer.append(s);
    }
    return buffer.toString();
  }

  /**
   * Quotes each name, runs a filter's names together and separates filters with commas. Example:
   * filters {X,Y} and {Z} give 'X''Y','Z'.
   */
  private static String toStringFromVirtualConfigurationIdFilter(VirtualConfigurationIdFilter[] array) {
    if (array == null || array.length == 0)
      return "";
    StringBuffer buffer = new StringBuffer();
    for (VirtualConfigurationIdFilter filter : array) {
      if (buffer.length() > 0)
        buffer.append(",");
      for (String s : filter.getConfigs()) {
        buffer.append("'" + s + "'");
      }
    }
    return buffer.toString();
  }

  /**
   * Reports a difference only when both sides are non-empty and their concatenated texts differ.
   */
  private static boolean containsOtherValues(String[] a, String[] b) {
    String aexp = toString(a);
    String bexp = toString(b);
    return !StringUtil.isEmpty(aexp) && !StringUtil.isEmpty(bexp) && !aexp.equals(bexp);
  }

  private static boolean containsOtherValues(VirtualConfigurationIdFilter[] a, VirtualConfigurationIdFilter[] b) {
    String aexp = toStringFromVirtualConfigurationIdFilter(a);
    String bexp = toStringFromVirtualConfigurationIdFilter(b);
    return !StringUtil.isEmpty(aexp) && !StringUtil.isEmpty(bexp) && !aexp.equals(bexp);
  }

  /**
   * Empty because cloning is switched off in the constructor.
   */
  protected void doClone() {

  }

  /**
   * Moves the instant to a multiple of the frequency in epoch milliseconds, down or up; an aligned
   * instant is kept. Example: 7 minutes past a 20-minute boundary moves back 7 minutes or forward
   * 13.
   */
  private static DateTime roundDate(DateTime dateTime, boolean upperRound, int frequency) {
    long millis = dateTime.getTime();
    if (millis % (frequency * 60 * 1000L) > 0L) {
      millis = (millis / (frequency * 60 * 1000L) + (upperRound ? 1 : 0)) * (frequency * 60 * 1000L);
    }
    return DateHelper.createDateTime(millis);
  }

  /**
   * Null counts as not aligned.
   */
  private static boolean isRoundDateTime(DateTime dateTime, int frequency) {
    if (dateTime == null)
      return false;
    return dateTime.getTime() % (frequency * 60 * 1000L) == 0;
  }

  /**
   * Validates airspace, then WEF, then UNT, stopping with a message at the first failure. It then
   * aligns the period to the frequency, rejects an empty period, regenerates the modifiers and
   * launches the calculation.
   */
  protected void doLaunchQuery(DbqCalculateOpticon currentQuery) {
    if (StringUtil.isBlank(currentQuery.getOpticonInput().getAirspaceId())) {
      notifyMessage(MessageLevel.WARNING, "Warning",
                    "Please select one AUA or Cluster.",
                    "", PromptOptions.OK);
      queryView.getAuaOrClusterComboBox().requestFocus();
    } else if (!queryView.getWefComboBox().isValidTime() || queryView.getWefComboBox().getSelectedTime() == null) {
      notifyMessage(MessageLevel.ERROR, "Query Period Error", "WEF contains an invalid time.",
                    "A valid time must be between 00:00 to 23:59.\nPlease, update the time value for WEF",
                    PromptOptions.OK);
      queryView.getWefComboBox().requestFocus();
    } else if (!queryView.getUntComboBox().isValidTime() || queryView.getUntComboBox().getSelectedTime() == null) {
      notifyMessage(MessageLevel.ERROR, "Query Period Error", "UNT contains an invalid time.",
                    "A valid time must be between 00:00 to 23:59.\nPlease, update the time value for UNT",
                    PromptOptions.OK);
      queryView.getUntComboBox().requestFocus();
    } else {
      int frequency = getCurrentQuery().getOpticonInput().getFrequency();
      // The start rounds down and the end rounds up, so the aligned period always contains the one
      // entered. Example: with frequency 20, a start 7 minutes after a boundary and an end 10
      // minutes before one widen by 7 and 10 minutes.
      if (!isRoundDateTime(getCurrentQuery().getOpticonInput().getPeriod().getStart(), frequency))
        currentQuery.getOpticonInput().getPeriod().setStart(roundDate(
                getCurrentQuery().getOpticonInput().getPeriod().getStart(),
                false, frequency));
      if (!isRoundDateTime(getCurrentQuery().getOpticonInput().getPeriod().getEnd(), frequency))
        currentQuery.getOpticonInput().getPeriod().setEnd(roundDate(
                getCurrentQuery().getOpticonInput().getPeriod().getEnd(),
                true, frequency));
      // Checked after rounding, so only a period that is still empty or reversed is refused.
      if (currentQuery.getOpticonInput().getPeriod().getStart().getTime() >= currentQuery.getOpticonInput().getPeriod().getEnd().getTime()) {
        notifyMessage(MessageLevel.ERROR, "Query Period Error", "UNT time lower than WEF time.",
                      "A valid period time must be entered.\nPlease, update the period ",
                      PromptOptions.OK);
        return;
      }
      // Replaces any criteria edited earlier with defaults sized for the final period.
      currentQuery.setCostModifiers(getCostModifiers(currentQuery.getOpticonInput().getPeriod(), frequency));
      launchForegroundTask(new CalculateOpticonQueryTask(getContext(),
                                                         currentQuery,
                                                         getDestination(),
                                                         getRoutingContext(),
                                                         getDatasetType()));
    }
  }

  /**
   * Initial window size for this query type.
   */
  protected Dimension getPreferredSize() {
    return new Dimension(800, 600);
  }

  protected PreferenceKey<?> getDefaultPreferenceKey() {
    return AtfcmPreferences.ATFM_OPTICON_LAST_USED_TRAFFIC_TYPE;
  }

  /**
   * This query keeps its period inside the opticon input, so no QueryPeriod is given.
   */
  protected QueryPeriod getQueryPeriod(DbqCalculateOpticon query) {
    return null;
  }

  protected List<Action> getSpecificActions() {
    return new ArrayList<Action>(); //NA
  }

  /**
   * Adds the airspace of the last successful query when there is one. Example: full title "AUA X
   * ATC Configuration Optimizer", abbreviated "X ATC CFG OPT".
   */
  protected String getTitlePrefix(boolean abbreviatedTitle) {
    StringBuffer buffer = new StringBuffer("");
    if (getLastSuccessfulQuery() != null) {
      buffer.append(abbreviatedTitle ? "" : "AUA ");
      buffer.append(getLastSuccessfulQuery().getOpticonInput().getAirspaceId());
      buffer.append(" ");
    }
    buffer.append(abbreviatedTitle ? "ATC CFG OPT" : "ATC Configuration Optimizer");
    return buffer.toString();
  }

  protected ChmiDividerPane.Orientation getViewOrientation() {
    return ChmiDividerPane.Orientation.HORIZONTAL;
  }

  protected int getPrintOrientation() {
    return 1;
  }

  /**
   * Asks what to print, prints the query inputs, optionally a criteria table with one row per
   * interval, and then the whole reply matrix split into column pages. Cancelling the choice
   * prints nothing.
   */
  @Override
  protected void doPrint(IPrintService printService) {
    Object[] answers = {PRINT_CONFIGURATION_MATRIX, PRINT_CONFIGURATION_MATRIX_AND_COST_MODIFIERS};
    String answer = (String) JOptionPane.showInputDialog(DesktopManager.getInstance().getDesktopFrame(),
                                                         "Select what do you want to print:",
                                                         "ATC Configuration Optimizer",
                                                         JOptionPane.PLAIN_MESSAGE,
                                                         null,
                                                         answers,
                                                         PRINT_CONFIGURATION_MATRIX);
    if (answer == null)
      return;
    DateTimeFormat dateFormat = new DateTimeFormat("EEE dd MMM yyyy");
    TimeHHMMFormat timeFormat = new TimeHHMMFormat("HH:mm");
    printService.setTabs(4);
    printService.print(dateFormat.format(queryView.getDateSelector().getDate()), 1);
    printService.print("WEF Time ", 0, 1);
    printService.print(queryView.getWefComboBox().getSelectedTime() != null ?
                       timeFormat.format(queryView.getWefComboBox().getSelectedTime()) : "",
                       1);
    printService.print("UNT Time ", 0, 2);
    printService.print(queryView.getUntComboBox().getSelectedTime() != null ?
                       timeFormat.format(queryView.getUntComboBox().getSelectedTime()) : "",
                       1);
    printService.newLine();
    printService.newLine();
    printService.print("AUA or Cluster ", 0);
    printService.print(queryView.getAuaOrClusterComboBox().getSelectedItem() != null ?
                       queryView.getAuaOrClusterComboBox().getSelectedItem().toString() : "",
                       1);
    printService.print("Traffic Type   ", 0, 1);
    printService.print(queryView.getTrafficTypeComboBox().getSelectedItem() != null ?
                       queryView.getTrafficTypeComboBox().getSelectedItem().toString() : "",
                       1);
    printService.print("Interval   ", 0, 1);
    printService.print(queryView.getIntervalComboBox().getSelectedItem() != null ?
                       queryView.getIntervalComboBox().getSelectedItem().toString() : "",
                       1);
    printService.newLine();
    printService.newLine();
    // The criteria table is printed only for the second choice and is followed by a page break.
    if (answer.equals(PRINT_CONFIGURATION_MATRIX_AND_COST_MODIFIERS)) {
      CostModifier[] costModifiers = getCurrentQuery().getCostModifiers();
      String[] header = new String[]{"Time",
                                     "Forbidden Configs",
                                     "Forced Configs",
                                     "Forbidden Sectors",
                                     "Forced Sectors",
                                     "Forbidden ActTvs",
                                     "Forced ActTvs",
                                     "MinNrIntervalsForSmoothing",
                                     "Min Sectors",
                                     "Max Sectors",
                                     "Traffic Security Factor",
                                     "Shift Overload Technique"};
      double[] columnWidthPage = new double[header.length];
      Arrays.fill(columnWidthPage, 2D);
      Format[] f = new Format[header.length];
      // The output array is indexed by column first, then by interval.
      Object[][] finalOutput = new Object[header.length][costModifiers.length];

      for (int cmi = 0; cmi < costModifiers.length; cmi++) {
        // The time of interval cmi comes from data row cmi, so data must hold a row for every
        // modifier.
        List<String> row = data.get(cmi);

        finalOutput[0][cmi] = row.get(0);
        CostModifier aCostModifier = costModifiers[cmi];
        finalOutput[1][cmi] = "";
        for (int i = 0; i < aCostModifier.getForbiddenConfigs().length; i++) {
          finalOutput[1][cmi] =
                  finalOutput[1][cmi] + (i > 0 ? "," : "") +
                  toStringFromVirtualConfigurationIdFilter(
                          new VirtualConfigurationIdFilter[]{aCostModifier.getForbiddenConfigs()[i]});
        }
        finalOutput[2][cmi] = "";
        for (int i = 0; i < aCostModifier.getForcedConfigs().length; i++) {
          finalOutput[2][cmi] =
                  finalOutput[2][cmi] + (i > 0 ? "," : "") +
                  toStringFromVirtualConfigurationIdFilter(
                          new VirtualConfigurationIdFilter[]{aCostModifier.getForcedConfigs()[i]});
        }
        finalOutput[3][cmi] = toString(aCostModifier.getForbiddenSectors());
        finalOutput[4][cmi] = toString(aCostModifier.getForcedSectors());
        finalOutput[5][cmi] = toString(aCostModifier.getForbiddenActTvs());
        finalOutput[6][cmi] = toString(aCostModifier.getForcedActTvs());
        finalOutput[7][cmi] = Integer.toString(aCostModifier.getMinNrIntervalForSmoothing());
        finalOutput[8][cmi] = Integer.toString(aCostModifier.getMinSectors());
        finalOutput[9][cmi] = Integer.toString(aCostModifier.getMaxSectors());
        finalOutput[10][cmi] = Integer.toString(aCostModifier.getTrafficSecurityFactor());
        finalOutput[11][cmi] = ShiftOverloadTechniqueHelper.getDescription(aCostModifier.getShiftOverloadTechnique());
      }
      printService.print(finalOutput, header, f, columnWidthPage, 0);
      printService.newPage();
    }
    // An export gets 9999 columns per page, so any narrower reply has no full page and goes
    // entirely through the remainder branch; paper output gets 13.
    int nrOfColumnsPerPage = 0;
    if (printService instanceof ExportService) {
      nrOfColumnsPerPage = 9999;
    } else {
      nrOfColumnsPerPage = 13;
    }
    if (data == null)
      return;
    List<String> firstRow = data.get(0);
    int colCount = firstRow.size();
    int rowCount = data.size();
    // Full pages take columns left to right from column 0. Example: 31 columns at 13 per page give
    // pages of columns 0–12 and 13–25, with a remainder of 5.
    int columnFactor = colCount / nrOfColumnsPerPage;
    int columnRemainder = colCount % nrOfColumnsPerPage;

    Format[] f = new Format[nrOfColumnsPerPage];
    double[] columnWidthPage = new double[nrOfColumnsPerPage];
    Arrays.fill(columnWidthPage, 2D);

    int countP = 0;
    for (int k = 0; k < columnFactor; k++) {
      Object[][] finalOutput = new Object[nrOfColumnsPerPage][rowCount];
      String[] header = new String[nrOfColumnsPerPage];

      for (int i = 0; i < nrOfColumnsPerPage; i++) {
        header[i] = (String) columnNames.get(countP++);

        for (int j = 0; j < rowCount; j++) {
          List<String> row = data.get(j);
          finalOutput[i][j] = row.get(countP - 1);
        }
      }
      printService.print(finalOutput, header, f, columnWidthPage, 0);
      if (columnRemainder > 0) {
        printService.newPage();
      }
    }
    // The remainder page repeats the Time column in front of the leftover columns; in the example
    // above it holds Time plus columns 26–30.
    if (columnRemainder > 0) {
      double[] columnWidthPage2 = new double[columnRemainder + 1];
      Arrays.fill(columnWidthPage2, 2D);
      Format[] f2 = new Format[columnRemainder + 1];
      Object[][] finalOutput = new Object[columnRemainder + 1][rowCount];
      String[] header = new String[columnRemainder + 1];
      header[0] = columnNames.get(0);
      for (int j = 0; j < rowCount; j++) {
        List<String> row = data.get(j);
        finalOutput[0][j] = row.get(0);
      }

      for (int i = 1; i < columnRemainder + 1; i++) {
        header[i] = columnNames.get(countP++);

        for (int j = 0; j < rowCount; j++) {
          List<String> row = data.get(j);
          finalOutput[i][j] = row.get(countP - 1);
        }
      }
      printService.print(finalOutput, header, f2, columnWidthPage2, 0);
    }
  }

  /**
   * Copies the query into the widgets: the allowed date range from the dataset, the date and times
   * from the period, the recent airspace list and selection, the traffic type by index and the
   * interval by duration and frequency. Handlers are armed only at its end.
   */
  protected void refreshQueryViewContent(DbqCalculateOpticon currentQuery) {
    queryView.getDateSelector().setSimulationDates(
            getDataset() == null ? null : DateUtil.createDate(getDataset().getPeriod().getStart()),
            getDataset() == null ? null : DateUtil.createDate(getDataset().getPeriod().getEnd()));
    queryView.getDateSelector().setDate(DateHelper.createDate(currentQuery.getOpticonInput().getPeriod().getStart()));
    queryView.getWefComboBox().setSelectedItem(DateHelper.createTimeHHMM(currentQuery.getOpticonInput().getPeriod().getStart()));
    queryView.getUntComboBox().setSelectedItem(DateHelper.createTimeHHMM(currentQuery.getOpticonInput().getPeriod().getEnd()));
    queryView.getAuaOrClusterComboBox().setModel(new DefaultComboBoxModel<>((String[]) PreferenceService.getValue(AtfcmPreferences.ATFM_QUERY_ATC_UNIT_AIRSPACE_ID)));
    queryView.getAuaOrClusterComboBox().setSelectedItem(currentQuery.getOpticonInput().getAirspaceId());

    // Indexes 0, 1 and 2 match the order the items were added in createQueryPanel.
    switch (currentQuery.getCountKind()) {
      case TL:
        queryView.getTrafficTypeComboBox().setSelectedIndex(0);
        break;
      case TD:
        queryView.getTrafficTypeComboBox().setSelectedIndex(1);
        break;
      case RD:
        queryView.getTrafficTypeComboBox().setSelectedIndex(2);
        break;
    }


    int duration = currentQuery.getOpticonInput().getDuration();
    int frequency = currentQuery.getOpticonInput().getFrequency();

    // Duration 60 with a frequency other than 20, 10 or 60 leaves the interval selection
    // unchanged; any other duration selects "20 minutes".
    if (duration == 60) {
      if (frequency == 20)
        queryView.getIntervalComboBox().setSelectedItem("Hour every 20 Min");
      else if (frequency == 10)
        queryView.getIntervalComboBox().setSelectedItem("Hour every 10 Min");
      else if (frequency == 60)
        queryView.getIntervalComboBox().setSelectedItem("Hour");
    } else {
      queryView.getIntervalComboBox().setSelectedItem("20 minutes");
    }
    // From here on the change handlers write widget changes into the query.
    isInitCompleted = true;
  }

  /**
   * All query inputs follow the window's active state.
   */
  protected void refreshQueryViewState() {
    boolean active = isActive();
    queryView.getDateSelector().setEnabled(active);
    queryView.getWefComboBox().setEnabled(active);
    queryView.getUntComboBox().setEnabled(active);
    queryView.getTrafficTypeComboBox().setEnabled(active);
    queryView.getIntervalComboBox().setEnabled(active);
    queryView.getAuaOrClusterComboBox().setEnabled(active);
  }

  /**
   * Rebuilds the table content from a reply: a null reply or one without data leaves the tables as
   * they were. Otherwise each interval becomes a row with its time and, per choice, the
   * configuration, the formatted cost and the active sector count.
   */
  protected void refreshReplyViewContent(final DbrCalculateOpticon results) {
    if ((results == null) || (results.getOpticon() == null)) {
      return;
    }

    ((AtcConfigOptimizerReplyPanel) replyView).setConfigDetails("");
    // The name and data lists are replaced, but the highlight list is cleared in place because the
    // renderers hold it.
    allColumnNames = new ArrayList<String>();
    allData = new ArrayList<List<String>>();
    allDataHighlighting.clear();

    opticon = results.getOpticon();
    ConfigChoiceList[] configChoices = opticon.getConfigs();
    // Column names cover every choice after the first, taken from the first interval, so all
    // intervals are expected to list the same number of choices.
    if (configChoices.length > 0) {
      for (int c = 1; c < configChoices[0].getConfigs().length; c++) {
        allColumnNames.add("Conf");
        allColumnNames.add("OvCap");
        allColumnNames.add("MOSect");
      }
    }

    // Row times start at the query period start and advance by one frequency step per row.
    long interval = getCurrentQuery().getOpticonInput().getPeriod().getStart().getTime();
    int frequency = getCurrentQuery().getOpticonInput().getFrequency();
    DateTimeFormat format = new DateTimeFormat("HH:mm");
    AtcConfOptimizerCellFormat cellFormat = new AtcConfOptimizerCellFormat();
    for (int ccli = 0; ccli < configChoices.length; ccli++) {
      List<String> row = new ArrayList<String>();
      List<Boolean> rowHighlighting = new ArrayList<Boolean>();

      row.add(format.format(DateHelper.createDateTime(interval)));
      rowHighlighting.add(Boolean.FALSE);

      for (ConfigChoice configChoice : configChoices[ccli].getConfigs()) {
        CostFunctionVariables costFunctionVariables = configChoice.getConfigurationCost().getCostFunctionVariables();

        row.add(toSlashedString(configChoice.getConfigId().getConfigs()));
        rowHighlighting.add(Boolean.FALSE);
        row.add(cellFormat.format(configChoice.getConfigurationCost()));
        // Flags run parallel to the row cells: false for time and configuration, then the OvCap
        // and MOSect conditions.
        rowHighlighting.add(Boolean.valueOf(costFunctionVariables.getActiveTvWithoutCapacity() != null));
        row.add(Integer.toString(costFunctionVariables.getNbActiveSectors()));
        rowHighlighting.add(Boolean.valueOf(costFunctionVariables.getSectorWithoutActiveTv() != null));
      }
      interval += frequency * 60 * 1000;
      allData.add(row);
      allDataHighlighting.add(rowHighlighting);
    }

    // The toolbar is enabled only once a reply has filled the tables.
    updateTableModels();
    enableToolbar(true);
  }

  /**
   * Resets the hidden-column state, refills the shared lists from the last reply and signals a
   * structure change, which recreates the table columns. It then hides the OvCap and MOSect
   * columns again if their boxes are cleared.
   */
  public void updateTableModels() {
    JTable fixedTable = replyView.getFixedTable();
    JTable dataTable = replyView.getDataTable();

    // Cleared because the structure change builds fresh columns; stale saved columns would
    // otherwise make the next toggle restore instead of remove.
    removedOvCapColumn = null;
    removedOvCapColumns.clear();
    removedMOSectColumn = null;
    removedMOSectColumns.clear();
    columnNames.clear();
    data.clear();

    for (String column : FIXED_COLUMNS)
      columnNames.add(column);

    columnNames.addAll(allColumnNames);
    // The rows are shared with allData, not copied.
    data.addAll(allData);

    ((DefaultTableModel) fixedTable.getModel()).fireTableStructureChanged();
    ((DefaultTableModel) dataTable.getModel()).fireTableStructureChanged();
    // With the saved state just cleared, these calls remove the columns, matching the unchecked
    // boxes.
    if (!ovCapSelected)
      showOvCap(ovCapSelected, moSectSelected);
    if (!moSectSelected)
      showMOSect(ovCapSelected, moSectSelected);
    replyView.setupTables();
  }

  private void enableToggleButtons(boolean enabled) {
    ToolbarPanel toolbarPanel = replyView.getToolbarPanel();

    toolbarPanel.getShowOvCapCheckBox().setEnabled(enabled);
    toolbarPanel.getShowMOSectCheckBox().setEnabled(enabled);
    toolbarPanel.getShowConfigCheckBox().setEnabled(enabled);
  }

  private void enableButtons(boolean enabled) {
    ToolbarPanel toolbarPanel = replyView.getToolbarPanel();

    toolbarPanel.getEditButton().setEnabled(enabled);
    toolbarPanel.getSaveButton().setEnabled(enabled);
    toolbarPanel.getLoadButton().setEnabled(enabled);
    toolbarPanel.getApplyButton().setEnabled(enabled);
  }

  /**
   * Switches both the action buttons and the column toggles.
   */
  private void enableToolbar(boolean enabled) {
    enableButtons(enabled);
    enableToggleButtons(enabled);
  }

  protected void refreshReplyViewState() {
  }

  protected void refreshSpecificActionState() {
  }

  /**
   * A null result is reported as an error, and any other result as success.
   */
  public void choicesApplied(DbrApplyOpticonChoice result) {
    if (result != null) {
      notifyMessage(MessageLevel.INFO,
                    "Apply ATC Configuration Choice", "ATC Configuration choices have been successfully applied!", "",
                    PromptOptions.OK);
    } else {
      notifyMessage(MessageLevel.ERROR,
                    "Apply ATC Configuration Choice", "Error(s) occured while applying selected order criteria!",
                    "", PromptOptions.OK);
    }
  }

  /**
   * Writes the converted text to the file chosen in the save dialog, replacing its content; a null
   * result, a null text or a write error each show the same error.
   */
  public void criteriaFileFormatGenerated(DbrConvertToCriteriaFileFormat result,
                                          String filename) {
    if ((result != null) && (result.getCriteriaString() != null)) {
      BufferedWriter writer = null;
      try {
        writer = new BufferedWriter(new FileWriter(filename));
        writer.write(result.getCriteriaString());
        writer.flush();
        writer.close();
        writer = null;
      } catch (IOException e) {
        notifyMessage(MessageLevel.ERROR,
                      "ATC Configuration Optimizer",
                      "Error(s) occured! Unable to save selected order criteria.", "",
                      PromptOptions.OK);
      }
    } else {
      notifyMessage(MessageLevel.ERROR,
                    "ATC Configuration Optimizer",
                    "Error(s) occured! Unable to save selected order criteria.", "",
                    PromptOptions.OK);
    }
  }

  /**
   * Fills the load accessory with the file's comment, period, frequency and modification time. It
   * then removes the oldest pending task and restores the comment card when none remain, even for
   * a null result.
   */
  public void criteriaFileFormatLoaded(DbrConvertFromCriteriaFileFormat result) {
    if (result != null) {
      DateTimeFormat format = new DateTimeFormat("HH:mm");
      StringBuffer st = new StringBuffer("Comment\t");
      st.append(result.getComment());
      st.append("\n");
      st.append("Period From\tDAY at ");
      int frequency = result.getFrequency();
      // Begin and end are divided by the file's frequency and the index is scaled back with the
      // current query's frequency. Example with both at 20: begin 430 gives index 21, shown as
      // 07:00 after the period start's date.
      int beginIndex = result.getPeriod().getBegin() / frequency;
      DateTime beginDate = getDateFromMidgnighAtIndex(beginIndex);
      st.append(format.format(beginDate));
      st.append("\n");
      st.append("Period Until\tDAY at ");
      int endIndex = result.getPeriod().getEnd() / frequency;
      DateTime endDate = getDateFromMidgnighAtIndex(endIndex);
      st.append(format.format(endDate));
      st.append("\n");
      st.append("Frequency\t");
      st.append(frequency);
      st.append("\n");
      st.append("File Creation Stamp\t");
      // The timestamp is read from the last selected file.
      File f = new File(latestFilename);
      DateTime lastModified = DateHelper.createDateTime(f.lastModified());
      DateTimeFormat fullFormat = new DateTimeFormat("yyyy/MM/dd HH:mm:ss");
      st.append(fullFormat.format(lastModified));
      st.append("\n");
      if (accessory != null)
        accessory.getCommentTextArea().setText(st.toString());
    }

    // Runs for null results too, so the progress display always stops once every pending
    // conversion has answered.
    synchronized (tasks) {
      tasks.remove(0);
      if (tasks.size() == 0 && accessory != null) {
        accessory.getProgressPanel().stop();
        accessory.getCardLayout().show(accessory, "comment");
      }
    }
  }

  /**
   * Installs the merged modifiers and recalculates; a null result or null modifiers change
   * nothing.
   */
  public void criteriaMerged(DbrMergeOpticonCriteria result) {
    if ((result != null) && (result.getCostModifiers() != null)) {
      getCurrentQuery().setCostModifiers(result.getCostModifiers());
      launchForegroundTask(new CalculateOpticonQueryTask(getContext(),
                                                         getCurrentQuery(),
                                                         getDestination(),
                                                         getRoutingContext(),
                                                         getDatasetType()));
    }
  }

  /**
   * Filtering is switched off in the constructor, so there is nothing to show.
   */
  protected void showFilterDialog(Action filterAction) {
  }

  public String getName() {
    return "ATC Configuration Optimizer";
  }

  public Enum<?> getComponentType() {
    return AtfcmRestorableType.ATC_CONFIGURATION_OPTIMIZER_QUERY;
  }

  /**
   * A new context on each call: Atfcm extended with Opticon.
   */
  private static UsageContext getContext() {
    return new UsageContext(AtfcmContext.Atfcm).append(AtfcmContext.Opticon);
  }

  /**
   * Moves a restored query onto the current date while keeping its times of day; a query without
   * input or period is returned unchanged, and restoreAbsoluteTime is not used.
   */
  protected DbqCalculateOpticon updateRestoredQuery(DbqCalculateOpticon query,
                                                    AtfcmServerDestination destination,
                                                    boolean restoreAbsoluteTime) {
    if (query == null || query.getOpticonInput() == null || query.getOpticonInput().getPeriod() == null)
      return query;
    // The start keeps its time of day on the current date.
    Date currentDate = DateUtil.getCurrentQueryDate(destination);
    if (query.getOpticonInput().getPeriod().getStart() != null) {
      TimeHHMM start = DateHelper.createTimeHHMM(query.getOpticonInput().getPeriod().getStart());
      query.getOpticonInput().getPeriod().setStart(DateHelper.createDateTime(currentDate.getTime() + start.getTime()));
    }
    if (query.getOpticonInput().getPeriod().getStart() != null
        && query.getOpticonInput().getPeriod().getEnd() != null) {
      TimeHHMM start = DateHelper.createTimeHHMM(query.getOpticonInput().getPeriod().getStart());
      TimeHHMM end = DateHelper.createTimeHHMM(query.getOpticonInput().getPeriod().getEnd());
      // An end time at or before the start time moves to the next day. Example: a saved 22:00 to
      // 02:00 becomes today 22:00 to tomorrow 02:00.
      query.getOpticonInput().getPeriod().setEnd(DateHelper.createDateTime(currentDate.getTime() + end.getTime() +
                                                                           (end.getTime() <= start.getTime() ? 86400000L : 0L)));
    }
    return query;
  }

  /**
   * Converts an array of String to a String with a slash separator
   *
   * @param array
   * @return slashed String
   */
  private static String toSlashedString(String[] array) {
    // Appends each name followed by a slash, then drops the final slash. Example: {"A","B"} gives
    // "A/B".
    StringBuilder result = new StringBuilder();
    if (array != null)
      for (String s : array) {
        result.append(s);
        result.append("/");
      }
    return result.substring(0, result.length() - 1);
  }

  /**
   * Create a list of string from slashed String
   *
   * @param s
   * @return splitted slashed String
   */
  private static String[] splitSlashedString(String s) {
    // Empty text gives an empty array.
    if (StringUtil.isEmpty(s)) {
      return new String[0];
    }
    List<String> fields = new ArrayList<>();
    // StringTokenizer skips empty pieces, so "A//B" gives A and B; for names without slashes this
    // reverses toSlashedString.
    StringTokenizer st = new StringTokenizer(s, "/");

    while (st.hasMoreTokens()) {
      fields.add(st.nextToken());
    }

    String[] strs = new String[fields.size()];
    fields.toArray(strs);

    return strs;
  }

  /**
   * Releases the date selector before the base shutdown runs.
   */
  @Override
  protected void doShutdown() {
    queryView.getDateSelector().release();
    super.doShutdown();
  }
}
