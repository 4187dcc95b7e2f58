/*
 * Builds the SWAP query form by discarding the inherited layout and rebuilding it. A vertical
 * stack holds the opened-flight box, the regulation value and two flight blocks. The inherited
 * button panel sits on the right. The inherited opened-value label and button panel are reused,
 * not recreated, so code that reads them through the base getters reaches the widgets shown here.
 */
package selveria.cfmu.chmi.view.atfcm.message.swapslot;

import selveria.cfmu.chmi.view.atfcm.message.CasaQueryPanel;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Swap Slot message (SWAP) query panel. 
 */
public class SwapSlotQueryPanel extends CasaQueryPanel {

    private static final long serialVersionUID = 1L;

    private final OpenedPanel openedPanel;
    private final JLabel regulationValueLabel;
    private final SwapFlightPanel swapFlightPanel;
    private final SwapFlightPanel withFlightPanel;

    public SwapSlotQueryPanel() {
        // Removes the children that the base constructor added, so the inherited grid is replaced
        // by the BorderLayout below. The inherited components still exist and can be added again.
        removeAll();
        setLayout(new BorderLayout());
        JPanel mainPanel = new JPanel();
        mainPanel.setLayout(new BoxLayout(mainPanel, BoxLayout.Y_AXIS));
        // The opened flight panel
        openedPanel = new OpenedPanel(getOpenedValueLabel());
        // Regulation
        JPanel regulationPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 20, 12));
        JLabel regulationLabel = new JLabel("Regulation");
        regulationValueLabel = new JLabel();
        regulationValueLabel.setName("RegulationLabel");
        regulationValueLabel.setFont(getFont().deriveFont(Font.BOLD));
        regulationPanel.add(regulationLabel);
        regulationPanel.add(regulationValueLabel);
        // The first SWAP FLIGHT
        swapFlightPanel = new SwapFlightPanel("Swap Flight");
        // The second SWAP FLIGHT
        withFlightPanel = new SwapFlightPanel("With Flight");
        // Add everything
        mainPanel.add(openedPanel);
        mainPanel.add(regulationPanel);
        mainPanel.add(swapFlightPanel);
        mainPanel.add(withFlightPanel);
        JPanel wrapper = new JPanel(new GridBagLayout());
        // The button panel stays at its preferred size, anchored north in row 0 of the wrapper.
        wrapper.add(getButtonPanel(), new GridBagConstraints(0, 0, 1, 1, 0, 0, GridBagConstraints.NORTH,
            GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));
        // Glue with weighty 1 takes all spare height in row 1, which holds the buttons at the top
        // of the east column.
        wrapper.add(Box.createVerticalGlue(), new GridBagConstraints(0, 1, 1, 1, 0.0, 1, GridBagConstraints.NORTH,
            GridBagConstraints.VERTICAL, new Insets(5, 5, 5, 5), 0, 0));
        // Add panels
        add(mainPanel, BorderLayout.CENTER);
        // In BorderLayout the east column keeps its preferred width, and the centre stack gets all
        // remaining space.
        add(wrapper, BorderLayout.EAST);
    }

    /**
     * Overrides the inherited getter so that it returns the opened box built by this form.
     */
    @Override
    public OpenedPanel getOpenedPanel() {
        return openedPanel;
    }

    public JLabel getRegulationValueLabel() {
        return regulationValueLabel;
    }

    public SwapFlightPanel getSwapFlightPanel() {
        return swapFlightPanel;
    }

    public SwapFlightPanel getWithFlightPanel() {
        return withFlightPanel;
    }
}
