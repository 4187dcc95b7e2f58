/*
 * A Swing panel for picking one day, with arrow buttons or arrow keys, that shows the date in a
 * label coloured by server destination and date. setDate sets the destination and date without
 * notifying anyone. User stepping goes through shiftTime, which moves the date by whole days,
 * clamps it in adjustStateToDate and then fires an ActionEvent to the registered listeners.
 * adjustStateToDate does the main work: it computes the allowed range, clamps the date, recolours
 * the label, enables the arrows and refreshes the text. In restore mode stepping is switched off.
 */
package selveria.cfmu.chmi.view.atfcm;

import selveria.cfmu.chmi.ChmiControllerAccess;
import selveria.cfmu.chmi.model.atfcm.AtfcmServerDestination;
import selveria.cfmu.chmi.preference.AtfcmPreferences;
import selveria.cfmu.chmi.preference.PreferenceService;
import selveria.cfmu.chmi.preference.PrevalidationTestPreferences;
import selveria.cfmu.cua.domain.Date;
import selveria.cfmu.cua.domain.DateFormat;
import selveria.cfmu.cua.domain.DateHelper;
import selveria.cfmu.cua.domain.DateTime;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.Border;
import javax.swing.plaf.basic.BasicArrowButton;
import javax.swing.plaf.basic.BasicGraphicsUtils;

@Deprecated
public final class DateSelector extends JPanel {
	private static final long serialVersionUID = 1L;

	private static final DateFormat format = new DateFormat("EEE dd MMM yyyy");
	/**
	 * A dashed outline that setFocusBorder shows while the label owns focus.
	 */
	private final Border FOCUS_BORDER = new FocusBorder(true);
	private final Border NO_FOCUS_BORDER = BorderFactory.createLoweredBevelBorder();

	private Date date;
	private AtfcmServerDestination server;
	private final JLabel dateLabel;
	private final BasicArrowButton minusButton;
	private final BasicArrowButton plusButton;
	private final List<ActionListener> actionListeners;
	/**
	 * Label backgrounds for each destination; they stay white until setColors is called.
	 */
	private Color tactBg = Color.WHITE;
	private Color preTactBg = Color.WHITE;
	private Color archBg = Color.WHITE;
	private Color predict1Bg = Color.WHITE;
	private Color predict2Bg = Color.WHITE;
	/**
	 * Set once in the constructor, this decides whether adjustStateToDate honours the frozen-date
	 * preference.
	 */
	private boolean canUseFrozenTime = false;
	private boolean restoreMode = false;
	private boolean simulationMode = false;
	/**
	 * When both are set they replace the destination's range, and the end is exclusive because one
	 * millisecond is taken off.
	 */
	private Date simulationDateStart; 
	private Date simulationDateEnd;
	/**
	 * PREDICT allows today plus six more days.
	 */
	private static final int DAYS_OF_PREDICT = 7;
	

	public DateSelector() {
		super(new GridBagLayout());
		
		setBorder(NO_FOCUS_BORDER);	
		
		// Frozen time stays disabled when the access manager is not available
		try {
			canUseFrozenTime = ChmiControllerAccess.getChmiControllerImplInstance().getAccessManager().hasAccessTo_FrozenTime();
		} catch(IllegalStateException ise) {
			canUseFrozenTime = false;
		} catch(NullPointerException npe) {
			canUseFrozenTime = false;
		}

		// Starts on TACT with the current date. Both arrows stay disabled until adjustStateToDate
		// first runs, through setDate, setColors or setEnabled(true).
		this.actionListeners = new ArrayList<ActionListener>();
		this.server = AtfcmServerDestination.TACT;
		this.date = DateHelper.createDate();

		minusButton = new BasicArrowButton(SwingConstants.WEST);
		minusButton.setEnabled(false);
		minusButton.setFocusable(false);
		minusButton.setName("MinusButton");
		// In ARCHIVE, Shift steps one week and Ctrl four weeks, and Shift wins when both are held.
		// Every other destination steps one day.
		minusButton.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e) {
				if(server == AtfcmServerDestination.ARCHIVE) {
					if((e.getModifiers() & KeyEvent.SHIFT_MASK) != 0) {
						shiftTime(-7);
					} else if((e.getModifiers() & KeyEvent.CTRL_MASK) != 0) {
						shiftTime(-28);
					} else {
						shiftTime(-1);
					}
				} else {
					shiftTime(-1);
				}
			}
		});

		plusButton = new BasicArrowButton(SwingConstants.EAST);
		plusButton.setEnabled(false);
		plusButton.setFocusable(false);
		plusButton.setName("PlusButton");
		plusButton.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e) {
				if(server == AtfcmServerDestination.ARCHIVE) {
					if((e.getModifiers() & KeyEvent.SHIFT_MASK) != 0) {
						shiftTime(7);
					} else if((e.getModifiers() & KeyEvent.CTRL_MASK) != 0) {
						shiftTime(28);
					} else {
						shiftTime(1);
					}
				} else {
					shiftTime(1);
				}
			}
		});

		dateLabel = new JLabel();
		dateLabel.setFocusable(true);
		dateLabel.setOpaque(true);
		dateLabel.setName("DateLabel");
		dateLabel.setBorder(BorderFactory.createEmptyBorder(1, 2, 1, 2));
		
		FontMetrics fm = dateLabel.getFontMetrics(dateLabel.getFont());
		// Ten 'W' widths leave room for the formatted date; the height is fixed at 17 pixels.
		dateLabel.setPreferredSize(new Dimension(fm.stringWidth("WWWWWWWWWW"), 17));

		// Only the label column has weight, so extra width goes to the label and the arrows keep
		// their size.
		add(minusButton,
				new GridBagConstraints(0, 0, 1, 1, 0, 0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
		add(dateLabel,
				new GridBagConstraints(1, 0, 1, 1, 1, 1, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
		add(plusButton,
				new GridBagConstraints(2, 0, 1, 1, 0, 0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));

		hookComponentListener();
	}
	
	/**
	 * Takes effect only at the next adjustStateToDate call; the same holds for setSimulationDates.
	 */
	public void setRestoreMode(boolean restoreMode) {
		this.restoreMode = restoreMode;
	}
	
	public void setSimulationDates(Date start, Date end) {
		this.simulationDateStart = start;
		this.simulationDateEnd = end;
	}

	public void setColors(Color tactBg, Color preTactBg, Color archBg, Color predict1Bg, Color predict2Bg) {
		this.tactBg = tactBg;
		this.preTactBg = preTactBg;
		this.archBg = archBg;
		this.predict1Bg = predict1Bg;
		this.predict2Bg = predict2Bg;
		adjustStateToDate();
	}

	private void adjustStateToDate() {
		long selected = date.getTime();
		// "Now" is the frozen preference date only when the user has frozen-time access and
		// USE_FROZEN_DATE is on; otherwise it is the system time.
		long now = (canUseFrozenTime && (Boolean)PreferenceService.getValue(PrevalidationTestPreferences.USE_FROZEN_DATE))  
			? (((DateTime)PreferenceService.getValue(PrevalidationTestPreferences.FROZEN_DATE)).getTime())
			: now().getTime();  
			
		long firstDate, lastDate;
		
		switch (server) {
		case TACT:
			// TACT allows from one day before now to two days after, with 86,400,000 ms per day.
			firstDate = now - (1000 * 60 * 60 * 24);
			lastDate = now + (1000 * 60 * 60 * 24 * 2);
			break;
		case ARCHIVE:
			int firstIndex = (Integer)PreferenceService.getValue(AtfcmPreferences.ARCHIVE_FIRST_DEFAULT_DATE_INDEX);
			int lastIndex =  (Integer)PreferenceService.getValue(AtfcmPreferences.ARCHIVE_LAST_DEFAULT_DATE_INDEX);
			// The ARCHIVE range counts days back from now: lastIndex gives the earliest day and
			// firstIndex the latest. For example, indices 1 and 30 allow 30 days ago to 1 day ago.
			// The L suffix makes the product long.
			firstDate = (now - (lastIndex * (1000 * 60 * 60 * 24L)));
			lastDate = (now - (firstIndex * (1000 * 60 * 60 * 24L)));
			break;
		case PREDICT:
			firstDate = now + 0;
			lastDate = now + (1000 * 60 * 60 * 24 * (DAYS_OF_PREDICT-1));
			break;
		default:
			throw new IllegalStateException("Server destination: " + server);
		}
		
		// Simulation dates override whichever range the destination gave.
		if(simulationDateStart != null && simulationDateEnd != null){
			firstDate = this.simulationDateStart.getTime();
			lastDate = this.simulationDateEnd.getTime() - 1;
		}

		if(!restoreMode){
			// Clamps the date to the range; for example, a TACT date five days ahead becomes now
			// plus two days. The stored date is replaced by the clamped value.
			selected = Math.max(Math.min(selected, lastDate), firstDate);
			this.date = DateHelper.createDate(selected);

			this.dateLabel.setBackground(getColor());

			// Each arrow is enabled only while the panel is enabled and the date has not reached
			// that end of the range.
			this.plusButton.setEnabled(isEnabled() && selected < lastDate);
			this.minusButton.setEnabled(isEnabled() && selected > firstDate);
		} else {
			// Restore mode keeps the date unclamped and locks both arrows.
			this.dateLabel.setBackground(getColor());

			this.plusButton.setEnabled(false);
			this.minusButton.setEnabled(false);
		}

		this.dateLabel.setText(format.format(this.date));
	}

	/**
	 * Do not call .fireActionPerformed() from this method.
	 */
	public void setDate(AtfcmServerDestination server, Date date) {
		this.date = DateHelper.createDate(date);
		this.server = server;

		// Only ARCHIVE honours the week and four-week modifiers, so only it shows the tooltip.
		if(server == AtfcmServerDestination.ARCHIVE){
			minusButton.setToolTipText("Shft=1 Wk/Ctrl=4 Wks");
			plusButton.setToolTipText("Shft=1 Wk/Ctrl=4 Wks");
		}else{
			minusButton.setToolTipText(null);
			plusButton.setToolTipText(null);
		}
		
		adjustStateToDate();
	}

	public void addActionListener(ActionListener actionListener) {
		actionListeners.add(actionListener);
	}

	public void removeActionListener(ActionListener actionListener) {
		actionListeners.remove(actionListener);
	}

	/**
	 * Called only from shiftTime, so listeners hear only about user stepping; the action command
	 * is empty.
	 */
	private void fireActionPerformed() {
		ActionEvent e = new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "");
		for (ActionListener listener : actionListeners) {
			listener.actionPerformed(e);
		}
	}

	public Date getDate() {
		return DateHelper.createDate(date);
	}

	private void setFocusBorder() {
		// The label's focus, not the panel's, decides which border is shown.
		if (dateLabel.isFocusOwner()) {
			setBorder(FOCUS_BORDER);
		} else {
			setBorder(NO_FOCUS_BORDER);
		}
		repaint();
	}

	private void hookComponentListener() {
		dateLabel.addFocusListener(new FocusListener() {
			public void focusGained(FocusEvent e) {
				setFocusBorder();
			}
			public void focusLost(FocusEvent e) {
				setFocusBorder();
			}
		});

		dateLabel.addMouseListener(new MouseAdapter() {
			// Clicking gives the label focus so the arrow keys reach the key listener below;
			// clicks are ignored while disabled.
			public void mouseClicked(MouseEvent e) {
				if (isEnabled()) {
					dateLabel.requestFocusInWindow();
				}
			}
		});

		dateLabel.addKeyListener(new KeyAdapter() {
			public void keyPressed(KeyEvent e) {
				int factor = 1;
				if(DateSelector.this.server == AtfcmServerDestination.ARCHIVE) {
					if((e.getModifiers() & KeyEvent.SHIFT_MASK) != 0) 
						factor = 7;
				} 
				
				// Ctrl is checked after Shift, so with both held in ARCHIVE the factor is 28,
				// whereas the buttons give Shift priority.
				if(DateSelector.this.server == AtfcmServerDestination.ARCHIVE) {
					if((e.getModifiers() & KeyEvent.CTRL_MASK) != 0) 
						factor = 28;
				}

				// Keys respect the arrows' enabled state, so they stop at the ends of the range
				// just as the buttons do.
				if (e.getKeyCode() == KeyEvent.VK_RIGHT && plusButton.isEnabled()) {
					shiftTime(1*factor);
				}

				if (e.getKeyCode() == KeyEvent.VK_LEFT && minusButton.isEnabled()) {
					shiftTime(-1*factor);
				}
			}
		});
	}

	private static Date now() {
		return DateHelper.createDate();
	}

	/**
	 * TACT uses tactBg up to now and preTactBg after it; PREDICT uses predict1Bg up to one day
	 * ahead and predict2Bg beyond. "Now" here is always the system time, frozen date or not. In
	 * restore or simulation mode only the destination matters.
	 */
	public Color getColor() {
		long now = now().getTime();
		long time = date.getTime();
		
		if (!this.restoreMode && !this.simulationMode) {
			switch (server) {
			case TACT:
				return (time <= now ? tactBg : preTactBg);
			case ARCHIVE:
				return archBg;
			case PREDICT:
				return (time <= (now + (1000 * 60 * 60 * 24)) ? predict1Bg : predict2Bg);
			default:
				throw new IllegalStateException("Server destination: " + server);
			}	
		} else {
			switch (server) {
			case TACT:
				return tactBg;
			case ARCHIVE:
				return archBg;
			case PREDICT:
				return predict1Bg;
			default:
				throw new IllegalStateException("Server destination: " + server);
			}	
		}
	}
	
	private void shiftTime(int factor){
		// factor counts days; for example, -7 gives a shift of -604,800,000 ms. The date is
		// clamped before listeners fire, so they see the final value.
		final long shift = factor * (1000 * 60 * 60 * 24L);
		date = DateHelper.createDate(date.getTime() + shift);

		adjustStateToDate();
		fireActionPerformed();
	}

	/**
	 * Enabling runs adjustStateToDate again so each arrow is rechecked against the range;
	 * disabling leaves both arrows off.
	 */
	public void setEnabled(boolean enabled) {
		minusButton.setEnabled(enabled);
		plusButton.setEnabled(enabled);
		super.setEnabled(enabled);

		if (enabled) 
			adjustStateToDate();
	}
	
	public void requestFocusOnDateSelector() {
		dateLabel.requestFocusInWindow();
	}

	/**
	 * A dashed rectangle with 2-pixel insets. It is not opaque, so the panel background shows
	 * through.
	 */
	private static class FocusBorder implements Border {
		private Insets insets = new Insets(2, 2, 2, 2);
		private boolean isFocusable = true;

		public FocusBorder(boolean isFocusable) {
			this.isFocusable = isFocusable;
		}

		public Insets getBorderInsets(Component c){
			return insets;
		}

		public void paintBorder(Component c, Graphics g, int x, int y, int width, int height){
			if (isFocusable) {
				BasicGraphicsUtils.drawDashedRect(g, x, y, width, height);
			}
		}

		public boolean isBorderOpaque(){
			return false;
		}
	}
}
