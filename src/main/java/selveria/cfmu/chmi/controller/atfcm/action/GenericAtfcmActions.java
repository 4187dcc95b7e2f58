/*
 * Defines a catalogue of abstract Swing actions for the ATFCM screens. Each constructor fixes only
 * presentation data: the label, tooltip, mnemonic, keyboard accelerator, icon and a few custom
 * string-keyed properties. The behaviour in actionPerformed is left to concrete subclasses. The
 * outer class cannot be instantiated and serves only to group the nested classes. Every value goes
 * through AbstractAction.putValue, so menus, toolbars and buttons bound to an instance receive
 * later changes through the property-change events it fires. The partial next and previous actions
 * also offer updateName, which rewrites their label and tooltip with a count at run time.
 */
package selveria.cfmu.chmi.controller.atfcm.action;

import selveria.cfmu.chmi.desktop.ActionPublicationDestination;
import selveria.cfmu.chmi.desktop.DesktopMenu;
import selveria.cfmu.chmi.view.ChmiIconFactory;
import selveria.cfmu.chmi.view.ChmiIconManager;

import java.awt.Color;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.KeyStroke;

public class GenericAtfcmActions {

    /**
     * Private so that no instance can be created; callers only ever use the static nested action
     * classes.
     */
    private GenericAtfcmActions() {
        super();
    }

    /**
     * Abstract because it supplies no actionPerformed; a subclass provides the behaviour and
     * inherits the label, tooltip, keys, icon and placement properties set here.
     */
    public static abstract class SendAction extends AbstractAction {
        /**
         * AbstractAction is Serializable, so a fixed serialVersionUID keeps the serialized form of
         * this class stable; the same field recurs in every nested class below for the same
         * reason.
         */
        private static final long serialVersionUID = 1L;

        public SendAction() {
            super("Send");
            putValue(SHORT_DESCRIPTION, "Send (Ctrl+Enter)");
            // MNEMONIC_KEY must hold an Integer key code; VK_S lets the menu item underline S and
            // respond to it.
            putValue(MNEMONIC_KEY, new Integer(KeyEvent.VK_S));
            // The int form of getKeyStroke: VK_ENTER with CTRL_MASK, and false selects the
            // key-press event rather than the release, giving the Ctrl+Enter named in the tooltip.
            putValue(ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, KeyEvent.CTRL_MASK, false));
            // The icon is looked up by a classpath-style resource path, so a resource must exist
            // at exactly this path.
            putValue(SMALL_ICON,
                    ChmiIconManager.getIcon("/selveria/cfmu/chmi/view/icon/menu_refresh_16.gif")); //$NON-NLS-1$
            // These two custom properties are stored under plain string keys rather than Action
            // constants, so any code reading them with getValue must use the identical strings or
            // it gets null.
            putValue("Desktop Menu", DesktopMenu.ACTION); //$NON-NLS-1$
            putValue("Action Publication Destination", ActionPublicationDestination.MENU_AND_TOOLBAR); //$NON-NLS-1$
        }
    }

    public static abstract class ResetAction extends AbstractAction {
        private static final long serialVersionUID = 1L;

        public ResetAction() {
            super("Reset");
            putValue(SHORT_DESCRIPTION, "Reset (Ctrl+Shift+R)");
            putValue(MNEMONIC_KEY, new Integer(KeyEvent.VK_R));
            // The string form of getKeyStroke is parsed by Swing into a key-press stroke
            // equivalent to the int form; for a string it cannot parse Swing returns null, which
            // would leave the action without an accelerator.
            putValue(ACCELERATOR_KEY, KeyStroke.getKeyStroke("ctrl shift R")); //$NON-NLS-1$
            // Unlike SendAction, this icon comes from ChmiIconFactory instead of a resource file;
            // the arguments are passed through unchanged.
            putValue(SMALL_ICON,
                    ChmiIconFactory.getInstance().getImage('f', 2, Color.yellow));
            putValue("Desktop Menu", DesktopMenu.ACTION); //$NON-NLS-1$
            putValue("Action Publication Destination", ActionPublicationDestination.MENU_AND_TOOLBAR); //$NON-NLS-1$
        }
    }

    public static abstract class ExportAction extends AbstractAction {
        private static final long serialVersionUID = 1L;

        public ExportAction() {
            super("Export");
            // The icon is fetched into a local first; the order of the putValue calls that follow
            // does not matter, since each writes an independent key.
            Icon icon = ChmiIconManager.getIcon("/selveria/cfmu/chmi/view/icon/export.gif"); //$NON-NLS-1$
            putValue(SHORT_DESCRIPTION, "Export (Ctrl+Shift+E)");
            putValue(MNEMONIC_KEY, new Integer(KeyEvent.VK_E));
            putValue(ACCELERATOR_KEY, KeyStroke.getKeyStroke("ctrl shift E")); //$NON-NLS-1$
            // Action.SMALL_ICON is the same constant as the inherited SMALL_ICON used unqualified
            // in other constructors, so qualifying it changes nothing.
            putValue(Action.SMALL_ICON, icon);
            putValue("Desktop Menu", DesktopMenu.ACTION); //$NON-NLS-1$
            putValue("Action Publication Destination", ActionPublicationDestination.MENU_AND_TOOLBAR); //$NON-NLS-1$
        }
    }

    public static abstract class CloneAction extends AbstractAction {
        private static final long serialVersionUID = 1L;

        public CloneAction() {
            super("Clone");
            Icon icon = ChmiIconManager.getIcon("/selveria/cfmu/chmi/view/icon/clone.gif"); //$NON-NLS-1$
            putValue(SHORT_DESCRIPTION, "Clone (Ctrl+Shift+C)");
            putValue(MNEMONIC_KEY, new Integer(KeyEvent.VK_C));
            // CTRL_MASK | SHIFT_MASK combines both modifiers in one int, so this stroke is
            // equivalent to the string "ctrl shift C" style used by neighbouring actions.
            putValue(ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_C, KeyEvent.CTRL_MASK | KeyEvent.SHIFT_MASK,
                    false));
            putValue(SMALL_ICON, icon);
            putValue("Desktop Menu", DesktopMenu.ACTION); //$NON-NLS-1$
            putValue("Action Publication Destination", ActionPublicationDestination.MENU_AND_TOOLBAR); //$NON-NLS-1$
        }
    }

    public static abstract class PollingAction extends AbstractAction {
        private static final long serialVersionUID = 1L;

        public PollingAction() {
            super("Polling");
            Icon icon = ChmiIconManager.getIcon("/selveria/cfmu/chmi/view/icon/poll.gif"); //$NON-NLS-1$
            // Tooltip text and accelerator are set independently; changing one does not update the
            // other.
            putValue(SHORT_DESCRIPTION, "Polling (Ctrl+Shift+G)");
            putValue(MNEMONIC_KEY, new Integer(KeyEvent.VK_G));
            putValue(ACCELERATOR_KEY, KeyStroke.getKeyStroke("ctrl shift G")); //$NON-NLS-1$
            putValue(SMALL_ICON, icon);
            putValue("Desktop Menu", DesktopMenu.ACTION); //$NON-NLS-1$
            putValue("Action Publication Destination", ActionPublicationDestination.MENU_AND_TOOLBAR); //$NON-NLS-1$
            // "Toggle Action" marks this action as having an on/off state, and "Action Selected"
            // starts that state at FALSE. Both are plain string keys that any reader must look up
            // by these same literals.
            putValue("Toggle Action", Boolean.TRUE); //$NON-NLS-1$
            putValue("Action Selected", Boolean.FALSE); //$NON-NLS-1$
        }
    }

    public static abstract class ShiftAction extends AbstractAction {
        private static final long serialVersionUID = 1L;

        public ShiftAction() {
            super("Auto Shift");
            // The label "Auto Shift" is what menus and buttons show; the icon comes from the icon
            // factory rather than a resource path.
            ImageIcon icon = ChmiIconFactory.getInstance().getImage('g', 2, Color.blue);
            putValue(Action.SHORT_DESCRIPTION, "Auto Shift (Ctrl+Shift+S)");
            putValue(Action.MNEMONIC_KEY, new Integer(KeyEvent.VK_S));
            // The accelerator is Ctrl+Shift+S in string form; the mnemonic S set just above is
            // separate and applies only when the item appears in a menu.
            putValue(ACCELERATOR_KEY, KeyStroke.getKeyStroke("ctrl shift S")); //$NON-NLS-1$
            putValue(Action.SMALL_ICON, icon);
            putValue("Desktop Menu", DesktopMenu.ACTION); //$NON-NLS-1$
            putValue("Action Publication Destination", ActionPublicationDestination.MENU_AND_TOOLBAR); //$NON-NLS-1$
            // Like PollingAction, this action is flagged as a toggle and starts unselected.
            putValue("Toggle Action", Boolean.TRUE); //$NON-NLS-1$
            putValue("Action Selected", Boolean.FALSE); //$NON-NLS-1$
        }
    }

    public static abstract class NormalProposalAction extends AbstractAction {
        private static final long serialVersionUID = 1L;

        public NormalProposalAction() {
            // The label contains a slash, and the same text prefixes the tooltip below.
            super("Normal/Proposal");
            ImageIcon icon = ChmiIconFactory.getInstance().getImage('h', 2, Color.yellow);
            putValue(Action.SHORT_DESCRIPTION, "Normal/Proposal (Ctrl+Shift+N)");
            putValue(Action.MNEMONIC_KEY, new Integer(KeyEvent.VK_N));
            putValue(ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_N, KeyEvent.CTRL_MASK | KeyEvent.SHIFT_MASK,
                    false));
            putValue(Action.SMALL_ICON, icon);
            putValue("Desktop Menu", DesktopMenu.ACTION); //$NON-NLS-1$
            putValue("Action Publication Destination", ActionPublicationDestination.MENU_AND_TOOLBAR); //$NON-NLS-1$
            putValue("Toggle Action", Boolean.TRUE); //$NON-NLS-1$
            putValue("Action Selected", Boolean.FALSE); //$NON-NLS-1$
        }
    }

    public static abstract class FilterAction extends AbstractAction {
        private static final long serialVersionUID = 1L;

        public FilterAction() {
            super("Filter");
            Icon icon = ChmiIconManager.getIcon("/selveria/cfmu/chmi/view/icon/filter.gif"); //$NON-NLS-1$
            putValue(SHORT_DESCRIPTION, "Filter (Ctrl+Shift+F)");
            putValue(MNEMONIC_KEY, new Integer(KeyEvent.VK_F));
            putValue(ACCELERATOR_KEY, KeyStroke.getKeyStroke("ctrl shift F")); //$NON-NLS-1$
            putValue(SMALL_ICON, icon);
            putValue("Desktop Menu", DesktopMenu.ACTION); //$NON-NLS-1$
            putValue("Action Publication Destination", ActionPublicationDestination.MENU_AND_TOOLBAR); //$NON-NLS-1$
            // Only the toggle marker is set here; no "Action Selected" value is stored, so
            // getValue("Action Selected") returns null for this action until something puts one.
            putValue("Toggle Action", Boolean.TRUE); //$NON-NLS-1$
        }
    }

    public static abstract class NextAction extends AbstractAction {
        private static final long serialVersionUID = 1L;

        public NextAction() {
            super("Next");
            // Icon from the factory; the next and previous actions and their partial variants all
            // use the blue variant with different first arguments.
            ImageIcon icon = ChmiIconFactory.getInstance().getImage('m', 2, Color.blue);
            putValue(Action.SHORT_DESCRIPTION, "Next (Ctrl+Shift++)");
            // new Integer('+') widens the char to its code 43, which becomes the mnemonic value.
            putValue(Action.MNEMONIC_KEY, new Integer('+'));
            // VK_ADD is the numeric keypad plus key, so the accelerator is Ctrl+Shift with keypad
            // plus; PreviousAction uses VK_SUBTRACT for keypad minus.
            putValue(ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_ADD, KeyEvent.CTRL_MASK | KeyEvent.SHIFT_MASK,
                    false));
            putValue(Action.SMALL_ICON, icon);
            putValue("Desktop Menu", DesktopMenu.ACTION); //$NON-NLS-1$
            putValue("Action Publication Destination", ActionPublicationDestination.MENU_AND_TOOLBAR); //$NON-NLS-1$
        }
    }

    public static abstract class PreviousAction extends AbstractAction {
        private static final long serialVersionUID = 1L;

        public PreviousAction() {
            super("Previous");
            ImageIcon icon = ChmiIconFactory.getInstance().getImage('n', 2, Color.blue);
            putValue(Action.SHORT_DESCRIPTION, "Previous (Ctrl+Shift+-)");
            // new Integer('-') stores the char code 45 as the mnemonic value.
            putValue(Action.MNEMONIC_KEY, new Integer('-'));
            putValue(ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_SUBTRACT, KeyEvent.CTRL_MASK
                    | KeyEvent.SHIFT_MASK, false));
            putValue(Action.SMALL_ICON, icon);
            putValue("Desktop Menu", DesktopMenu.ACTION); //$NON-NLS-1$
            putValue("Action Publication Destination", ActionPublicationDestination.MENU_AND_TOOLBAR); //$NON-NLS-1$
        }
    }

    /**
     * Sets no mnemonic, so the item is reached only through its label and its accelerator.
     */
    public static abstract class PartialNextAction extends AbstractAction {
        private static final long serialVersionUID = 1L;

        public PartialNextAction() {
            super("Shift+");
            ImageIcon icon = ChmiIconFactory.getInstance().getImage('j', 2, Color.blue);
            putValue(Action.SHORT_DESCRIPTION, "Shift+ (Ctrl++)");
            // Only CTRL_MASK is used, so this stroke differs from NextAction's Ctrl+Shift+keypad
            // plus by the missing Shift.
            putValue(ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_ADD, KeyEvent.CTRL_MASK, false));
            putValue(Action.SMALL_ICON, icon);
            putValue("Desktop Menu", DesktopMenu.ACTION); //$NON-NLS-1$
            putValue("Action Publication Destination", ActionPublicationDestination.MENU_AND_TOOLBAR); //$NON-NLS-1$
        }

        /**
         * Rebuilds the label and tooltip from a count. A value of 3 gives the name "Shift+3" and
         * the tooltip "Shift+3 (Ctrl++)". A value of 0 drops the number and restores "Shift+" and
         * "Shift+ (Ctrl++)". A negative value such as -2 is printed with its sign, giving
         * "Shift+-2".
         */
        public void updateName(int value) {
            String countValue = value != 0 ? Integer.toString(value) : ""; //$NON-NLS-1$
            // "Name" and "ShortDescription" are the literal values of Action.NAME and
            // Action.SHORT_DESCRIPTION, so these calls overwrite the entries set by the
            // constructor. putValue fires property changes that let bound components refresh their
            // text.
            this.putValue("Name", "Shift+" + countValue); //$NON-NLS-1$ //$NON-NLS-2$
            this.putValue("ShortDescription", "Shift+" + countValue + " (Ctrl++)"); //$NON-NLS-1$ //$NON-NLS-2$
        }
    }

    public static abstract class PartialPreviousAction extends AbstractAction {
        private static final long serialVersionUID = 1L;

        public PartialPreviousAction() {
            super("Shift-");
            ImageIcon icon = ChmiIconFactory.getInstance().getImage('k', 2, Color.blue);
            putValue(Action.SHORT_DESCRIPTION, "Shift- (Ctrl+-)");
            // Ctrl with keypad minus, the counterpart of PartialNextAction's Ctrl with keypad
            // plus.
            putValue(ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_SUBTRACT, KeyEvent.CTRL_MASK, false));
            putValue(Action.SMALL_ICON, icon);
            putValue("Desktop Menu", DesktopMenu.ACTION); //$NON-NLS-1$
            putValue("Action Publication Destination", ActionPublicationDestination.MENU_AND_TOOLBAR); //$NON-NLS-1$
        }

        /**
         * Mirrors PartialNextAction.updateName with a minus sign. A value of 5 yields "Shift-5"
         * and "Shift-5 (Ctrl+-)", and 0 yields plain "Shift-". A negative count such as -1 gives
         * "Shift--1".
         */
        public void updateName(int value) {
            String countValue = value != 0 ? Integer.toString(value) : ""; //$NON-NLS-1$
            // Overwrites the constructor's NAME and SHORT_DESCRIPTION entries under their literal
            // key strings.
            this.putValue("Name", "Shift-" + countValue); //$NON-NLS-1$ //$NON-NLS-2$
            this.putValue("ShortDescription", "Shift-" + countValue + " (Ctrl+-)"); //$NON-NLS-1$ //$NON-NLS-2$
        }
    }

    /**
     * Only the name is set, so getValue returns null for the accelerator, mnemonic, icon and the
     * custom placement keys.
     */
    public static abstract class FlightListAction extends AbstractAction {
        private static final long serialVersionUID = 1L;

        public FlightListAction() {
            super("Flight List");
        }
    }

    public static abstract class FlightDataAction extends AbstractAction {
        private static final long serialVersionUID = 1L;

        public FlightDataAction() {
            super("Flight Data");
            // Ctrl+Alt+F as a key-press stroke. The actions from here to FlightManagementAction
            // share this pattern of CTRL_MASK | ALT_MASK plus a letter, with no tooltip, icon or
            // placement keys.
            putValue(ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_F, KeyEvent.CTRL_MASK | KeyEvent.ALT_MASK,
                    false));
        }
    }

    public static abstract class PointProfileAction extends AbstractAction {
        private static final long serialVersionUID = 1L;

        public PointProfileAction() {
            super("Point Profile");
            putValue(ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_P, KeyEvent.CTRL_MASK | KeyEvent.ALT_MASK,
                    false));
        }
    }

    public static abstract class AirspaceProfileAction extends AbstractAction {
        private static final long serialVersionUID = 1L;

        public AirspaceProfileAction() {
            super("Airspace Profile");
            putValue(ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_S, KeyEvent.CTRL_MASK | KeyEvent.ALT_MASK,
                    false));
        }
    }

    public static abstract class RerouteViolationAction extends AbstractAction {
        private static final long serialVersionUID = 1L;

        public RerouteViolationAction() {
            super("Reroute Violation");
            // Ctrl+Alt+R; the R here is combined with Alt, unlike ResetAction's Ctrl+Shift+R.
            putValue(ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_R, KeyEvent.CTRL_MASK | KeyEvent.ALT_MASK,
                    false));
        }
    }

    public static abstract class FlightHistoryAction extends AbstractAction {
        private static final long serialVersionUID = 1L;

        public FlightHistoryAction() {
            super("Flight History");
            putValue(ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_H, KeyEvent.CTRL_MASK | KeyEvent.ALT_MASK,
                    false));
        }
    }

    public static abstract class OperationalLogAction extends AbstractAction {
        private static final long serialVersionUID = 1L;

        public OperationalLogAction() {
            super("Operational Log");
            putValue(ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_O, KeyEvent.CTRL_MASK | KeyEvent.ALT_MASK,
                    false));
        }
    }

    public static abstract class DepartureAerodromeDelaysAction extends AbstractAction {
        private static final long serialVersionUID = 1L;

        public DepartureAerodromeDelaysAction() {
            super("Departure Aerodrome Delays");
            putValue(ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_D, KeyEvent.CTRL_MASK | KeyEvent.ALT_MASK,
                    false));
        }
    }

    public static abstract class AlternateRoutesAction extends AbstractAction {
        private static final long serialVersionUID = 1L;

        public AlternateRoutesAction() {
            super("Alternate Routes");
            putValue(ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_U, KeyEvent.CTRL_MASK | KeyEvent.ALT_MASK,
                    false));
        }
    }

    public static abstract class RegulationDelaysAction extends AbstractAction {
        private static final long serialVersionUID = 1L;

        public RegulationDelaysAction() {
            super("Regulation Delays");
            putValue(ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_G, KeyEvent.CTRL_MASK | KeyEvent.ALT_MASK,
                    false));
        }
    }

    public static abstract class TrafficCountsAction extends AbstractAction {
        private static final long serialVersionUID = 1L;

        public TrafficCountsAction() {
            // Like FlightListAction, only the label is set.
            super("Traffic Counts");
        }
    }

    public static abstract class ReroutingFunctionAction extends AbstractAction {
        private static final long serialVersionUID = 1L;

        public ReroutingFunctionAction() {
            super("Rerouting Function");
            putValue(ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_J, KeyEvent.CTRL_MASK | KeyEvent.ALT_MASK,
                    false));
        }
    }

    public static abstract class FlightManagementAction extends AbstractAction {
        private static final long serialVersionUID = 1L;

        public FlightManagementAction() {
            super("Flight Management");
            putValue(ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_L, KeyEvent.CTRL_MASK | KeyEvent.ALT_MASK,
                    false));
        }
    }

    public static abstract class TrafficCapacityAction extends AbstractAction {
        private static final long serialVersionUID = 1L;

        public TrafficCapacityAction() {
            super("Traffic Capacity");
            // new Integer('C') stores the char code 67, which equals KeyEvent.VK_C, so the
            // mnemonic is the C key. Later actions write (int) 'C' and rely on autoboxing to reach
            // the same Integer value.
            putValue(MNEMONIC_KEY, new Integer('C'));
        }
    }

    public static abstract class RegulationDescriptionAction extends AbstractAction {
        private static final long serialVersionUID = 1L;

        public RegulationDescriptionAction() {
            super("Regulation Description");
            putValue(MNEMONIC_KEY, new Integer('D'));
        }
    }

    public static abstract class AdpCurrentAction extends AbstractAction {
        private static final long serialVersionUID = 1L;

        public AdpCurrentAction() {
            super("ADP Current");
            // The mnemonic 'U' is a letter of "Current" but not its first; the first letter 'A' is
            // not used.
            putValue(MNEMONIC_KEY, new Integer('U'));
        }
    }

    public static abstract class AdpHistoryAction extends AbstractAction {
        private static final long serialVersionUID = 1L;

        public AdpHistoryAction() {
            super("ADP History");
            putValue(MNEMONIC_KEY, new Integer('H'));
        }
    }

    public static abstract class AirspaceMonitorAction extends AbstractAction {
        private static final long serialVersionUID = 1L;

        public AirspaceMonitorAction() {
            super("ATC Airspace Monitor");
            putValue("Desktop Menu", DesktopMenu.ACTION); //$NON-NLS-1$
            // Published with ActionPublicationDestination.MENU rather than the MENU_AND_TOOLBAR
            // used by the icon-bearing actions above; the value is only stored here and is
            // interpreted by whatever reads this property.
            putValue("Action Publication Destination", ActionPublicationDestination.MENU); //$NON-NLS-1$
            putValue(MNEMONIC_KEY, new Integer(KeyEvent.VK_A));
        }
    }

    public static abstract class OpticonAction extends AbstractAction {
        private static final long serialVersionUID = 1L;

        public OpticonAction() {
            super("ATC Configuration Optimizer");
            putValue("Desktop Menu", DesktopMenu.ACTION); //$NON-NLS-1$
            putValue("Action Publication Destination", ActionPublicationDestination.MENU); //$NON-NLS-1$
            putValue(MNEMONIC_KEY, new Integer(KeyEvent.VK_O));
        }
    }

    public static abstract class ReadyToDepartAction extends AbstractAction {
        private static final long serialVersionUID = 1L;

        public ReadyToDepartAction() {
            super("Ready To Depart");
            // Ctrl+Alt+E. The actions from here to FlightConfirmedAction combine such an
            // accelerator with MENU placement and no icon.
            putValue(ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_E, KeyEvent.CTRL_MASK | KeyEvent.ALT_MASK,
                    false));
            putValue("Desktop Menu", DesktopMenu.ACTION); //$NON-NLS-1$
            putValue("Action Publication Destination", ActionPublicationDestination.MENU); //$NON-NLS-1$
        }
    }

    public static abstract class RequestForDirectImprovementAction extends AbstractAction {
        private static final long serialVersionUID = 1L;

        public RequestForDirectImprovementAction() {
            super("Request For Direct Improvement");
            putValue(ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_I, KeyEvent.CTRL_MASK | KeyEvent.ALT_MASK,
                    false));
            putValue("Desktop Menu", DesktopMenu.ACTION); //$NON-NLS-1$
            putValue("Action Publication Destination", ActionPublicationDestination.MENU); //$NON-NLS-1$
        }
    }

    public static abstract class SipWantedMessageAction extends AbstractAction {
        private static final long serialVersionUID = 1L;

        public SipWantedMessageAction() {
            super("SIP Wanted Message");
            putValue(ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_W, KeyEvent.CTRL_MASK | KeyEvent.ALT_MASK,
                    false));
            putValue("Desktop Menu", DesktopMenu.ACTION); //$NON-NLS-1$
            putValue("Action Publication Destination", ActionPublicationDestination.MENU); //$NON-NLS-1$
        }
    }

    public static abstract class SlotProposalAcceptAction extends AbstractAction {
        private static final long serialVersionUID = 1L;

        public SlotProposalAcceptAction() {
            super("Slot Proposal Accept");
            putValue(ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_A, KeyEvent.CTRL_MASK | KeyEvent.ALT_MASK,
                    false));
            putValue("Desktop Menu", DesktopMenu.ACTION); //$NON-NLS-1$
            putValue("Action Publication Destination", ActionPublicationDestination.MENU); //$NON-NLS-1$
        }
    }

    public static abstract class SlotProposalRejectAction extends AbstractAction {
        private static final long serialVersionUID = 1L;

        public SlotProposalRejectAction() {
            super("Slot Proposal Reject");
            putValue(ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_T, KeyEvent.CTRL_MASK | KeyEvent.ALT_MASK,
                    false));
            putValue("Desktop Menu", DesktopMenu.ACTION); //$NON-NLS-1$
            putValue("Action Publication Destination", ActionPublicationDestination.MENU); //$NON-NLS-1$
        }
    }

    public static abstract class ReroutingRejectAction extends AbstractAction {
        private static final long serialVersionUID = 1L;

        public ReroutingRejectAction() {
            super("Rerouting Reject");
            // Among the actions from ReadyToDepartAction to FlightConfirmedAction, this is the
            // only accelerator that uses Shift instead of Alt: Ctrl+Shift+J.
            putValue(ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_J, KeyEvent.CTRL_MASK | KeyEvent.SHIFT_MASK,
                    false));
            putValue("Desktop Menu", DesktopMenu.ACTION); //$NON-NLS-1$
            putValue("Action Publication Destination", ActionPublicationDestination.MENU); //$NON-NLS-1$
        }
    }

    public static abstract class SlotMissedAction extends AbstractAction {
        private static final long serialVersionUID = 1L;

        public SlotMissedAction() {
            super("Slot Missed Message");
            putValue(ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_M, KeyEvent.CTRL_MASK | KeyEvent.ALT_MASK,
                    false));
            putValue("Desktop Menu", DesktopMenu.ACTION); //$NON-NLS-1$
            putValue("Action Publication Destination", ActionPublicationDestination.MENU); //$NON-NLS-1$
        }
    }

    public static abstract class FlightConfirmedAction extends AbstractAction {
        private static final long serialVersionUID = 1L;

        public FlightConfirmedAction() {
            super("Flight Confirmation Message");
            putValue(ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_C, KeyEvent.CTRL_MASK | KeyEvent.ALT_MASK,
                    false));
            putValue("Desktop Menu", DesktopMenu.ACTION); //$NON-NLS-1$
            putValue("Action Publication Destination", ActionPublicationDestination.MENU); //$NON-NLS-1$
        }
    }

    public static abstract class AirportTargetTotConfirmationAction extends AbstractAction {
        private static final long serialVersionUID = 1L;

        public AirportTargetTotConfirmationAction() {
            // No accelerator or mnemonic is set, only the label and the two placement properties.
            super("Airport Target TOT Confirmation");
            putValue("Desktop Menu", DesktopMenu.ACTION); //$NON-NLS-1$
            putValue("Action Publication Destination", ActionPublicationDestination.MENU); //$NON-NLS-1$
        }
    }

    public static abstract class OTMVEditorAction extends AbstractAction {
        private static final long serialVersionUID = 1L;

        public OTMVEditorAction() {
            super("Occupancy Traffic Monitoring Values");
            putValue(ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_O, KeyEvent.CTRL_MASK | KeyEvent.ALT_MASK,
                    false));
            // (int) 'O' is autoboxed to Integer 79, the same value as KeyEvent.VK_O, so this
            // matches the new Integer form used by earlier constructors.
            putValue(MNEMONIC_KEY, (int) 'O');
        }
    }

    public static abstract class OccupancyCountsAction extends AbstractAction {
        private static final long serialVersionUID = 1L;

        public OccupancyCountsAction() {
            super("Occupancy Counts");
            putValue(ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_C, KeyEvent.CTRL_MASK | KeyEvent.ALT_MASK,
                    false));
            // The mnemonic C is the char code 67 after autoboxing, alongside the Ctrl+Alt+C
            // accelerator.
            putValue(MNEMONIC_KEY, (int) 'C');
        }
    }

    public static abstract class AtcConfigurationAction extends AbstractAction {
        private static final long serialVersionUID = 1L;

        public AtcConfigurationAction() {
            super("ATC Configuration");
            putValue(ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_A, KeyEvent.CTRL_MASK | KeyEvent.ALT_MASK,
                    false));
            // Same pattern with A: a Ctrl+Alt+A accelerator and the mnemonic (int) 'A', equal to
            // VK_A.
            putValue(MNEMONIC_KEY, (int) 'A');
        }
    }

    public static abstract class TVDescriptionAction extends AbstractAction {
        private static final long serialVersionUID = 1L;

        public TVDescriptionAction() {
            super("Traffic Volume Description");
            putValue(ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_T, KeyEvent.CTRL_MASK | KeyEvent.ALT_MASK,
                    false));
            // Completes the pattern with T: a Ctrl+Alt+T accelerator and the mnemonic code of 'T',
            // with no icon or placement keys.
            putValue(MNEMONIC_KEY, (int) 'T');
        }
    }
}
