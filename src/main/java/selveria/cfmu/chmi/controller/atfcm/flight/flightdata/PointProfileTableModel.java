/*
 * Backs a Swing table that shows a flight's point profile as one leading column followed by three
 * four-column groups (FTFM, RTFM and CTFM accessors), each holding route, point, flight level and
 * one time value. The showElapsed flag picks the layout: either elapsed time leads and each group
 * ends with a time over, or the reverse. getConfigurators and getValueAt must list columns in the
 * same order, because the renderer keys its styling on column indices. getPrintFormats gives a
 * parallel set of formats for printing. setColors reaches the renderers of columns 9 to 12 that
 * the constructor pulls back out of the table's column model.
 */
package selveria.cfmu.chmi.controller.atfcm.flight.flightdata;

import selveria.cfmu.chmi.preference.format.StringFormat;
import selveria.cfmu.chmi.view.ChmiSortableTableModel;
import selveria.cfmu.chmi.view.TableColumnConfigurator;
import selveria.cfmu.chmi.view.atfcm.flight.flightdata.PointProfileModelAdapter;
import selveria.cfmu.cua.domain.DateAndHms;
import selveria.cfmu.cua.domain.DateAndHmsFormat;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.text.DecimalFormat;
import java.text.FieldPosition;
import java.text.Format;
import java.text.ParsePosition;

import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Rows are PointProfileModelAdapter objects, and the renderer reads them back through
 * getOriginalContent for highlighting and tooltips.
 */
public class PointProfileTableModel extends ChmiSortableTableModel<PointProfileModelAdapter> {

	private static final long serialVersionUID = 1L;
	/**
	 * Split a 15-character coordinate point name: the first 7 characters form the first line and
	 * the next 8 form the second.
	 */
	private static final int LATITUDE_LENGTH = 7;
	private static final int LONGITUDE_LENGTH = 8;

	/**
	 * Fixed at construction; getValueAt, the constructor and setColors all branch on it, so it
	 * must match the configurator layout.
	 */
	private boolean showElapsed;
	private PointProfileRenderer routeRenderer;
	private PointProfileRenderer pointRenderer;
	private PointProfileRenderer flRenderer;
	private PointProfileRenderer timeOverRenderer;
	private PointProfileRenderer elapsedTimeRenderer;

	/**
	 * The casts below succeed because every configurator is built with a PointProfileRenderer;
	 * they hold the CTFM group's renderers, which are the only ones that read cprConfirmedColor.
	 */
	public PointProfileTableModel(JTable table, boolean showElapsed) {

		super(getConfigurators(showElapsed), table);
		this.showElapsed = showElapsed;

		routeRenderer = (PointProfileRenderer) table.getColumnModel().getColumn(9).getCellRenderer();
		pointRenderer = (PointProfileRenderer) table.getColumnModel().getColumn(10).getCellRenderer();
		flRenderer = (PointProfileRenderer) table.getColumnModel().getColumn(11).getCellRenderer();
		// Column 12 is the Time Over column when showElapsed is true and the Elapsed Time column
		// otherwise, so only one of the last two fields is ever set.
		if (showElapsed) {
			timeOverRenderer = (PointProfileRenderer) table.getColumnModel().getColumn(12).getCellRenderer();
		} else {
			elapsedTimeRenderer = (PointProfileRenderer) table.getColumnModel().getColumn(12).getCellRenderer();
		}
	}

	/**
	 * Each entry pairs a header, where "\n" splits it over two lines, with its value class and
	 * renderer. Index i here is column i in getValueAt, so reordering one without the other shifts
	 * data under the wrong headers.
	 */
	private static TableColumnConfigurator<?>[] getConfigurators(boolean showElapsed) {

		if (showElapsed) {
			// Layout: elapsed time, then route, point, FL and time over for each of the three
			// groups.
			return new TableColumnConfigurator<?>[] {
					new TableColumnConfigurator<String>("Elapsed\nTime", String.class, null,
							new PointProfileRenderer(), null, null),
					new TableColumnConfigurator<String>("Route", String.class, null, new PointProfileRenderer(), null,
							null),
					new TableColumnConfigurator<String>("Point", String.class, null,
							new PointProfileRenderer(new PointFormat()), null, null),
					new TableColumnConfigurator<Integer>("FL", Integer.class, null,
							new PointProfileRenderer(new DecimalFormat("000")), null, null),
					new TableColumnConfigurator<DateAndHms>("Time\nOver", DateAndHms.class, null,
							new PointProfileRenderer(new DateAndHmsFormat("HH:mm")), null, null),
					new TableColumnConfigurator<String>("Route", String.class, null, new PointProfileRenderer(), null,
							null),
					new TableColumnConfigurator<String>("Point", String.class, null,
							new PointProfileRenderer(new PointFormat()), null, null),
					new TableColumnConfigurator<Integer>("FL", Integer.class, null,
							new PointProfileRenderer(new DecimalFormat("000")), null, null),
					new TableColumnConfigurator<DateAndHms>("Time\nOver", DateAndHms.class, null,
							new PointProfileRenderer(new DateAndHmsFormat("HH:mm")), null, null),
					new TableColumnConfigurator<String>("Route", String.class, null, new PointProfileRenderer(), null,
							null),
					new TableColumnConfigurator<String>("Point", String.class, null,
							new PointProfileRenderer(new PointFormat()), null, null),
					new TableColumnConfigurator<Integer>("FL", Integer.class, null,
							new PointProfileRenderer(new DecimalFormat("000")), null, null),
					new TableColumnConfigurator<DateAndHms>("Time\nOver", DateAndHms.class, null,
							new PointProfileRenderer(new DateAndHmsFormat("HH:mm")), null, null) };
		} else {
			// Layout: time over, then route, point, FL and elapsed time for each of the three
			// groups.
			return new TableColumnConfigurator<?>[] {
					new TableColumnConfigurator<DateAndHms>("Time\nOver", DateAndHms.class, null,
							new PointProfileRenderer(new DateAndHmsFormat("HH:mm")), null, null),
					new TableColumnConfigurator<String>("Route", String.class, null, new PointProfileRenderer(), null,
							null),
					new TableColumnConfigurator<String>("Point", String.class, null,
							new PointProfileRenderer(new PointFormat()), null, null),
					new TableColumnConfigurator<Integer>("FL", Integer.class, null,
							new PointProfileRenderer(new DecimalFormat("000")), null, null),
					new TableColumnConfigurator<String>("Elapsed\nTime", String.class, null, new PointProfileRenderer(),
							null, null),
					new TableColumnConfigurator<String>("Route", String.class, null, new PointProfileRenderer(), null,
							null),
					new TableColumnConfigurator<String>("Point", String.class, null,
							new PointProfileRenderer(new PointFormat()), null, null),
					new TableColumnConfigurator<Integer>("FL", Integer.class, null,
							new PointProfileRenderer(new DecimalFormat("000")), null, null),
					new TableColumnConfigurator<String>("Elapsed\nTime", String.class, null, new PointProfileRenderer(),
							null, null),
					new TableColumnConfigurator<String>("Route", String.class, null, new PointProfileRenderer(), null,
							null),
					new TableColumnConfigurator<String>("Point", String.class, null,
							new PointProfileRenderer(new PointFormat()), null, null),
					new TableColumnConfigurator<Integer>("FL", Integer.class, null,
							new PointProfileRenderer(new DecimalFormat("000")), null, null),
					new TableColumnConfigurator<String>("Elapsed\nTime", String.class, null, new PointProfileRenderer(),
							null, null) };
		}
	}

	@Override
	protected <F> void setValueAt(PointProfileModelAdapter rowObject, F aValue, int column) {

	}

	@Override
	@SuppressWarnings("unchecked")
	protected <F> F getValueAt(PointProfileModelAdapter rowObject, int column, Class<F> columnClass) {

		// Groups start at columns 1, 5 and 9; within a group the offset picks route, point, flight
		// level and time value.
		if (showElapsed) {
			switch (column) {
				case 0:
					return (F) rowObject.getElapsedTime().toString();
				case 1:
					return (F) rowObject.getFtfmAirRoute();
				case 2:
					return (F) rowObject.getFtfmPointId();
				case 3:
					return (F) rowObject.getFtfmFlightLevel();
				case 4:
					return (F) rowObject.getFtfmFlyingTime();
				case 5:
					return (F) rowObject.getRtfmAirRoute();
				case 6:
					return (F) rowObject.getRtfmPointId();
				case 7:
					return (F) rowObject.getRtfmFlightLevel();
				case 8:
					return (F) rowObject.getRtfmFlyingTime();
				case 9:
					return (F) rowObject.getCtfmAirRoute();
				case 10:
					return (F) rowObject.getCtfmPointId();
				case 11:
					return (F) rowObject.getCtfmFlightLevel();
				case 12:
					return (F) rowObject.getCtfmFlyingTime();
				default:
					throw new IndexOutOfBoundsException(Integer.toString(column));
			}
		} else {
			switch (column) {
				case 0:
					return (F) rowObject.getFlyingTime();
				case 1:
					return (F) rowObject.getFtfmAirRoute();
				case 2:
					return (F) rowObject.getFtfmPointId();
				case 3:
					return (F) rowObject.getFtfmFlightLevel();
				case 4:
					// A missing elapsed time shows as an empty string rather than null, so the
					// cell renders blank.
					return rowObject.getFtfmElapsedTime() == null ? (F) ""
							: (F) rowObject.getFtfmElapsedTime().toString();
				case 5:
					return (F) rowObject.getRtfmAirRoute();
				case 6:
					return (F) rowObject.getRtfmPointId();
				case 7:
					return (F) rowObject.getRtfmFlightLevel();
				case 8:
					return rowObject.getRtfmElapsedTime() == null ? (F) ""
							: (F) rowObject.getRtfmElapsedTime().toString();
				case 9:
					return (F) rowObject.getCtfmAirRoute();
				case 10:
					return (F) rowObject.getCtfmPointId();
				case 11:
					return (F) rowObject.getCtfmFlightLevel();
				case 12:
					return rowObject.getCtfmElapsedTime() == null ? (F) ""
							: (F) rowObject.getCtfmElapsedTime().toString();
				default:
					throw new IndexOutOfBoundsException(Integer.toString(column));
			}
		}

	}

	/**
	 * Strips at most one leading and one trailing dot, e.g. ".12." becomes "12" and "." becomes
	 * ""; null stays null.
	 */
	private static String trimDots(String source) {

		String result = null;
		if (source != null) {
			if (source.startsWith(".")) {
				source = source.substring(1);
			}
			if (source.endsWith(".")) {
				source = source.substring(0, source.length() - 1);
			}
			result = source;
		}
		return result;
	}

	/**
	 * Display format for point cells. A value of up to three characters that parses as an integer
	 * becomes a percentage, e.g. "050" gives "50%" and ".12." gives ".12%.", with the original
	 * dots put back. A 15-character value is split into two HTML lines. Anything else, including
	 * "ABC" or the "" left by ".", is appended unchanged.
	 */
	private static class PointFormat extends java.text.Format {

		private static final long serialVersionUID = 1L;

		@Override
		public StringBuffer format(Object obj, StringBuffer toAppendTo, FieldPosition pos) {

			// Whitespace is trimmed before dots are removed, but the dot checks below look at the
			// untrimmed original.
			String unDottedValue = (obj == null || !(obj instanceof String)) ? null
					: trimDots(((String) obj).trim());
			if ((unDottedValue != null) && (unDottedValue.length() <= 3)) {
				int relDist = 0;
				try {
					relDist = Integer.parseInt(unDottedValue);
					String relativeDistance = "" + relDist + "%";
					if (((String) obj).startsWith("."))
						relativeDistance = "." + relativeDistance;
					if (((String) obj).endsWith("."))
						relativeDistance = relativeDistance + ".";
					toAppendTo.append(relativeDistance);
				} catch (NumberFormatException ne) {
					toAppendTo.append((String) obj);
				}
			} else if ((unDottedValue != null) && (unDottedValue.length() == LATITUDE_LENGTH + LONGITUDE_LENGTH)) {
				String latlong = unDottedValue;
				String LAT = latlong.substring(0, LATITUDE_LENGTH);
				String LONG = latlong.substring(LATITUDE_LENGTH, LATITUDE_LENGTH + LONGITUDE_LENGTH);
				if (((String) obj).startsWith("."))
					LAT = "." + LAT;
				if (((String) obj).endsWith("."))
					LONG = LONG + ".";
				// The fixed font colour is the string that the renderer swaps to white for
				// selected point cells, so both strings must stay identical.
				toAppendTo.append("<html><body><font color=\"#00000\">" + LAT + "<br>" + LONG
						+ "</font><body></html>");
			} else {
				toAppendTo.append((String) obj);
			}

			return toAppendTo;
		}

		@Override
		public Object parseObject(String source, ParsePosition pos) {

			return null;
		}

	}

	/**
	 * Same rules as PointFormat, for printing: a 15-character point becomes two lines joined by
	 * "\n" instead of HTML, and null appends nothing.
	 */
	private static class PrintPointFormat extends java.text.Format {

		private static final long serialVersionUID = 1L;

		@Override
		public StringBuffer format(Object obj, StringBuffer toAppendTo, FieldPosition pos) {

			if (obj == null) {
				return toAppendTo;
			}
			
			String unDottedValue = (obj instanceof String) ? trimDots(((String) obj).trim()) : null;
			if ((unDottedValue != null) && (unDottedValue.length() <= 3)) {
				int relDist = 0;
				try {
					relDist = Integer.parseInt(unDottedValue);
					String relativeDistance = "" + relDist + "%";
					if (((String) obj).startsWith(".")) {
						relativeDistance = "." + relativeDistance;
					}
					if (((String) obj).endsWith(".")) {
						relativeDistance = relativeDistance + ".";
					}
					toAppendTo.append(relativeDistance);
				} catch (NumberFormatException ne) {
					toAppendTo.append((String) obj);
				}
			} else if ((unDottedValue != null) && (unDottedValue.length() == LATITUDE_LENGTH + LONGITUDE_LENGTH)) {
				String latlong = unDottedValue;
				String LAT = latlong.substring(0, LATITUDE_LENGTH);
				String LONG = latlong.substring(LATITUDE_LENGTH, LATITUDE_LENGTH + LONGITUDE_LENGTH);
				if (((String) obj).startsWith(".")) {
					LAT = "." + LAT;
				}
				if (((String) obj).endsWith(".")) {
					LONG = LONG + ".";
				}
				toAppendTo.append(LAT + "\n" + LONG);
			} else {
				toAppendTo.append((String) obj);
			}

			return toAppendTo;
		}

		@Override
		public Object parseObject(String source, ParsePosition pos) {

			return null;
		}

	}

	/**
	 * Pads flight levels to three digits for printing, e.g. 85 gives "085"; null appends nothing,
	 * and a non-number makes DecimalFormat throw IllegalArgumentException.
	 */
	private static class FlFormat extends java.text.Format {

		private static final long serialVersionUID = 1L;

		private final static DecimalFormat decimalFormat = new DecimalFormat("000");

		@Override
		public StringBuffer format(Object obj, StringBuffer toAppendTo, FieldPosition pos) {

			if (obj != null)
				toAppendTo.append(decimalFormat.format(obj));
			return toAppendTo;
		}

		@Override
		public Object parseObject(String source, ParsePosition pos) {

			return null;
		}

	}

	/**
	 * Prints a DateAndHms as hours and minutes; null appends nothing.
	 */
	private static class TimeOverFormat extends java.text.Format {

		private static final long serialVersionUID = 1L;

		private final static DateAndHmsFormat dateFormat = new DateAndHmsFormat("HH:mm");

		@Override
		public StringBuffer format(Object obj, StringBuffer toAppendTo, FieldPosition pos) {

			if (obj != null)
				toAppendTo.append(dateFormat.format(obj));
			return toAppendTo;
		}

		@Override
		public Object parseObject(String source, ParsePosition pos) {

			return null;
		}

	}

	/**
	 * Shared by every column. Each call rebuilds the text, font, row height, colours, tooltip and
	 * border from scratch because Swing reuses one renderer instance for many cells.
	 */
	private static class PointProfileRenderer extends DefaultTableCellRenderer {

		private static final long serialVersionUID = 1L;

		private Format format;
		/**
		 * Default cyan background for CTFM cells whose row reports isHighlightCovered; setColors
		 * overrides it.
		 */
		private Color cprConfirmedColor = new Color(0, 255, 255);

		public PointProfileRenderer() {

			this(null);
		}

		public PointProfileRenderer(Format format) {

			this.format = format;
		}

		public void setCprConfirmedColor(Color cprConfirmedColor) {

			this.cprConfirmedColor = cprConfirmedColor;
		}

		@Override
		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
				int row, int column) {

			String val;
			// Null values render as an empty string before any format sees them, so the formats
			// are never handed null here.
			if (value == null) {
				val = "";
			} else if (format != null) {
				// format as a string
				val = (String) format.format(value);
				// Selected cells swap foreground and background below, so the HTML black text in
				// point columns 2, 6 and 10 is switched to white to stay readable.
				if ((column == 2 || column == 6 || column == 10) && isSelected && val != null
						&& val.indexOf("<font color=\"#00000\">") > -1) {
					val = val.replaceAll("<font color=\"#00000\">", "<font color=\"#FFFFFF\">");
				}
			} else {
				// format using the default object formatting
				val = value.toString();
			}

			this.setHorizontalAlignment(SwingConstants.CENTER);
			// The superclass sets default text and colours first; everything after this call
			// overrides them.
			super.getTableCellRendererComponent(table, val, isSelected, hasFocus, row, column);

			Font columnFont = table.getFont();
			// Columns 5 to 8 are the RTFM group; their text turns bold italic when the row object
			// is highlighted. The row-count check avoids reading an empty content list.
			if (column >= 5 && column <= 8) {
				if (((PointProfileTableModel) table.getModel()).getRowCount() > 0 && row >= 0) {
					PointProfileModelAdapter rowObject = (PointProfileModelAdapter) ((PointProfileTableModel) table
							.getModel()).getOriginalContent().get(row);
					if (rowObject.isHighlight()) {
						columnFont = table.getFont().deriveFont(Font.BOLD | Font.ITALIC);
					}
				}
			}
			this.setFont(columnFont);

			// set height of row for long string
			String unDottedValue = (value != null && value instanceof String) ? trimDots(((String) value).trim())
					: null;
			// A coordinate point renders as two HTML lines, so the row is grown to the label's
			// preferred height. The height is set only when it differs, because setRowHeight
			// resizes and repaints the table, which would render again.
			if ((column == 2 || column == 6 || column == 10) && unDottedValue != null
					&& unDottedValue.length() == LATITUDE_LENGTH + LONGITUDE_LENGTH) {
				int rowHeight = this.getPreferredSize().height;
				if (table.getRowHeight(row) != rowHeight) {
					table.setRowHeight(row, rowHeight);
				}
			}

			Color foreColor = table.getForeground();
			// Columns 0 and 5 to 8 use the plain table background and the rest use a darker shade,
			// so adjacent groups alternate in shade.
			Color col = UIManager.getColor("Table.background").darker();
			if (column == 5 || column == 6 || column == 7 || column == 8 || column == 0) {
				col = UIManager.getColor("Table.background");
			}

			String tooltipText = null;
			// Applies to the CTFM group, columns 9 and up. For example, a confirmed distance of
			// 120 and a covered distance of 80 give the tooltip "profile confirmed after 40 NM". A
			// difference of zero or less, or a missing distance, leaves no tooltip.
			if (column >= 9) {
				PointProfileModelAdapter rowObject = (PointProfileModelAdapter) ((PointProfileTableModel) table
						.getModel()).getOriginalContent().get(row);
				if (rowObject.isHighlightCovered()) {
					col = cprConfirmedColor;
				}
				if (rowObject.getConfirmedDistance() != null && rowObject.getCoveredDistance() != null) {
					int distance = rowObject.getConfirmedDistance().intValue()
							- rowObject.getCoveredDistance().intValue();
					if (distance > 0) {
						tooltipText = "profile confirmed after " + Integer.toString(distance) + " NM";
					}
				}
			}
			this.setToolTipText(tooltipText);

			// Uses table.isCellSelected rather than isSelected, so the colours swap only for the
			// selected cell itself, not its whole row.
			if (table.isCellSelected(row, column)) {
				this.setForeground(col);
				this.setBackground(foreColor);
			} else {
				this.setForeground(foreColor);
				this.setBackground(col);
			}
			if (hasFocus) {
				setBorder(UIManager.getBorder("Table.focusCellHighlightBorder"));
			} else {
				setBorder(noFocusBorder);
			}
			return this;
		}

	}

	/**
	 * Returns one format per column position for printing. The instances are shared between
	 * positions, and the order follows the two layouts in getConfigurators.
	 */
	public static Format[] getPrintFormats(boolean showElapsed) {

		StringFormat stringFormat = new StringFormat();
		PrintPointFormat printPointFormat = new PrintPointFormat();
		FlFormat flFormat = new FlFormat();
		TimeOverFormat timeOverFormat = new TimeOverFormat();
		if (showElapsed) {
			return new Format[] {
					stringFormat,
					stringFormat,
					printPointFormat,
					flFormat,
					timeOverFormat,
					stringFormat,
					printPointFormat,
					flFormat,
					timeOverFormat,
					stringFormat,
					printPointFormat,
					flFormat,
					timeOverFormat,
					stringFormat,
			};
		} else {
			return new Format[] {
					timeOverFormat,
					stringFormat,
					printPointFormat,
					flFormat,
					stringFormat,
					stringFormat,
					printPointFormat,
					flFormat,
					stringFormat,
					stringFormat,
					printPointFormat,
					flFormat,
					stringFormat,
					stringFormat,
			};
			
		}
	}



	/**
	 * Only the four CTFM renderers use cprConfirmedColor, since only columns 9 and up apply it, so
	 * the other renderers are not updated.
	 */
	public void setColors(Color cprConfirmedColor) {

		routeRenderer.setCprConfirmedColor(cprConfirmedColor);
		pointRenderer.setCprConfirmedColor(cprConfirmedColor);
		flRenderer.setCprConfirmedColor(cprConfirmedColor);
		if (showElapsed) {
			timeOverRenderer.setCprConfirmedColor(cprConfirmedColor);
		} else {
			elapsedTimeRenderer.setCprConfirmedColor(cprConfirmedColor);
		}
	}
}
