/*
 * Implements the print service by collecting printed text as separator-delimited rows instead of
 * drawing it. Free text accumulates in the line list, one builder per value, until newLine, a
 * table, a page break or close flushes it into the text buffer with quoting. Tables are written
 * one row per line, header first. canPrint sets the file, and close writes the whole buffer to it
 * in UTF-8.
 */
package selveria.cfmu.chmi.print;

import selveria.cfmu.chmi.printing.IPrintService;

import java.awt.Font;
import java.awt.Image;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.Format;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

/**
 * Print service writing what is printed as CSV text to a file the user chooses: each printed line
 * is a line of the file, each text moved by tabs starts a new value, and each table row is a
 * line. Fonts, images and page breaks are ignored.
 */
public class ExportService implements IPrintService {

    /**
     * Value separator; it is also one of the characters that force a value into quotes.
     */
    private final String separator;

    /**
     * Target file, set by the package constructor or by canPrint; close writes to it.
     */
    private File file;

    /**
     * Finished lines. They reach the file only when close runs.
     */
    private final StringBuilder text = new StringBuilder();

    /** Values of the current line; the last one is the one being written. */
    private final List<StringBuilder> line = new ArrayList<StringBuilder>();

    public ExportService(final String separator) {
        this.separator = separator;
    }

    /**
     * Presets the file so canPrint returns true without showing a chooser.
     */
    ExportService(final String separator, final File file) {
        this.separator = separator;
        this.file = file;
    }

    /**
     * Asks for the file to write.
     *
     * @return false when the user cancelled
     */
    public boolean canPrint() {
        if (file != null) {
            return true;
        }
        final JFileChooser chooser = new JFileChooser();
        chooser.setDialogTitle("Export");
        if (chooser.showSaveDialog(null) != JFileChooser.APPROVE_OPTION) {
            return false;
        }
        file = chooser.getSelectedFile();
        // A name without a dot gets ".csv" appended, so "report" becomes "report.csv" while
        // "report.txt" is kept as it is.
        if (!file.getName().contains(".")) {
            file = new File(file.getParentFile(), file.getName() + ".csv");
        }
        return true;
    }

    public void close() {
        // A pending unfinished line is flushed first so its values are not lost.
        if (!line.isEmpty()) {
            newLine();
        }
        try {
            Files.write(file.toPath(), text.toString().getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            JOptionPane.showMessageDialog(null, "The export to " + file + " failed: " + e.getMessage(), "Export",
                    JOptionPane.ERROR_MESSAGE);
        }
    }

    public File getPdfFile() {
        return null;
    }

    public String getTitle() {
        return file == null ? "" : file.getName();
    }

    public void print(final String value) {
        print(value, 0, 0);
    }

    public void print(final String value, final int style) {
        print(value, style, 0);
    }

    /**
     * Example: print("a") followed by print("b", 0, 2) leaves the values "a", "" and "b", so with
     * ";" the line reads a;;b. The style is ignored, and a null value still adds its tab columns.
     */
    public void print(final String value, final int style, final int tabs) {
        if (line.isEmpty()) {
            line.add(new StringBuilder());
        }
        for (int i = 0; i < tabs; i++) {
            line.add(new StringBuilder());
        }
        if (value != null) {
            line.get(line.size() - 1).append(value);
        }
    }

    public void print(final String value, final Font font) {
        print(value, 0, 0);
    }

    public void print(final String value, final Font font, final int tabs) {
        print(value, 0, tabs);
    }

    public void print(final Image image) {
        // images are not exported
    }

    /**
     * Components are skipped, as images are. Other objects print their toString text.
     */
    public void print(final Object object) {
        if (!(object instanceof java.awt.Component)) {
            print(object == null ? "" : object.toString(), 0, 0);
        }
    }

    public void print(final Object[][] data, final String[] header, final Format[] formats, final double[] widths) {
        // A table always begins on its own line.
        if (!line.isEmpty()) {
            newLine();
        }
        if (header != null) {
            // The header row is written only when at least one title is non-null.
            boolean hasHeader = false;
            for (String title : header) {
                hasHeader |= title != null;
            }
            if (hasHeader) {
                writeLine(header);
            }
        }
        // data is indexed column first, so the row count comes from the length of the first
        // column.
        final int rows = data.length == 0 ? 0 : data[0].length;
        for (int row = 0; row < rows; row++) {
            final String[] values = new String[data.length];
            for (int column = 0; column < data.length; column++) {
                final Object value = data[column][row];
                // Null cells become empty, cells with a format use it, and all others use
                // toString.
                values[column] = value == null ? ""
                        : formats != null && formats[column] != null ? formats[column].format(value) : value.toString();
            }
            writeLine(values);
        }
    }

    public void print(final Object[][] data, final String[] header, final Format[] formats, final double[] widths,
            final int tableStyle) {
        print(data, header, formats, widths);
    }

    public void print(final Object[][] data, final String[] header, final Format[] formats, final double[] widths,
            final Font font) {
        print(data, header, formats, widths);
    }

    public void print(final Object[][] data, final String[] header, final Format[] formats, final double[] widths,
            final int tableStyle, final Font font) {
        print(data, header, formats, widths);
    }

    public void print(final Object[][] data, final String[] header, final double[] widths, final int tableStyle) {
        print(data, header, null, widths);
    }

    public void print(final Object[][] data, final Format[] formats, final double[] widths) {
        print(data, null, formats, widths);
    }

    /**
     * Adds the values after any pending ones and then ends the line.
     */
    private void writeLine(final String[] values) {
        for (String value : values) {
            line.add(new StringBuilder(value == null ? "" : value));
        }
        newLine();
    }

    public void newLine() {
        // Values are joined by the separator, each quoted as needed, and the line ends with the
        // platform line separator.
        for (int i = 0; i < line.size(); i++) {
            if (i > 0) {
                text.append(separator);
            }
            text.append(quote(line.get(i).toString()));
        }
        text.append(System.lineSeparator());
        line.clear();
    }

    private String quote(final String value) {
        // Applies the usual CSV rule: a value holding the separator, a quote or a line break is
        // wrapped in quotes with its inner quotes doubled, so a"b becomes "a""b".
        if (value.contains(separator) || value.contains("\"") || value.contains("\n") || value.contains("\r")) {
            return '"' + value.replace("\"", "\"\"") + '"';
        }
        return value;
    }

    /**
     * A page break only ends the pending line; no empty line is written.
     */
    public void newPage() {
        if (!line.isEmpty()) {
            newLine();
        }
    }

    /**
     * A separator line is exported the same way as a page break.
     */
    public void newLineSeparator(final int height, final int indent, final double percent) {
        newPage();
    }

    public void setTabs(final int count) {
        // tab stops do not apply to an export
    }

    public void resetTabs() {
        // tab stops do not apply to an export
    }

    public void setTableHeaderFont(final Font font) {
        // fonts do not apply to an export
    }

    public void setFont(final Font font) {
        // fonts do not apply to an export
    }
}
