/*
 * Shows a modal dialog where the user edits a route description, picks an originator address and
 * enters a maximum shift plus delay, with flight header fields on top and the previous result
 * below the route. Try, Apply and Apply/File each run the same checks in isDataValid and, only
 * when all of them pass, store their own WirOperation and FilingRule pair and hide the dialog.
 * Cancel skips the checks, sets the cancel flag and hides the dialog. Because the dialog is modal,
 * a caller's setVisible(true) returns once one of these actions hides it, and the results can then
 * be read through getWirOperation, getFilingRule and wasCancelled.
 */
package selveria.cfmu.chmi.view.atfcm.flight.flightalternateroutes.reroutepreparation;

import selveria.cfmu.chmi.desktop.DesktopManager;
import selveria.cfmu.chmi.util.StringUtil;
import selveria.cfmu.chmi.view.CHMIOptionPane;
import selveria.cfmu.chmi.view.StdTextField;
import selveria.cfmu.chmi.view.atfcm.flight.flightalternateroutes.common.HeaderInfoPanel;
import selveria.cfmu.chmi.view.atfcm.message.OriginatorAddressHelper;
import selveria.cfmu.chmi.view.atfcm.message.OriginatorAddressPanel;
import selveria.cfmu.cua.domain.atfcm.FilingRule;
import selveria.cfmu.cua.domain.atfcm.WirOperation;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class ReroutePreparationPanel
        extends JDialog
{

    private static final long   serialVersionUID = 1L;

    /**
     * The sub-panels and buttons are created once in the constructor and exposed through getters
     * so callers can fill and read them.
     */
    private final RouteDescriptionPanel routeDescriptionPanel;

    private final OriginatorAddressPanel rerouteOriginatorAddress;

    private final MessageStatusPanel   messageStatusPanel;

    private final HeaderInfoPanel      headerInfoPanel;

    private final JButton       	tryButton;

    private final JButton        applyFileButton;

    private final JButton        applyButton;

    private final JButton       	cancelButton;

    private final JTextField        maxShiftDelayTextField;

    /**
     * Set together with rule, and only by a Try, Apply or Apply/File action that passes
     * validation; both stay null until then.
     */
    private WirOperation operation = null;

    private FilingRule rule = null;

    /**
     * Set to true only by cancelAction; the other actions leave it unchanged.
     */
    private boolean wasCancelled = false;


    public JButton getCancelButton()
    {
        return cancelButton;
    }


    public HeaderInfoPanel getHeaderInfoPanel()
    {
        return headerInfoPanel;
    }


    public JTextField getMaxShiftDelayTextField()
    {
        return maxShiftDelayTextField;
    }


    public MessageStatusPanel getMessageStatusPanel()
    {
        return messageStatusPanel;
    }


    public OriginatorAddressPanel getRerouteOriginatorAddress()
    {
        return rerouteOriginatorAddress;
    }


    public RouteDescriptionPanel getRouteDescriptionPanel()
    {
        return routeDescriptionPanel;
    }


    public JButton getTryButton()
    {
        return tryButton;
    }


    public JButton getApplyButton()
    {
        return applyButton;
    }


    public JButton getApplyFileButton()
    {
        return applyFileButton;
    }


    public ReroutePreparationPanel(Frame owner)
    {
        // Passing true makes the dialog modal, so showing it blocks the caller until an action
        // calls setVisible(false).
        super(owner, "Reroute Preparation", true);
        JPanel contentPane = (JPanel) getContentPane();
        contentPane.setLayout(new BorderLayout());

        routeDescriptionPanel = new RouteDescriptionPanel();

        rerouteOriginatorAddress = new OriginatorAddressPanel();
        // No 'NONE' type allowed here
        rerouteOriginatorAddress.getNoneRadioButton().setVisible(false);

        messageStatusPanel = new MessageStatusPanel();

        headerInfoPanel = new HeaderInfoPanel();

        final JPanel buttonPanel = new JPanel();
        buttonPanel.setLayout(new FlowLayout(FlowLayout.CENTER));
        buttonPanel.setBorder(BorderFactory.createEmptyBorder(3, 3, 3, 3));

        tryButton = new JButton("Try");
        // Alt-key mnemonics: T for Try, Y for Apply and P for Apply/File; Cancel gets none.
        tryButton.setMnemonic('T'); 
        JPanel btnTryPanel = new JPanel(new BorderLayout());

        btnTryPanel.setMaximumSize(new Dimension(100, 30));
        btnTryPanel.add(tryButton, BorderLayout.CENTER);

        applyButton = new JButton("Apply");
        applyButton.setMnemonic('Y'); 
        JPanel btnApplyPanel = new JPanel(new BorderLayout());
        btnApplyPanel.setMaximumSize(new Dimension(100, 30));
        btnApplyPanel.add(applyButton, BorderLayout.CENTER);

        applyFileButton = new JButton("Apply/File");
        applyFileButton.setMnemonic('P'); 
        JPanel btnApplyFilePanel = new JPanel(new BorderLayout());
        btnApplyFilePanel.setMaximumSize(new Dimension(100, 30));
        btnApplyFilePanel.add(applyFileButton, BorderLayout.CENTER);
        
        cancelButton = new JButton("Cancel");
        // Clicking Cancel does not first run any input verifier on the component holding focus, so
        // Cancel still responds while a field holds text a verifier would reject.
        cancelButton.setVerifyInputWhenFocusTarget(false);
        JPanel cancelPanel = new JPanel(new BorderLayout());

        cancelPanel.setMaximumSize(new Dimension(100, 30));
        cancelPanel.add(cancelButton, BorderLayout.CENTER);
        
        // Button row order: Try, a 15-pixel gap, Apply, only a 4-pixel gap, Apply/File, another
        // 15-pixel gap, then Cancel.
        buttonPanel.add(btnTryPanel);
        buttonPanel.add(Box.createHorizontalStrut(15));
        buttonPanel.add(btnApplyPanel);
        buttonPanel.add(Box.createHorizontalStrut(4));
        buttonPanel.add(btnApplyFilePanel);
        buttonPanel.add(Box.createHorizontalStrut(15));
        buttonPanel.add(cancelPanel);

        final JLabel tempLabel = new JLabel("MAX Shift+Delay");
        // Four-column field whose text isDataValid later parses as an integer and limits to the
        // range 0 to 9999.
        maxShiftDelayTextField = new StdTextField(4, 0, false);
        maxShiftDelayTextField.setColumns(4);
        JPanel maxShiftDelayPanel = new JPanel(new FlowLayout());
        maxShiftDelayPanel.add(tempLabel);
        maxShiftDelayPanel.add(maxShiftDelayTextField);

        // Alt+M moves focus to the field through the label's mnemonic.
        tempLabel.setDisplayedMnemonic('M');
        tempLabel.setLabelFor(maxShiftDelayTextField);

        JPanel originatorAdressMaxShiftDelayPanel = new JPanel();
        originatorAdressMaxShiftDelayPanel.setLayout(new BoxLayout(originatorAdressMaxShiftDelayPanel, BoxLayout.X_AXIS));
        originatorAdressMaxShiftDelayPanel.add(rerouteOriginatorAddress);
        // This 40-pixel strut goes into the caption-and-field flow panel after the field, not into
        // the address row itself.
        maxShiftDelayPanel.add(Box.createHorizontalStrut(40));
        originatorAdressMaxShiftDelayPanel.add(maxShiftDelayPanel);
        originatorAdressMaxShiftDelayPanel.setMaximumSize(new Dimension(700, 30));
        OriginatorAddressHelper.init(rerouteOriginatorAddress);
        JPanel mainPanel = new JPanel(new BorderLayout());
        mainPanel.add(headerInfoPanel, BorderLayout.NORTH);
        // GridLayout(2,1) gives the route description and the message status equal halves of the
        // central height.
        JPanel centerPanel=new JPanel(new GridLayout(2,1));
        centerPanel.add(routeDescriptionPanel);
        centerPanel.add(messageStatusPanel);
        mainPanel.add(centerPanel, BorderLayout.CENTER);
        JPanel southPanel=new JPanel(new BorderLayout());
        southPanel.add(originatorAdressMaxShiftDelayPanel, BorderLayout.CENTER);
        southPanel.add(buttonPanel, BorderLayout.SOUTH);
        mainPanel.add(southPanel,BorderLayout.SOUTH);
        contentPane.add(mainPanel,BorderLayout.CENTER);
        
        tryButton.addActionListener(new ActionListener(){

			public void actionPerformed(ActionEvent ae) {
				tryAction();
			}
        	
        });
        
        applyButton.addActionListener(new ActionListener(){

			public void actionPerformed(ActionEvent ae) {
				applyAction();
			}
        	
        });
        
        applyFileButton.addActionListener(new ActionListener(){

			public void actionPerformed(ActionEvent ae) {
				applyFileAction();
			}
        	
        });

        cancelButton.addActionListener(new ActionListener(){

			public void actionPerformed(ActionEvent ae) {
				cancelAction();
			}
        	
        });
        // pack runs after every component is added, so the dialog takes its size from the finished
        // layout.
        pack();
    }


    /**
     * Checks the originator address for the selected address type, showing a warning and returning
     * false on failure, else true. AFTN and SITA both read the text of the address combo box's
     * editor, which must be a JTextField for the casts to succeed, and move focus back to the box
     * when the text is rejected.
     */
    private boolean isAddressValid()
    {
        switch (OriginatorAddressHelper.getSelectedAddressType(rerouteOriginatorAddress)) {
            case AFTN:
                JTextField aftnField=(JTextField)(rerouteOriginatorAddress.getAddressComboBox().getEditor().getEditorComponent()); 
                if (!(OriginatorAddressHelper.isAftnAddressValid(aftnField.getText()))) {
                    CHMIOptionPane.showMessageDialog(DesktopManager.getInstance().getDesktopFrame(),
                                                     "",
                                                     "Please enter a valid  AFTN reference, e.g. AAAAAAAA - 8 Alphabetics.",
                                                     "Warning",
                                                     JOptionPane.WARNING_MESSAGE);
                    rerouteOriginatorAddress.getAddressComboBox().requestFocus();
                    return false;
                }
                break;
            case SITA:
                JTextField sitaField=(JTextField)(rerouteOriginatorAddress.getAddressComboBox().getEditor().getEditorComponent());
                if (!(OriginatorAddressHelper.isSitaAddressValid(sitaField.getText()))) { 
                    CHMIOptionPane.showMessageDialog(DesktopManager.getInstance().getDesktopFrame(),
                                                     "",
                                                     "Please enter a valid SITA reference. Rules:\n" +
                            "in position 1 .. 3 : alphabetics\n" +
                            "in position 4 .. 5 : any combination of alphabetic and numeric\n" +
                            "in position 6 .. 7 : a combination of:\n" +
                            "                       - 2 alphabetics\n" +
                            "                       - one numeric and one alphabetic\n" +
                            "                       - one alphabetic and one numeric\n",
                                                     "Warning",
                                                     JOptionPane.WARNING_MESSAGE);
                    rerouteOriginatorAddress.getAddressComboBox().requestFocus();
                    return false;
                }
                break;
            // Any type other than AFTN and SITA is rejected, and unlike the two cases above, focus
            // is left where it is.
            default:
                
                CHMIOptionPane.showMessageDialog(DesktopManager.getInstance().getDesktopFrame(),
                                                 "Originator Address Id is mandatory.",
                                                 "Either set it in the Preferences (General / Origin), or define one in the Originator Address panel.",
                                                 "Warning",
                                                 JOptionPane.WARNING_MESSAGE);
                return false;
        }
        return true;
    }


    /**
     * Runs three checks in order and stops at the first failure, so one click shows at most one
     * warning: the route description must not be blank, then the max shift plus delay must be
     * valid, then the address must pass isAddressValid. Each failure shows a warning, moves focus
     * to the offending field and returns false.
     */
    private boolean isDataValid()
    {
        if (StringUtil.isBlank(routeDescriptionPanel.getRouteDescriptionTextArea().getText())) {
            CHMIOptionPane.showMessageDialog(DesktopManager.getInstance().getDesktopFrame(),
                                             "Route description is mandatory",
                                             "Route Description Edit field cannot be empty",
                                             "Warning",
                                             JOptionPane.WARNING_MESSAGE);
            routeDescriptionPanel.getRouteDescriptionTextArea().requestFocus();
            return false;
        }

        try {
            // Integer.parseInt accepts only an optional sign and digits, with no spaces: "120"
            // passes, "-1" and "10000" reach the bounds warning, while "", " 5" and "abc" throw
            // and land in the catch below.
            int maxShiftDelay = Integer.parseInt(maxShiftDelayTextField.getText());
            if ((maxShiftDelay < 0) || (maxShiftDelay > 9999)) {
                CHMIOptionPane.showMessageDialog(DesktopManager.getInstance().getDesktopFrame(),
                                                 "Max Shift+Delay value out of bounds!",
                                                 "Please, provide a numeric value between 0 and 9999.",
                                                 "Warning",
                                                 JOptionPane.WARNING_MESSAGE);
                maxShiftDelayTextField.requestFocus();
                return false;
            }

        }
        catch (NumberFormatException nfe) {
            // Reached for an empty field and equally for non-numeric text or digits beyond the int
            // range.
            CHMIOptionPane.showMessageDialog(DesktopManager.getInstance().getDesktopFrame(),
                                             "Max Shift+Delay value cannot be blank!",
                                             "Please, provide a numeric value.",
                                             "Warning",
                                             JOptionPane.WARNING_MESSAGE);
            maxShiftDelayTextField.requestFocus();
            return false;
        }
        return isAddressValid();
    }
    
    /**
     * Hides the dialog without validating anything; operation and rule keep whatever values they
     * already had.
     */
    private void cancelAction()
    {
        this.wasCancelled = true;
        setVisible(false);
    }
    
    /**
     * After validation passes, records operation C with filing rule N and hides the dialog; on
     * failure the dialog stays open with the warning isDataValid showed.
     */
    private void tryAction()
    {
    	if (isDataValid()) {
	        this.operation = WirOperation.C;
	        this.rule = FilingRule.N;
	        setVisible(false);
    	}
    }
    
    /**
     * Same flow as tryAction, but records operation A with filing rule O.
     */
    private void applyAction()
    {
    	if (isDataValid()) {
	        this.operation = WirOperation.A;
	        this.rule = FilingRule.O;
	        setVisible(false);
    	}
    }
    
    
    /**
     * Shares operation A with applyAction and differs only in recording filing rule F.
     */
    private void applyFileAction()
    {
    	if (isDataValid()) {
	        this.operation = WirOperation.A;
	        this.rule = FilingRule.F;
	        setVisible(false);
    	}
    }

    /**
     * Null until Try, Apply or Apply/File passes validation; read it after the modal dialog
     * returns.
     */
    public FilingRule getFilingRule()
    {
        return this.rule;
    }
    
    public WirOperation getWirOperation()
    {
        return this.operation;
    }
    
    /**
     * True once Cancel has been pressed.
     */
    public boolean wasCancelled()
    {
        return this.wasCancelled;
    }
    
}
