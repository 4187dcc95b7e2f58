/*
 * Lays out the aerodrome details reply view in three bands. The top band is a header with the IATA
 * value, an Update button and a period count. The middle band is a table pair, applicability
 * periods on the left and runways on the right. The bottom band is an update section with action
 * buttons, an editable table pair and a card area that switches between results text and a preview
 * table pair. All three table pairs come from one helper, so they share sizes and header
 * behaviour. The panel holds no data or listeners: a controller fills every widget and wires it
 * through the getters, and switches cards with the layout and the card names.
 */
package selveria.cfmu.chmi.view.atfcm.environment.aerodromedetails;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JTextArea;

public class AerodromeDetailsReplyPanel extends JPanel {

    private static final long serialVersionUID = 1L;

    /**
     * The applicability table is sized for two columns of this width: 2 × 75 = 150px.
     */
    public static final int APPLIC_TBL_COL_WIDTH = 75;
    public static final int RUNWAY_TBL_COL_WIDTH = 108;
    private static final int APPLIC_TABLE_WIDTH = APPLIC_TBL_COL_WIDTH * 2;
    private static final int RUNWAY_TABLE_WIDTH = 650;
    /**
     * 150 + 650 = 800px, the width of one table pair. The card area uses the same width so it
     * lines up with the update tables above it.
     */
    private static final int PANEL_WIDTH = APPLIC_TABLE_WIDTH + RUNWAY_TABLE_WIDTH;
    private static final int PANEL_HEIGHT = 150;

    /**
     * This pair shows the current details in the centre band and is built without Add/Delete
     * buttons.
     */
    private final JTable detailsTable;
    private final JTable detailsPeriodTable;
    private final JLabel iataValueLabel;
    private final JLabel periodCountLabel;
    private final JButton updateButton;

    /**
     * Titled section docked at the bottom. It holds the update buttons, the editable table pair
     * and the results/preview cards.
     */
    private final JPanel updatePanel;
    private final JButton addPeriodButton;
    private final JButton deletePeriodButton;
    private final JButton resetDepButton;
    private final JButton resetArrButton;
    private final JTable updatesTable;
    private final JTable updatesPeriodTable;

    private final JTextArea resultsTextArea;

    private final JTable previewTable;
    private final JTable previewPeriodTable;

    private final JButton previewCloseButton;
    private final JButton cancelButton;
    private final JButton sendCloseButton;

    /**
     * The card area under the update tables. CardLayout shows the first added card, RESULTS_PANEL,
     * until show is called with PREVIEW_PANEL.
     */
    private final JPanel resultsCardPanel;
    private final CardLayout resultsCardLayout;

    /**
     * Card names passed to resultsCardLayout.show(resultsCardPanel, name). They must match the
     * names used when the cards were added.
     */
    public static final String RESULTS_PANEL = "ResultsPanel";
    public static final String PREVIEW_PANEL = "PreviewPanel";

    public AerodromeDetailsReplyPanel() {

        super(new BorderLayout());

        this.detailsTable = new JTable();
        this.detailsTable.setName("AerodromeDetailsTable");
        this.detailsPeriodTable = new JTable();
        this.detailsPeriodTable.setName("AerodromeDetailsPeriodTable");
        // Passing null buttons makes the helper leave out the Add/Delete row under the period
        // table.
        JPanel detailsTablePanel = createRunwayConfigurationTable(this.detailsTable, this.detailsPeriodTable, null, null);

        JLabel iataLabel = new JLabel("IATA:");
        this.iataValueLabel = new JLabel();
        this.iataValueLabel.setName("IATA");
        // Derives a bold font from the panel's own font, so only the IATA value stands out.
        this.iataValueLabel.setFont(getFont().deriveFont(Font.BOLD));

        JPanel iataPanel = new JPanel();
        iataPanel.add(iataLabel);
        iataPanel.add(this.iataValueLabel);

        this.periodCountLabel = new JLabel();
        this.periodCountLabel.setName("PeriodCount");

        this.updateButton = new JButton("Update");
        this.updateButton.setName("UpdateBttn");
        // This panel sits in the header's CENTER and fills the space between the IATA block and
        // the count label. Right alignment with a 20px gap puts the button just left of the count.
        JPanel updateBttnPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT, 20, 0));
        updateBttnPanel.add(this.updateButton);

        JPanel headerPanel = new JPanel(new BorderLayout());
        headerPanel.add(iataPanel, BorderLayout.WEST);
        headerPanel.add(updateBttnPanel, BorderLayout.CENTER);
        headerPanel.add(this.periodCountLabel, BorderLayout.EAST);

        this.updatePanel = new JPanel(new BorderLayout());
        this.updatePanel.setBorder(BorderFactory.createTitledBorder("Update Runways Configuration:"));
        this.updatesTable = new JTable();
        this.updatesTable.setName("RunwaysUpdatesTable");
        this.updatesPeriodTable = new JTable();
        this.updatesPeriodTable.setName("RunwayUpdatesPeriodTable");
        this.addPeriodButton = new JButton("Add");
        this.addPeriodButton.setName("AddPeriodButton");
        this.deletePeriodButton = new JButton("Delete");
        this.deletePeriodButton.setName("DeletePeriodButton");
        // Only the update pair gets Add and Delete, placed under its period table.
        JPanel updateTablePanel = createRunwayConfigurationTable(this.updatesTable, this.updatesPeriodTable, this.addPeriodButton,
                        this.deletePeriodButton);

        this.resultsTextArea = new JTextArea();
        this.resultsTextArea.setName("ResultsTextArea");
        // Word wrapping together with the read-only setting makes the area a display-only log that
        // does not need horizontal scrolling.
        this.resultsTextArea.setLineWrap(true);
        this.resultsTextArea.setWrapStyleWord(true);
        this.resultsTextArea.setEditable(false);
        JScrollPane resultsScrollPane = new JScrollPane(this.resultsTextArea);
        JPanel resultsPanel = new JPanel(new BorderLayout());
        resultsPanel.setBorder(BorderFactory.createTitledBorder("Results:"));
        resultsPanel.add(resultsScrollPane, BorderLayout.CENTER);

        this.previewTable = new JTable();
        this.previewTable.setName("PreviewUpdatesTable");
        this.previewPeriodTable = new JTable();
        this.previewPeriodTable.setName("PreviewUpdatesPeriodTable");
        JPanel previewTablePanel = createRunwayConfigurationTable(this.previewTable, this.previewPeriodTable, null, null);

        JPanel previewPanel = new JPanel(new BorderLayout());
        previewPanel.setBorder(BorderFactory.createTitledBorder("Preview:"));
        previewPanel.add(previewTablePanel, BorderLayout.CENTER);

        this.resultsCardLayout = new CardLayout();
        this.resultsCardPanel = new JPanel(this.resultsCardLayout);
        // The 800×150 preferred size matches the table pair above it in the split pane.
        this.resultsCardPanel.setPreferredSize(new Dimension(PANEL_WIDTH, PANEL_HEIGHT));
        this.resultsCardPanel.add(RESULTS_PANEL, resultsPanel);
        this.resultsCardPanel.add(PREVIEW_PANEL, previewPanel);

        // Vertical split with the editable tables on top and the cards below. The one-touch arrows
        // let the user collapse either side.
        JSplitPane updateSplitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT, updateTablePanel, this.resultsCardPanel);
        updateSplitPane.setDividerSize(7);
        updateSplitPane.setOneTouchExpandable(true);
        // Removing the split pane's own border avoids a second frame inside the titled update
        // panel.
        updateSplitPane.setBorder(null);

        JPanel updatesButtonsPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        this.previewCloseButton = new JButton("Preview");
        this.previewCloseButton.setName("PreviewCloseButton");
        this.cancelButton = new JButton("Cancel");
        this.cancelButton.setName("CancelButton");
        this.sendCloseButton = new JButton("Send");
        this.sendCloseButton.setName("SendCloseButton");
        this.resetDepButton = new JButton("Reset DEP");
        this.resetDepButton.setName("ResetDEPButton");
        this.resetArrButton = new JButton("Reset ARR");
        this.resetArrButton.setName("ResetARRButton");
        // Buttons run left to right as added: Reset DEP, Reset ARR, Preview, Cancel, Send.
        updatesButtonsPanel.add(this.resetDepButton);
        updatesButtonsPanel.add(this.resetArrButton);
        updatesButtonsPanel.add(this.previewCloseButton);
        updatesButtonsPanel.add(this.cancelButton);
        updatesButtonsPanel.add(this.sendCloseButton);
        this.updatePanel.add(updatesButtonsPanel, BorderLayout.NORTH);

        this.updatePanel.add(updateSplitPane, BorderLayout.CENTER);

        this.add(headerPanel, BorderLayout.NORTH);
        this.add(detailsTablePanel, BorderLayout.CENTER);
        // The details tables take CENTER, so they get any spare height. The header and the update
        // section stay at their preferred heights.
        this.add(this.updatePanel, BorderLayout.SOUTH);
    }

    /**
     * Builds a two-cell GridBagLayout row: the period table in column 0, with an Add/Delete row
     * beneath it, and the runway table in column 1. Both cells get weight 1.0 and fill BOTH, so
     * any spare space is split evenly between them. The fixed sizes of 150px and 650px wide by
     * 150px high set the starting proportions. The Add/Delete row is added only when both buttons
     * are non-null; if either is null, neither is shown.
     */
    private static JPanel createRunwayConfigurationTable(JTable runwayConfigTable, JTable applicPeriodTable, JButton addButton,
                    JButton deleteButton) {
        JPanel panel = new JPanel(new GridBagLayout());
        GridBagConstraints gbc = new GridBagConstraints();

        // Header drag reordering is off, so the visible column order always follows the table
        // model.
        applicPeriodTable.getTableHeader().setReorderingAllowed(false);
        applicPeriodTable.setRowSelectionAllowed(true);
        JScrollPane applicPeriodScrollPane = new JScrollPane(applicPeriodTable);

        JPanel applicPeriodPanel = new JPanel(new BorderLayout());
        applicPeriodPanel.add(applicPeriodScrollPane, BorderLayout.CENTER);
        if (addButton != null && deleteButton != null) {
            JPanel updatePeriodPanel = new JPanel(new FlowLayout(FlowLayout.CENTER, 5, 0));
            updatePeriodPanel.add(addButton);
            updatePeriodPanel.add(deleteButton);
            applicPeriodPanel.add(updatePeriodPanel, BorderLayout.SOUTH);
        }
        applicPeriodPanel.setPreferredSize(new Dimension(APPLIC_TABLE_WIDTH, 150));
        applicPeriodPanel.setMinimumSize(new Dimension(APPLIC_TABLE_WIDTH, 150));

        // The same gbc is reused for the runway cell, and only gridx changes, so both cells get
        // identical weights, insets (5px left and bottom) and 5px internal padding.
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.gridwidth = 1;
        gbc.gridheight = 1;
        gbc.weightx = 1.0;
        gbc.weighty = 1.0;
        gbc.insets = new Insets(0, 5, 5, 0);
        gbc.ipadx = 5;
        gbc.ipady = 5;
        gbc.fill = GridBagConstraints.BOTH;
        panel.add(applicPeriodPanel, gbc);

        runwayConfigTable.getTableHeader().setReorderingAllowed(false);
        runwayConfigTable.setRowSelectionAllowed(true);
        JScrollPane runwayConfigScrollPane = new JScrollPane(runwayConfigTable);
        // Preferred and minimum size are both 650×150, so the layout does not shrink the runway
        // table below that size.
        runwayConfigScrollPane.setPreferredSize(new Dimension(RUNWAY_TABLE_WIDTH, 150));
        runwayConfigScrollPane.setMinimumSize(new Dimension(RUNWAY_TABLE_WIDTH, 150));
        gbc.gridx = 1;
        panel.add(runwayConfigScrollPane, gbc);

        // The whole row is pinned at 800×150 for both preferred and minimum size, the sum of the
        // two column widths.
        panel.setPreferredSize(new Dimension(PANEL_WIDTH, PANEL_HEIGHT));
        panel.setMinimumSize(new Dimension(PANEL_WIDTH, PANEL_HEIGHT));

        return panel;
    }

    /**
     * Static accessors for the card names, the same values as the public constants.
     */
    public static String getPREVIEW_PANEL() {
        return PREVIEW_PANEL;
    }

    public static String getRESULTS_PANEL() {
        return RESULTS_PANEL;
    }

    /**
     * Add and Delete exist only in the update pair. The details and preview pairs have no buttons.
     */
    public JButton getAddPeriodButton() {
        return this.addPeriodButton;
    }

    public JButton getCancelButton() {
        return this.cancelButton;
    }

    public JButton getDeletePeriodButton() {
        return this.deletePeriodButton;
    }

    public JTable getDetailsTable() {
        return this.detailsTable;
    }

    public JTable getDetailsPeriodTable() {
        return this.detailsPeriodTable;
    }

    public JLabel getIataValueLabel() {
        return this.iataValueLabel;
    }

    public JLabel getPeriodCountLabel() {
        return this.periodCountLabel;
    }

    public JButton getPreviewCloseButton() {
        return this.previewCloseButton;
    }

    public JTable getPreviewTable() {
        return this.previewTable;
    }

    public JTable getPreviewPeriodTable() {
        return this.previewPeriodTable;
    }

    public JButton getResetArrButton() {
        return this.resetArrButton;
    }

    public JButton getResetDepButton() {
        return this.resetDepButton;
    }

    /**
     * Used with getResultsCardPanel to switch between the results and preview cards.
     */
    public CardLayout getResultsCardLayout() {
        return this.resultsCardLayout;
    }

    public JPanel getResultsCardPanel() {
        return this.resultsCardPanel;
    }

    public JTextArea getResultsTextArea() {
        return this.resultsTextArea;
    }

    public JButton getSendCloseButton() {
        return this.sendCloseButton;
    }

    public JButton getUpdateButton() {
        return this.updateButton;
    }

    public JPanel getUpdatePanel() {
        return this.updatePanel;
    }

    public JTable getUpdatesTable() {
        return this.updatesTable;
    }

    public JTable getUpdatesPeriodTable() {
        return this.updatesPeriodTable;
    }
}
