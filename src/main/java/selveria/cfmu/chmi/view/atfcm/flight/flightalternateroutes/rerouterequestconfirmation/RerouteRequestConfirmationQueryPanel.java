/*
 * Builds the 'Rerouting details' panel. A three-row grid of caption/value label pairs sits above a
 * word-wrapping text area, and the two are stacked vertically. The value labels and the text area
 * start empty, and the caller fills them through the getters. The third-row caption is exposed
 * too, because its text here is only a placeholder that the caller is expected to replace.
 */
package selveria.cfmu.chmi.view.atfcm.flight.flightalternateroutes.rerouterequestconfirmation;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.border.TitledBorder;

public class RerouteRequestConfirmationQueryPanel extends JPanel {

    private static final long serialVersionUID = 1L;

    private final JLabel stdRouteValueLabel;
    private final JLabel maxShiftDelayValueLabel;
    private final JLabel assocValueLabel;
    private final JTextArea routeDescriptionTextArea;
    private final JLabel assocLabel;

    public RerouteRequestConfirmationQueryPanel() {

        setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
        setBorder(new TitledBorder("Rerouting details"));
        setMaximumSize(new Dimension(400, 500));

        // ==============================================
        // Panel with labels
        // ==============================================

        // std route value
        JPanel labelsPanel = new JPanel(new GridBagLayout());
        labelsPanel.setMaximumSize(new Dimension(400, 90));
        JLabel stdRouteLabel = new JLabel("Route ID");
        // One constraints object is reused for all six labels. GridBagLayout stores a copy of the
        // constraints on each add, so later changes to gridx, gridy and anchor affect only the
        // next component. The ipadx and ipady of 10 set once here apply to every label.
        GridBagConstraints c = new GridBagConstraints();
        c.gridx = 0;
        c.gridy = 0;
        // Captions use LINE_END and values use LINE_START, so in a left-to-right layout each
        // caption sits right against its value at the boundary between the two columns.
        c.anchor = GridBagConstraints.LINE_END;
        c.ipady = 10;
        c.ipadx = 10;
        labelsPanel.add(stdRouteLabel, c);
        stdRouteValueLabel = new JLabel();
        c.gridx = 1;
        c.gridy = 0;
        c.anchor = GridBagConstraints.LINE_START;

        labelsPanel.add(stdRouteValueLabel, c);

        // MAX Shifting + delay
        JLabel maxShiftDelayLabel = new JLabel("MAX Shift + Delay");
        c.gridx = 0;
        c.gridy = 1;
        c.anchor = GridBagConstraints.LINE_END;
        labelsPanel.add(maxShiftDelayLabel, c);
        maxShiftDelayValueLabel = new JLabel();
        c.gridx = 1;
        c.gridy = 1;
        c.anchor = GridBagConstraints.LINE_START;
        labelsPanel.add(maxShiftDelayValueLabel, c);

        // ASSOC Address goes here
        assocLabel = new JLabel("Address type goes here");
        c.gridx = 0;
        c.gridy = 2;
        c.anchor = GridBagConstraints.LINE_END;
        labelsPanel.add(assocLabel, c);
        assocValueLabel = new JLabel();
        c.gridx = 1;
        c.gridy = 2;
        c.anchor = GridBagConstraints.LINE_START;
        labelsPanel.add(assocValueLabel, c);

        // ==============================================
        // Panel with description
        // ==============================================
        JPanel tablePanel = new JPanel();
        tablePanel.setLayout(new BoxLayout(tablePanel, BoxLayout.X_AXIS));
        tablePanel.setMaximumSize(new Dimension(420, 350));

        JScrollPane scroll = new JScrollPane();
        // Editability is not set, so the text area keeps the JTextArea default and the user can
        // edit it.
        routeDescriptionTextArea = new JTextArea();
        routeDescriptionTextArea.setLineWrap(true);
        routeDescriptionTextArea.setWrapStyleWord(true);

        tablePanel.add(Box.createRigidArea(new Dimension(20, 0)));
        // Adding to the viewport sets the text area as the scroll pane's view. This has the same
        // effect as passing it to the JScrollPane constructor.
        scroll.getViewport().add(routeDescriptionTextArea);
        tablePanel.add(scroll);
        // The 20-pixel rigid areas on both sides indent the scroll pane from the panel border.
        tablePanel.add(Box.createRigidArea(new Dimension(20, 0)));

        // Under the vertical BoxLayout the label grid goes on top and the text area below it.
        add(labelsPanel);
        add(tablePanel);
    }

    /**
     * @return the assocLabel
     */
    public JLabel getAssocLabel() {
        return assocLabel;
    }

    /**
     * @return the assocValueLabel
     */
    public JLabel getAssocValueLabel() {
        return assocValueLabel;
    }

    /**
     * @return the maxShiftDelayValueLabel
     */
    public JLabel getMaxShiftDelayValueLabel() {
        return maxShiftDelayValueLabel;
    }

    /**
     * @return the routeDescriptionTextArea
     */
    public JTextArea getRouteDescriptionTextArea() {
        return routeDescriptionTextArea;
    }

    /**
     * @return the stdRouteValueLabel
     */
    public JLabel getStdRouteValueLabel() {
        return stdRouteValueLabel;
    }

}
