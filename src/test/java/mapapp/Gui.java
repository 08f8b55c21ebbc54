/*
 * Test helpers for the Swing tests: field reads private fields by reflection, onEdt runs code on
 * the event thread and waits, and waitUntil polls a condition. showing and errorAfter build on
 * waitUntil to find a window of a type or an option pane's message, so the test thread can drive
 * dialogs opened while a click is still being handled.
 */
package mapapp;

import java.awt.Window;
import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/** Test helper: reaches the program's private widgets and drives its modal dialogs. */
class Gui
{
    @SuppressWarnings("unchecked")
    static <T> T field(Object owner, String name)
    {
        try
        {
            // getDeclaredField looks only at the runtime class itself, not its superclasses, so
            // the field must be declared there.
            Field f = owner.getClass().getDeclaredField(name);
            f.setAccessible(true);
            return (T) f.get(owner);
        } catch (ReflectiveOperationException e)
        {
            // Reflection failures become AssertionError, so a wrong field name fails the test.
            throw new AssertionError(e);
        }
    }

    static void onEdt(Runnable r) throws Exception
    {
        SwingUtilities.invokeAndWait(r);
    }

    /** Waits for the condition, then for the event the program is handling to end. */
    static void waitUntil(BooleanSupplier condition) throws Exception
    {
        // Polls every 50 ms for up to 20 s.
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean())
        {
            if (System.currentTimeMillis() > end)
            {
                throw new AssertionError("timed out");
            }
            Thread.sleep(50);
        }
        // An empty task on the event thread returns only after the events queued before it have
        // been handled.
        onEdt(() -> { });
    }

    static <T extends Window> T showing(Class<T> type) throws Exception
    {
        // A one-element array, since the lambda cannot assign a local.
        Window[] found = new Window[1];
        waitUntil(() -> {
            for (Window w : Window.getWindows())
            {
                if (type.isInstance(w) && w.isShowing())
                {
                    found[0] = w;
                }
            }
            return found[0] != null;
        });
        return type.cast(found[0]);
    }

    /** Presses the button and returns the text of the error box it opens, closing the box. */
    static String errorAfter(AbstractButton button) throws Exception
    {
        // Queued so the test thread stays free to find and close the box while the click is
        // handled.
        SwingUtilities.invokeLater(button::doClick);
        JOptionPane[] pane = new JOptionPane[1];
        waitUntil(() -> {
            for (Window w : Window.getWindows())
            {
                // An option dialog is a JDialog whose first content component is the JOptionPane.
                if (w instanceof JDialog && w.isShowing() && ((JDialog) w).getContentPane().getComponentCount() > 0
                        && ((JDialog) w).getContentPane().getComponent(0) instanceof JOptionPane)
                {
                    pane[0] = (JOptionPane) ((JDialog) w).getContentPane().getComponent(0);
                    w.dispose();
                }
            }
            return pane[0] != null;
        });
        return pane[0].getMessage().toString();
    }
}
