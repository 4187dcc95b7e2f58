/*
 * Paints a time-sliced chart with Java2D: side-by-side or stacked bars, grouped sub-bars,
 * per-slice level segments, full-width reference lines, regulation periods and per-slice
 * regulation and rerouting markers, all over a row of "HH:MM" labels. Callers set the labels,
 * which fix maxIndex, and the values, which only raise maxRawValue, then call reset to turn that
 * maximum into the Y-axis top. paint() first sizes the left margin from the Y-label width and
 * recomputes the layout. It then draws the slices from firstIndex onward and records lastIndex,
 * which select and setFirstIndex read back. Horizontal zoom scales the slice width and drives the
 * BoundedRangeModel's extent, and vertical zoom picks the axis top from a fixed ladder of heights.
 */
package selveria.cfmu.chmi.view.atfcm.common.graph;

import selveria.cfmu.chmi.preference.AtfcmPreferences;
import selveria.cfmu.chmi.preference.PreferenceService;
import selveria.cfmu.cua.domain.DateHelper;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.Shape;
import java.awt.TexturePaint;
import java.awt.font.FontRenderContext;
import java.awt.font.TextLayout;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import javax.swing.BoundedRangeModel;
import javax.swing.DefaultBoundedRangeModel;

public class Chart {

	public final static int LINE = 0;

	public final static int BAR = 1;

	public final static int VERTICALBAR = 3;

	public final static int HORIZONTALBAR = 4;

	public final static int ZOOMIN = 0;

	public final static int ZOOMOUT = 1;

	/**
	 * Horizontal zoom levels chosen by indexWidth; calcDimensions sets sliceWidth = XSize * factor
	 * / label count, so factor 4 makes each slice four times wider and leaves about a quarter of
	 * the labels visible.
	 */
	private static final float[] zoomFactor = new float[] {
		1.0f, 2.0f, 4.0f, 8.0f, 16.0f
	};

	/**
	 * Ladder of Y-axis tops; roundMaxValue takes the first entry strictly greater than its
	 * argument, so 35 gives 40, 40 gives 50, and anything from 5000 up gives 10000.
	 */
	private static final int[] zoomHeight = new int[] {
		10, 20, 30, 40, 50, 60, 70, 80, 90, 100, 150, 200, 250, 500, 1000, 2000, 5000, 10000
	};
	
	/**
	 * Static, so every Chart paints the same watermark, and whichever chart last called
	 * setBackground decides it.
	 */
	private static BufferedImage backgroundImage = null;

	private static TexturePaint backgroundPaint = null;
	
	/**
	 * Passed to calcMaxValue so that line values count by their largest single entry, not by their
	 * sum.
	 */
	private final int lineType = LINE;

	/**
	 * VERTICALBAR draws a slice's entries side by side, HORIZONTALBAR stacks them; the choice also
	 * decides whether calcMaxValue takes the largest entry or the largest row sum.
	 */
	private int barType = VERTICALBAR;

	private int subType = VERTICALBAR;

	private int indexWidth = 0;

	private int indexHeight = 0;

	private float GWidth = 600;

	private float GHeight = 450;

	private float LeftMargin = 25;

	private float RightMargin = 0;

	private float TopMargin = 0;

	private final float BottomMargin = 25;

	private final float relRightMargin = 0;

	private float relTopMargin = 0.05f;

	private float XSize = 0;

	private float YSize = 0;

	private float XAxisPos = GHeight - BottomMargin;

	private boolean XGrid;

	private boolean YGrid;

	private final float YGridNumber = 10;

	private float yGridSize = 0;

	private float yInc = 0;

	/**
	 * Pixel width of one label slot, set by calcDimensions and never below 1 once that has run;
	 * select and getIndexAt divide by it.
	 */
	private float sliceWidth = 0;

	/**
	 * Left x of the selected slice found during the last paint loop, or -1 when that slice was not
	 * reached.
	 */
	private float xSel = 0;

	private Color borderColor = Color.black;

	private Color axisColor = Color.blue;

	private Color gridColor = Color.gray;

	private Color labelXColor = Color.blue;

	private Color labelYColor = Color.blue;

	private Color backgroundColor = Color.lightGray;

	private Color selectedColor = Color.green;

	private Color regulColor = Color.cyan;
	
	private Color reroutColor = Color.blue;

	/**
	 * Entry j of a slice's values is painted with palette entry j, so each palette needs at least
	 * as many entries as the longest row it colours.
	 */
	private Paint[] lineColors = {
		Color.magenta
	};

	private Paint[] barColors = {
		Color.red
	};

	private Paint[] subColors = {
		Color.pink, Color.yellow
	};

	/**
	 * -1 means nothing is selected.
	 */
	private int selectedIndex = -1;

	private int firstIndex = 0;

	/**
	 * Last slice whose right edge fitted inside the plot during the last paint; it stays stale
	 * until the next paint.
	 */
	private int lastIndex = 0;

	private int maxIndex = 0;

	private long beginDate = -1;

	/**
	 * Current Y-axis top, always an entry of zoomHeight; every bar and line height is scaled by
	 * YSize / maxValue.
	 */
	private float maxValue = 0;

	/**
	 * Running maximum of all data set so far; the setters only raise it, and only resetValues or
	 * changeMaxVal(float) lower it.
	 */
	private float maxRawValue = 0;

	private boolean isLineVal = false;

	private boolean isBarVal = false;

	private boolean isSubVal = false;

	private boolean isLine = false;

	private float[][] lineValues = null;

	private float[][] barValues = null;

	private float[][][] subValues = null;

	private Map<String, Line> lines = new HashMap<String, Line>();

	private StatePeriod[] regul = null;
	
	/**
	 * Periods collected by setRegul; paintRegulValues copies them into regul on each paint.
	 */
	private Vector<StatePeriod> vRegul = new Vector<StatePeriod>();

	private boolean[] regulVal = null;
	
	private boolean[] reroutVal = null;

	private String[] XLabels = null;

	private String title = null;

	private BoundedRangeModel scrollBoundedRangeModel;

	private final BufferedImage[] texture = {
		new BufferedImage(10, 10, BufferedImage.TYPE_INT_ARGB),
		new BufferedImage(10, 10, BufferedImage.TYPE_INT_ARGB)
	};

	private final TexturePaint[] texturePaints = new TexturePaint[2];

	private final Paint[] transparentPaint = {
		new Color(0, 0, 0, 100), new Color(0, 0, 0, 150)
	};

	/**
	 * Translucent black overlays that paintStackValues lays over layers 1 and 2 to darken them.
	 */
	private final Paint[] layeredPaint = transparentPaint;

	private boolean isShowMinutesOnTimeScale = true;

	public Chart() {
		this(null, null);
	}

	public Chart(Date start, Date end) {
		init();

		if (start != null) 
			beginDate = start.getTime();
		
	}
	/**
	 * Construction needs PreferenceService to return a Boolean for the optional-minutes key,
	 * because setOptionalMinutes unboxes it.
	 */
	private void init() {

		// Value 0 with extent equal to max shows the whole range; maxIndex is still 0 here, so
		// setLabels plus reset() is needed before the model reflects the labels.
		scrollBoundedRangeModel =
			new DefaultBoundedRangeModel(0, maxIndex, 0, maxIndex);
		setBackground(backgroundColor);

		Graphics2D g = texture[0].createGraphics();

		g.setBackground(new Color(0, 0, 0, 225));
		g.setColor(Color.DARK_GRAY);
		g.drawLine(0, 0, 10, 10);
		texturePaints[0] =
			new TexturePaint(texture[0], new Rectangle2D.Float(0f, 0f, 10f, 10f));

		g = texture[1].createGraphics();
		g.setBackground(new Color(0, 0, 0, 225));
		g.setColor(Color.DARK_GRAY);
		g.drawLine(10, 0, 0, 10);
		texturePaints[1] =
			new TexturePaint(texture[1], new Rectangle2D.Float(0f, 0f, 10f, 10f));

		setOptionalMinutes();
	}

	public void reset() {
		reset(true);
	}

	/**
	 * A full reset returns to zoom factor 1, rescales the Y axis from the data, scrolls back to
	 * index 0, clears the selection and shows the whole range; a partial reset only computes the
	 * axis top if it has never been set.
	 */
	public void reset(boolean fullReset) {
		if (fullReset) {
			indexWidth = 0;
			roundMaxValue(maxRawValue);
			// With index 0, setFirstIndex always ends with firstIndex 0, whichever branch it
			// takes.
			setFirstIndex(0);
			selectedIndex = -1;
			scrollBoundedRangeModel.setRangeProperties(
													   0, maxIndex, 0, maxIndex,
													   false);
		} else if (maxValue == 0)
			roundMaxValue(maxRawValue);
	}

	/**
	 * Drops all data and sets maxRawValue to 0 so the next setters compute a fresh maximum;
	 * maxValue and the labels are kept until reset or setLabels.
	 */
	public void resetValues() {
		maxRawValue = 0;

		lineValues = null;
		barValues = null;
		subValues = null;
		regul = null;
		vRegul = new Vector<StatePeriod>();
		regulVal = null;
		reroutVal = null;
		lines = new HashMap<String, Line>();
	}

	public void setPeriod(Date aStart, Date aEnd) {
		beginDate = aStart.getTime();
	}

	/**
	 * Wraps each value in a one-element row, so every slice gets a single bar; null or empty
	 * clears the bars and returns -1.
	 */
	public int setValues(float[] aValue) {
		if (aValue == null || aValue.length == 0) {
			isBarVal = false;
			barValues = null;
			return -1;
		}

		float[][] aValues = new float[aValue.length][1];
		for (int i = 0;i < aValue.length;i++)
			aValues[i][0] = aValue[i];

		return setValues(aValues);
	}

	/**
	 * 
	 * @param aValue bar values per index
	 * @return int 0 on success or -1
	 */
	public int setValues(float[][] aValue) {
		if (aValue == null || aValue.length == 0) {
			isBarVal = false;
			barValues = null;
			return -1;
		}
		// The array is kept by reference, and row i is drawn in slice i, so it needs a row for
		// every visible label.
		barValues = aValue;
		calcMaxValue(barValues, barType);
		isBarVal = true;
		return 0;
	}

	public int setSubValues(float[][][] aValue) {
		if (aValue == null || aValue.length == 0) {
			isSubVal = false;
			subValues = null;
			return -1;
		}
		// Each slice holds a list of groups, each group a list of values; the maximum is computed
		// per slice with the current subType.
		subValues = aValue;
		for (float[][] element : subValues)
			calcMaxValue(element, subType);
		isSubVal = true;
		return 0;
	}

	public int setSubValues(float[][] aValue) {
		if (aValue == null || aValue.length == 0) {
			isSubVal = false;
			subValues = null;
			return -1;
		}

		// Gives every slice one group holding its row, so the 2D form paints like a single sub-bar
		// set per slice.
		float[][][] aValues = new float[aValue.length][1][];
		for (int i = 0;i < aValue.length;i++)
			aValues[i][0] = aValue[i];

		return setSubValues(aValues);
	}

	public int setLineValues(float[][] aValue) {
		if (aValue == null || aValue.length == 0) {
			isLineVal = false;
			lineValues = null;
			return -1;
		}
		lineValues = aValue;
		calcMaxValue(lineValues, lineType);
		isLineVal = true;
		return 0;
	}

	public int setLines(Map<String, Line> lines) {
		if (lines == null || lines.size() == 0) {
			isLine = false;
			this.lines = new HashMap<String, Line>();
			return -1;
		}

		// The map is kept by reference; its lines are drawn at paint time from their current value
		// and colour.
		this.lines = lines;
		isLine = true;
		return 0;
	}

	public Map<String, Line> getLines() {
		return lines;
	}

	public String[] getLabels() {
		return XLabels;
	}

	public float[][] getBarValues() {
		return barValues;
	}

	/**
	 * Labels must read "HH:MM" with two-digit fields, because paintXLabels and paintRegulValues
	 * parse the characters before and after the colon as integers.
	 */
	public int setLabels(String[] aLabel) {

		if (aLabel == null || aLabel.length == 0)
			return -1;

		XLabels = aLabel;
		// The slice width is not recomputed here; calcDimensions picks up the new count on the
		// next paint or resize.
		maxIndex = aLabel.length - 1;

		return 0;
	}

	public void setTitle(String newTitle) {
		title = newTitle;
		// With a title, the top 10% of the height is reserved for it.
		if (title == null || title.length() == 0)	// no title
			relTopMargin = 0;
		else
			relTopMargin = 0.10f;

		calcDimensions();
	}

	public String getTitle() {
		return title;
	}

	/**
	 * Permanently divides the stored data maximum: factor 2 on a maximum of 90 leaves 45, which
	 * rounds to a top of 50, so bars draw about twice as tall.
	 */
	public void changeMaxVal(float factor) {
		maxRawValue = maxRawValue / factor;
		roundMaxValue(maxRawValue);
	}

	/**
	 * Steps indexHeight, then passes the chosen entry minus 1 back through roundMaxValue, which
	 * lands on the same entry: index 3 gives 39, and the first entry above 39 is 40; passing 40
	 * itself would move on to 50.
	 */
	public int changeMaxVal(int direction) {
		if (direction == ZOOMIN)
			indexHeight =
				(indexHeight + 1 < zoomHeight.length) ? indexHeight + 1 : indexHeight;
		else if (direction == ZOOMOUT)
			indexHeight = (indexHeight - 1 < 0) ? 0 : indexHeight - 1;
		roundMaxValue(zoomHeight[indexHeight] - 1);
		return 0;
	}

	/**
	 * The extent is maxIndex divided by the integer factor, e.g. maxIndex 95 at factor 4 gives 23;
	 * the slice width follows on the next calcDimensions, and the current factor is returned.
	 */
	public int changeWidth(int direction) {
		if (direction == ZOOMIN)
			indexWidth =
				(indexWidth + 1 < zoomFactor.length) ? indexWidth + 1 : indexWidth;
		else if (direction == ZOOMOUT) {
			// On zoom-out the scroll value first moves back by one visible page of the current
			// factor plus one, before the factor drops.
			scrollBoundedRangeModel.setValue(
											 scrollBoundedRangeModel.getValue() -
											 maxIndex / (int) zoomFactor[indexWidth] -
											 1);

			indexWidth = (indexWidth - 1 < 0) ? 0 : indexWidth - 1;
		}
		scrollBoundedRangeModel.setExtent(
										  maxIndex / (int) zoomFactor[indexWidth]);

		return (int) zoomFactor[indexWidth];
	}

	/**
	 * Returns the shared static array itself, so a caller writing into it changes zooming for
	 * every chart.
	 */
	public float[] getZoomFactor() {
		return zoomFactor;
	}

	public int getCurrentZoomFactor() {
		return (int) zoomFactor[indexWidth];
	}

	public int[] getZoomHeight() {
		return zoomHeight;
	}

	public int getCurrentZoomHeight() {
		return zoomHeight[indexHeight];
	}

	/**
	 * Color[] is a Paint[] by array covariance, so the stored array stays a Color[] and storing a
	 * non-Color Paint into it later throws ArrayStoreException.
	 */
	public int setColors(Color[] aColor) {
		return setColors((Paint[]) aColor);
	}

	public int setColors(Paint[] aColor) {
		if (aColor == null || aColor.length == 0)
			return -1;

		barColors = aColor;
		return 0;
	}

	public int setSubColors(Color[] aColor) {
		return setSubColors((Paint[]) aColor);
	}

	public int setSubColors(Paint[] aColor) {
		if (aColor == null || aColor.length == 0)
			return -1;

		subColors = aColor;
		return 0;
	}

	public int setLineColors(Color[] aColor) {
		return setLineColors((Paint[]) aColor);
	}

	public int setLineColors(Paint[] aColor) {
		if (aColor == null || aColor.length == 0)
			return -1;

		lineColors = aColor;
		return 0;
	}

	/**
	 * Only the two bar constants are accepted. Because calcMaxValue only raises maxRawValue,
	 * switching from stacked to side-by-side keeps the larger stacked maximum until resetValues.
	 */
	public int setBarType(int aType) {
		if (aType != HORIZONTALBAR)
			if (aType != VERTICALBAR)
				return -1;

		barType = aType;
		if (barValues != null)
			calcMaxValue(barValues, barType);

		return 0;
	}

	public int setSubType(int aType) {
		if (aType != HORIZONTALBAR)
			if (aType != VERTICALBAR)
				return -1;

		subType = aType;
		if (subValues != null) {
			for (float[][] element : subValues)
				calcMaxValue(element, subType);
		}
		return 0;
	}

	public StatePeriod[] getRegul() {
		return vRegul.toArray(new StatePeriod[0]);
	}

	/**
	 * Negative states are ignored; a state raises maxRawValue like a single bar so its outline
	 * fits under the axis top. Both dates must be non-null, since StatePeriod reads them.
	 */
	public void setRegul(Date start, Date end, int state) {
		if (state < 0)
			return;

		StatePeriod sp = new StatePeriod(start, end, state);
		float[][] val = new float[1][1];
		val[0][0] = (float) state;
		calcMaxValue(val, VERTICALBAR);

		vRegul.add(sp);
	}

	public boolean[] getRegulValues() {
		return regulVal;
	}

	public int setRegulValues(boolean[] aValue) {
		if (aValue == null || aValue.length == 0)
			return -1;

		regulVal = aValue;
		return 0;
	}

	public boolean[] getReroutValues() {
		return reroutVal;
	}

	public int setReroutValues(boolean[] aValue) {
		if (aValue == null || aValue.length == 0)
			return -1;

		reroutVal = aValue;
		return 0;
	}

	/**
	 * Selecting past lastIndex scrolls firstIndex forward by the overshoot, so the slice becomes
	 * the last visible one; e.g. first 10, last 19, select 22 gives first 13. Selecting before
	 * firstIndex makes it the first.
	 */
	public int select(int index) {
		if (index < 0)
			return -1;

		if (index <= maxIndex) {
			selectedIndex = index;
			if (lastIndex < selectedIndex)
				firstIndex = firstIndex + selectedIndex - lastIndex;
			else if (selectedIndex < firstIndex)
				firstIndex = selectedIndex;
		}
		else
			return -1;

		return index;
	}

	public int getSelectedIndex() {
		return selectedIndex;
	}

	public int getFirstIndex() {
		return firstIndex;
	}

	public int getLastIndex() {
		return lastIndex;
	}

	/**
	 * A negative index clamps to 0. Forward moves are taken only while the last visible slice is
	 * before maxIndex, which stops scrolling past the end; moving back is always taken. Example:
	 * maxIndex 95, lastIndex 95, firstIndex 72: setFirstIndex(80) is ignored and setFirstIndex(60)
	 * moves to 60.
	 */
	public int setFirstIndex(int index) {
		if (index < 0)
			firstIndex = 0;
		else if (index <= maxIndex && lastIndex < maxIndex)
			firstIndex = index;
		else if (index < firstIndex)
			firstIndex = index;

		return firstIndex;
	}

	/**
	 * The y coordinate is not used. The index is (x - LeftMargin) / sliceWidth + firstIndex, e.g.
	 * LeftMargin 30, sliceWidth 12, firstIndex 5, x 90 gives 60 / 12 + 5 = 10; unlike select(int),
	 * it never scrolls.
	 */
	public int select(int x, int y) {

		float pos = x - LeftMargin;

		if (pos < 0)
			return -1;

		pos = (pos / sliceWidth) + firstIndex;

		if ((int) pos < XLabels.length) {
			selectedIndex = (int) pos;
		}
		else
			return -1;

		return selectedIndex;
	}

	/**
	 * Same pixel-to-index mapping as select(int, int), but without changing the selection.
	 */
	public int getIndexAt(int x, int y) {

		float pos = x - LeftMargin;

		if (pos < 0)
			return -1;

		pos = (pos / sliceWidth) + firstIndex;
		if ((int) pos < XLabels.length)
			return (int) pos;
		return -1;
	}

	/**
	 * The margin is measured first because it depends on the width of the axis-top text; the data
	 * is then drawn under a clip, and ticks, labels, axes and reference lines come last so they
	 * sit on top of the data.
	 */
	public void paint(Graphics gr) {

		Graphics2D g = (Graphics2D) gr;
		calcYLabelSize(g);
		paintBackground1(g);
		if (XGrid)
			paintXGrid(g);
		if (YGrid)
			paintYGrid(g);
		if (title != null && title.length() > 0)
			paintTitle(g);

		float x = LeftMargin;
		xSel = -1;

		Shape shape = g.getClip();

		// The clip covers the plot plus the bottom margin, so the markers under the axis survive
		// while bars taller than the axis top stay out of the title and Y-label area.
		g.clip(new Rectangle2D.Float(LeftMargin, TopMargin, XSize,
									 YSize + BottomMargin));
		lastIndex = firstIndex;
		// Gap on each side of a bar: none for slices up to 5 px, 1 px above 5 px, 2 px above 10
		// px.
		float interval = 0;
		if (sliceWidth > 5)
			interval = 1;
		if (sliceWidth > 10)
			interval = 2;
		// Stops at the last label or once the next slice would start past the right edge.
		for (int i = firstIndex;i < XLabels.length && (x < LeftMargin + XSize);i++) {
			if (i == selectedIndex)
				xSel = x;

			if (isBarVal)
				if (barType == VERTICALBAR)
					paintBarValues(g, i, x + interval, barValues[i],
								   sliceWidth - interval * 2, barColors);
				else
					paintStackValues(g, 0, x + interval, barValues[i],
									 sliceWidth - interval * 2, barColors);
			if (isSubVal)
				paintSubValues(g, i, x + interval, sliceWidth - interval * 2,
							   subColors);
			if (isLineVal)
				paintLineValues(g, i, x);
			paintRegulState(g, i, x);
			paintReroutState(g, i, x);
			x += sliceWidth;
			// x now holds the slice's right edge, so lastIndex ends as the last slice that fits
			// inside the plot within one pixel.
			if (x - 1 < LeftMargin + XSize)
				lastIndex = i;
		}

		// Regulation periods are placed by time rather than by slice, so they are drawn once after
		// the loop.
		paintRegulValues(g);

		if (xSel >= 0)
			paintSelection(g);

		g.setClip(shape);

		paintXTicker(g);
		paintXLabels(g);
		paintYLabels(g);
		paintXAxis(g);
		// Drawn after the clip is restored, so lines above the axis top are not cut off.
		if (isLine)
			paintLines(g);
		paintYAxis(g);

	}

	private void paintSelection(Graphics2D g) {

		if (selectedIndex < firstIndex || selectedIndex >= XLabels.length)
			return;

		g.setColor(selectedColor);
		g.draw(new Rectangle2D.Float(xSel, TopMargin + 1, sliceWidth - 1,
									 GHeight - BottomMargin - TopMargin));
	}

	private void paintXAxis(Graphics2D g) {
		g.setColor(axisColor);
		// X-axis
		g.draw(new Line2D.Float(LeftMargin, GHeight - BottomMargin,
								GWidth - RightMargin, GHeight - BottomMargin));
	}

	private void paintYAxis(Graphics2D g) {
		// Y-axis
		g.setColor(axisColor);
		g.draw(new Line2D.Float(LeftMargin, TopMargin, LeftMargin, GHeight -
								BottomMargin));
	}

	private void paintXGrid(Graphics2D g) {
		g.setColor(gridColor);
		// Each slice boundary gets a vertical line; slices are aligned to LeftMargin, so scrolling
		// does not shift the grid.
		for (float i = LeftMargin + sliceWidth;i < GWidth - RightMargin;i +=
			 sliceWidth)
			g.draw(new Line2D.Float(i, TopMargin, i, GHeight - BottomMargin));
	}

	private void paintYGrid(Graphics2D g) {
		g.setColor(gridColor);
		// Horizontal lines every yGridSize from the axis upward, stopping before the top margin.
		for (float i = GHeight - BottomMargin - yGridSize;i > TopMargin;i -=
			 yGridSize)
			g.draw(new Line2D.Float(LeftMargin, i, GWidth - RightMargin, i));
	}

	private void paintXTicker(Graphics2D g) {
		g.setColor(Color.blue);
		for (float i = LeftMargin + sliceWidth;i < GWidth - RightMargin;i +=
			 sliceWidth)
			g.draw(new Line2D.Float(i, GHeight - BottomMargin, i, GHeight -
									BottomMargin + 5));
	}

	/**
	 * Draws the time labels ("HH:MM") under the X axis.
	 * Hours use the bold font, minutes a smaller font (size * .75);
	 * minutes are left out when the slice is too narrow or when the
	 * optional minutes preference is off.
	 * 
	 * @param g2D Graphics2D
	 */
	private void paintXLabels(Graphics2D g2D) {

		g2D.setColor(Color.blue);
		Font f = g2D.getFont();
		Font fontHours = g2D.getFont().deriveFont(Font.BOLD);
		FontRenderContext frc = g2D.getFontRenderContext();
		Font fontMinutes = f.deriveFont(f.getSize2D() * 0.75f);
		g2D.setFont(fontMinutes);
		FontRenderContext frc1 = g2D.getFontRenderContext();

		// True when the first label is off a 20-minute boundary, e.g. "10:05".
		boolean forceHour = !(XLabels[0].endsWith(":00") || 
							  XLabels[0].endsWith(":20") ||
							  XLabels[0].endsWith(":40"));
		
		// fixed series: all labels share the same minutes
		boolean fixedSeries = false;							  
		// Two first labels with the same minutes, e.g. "10:20" then "11:20", mark a series whose
		// labels all share one minute value.
		if (!forceHour)	
			if (XLabels.length < 2)
				;
			else if (!XLabels[0].substring(3).equals(
				XLabels[1].substring(3)))
				;
			else 
				fixedSeries = true;
		
			
		// occupancy: labels one minute apart
		boolean isOccupancy = false;
		// Labels one minute apart mark an occupancy series; a second label of ":00" counts as 60,
		// so "10:59" then "11:00" also qualifies.
		if (XLabels.length>= 2)
		{
			int next = Integer.parseInt(XLabels[1].substring(3));
			if (next == 0) next = 60;
			
		    if (next - Integer.parseInt(XLabels[0].substring(3)) == 1)
		    	isOccupancy = true;
		}
		
		boolean hourSeries = false;
		if (fixedSeries && XLabels[0].endsWith(":00"))
			hourSeries = true;
		
		TextLayout layout = null;
		Rectangle2D rec   = null;
		
		boolean drawMinutes = true;
		
		// If even two digits are wider than a slice, or the preference hides minutes, only hours
		// are drawn, and in the plain font instead of bold.
		layout = new TextLayout("00", f, frc);
		rec = layout.getBounds();
        if (!isShowMinutesOnTimeScale || rec.getWidth() > sliceWidth)
		{
			// do not print minutes, only hours
			drawMinutes = false;
			fontHours = f;
		}
		else if ((forceHour && !isOccupancy) || hourSeries)	
		{
			// full "HH:MM" labels: drop the minutes if they don't fit
			layout = new TextLayout("00:00", f, frc);
			rec = layout.getBounds();
			if (sliceWidth < rec.getWidth())
			{
				drawMinutes = false;
				fontHours = f;
			}
		}

		// Hourly series always show hours only, in the plain font.
		if (hourSeries) {
			drawMinutes = !hourSeries;
		    fontHours = f;
		}
		
		// Occupancy minute labels are shown every 10 minutes when the first label's minute text
		// fits a slice, otherwise every 20.
		int modValue = 20;	// used for occupancy optional minutes
		if (XLabels.length > 0)
		{
			String time = XLabels[0].toString().substring(3);
			layout = new TextLayout(time, fontMinutes, frc1);
			rec = layout.getBounds();
			if (sliceWidth >= rec.getWidth())
		        modValue = 10;
		}
		
		for (int i = firstIndex;i < XLabels.length;i++)
		{
			drawOneXLabel(g2D, fontHours, frc, fontMinutes, frc1, forceHour, fixedSeries,
						  isOccupancy, hourSeries, drawMinutes, i, modValue);
		}
		// Restores the caller's font, since the minutes font was set on the context above.
		g2D.setFont(f);

	}

	/**
	 * Each label is centred on the left boundary of its slice, at x = LeftMargin + sliceWidth * (i
	 * - firstIndex) - width / 2, with its baseline 15 px below the plot.
	 */
	private void drawOneXLabel(Graphics2D g2D, Font fontHours, FontRenderContext frc,
							   Font fontMinutes, FontRenderContext frc1, boolean forceHour,
							   boolean fixedSeries, boolean isOccupancy, boolean hourSeries,
							   boolean drawMinutes, int i, int modValue) {
		TextLayout layout;
		Rectangle2D rec;
		float pos;
		
		if (hourSeries)
		{
			if (!drawMinutes)
			{
				layout = new TextLayout(XLabels[i].substring(0, 2), fontHours, frc);
				rec = layout.getBounds();
				pos = (0 - (float) rec.getWidth()) / 2;
				layout.draw(g2D, LeftMargin +
									sliceWidth * (i - firstIndex) + pos,
									TopMargin + YSize + 15);
			}
			else
			{
				layout = new TextLayout(XLabels[i], fontHours, frc);
				rec = layout.getBounds();
				pos = (0 - (float) rec.getWidth()) / 2;
				layout.draw(g2D, LeftMargin +
									sliceWidth * (i - firstIndex) + pos,
									TopMargin + YSize + 15);
			}
		}
		else if ((forceHour || fixedSeries) && !isOccupancy)
		{
			int minutes = Integer.parseInt(XLabels[i].substring(3));
			if ((minutes >= 0 && minutes < 20) || fixedSeries)
			{
				layout = new TextLayout(XLabels[i], fontHours, frc);
				rec = layout.getBounds();
				pos = (0 - (float) rec.getWidth()) / 2;
				layout.draw(g2D, LeftMargin +
									 sliceWidth * (i - firstIndex) + pos,
									 TopMargin + YSize + 15);
			}
			else if (drawMinutes)
			{
					layout = new TextLayout(XLabels[i].substring(3), fontMinutes, frc1);
					rec = layout.getBounds();
					pos = (0 - (float) rec.getWidth()) / 2;
					layout.draw(g2D, LeftMargin +
										 sliceWidth * (i - firstIndex) + pos,
										 TopMargin + YSize + 15);
			}
		}
		else if (XLabels[i].endsWith(":00"))
		{
			layout = new TextLayout(XLabels[i].substring(0, 2), fontHours, frc);
			rec = layout.getBounds();
			pos = (0 - (float) rec.getWidth()) / 2;
			layout.draw(g2D, LeftMargin +
								sliceWidth * (i - firstIndex) + pos,
								TopMargin + YSize + 15);
		}
		else if (drawMinutes)
		{
				layout = new TextLayout(XLabels[i].substring(3), fontMinutes, frc1);
				rec = layout.getBounds();
				pos = (0 - (float) rec.getWidth()) / 2;
				layout.draw(g2D, LeftMargin +
									 sliceWidth * (i - firstIndex) + pos,
									 TopMargin + YSize + 15);
		} 
		else if (isOccupancy &&
				 isShowMinutesOnTimeScale) // occupancy only: optional
										   // minutes
		{
			String time = XLabels[i].toString().substring(3);
			int mins = Integer.parseInt(time);
								
			layout = new TextLayout(time, fontMinutes, frc1);
			rec = layout.getBounds();
			if (mins > 0 && (mins % modValue == 0))
			{
				pos = (0 - (float) rec.getWidth()) / 2;
				layout.draw(g2D, LeftMargin +
									sliceWidth * (i - firstIndex) + pos,
									TopMargin + YSize + 15);
			}
		}
	}

	/**
	 * Labels each grid line from the axis upward with yInc, 2 * yInc and so on, truncated to int;
	 * e.g. a top of 50 gives 5, 10, 15, and so on.
	 */
	private void paintYLabels(Graphics2D g2D) {
		float yLabel = yInc;
		g2D.setColor(Color.blue);
		Font f = g2D.getFont();
		FontRenderContext frc = g2D.getFontRenderContext();

		for (float i = GHeight - BottomMargin - yGridSize;i > TopMargin;
			 i -= yGridSize) {
			TextLayout layout = new TextLayout("" + (int) yLabel, f, frc);
			Rectangle2D rec = layout.getBounds();
			g2D.drawString("" + (int) yLabel, LeftMargin - 5 -
						   ((Rectangle2D.Float) rec).width,
						   i + ((Rectangle2D.Float) rec).height / 2);
			g2D.draw(new Line2D.Float(LeftMargin - 5, i, LeftMargin, i));
			yLabel += yInc;
		}
	}

	/**
	 * Centred across the whole chart width with its baseline at y = 15, inside the title's top
	 * margin.
	 */
	private void paintTitle(Graphics2D g2D) {
		g2D.setColor(Color.blue);
		Font f = g2D.getFont();
		FontRenderContext frc = g2D.getFontRenderContext();
		Rectangle2D rec = f.getStringBounds(title, frc);
		float pos = (GWidth - (float) ((Rectangle2D.Float) rec).getWidth()) / 2;
		g2D.drawString(title, pos, 15);
	}

	/**
	 * The slot is split evenly among the entries. Heights are YSize * value / maxValue, e.g. YSize
	 * 400, top 50, value 20 gives 160 px; each bar is 1 px narrower than its share to leave a gap.
	 */
	private void paintBarValues(Graphics2D g2D, int i, float xPos,
								float[] aBarValues, float aWidth, Paint[] aColor) {

		if (aBarValues != null) {
			float x = xPos;
			float wn = 0;
			if (aBarValues.length != 0)
				wn = (float) aWidth / aBarValues.length;
			float h, y;
			for (int j = 0;j < aBarValues.length;j++) {
				g2D.setPaint(aColor[j]);
				h = (YSize * aBarValues[j]) / maxValue;
				y = XAxisPos - h;
				g2D.fill(new Rectangle2D.Float(x, y, wn - 1, h));

				g2D.setColor(borderColor);

				g2D.draw(new Rectangle2D.Float(x, y, wn - 1, h));
				x += wn;
			}
		}
	}

	// i is used to know the index of the layer
	private void paintStackValues(Graphics2D g2D, int i, float xPos,
								  float[] aBarValues, float aWidth, Paint[] aColor) {

		// Each entry is stacked on top of the previous one starting at the axis, so the stack
		// height is the row sum scaled to maxValue.
		float h, y;
		y = XAxisPos;
		for (int j = 0;j < aBarValues.length;j++) {
			g2D.setPaint(aColor[j]);
			h = (YSize * aBarValues[j]) / maxValue;
			y -= h;
			g2D.fill(new Rectangle2D.Float(xPos, y, aWidth, h));
			if (i > 0 && i < 3) {
				g2D.setPaint(layeredPaint[i - 1]);
				g2D.fill(new Rectangle2D.Float(xPos, y, aWidth, h));
			}

			g2D.setColor(borderColor);
			g2D.draw(new Rectangle2D.Float(xPos, y, aWidth, h));
		}
	}

	private void paintLineValues(Graphics2D g2D, int i, float x) {
		// Slices past the end of lineValues or with a null row are skipped; each entry draws a
		// horizontal segment across the full slice at its height.
		if (i >= lineValues.length || lineValues[i] == null)
			return;
		float h, y;
		for (int j = 0;j < lineValues[i].length;j++) {
			g2D.setPaint(lineColors[j]);
			h = (YSize * lineValues[i][j]) / maxValue;
			y = XAxisPos - h;
			g2D.draw(new Line2D.Float(x, y, x + sliceWidth, y));
		}
	}

	/**
	 * Each reference line spans the whole plot width at YSize * value / maxValue above the axis.
	 */
	private void paintLines(Graphics2D g2D) {
		for (Line line : lines.values()) {
			g2D.setPaint(line.color);
			float h = (YSize * line.value) / maxValue;
			float y = XAxisPos - h;
			g2D.draw(new Line2D.Float(LeftMargin, y, LeftMargin + XSize, y));
		}
	}

	/**
	 * The slice is split evenly among its groups; side-by-side groups get a 3 px inset on each
	 * side, while stacked groups pass their index as layer so groups 1 and 2 get darker overlays.
	 */
	private void paintSubValues(Graphics2D g2D, int i, float xPos, float aWidth,
								Paint[] aColor) {

		float x = xPos;
		float wn = 0;
		if (subValues[i].length != 0)
			wn = (float) aWidth / subValues[i].length;
		if (subType == VERTICALBAR) {

			for (int k = 0;k < subValues[i].length;k++) {
				paintBarValues(g2D, k, x + 3, subValues[i][k], wn - 6, aColor);
				x = x + wn;
			}
		}
		else {
			for (int k = 0;k < subValues[i].length;k++) {
				paintStackValues(g2D, k, x, subValues[i][k], wn, aColor);
				x = x + wn;
			}
		}
	}

	/**
	 * Converts times to pixels: the first label's time of day is added to the day anchor from
	 * DateHelper.createDate(beginDate), and the span ends one label step after the last label.
	 */
	private void paintRegulValues(Graphics2D g2D) {
		this.regul = getRegul();
		if (regul != null && regul.length > 0 && XLabels.length > 1) {

			int hours = Integer.parseInt(XLabels[0].substring(0, 2));
			int minutes = Integer.parseInt(XLabels[0].substring(3, 5));
			long beginDateAdjust = 
				DateHelper.createDate(beginDate).getTime();
			// 60000 ms per minute.
			long beginTimeAdjust = beginDateAdjust + 60000 * (hours * 60 + minutes);

			int hours2 = Integer.parseInt(XLabels[1].substring(0, 2));
			int minutes2 = Integer.parseInt(XLabels[1].substring(3, 5));
			// The label step in minutes, wrapped into 0..1439 so a midnight crossing works:
			// "23:40" then "00:00" gives -1420, which wraps to 20.
			int period =
				(((hours2 - hours) * 60 + (minutes2 - minutes)) % 1440 + 1440) % 1440;

			int hoursLast = Integer.parseInt(XLabels[XLabels.length-1].substring(0, 2));
			int minutesLast = Integer.parseInt(XLabels[XLabels.length-1].substring(3, 5));
			long endDateAdjust = (hoursLast * 60 + minutesLast > hours * 60 + minutes)?
					beginDateAdjust               
				  : beginDateAdjust + 86_400_000L;	// next day, to handle midnight crossover
			long endTimeAdjust = 
				DateHelper.createDate(endDateAdjust).getTime() + 
					60000 * (hoursLast * 60 + minutesLast) + 60000 * period;
			
			double startpos;
			double endpos;
			double max = (endTimeAdjust - beginTimeAdjust);
			double actMax = XSize * zoomFactor[indexWidth];
			// Pixels per millisecond over the zoomed plot width; e.g. six labels from 10:00 every
			// 20 minutes span 120 minutes, so a width of 600 gives 5 px per minute and a period
			// from 10:30 starts 150 px right of LeftMargin.
			double adjust = actMax / max;
			
			for (StatePeriod statePeriod : regul) {
				// Shifted left by the scrolled-off slices so periods line up with the bars.
				startpos =
					(statePeriod.getStart() - beginTimeAdjust) * adjust -
					(firstIndex * sliceWidth);
				
				endpos =
					(statePeriod.getEnd() - beginTimeAdjust) * adjust -
					(firstIndex * sliceWidth);
				
				g2D.setColor(regulColor);
				// The outline height is the period's state scaled like a bar value.
				float h = (YSize * statePeriod.getState()) / maxValue;
				float y = XAxisPos - h;
				g2D.draw(new Rectangle2D.Double(startpos + LeftMargin, y, endpos -
												startpos, h));

			}
		}
	}

	/**
	 * Marks a regulated slice just below the X axis.
	 * 
	 * @param g2D Graphics2D
	 * @param i int
	 * @param x float
	 */
	private void paintRegulState(Graphics2D g2D, int i, float x) {
		// A 3 px strip starting 1 px under the axis, inside the clipped bottom margin.
		if (regulVal != null) {
			if (i < regulVal.length) {
				if (regulVal[i]) {
					g2D.setColor(regulColor);

					float y = XAxisPos + 1;
					g2D.fill(new Rectangle2D.Double(x, y, sliceWidth, 3));
				}
			}
		}
	}
	
	private void paintReroutState(Graphics2D g2D, int i, float x) {
		if (reroutVal != null) {
			if (i < reroutVal.length) {
				if (reroutVal[i]) {
					g2D.setColor(reroutColor);

					// Starts 3 px under the axis, so its top row overlaps the regulation strip
					// and, being drawn after it, covers it.
					float y = XAxisPos + 3;
					g2D.fill(new Rectangle2D.Double(x, y, sliceWidth, 3));
				}
			}
		}
	}

	/**
	 * The size setters recompute the layout at once, though paint recomputes it again after
	 * setting the left margin.
	 */
	public void setSize(float aWidth, float aHeight) {
		GWidth = aWidth;
		GHeight = aHeight;
		calcDimensions();
	}

	public float getWidth() {
		return GWidth;
	}

	public void setWidth(float aWidth) {
		GWidth = aWidth;
		calcDimensions();
	}

	public float getHeight() {
		return GHeight;
	}

	public void setHeight(float aHeight) {
		GHeight = aHeight;
		calcDimensions();
	}

	public void setGrid(boolean enabled) {
		setXGrid(enabled);
		setYGrid(enabled);
	}

	public void setXGrid(boolean enabled) {
		XGrid = enabled;
	}

	public boolean getXGrid() {
		return XGrid;
	}

	public void setYGrid(boolean enabled) {
		YGrid = enabled;
	}

	public boolean getYGrid() {
		return YGrid;
	}

	public void setBackground(Color color) {
		backgroundColor = color;
		buildBackgroundImage();
	}

	public Color getBackground() {
		return backgroundColor;
	}

	public void setBorderColor(Color color) {
		borderColor = color;
	}

	public Color getBorderColor() {
		return borderColor;
	}

	public void setAxisColor(Color color) {
		axisColor = color;
	}

	public Color getAxisColor() {
		return axisColor;
	}

	public void setGridColor(Color color) {
		gridColor = color;
	}

	public Color getGridColor() {
		return gridColor;
	}

	public void setLabelXColor(Color color) {
		labelXColor = color;
	}

	public Color getLabelXColor() {
		return labelXColor;
	}

	public void setLabelYColor(Color color) {
		labelYColor = color;
	}

	public Color getLabelYColor() {
		return labelYColor;
	}

	public void setSelectedColor(Color color) {
		selectedColor = color;
	}

	public Color getSelectedColor() {
		return selectedColor;
	}

	public void setRegulColor(Color color) {
		regulColor = color;
	}

	public Color getRegulColor() {
		return regulColor;
	}
	
	public void setReroutColor(Color color) {
		reroutColor = color;
	}

	public Color getReroutColor() {
		return reroutColor;
	}
	
	public BoundedRangeModel getScrollModel() {
		return scrollBoundedRangeModel;
	}

	/**
	 * Example: a 600 x 450 chart without title and LeftMargin 25 gives XSize 575, YSize 424,
	 * XAxisPos 425, and with 48 labels at factor 1 a sliceWidth of about 11.98.
	 */
	private void calcDimensions() {
		RightMargin = GWidth * relRightMargin;
		TopMargin = GHeight * relTopMargin;
		XSize = GWidth -
			LeftMargin -
			RightMargin;
		YSize = GHeight -
			TopMargin -
			(BottomMargin + 1);
		XAxisPos = GHeight - BottomMargin;
		if (XLabels != null)
			sliceWidth = XSize * zoomFactor[indexWidth] / XLabels.length;
		if (sliceWidth < 1)
			sliceWidth = 1;
		yGridSize = YSize / YGridNumber;
		if (yGridSize < 1)
			yGridSize = 1;
		if (yGridSize < 1)
			yGridSize = 1;
	}

	/**
	 * Side-by-side bars and lines count their largest entry, stacked bars their largest row sum;
	 * e.g. rows {3,4} and {5,1} give 5 for side-by-side and 7 for stacked. The maximum is only
	 * ever raised, and null input throws.
	 */
	private void calcMaxValue(float[][] aValues, int aType){
		if (aValues == null)
			throw new IllegalArgumentException("Can't calc max for null input.");
		float tot;
		if ((aType == VERTICALBAR) || (aType == LINE)) {
			for (float[] element : aValues) {
				for (int j = 0;j < element.length;j++) {

					if (maxRawValue < element[j]) {
						maxRawValue = element[j];
					}
				}
			}
		}
		else {
			for (float[] element : aValues) {
				tot = 0;
				for (int j = 0;j < element.length;j++) {
					tot = tot + element[j];
				}
				if (maxRawValue < tot) {
					maxRawValue = tot;
				}
			}
		}
	}

	/**
	 * Restarts the search at index 0, so any earlier vertical zoom is replaced; e.g. 123 gives a
	 * top of 150 and grid steps of 15.
	 */
	private void roundMaxValue(float aValue) {

		indexHeight = 0;
		while( indexHeight < zoomHeight.length - 1 && aValue >= zoomHeight[indexHeight])
			indexHeight++;
			
		maxValue = zoomHeight[indexHeight];
		yInc = maxValue / YGridNumber;
	}

	/**
	 * The left margin is the width of the axis-top number in the painting font plus 7 px, so it
	 * follows both the font and the current axis top.
	 */
	private float calcYLabelSize(Graphics2D g2D) {
		Font f = g2D.getFont();
		FontRenderContext frc = g2D.getFontRenderContext();
		float wString = 0;
		Rectangle2D rec = f.getStringBounds("" + (int) maxValue, frc);
		wString = (float) ((Rectangle2D.Float) rec).width + 7; // Width of string
		LeftMargin = wString;
		calcDimensions();
		return wString;
	}

	/**
	 * A horizontal reference line drawn across the whole plot at its value, in its colour.
	 */
	public static class Line {

		private Color color;

		private float value;

		public Line(Color color, float value) {
			this.color = color;
			this.value = value;
		}

		public Color getColor() {
			return color;
		}

		public float getValue() {
			return value;
		}

		public void setColor(Color color) {
			this.color = color;
		}

		public void setValue(float value) {
			this.value = value;
		}
	}

	/**
	 * A time span in epoch milliseconds with a state drawn as the outline height.
	 */
	public static class StatePeriod {

		private long start, end;

		private int state;

		public StatePeriod(Date aStart, Date aEnd, int n) {
			start = aStart.getTime();
			end = aEnd.getTime();
			state = n;
		}

		public StatePeriod(long aStart, long aEnd, int n) {
			start = aStart;
			end = aEnd;
			state = n;
		}

		public long getStart() {
			return start;
		}

		public long getEnd() {
			return end;
		}

		public int getState() {
			return state;
		}
	}
	
	/**
	 * Tiles the shared watermark texture over the whole chart, then restores the previous paint.
	 */
	private void paintBackground1(Graphics2D g2D) {
		if (backgroundPaint != null) {
			Paint p1 = g2D.getPaint();
			g2D.setPaint(backgroundPaint);
			Rectangle2D r2d =
				new Rectangle2D.Float(0, 0, GWidth, GHeight);
			g2D.fill(r2d);
			g2D.setPaint(p1);
		}
	}

	/**
	 * Builds the watermark texture used to paint the chart background.
	 */
	private void buildBackgroundImage() {

		// A 150 x 50 tile filled with the background colour; the text is drawn with each channel 5
		// lower, clamped at 0, so it shows only faintly.
		backgroundImage = new BufferedImage(150, 50, BufferedImage.TYPE_INT_RGB);

		Rectangle2D rec =
			new Rectangle2D.Float(0, 0, backgroundImage.getWidth(),
				backgroundImage.getHeight());

		Graphics2D g1 = (Graphics2D) backgroundImage.getGraphics();
		Color col = backgroundColor;
		g1.setColor(col);
		g1.fill(rec);

		Font f = new Font("serif", Font.BOLD | Font.ITALIC, 40);
		g1.setFont(f);
		g1.setColor(new Color((col.getRed() - 5 > -1 ? col.getRed() - 5 : 0),
				(col.getGreen() - 5 > -1 ? col.getGreen() - 5 : 0), 
				 (col.getBlue() - 5 > -1 ? col.getBlue() - 5 : 0)));
		g1.drawString("NM", 20, 40);
		
		backgroundPaint = new TexturePaint(backgroundImage, rec);
	}
	
	/* Time optional minutes - according to the preferences */
	private void setOptionalMinutes() {
		// The preference is unboxed, so it must be a non-null Boolean; the flag ends equal to it.
		boolean showOptionalMinutes = 
			(Boolean) PreferenceService.getValue(AtfcmPreferences.ATFM_GRAPH_OPTIONAL_MINUTES);
		if(showOptionalMinutes != isShowMinutesOnTimeScale) {
			isShowMinutesOnTimeScale = !isShowMinutesOnTimeScale;
		}
	}

	/* Time (hours : minutes) optional minutes */
	public void preferencePropertyChanged() {	
		setOptionalMinutes();
	}

	float getMaxValue() {
		return maxValue;
	}

}
