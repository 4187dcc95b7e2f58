package selveria.cfmu.chmi.task.printing;

import java.awt.Desktop;
import java.io.File;

import selveria.cfmu.chmi.model.UsageContext;
import selveria.cfmu.chmi.printing.IPrintService;
import selveria.cfmu.chmi.task.Task;

/** Sends the document a print service has already rendered (its PDF file) to the default printer. */
public class PrintTask extends Task<Object> {
    private final IPrintService printService;

    public PrintTask(UsageContext context, IPrintService printService) {
        super(context);
        this.printService = printService;
    }

    public String getDescription() {
        return "Print " + printService.getTitle();
    }

    protected void execute() throws Exception {
        File document = printService.getPdfFile();
        if (document == null || !document.exists()) {
            throw new Exception("Nothing to print: the document of \"" + printService.getTitle() + "\" was not produced.");
        }
        if (!Desktop.isDesktopSupported() || !Desktop.getDesktop().isSupported(Desktop.Action.PRINT)) {
            throw new Exception("No printer is available on this desktop.");
        }
        Desktop.getDesktop().print(document);
    }
}
