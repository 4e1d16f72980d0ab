import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.FocusEvent;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JMenu;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

/**
 * Drives the frame that FindDups2Main.main builds, as a person would: buttons and menu items are
 * found by their text, and dialogs are answered from the test thread.
 */
public class Gui {
    static final File HOME = new File(System.getProperty("user.home"));

    static {
        // user.home must exist, since the settings and the default log are written there.
        HOME.mkdirs();
    }

    final FindDups2Main frame;

    Gui(FindDups2Main frame) {
        this.frame = frame;
    }

    /** A first start: no saved settings. */
    static Gui start(String... args) throws Exception {
        // Without the settings file the program starts as it would the first time.
        new File(HOME, "finddups2.dat").delete();
        return launch(args);
    }

    /** A new start of the program, which loads the saved settings. */
    static Gui launch(String... args) throws Exception {
        // Clears the AppModel singleton so that main reloads the settings file instead of reusing
        // the previous test's model.
        java.lang.reflect.Field instance = AppModel.class.getDeclaredField("appModel");
        instance.setAccessible(true);
        instance.set(null, null);
        FindDups2Main.main(args);
        // An empty task on the event dispatch thread returns only after the tasks main queued
        // there.
        edt(() -> {});
        FindDups2Main found = null;
        // Frames disposed by earlier tests stay in getFrames, so only a displayable one counts. If
        // several are, the last one wins.
        for (Frame f : Frame.getFrames())
            if (f instanceof FindDups2Main && f.isDisplayable())
                found = (FindDups2Main) f;
        return new Gui(found);
    }

    void close() throws Exception {
        edt(frame::dispose);
    }

    static void edt(Runnable r) throws Exception {
        SwingUtilities.invokeAndWait(r);
    }

    @SuppressWarnings("unchecked")
    <T> T field(String name) throws Exception {
        // getDeclaredField sees only fields declared in FindDups2Main itself, not inherited ones.
        java.lang.reflect.Field f = FindDups2Main.class.getDeclaredField(name);
        f.setAccessible(true);
        return (T) f.get(frame);
    }

    String status() throws Exception {
        return ((javax.swing.JLabel) field("statusLabel")).getText();
    }

    /** Types into a text field and leaves it, which commits the text to a bound field. */
    void type(String fieldName, String text) throws Exception {
        JTextField f = field(fieldName);
        edt(() -> {
            f.setText(text);
            // Calls the focus listeners directly, since a real focus change needs a focused
            // window.
            for (java.awt.event.FocusListener l : f.getFocusListeners())
                l.focusLost(new FocusEvent(f, FocusEvent.FOCUS_LOST));
        });
    }

    void select(String comboName, String item) throws Exception {
        JComboBox<?> combo = field(comboName);
        edt(() -> combo.setSelectedItem(item));
    }

    static Component find(Component c, Predicate<Component> p) {
        if (p.test(c))
            return c;
        // A JMenu's items are not among its components; getMenuComponents reaches them.
        Component[] children = c instanceof JMenu ? ((JMenu) c).getMenuComponents()
                : c instanceof Container ? ((Container) c).getComponents() : new Component[0];
        for (Component child : children) {
            Component found = find(child, p);
            if (found != null)
                return found;
        }
        return null;
    }

    static AbstractButton button(Component c, String text) {
        return (AbstractButton) find(c, x -> x instanceof AbstractButton
                && text.equals(((AbstractButton) x).getText()));
    }

    void click(String text) throws Exception {
        // Throws NullPointerException if no button carries this text.
        edt(() -> button(frame.getRootPane(), text).doClick());
    }

    /** Clicks from another thread, for a button that opens a modal dialog; join it when done. */
    Thread clickLater(String text) {
        // An exception here ends only this thread and does not fail the test by itself.
        Thread t = new Thread(() -> {
            try {
                click(text);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
        t.start();
        return t;
    }

    static JDialog dialog() throws Exception {
        // Waits up to 200 × 50 ms = 10 s for a dialog to show.
        for (int i = 0; i < 200; i++) {
            // With two dialogs showing, the order of getWindows decides which one is returned.
            for (Window w : Window.getWindows())
                if (w instanceof JDialog && w.isShowing())
                    return (JDialog) w;
            Thread.sleep(50);
        }
        throw new AssertionError("no dialog");
    }

    /** Presses a button of the modal dialog that is showing, and waits until it is gone. */
    static void answer(String text) throws Exception {
        JDialog d = dialog();
        edt(() -> button(d, text).doClick());
        // Gives the dialog up to 10 s to close.
        for (int i = 0; i < 200 && d.isShowing(); i++)
            Thread.sleep(50);
    }

    /** Picks a file in the file chooser that is showing. */
    static void choose(File f) throws Exception {
        JFileChooser c = (JFileChooser) find(dialog(), x -> x instanceof JFileChooser);
        edt(() -> {
            c.setSelectedFile(f);
            c.approveSelection();
        });
    }

    /** Presses Search and waits for the search thread to finish. */
    void search() throws Exception {
        click("Search");
        // Joins every SearchThread alive at this moment.
        for (Thread t : Thread.getAllStackTraces().keySet())
            if (t instanceof SearchThread)
                t.join();
        // The thread hands its rows over with invokeLater, so this waits until they are in the
        // model.
        edt(() -> {});
    }

    /** The Results rows as "group size path+name". */
    List<String> rows() throws Exception {
        List<String> rows = new ArrayList<String>();
        MyTableModel model = field("model");
        for (int row = 0; row < model.getRowCount(); row++)
            rows.add(model.getValueGroup(row) + " " + model.getValueSize(row) + " "
                    + model.getValuePathName(row));
        return rows;
    }

    static File folder() throws Exception {
        // Canonical, so the paths match those the program shows. The target folder must exist.
        return Files.createTempDirectory(Path.of("target"), "data").toFile().getCanonicalFile();
    }

    static File write(File dir, String name, String content) throws Exception {
        File f = new File(dir, name);
        // Creates subfolders named in the file name, as in "z/y.txt".
        f.getParentFile().mkdirs();
        Files.writeString(f.toPath(), content);
        return f;
    }
}
