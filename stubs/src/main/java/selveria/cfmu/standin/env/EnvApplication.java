// Stand-in of the environment application: shows the details of the environment object it is given.
package selveria.cfmu.standin.env;

import java.text.SimpleDateFormat;
import java.util.TimeZone;

import javax.swing.JDialog;
import javax.swing.JOptionPane;

import selveria.cfmu.airspace.iem.BasicEnvObjectHeader;
import selveria.cfmu.chmi.controller.EnvApplicationControllerStub;
import selveria.cfmu.chmi.desktop.DesktopManager;
import selveria.cfmu.chmi.model.ControllerState;
import selveria.cfmu.chmi.model.MessageLevel;
import selveria.cfmu.chmi.model.PromptChoices;
import selveria.cfmu.chmi.model.PromptOptions;
import selveria.cfmu.chmi.model.UsageContext;
import selveria.cfmu.cua.domain.DateTime;
import selveria.cfmu.cua.domain.env.BooleanStatus;

/**
 * The environment application: opens a details window of the object (type, id, uid, time). An
 * object without type or id cannot be shown.
 */
public class EnvApplication implements EnvApplicationControllerStub {

    public BooleanStatus showDetailInCurrentDR(final UsageContext context, final BasicEnvObjectHeader header, final DateTime time) {
        final BooleanStatus status = new BooleanStatus();
        if (header == null || header.getType() == null || header.getBusinessId() == null || header.getBusinessId().isEmpty()) {
            status.setStatus(false);
            status.setDescription("No environment object identified.");
            return status;
        }
        final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        final String text = header.getType() + " " + header.getBusinessId() + " (uid " + header.getUid() + ")\nat "
                + (time == null ? "now" : format.format(new java.util.Date(time.getTime())));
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
