/*
 * Makes a touch screen button that keeps firing action events while the mouse is held down on it.
 * The init override adds a mouse listener that starts a Swing timer on press and stops it on
 * release. Each timer tick fires an action event with this button as the source and its current
 * action command. The press handler, the release handler and setEnabled all share the one timer
 * field, and disabling the button stops that timer.
 */
package selveria.cfmu.chmi.view.atfcm;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.Icon;
import javax.swing.Timer;

public class RepeatableTouchScreenButton  extends TouchScreenButton {

	/**
	 * This button implements continuous press functionality:
	 * while it is held down, the action event is re-fired
	 * every RECLICK_DELAY milliseconds.
	 */

    private static final long serialVersionUID = 1L;

    /**
     * Milliseconds between repeated events after the first one; setDelay changes only this gap and
     * leaves the initial delay as it was.
     */
    private static final int RECLICK_DELAY    = 500;
    /**
     * The Timer constructor uses this as the delay before the first tick, so holding the button
     * for 1000 ms fires events at about 250 ms and 750 ms.
     */
    private static final int INITIAL_DELAY   =  250;

    /**
     * Null until the first press while enabled; each such press replaces it with a new timer.
     */
    private javax.swing.Timer timer;

	public RepeatableTouchScreenButton(String text) {
		super(text);
	}
	
	public RepeatableTouchScreenButton(Icon icon) {
		super(icon);
	}

	/**
	 * The TouchScreenButton constructors call init, so this listener is added while the superclass
	 * constructor is still running.
	 */
	@Override
    protected void init() {
	   super.init();

	   addMouseListener(new MouseAdapter() {
		    @Override
	        public void mousePressed(MouseEvent e) {
	    	    // A press on a disabled button starts no timer.
	    	    if(isEnabled()){
			    	timer = new javax.swing.Timer(INITIAL_DELAY, new ActionListener(){
			    		@Override
			            public void actionPerformed(ActionEvent ae) {
				            fireActionPerformed(
				                new ActionEvent(
				                    RepeatableTouchScreenButton.this,
				                    ActionEvent.ACTION_PERFORMED,
				                    getActionCommand()));
				        }
				    });
			    	timer.setDelay(RECLICK_DELAY);
			    	timer.start();
	    	    }
		    }
		    @Override
	        public void mouseReleased(MouseEvent e) {
		    	// The null check covers a release that had no enabled press before it.
		    	if(timer != null && timer.isRunning()){
		    		timer.stop();
		    	}
		    }
		});
    }
	
	/**
	 * All ActionListener objects added to this button are fired with a consistent ID
	 */
	public void actionPerformed(ActionEvent ae) {

		// Any action sent here goes out again as a new event from this button with its own action
		// command.
		fireActionPerformed(
	                    new ActionEvent(
	                        this,
	                        ActionEvent.ACTION_PERFORMED,
	                        getActionCommand()));
	}

	@Override
	public void setEnabled(boolean enabled) {
		// The timer is stopped before the button is disabled, so no more ticks fire once it is
		// disabled.
		if(!enabled){
			if(timer != null){
				timer.stop();
			}
		}
		super.setEnabled(enabled);
	}

}
