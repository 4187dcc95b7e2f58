package selveria.cfmu.chmi.printing;

import java.awt.Font;
import java.awt.Image;
import java.io.File;
import java.text.Format;

import javax.swing.JTable;

/**
 * Lays out text, tables and images on pages (or, for an export, on the lines of a text file).
 * Text is written at the current position of the current line; a text style is 0 for plain and
 * 1 for bold; "tabs" moves that many tab stops to the right first. Table data are indexed
 * [column][row]; column widths are relative (in centimetres when they fit on the page).
 */
public interface IPrintService {

    void print(String text);

    void print(String text, int style);

    void print(String text, int style, int tabs);

    void print(String text, Font font);

    void print(String text, Font font, int tabs);

    void print(Image image);

    /**
     * Prints a component as it is painted (for example a legend button), or any other object as
     * its text.
     */
    void print(Object object);

    void print(Object[][] data, String[] header, Format[] formats, double[] widths);

    /**
     * @param tableStyle 0 draws the cell borders, any other value draws none
     */
    void print(Object[][] data, String[] header, Format[] formats, double[] widths, int tableStyle);

    void print(Object[][] data, String[] header, Format[] formats, double[] widths, Font font);

    void print(Object[][] data, String[] header, Format[] formats, double[] widths, int tableStyle, Font font);

    void print(Object[][] data, String[] header, double[] widths, int tableStyle);

    void print(Object[][] data, Format[] formats, double[] widths);

    /**
     * Prints the rows of a table as they are shown, under its column names.
     */
    default void print(final JTable table, final Format[] formats, final double[] widths) {
        final Object[][] data = new Object[table.getColumnCount()][table.getRowCount()];
        final String[] header = new String[table.getColumnCount()];
        for (int column = 0; column < data.length; column++) {
            header[column] = table.getColumnName(column);
            for (int row = 0; row < data[column].length; row++) {
                data[column][row] = table.getValueAt(row, column);
            }
        }
        print(data, header, formats, widths);
    }

    void newLine();

    /**
     * Divides the line into the given number of equal tab columns.
     */
    void setTabs(int count);

    void resetTabs();

    void newPage();

    void setTableHeaderFont(Font font);

    void setFont(Font font);

    /**
     * Starts a new line holding a horizontal rule.
     *
     * @param height  height of the line in points
     * @param indent  left indentation in points
     * @param percent length of the rule in percent of the line
     */
    void newLineSeparator(int height, int indent, double percent);

    /**
     * @return the document written by close(), or null when there is none
     */
    File getPdfFile();

    String getTitle();

    /**
     * Ends the document and writes it.
     */
    void close();
}
