/*
 * Renders printed text, tables, images and components onto in-memory page images at twice the
 * point resolution, then stores them as a minimal PDF. A cursor made of x, y and the tallest item
 * on the current line moves down each page, and ensureRoom starts a new page when an item would
 * pass the bottom margin. close draws the title and page numbers on every page, encodes each page
 * as JPEG and writes one PDF page per image to a temporary file. readPages recovers the images
 * from such a file by scanning for their stream lengths. close disposes the drawing context, so it
 * ends the document.
 */
package selveria.cfmu.chmi.print;

import selveria.cfmu.chmi.printing.IPrintService;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.Format;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

/**
 * Print service laying out what is printed on A4 pages, each page headed by the title and
 * numbered. close() writes the pages as a PDF file (one image per page), which the preview shows
 * ({@link #readPages(File)}) and the print task sends to the printer.
 */
public class PrintService implements IPrintService {

    /**
     * Table widths are given in centimetres and converted with this factor, about 28.35 points per
     * centimetre.
     */
    private static final double POINTS_PER_CM = 72 / 2.54;
    /**
     * Pages are drawn at twice their point size while the PDF page keeps the point size, so the
     * images show at 144 pixels per inch.
     */
    private static final int SCALE = 2;
    /**
     * Margin on every side in points. The title baseline sits on it, at y 36.
     */
    private static final int MARGIN = 36;
    /**
     * Space kept for the title, so content starts at y 60.
     */
    private static final int HEADER = 24;
    private static final int DEFAULT_TABS = 8;

    private final String title;
    /**
     * Page size in points: 595 by 842 in portrait, swapped in landscape.
     */
    private final int width;
    private final int height;
    private final List<BufferedImage> pages = new ArrayList<BufferedImage>();

    private Graphics2D graphics;
    private Font font = new Font("SansSerif", Font.PLAIN, 9);
    private Font tableHeaderFont = new Font("SansSerif", Font.BOLD, 9);
    private int tabs = DEFAULT_TABS;
    /**
     * The cursor's x position on the current page.
     */
    private double x;
    /**
     * The cursor's y position, which is the top of the current line on the current page.
     */
    private double y;
    /**
     * Height of the tallest item on the current line, or 0 while the line is empty.
     */
    private double lineHeight;
    /**
     * Set by close; null until then.
     */
    private File pdfFile;

    /**
     * @param device      output device ("-awt" printer, "-screen" preview)
     * @param title       document title, printed at the top of each page
     * @param orientation 1 portrait, otherwise landscape (as java.awt.print.PageFormat)
     */
    public PrintService(final String device, final String title, final int orientation) {
        this.title = title;
        this.width = orientation == 1 ? 595 : 842;
        this.height = orientation == 1 ? 842 : 595;
        // The first page is created at once, so there is always a drawing context to print on.
        newPage();
    }

    public String getTitle() {
        return title;
    }

    public File getPdfFile() {
        return pdfFile;
    }

    private double left() {
        return MARGIN;
    }

    private double right() {
        return width - MARGIN;
    }

    private double bottom() {
        return height - MARGIN;
    }

    public void newPage() {
        if (graphics != null) {
            graphics.dispose();
        }
        // The page gets a white background, then a scale of 2, so all later drawing uses point
        // coordinates.
        final BufferedImage page = new BufferedImage(width * SCALE, height * SCALE, BufferedImage.TYPE_INT_RGB);
        graphics = page.createGraphics();
        graphics.setColor(Color.WHITE);
        graphics.fillRect(0, 0, page.getWidth(), page.getHeight());
        graphics.scale(SCALE, SCALE);
        graphics.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        graphics.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        graphics.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
        graphics.setColor(Color.BLACK);
        pages.add(page);
        // The cursor restarts at the left margin, below the title area.
        x = left();
        y = MARGIN + HEADER;
        lineHeight = 0;
    }

    public void newLine() {
        // An empty line advances by the current font's height, so consecutive newLine calls leave
        // blank lines.
        y += lineHeight > 0 ? lineHeight : graphics.getFontMetrics(font).getHeight();
        x = left();
        lineHeight = 0;
    }

    /** Starts a new page when the given height does not fit below the current line. */
    private void ensureRoom(final double needed) {
        // The y check skips a break at the top of a page. An item taller than a page is drawn
        // there and clipped rather than breaking page after page.
        if (y + needed > bottom() && y > MARGIN + HEADER) {
            newPage();
        }
    }

    public void setTabs(final int count) {
        // At least one stop is kept, so the tab width computed in print is always finite.
        tabs = Math.max(1, count);
    }

    public void resetTabs() {
        tabs = DEFAULT_TABS;
    }

    public void setFont(final Font font) {
        this.font = font;
    }

    public void setTableHeaderFont(final Font font) {
        tableHeaderFont = font;
    }

    public void print(final String text) {
        print(text, font, 0);
    }

    public void print(final String text, final int style) {
        print(text, style, 0);
    }

    public void print(final String text, final int style, final int tabCount) {
        // Style 1 selects bold; any other style prints plain.
        print(text, font.deriveFont(style == 1 ? Font.BOLD : Font.PLAIN), tabCount);
    }

    public void print(final String text, final Font textFont) {
        print(text, textFont, 0);
    }

    public void print(final String text, final Font textFont, final int tabCount) {
        final double tabWidth = (right() - left()) / tabs;
        if (tabCount > 0) {
            // Moves to the tabCount-th stop after the stop at or before x. Example with 8 stops on
            // a 523-point portrait line, 65.375 points each: x at left + 100 lies past stop 1, so
            // one tab moves it to left + 130.75. The 1e-6 keeps a cursor that lies exactly on a
            // stop from rounding down to the previous one.
            x = left() + (Math.floor((x - left()) / tabWidth + 1e-6) + tabCount) * tabWidth;
        }
        final FontMetrics metrics = graphics.getFontMetrics(textFont);
        final String value = text == null ? "" : text;
        // Wraps to a new line when the text would pass the right margin by more than a point. At
        // the start of a line, long text is drawn anyway.
        if (x > left() && x + metrics.stringWidth(value) > right() + 1) {
            newLine();
        }
        ensureRoom(metrics.getHeight());
        graphics.setFont(textFont);
        // y is the top of the line, so the baseline is placed one ascent below it.
        graphics.drawString(value, (float) x, (float) (y + metrics.getAscent()));
        x += metrics.stringWidth(value);
        lineHeight = Math.max(lineHeight, metrics.getHeight());
    }

    public void print(final Image image) {
        // Images start on their own line and are shrunk, never enlarged, to fit the text width and
        // the content height of a page. The cursor then moves below them.
        if (x > left()) {
            newLine();
        }
        final double imageWidth = image.getWidth(null);
        final double imageHeight = image.getHeight(null);
        // Example: a 1046-point-wide image on a portrait page gets a scale of 523 / 1046 = 0.5.
        final double scale = Math.min(1, Math.min((right() - left()) / imageWidth, (bottom() - MARGIN - HEADER) / imageHeight));
        ensureRoom(imageHeight * scale);
        graphics.drawImage(image, (int) x, (int) y, (int) (imageWidth * scale), (int) (imageHeight * scale), null);
        y += imageHeight * scale;
        lineHeight = 0;
    }

    public void print(final Object object) {
        // Components are painted to an image at their size, or at their preferred size when they
        // have none yet, and placed inline like text. Images go to print(Image), and anything else
        // prints as text.
        if (object instanceof Component) {
            final Component component = (Component) object;
            Dimension size = component.getSize();
            if (size.width <= 0 || size.height <= 0) {
                size = component.getPreferredSize();
                // Setting the size lets a component that was never laid out paint at its preferred
                // size.
                component.setSize(size);
            }
            final BufferedImage image = new BufferedImage(Math.max(1, size.width), Math.max(1, size.height),
                    BufferedImage.TYPE_INT_ARGB);
            final Graphics2D componentGraphics = image.createGraphics();
            component.printAll(componentGraphics);
            componentGraphics.dispose();
            ensureRoom(size.height);
            graphics.drawImage(image, (int) x, (int) y, null);
            x += size.width;
            lineHeight = Math.max(lineHeight, size.height);
        } else if (object instanceof Image) {
            print((Image) object);
        } else {
            print(object == null ? "" : object.toString());
        }
    }

    public void print(final Object[][] data, final String[] header, final Format[] formats, final double[] widths) {
        print(data, header, formats, widths, 0, font);
    }

    public void print(final Object[][] data, final String[] header, final Format[] formats, final double[] widths,
            final int tableStyle) {
        print(data, header, formats, widths, tableStyle, font);
    }

    public void print(final Object[][] data, final String[] header, final Format[] formats, final double[] widths,
            final Font tableFont) {
        print(data, header, formats, widths, 0, tableFont);
    }

    public void print(final Object[][] data, final String[] header, final double[] widths, final int tableStyle) {
        print(data, header, null, widths, tableStyle, font);
    }

    public void print(final Object[][] data, final Format[] formats, final double[] widths) {
        print(data, null, formats, widths, 0, font);
    }

    public void print(final Object[][] data, final String[] header, final Format[] formats, final double[] widths,
            final int tableStyle, final Font tableFont) {
        // Tables start on a new line; data is indexed column first.
        if (x > left()) {
            newLine();
        }
        double total = 0;
        for (double columnWidth : widths) {
            total += columnWidth;
        }
        // Example: widths adding up to 20 cm need 567 points, more than the 523 available in
        // portrait, so the factor becomes 523 / 20 = 26.15 points per centimetre. The fonts then
        // shrink to about 92%, so a 9-point font becomes about 8.3 points.
        final double factor = total * POINTS_PER_CM <= right() - left() ? POINTS_PER_CM : (right() - left()) / total;
        // a table narrowed to fit the page gets its fonts narrowed as much
        final Font headerFont = tableHeaderFont.deriveFont((float) (tableHeaderFont.getSize2D() * factor / POINTS_PER_CM));
        final Font cellFont = tableFont.deriveFont((float) (tableFont.getSize2D() * factor / POINTS_PER_CM));
        // Only style 0 draws cell borders.
        final boolean grid = tableStyle == 0;
        final String[][] headerLines = new String[data.length][];
        int headerHeight = 0;
        if (header != null) {
            for (int column = 0; column < data.length; column++) {
                // A header title may span several lines split on newlines. headerHeight counts the
                // tallest title, and a null title stays blank.
                headerLines[column] = header[column] == null ? new String[0] : header[column].split("\n");
                headerHeight = Math.max(headerHeight, headerLines[column].length);
            }
        }
        final FontMetrics headerMetrics = graphics.getFontMetrics(headerFont);
        final FontMetrics metrics = graphics.getFontMetrics(cellFont);
        final int rowHeight = metrics.getHeight() + 2;
        final int rows = data.length == 0 ? 0 : data[0].length;
        // Keeps the header together with the first row on one page.
        ensureRoom(headerHeight * (headerMetrics.getHeight() + 2) + rowHeight);
        boolean headerDrawn = false;
        // The extra condition runs the loop once for a table that has a header but no rows, so the
        // header is still printed.
        for (int row = 0; row < rows || (!headerDrawn && headerHeight > 0); row++) {
            // The header is drawn before the first row and again at the top of each page the table
            // continues on.
            if (!headerDrawn || y + rowHeight > bottom()) {
                if (headerDrawn) {
                    newPage();
                }
                headerDrawn = true;
                if (headerHeight > 0) {
                    final String[] cells = new String[data.length];
                    for (int line = 0; line < headerHeight; line++) {
                        for (int column = 0; column < data.length; column++) {
                            cells[column] = line < headerLines[column].length ? headerLines[column][line] : "";
                        }
                        drawRow(cells, widths, factor, headerFont, headerMetrics.getHeight() + 2);
                    }
                    if (grid) {
                        // The header border spans all the header lines just drawn.
                        drawGrid(widths, factor, y - headerHeight * (headerMetrics.getHeight() + 2), y);
                    }
                }
            }
            if (row >= rows) {
                break;
            }
            final String[] cells = new String[data.length];
            for (int column = 0; column < data.length; column++) {
                final Object value = data[column][row];
                cells[column] = value == null ? ""
                        : formats != null && formats[column] != null ? formats[column].format(value) : value.toString();
            }
            drawRow(cells, widths, factor, cellFont, rowHeight);
            if (grid) {
                drawGrid(widths, factor, y - rowHeight, y);
            }
        }
        // The cursor ends at the left margin, below the table.
        x = left();
        lineHeight = 0;
    }

    /**
     * Draws one line of cells at y and moves y down by rowHeight. Each cell is clipped to its
     * column so long text does not spill into the next one, and zero-width columns are skipped.
     */
    private void drawRow(final String[] cells, final double[] widths, final double factor, final Font cellFont,
            final int rowHeight) {
        final FontMetrics metrics = graphics.getFontMetrics(cellFont);
        graphics.setFont(cellFont);
        double cellX = left();
        for (int column = 0; column < cells.length; column++) {
            final double cellWidth = widths[column] * factor;
            if (cellWidth > 0) {
                final Graphics2D cell = (Graphics2D) graphics.create();
                cell.clipRect((int) cellX, (int) y, (int) cellWidth, rowHeight);
                cell.drawString(cells[column], (float) (cellX + 2), (float) (y + 1 + metrics.getAscent()));
                cell.dispose();
            }
            cellX += cellWidth;
        }
        y += rowHeight;
    }

    /**
     * Draws a 0.5-point box around every column of non-zero width, between top and bottom.
     */
    private void drawGrid(final double[] widths, final double factor, final double top, final double bottom) {
        graphics.setStroke(new BasicStroke(0.5f));
        double cellX = left();
        for (double columnWidth : widths) {
            if (columnWidth > 0) {
                graphics.drawRect((int) cellX, (int) top, (int) (columnWidth * factor), (int) (bottom - top));
            }
            cellX += columnWidth * factor;
        }
    }

    /**
     * Draws a horizontal rule across the middle of a band of the given height. It starts indent
     * points from the left margin and covers percent of the remaining width. Example: percent 50
     * with indent 0 in portrait draws 261.5 points.
     */
    public void newLineSeparator(final int lineHeightPoints, final int indent, final double percent) {
        if (x > left()) {
            newLine();
        }
        ensureRoom(lineHeightPoints);
        final double lineY = y + lineHeightPoints / 2.0;
        graphics.setStroke(new BasicStroke(0.5f));
        graphics.drawLine((int) (left() + indent), (int) lineY,
                (int) (left() + indent + (right() - left() - indent) * percent / 100), (int) lineY);
        y += lineHeightPoints;
        lineHeight = 0;
    }

    /**
     * Adds the titles and page numbers and writes the pages as a PDF file.
     */
    public void close() {
        // Ends drawing on the last page. Titles and page numbers are then drawn through a fresh
        // context on each page.
        graphics.dispose();
        final Font headerFont = new Font("SansSerif", Font.BOLD, 10);
        for (int i = 0; i < pages.size(); i++) {
            final Graphics2D page = pages.get(i).createGraphics();
            page.scale(SCALE, SCALE);
            page.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
            page.setColor(Color.BLACK);
            page.setFont(headerFont);
            page.drawString(title == null ? "" : title, MARGIN, MARGIN);
            final String number = "Page " + (i + 1) + " / " + pages.size();
            // Example: the second of three pages reads "Page 2 / 3", right-aligned at the right
            // margin with its baseline at the page height minus 18.
            page.drawString(number, width - MARGIN - page.getFontMetrics().stringWidth(number), height - MARGIN / 2);
            page.dispose();
        }
        try {
            // The PDF goes to a temporary file that is removed when the virtual machine exits. A
            // write failure becomes an IllegalStateException.
            pdfFile = File.createTempFile("chmi-print", ".pdf");
            pdfFile.deleteOnExit();
            Files.write(pdfFile.toPath(), toPdf());
        } catch (IOException e) {
            throw new IllegalStateException("The print document could not be written: " + e.getMessage(), e);
        }
    }

    /**
     * Writes a PDF 1.4 file by hand. Object 1 is the catalog and object 2 the page tree, and page
     * i uses objects 3 + 3i (the page), 4 + 3i (its content stream) and 5 + 3i (its JPEG image).
     * Example: the second page, i = 1, uses objects 6, 7 and 8.
     */
    private byte[] toPdf() throws IOException {
        final ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Byte offset of each object in number order, which the cross-reference table needs.
        final List<Integer> offsets = new ArrayList<Integer>();
        write(out, "%PDF-1.4\n");
        final StringBuilder kids = new StringBuilder();
        for (int i = 0; i < pages.size(); i++) {
            kids.append(3 + 3 * i).append(" 0 R ");
        }
        offsets.add(out.size());
        write(out, "1 0 obj\n<< /Type /Catalog /Pages 2 0 R >>\nendobj\n");
        offsets.add(out.size());
        write(out, "2 0 obj\n<< /Type /Pages /Kids [" + kids + "] /Count " + pages.size() + " >>\nendobj\n");
        for (int i = 0; i < pages.size(); i++) {
            final int number = 3 + 3 * i;
            final BufferedImage page = pages.get(i);
            final ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
            ImageIO.write(page, "jpg", jpeg);
            // The content stream scales the image to fill the page's point size, whatever its
            // pixel size.
            final String content = "q " + width + " 0 0 " + height + " 0 0 cm /Im0 Do Q\n";
            offsets.add(out.size());
            write(out, number + " 0 obj\n<< /Type /Page /Parent 2 0 R /MediaBox [0 0 " + width + " " + height
                    + "] /Resources << /XObject << /Im0 " + (number + 2) + " 0 R >> >> /Contents " + (number + 1)
                    + " 0 R >>\nendobj\n");
            offsets.add(out.size());
            // The content is ASCII, so its character length equals its byte length.
            write(out, (number + 1) + " 0 obj\n<< /Length " + content.length() + " >>\nstream\n" + content
                    + "endstream\nendobj\n");
            offsets.add(out.size());
            write(out, (number + 2) + " 0 obj\n<< /Type /XObject /Subtype /Image /Width " + page.getWidth()
                    + " /Height " + page.getHeight() + " /ColorSpace /DeviceRGB /BitsPerComponent 8"
                    + " /Filter /DCTDecode /Length " + jpeg.size() + " >>\nstream\n");
            jpeg.writeTo(out);
            write(out, "\nendstream\nendobj\n");
        }
        final int xref = out.size();
        // The table lists the free object 0 first, then one 20-byte entry per object. Example: two
        // pages give 8 objects and a size of 9.
        write(out, "xref\n0 " + (offsets.size() + 1) + "\n0000000000 65535 f \n");
        for (int offset : offsets) {
            write(out, String.format("%010d 00000 n \n", offset));
        }
        write(out, "trailer\n<< /Size " + (offsets.size() + 1) + " /Root 1 0 R >>\nstartxref\n" + xref + "\n%%EOF\n");
        return out.toByteArray();
    }

    private static void write(final ByteArrayOutputStream out, final String text) throws IOException {
        // ISO-8859-1 maps each char to one byte, so the offsets counted in bytes stay correct.
        out.write(text.getBytes(StandardCharsets.ISO_8859_1));
    }

    /**
     * Reads back the page images of a document written by {@link #close()}, in page order.
     */
    public static List<BufferedImage> readPages(final File pdf) throws IOException {
        // Reads the layout that toPdf writes. After each /DCTDecode marker, the /Length value up
        // to the next space gives the JPEG size, and the image bytes start after the following
        // "stream" and newline. ISO-8859-1 keeps string indexes equal to byte offsets.
        final byte[] bytes = Files.readAllBytes(pdf.toPath());
        final String text = new String(bytes, StandardCharsets.ISO_8859_1);
        final List<BufferedImage> images = new ArrayList<BufferedImage>();
        int index = text.indexOf("/DCTDecode");
        while (index >= 0) {
            final int lengthStart = text.indexOf("/Length ", index) + "/Length ".length();
            final int length = Integer.parseInt(text.substring(lengthStart, text.indexOf(' ', lengthStart)).trim());
            final int streamStart = text.indexOf("stream\n", lengthStart) + "stream\n".length();
            images.add(ImageIO.read(new ByteArrayInputStream(bytes, streamStart, length)));
            // Searching resumes after the image bytes, so the image data is not scanned for the
            // marker.
            index = text.indexOf("/DCTDecode", streamStart + length);
        }
        return images;
    }
}
