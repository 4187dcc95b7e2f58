/*
 * Shows a modal dialog with the flight header, the booked reroute query result and the reply
 * message, with Print, Export and Close buttons stacked on the right. Print and Export both run
 * doPrint, which reads text back from the three panels' labels and text areas and writes it
 * through an IPrintService, so the panels must be filled before either button is used. A
 * wasPrinted flag shared by the listeners lets Close hide the dialog at once after either button
 * was pressed, and otherwise asks the user first.
 */
package selveria.cfmu.chmi.view.atfcm.flight.flightalternateroutes.bookedreroute;

import selveria.cfmu.chmi.controller.atfcm.flight.flightalternateroutes.FlightAlternateRoutesQueryControllerImpl;
import selveria.cfmu.chmi.preference.CommonPreferences;
import selveria.cfmu.chmi.preference.PreferenceService;
import selveria.cfmu.chmi.print.ExportService;
import selveria.cfmu.chmi.print.PrintService;
import selveria.cfmu.chmi.printing.IPrintService;
import selveria.cfmu.chmi.util.StringUtil;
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
import javax.swing.JOptionPane;
import javax.swing.JPanel;

public class BookedReroutePanel extends JDialog
{
    private static final long serialVersionUID = 1L;

    // private references
    private final BookedRerouteQueryPanel rerouteQueryPanel;
    private final BookedRerouteReplyPanel rerouteReplyPanel;
    private final HeaderInfoPanel rerouteHeaderInfo;

    private final JButton closeButton;
    private final JButton exportButton;
    private final JButton printButton;
    /**
     * Set by Print and Export as soon as the button is pressed, before any output is produced, and
     * never cleared while the dialog exists.
     */
    private boolean wasPrinted = false;

    /**
     * Used only by print(), which hands it the print service after the dialog content has been
     * written and the service closed.
     */
    private FlightAlternateRoutesQueryControllerImpl ctrl;


    // ////////////////////////////////////////////////////////////////////////////
    // constructor
    // ////////////////////////////////////////////////////////////////////////////
    public BookedReroutePanel(final FlightAlternateRoutesQueryControllerImpl ctrl, final Frame owner)
    {
        // The true argument makes the dialog modal, so while it is shown it blocks input to the
        // owner frame.
        super(owner, "Booked Reroute", true);

        this.ctrl = ctrl;

        // construct
        final JPanel contentPane = (JPanel)getContentPane();
        contentPane.setLayout(new BorderLayout());
        rerouteQueryPanel = new BookedRerouteQueryPanel();
        rerouteReplyPanel = new BookedRerouteReplyPanel();
        rerouteHeaderInfo = new HeaderInfoPanel();
        closeButton = new JButton("Close");
        closeButton.setMnemonic('C');

        // create close button panel
        final JPanel btnOkPanel = new JPanel(new BorderLayout());
        btnOkPanel.setMaximumSize(new Dimension(100, 30));
        btnOkPanel.add(closeButton, BorderLayout.CENTER);

        exportButton = new JButton("Export");
        exportButton.setMnemonic('E');
        exportButton.setVerifyInputWhenFocusTarget(false);

        // create export button panel
        final JPanel exportPanel = new JPanel(new BorderLayout());
        exportPanel.setMaximumSize(new Dimension(100,30));
        exportPanel.add(exportButton,BorderLayout.CENTER);


        printButton = new JButton("Print");
        printButton.setMnemonic('I');
        printButton.setVerifyInputWhenFocusTarget(false);

        // create print button panel
        final JPanel printPanel = new JPanel(new BorderLayout());
        printPanel.setMaximumSize(new Dimension(100,30));
        printPanel.add(printButton, BorderLayout.CENTER);

        // create the buttons panel
        final JPanel buttonPanel = new JPanel();
        buttonPanel.setLayout(new BoxLayout(buttonPanel,BoxLayout.Y_AXIS));
        buttonPanel.setMaximumSize(new Dimension(100,200));
        // Each button panel is capped at 100 by 30 so the vertical BoxLayout does not stretch it;
        // the rigid area and struts set the spacing between the three buttons.
        buttonPanel.add(Box.createRigidArea(new Dimension(12,8)));
        buttonPanel.add(printPanel);
        buttonPanel.add(Box.createVerticalStrut(10));
        buttonPanel.add(exportPanel);
        buttonPanel.add(Box.createVerticalStrut(10));
        buttonPanel.add(btnOkPanel);

        // create reply panel
        final JPanel bottomPanel = new JPanel();
        bottomPanel.setLayout(new BorderLayout(5,5));
        bottomPanel.add(rerouteReplyPanel,BorderLayout.CENTER);
        bottomPanel.add(buttonPanel,BorderLayout.EAST);

        // create main panel
        final JPanel mainPanel = new JPanel(new BorderLayout());
        mainPanel.add(rerouteHeaderInfo, BorderLayout.NORTH);
        mainPanel.add(rerouteQueryPanel, BorderLayout.CENTER);
        mainPanel.add(bottomPanel, BorderLayout.SOUTH);

        // add to content pane
        contentPane.add(mainPanel, BorderLayout.CENTER);

        // add listeners
        closeButton.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(final ActionEvent event)
            {
                if (wasPrinted)
                {
                    setVisible(false);
                }
                else
                {
                    // Only an explicit No hides the dialog; Yes, or closing the confirmation box,
                    // leaves it open so the user can press Print or Export.
                    final int reply = JOptionPane.showConfirmDialog(BookedReroutePanel.this, "You have not printed/exported a copy of the new flight details. Do you want to PRINT/EXPORT it?", "Confirmation", JOptionPane.YES_NO_OPTION);
                    if (reply == JOptionPane.NO_OPTION)
                    {
                        setVisible(false);
                    }
                }
            }
        });

        printButton.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(final ActionEvent event)
            {
                // Set before print() runs, so Close stops asking even when printing does not
                // complete.
                wasPrinted = true;
                print();
            }
        });

        exportButton.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(final ActionEvent event)
            {
                wasPrinted = true;
                export();
            }
        });

        pack();
    }

    /**
     * Writes the dialog content, closes the service and hides the dialog, and only then passes the
     * same service to the controller.
     */
    private void print()
    {
        final PrintService aPrintService = new PrintService("-awt", this.getTitle(), getPrintOrientation());
        doPrint(aPrintService);
        aPrintService.close();
        this.setVisible(false);

        this.ctrl.printFlightDetails(aPrintService);
    }

    /**
     * Fixed orientation value given to every PrintService built in print().
     */
    private static int getPrintOrientation()
    {
        return 1;
    }

    /**
     * The separator preference is cut to its first character, so ";," becomes ";". A null or empty
     * preference throws IllegalArgumentException out of the Export listener, and when the service
     * reports it cannot print, nothing is written and no message is shown.
     */
    private void export()
    {
        String tmpSeparator = (String)PreferenceService.getValue(CommonPreferences.ATFM_EXPORT_CHARACTER);
        if (StringUtil.isNotEmpty(tmpSeparator))
        {
            // always take only the first character
            if (tmpSeparator.length() > 1)
            {
                tmpSeparator = tmpSeparator.substring(0, 1);
            }
            final ExportService aExportService = new ExportService(tmpSeparator);

            if (aExportService.canPrint())
            {
                doPrint(aExportService);
                aExportService.close();
            }
        }
        else
        {
            throw new IllegalArgumentException("separator was NULL or empty");
        }
    }

    /**
     * Shared by print and export, so both outputs carry the same content in the same order:
     * header, a blank line, query data, then the reply lines.
     */
    private void doPrint(final IPrintService printService)
    {
        printBookedHeaderPanelData(printService);
        printService.newLine();
        printBookedQueryData(printService);
        printBookedReplyData(printService);
    }

    // print methods using interface printservice
    private void printBookedHeaderPanelData(final IPrintService printService)
    {
        // Throughout these print methods labels are printed with 0 and values with 1 as the second
        // argument.
        printService.setTabs(5);
        printService.print(rerouteHeaderInfo.getTitleBorder().getTitle(), 1);
        printService.newLine();

        printService.print("ARCID: ", 0);
        printService.print(rerouteHeaderInfo.getArcidValueLabel().getText(), 1);
        printService.print("ADEP: ", 0, 1);
        printService.print(rerouteHeaderInfo.getAdepValueLabel().getText(), 1);
        printService.print("ADES: ", 0, 1);
        printService.print(rerouteHeaderInfo.getAdesValueLabel().getText(), 1);
        printService.newLine();

        printService.print("IOBD: ", 0);
        printService.print(rerouteHeaderInfo.getIobdValueLabel().getText(), 1);
        printService.print("IOBT: ", 0, 1);
        printService.print(rerouteHeaderInfo.getIobtValueLabel().getText(), 1);
    }

    private void printBookedQueryData(final IPrintService printService)
    {
        printService.newLine();

        printService.setTabs(5);
        printService.print(rerouteQueryPanel.getTitleBorder().getTitle(), 1);
        printService.newLine();

        printService.print("Route: ", 0);
        printService.print(rerouteQueryPanel.getStdRouteValueLabel().getText(), 1);
        printService.print("New TOT: ", 0, 1);
        printService.print(rerouteQueryPanel.getNewTotValueLabel().getText(), 1);
        printService.newLine();

        printService.print("Route Length: ", 0);
        String routeLength = rerouteQueryPanel.getRouteLengthValueLabel().getText();
        // Adds the unit only when the label lacks it: "520" prints as "520 NM" while "520 NM" is
        // left as it is.
        if (!routeLength.endsWith("NM"))
        {
            routeLength += " NM";
        }
        printService.print(routeLength, 1);
        printService.print("EET: ", 0, 1);
        printService.print(rerouteQueryPanel.getEetValueLabel().getText(), 1);
        printService.newLine();

        printService.print("Most Penalising Regulation:", 0);

        // When the regulation is blank nothing follows its label, and the Delay label comes next
        // on the same line.
        if (StringUtil.isNotBlank(rerouteQueryPanel.getMostPanelRegValueLabel().getText()))
        {
            printService.print(rerouteQueryPanel.getMostPanelRegValueLabel().getText(), 1);
        }

        printService.print("Delay: ", 0, 1);
        printService.print(rerouteQueryPanel.getDelayValueLabel().getText(), 1);
        printService.newLine();
        printService.newLine();

        printService.resetTabs();
        printService.print(rerouteQueryPanel.getMessageStatusTextArea().getText(), 1);
    }

    private void printBookedReplyData(final IPrintService printService)
    {
        printService.newLine();

        printService.setTabs(2);

        // Each reply line is printed and followed by a newline; an empty text area still gives one
        // empty line, because splitting an empty string yields one element.
        final String[] lines = rerouteReplyPanel.getMessageTextArea().getText().split("\n");
        for (int i = 0; i < lines.length; i++)
        {
            printService.print(lines[i], 1);
            printService.newLine();
        }
    }

    // ////////////////////////////////////////////////////////////////////////////
    // accessors
    // ////////////////////////////////////////////////////////////////////////////

    public HeaderInfoPanel getRerouteHeaderInfo()
    {
        return rerouteHeaderInfo;
    }

    /**
     * These accessors hand out the live panels; print and export read whatever the panels hold at
     * the moment the button is pressed.
     */
    public BookedRerouteQueryPanel getRerouteQueryPanel()
    {
        return rerouteQueryPanel;
    }

    public BookedRerouteReplyPanel getRerouteReplyPanel()
    {
        return rerouteReplyPanel;
    }
}
