/*
 * Builds the release notifier widgets and hands them out through getters; the panel adds no
 * listeners and sets no data itself, so callers fill the read-only stamp fields, wire the buttons
 * and switch cards. The constructor lays out a grid of four label, field and button rows plus an
 * error line as the "ReplyPanel" card, and a lone Refresh button as the "RefreshPanel" card.
 * Callers switch cards with getCardLayout().show(getCardPanel(), name) using one of those two
 * names; until then the first card added, "ReplyPanel", shows.
 */
package selveria.cfmu.chmi.view.atfcm.atmmessage.releasenotifier;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * The release notifier: the release stamps of the current and next ANM and of the AIM, each with
 * a button opening it, and the last server refresh ("ReplyPanel" card); or a single Refresh
 * button ("RefreshPanel" card).
 */
public class ReleaseNotifierPanel extends JPanel {
    private static final long serialVersionUID = 1L;

    private final CardLayout cardLayout = new CardLayout();
    private final JPanel cardPanel = new JPanel(cardLayout);
    private final JTextField anmCurrentTextField = stampField();
    private final JTextField anmNextTextField = stampField();
    private final JTextField aimTextField = stampField();
    private final JTextField serverRefreshTextField = stampField();
    private final JButton launchAnmCurrentButton = new JButton("ANM");
    private final JButton launchAnmNextButton = new JButton("ANM");
    private final JButton launchAimButton = new JButton("AIM");
    private final JButton resetButton = new JButton("Reset");
    private final JButton refreshButton = new JButton("Refresh");
    /**
     * The blank text gives the label a non-zero preferred height, so its row keeps its space
     * before any error text is set.
     */
    private final JLabel errorMessageLabel = new JLabel("            ");

    public ReleaseNotifierPanel() {
        super(new BorderLayout());
        JPanel replyPanel = new JPanel(new GridBagLayout());
        addRow(replyPanel, 0, "ANM current", anmCurrentTextField, launchAnmCurrentButton);
        addRow(replyPanel, 1, "ANM next", anmNextTextField, launchAnmNextButton);
        addRow(replyPanel, 2, "AIM", aimTextField, launchAimButton);
        // The server refresh row carries the Reset button in the button column, not a launch
        // button.
        addRow(replyPanel, 3, "Server refresh", serverRefreshTextField, resetButton);
        // Spans all three columns (gridwidth 3) in row 4, just below the four stamp rows.
        replyPanel.add(errorMessageLabel, new GridBagConstraints(0, 4, 3, 1, 1, 0, GridBagConstraints.WEST,
                GridBagConstraints.HORIZONTAL, new Insets(2, 4, 2, 4), 0, 0));
        JPanel refreshPanel = new JPanel(new BorderLayout());
        refreshPanel.add(refreshButton, BorderLayout.CENTER);
        // These names are the keys for CardLayout.show; a mismatched name at the caller is ignored
        // and the card stays unchanged.
        cardPanel.add(replyPanel, "ReplyPanel");
        cardPanel.add(refreshPanel, "RefreshPanel");
        add(cardPanel, BorderLayout.CENTER);
    }

    private static JTextField stampField() {
        // Ten columns fixes the preferred width; setEditable(false) keeps the user from changing
        // the stamps the caller writes.
        JTextField field = new JTextField(10);
        field.setEditable(false);
        return field;
    }

    /**
     * Column 0 holds the label at its natural size, column 1 the field, which takes all extra
     * width (weightx 1), and column 2 the button, filled only to the column width.
     */
    private static void addRow(JPanel panel, int row, String label, JTextField field, JButton button) {
        Insets insets = new Insets(2, 4, 2, 4);
        panel.add(new JLabel(label), new GridBagConstraints(0, row, 1, 1, 0, 0, GridBagConstraints.WEST,
                GridBagConstraints.NONE, insets, 0, 0));
        panel.add(field, new GridBagConstraints(1, row, 1, 1, 1, 0, GridBagConstraints.WEST,
                GridBagConstraints.HORIZONTAL, insets, 0, 0));
        panel.add(button, new GridBagConstraints(2, row, 1, 1, 0, 0, GridBagConstraints.WEST,
                GridBagConstraints.HORIZONTAL, insets, 0, 0));
    }

    public CardLayout getCardLayout() {
        return cardLayout;
    }

    public JPanel getCardPanel() {
        return cardPanel;
    }

    public JTextField getAnmCurrentTextField() {
        return anmCurrentTextField;
    }

    public JTextField getAnmNextTextField() {
        return anmNextTextField;
    }

    public JTextField getAimTextField() {
        return aimTextField;
    }

    public JTextField getServerRefreshTextField() {
        return serverRefreshTextField;
    }

    public JButton getLaunchAnmCurrentButton() {
        return launchAnmCurrentButton;
    }

    public JButton getLaunchAnmNextButton() {
        return launchAnmNextButton;
    }

    public JButton getLaunchAimButton() {
        return launchAimButton;
    }

    public JButton getResetButton() {
        return resetButton;
    }

    public JButton getRefreshButton() {
        return refreshButton;
    }

    public JLabel getErrorMessageLabel() {
        return errorMessageLabel;
    }
}
