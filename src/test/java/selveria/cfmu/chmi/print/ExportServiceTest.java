/*
 * Writes text pieces and a table through ExportService to a temporary file, closes it and compares
 * the UTF-8 contents. The expected text shows that pieces join into one field, that a field
 * holding the separator is quoted, and that the table starts on its own line.
 */
package selveria.cfmu.chmi.print;

import static org.junit.Assert.assertEquals;

import selveria.cfmu.chmi.preference.format.IntegerFormat;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.Format;

import org.junit.Test;

public class ExportServiceTest {

    @Test
    public void writesLinesAndTableAsCsv() throws Exception {
        final File file = File.createTempFile("export", ".csv");
        file.deleteOnExit();
        final ExportService export = new ExportService(";", file);
        export.print("Date: ", 0);
        export.print("12/05", 1);
        export.print("Where: ", 0, 1);
        export.print("A;B", 1);
        // The array is indexed by column, then by row, so the rows read LFPG;12 and ;3, the null
        // cell giving an empty field.
        final Object[][] data = {{"LFPG", null}, {12, 3}};
        export.print(data, new String[] {"Id", "Count"}, new Format[] {null, new IntegerFormat()}, new double[] {1, 1}, 0);
        export.close();
        final String nl = System.lineSeparator();
        assertEquals("Date: 12/05;\"Where: A;B\"" + nl + "Id;Count" + nl + "LFPG;12" + nl + ";3" + nl,
                new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
    }
}
