/*
 * Prints an already rendered document. The pages are read as images from the print service's PDF
 * file, the orientation is set from the first page, and a Printable scales each page into the
 * printable area of the default page format. Any exception is shown to the user through the
 * controller and then rethrown, so the Task machinery also sees the failure.
 */
package selveria.cfmu.chmi.task.printing;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterJob;
import java.util.List;

import selveria.cfmu.chmi.controller.Controller;
import selveria.cfmu.chmi.model.MessageLevel;
import selveria.cfmu.chmi.model.PromptOptions;
import selveria.cfmu.chmi.model.UsageContext;
import selveria.cfmu.chmi.print.PrintService;
import selveria.cfmu.chmi.printing.IPrintService;
import selveria.cfmu.chmi.task.Task;

/**
 * Sends the pages a print service has already rendered (its PDF file) to the default printer; a printer error is
 * shown in the window that printed.
 */
public class PrintTask extends Task<Controller> {
    /**
     * Supplies both the title, used for the job name and messages, and the PDF file to print.
     */
    private final IPrintService printService;

    public PrintTask(UsageContext context, IPrintService printService) {
        super(context);
        this.printService = printService;
    }

    /**
     * Built on each call from the service's current title.
     */
    public String getDescription() {
        return "Print " + printService.getTitle();
    }

    protected void execute() throws Exception {
        try {
            // Read before the printer job is created, so an unreadable file fails before any
            // printing starts.
            final List<BufferedImage> pages = PrintService.readPages(printService.getPdfFile());
            final PrinterJob job = PrinterJob.getPrinterJob();
            job.setJobName(printService.getTitle());
            final PageFormat pageFormat = job.defaultPage();
            // Only the first page decides the orientation: wider than tall gives landscape. An
            // empty page list makes get(0) throw, and that exception goes to the catch below like
            // any other.
            pageFormat.setOrientation(pages.get(0).getWidth() > pages.get(0).getHeight() ? PageFormat.LANDSCAPE : PageFormat.PORTRAIT);
            // The printer system calls this with page indexes from 0 and may ask for the same
            // index more than once, so the lambda only reads the shared page list.
            job.setPrintable((graphics, format, index) -> {
                // Returning NO_SUCH_PAGE past the last page is how the job learns the document has
                // ended.
                if (index >= pages.size()) {
                    return Printable.NO_SUCH_PAGE;
                }
                final BufferedImage page = pages.get(index);
                // The smaller ratio keeps the aspect ratio and fits both sides. Example: an
                // imageable area of 468 x 648 and a 936 x 1296 page give min(0.5, 0.5) = 0.5, so
                // the page is drawn at 468 x 648 from the imageable origin.
                final double scale = Math.min(format.getImageableWidth() / page.getWidth(),
                        format.getImageableHeight() / page.getHeight());
                ((Graphics2D) graphics).drawImage(page, (int) format.getImageableX(), (int) format.getImageableY(),
                        (int) (page.getWidth() * scale), (int) (page.getHeight() * scale), null);
                return Printable.PAGE_EXISTS;
            }, pageFormat);
            // Blocks until the job has been spooled; errors from the printer arrive here as
            // exceptions.
            job.print();
        } catch (Exception e) {
            getController().notifyMessage(MessageLevel.ERROR, "Print", "\"" + printService.getTitle() + "\" could not be printed.",
                    e.getMessage(), PromptOptions.OK);
            // Rethrown after the message so the task still ends as failed.
            throw e;
        }
    }
}
