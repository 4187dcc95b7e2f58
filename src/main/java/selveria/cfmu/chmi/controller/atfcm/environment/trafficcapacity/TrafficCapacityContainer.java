/*
 * Shows one day of hourly capacity as a layered chart, with a table card and an Update button next
 * to it. The constructor hands the superclass an empty chart model, then adds a table card that
 * the table button switches to. The Update button goes in the counts toolbar. Callers put in data
 * with updateChartModel, which rebuilds every layer from a TrafficCapacity. Layers name their
 * colours only by palette key, and buildColorPalette fills those keys, so layers and palette must
 * agree. updatePreference later overwrites palette entries and the chart background when a colour
 * preference changes.
 */
package selveria.cfmu.chmi.controller.atfcm.environment.trafficcapacity;

import selveria.cfmu.chmi.model.atfcm.environment.trafficcapacity.TrafficCapacity;
import selveria.cfmu.chmi.preference.AtfcmPreferences;
import selveria.cfmu.chmi.preference.PreferenceKey;
import selveria.cfmu.chmi.preference.PreferenceService;
import selveria.cfmu.chmi.view.ChmiFlatToggleButton;
import selveria.cfmu.chmi.view.ChmiIconManager;
import selveria.cfmu.chmi.view.atfcm.chart.CountsContainer;
import selveria.cfmu.chmi.view.atfcm.chart.model.BackgroundLayer;
import selveria.cfmu.chmi.view.atfcm.chart.model.ChartModel;
import selveria.cfmu.chmi.view.atfcm.chart.model.FocusLayer;
import selveria.cfmu.chmi.view.atfcm.chart.model.GridLayer;
import selveria.cfmu.chmi.view.atfcm.chart.model.HorizontalAxisLayer;
import selveria.cfmu.chmi.view.atfcm.chart.model.HorizontalLineSegmentsLayer;
import selveria.cfmu.chmi.view.atfcm.chart.model.SelectionLayer;
import selveria.cfmu.chmi.view.atfcm.chart.model.TitleLayer;
import selveria.cfmu.chmi.view.atfcm.chart.model.VerticalAxisLayer;
import selveria.cfmu.chmi.view.atfcm.color.ColorPalette;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;

/** 
 * Container for the initialcapacity details
 */
public class TrafficCapacityContainer extends CountsContainer {       
    
    private static final long serialVersionUID = 1L;  
    
    /**
     * Layer names; each is passed only to the constructor of its own layer in buildChartModel.
     */
    private static final String BACKGROUND_LAYER = "background";
    private static final String GRID_LAYER = "grid";
    private static final String CAPACITIES_LAYER = "capacities";
    private static final String Y_AXIS_LAYER = "yAxis";
    private static final String X_AXIS_LAYER = "xAxis";
    private static final String TITLE_LAYER = "caption";
    private static final String SELECTION_LAYER = "selection";
    private static final String FOCUS_LAYER = "focus";     
    
    /**
     * Palette key for the label colour, which getCfmuLabelColor derives from the background
     * preference instead of reading it from its own preference.
     */
    private static final String BACKGROUND_LABEL_COLOR = "cfmulabel.color";    
    
    /**
     * Palette keys for fixed colours (cyan and blue in buildColorPalette); updatePreference never
     * changes them.
     */
    private static final String AXIS_COLOR = "axis.color";
    private static final String FOCUS_COLOR = "focus.color";
    
    /**
     * One axis label per hour, which matches the 24 columns that buildChartModel creates.
     */
    private static String[] TIME_LABELS = { "00", "01", "02", "03", "04", "05", "06", "07", "08", "09", "10", "11", "12", 
                                            "13", "14", "15", "16", "17", "18", "19", "20", "21", "22", "23" };        
    
    /**
     * Card name used both to register the table view and to switch to it through tableAction.
     */
    public static final String TABLE_PANE = "table";
    /**
     * Its action is set in initActions; it stays hidden until updateComponentsForCard sees a card
     * other than "empty".
     */
    private final ChmiFlatToggleButton tableButton;
    private Action tableAction;
    
    private final JTable capacitiesTable;   
    private final JLabel periodCountLabel;
    
    private final JButton updateButton;
    
    
    public TrafficCapacityContainer() {
        
        // buildColorPalette has to be static because it runs as an argument to super, before this
        // object is initialised; 1440 is 24 × 60, the two values buildChartModel later passes to
        // ChartModel.
        super(new ChartModel(0, 0), 0, 1440,                
                 ((Boolean)PreferenceService.getValue(AtfcmPreferences.ATFM_GRAPH_SHOW_GRID)).booleanValue(),
                 buildColorPalette());        
        
        // getCfmuLabelColor reads this same preference, so the label colour in the palette tracks
        // this background.
        setChartBackground((Color) PreferenceService.getValue(AtfcmPreferences.ATFM_GRAPH_BACKGROUND_COLOR));
        
        tableButton = new ChmiFlatToggleButton();
        tableButton.setName("TableViewButton");
        tableButton.setVisible(false);
        
        this.periodCountLabel = new JLabel();        
        this.periodCountLabel.setName("PeriodCount");                    
        // Right-aligned header above the table; this class never sets the label's text, so callers
        // fill it through getPeriodCountLabel.
        JPanel headerPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        headerPanel.add(periodCountLabel);        
        
        this.capacitiesTable = new JTable();
        this.capacitiesTable.setName("CapacitiesTable");
        this.capacitiesTable.getTableHeader().setReorderingAllowed(false);
        this.capacitiesTable.setRowSelectionAllowed(true);        
        JScrollPane capacitiesScrollPane = new JScrollPane(this.capacitiesTable);
        
        JPanel tablePanel = new JPanel(new BorderLayout());
        tablePanel.add(headerPanel, BorderLayout.NORTH);
        tablePanel.add(capacitiesScrollPane, BorderLayout.CENTER);
        
        // Registers the table panel as a card tied to tableButton.
        addView(TABLE_PANE, tablePanel, tableButton);
        
        
        JPanel updateBttnPanel = new JPanel();
        this.updateButton = new JButton("Update");
        this.updateButton.setName("UpdateBttn");
        updateBttnPanel.add(updateButton);
        // No listener is attached to the Update button here; a caller wires it through
        // getUpdateButton.
        getCountsToolBarPanel().add(updateBttnPanel, BorderLayout.EAST);
        
        
        // Must run after tableButton is assigned above, because it installs the action on that
        // button.
        initActions();
        
        // Brings the button visibility in line with whichever card the superclass currently shows.
        updateComponentsForCard(getCurrentCard());
    }
   

    /**
     * Builds the action that switches to the table card, then installs it on tableButton, which
     * takes the icon and tooltip from the action's values.
     */
    private void initActions() {
        
        this.tableAction = new AbstractAction() {

            private static final long serialVersionUID = 1L;

            @Override
            public void actionPerformed(ActionEvent e) {
                showView(TABLE_PANE);

            }
        };
        this.tableAction.putValue(Action.SMALL_ICON, ChmiIconManager.getIcon("/selveria/cfmu/chmi/view/icon/table.gif"));
        this.tableAction.putValue(Action.SHORT_DESCRIPTION, "Show as Table");
        this.tableButton.setAction(this.tableAction);            
        
    }
    
    /**
     * Builds a fresh 24-column model from the capacity data. Every layer names its colour by a
     * palette key, so each key used here must be present in buildColorPalette. Only the capacities
     * layer depends on the data; its segments come from TrafficCapacityHelper.getCapacityValues.
     */
    private static ChartModel buildChartModel(TrafficCapacity trafficCapacity) {
        int size = 24;  
        ChartModel chartModel = new ChartModel(size, 60);        
        chartModel.addLayer(new BackgroundLayer(chartModel, BACKGROUND_LAYER, "NM", BACKGROUND_LABEL_COLOR));
        chartModel.addLayer(new GridLayer(chartModel, GRID_LAYER, AtfcmPreferences.ATFM_GRAPH_GRID_COLOR.getId()));
        chartModel.addLayer(new HorizontalLineSegmentsLayer(chartModel, CAPACITIES_LAYER, TrafficCapacityHelper.getCapacityValues(trafficCapacity), AtfcmPreferences.ATFM_GRAPH_CAPACITY_COLOR.getId()));
        chartModel.addLayer( new VerticalAxisLayer(chartModel, Y_AXIS_LAYER, AXIS_COLOR));
        chartModel.addLayer( new HorizontalAxisLayer(chartModel, X_AXIS_LAYER, TIME_LABELS, 0, 1, AXIS_COLOR) );         
        chartModel.addLayer( new TitleLayer(chartModel, TITLE_LAYER, "Capacity, flights per hour", AXIS_COLOR));
        chartModel.addLayer( new SelectionLayer(chartModel, SELECTION_LAYER, AtfcmPreferences.ATFM_GRAPH_SELECTED_COLOR.getId()));
        chartModel.addLayer( new FocusLayer(chartModel, FOCUS_LAYER, FOCUS_COLOR));
        return chartModel;
    }
    
    /**
     * The three preference colours are keyed by their preference ids, which lets updatePreference
     * overwrite them with preferenceKey.getId(); focus and axis colours are fixed.
     */
    private static ColorPalette buildColorPalette() {
        ColorPalette palette = new ColorPalette();
        palette.putColor(AtfcmPreferences.ATFM_GRAPH_CAPACITY_COLOR.getId(), (Color) PreferenceService.getValue(AtfcmPreferences.ATFM_GRAPH_CAPACITY_COLOR));
        palette.putColor(AtfcmPreferences.ATFM_GRAPH_SELECTED_COLOR.getId(), (Color) PreferenceService.getValue(AtfcmPreferences.ATFM_GRAPH_SELECTED_COLOR));
        palette.putColor(AtfcmPreferences.ATFM_GRAPH_GRID_COLOR.getId(), (Color) PreferenceService.getValue(AtfcmPreferences.ATFM_GRAPH_GRID_COLOR));
        palette.putColor(FOCUS_COLOR, Color.CYAN);
        palette.putColor(AXIS_COLOR, Color.BLUE);
        palette.putColor(BACKGROUND_LABEL_COLOR, getCfmuLabelColor());
        return palette;
    }
    
    /**
     * Stores the default shift and elapse, installs a newly built model (resetZoom is passed
     * through), and then recomputes the default vertical elapse.
     */
    public void updateChartModel(TrafficCapacity trafficCapacity, int defaultShift, int defaultElapse, boolean resetZoom) {                
        setDefaultShift(defaultShift);
        setDefaultElapse(defaultElapse);
        setChartModel(buildChartModel(trafficCapacity), resetZoom);       
        updateDefaultVerticalElapse();
    }
    
    /**
     * Every card switch, including the one tableAction makes, passes through here, so the toolbar
     * buttons follow the shown card.
     */
    @Override
    public void showView(String name) {
        super.showView(name);
        updateComponentsForCard(name);
    }    
    
    /**
     * Both buttons are hidden only for the card named "empty"; any other name shows them.
     */
    private void updateComponentsForCard(String cardName) {
        getCountsToolBarPanel().getChartButton().setVisible(!cardName.equals("empty"));
        tableButton.setVisible(!cardName.equals("empty"));
    }    
    

    /**
     * @return the background colour darkened slightly, used for the label colour
     */
    private static Color getCfmuLabelColor() {
        Color backGround = (Color) PreferenceService.getValue(AtfcmPreferences.ATFM_GRAPH_BACKGROUND_COLOR);
        // Each channel is lowered by 5 and clamped at 0; for example, a background of (100, 3,
        // 200) gives (95, 0, 195).
        return new Color(Math.max(backGround.getRed() - 5, 0), Math.max(backGround.getGreen() - 5, 0), Math.max(backGround.getBlue() - 5, 0));
    }   
    
    
    /**
     * @return the table button
     */
    public ChmiFlatToggleButton getTableButton() {
        return tableButton;
    }
    
    /**
     * @return the capacities table
     */
    public JTable getCapacitiesTable() {
        return this.capacitiesTable;
    }    
    
    /**
     * @return the counts label
     */
    public JLabel getPeriodCountLabel() {
        return this.periodCountLabel;
    }
    
    /**
     * @return the update button
     */
    public JButton getUpdateButton() {
        return updateButton;
    }
    
    /**
     * A background change updates both the chart background and the derived label colour. The
     * three chart colour keys overwrite their palette entry by id, and any other key is ignored.
     */
    public void updatePreference(PreferenceKey<?> preferenceKey) {          
        if (preferenceKey.equals(AtfcmPreferences.ATFM_GRAPH_BACKGROUND_COLOR)) {
            setChartBackground((Color) PreferenceService.getValue(AtfcmPreferences.ATFM_GRAPH_BACKGROUND_COLOR));
            getColorPalette().putColor(BACKGROUND_LABEL_COLOR, getCfmuLabelColor());    
        }else if (preferenceKey.equals(AtfcmPreferences.ATFM_GRAPH_CAPACITY_COLOR) ||
                  preferenceKey.equals(AtfcmPreferences.ATFM_GRAPH_SELECTED_COLOR) ||
                  preferenceKey.equals(AtfcmPreferences.ATFM_GRAPH_GRID_COLOR)) {
            getColorPalette().putColor(preferenceKey.getId(), (Color) PreferenceService.getValue(preferenceKey));
        }           
    }
}
