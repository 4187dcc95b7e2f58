/*
 * Tests the window controller base class on the real main window, using a small controller that
 * opens its frame when it starts running and a task that sleeps and then calls back through the
 * controller stub. The tests cover opening and closing the frame, running a foreground task off
 * the Swing thread with its callback on it, cancelling a running task, and a yes/no prompt that
 * returns the user's choice. Each test builds its own window on the Swing thread, and fields
 * written from other threads are volatile or latches, so the test thread can read them after
 * waiting.
 */
package selveria.cfmu.chmi.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.Test;

import selveria.cfmu.chmi.desktop.DesktopManager;
import selveria.cfmu.chmi.model.ControllerState;
import selveria.cfmu.chmi.model.MessageLevel;
import selveria.cfmu.chmi.model.PromptChoices;
import selveria.cfmu.chmi.model.PromptOptions;
import selveria.cfmu.chmi.model.TaskStatus;
import selveria.cfmu.chmi.model.UIControllerState;
import selveria.cfmu.chmi.model.UsageContext;
import selveria.cfmu.chmi.task.Task;
import selveria.cfmu.chmi.task.TaskController;

public class AbstractUIControllerTest {

    public interface WindowStub extends UIControllerStub {
        /**
         * The flag reports whether the task's worker ran off the Swing thread; the controller
         * records it together with the thread the callback itself arrived on.
         */
        void taskCallback(boolean workerOffEdt);
    }

    public static class WindowController extends AbstractUIController<WindowStub> {

        private final JPanel view = new JPanel();

        /**
         * Counted down on every reported status, so it opens at the first report; the tests wait
         * on it with a ten second bound.
         */
        final CountDownLatch taskEnded = new CountDownLatch(1);

        volatile TaskStatus taskStatus;

        volatile Boolean workerOffEdt;

        /**
         * Stays null until the callback runs, which lets the cancel test prove that the callback
         * never came.
         */
        volatile Boolean callbackOnEdt;

        public String getName() {
            return "Test window";
        }

        public JComponent getView() {
            return view;
        }

        @Override
        protected void stateChanged(final UIControllerState previousUIState, final UIControllerState newUIState, final ControllerState previousState,
                                    final ControllerState newState) {
            // The frame opens only on the step from NEW to RUNNING, so later state changes do not
            // open it again.
            if (previousState == ControllerState.NEW && newState == ControllerState.RUNNING) {
                launchInFrame(null);
            }
        }

        public void taskCallback(final boolean offEdt) {
            workerOffEdt = offEdt;
            callbackOnEdt = SwingUtilities.isEventDispatchThread();
        }

        @Override
        public void taskStatusChanged(final long taskId, final TaskStatus status, final String message) {
            // The base class handles the status first, so a test released by the latch sees the
            // window after that handling, for example active again once the task has finished.
            super.taskStatusChanged(taskId, status, message);
            taskStatus = status;
            taskEnded.countDown();
        }
    }

    /**
     * Counts down started as soon as it runs, sleeps for the given milliseconds, then calls back
     * with whether it ran off the Swing thread; a long sleep leaves time to cancel it first.
     */
    static class CallbackTask extends Task<WindowStub> {

        final CountDownLatch started = new CountDownLatch(1);

        private final long sleep;

        CallbackTask(final long sleep) {
            super(new UsageContext(null));
            this.sleep = sleep;
        }

        @Override
        protected void execute() throws Exception {
            started.countDown();
            // With 60000 ms the cancel test ends the task during this sleep, so the callback below
            // never runs.
            Thread.sleep(sleep);
            getController().taskCallback(!SwingUtilities.isEventDispatchThread());
        }
    }

    @BeforeClass
    public static void showMainWindow() throws Exception {
        onEdt(() -> {
            DesktopManager.getInstance().getDesktopFrame().setVisible(true);
            return null;
        });
    }

    /**
     * Checked exceptions are wrapped because the Runnable cannot throw them, and invokeAndWait
     * then reports them as an InvocationTargetException; this must not be called from the Swing
     * thread itself.
     */
    private static <T> T onEdt(final Callable<T> call) throws Exception {
        final Object[] result = new Object[1];
        SwingUtilities.invokeAndWait(() -> {
            try {
                result[0] = call.call();
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });
        @SuppressWarnings("unchecked")
        final T value = (T) result[0];
        return value;
    }

    private static WindowController startWindow() throws Exception {
        return onEdt(() -> {
            final WindowController window = new WindowController();
            window.setControllerStub(ControllerStubs.create(WindowStub.class, window));
            // start moves the window from NEW to RUNNING, which makes stateChanged open its frame
            // in the main window.
            window.start(null);
            return window;
        });
    }

    @Test
    public void startedWindowOpensItsFrameInTheMainWindowAndCloses() throws Exception {
        final WindowController window = startWindow();

        assertTrue(onEdt(() -> SwingUtilities.isDescendingFrom(window.getFrameAdapter().getInternalFrame(),
                DesktopManager.getInstance().getDesktopFrame())));
        assertTrue(onEdt(() -> DesktopManager.getInstance().isCurrent(window.getFrameAdapter())));

        onEdt(() -> {
            window.close();
            return null;
        });
        assertEquals(ControllerState.DISPOSED, window.getState());
        assertFalse(onEdt(() -> window.getFrameAdapter().getInternalFrame().isDisplayable()));
    }

    @Test
    public void taskRunsOffTheEdtAndCallsBackOnTheEdt() throws Exception {
        final WindowController window = startWindow();

        assertFalse(onEdt(() -> {
            // isActive is read in the same Swing call that launches the task, so it is false once
            // the foreground task is launched; after the task ends it is true again.
            window.launchForegroundTask(new CallbackTask(200));
            return window.isActive();
        }));
        assertTrue(window.taskEnded.await(10, TimeUnit.SECONDS));

        assertEquals(TaskStatus.FINISHED_SUCCESS, window.taskStatus);
        assertTrue(window.workerOffEdt);
        assertTrue(window.callbackOnEdt);
        assertTrue(onEdt(window::isActive));
    }

    @Test
    public void cancelStopsARunningTask() throws Exception {
        final WindowController window = startWindow();
        final CallbackTask task = new CallbackTask(60000);
        final long id = onEdt(() -> window.launchForegroundTask(task));
        // Cancelling only after the task has started makes the cancel stop a running task, not one
        // still waiting to run.
        assertTrue(task.started.await(10, TimeUnit.SECONDS));

        TaskController.getInstance().cancel(id);

        assertTrue(window.taskEnded.await(10, TimeUnit.SECONDS));
        assertEquals(TaskStatus.CANCELLED, window.taskStatus);
        assertNull(window.callbackOnEdt);
    }

    @Test
    public void promptReturnsTheUsersChoice() throws Exception {
        final WindowController window = startWindow();
        final PromptChoices[] answer = new PromptChoices[1];
        final CountDownLatch answered = new CountDownLatch(1);
        // notifyMessage returns the chosen answer, so it waits for the dialog; running it later on
        // the Swing thread keeps this thread free to find and click No.
        SwingUtilities.invokeLater(() -> {
            answer[0] = window.notifyMessage(MessageLevel.QUESTION, "Close", "Are you sure?", "", PromptOptions.YES_NO);
            answered.countDown();
        });

        JButton no = null;
        // Polls for the No button up to 100 times, 100 ms apart, which is about ten seconds.
        for (int i = 0; i < 100 && no == null; i++) {
            Thread.sleep(100);
            no = onEdt(() -> findButton("No"));
        }
        final JButton button = no;
        onEdt(() -> {
            button.doClick();
            return null;
        });

        assertTrue(answered.await(10, TimeUnit.SECONDS));
        assertEquals(PromptChoices.NO, answer[0]);
    }

    private static JButton findButton(final String text) {
        for (Window window : Window.getWindows()) {
            if (window instanceof JDialog && window.isShowing()) {
                final JButton button = findButton(window, text);
                if (button != null) {
                    return button;
                }
            }
        }
        return null;
    }

    private static JButton findButton(final Container container, final String text) {
        for (Component component : container.getComponents()) {
            if (component instanceof JButton && text.equals(((JButton) component).getText())) {
                return (JButton) component;
            }
            if (component instanceof Container) {
                final JButton button = findButton((Container) component, text);
                if (button != null) {
                    return button;
                }
            }
        }
        return null;
    }
}
