// Stand-in of the environment application: shows the details of the environment object it is given.
package selveria.cfmu.standin.env;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.TimeZone;

import javax.swing.JDialog;
import javax.swing.JOptionPane;

import selveria.cfmu.airspace.iem.BasicEnvObjectHeader;
import selveria.cfmu.airspace.iem.RestrictionHeader;
import selveria.cfmu.chmi.controller.EnvApplicationControllerStub;
import selveria.cfmu.chmi.desktop.DesktopManager;
import selveria.cfmu.chmi.model.ControllerState;
import selveria.cfmu.chmi.model.MessageLevel;
import selveria.cfmu.chmi.model.PromptChoices;
import selveria.cfmu.chmi.model.PromptOptions;
import selveria.cfmu.chmi.model.UsageContext;
import selveria.cfmu.cua.domain.DateTime;
import selveria.cfmu.cua.domain.env.BooleanStatus;
import selveria.cfmu.standin.server.AtfcmServer;

/**
 * The environment application: opens a details window with the object's description from the server stand-in's
 * world. An object without type or id, or one the world does not hold, cannot be shown.
 */
public class EnvApplication implements EnvApplicationControllerStub {

    public BooleanStatus showDetailInCurrentDR(final UsageContext context, final BasicEnvObjectHeader header, final DateTime time) {
        final BooleanStatus status = new BooleanStatus();
        if (header == null || header.getType() == null && !(header instanceof RestrictionHeader) || header.getBusinessId() == null || header.getBusinessId().isEmpty()) {
            status.setStatus(false);
            status.setDescription("No environment object identified.");
            return status;
        }
        String description;
        try {
            description = AtfcmServer.getInstance().getWorld().describe(header.getType(), header.getBusinessId());
        } catch (IOException e) {
            description = null;
        }
        if (description == null) {
            status.setStatus(false);
            status.setDescription("No " + (header.getType() == null ? "restriction" : header.getType()) + " " + header.getBusinessId()
                    + " in the environment.");
            return status;
        }
        final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        final String text = description + "\nat " + (time == null ? "now" : format.format(new java.util.Date(time.getTime())));
        final JDialog dialog = new JOptionPane(text, JOptionPane.INFORMATION_MESSAGE).createDialog(DesktopManager.getInstance().getDesktopFrame(),
                "Environment: " + header.getBusinessId());
        dialog.setModal(false);
        dialog.setVisible(true);
        status.setStatus(true);
        status.setDescription(text);
        return status;
    }

    public String getName() {
        return "Environment application";
    }

    public ControllerState getState() {
        return ControllerState.RUNNING;
    }

    public PromptChoices notifyMessage(final MessageLevel level, final String title, final String primaryText, final String secondaryText,
                                       final PromptOptions options) {
        return DesktopManager.notifyMessage(null, level, title, primaryText, secondaryText, options);
    }
}
