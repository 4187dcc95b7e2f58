/*
 * Manages ATFCM query windows and plotted flight list windows for two features: a one-shot global
 * refresh and repeated polling. Global refresh collects the registered entities in the current
 * workspace and launches one GlobalRefreshTask. Polling keeps a shared list of PollableEntity
 * objects, which also serves as the lock, and hands that list, together with a PollingParameters
 * object rebuilt from preferences, to a PollingTask. Task ids of -1 mean no task is running;
 * taskStatusChanged resets them when a task ends. setAccessManager must be called before start,
 * and after every change refreshActionState recomputes which of the four Swing actions are
 * enabled.
 */
package selveria.cfmu.chmi.controller.atfcm;

import selveria.cfmu.chmi.access.AtfcmAccessManager;
import selveria.cfmu.chmi.controller.AbstractController;
import selveria.cfmu.chmi.controller.AtfcmContext;
import selveria.cfmu.chmi.controller.Controller;
import selveria.cfmu.chmi.controller.IControllerStateListener;
import selveria.cfmu.chmi.controller.atfcm.flight.plottedflightlist.PlottedFlightListControllerImpl;
import selveria.cfmu.chmi.controller.atfcm.flight.plottedflightlist.PlottedFlightListControllerStub;
import selveria.cfmu.chmi.desktop.ActionPublicationDestination;
import selveria.cfmu.chmi.desktop.DesktopManager;
import selveria.cfmu.chmi.desktop.DesktopMenu;
import selveria.cfmu.chmi.desktop.FrameAdapter;
import selveria.cfmu.chmi.model.ControllerState;
import selveria.cfmu.chmi.model.MessageLevel;
import selveria.cfmu.chmi.model.ProcedureStatus;
import selveria.cfmu.chmi.model.PromptChoices;
import selveria.cfmu.chmi.model.PromptOptions;
import selveria.cfmu.chmi.model.TaskStatus;
import selveria.cfmu.chmi.model.UsageContext;
import selveria.cfmu.chmi.preference.AtfcmPreferences;
import selveria.cfmu.chmi.preference.PreferenceKey;
import selveria.cfmu.chmi.preference.PreferenceListener;
import selveria.cfmu.chmi.preference.PreferenceService;
import selveria.cfmu.chmi.task.TaskController;
import selveria.cfmu.chmi.task.atfcm.GlobalRefreshTask;
import selveria.cfmu.chmi.task.atfcm.PollableEntity;
import selveria.cfmu.chmi.task.atfcm.PollingParameters;
import selveria.cfmu.chmi.task.atfcm.PollingTask;
import selveria.cfmu.chmi.view.ChmiIconManager;
import selveria.cfmu.cua.domain.atfcm.Query;
import selveria.cfmu.cua.domain.atfcm.Reply;

import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.KeyStroke;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * A controller providing global refresh and auto polling capabilities to the ATFCM UI.
 */
public class AtfcmPollingRefreshControllerImpl extends AbstractController<AtfcmPollingRefreshControllerStub> implements AtfcmPollingRefreshController, ChangeListener {

    /**
     * Tags which of the two controller kinds a RefreshableEntity or a branch refers to; the
     * constant names match the stub class names but are plain enum values.
     */
    public enum RefreshableEntityType {
        AtfcmQueryControllerStub, PlottedFlightListControllerStub
    }

    /**
     * Holds exactly one controller: the query constructor sets ctrlStub and leaves pctrlStub null,
     * and the plotted constructor does the reverse. Check getType before calling a stub getter,
     * because getCtrlStub and getPctrlStub call a method on the field and would throw
     * NullPointerException on the other kind.
     */
    private final class RefreshableEntity {
        private final AtfcmQueryControllerImpl<?, ?, ?> ctrlStub;
        private final PlottedFlightListControllerImpl pctrlStub;
        private final FrameAdapter frameAdapter;
        private final RefreshableEntityType type;

        public RefreshableEntity(final AtfcmQueryControllerImpl<?, ?, ?> ctrlStub,
                                 final FrameAdapter frameAdapter) {
            this.ctrlStub = ctrlStub;
            this.pctrlStub = null;
            this.frameAdapter = frameAdapter;
            this.type = RefreshableEntityType.AtfcmQueryControllerStub;
        }

        public RefreshableEntity(final PlottedFlightListControllerImpl ctrlStub,
                                 final FrameAdapter frameAdapter) {
            this.pctrlStub = ctrlStub;
            this.ctrlStub = null;
            this.frameAdapter = frameAdapter;
            this.type = RefreshableEntityType.PlottedFlightListControllerStub;
        }

        public AtfcmQueryControllerImpl<?, ?, ?> getCtrl() {
            return ctrlStub;
        }

        /**
         * Valid only for entities of type AtfcmQueryControllerStub; ctrlStub is null otherwise.
         */
        public AtfcmQueryControllerStub<?, ?> getCtrlStub() {
            return ctrlStub.getControllerStub();
        }

        public PlottedFlightListControllerImpl getPctrl() {
            return pctrlStub;
        }

        /**
         * Valid only for entities of type PlottedFlightListControllerStub; pctrlStub is null
         * otherwise.
         */
        public PlottedFlightListControllerStub getPctrlStub() {
            return pctrlStub.getControllerStub();
        }

        public FrameAdapter getFrameAdapter() {
            return frameAdapter;
        }

        public RefreshableEntityType getType() {
            return type;
        }
    }

    /**
     * Id of the running global refresh task, or -1 when there is none. refreshActionState disables
     * the global refresh action while it is 0 or more, so only one refresh runs at a time.
     */
    private long globalRefreshTaskId = -1;

    /**
     * Id of the running polling task, or -1. It is set by launchPollingTask and cleared by
     * stopAllPolling or by taskStatusChanged when the task ends.
     */
    private long pollingTaskId = -1;

    /**
     * Null until setAccessManager is called. refreshActionState checks for null, but the register
     * methods, getPollingRefreshActions and setPreferencesAccordingToProfile use it directly.
     */
    private AtfcmAccessManager accessManager;

    private Action resumeAllPollingAction;

    private Action stopAllPollingAction;

    private Action globalPollingAction;

    private Action globalRefreshAction;

    /**
     * One instance for the controller's lifetime: each PollingTask receives this object, and
     * pollingPreferencesChanged updates it in place instead of replacing it.
     */
    private final PollingParameters pollingParams;

    /**
     * Also the monitor for all polling state. Every change happens inside
     * synchronized(pollableEntities) and is followed by notifyAll, so any thread waiting on this
     * list, which PollingTask receives as the same object, is woken.
     */
    private final List<PollableEntity> pollableEntities = new ArrayList<PollableEntity>();

    /**
     * Holds at most one entry per controller instance, because the register methods check identity
     * before adding.
     */
    private final List<RefreshableEntity> globalRefreshableEntities = new ArrayList<RefreshableEntity>();

    private final PreferenceListener preferenceListener;

    /**
     * Attached to query controllers both when they register for polling and when they register for
     * global refresh. On disposal it calls both unregister methods. Each one removes only a
     * matching entry, so calling both is fine even if the controller is in only one list.
     */
    private final IControllerStateListener<Controller> controllerStateListener = new IControllerStateListener<Controller>() {
        @SuppressWarnings("unchecked")
        public void stateChanged(final Controller controller,
                                 final ControllerState previousState,
                                 final ControllerState newState) {
            if (newState == ControllerState.DISPOSED) {
                // The cast is unchecked because the listener is typed on Controller; it is
                // attached only to AtfcmQueryControllerImpl instances.
                final AtfcmQueryControllerImpl<? extends AtfcmQueryControllerStub<?, ?>, ? extends Reply, ? extends Query> ctrl = (AtfcmQueryControllerImpl<? extends AtfcmQueryControllerStub<?, ?>, ? extends Reply, ? extends Query>) controller;
                unregisterManuallyActivatedPollableController(ctrl);
                unregisterGlobalRefreshableController(ctrl);
            }
        }

        @Override
        public void propertyChanged(final Controller controller) {

        }
    };

    /**
     * Attached only when a plotted list registers for polling, so disposal removes it from the
     * polling list only. Plotted entries leave the global refresh list only through
     * unregisterGlobalRefreshableController.
     */
    private final IControllerStateListener<Controller> plottedFlightListStateListener = new IControllerStateListener<Controller>() {
        public void stateChanged(final Controller controller,
                                 final ControllerState previousState,
                                 final ControllerState newState) {
            if (newState == ControllerState.DISPOSED) {
                final PlottedFlightListControllerImpl ctrl = (PlottedFlightListControllerImpl) controller;
                unregisterManuallyActivatedPollableController(ctrl);
            }
        }

        @Override
        public void propertyChanged(final Controller controller) {
        }
    };

    /**
     * initActions must run before refreshActionState, which calls setEnabled on the actions.
     * Because accessManager is still null here, every polling action starts disabled. The
     * preference listener is created now but registered only on the NEW to RUNNING transition.
     */
    public AtfcmPollingRefreshControllerImpl() {
        initActions();
        refreshActionState();

        preferenceListener = new PreferenceListener() {
            public <T> void preferenceChanged(final PreferenceKey<T> id,
                                              final T oldValue,
                                              final T newValue) {
                // The listener ignores which key changed and rebuilds all parameters from scratch.
                pollingPreferencesChanged();
            }
        };
        // pollingParams must exist before pollingPreferencesChanged, which writes into it.
        pollingParams = new PollingParameters();
        pollingPreferencesChanged();
    }

    private void refreshActionState() {
        // Every action needs the RUNNING state. Global refresh additionally needs no refresh task
        // in flight and at least one refreshable entity. The three polling actions need the
        // AutoRefresh right. Global polling depends on the refreshable list, while stop and resume
        // depend on the pollable list.
        final boolean active = (getState() == ControllerState.RUNNING);
        globalRefreshAction.setEnabled(active && globalRefreshTaskId < 0 && globalRefreshableEntities.size() > 0);
        globalPollingAction.setEnabled(accessManager != null && accessManager.hasAccessTo_atfcm_AutoRefresh() && active && globalRefreshableEntities.size() > 0);
        stopAllPollingAction.setEnabled(accessManager != null && accessManager.hasAccessTo_atfcm_AutoRefresh() && active && pollableEntities.size() > 0);
        resumeAllPollingAction.setEnabled(accessManager != null && accessManager.hasAccessTo_atfcm_AutoRefresh() && active && pollableEntities.size() > 0);
    }

    /**
     * Reads the polling preferences, converts them to milliseconds and stores them in
     * pollingParams. Minute values are multiplied by 60000 and the timer's seconds by 1000. Base
     * time and the global refresh delay fall back to their default values when unset. The other
     * keys are unboxed directly, so each must hold a value.
     */
    private void pollingPreferencesChanged() {
        final int minimumPollElapseTime = ((Integer) PreferenceService.getValue(AtfcmPreferences.ATFM_POLLING_MIN_MINUTE_ELAPSE)) * 1000 * 60;

        // check polling elapse is consistent with minimum elapse time.
        int baseTime = PreferenceService.getValue(AtfcmPreferences.ATFM_POLLING_MINUTE_ELAPSE) != null ? ((Integer) PreferenceService.getValue(AtfcmPreferences.ATFM_POLLING_MINUTE_ELAPSE)) * 1000 * 60 : ((Integer) PreferenceService.getDefaultValue(AtfcmPreferences.ATFM_POLLING_MINUTE_ELAPSE)) * 1000 * 60;
        final int maximumConsecutivePoll = (Integer) PreferenceService.getValue(AtfcmPreferences.ATFM_POLLING_MAX_CONSECUTIVE);
        final int maximumWindow = (Integer) PreferenceService.getValue(AtfcmPreferences.ATFM_POLLING_MAX_WINDOW);

        // Penalty is in minutes; for example, 1 becomes 60000 ms.
        final int penalty = ((Integer) PreferenceService.getValue(AtfcmPreferences.ATFM_POLLING_PENALTY)) * 1000 * 60;
        // Unlike the other values, the timer trigger is in seconds; for example, 10 becomes 10000
        // ms.
        final int timerInterval = ((Integer) PreferenceService.getValue(AtfcmPreferences.ATFM_POLLING_TIMER_TRIGGER)) * 1000;

        // Example: a minimum of 10 minutes gives 600000 ms. A configured elapse of 5 minutes gives
        // 300000 ms, so baseTime is raised to 600000 and the preference is written back as 600000
        // / 60 / 1000 = 10. If this write re-enters the method through the listener, the second
        // pass finds the two values equal and writes nothing.
        if (baseTime < minimumPollElapseTime) {
            baseTime = minimumPollElapseTime;
            PreferenceService.setValue(AtfcmPreferences.ATFM_POLLING_MINUTE_ELAPSE, new Integer(baseTime / 60 / 1000));
        }

        pollingParams.setBaseTime(baseTime);
        pollingParams.setMaximumConsecutivePoll(maximumConsecutivePoll);
        pollingParams.setMaximumWindow(maximumWindow);
        pollingParams.setMinimumPollElapseTime(minimumPollElapseTime);
        pollingParams.setPenalty(penalty);
        pollingParams.setTimerInterval(timerInterval);

        // This delay is in seconds, as globalRefresh multiplies it by 1000. It is not stored in
        // pollingParams; globalRefresh rereads the preference each time.
        final int globalRefreshElapsedTime = PreferenceService.getValue(AtfcmPreferences.ATFM_GLOBAL_REFRESH_ELAPSED_TIME) != null ? ((Integer) PreferenceService.getValue(AtfcmPreferences.ATFM_GLOBAL_REFRESH_ELAPSED_TIME)) : ((Integer) PreferenceService.getDefaultValue(AtfcmPreferences.ATFM_GLOBAL_REFRESH_ELAPSED_TIME));

        // the global refresh delay is at least 5 seconds
        if (globalRefreshElapsedTime < 5) {
            // The clamp changes only the stored preference, not the local value. For example, a
            // setting of 2 is rewritten as 5, and globalRefresh then reads 5.
            PreferenceService.setValue(AtfcmPreferences.ATFM_GLOBAL_REFRESH_ELAPSED_TIME, new Integer(5));
        }
    }

    /**
     * Builds the four application actions. Besides the standard Swing keys, they carry custom
     * string keys. These keys must be spelled exactly alike wherever they are used, because
     * stateChanged, stopAllPolling and taskStatusChanged update "Action Selected" with the same
     * literal string.
     */
    private void initActions() {
        // Resume ALL polling action
        resumeAllPollingAction = new AbstractAction("Resume All Polling") {
            private static final long serialVersionUID = 1L;

            public void actionPerformed(final ActionEvent e) {
                resumeAllPolling();
            }
        };
        resumeAllPollingAction.putValue(Action.SMALL_ICON, ChmiIconManager.getIcon("/selveria/cfmu/chmi/view/icon/poll_resume.gif"));

        resumeAllPollingAction.putValue(Action.SHORT_DESCRIPTION, "Resume All Polling");
        // The accelerator is Ctrl+U, with U also as the mnemonic.
        resumeAllPollingAction.putValue(Action.ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_U, InputEvent.CTRL_MASK, false));
        resumeAllPollingAction.putValue(Action.MNEMONIC_KEY, new Integer(KeyEvent.VK_U));

        resumeAllPollingAction.putValue("Action Publication Destination", ActionPublicationDestination.MENU_AND_TOOLBAR);
        resumeAllPollingAction.putValue("Desktop Menu", DesktopMenu.APPLICATION);

        // Stop ALL polling action
        stopAllPollingAction = new AbstractAction("Stop All Polling") {
            private static final long serialVersionUID = 1L;

            @Override
            public void actionPerformed(final ActionEvent e) {
                stopAllPolling();
            }
        };
        stopAllPollingAction.putValue(Action.SMALL_ICON, ChmiIconManager.getIcon("/selveria/cfmu/chmi/view/icon/poll_stop.gif"));

        stopAllPollingAction.putValue(Action.SHORT_DESCRIPTION, "Stop All Polling");
        // The accelerator is Ctrl+T, with T also as the mnemonic.
        stopAllPollingAction.putValue(Action.ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_T, InputEvent.CTRL_MASK, false));
        stopAllPollingAction.putValue(Action.MNEMONIC_KEY, new Integer(KeyEvent.VK_T));

        stopAllPollingAction.putValue("Action Publication Destination", ActionPublicationDestination.MENU_AND_TOOLBAR);
        stopAllPollingAction.putValue("Desktop Menu", DesktopMenu.APPLICATION);

        // Global polling action
        globalPollingAction = new AbstractAction("Global Polling") {
            private static final long serialVersionUID = 1L;

            @Override
            public void actionPerformed(final ActionEvent e) {
                globalPoll();
            }
        };

        globalPollingAction.putValue(Action.SHORT_DESCRIPTION, "Global Polling (Ctrl+Shift+I)");
        // The string form "ctrl shift I" gives Ctrl+Shift+I, matching the text in the tooltip.
        globalPollingAction.putValue(Action.ACCELERATOR_KEY, KeyStroke.getKeyStroke("ctrl shift I"));
        globalPollingAction.putValue(Action.MNEMONIC_KEY, new Integer(KeyEvent.VK_I));

        globalPollingAction.putValue(Action.SMALL_ICON, ChmiIconManager.getIcon("/selveria/cfmu/chmi/view/icon/poll_start.gif"));

        globalPollingAction.putValue("Action Publication Destination", ActionPublicationDestination.MENU_AND_TOOLBAR);
        globalPollingAction.putValue("Desktop Menu", DesktopMenu.APPLICATION);
        // This action is a toggle that starts unselected. Its selection is kept in line with the
        // desktop's global polling flag by stateChanged, globalPoll's caller paths and
        // stopAllPolling.
        globalPollingAction.putValue("Toggle Action", Boolean.TRUE);
        globalPollingAction.putValue("Action Selected", Boolean.FALSE);

        // Global refresh action
        globalRefreshAction = new AbstractAction("Global Refresh") {
            private static final long serialVersionUID = 1L;

            @Override
            public void actionPerformed(final ActionEvent e) {
                globalRefresh();
            }
        };

        globalRefreshAction.putValue(Action.SHORT_DESCRIPTION, "Global Refresh (Ctrl+Shift+H)");
        globalRefreshAction.putValue(Action.ACCELERATOR_KEY, KeyStroke.getKeyStroke("ctrl shift H"));
        globalRefreshAction.putValue(Action.MNEMONIC_KEY, new Integer(KeyEvent.VK_H));

        globalRefreshAction.putValue(Action.SMALL_ICON, ChmiIconManager.getIcon("/selveria/cfmu/chmi/view/icon/menu_refresh_all_16.gif"));

        globalRefreshAction.putValue("Action Publication Destination", ActionPublicationDestination.MENU_AND_TOOLBAR);
        globalRefreshAction.putValue("Desktop Menu", DesktopMenu.APPLICATION);
        // This toggle starts unselected and is deselected again in taskStatusChanged when the
        // refresh task ends.
        globalRefreshAction.putValue("Toggle Action", Boolean.TRUE);
        globalRefreshAction.putValue("Action Selected", Boolean.FALSE);
    }

    /**
     * Called once, on the NEW to RUNNING transition. It covers the seven keys that
     * pollingPreferencesChanged reads and also subscribes to desktop tab changes, which arrive in
     * stateChanged(ChangeEvent).
     */
    private void registerPreferenceListeners() {
        PreferenceService.addPreferenceListener(AtfcmPreferences.ATFM_POLLING_MIN_MINUTE_ELAPSE, preferenceListener);
        PreferenceService.addPreferenceListener(AtfcmPreferences.ATFM_POLLING_MINUTE_ELAPSE, preferenceListener);
        PreferenceService.addPreferenceListener(AtfcmPreferences.ATFM_POLLING_MAX_CONSECUTIVE, preferenceListener);
        PreferenceService.addPreferenceListener(AtfcmPreferences.ATFM_POLLING_MAX_WINDOW, preferenceListener);
        PreferenceService.addPreferenceListener(AtfcmPreferences.ATFM_POLLING_PENALTY, preferenceListener);
        PreferenceService.addPreferenceListener(AtfcmPreferences.ATFM_POLLING_TIMER_TRIGGER, preferenceListener);
        PreferenceService.addPreferenceListener(AtfcmPreferences.ATFM_GLOBAL_REFRESH_ELAPSED_TIME, preferenceListener);
        DesktopManager.getInstance().addTabChangeListener(this);
    }

    /**
     * Removes the single listener from every key in one call, plus the tab listener. Called from
     * doShutdown.
     */
    private void unregisterPreferenceListeners() {
        PreferenceService.removePreferenceListener(preferenceListener);
        DesktopManager.getInstance().removeTabChangeListener(this);
    }

    /**
     * Runs on tab changes. It rereads the desktop's global polling flag so that the toggle's
     * selected state matches what is now shown.
     */
    @Override
    public void stateChanged(final ChangeEvent e) {
        final boolean globalPolling = DesktopManager.getInstance().isGlobalPolling();
        globalPollingAction.putValue("Action Selected", globalPolling);
    }

    /**
     * Flips the desktop's global polling flag. It then registers or unregisters for polling each
     * refreshable entity in the current workspace. Query windows are included only if their
     * current query is valid.
     */
    private void globalPoll() {
        final boolean globalPolling = !DesktopManager.getInstance().isGlobalPolling();
        DesktopManager.getInstance().setGlobalPolling(globalPolling);
        final String currentWorkspace = DesktopManager.getInstance().getCurrentWorkspace();

        for (final RefreshableEntity entity : globalRefreshableEntities) {
            // Entities whose frame belongs to another workspace are skipped, so toggling affects
            // only the visible workspace.
            if (!DesktopManager.getInstance().getWorkspaceContainingFrame(entity.getFrameAdapter()).equals(currentWorkspace)) {
                continue;
            }
            if (entity.getType() == RefreshableEntityType.AtfcmQueryControllerStub && entity.getCtrlStub().isCurrentQueryValid()) {
                if (!globalPolling) {
                    unregisterManuallyActivatedPollableController(entity.getCtrl());
                } else {
                    if (!registerManuallyActivatedPollableController(entity.getCtrl())) {
                        // A false return means the window limit was hit and the user has already
                        // been warned. Breaking here stops the loop after that single refusal, and
                        // the remaining entities are left unregistered.
                        break;
                    }
                }
            } else if (entity.getType() == RefreshableEntityType.PlottedFlightListControllerStub) {
                if (!globalPolling) {
                    unregisterManuallyActivatedPollableController(entity.getPctrl());
                } else {
                    if (!registerManuallyActivatedPollableController(entity.getPctrl())) {
                        break;
                    }
                }
            }
        }

        refreshActionState();
    }

    /**
     * Gathers the stubs of refreshable entities in the current workspace into two lists by kind,
     * again requiring a valid current query for query windows. It then launches one
     * GlobalRefreshTask over both lists. The stored task id keeps the action disabled until
     * taskStatusChanged clears it.
     */
    private void globalRefresh() {
        final String currentWorkspace = DesktopManager.getInstance().getCurrentWorkspace();
        final List<AtfcmQueryControllerStub<?, ?>> refreshableEntities = new ArrayList<AtfcmQueryControllerStub<?, ?>>();
        final List<PlottedFlightListControllerStub> refreshablePlottedEntities = new ArrayList<PlottedFlightListControllerStub>();

        for (final RefreshableEntity entity : globalRefreshableEntities) {
            if (DesktopManager.getInstance().getWorkspaceContainingFrame(entity.getFrameAdapter()).equals(currentWorkspace)) {
                if (entity.getType() == RefreshableEntityType.AtfcmQueryControllerStub && entity.getCtrlStub().isCurrentQueryValid()) {
                    refreshableEntities.add(entity.getCtrlStub());
                } else if (entity.getType() == RefreshableEntityType.PlottedFlightListControllerStub) {
                    refreshablePlottedEntities.add(entity.getPctrlStub());
                }
            }
        }

        // The 1000L literal makes the multiplication use long arithmetic. For example, a delay of
        // 5 seconds becomes 5000 ms.
        final long interPollDelay = 1000L * (Integer) PreferenceService.getValue(AtfcmPreferences.ATFM_GLOBAL_REFRESH_ELAPSED_TIME);
        globalRefreshTaskId = launch(new GlobalRefreshTask(new UsageContext(AtfcmContext.Atfcm).append(AtfcmContext.GlobalRefresh), refreshableEntities, refreshablePlottedEntities, interPollDelay));

        refreshActionState();
    }

    /**
     * Reactivates inactive polling entities without letting the number of active entities exceed
     * maximumWindow. Example: with 10 entities, 3 active and a maximum of 4, count starts at 3.
     * The first inactive entity is resumed and count becomes 4. The next one triggers the info
     * message and the break, so the other 6 stay inactive.
     */
    private void resumeAllPolling() {
        synchronized (pollableEntities) {

            final List<PollableEntity> inactiveEntities = new ArrayList<PollableEntity>();
            for (final PollableEntity entity : pollableEntities) {
                if (!entity.isActivated()) {
                    inactiveEntities.add(entity);
                }
                // Counters are reset for every entity, active ones included, so all of them start
                // a fresh run of consecutive polls.
                entity.resetRefreshCounter();
            }

            final int maxCount = pollingParams.getMaximumWindow();
            // The starting count is the number of entities that are already active.
            int count = pollableEntities.size() - inactiveEntities.size();

            for (final PollableEntity entity : inactiveEntities) {
                if (count >= maxCount) {
                    notifyMessage(MessageLevel.INFO, "Application Information", "Cannot resume polling for all windows.", "The maximum number of concurrent polling windows is " + pollingParams.getMaximumWindow() + ".\nTry stopping an existing window in poll mode.", PromptOptions.OK);
                    break;
                }

                entity.setActivated(true);

                // The entity type decides which stub interface the stored controller is cast to
                // before its polling flag is set.
                if (entity.getType() == PollableEntity.PollableEntityType.AtfcmQueryControllerStub) {
                    ((AtfcmQueryControllerStub<?, ?>) entity.getController()).setPollingActive(true);
                } else {
                    ((PlottedFlightListControllerStub) entity.getController()).setPollingActive(true);
                }
                count++;
            }
            // Even when nothing was resumed, notifyAll still wakes waiters, which observe the
            // counter resets.
            pollableEntities.notifyAll();

            // A new task is launched only when none is recorded, so resuming never starts a second
            // polling task.
            if (pollingTaskId < 0L) {
                launchPollingTask();
            }
        }
    }

    /**
     * Clears global polling on every workspace and deselects the toggle. It then cancels the
     * polling task and marks the id as -1 inside the lock. Entities are only deactivated, not
     * removed, so resumeAllPolling can reactivate them later. The method is also reached from the
     * unregister methods while they hold the same lock; Java monitors are reentrant, so that
     * nested synchronized block does not block.
     */
    private void stopAllPolling() {
        DesktopManager.getInstance().setAllGlobalPolling(false);
        globalPollingAction.putValue("Action Selected", false);

        synchronized (pollableEntities) {
            TaskController.getInstance().cancel(pollingTaskId);
            pollingTaskId = -1L;

            for (final PollableEntity entity : pollableEntities) {
                if (entity.isActivated()) {
                    entity.setActivated(false);

                    if (entity.getType() == PollableEntity.PollableEntityType.AtfcmQueryControllerStub) {
                        ((AtfcmQueryControllerStub<?, ?>) entity.getController()).setPollingActive(false);
                    } else {
                        ((PlottedFlightListControllerStub) entity.getController()).setPollingActive(false);
                    }
                }
            }
            pollableEntities.notifyAll();
        }
    }

    /**
     * Only terminal statuses (cancelled or finished in any way) clear a task id. The id is matched
     * against both stored ids to tell whether the global refresh task or the polling task ended.
     */
    @Override
    public void taskStatusChanged(final long taskId,
                                  final TaskStatus status,
                                  final String message) {
        super.taskStatusChanged(taskId, status, message);

        switch (status) {
            case CANCELLED:
            case FINISHED_ERROR:
            case FINISHED_SUCCESS:
            case FINISHED_WARNINGS:
                if (taskId == globalRefreshTaskId) {
                    globalRefreshTaskId = -1;
                    // Deselects the global refresh toggle so that it no longer shows a refresh in
                    // progress.
                    globalRefreshAction.putValue("Action Selected", Boolean.FALSE);
                    refreshActionState();
                } else if (taskId == pollingTaskId) {
                    pollingTaskId = -1L;
                    refreshActionState();
                }
                break;
            default:
                break;
        }
        refreshActionState();
    }

    /**
     * Only the NEW to RUNNING transition does setup. Profile values are written before the
     * preference listeners are registered, so those writes do not trigger the listener.
     * pollingPreferencesChanged is then called directly to load them. Every transition refreshes
     * the actions, because their enabled state depends on RUNNING.
     */
    @Override
    protected void stateChanged(final ControllerState oldState,
                                final ControllerState newState) {
        if (oldState == ControllerState.NEW && newState == ControllerState.RUNNING) {
            setPreferencesAccordingToProfile();
            registerPreferenceListeners();

            pollingPreferencesChanged();

        }
        refreshActionState();
    }

    /**
     * set the preferences according to the current profile, overriding values
     * that were set by the user via the preference dialog
     */
    private void setPreferencesAccordingToProfile() {

        int pollMaxWindow;
        if (accessManager.hasAccessTo_atfcm_PollMax1() && accessManager.hasAccessTo_atfcm_PollMax2()) {
            pollMaxWindow = 9999;
        } else if (accessManager.hasAccessTo_atfcm_PollMax1()) {
            pollMaxWindow = 12;
        } else if (accessManager.hasAccessTo_atfcm_PollMax2()) {
            pollMaxWindow = 8;
        } else {
            pollMaxWindow = 4;
        }
        PreferenceService.setValue(AtfcmPreferences.ATFM_POLLING_MAX_WINDOW, new Integer(pollMaxWindow));

        // These values are minutes; pollingPreferencesChanged multiplies them by 60000.
        int pollMinElapse;
        if (accessManager.hasAccessTo_atfcm_PollElapse1() && accessManager.hasAccessTo_atfcm_PollElapse2()) {
            pollMinElapse = 15;
        } else if (accessManager.hasAccessTo_atfcm_PollElapse1()) {
            pollMinElapse = 5;
        } else if (accessManager.hasAccessTo_atfcm_PollElapse2()) {
            pollMinElapse = 1;
        } else {
            pollMinElapse = 10;
        }
        PreferenceService.setValue(AtfcmPreferences.ATFM_POLLING_MIN_MINUTE_ELAPSE, new Integer(pollMinElapse));

        // Penalty values are minutes as well; both rights give 0.
        int pollPenalty;
        if (accessManager.hasAccessTo_atfcm_PollPenalty1() && accessManager.hasAccessTo_atfcm_PollPenalty2()) {
            pollPenalty = 0;
        } else if (accessManager.hasAccessTo_atfcm_PollPenalty1()) {
            pollPenalty = 3;
        } else if (accessManager.hasAccessTo_atfcm_PollPenalty2()) {
            pollPenalty = 2;
        } else {
            pollPenalty = 1;
        }
        PreferenceService.setValue(AtfcmPreferences.ATFM_POLLING_PENALTY, new Integer(pollPenalty));

        int maxConsecutivePollings;
        if (accessManager.hasAccessTo_atfcm_PollMaxCnt1() && accessManager.hasAccessTo_atfcm_PollMaxCnt2()) {
            maxConsecutivePollings = 9999999;
        } else if (accessManager.hasAccessTo_atfcm_PollMaxCnt1()) {
            maxConsecutivePollings = 120;
        } else if (accessManager.hasAccessTo_atfcm_PollMaxCnt2()) {
            maxConsecutivePollings = 30;
        } else {
            maxConsecutivePollings = 10;
        }
        PreferenceService.setValue(AtfcmPreferences.ATFM_POLLING_MAX_CONSECUTIVE, new Integer(maxConsecutivePollings));

        // Timer trigger values are seconds; pollingPreferencesChanged multiplies them by 1000.
        int timerTrigger;
        if (accessManager.hasAccessTo_atfcm_PollTimer1() && accessManager.hasAccessTo_atfcm_PollTimer2()) {
            timerTrigger = 60;
        } else if (accessManager.hasAccessTo_atfcm_PollTimer1()) {
            timerTrigger = 30;
        } else if (accessManager.hasAccessTo_atfcm_PollTimer2()) {
            timerTrigger = 15;
        } else {
            timerTrigger = 10;
        }
        PreferenceService.setValue(AtfcmPreferences.ATFM_POLLING_TIMER_TRIGGER, new Integer(timerTrigger));
    }

    @Override
    public void setAccessManager(final AtfcmAccessManager accessManager) {
        // Must be called before doStart, which rejects a null manager. The action states are not
        // refreshed here; the next refreshActionState call picks the new manager up.
        this.accessManager = accessManager;
    }

    @Override
    public List<Action> getPollingRefreshActions() {
        final List<Action> actions = new ArrayList<Action>();

        if (accessManager.hasAccessTo_atfcm_AutoRefresh()) {
            actions.add(resumeAllPollingAction);
            actions.add(stopAllPollingAction);
            actions.add(globalPollingAction);
        }
        actions.add(globalRefreshAction);

        return actions;
    }

    @Override
    public boolean registerManuallyActivatedPollableController(final AtfcmQueryControllerImpl<? extends AtfcmQueryControllerStub<? extends Reply, ? extends Query>, ? extends Reply, ? extends Query> ctrl) {
        if (!accessManager.hasAccessTo_atfcm_AutoRefresh()) {
            throw new IllegalStateException("User has no access to polling");
        }
        synchronized (pollableEntities) {
            // Captured before any add, so the polling task is launched only on the transition from
            // an empty to a non-empty list.
            boolean wasEmpty = pollableEntities.isEmpty();

            PollableEntity entity = null;
            for (final PollableEntity existing : pollableEntities) {
                if (existing.getController() == ctrl.getControllerStub()) {
                    entity = existing;
                    break;
                }
            }

            if (entity == null) {
                if (pollableEntities.size() >= pollingParams.getMaximumWindow()) {
                    notifyMessage(MessageLevel.WARNING,
                                  "Warning",
                                  "The maximum number of concurrent polling windows is " + pollingParams.getMaximumWindow() + ".",
                                  "Try stopping an existing window in poll mode.",
                                  PromptOptions.OK);

                    ctrl.setPollingActive(false);
                    return false;
                }


                entity = new PollableEntity(ctrl.getControllerStub(), PollableEntity.PollableEntityType.AtfcmQueryControllerStub, new PollableEntity.VisibleSupplier() {
                    @Override
                    public boolean isVisible() {
                        // Evaluated on every call rather than when the entity is created. The
                        // entity counts as visible when the "only active tab" preference is off or
                        // its frame is the current one.
                        return !((Boolean) PreferenceService.getValue(AtfcmPreferences.ATFM_POLLING_ONLY_ACTIVE_TAB)) || DesktopManager.getInstance().isCurrent(ctrl.getFrameAdapter());
                    }
                });
                // Lets disposal of the window remove its entry through controllerStateListener.
                ctrl.addStateListener(controllerStateListener);
                pollableEntities.add(entity);
            }
            // The counter is reset only when an inactive entry is reactivated, so an entry that is
            // already polling keeps its count.
            if (!entity.isActivated()) {
                entity.resetRefreshCounter();
            }
            entity.setActivated(true);
            ctrl.setPollingActive(true);

            if (wasEmpty && !pollableEntities.isEmpty()) {
                launchPollingTask();
            }
            pollableEntities.notifyAll();
        }

        // Called outside the lock; it reads only list sizes and ids to set the action states.
        refreshActionState();
        return true;
    }

    @Override
    public boolean registerManuallyActivatedPollableController(final PlottedFlightListControllerImpl ctrl) {
        if (!accessManager.hasAccessTo_atfcm_AutoRefresh()) {
            throw new IllegalStateException("User has no access to polling");
        }
        synchronized (pollableEntities) {
            final boolean wasEmpty = pollableEntities.isEmpty();

            PollableEntity entity = null;
            for (final PollableEntity existing : pollableEntities) {
                if (existing.getController() == ctrl.getControllerStub()) {
                    entity = existing;
                    break;
                }
            }

            if (entity == null) {
                if (pollableEntities.size() >= pollingParams.getMaximumWindow()) {
                    notifyMessage(MessageLevel.WARNING,
                                  "Warning",
                                  "The maximum number of concurrent polling windows is " + pollingParams.getMaximumWindow() + ".",
                                  "Try stopping an existing window in poll mode.",
                                  PromptOptions.OK);

                    ctrl.setPollingActive(false);
                    return false;
                }


                entity = new PollableEntity(ctrl.getControllerStub(), PollableEntity.PollableEntityType.PlottedFlightListControllerStub, new PollableEntity.VisibleSupplier() {
                    @Override
                    public boolean isVisible() {
                        return !((Boolean) PreferenceService.getValue(AtfcmPreferences.ATFM_POLLING_ONLY_ACTIVE_TAB)) || DesktopManager.getInstance().isCurrent(ctrl.getFrameAdapter());
                    }
                });
                ctrl.addStateListener(plottedFlightListStateListener);
                pollableEntities.add(entity);
            }
            if (!entity.isActivated()) {
                entity.resetRefreshCounter();
            }
            entity.setActivated(true);
            ctrl.setPollingActive(true);

            if (wasEmpty && !pollableEntities.isEmpty()) {
                launchPollingTask();
            }
            pollableEntities.notifyAll();
        }

        refreshActionState();
        return true;
    }

    /**
     * Passes the live shared list and parameter object, not copies made here. All callers invoke
     * this while holding the pollableEntities lock.
     */
    private void launchPollingTask() {
        pollingTaskId = launch(new PollingTask(new UsageContext(AtfcmContext.Atfcm).append(AtfcmContext.Polling), pollableEntities, pollingParams));
    }

    /**
     * Removes the first entry whose stub equals this controller's stub. The break right after
     * remove is required, because continuing the for-each over a list just modified would throw
     * ConcurrentModificationException.
     */
    private void unregisterGlobalRefreshableController(final AtfcmQueryControllerImpl<? extends AtfcmQueryControllerStub<?, ?>, ? extends Reply, ? extends Query> ctrl) {
        synchronized (globalRefreshableEntities) {
            for (final RefreshableEntity entity : globalRefreshableEntities) {
                if (entity.getType() == RefreshableEntityType.AtfcmQueryControllerStub && entity.getCtrlStub().equals(ctrl.getControllerStub())) {
                    globalRefreshableEntities.remove(entity);
                    break;
                }
            }
        }

        refreshActionState();
    }

    @Override
    public void unregisterGlobalRefreshableController(final PlottedFlightListControllerImpl ctrl) {
        synchronized (globalRefreshableEntities) {
            for (final RefreshableEntity entity : globalRefreshableEntities) {
                if (entity.getType() == RefreshableEntityType.PlottedFlightListControllerStub && entity.getPctrlStub().equals(ctrl.getControllerStub())) {
                    globalRefreshableEntities.remove(entity);
                    break;
                }
            }
        }

        refreshActionState();
    }

    /**
     * Compares controllers by identity. Plotted entries return null from getCtrl, so they never
     * match a non-null controller.
     */
    private boolean isGlobalRefreshableQuery(final AtfcmQueryControllerImpl<?, ?, ?> ctrl) {
        for (final RefreshableEntity entity : globalRefreshableEntities) {
            if (entity.getCtrl() == ctrl) {
                return true;
            }
        }
        return false;
    }

    /**
     * Identity check as above; query entries return null from getPctrl.
     */
    private boolean isGlobalRefreshablePlotted(final PlottedFlightListControllerImpl ctrl) {
        for (final RefreshableEntity entity : globalRefreshableEntities) {
            if (entity.getPctrl() == ctrl) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void registerGlobalRefreshableController(final AtfcmQueryControllerImpl<? extends AtfcmQueryControllerStub<?, ?>, ? extends Reply, ? extends Query> ctrl, final FrameAdapter frameAdapter) {
        synchronized (globalRefreshableEntities) {
            if (!isGlobalRefreshableQuery(ctrl)) {
                ctrl.addStateListener(controllerStateListener);
                globalRefreshableEntities.add(new RefreshableEntity(ctrl, frameAdapter));
            }
        }

        refreshActionState();
    }

    @Override
    public void registerGlobalRefreshableController(final PlottedFlightListControllerImpl ctrl, final FrameAdapter frameAdapter) {
        synchronized (globalRefreshableEntities) {
            if (!isGlobalRefreshablePlotted(ctrl)) {
                globalRefreshableEntities.add(new RefreshableEntity(ctrl, frameAdapter));
            }
        }

        refreshActionState();
    }

    @Override
    public void unregisterManuallyActivatedPollableController(final AtfcmQueryControllerImpl<? extends AtfcmQueryControllerStub<? extends Reply, ? extends Query>, ? extends Reply, ? extends Query> ctrl) {

        synchronized (pollableEntities) {
            for (final Iterator<PollableEntity> it = pollableEntities.iterator(); it.hasNext(); ) {
                final PollableEntity entity = it.next();
                if (entity.getController() == ctrl.getControllerStub()) {
                    it.remove();
                    pollableEntities.notifyAll();

                    ctrl.setPollingActive(false);
                    break;
                }
            }

            if (pollableEntities.isEmpty() && pollingTaskId >= 0) {
                stopAllPolling();
            }
        }
        refreshActionState();
    }

    @Override
    public void unregisterManuallyActivatedPollableController(final PlottedFlightListControllerImpl ctrl) {
        synchronized (pollableEntities) {
            for (final Iterator<PollableEntity> it = pollableEntities.iterator(); it.hasNext(); ) {
                final PollableEntity entity = it.next();
                if (entity.getController() == ctrl.getControllerStub()) {
                    it.remove();
                    pollableEntities.notifyAll();

                    ctrl.setPollingActive(false);
                    break;
                }
            }

            if (pollableEntities.isEmpty() && pollingTaskId >= 0) {
                stopAllPolling();
            }
        }

        refreshActionState();
    }

    @Override
    protected PromptChoices doNotifyMessage(final MessageLevel level, final String title, final String primaryText, final String secondaryText, final PromptOptions choices) {
        return DesktopManager.notifyMessage(null, level, title, primaryText, secondaryText, choices);
    }

    @Override
    protected void doShowMessage(final String msg) {
    }

    @Override
    public String getName() {
        return "ATFCM Polling / Global Refresh manager";
    }

    @Override
    protected void doShutdown() {
        unregisterPreferenceListeners();
        super.doShutdown();
    }

    @Override
    protected void doStart() {
        if (accessManager == null) {
            throw new IllegalStateException("Access manager not set");
        }

        notifyStartProcedureStatus(ProcedureStatus.SUCCESS);
    }

    @Override
    protected void resume() {
        synchronized (pollableEntities) {
            if (pollableEntities.size() > 0) {
                launchPollingTask();
            }
        }

        super.resume();
    }
}
