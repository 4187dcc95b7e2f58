/*
 * Renders a Delay cell as right-aligned text from the given DelayFormat and picks a text colour by
 * delay band in minutes. Each call reads the font and colours from the table at paint time, so
 * later table changes show up. Selected cells swap the table's foreground and background. The band
 * colour then replaces the text colour unless it equals the cell background. Band colours are
 * changed through the setters and apply from the next repaint.
 */
package selveria.cfmu.chmi.view.atfcm;

import java.awt.Color;
import java.awt.Component;
import java.text.Format;

import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Wrapper around DefaultTableCellRenderer to get formatted text. 
 * As a Jlabel, when the content is set, you can amend the font at the same
 * time.
 * Problem is getting the font of the table / cell where it is
 * rendered which happens in real time, not initialisation time. Same scenario
 * for getting background and selection colours.
 */
public class DelayRenderer extends DefaultTableCellRenderer {

	private static final long serialVersionUID = 1L;
	
	private final Format delayFormat;
	/**
	 * All five band colours default to gray, so every band looks alike until its setter is called.
	 */
	private Color noDelayColor = java.awt.Color.GRAY;// == 0
	private Color delaylessthan15minColor = java.awt.Color.GRAY;// < 15
	private Color delaylessthan30minColor = java.awt.Color.GRAY;// < 30
	private Color delaylessthan45minColor = java.awt.Color.GRAY;// < 45
	private Color delaymorethan45minColor = java.awt.Color.GRAY;// >= 45
	
    public DelayRenderer(final DelayFormat format) {
        this.delayFormat = format;
    }

    @Override
	public Component getTableCellRendererComponent(final JTable table,
                                                   final Object value,
                                                   final boolean isSelected,
                                                   final boolean hasFocus,
                                                   final int row,
                                                   final int column) {
    	
        // Values in this column must be non-null Delay instances. A null delay reads as zero here
        // and takes the no-delay colour.
        final Delay delayObject = (Delay) value;
        final int delay = delayObject.getDelay();
        this.setFont(table.getFont());
        final String text = delayFormat.format(delayObject);
        this.setText(text);
        
        final Color foreColor = table.getForeground();
        final Color backColor = table.getBackground();
        
        this.setHorizontalAlignment(SwingConstants.RIGHT);
        

        Color specialScenarioColor = null;
        
    	// Bands are tested in order, so each test only bounds the top. For example, 20 passes the
    	// less-than-15 test, falls into less-than-30, and takes that colour. A negative delay
    	// takes the less-than-15 colour.
    	if (delay == 0) {
    		specialScenarioColor = noDelayColor;
    	} else if (delay < 15) {
    		specialScenarioColor = delaylessthan15minColor;
    	} else if (delay < 30) {
    		specialScenarioColor = delaylessthan30minColor;
    	} else if (delay < 45) {
    		specialScenarioColor = delaylessthan45minColor;
    	} else {
    		specialScenarioColor = delaymorethan45minColor;
    	}
        
        // A selected cell uses the table foreground as its background and the table background as
        // its text colour.
        final Color newForeColor = isSelected ? backColor : foreColor;
        final Color newBackColor = isSelected ? foreColor : backColor;
        
        // The band colour is replaced by the plain text colour when it matches the cell
        // background, for example gray text on a gray selected background. A null band colour set
        // through a setter also falls back to the plain colour.
        this.setForeground(specialScenarioColor != null && !specialScenarioColor.equals(newBackColor) ? specialScenarioColor : newForeColor);
        this.setBackground(newBackColor);
        
        
        // ignore hasFocus for now
        return this;

    }

	public void setDelaylessthan15minColor(final Color delaylessthan15minColor) {
		this.delaylessthan15minColor = delaylessthan15minColor;
	}

	public void setDelaylessthan30minColor(final Color delaylessthan30minColor) {
		this.delaylessthan30minColor = delaylessthan30minColor;
	}

	public void setDelaylessthan45minColor(final Color delaylessthan45minColor) {
		this.delaylessthan45minColor = delaylessthan45minColor;
	}

	public void setDelaymorethan45minColor(final Color delaymorethan45minColor) {
		this.delaymorethan45minColor = delaymorethan45minColor;
	}

	public void setNoDelayColor(final Color noDelayColor) {
		this.noDelayColor = noDelayColor;
	}

}
