package selveria.cfmu.chmi.view.atfcm.environment.trafficcapacity;

import selveria.cfmu.chmi.controller.atfcm.environment.trafficcapacity.TrafficCapacityContainer;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JTextArea;

/**
 * Traffic Capacity reply panel
 * 
 */
public class TrafficCapacityReplyPanel extends JPanel {
    /** */
    private static final long serialVersionUID = 1L;

    /**
     * to see TrafficCapacityContainer
     */
    private final TrafficCapacityContainer capacitiesContainer = new TrafficCapacityContainer();

    /**
     * to see Update Traffic Capacity panel
     */
    private final JPanel updatePanel;

    /**
     * to add a new traffic capacity period to the update table
     */
    private final JButton addPeriodButton = new JButton("Add");

    /**
     * to delete a traffic capacity update from the update table
     */
    private final JButton deletePeriodButton;

    /**
     * to reset the capacities within the updates table
     */
    private final JButton resetCapacityButton;

    /**
     * the traffic capacity updates table
     */
    private final JTable updatesTable;

    /**
     * the text area to display the traffic capacity update results
     */
    private final JTextArea resultsTextArea;

    /**
     * the preview table
     */
    private final JTable previewTable;

    /**
     * the preview/close button on the updates panel
     */
    private final JButton previewCloseButton;

    /**
     * the cancel update button on the updates panel
     */
    private final JButton cancelButton;

    /**
     * the send/close button on the updates panel
     */
    private final JButton sendCloseButton;

    /**
     * Card names for resultsCardPanel. They must match the names used when the cards are added,
     * and are what callers pass to the card layout's show() to switch the lower part of the split.
     */
    public static final String RESULTS_PANEL = "ResultsPanel";
    public static final String PREVIEW_PANEL = "PreviewPanel";

    /**
     * the card panel for both the results text area and the preview table
     */
    private final JPanel resultsCardPanel;

    /**
     * the card layout for the results card panel
     */
    private final CardLayout resultsCardLayout;

    /**
     * Update split pane
     */
    private final JSplitPane updateSplitPane;

    /**
     * Traffic Capacity reply panel constructor
     */
    public TrafficCapacityReplyPanel() {
        super(new BorderLayout());

        addPeriodButton.setName("AddPeriodButton");
        deletePeriodButton = new JButton("Delete");
        deletePeriodButton.setName("DeletePeriodButton");
        resetCapacityButton = new JButton("Reset Capacity");
        resetCapacityButton.setName("ResetCapacityButton");
        final JPanel periodButtonsPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        periodButtonsPanel.add(addPeriodButton);
        periodButtonsPanel.add(deletePeriodButton);
        periodButtonsPanel.add(resetCapacityButton);
        updatesTable = new JTable();
        updatesTable.setName("CapacityUpdatesTable");
        // With reordering off, view and model column indices stay equal.
        updatesTable.getTableHeader().setReorderingAllowed(false);
        updatesTable.setRowSelectionAllowed(true);
        // Replaces JTable's large default viewport size, so the table does not push the split pane
        // beyond the 300x280 update panel.
        updatesTable.setPreferredScrollableViewportSize(new Dimension(100, 100));
        final JScrollPane updateTableScrollPane = new JScrollPane(updatesTable);
        // Three text rows tall; a width of 0 leaves the width to the layout.
        resultsTextArea = new JTextArea(3, 0);
        resultsTextArea.setName("ResultsTextArea");
        resultsTextArea.setLineWrap(true);
        resultsTextArea.setWrapStyleWord(true);
        resultsTextArea.setEditable(false);
        final JScrollPane resultsScrollPane = new JScrollPane(resultsTextArea);
        final JPanel resultsPanel = new JPanel(new BorderLayout());
        resultsPanel.setBorder(BorderFactory.createTitledBorder("Results:"));
        resultsPanel.add(resultsScrollPane, BorderLayout.CENTER);
        previewTable = new JTable();
        previewTable.setName("PreviewUpdatesTable");
        previewTable.getTableHeader().setReorderingAllowed(false);
        previewTable.setRowSelectionAllowed(true);
        previewTable.setPreferredScrollableViewportSize(new Dimension(100, 100));
        final JScrollPane previewScrollPane = new JScrollPane(previewTable);
        final JPanel previewPanel = new JPanel(new BorderLayout());
        previewPanel.setBorder(BorderFactory.createTitledBorder("Preview:"));
        previewPanel.add(previewScrollPane, BorderLayout.CENTER);
        resultsCardLayout = new CardLayout();
        resultsCardPanel = new JPanel(resultsCardLayout);
        // With CardLayout the string is the card name. The first card added, Results, is the one
        // shown initially.
        resultsCardPanel.add(RESULTS_PANEL, resultsPanel);
        resultsCardPanel.add(PREVIEW_PANEL, previewPanel);
        // The updates table is on top; the results/preview cards are below it.
        updateSplitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT, updateTableScrollPane, resultsCardPanel);
        updateSplitPane.setDividerSize(7);
        // One-touch arrows let the user collapse either half with a single click.
        updateSplitPane.setOneTouchExpandable(true);
        // The update panel's titled border already frames this area, so the split pane draws none
        // of its own.
        updateSplitPane.setBorder(null);
        previewCloseButton = new JButton("Preview");
        previewCloseButton.setName("PreviewCloseButton");
        cancelButton = new JButton("Cancel");
        cancelButton.setName("CancelButton");
        sendCloseButton = new JButton("Send");
        sendCloseButton.setName("SendCloseButton");
        final JPanel updatesButtonsPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        updatesButtonsPanel.add(previewCloseButton);
        updatesButtonsPanel.add(cancelButton);
        updatesButtonsPanel.add(sendCloseButton);
        updatePanel = new JPanel(new BorderLayout());
        updatePanel.setBorder(BorderFactory.createTitledBorder("Update Traffic Capacity:"));
        updatePanel.add(periodButtonsPanel, BorderLayout.NORTH);
        updatePanel.add(updateSplitPane, BorderLayout.CENTER);
        updatePanel.add(updatesButtonsPanel, BorderLayout.SOUTH);
        // BorderLayout gives the SOUTH area its preferred height, so this fixes the update section
        // at 280 px. The capacities container in CENTER gets whatever height is left.
        updatePanel.setPreferredSize(new Dimension(300, 280));

        // CENTER takes all remaining space above the update panel.
        add(capacitiesContainer, BorderLayout.CENTER);
        add(updatePanel, BorderLayout.SOUTH);
    }

    /**
     * Returns the capacities container
     * 
     * @return capacities container
     */
    public TrafficCapacityContainer getCapacitiesContainer() {
        return capacitiesContainer;
    }

    /**
     * Returns the add period button
     * 
     * @return button to add a period
     */
    public JButton getAddPeriodButton() {
        return addPeriodButton;
    }

    /**
     * Returns the cancel button
     * 
     * @return button to cancel an update
     */
    public JButton getCancelButton() {
        return cancelButton;
    }

    /**
     * Returns the delete period button
     * 
     * @return button to delete a period for an update
     */
    public JButton getDeletePeriodButton() {
        return deletePeriodButton;
    }

    /**
     * Returns the preview/close button
     * 
     * @return button to close/preview the update
     */
    public JButton getPreviewCloseButton() {
        return previewCloseButton;
    }

    /**
     * Returns the preview table
     * 
     * @return preview table
     */
    public JTable getPreviewTable() {
        return previewTable;
    }

    /**
     * Returns the reset capacity button
     * 
     * @return button to reset the capacities for an update
     */
    public JButton getResetCapacityButton() {
        return resetCapacityButton;
    }

    /**
     * Returns the results card layout
     * 
     * @return the card layout between the results text area and the preview table
     */
    public CardLayout getResultsCardLayout() {
        return resultsCardLayout;
    }

    /**
     * Returns the results card panel
     * 
     * @return the card panel between the results text area and the preview table
     */
    public JPanel getResultsCardPanel() {
        return resultsCardPanel;
    }

    public JTextArea getResultsTextArea() {
        return resultsTextArea;
    }

    /**
     * Returns the send/close button
     * 
     * @return button to send/close the update
     */
    public JButton getSendCloseButton() {
        return sendCloseButton;
    }

    /**
     * Returns the update panel
     * 
     * @return update panel
     */
    public JPanel getUpdatePanel() {
        return updatePanel;
    }

    /**
     * Returns the update table
     * 
     * @return update table
     */
    public JTable getUpdatesTable() {
        return updatesTable;
    }

    /**
     * Returns the update split pane
     * 
     * @return update split pane
     */
    public JSplitPane getUpdatesSplitPane() {
        return updateSplitPane;
    }
}
