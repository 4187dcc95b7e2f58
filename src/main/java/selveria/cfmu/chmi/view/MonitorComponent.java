/*
 * Shows monitored elements as a JList whose single RowRenderer paints each row through the
 * MonitorRendererComponent. It draws a label area of labelWidth pixels and a bar over the time
 * span to its right. The time to pixel mapping is shared by the rows and the TimeLabel. It derives
 * from startTime, endTime, labelWidth and the current width, so changing any of these repaints all
 * three parts. Pop-up triggers on rows and drops of the map-time globe on the TimeLabel are
 * reported to the listeners. Both report without moving the map time themselves; the map time is
 * changed through setCurrentMapTime. print renders the TimeLabel above the list into one image.
 */
package selveria.cfmu.chmi.view;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JPopupMenu;
import javax.swing.ListCellRenderer;
import javax.swing.ListSelectionModel;
import javax.swing.Scrollable;

import selveria.cfmu.chmi.printing.IPrintService;
import selveria.cfmu.cua.domain.DateHelper;

/**
 * A list of monitored elements, one row each: a label on the left and a bar over the displayed time
 * span, both painted by a {@link MonitorRendererComponent}. The time label (meant as the column
 * header of the enclosing scroll pane) shows the time ticks and the map-time globe, which the user
 * drags to move the map time. Lines mark the current time and the map time.
 */
public class MonitorComponent<M> extends JComponent implements Scrollable {
    private static final long serialVersionUID = 1L;
    /**
     * Milliseconds in a minute, used to turn the tick spacings into times.
     */
    private static final long MINUTE = 60000L;

    private final MonitorRendererComponent<M> renderer;
    private final JList<M> monitorList = new JList<M>();
    private final TimeLabel timeLabel = new TimeLabel();
    private final JPopupMenu popupMenu = new JPopupMenu();
    private final List<IMonitorDisplayListener<M>> listeners = new ArrayList<IMonitorDisplayListener<M>>();
    private int labelWidth = 100;
    private long startTime;
    /**
     * Start 0 and end 1 give a non-empty span before setTimeSpan is called, so the time mapping
     * has a range from the start.
     */
    private long endTime = 1;
    /**
     * -1 lies before the default start of 0, so paintTimeLine skips it; for the map time -1 also
     * disables the globe and its drag.
     */
    private long currentTime = -1;
    private long currentMapTime = -1;
    private Color mapTimelineColor = Color.BLUE;
    private Color currentTimelineColor = Color.RED;
    private int minorTickSpacingMin = 20;
    private int majorTickSpacingMin = 60;
    private String upperLeftText = "";
    private Color upperLeftTextColor = Color.BLACK;
    private Icon mapIcon;

    public MonitorComponent(MonitorRendererComponent<M> renderer) {
        this.renderer = renderer;
        setLayout(new BorderLayout());
        monitorList.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        monitorList.setCellRenderer(new RowRenderer());
        // The fixed row height is also the unit scroll step.
        monitorList.setFixedCellHeight(25);
        // The pop-up trigger comes on press on some platforms and on release on others, so both
        // are checked.
        monitorList.addMouseListener(new MouseAdapter() {
            @Override
            public void mousePressed(MouseEvent e) {
                showPopup(e);
            }

            @Override
            public void mouseReleased(MouseEvent e) {
                showPopup(e);
            }
        });
        add(monitorList, BorderLayout.CENTER);
    }

    private void showPopup(MouseEvent e) {
        if (!e.isPopupTrigger()) {
            return;
        }
        // locationToIndex gives the nearest row even for a point below the last one; the bounds
        // check turns such clicks into a null element.
        int index = monitorList.locationToIndex(e.getPoint());
        M element = null;
        if (index >= 0 && monitorList.getCellBounds(index, index).contains(e.getPoint())) {
            // Right-clicking an unselected row selects only it, while a click inside the selection
            // keeps a multi-row selection for the menu.
            if (!monitorList.isSelectedIndex(index)) {
                monitorList.setSelectedIndex(index);
            }
            element = monitorList.getModel().getElementAt(index);
        }
        for (IMonitorDisplayListener<M> listener : listeners) {
            // Listeners run before the menu shows, so they can fill it for the clicked element and
            // time; the menu only opens if it has items afterwards.
            listener.popupToBeShown(element, DateHelper.createDateTime(xToTime(e.getX())));
        }
        if (popupMenu.getComponentCount() > 0) {
            popupMenu.show(monitorList, e.getX(), e.getY());
        }
    }

    private double millisecPerPixel() {
        // Example: a one-hour span (3,600,000 ms) over a 460 px width with a 100 px label gives
        // 360 px, so 10,000 ms per pixel; the Math.max stops a division by zero before layout.
        return (double) (endTime - startTime) / Math.max(1, getWidth() - labelWidth);
    }

    private int timeToX(long time) {
        // Continuing the example, start + 30 min is 1,800,000 / 10,000 = 180 px into the bar, so x
        // = 280; the cast truncates toward zero.
        return labelWidth + (int) ((time - startTime) / millisecPerPixel());
    }

    private long xToTime(int x) {
        // The inverse of timeToX; an x inside the label area gives a time before startTime.
        return startTime + (long) ((x - labelWidth) * millisecPerPixel());
    }

    public JList<M> getMonitorList() {
        return monitorList;
    }

    public JComponent getTimeLabel() {
        return timeLabel;
    }

    public JPopupMenu getPopupMenu() {
        return popupMenu;
    }

    public void addMapGlobeListener(IMonitorDisplayListener<M> listener) {
        listeners.add(listener);
    }

    public void setRowHeight(int rowHeight) {
        monitorList.setFixedCellHeight(rowHeight);
    }

    public void setLabelWidth(int labelWidth) {
        this.labelWidth = labelWidth;
        repaintAll();
    }

    public void setTimeSpan(long start, long end) {
        this.startTime = start;
        this.endTime = end;
        // No order is checked here; tick drawing only runs when end is after start.
        repaintAll();
    }

    public void setCurrentTime(long currentTime) {
        this.currentTime = currentTime;
        repaintAll();
    }

    /** -1 hides the map time. */
    public void setCurrentMapTime(long currentMapTime) {
        this.currentMapTime = currentMapTime;
        repaintAll();
    }

    public void setMapTimelineColor(Color color) {
        this.mapTimelineColor = color;
        repaintAll();
    }

    public void setCurrentTimelineColor(Color color) {
        this.currentTimelineColor = color;
        repaintAll();
    }

    public void setMinorTickSpacingMin(int minutes) {
        this.minorTickSpacingMin = minutes;
        // Ticks are drawn only by the time label, so the rows need no repaint.
        timeLabel.repaint();
    }

    public void setMajorTickSpacingMin(int minutes) {
        this.majorTickSpacingMin = minutes;
        timeLabel.repaint();
    }

    public void setUpperLeftText(String text) {
        this.upperLeftText = text == null ? "" : text;
        timeLabel.repaint();
    }

    public void setUpperLeftTextColor(Color color) {
        this.upperLeftTextColor = color;
        timeLabel.repaint();
    }

    public void setMapIcon(Icon mapIcon) {
        this.mapIcon = mapIcon;
        timeLabel.repaint();
    }

    @Override
    public void setBackground(Color bg) {
        // The list covers the rows, so the colour is forwarded to it; the time label reads this
        // component's background directly.
        super.setBackground(bg);
        monitorList.setBackground(bg);
    }

    private void repaintAll() {
        repaint();
        monitorList.repaint();
        timeLabel.repaint();
    }

    /** Prints the time label above the rows, as an image. */
    public void print(IPrintService printService) {
        int width = Math.max(1, getWidth());
        int headerHeight = timeLabel.getPreferredSize().height;
        // The image holds the time label's preferred height plus the list's full preferred height,
        // so rows scrolled out of view are printed too.
        int height = headerHeight + monitorList.getPreferredSize().height;
        BufferedImage image = new BufferedImage(width, Math.max(1, height), BufferedImage.TYPE_INT_RGB);
        Graphics g = image.getGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, width, height);
        // Both children are sized to the image width before painting so that the time mapping,
        // which reads the width, matches the image.
        timeLabel.setSize(width, headerHeight);
        timeLabel.paint(g);
        // Translating by the header height makes the list paint its first row just below the
        // ticks.
        g.translate(0, headerHeight);
        monitorList.setSize(width, monitorList.getPreferredSize().height);
        monitorList.paint(g);
        g.dispose();
        printService.print(image);
    }

    private void paintTimeLine(Graphics g, long time, Color color, int height) {
        // Times outside the span, including the -1 defaults, draw nothing.
        if (time >= startTime && time <= endTime) {
            g.setColor(color);
            int x = timeToX(time);
            g.drawLine(x, 0, x, height);
        }
    }

    @Override
    public Dimension getPreferredScrollableViewportSize() {
        return getPreferredSize();
    }

    @Override
    public int getScrollableUnitIncrement(Rectangle visibleRect, int orientation, int direction) {
        return monitorList.getFixedCellHeight();
    }

    @Override
    public int getScrollableBlockIncrement(Rectangle visibleRect, int orientation, int direction) {
        return visibleRect.height;
    }

    @Override
    public boolean getScrollableTracksViewportWidth() {
        // Tracking the viewport width keeps the whole time span visible with no horizontal
        // scrolling; the height is not tracked, so rows scroll vertically.
        return true;
    }

    @Override
    public boolean getScrollableTracksViewportHeight() {
        return false;
    }

    /** Paints one row through the monitor renderer. */
    private class RowRenderer extends JComponent implements ListCellRenderer<M> {
        private static final long serialVersionUID = 1L;
        /**
         * JList reuses this one component for every row; getListCellRendererComponent stores the
         * element and selection just before the row is painted, and paintComponent reads them.
         */
        private M value;
        private boolean selected;

        @Override
        public Component getListCellRendererComponent(JList<? extends M> list, M element, int index,
                                                      boolean isSelected, boolean cellHasFocus) {
            this.value = element;
            this.selected = isSelected;
            return this;
        }

        @Override
        protected void paintComponent(Graphics g) {
            int height = getHeight();
            // Only the label area is filled here; the bar area is left to paintBar.
            g.setColor(selected ? monitorList.getSelectionBackground() : monitorList.getBackground());
            g.fillRect(0, 0, labelWidth, height);
            // Each renderer call gets its own graphics copy, so colour, clip or transform changes
            // it makes do not carry into the later drawing.
            renderer.paintLabel(g.create(), new Rectangle(0, 0, labelWidth, height), value, selected);
            renderer.paintBar(g.create(), millisecPerPixel(), new Rectangle(labelWidth, 0, getWidth() - labelWidth,
                    height), value, startTime, endTime, selected);
            g.setColor(Color.LIGHT_GRAY);
            g.drawLine(0, height - 1, getWidth(), height - 1);
            // The time lines are drawn last so they lie over the bar.
            paintTimeLine(g, currentTime, currentTimelineColor, height);
            paintTimeLine(g, currentMapTime, mapTimelineColor, height);
        }
    }

    /** The time ticks, the upper-left text and the draggable map-time globe. */
    private class TimeLabel extends JComponent {
        private static final long serialVersionUID = 1L;
        /**
         * -1 means no drag in progress; otherwise it is the x where the globe is drawn during the
         * drag.
         */
        private int dragX = -1;

        TimeLabel() {
            MouseAdapter mouse = new MouseAdapter() {
                @Override
                public void mousePressed(MouseEvent e) {
                    // A drag starts only when the map time is shown, someone listens, and the
                    // press falls within the globe's width of the map-time line, for example 16 px
                    // either side with a 16 px icon.
                    if (currentMapTime >= 0 && !listeners.isEmpty()
                            && Math.abs(e.getX() - timeToX(currentMapTime)) <= globeWidth()) {
                        dragX = e.getX();
                    }
                }

                @Override
                public void mouseDragged(MouseEvent e) {
                    if (dragX >= 0) {
                        // The globe is kept between the end of the label area and the right edge,
                        // so the dropped time stays inside the bar area.
                        dragX = Math.max(labelWidth, Math.min(getWidth(), e.getX()));
                        repaint();
                    }
                }

                @Override
                public void mouseReleased(MouseEvent e) {
                    if (dragX >= 0) {
                        // The drop x is turned into a time and the drag cleared before listeners
                        // are told; currentMapTime itself is unchanged until someone calls
                        // setCurrentMapTime.
                        long time = xToTime(dragX);
                        dragX = -1;
                        for (IMonitorDisplayListener<M> listener : listeners) {
                            listener.globeMoved(time);
                        }
                        repaint();
                    }
                }
            };
            addMouseListener(mouse);
            addMouseMotionListener(mouse);
        }

        private int globeWidth() {
            return mapIcon != null ? mapIcon.getIconWidth() : 8;
        }

        @Override
        public Dimension getPreferredSize() {
            // Two text lines plus 6 px: one for the upper-left text and one for the tick labels;
            // the enclosing component's font is used when this one has none.
            return new Dimension(MonitorComponent.this.getPreferredSize().width,
                    getFontMetrics(getFont() != null ? getFont() : MonitorComponent.this.getFont()).getHeight() * 2 + 6);
        }

        @Override
        protected void paintComponent(Graphics g) {
            int height = getHeight();
            FontMetrics metrics = g.getFontMetrics();
            g.setColor(MonitorComponent.this.getBackground() != null ? MonitorComponent.this.getBackground()
                    : Color.WHITE);
            g.fillRect(0, 0, getWidth(), height);
            g.setColor(upperLeftTextColor);
            g.drawString(upperLeftText, 3, metrics.getAscent() + 2);
            g.setColor(Color.BLACK);
            g.drawLine(labelWidth, height - 1, getWidth(), height - 1);
            // Spacings below one minute are treated as one minute.
            long minor = Math.max(1, minorTickSpacingMin) * MINUTE;
            long major = Math.max(1, majorTickSpacingMin) * MINUTE;
            // Labels are formatted in UTC, so the times are read as UTC milliseconds.
            SimpleDateFormat format = new SimpleDateFormat("HH:mm");
            format.setTimeZone(TimeZone.getTimeZone("UTC"));
            // The first tick is startTime rounded up to a multiple of the minor spacing: with 20
            // minutes, a start at 10:05 gives ticks at 10:20, 10:40 and so on, and the 60-minute
            // major spacing makes 11:00 a major tick; the loop is skipped for an empty or reversed
            // span.
            for (long t = (startTime + minor - 1) / minor * minor; t <= endTime && endTime > startTime; t += minor) {
                int x = timeToX(t);
                boolean isMajor = t % major == 0;
                // Major ticks are 8 px long, minor ticks 4 px.
                g.drawLine(x, height - (isMajor ? 8 : 4), x, height - 1);
                if (isMajor) {
                    String text = format.format(new Date(t));
                    // The label is centred on its tick and sits 10 px above the bottom, just over
                    // the major tick mark.
                    g.drawString(text, x - metrics.stringWidth(text) / 2, height - 10);
                }
            }
            paintTimeLine(g, currentTime, currentTimelineColor, height);
            if (currentMapTime >= 0 || dragX >= 0) {
                int x = dragX >= 0 ? dragX : timeToX(currentMapTime);
                // While dragging, the globe follows dragX even when the map time is outside the
                // span; otherwise it only shows when the map time is within the span.
                if (dragX >= 0 || (currentMapTime >= startTime && currentMapTime <= endTime)) {
                    g.setColor(mapTimelineColor);
                    g.drawLine(x, 0, x, height);
                    if (mapIcon != null) {
                        // The icon is centred on the line and drawn 1 px from the top.
                        mapIcon.paintIcon(this, g, x - mapIcon.getIconWidth() / 2, 1);
                    }
                }
            }
        }
    }
}
