package selveria.cfmu.chmi.view.atfcm;

import java.awt.Dimension;

import javax.swing.Icon;
import javax.swing.JButton;

/**
 * Small specialized button to make a better rendering / display on touch screen
 * And so have a big space for clicks.
 */
public class TouchScreenButton extends JButton {

    private static final long serialVersionUID = 1L;

	public TouchScreenButton(String text) {
		super(text);
		init();
	}
	
	public TouchScreenButton(Icon icon) {
		super(icon);
		init();
	}
	
	/**
	 * Called from both constructors. Overrides run before subclass fields are initialised.
	 */
	protected void init(){
		// Caps the height at 50 in layouts that honour the maximum size.
		setMaximumSize(new Dimension(1400, 50));
	}

}
