package selveria.cfmu.chmi.view.atfcm.environment.trafficvolumeactivation;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JTextArea;

/**
 *  Contains the data view panel for the Traffic Volume Activation service. It
 *  shows the data returned from the server in a table. It also allows user interaction
 *  with it to enable the creation of new activation periods, deletion of unwanted ones
 *  and a complete reset of the activation info.
 *
 */
public class TrafficVolumeActivationReplyPanel extends JPanel {

	private static final long serialVersionUID = 1L;

	/**
	 * Card names for resultsCardPanel. Callers switch cards with
	 * resultsCardLayout.show(resultsCardPanel, name), so these strings must stay the ones passed
	 * to add() below.
	 */
	public static final String RESULTS_PANEL     = "ResultsPanel";
    public static final String PREVIEW_PANEL = "PreviewPanel";

    /** The main details table */
    private final JTable detailsTable;

	private final JLabel periodCountLabel;
    private final JButton updateButton;
    
    private final JPanel updatePanel;
    
    private final JButton addPeriodButton;
    private final JButton deletePeriodButton;
    private final JButton resetActivationButton;
    private final JTable updatesTable;

    private final JTextArea resultsTextArea;
    private final JTable previewTable;


    private final JButton previewCloseButton;
    private final JButton cancelButton;
    private final JButton sendCloseButton;
	private final JPanel resultsCardPanel;
	private final CardLayout resultsCardLayout;

    /**
     * Create the main details panel, enclosed in a scroll pane.
     */
    public TrafficVolumeActivationReplyPanel() {
        super(new BorderLayout());

        detailsTable = new JTable();
        detailsTable.setName("TrafficVolumeDetailsTable");
        // Column reordering is turned off, so view column order always equals model column order
        // and code can index columns without converting between the two.
        detailsTable.getTableHeader().setReorderingAllowed(false);
        detailsTable.setRowSelectionAllowed(true);
        JScrollPane detailsScrollPane = new JScrollPane(detailsTable);
        
        periodCountLabel = new JLabel();
        periodCountLabel.setName("PeriodCount");
        updateButton = new JButton("Update");
    	updateButton.setName("UpdateBttn"); //$NON-NLS-1$
    	
    	// A 20-pixel horizontal gap and no vertical gap keep the Update button apart from the
    	// period count label without adding height to the header.
    	JPanel updateBttnPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT, 20, 0));
        updateBttnPanel.add(updateButton);
        
        JPanel headerPanel = new JPanel(new BorderLayout());
        headerPanel.add(updateBttnPanel, BorderLayout.CENTER);
        headerPanel.add(periodCountLabel, BorderLayout.EAST);
        
        updatePanel = new JPanel(new BorderLayout());
        updatePanel.setBorder(BorderFactory.createTitledBorder("Update Traffic Volume Activation:")); //$NON-NLS-1$
        
        JPanel periodButtonsPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        addPeriodButton = new JButton("Add");
        addPeriodButton.setName("AddPeriodButton"); //$NON-NLS-1$
        deletePeriodButton = new JButton("Delete");
        deletePeriodButton.setName("DeletePeriodButton");
        resetActivationButton = new JButton("Reset Activation");
        resetActivationButton.setName("ResetActivationButton");
        periodButtonsPanel.add(addPeriodButton);
        periodButtonsPanel.add(deletePeriodButton);
        periodButtonsPanel.add(resetActivationButton);
        
        updatesTable = new JTable();
        updatesTable.setName("ActivationUpdatesTable");
        updatesTable.getTableHeader().setReorderingAllowed(false);
        updatesTable.setRowSelectionAllowed(true);
        JScrollPane updateTableScrollPane = new JScrollPane(updatesTable);
        // The updates table and the card panel both ask for 300x150, so the vertical split starts
        // with two halves of equal preferred size.
        updateTableScrollPane.setPreferredSize(new Dimension(300, 150));
        
        resultsTextArea = new JTextArea();
        resultsTextArea.setName("ResultsTextArea");
        resultsTextArea.setLineWrap(true);
        resultsTextArea.setWrapStyleWord(true);
        // Read-only. Text wraps at word boundaries, so long lines need no horizontal scrolling.
        resultsTextArea.setEditable(false);
        JScrollPane resultsScrollPane = new JScrollPane(resultsTextArea);
        JPanel resultsPanel = new JPanel(new BorderLayout());
        resultsPanel.setBorder(BorderFactory.createTitledBorder("Results:")); //$NON-NLS-1$
        resultsPanel.add(resultsScrollPane, BorderLayout.CENTER);
        
        previewTable = new JTable();
        previewTable.setName("PreviewUpdatesTable");
        previewTable.getTableHeader().setReorderingAllowed(false);
        previewTable.setRowSelectionAllowed(true);
        JScrollPane previewScrollPane = new JScrollPane(previewTable);
        JPanel previewPanel = new JPanel(new BorderLayout());
        previewPanel.setBorder(BorderFactory.createTitledBorder("Preview:")); //$NON-NLS-1$
        previewPanel.add(previewScrollPane, BorderLayout.CENTER);
        
        // create the card layout panel that will coordinate the previous two panels
        resultsCardLayout = new CardLayout();
        resultsCardPanel = new JPanel(resultsCardLayout);
        resultsCardPanel.setPreferredSize(new Dimension(300, 150));
        // CardLayout shows the first card added, so the results area stays visible until a caller
        // shows PREVIEW_PANEL.
        resultsCardPanel.add(RESULTS_PANEL, resultsPanel);
        resultsCardPanel.add(PREVIEW_PANEL, previewPanel);
        // The updates table is on top. The card panel below switches between results and preview.
        JSplitPane updateSplitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT, updateTableScrollPane, resultsCardPanel);
        updateSplitPane.setDividerSize(7);
        updateSplitPane.setOneTouchExpandable(true);
        // The split pane's own border is removed because the titled border of updatePanel already
        // frames it.
        updateSplitPane.setBorder(null);
        
        // Add the button panel
        JPanel updatesButtonsPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        previewCloseButton = new JButton("Preview");
        previewCloseButton.setName("PreviewCloseButton");
        cancelButton= new JButton("Cancel");
        cancelButton.setName("CancelButton");
        sendCloseButton = new JButton("Send");
        sendCloseButton.setName("SendCloseButton");
        updatesButtonsPanel.add(previewCloseButton);
        updatesButtonsPanel.add(cancelButton);
        updatesButtonsPanel.add(sendCloseButton);
        
        // add all its components
        updatePanel.add(periodButtonsPanel, BorderLayout.NORTH);
        updatePanel.add(updateSplitPane, BorderLayout.CENTER);
        updatePanel.add(updatesButtonsPanel, BorderLayout.SOUTH);
        
        // The header is at the top and the update section is at the bottom at its preferred
        // height. The details table in the centre takes all the remaining space.
        this.add(headerPanel, BorderLayout.NORTH);
        this.add(detailsScrollPane, BorderLayout.CENTER);
        this.add(updatePanel, BorderLayout.SOUTH);
    }
    
	/**
	 * @return Returns the pREVIEW_PANEL.
	 */
	public static String getPREVIEW_PANEL() {
		return PREVIEW_PANEL;
	}

	/**
	 * @return Returns the rESULTS_PANEL.
	 */
	public static String getRESULTS_PANEL() {
		return RESULTS_PANEL;
	}

	/**
	 * @return Returns the addPeriodButton.
	 */
    public JButton getAddPeriodButton() {
		return addPeriodButton;
	}

	/**
	 * @return Returns the cancelButton.
	 */
	public JButton getCancelButton() {
		return cancelButton;
	}

	/**
	 * @return Returns the deletePeriodButton.
	 */
	public JButton getDeletePeriodButton() {
		return deletePeriodButton;
	}

	/**
	 * @return Returns the detailsTable.
	 */
	public JTable getDetailsTable() {
		return detailsTable;
	}

	/**
	 * @return Returns the periodCountLabel.
	 */
	public JLabel getPeriodCountLabel() {
		return periodCountLabel;
	}

	/**
	 * @return Returns the previewCloseButton.
	 */
	public JButton getPreviewCloseButton() {
		return previewCloseButton;
	}

	/**
	 * @return Returns the previewTable.
	 */
	public JTable getPreviewTable() {
		return previewTable;
	}

	/**
	 * @return Returns the resetActivationButton.
	 */
	public JButton getResetActivationButton() {
		return resetActivationButton;
	}

	/**
	 * @return Returns the resultsCardLayout.
	 */
	public CardLayout getResultsCardLayout() {
		// Use this together with getResultsCardPanel(). CardLayout.show needs both the layout and
		// the panel it manages.
		return resultsCardLayout;
	}

	/**
	 * @return Returns the resultsCardPanel.
	 */
	public JPanel getResultsCardPanel() {
		return resultsCardPanel;
	}

	/**
	 * @return Returns the resultsTextArea.
	 */
	public JTextArea getResultsTextArea() {
		return resultsTextArea;
	}

	/**
	 * @return Returns the sendCloseButton.
	 */
	public JButton getSendCloseButton() {
		return sendCloseButton;
	}

	/**
	 * @return Returns the updateButton.
	 */
	public JButton getUpdateButton() {
		return updateButton;
	}

	/**
	 * @return Returns the updatePanel.
	 */
	public JPanel getUpdatePanel() {
		return updatePanel;
	}

	/**
	 * @return Returns the updatesTable.
	 */
	public JTable getUpdatesTable() {
		return updatesTable;
	}
}
