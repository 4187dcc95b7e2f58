/*
 * Shows two mutually exclusive radio buttons for choosing between the ELAPSED and ACTUAL time
 * formats, and passes each button's action event on to every listener registered on the panel.
 * Each button's action command is the name of its TimeFormat constant, so a listener can get the
 * chosen format with TimeFormat.valueOf(ae.getActionCommand()).
 */
package selveria.cfmu.chmi.view.atfcm.flight.flightdata;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

public class TimeFormatSelectionPanel extends JPanel implements ActionListener {

    public static enum TimeFormat {
        ELAPSED("Show Elapsed Flying Time"), ACTUAL("Show Actual Time");
        
        private String label;
        
        private TimeFormat(String label) {
            this.label = label;
        }
        
        public String getLabel() {
            return label;
        }
    }
    
	private static final long serialVersionUID = 1L;
	private ButtonGroup bgTimeFormat;
	
	private List<ActionListener> actionListeners = new ArrayList<ActionListener>();
	
	public TimeFormatSelectionPanel() {
		super();
		this.setBorder(BorderFactory.createLineBorder(Color.BLACK));
		
		this.bgTimeFormat = new ButtonGroup();
		JRadioButton rb = new JRadioButton(TimeFormat.ELAPSED.getLabel());
		rb.setActionCommand(TimeFormat.ELAPSED.name());
		rb.setName("Elapsed");
		rb.setMnemonic('l');
		rb.addActionListener(this);
		// setSelected does not fire an action event, so listeners are never told about this
		// starting choice and must assume ELAPSED until the user clicks.
		rb.setSelected(true); // default
		this.bgTimeFormat.add(rb);
		this.add(rb);
		
		rb = new JRadioButton(TimeFormat.ACTUAL.getLabel());
		rb.setActionCommand(TimeFormat.ACTUAL.name());
		rb.setName(TimeFormat.ACTUAL.name());
		rb.setMnemonic('u');
		rb.addActionListener(this);
		this.bgTimeFormat.add(rb);
		this.add(rb);
	}
	
	public void addActionListener(ActionListener al) {
		this.actionListeners.add(al);
	}

	@Override
	public void actionPerformed(ActionEvent ae) {
		// Listeners run in the order they were added; a listener added twice is called twice.
		for (ActionListener al : this.actionListeners) {
			al.actionPerformed(ae);
		}
	}
}
