/*
 * Shows a modal dialog and records how the user left it. The dialog stacks a header panel, a reply
 * message panel, and a bottom row that holds the query panel beside a Confirm/Cancel button
 * column. The caller fills the sub-panels through the getters and then shows the dialog; because
 * the dialog is modal, that call blocks until either button hides it. The caller then reads
 * wasCancelled(). Only the two buttons change the flag, so a reused dialog keeps its last result
 * when it is closed from the window frame.
 */
package selveria.cfmu.chmi.view.atfcm.flight.flightalternateroutes.rerouterequestconfirmation;

import selveria.cfmu.chmi.view.atfcm.flight.flightalternateroutes.common.HeaderInfoPanel;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;

public class RerouteRequestConfirmationPanel extends JDialog {

    private static final long serialVersionUID = 1L;

    private final RerouteRequestConfirmationQueryPanel rerouteQueryPanel;
    private final RerouteRequestConfirmationReplyPanel rerouteReplyPanel;
    private final HeaderInfoPanel rerouteHeaderInfo;

    private final JButton confirmButton;
    private final JButton cancelButton;

    /** whether the dialog was left without 'Confirm' ('Cancel' or the window's close button) */
    private boolean wasCancelled = true;

    public RerouteRequestConfirmationPanel(Frame owner) {
        super(owner, "Reroute Request Confirmation", true);

        // The cast holds for the default content pane, which the root pane creates as a JPanel; a
        // different content pane that is not a JPanel would make this line throw
        // ClassCastException.
        JPanel contentPane = (JPanel) this.getContentPane();

        contentPane.setLayout(new BorderLayout());

        rerouteQueryPanel = new RerouteRequestConfirmationQueryPanel();
        rerouteReplyPanel = new RerouteRequestConfirmationReplyPanel();
        rerouteHeaderInfo = new HeaderInfoPanel();

        // this panel contains the buttons
        final JPanel buttonPanel = new JPanel();
        buttonPanel.setLayout(new BoxLayout(buttonPanel, BoxLayout.Y_AXIS));
        // The button column is at most 100 pixels wide, so BoxLayout in the bottom row gives
        // leftover width to the query panel and not to the buttons.
        buttonPanel.setMaximumSize(new Dimension(100, 500));

        confirmButton = new JButton("Confirm");
        confirmButton.setMnemonic('C');
        JPanel btnOkPanel = new JPanel(new BorderLayout());
        btnOkPanel.setMaximumSize(new Dimension(100, 30));
        btnOkPanel.add(confirmButton, BorderLayout.CENTER);

        cancelButton = new JButton("Cancel");
        // Focusing Cancel does not run the input verifier of the component that currently has
        // focus, so the user can still cancel when a field holds input that would fail
        // verification.
        cancelButton.setVerifyInputWhenFocusTarget(false);
        JPanel cancelPanel = new JPanel(new BorderLayout());
        cancelPanel.setMaximumSize(new Dimension(100, 30));
        cancelPanel.add(cancelButton, BorderLayout.CENTER);

        buttonPanel.add(Box.createRigidArea(new Dimension(12, 8)));
        // The 230-pixel strut pushes both buttons toward the bottom of the column. The rigid area
        // above it adds an 8-pixel top gap and keeps the column at least 12 pixels wide.
        buttonPanel.add(Box.createVerticalStrut(230));
        buttonPanel.add(btnOkPanel);
        buttonPanel.add(Box.createVerticalStrut(15));
        buttonPanel.add(cancelPanel);

        // These panels should be below the reroute one
        JPanel bottomPanel = new JPanel();
        bottomPanel.setLayout(new BoxLayout(bottomPanel, BoxLayout.X_AXIS));
        bottomPanel.add(rerouteQueryPanel);
        bottomPanel.add(Box.createHorizontalStrut(10));
        bottomPanel.add(buttonPanel);
        bottomPanel.add(Box.createRigidArea(new Dimension(10, 0)));
        // This cap limits how far the bottom row grows when the main panel's vertical BoxLayout
        // has spare room.
        bottomPanel.setMaximumSize(new Dimension(700, 500));

        // put the panels together
        JPanel mainPanel = new JPanel();
        mainPanel.setLayout(new BoxLayout(mainPanel, BoxLayout.Y_AXIS));
        // Top to bottom the order is header, reply message, then the query/buttons row, with a
        // 10-pixel gap between each.
        mainPanel.add(rerouteHeaderInfo);
        mainPanel.add(Box.createVerticalStrut(10));
        mainPanel.add(rerouteReplyPanel);
        mainPanel.add(Box.createVerticalStrut(10));
        mainPanel.add(bottomPanel);

        contentPane.add(mainPanel, BorderLayout.CENTER);

        // add the listener for the button
        confirmButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent ae) {
                confirmAction();
            }
        });

        cancelButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent ae) {
                cancelAction();
            }
        });

        // pack sizes the dialog from the preferred sizes of the panels assembled above, so it must
        // come after every add. Text the caller sets later does not resize the dialog unless pack
        // is called again.
        this.pack();
    }

    private void confirmAction() {
        // user has pressed the 'Confirm' button, we return from this dialog to the caller
        this.wasCancelled = false;
        // The dialog is hidden rather than disposed. This returns control to the caller that is
        // blocked on showing it, and it keeps the panels intact so their contents can still be
        // read.
        this.setVisible(false);
    }

    private void cancelAction() {
        // user pressed the 'Cancel' button, we return to the caller that will control what to do
        this.wasCancelled = true;
        this.setVisible(false);
    }

    /**
     * Returns true after Cancel, after the window is closed from its frame, or when Confirm was
     * never pressed. It returns false only after Confirm, until Cancel is pressed again.
     */
    public boolean wasCancelled() {
        return this.wasCancelled;
    }

    /**
     * @return the cancelButton
     */
    public JButton getCancelButton() {
        return cancelButton;
    }

    /**
     * @return the confirmButton
     */
    public JButton getConfirmButton() {
        return confirmButton;
    }

    /**
     * @return the rerouteHeaderInfo
     */
    public HeaderInfoPanel getRerouteHeaderInfo() {
        return rerouteHeaderInfo;
    }

    /**
     * @return the rerouteQueryPanel
     */
    public RerouteRequestConfirmationQueryPanel getRerouteQueryPanel() {
        return rerouteQueryPanel;
    }

    /**
     * @return the rerouteReplyPanel
     */
    public RerouteRequestConfirmationReplyPanel getRerouteReplyPanel() {
        return rerouteReplyPanel;
    }

}
