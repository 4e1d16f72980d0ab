import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JMenu;
import javax.swing.SwingUtilities;

/**
 * Drives the frame that FindDups2Main.main builds, as a person would: buttons and menu items are
 * found by their text, and dialogs are answered from the test thread.
 */
public class Gui {
    final FindDups2Main frame;

    Gui(FindDups2Main frame) {
        this.frame = frame;
    }

    static Gui start(String... args) throws Exception {
        new File(System.getProperty("user.home")).mkdirs();
        FindDups2Main.main(args);
        edt(() -> {});
        FindDups2Main found = null;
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
        java.lang.reflect.Field f = FindDups2Main.class.getDeclaredField(name);
        f.setAccessible(true);
        return (T) f.get(frame);
    }

    String status() throws Exception {
        return ((javax.swing.JLabel) field("statusLabel")).getText();
    }

    static AbstractButton find(Component c, String text) {
        if (c instanceof AbstractButton && text.equals(((AbstractButton) c).getText()))
            return (AbstractButton) c;
        Component[] children = c instanceof JMenu ? ((JMenu) c).getMenuComponents()
                : c instanceof Container ? ((Container) c).getComponents() : new Component[0];
        for (Component child : children) {
            AbstractButton b = find(child, text);
            if (b != null)
                return b;
        }
        return null;
    }

    void click(String text) throws Exception {
        edt(() -> find(frame.getRootPane(), text).doClick());
    }

    /** Clicks without waiting, for a button that opens a modal dialog. */
    void clickLater(String text) {
        SwingUtilities.invokeLater(() -> find(frame.getRootPane(), text).doClick());
    }

    static JDialog dialog() throws Exception {
        for (int i = 0; i < 200; i++) {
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
        edt(() -> find(d, text).doClick());
        for (int i = 0; i < 200 && d.isShowing(); i++)
            Thread.sleep(50);
    }

    /** Presses Search and waits for the search thread to finish. */
    void search() throws Exception {
        click("Search");
        for (Thread t : Thread.getAllStackTraces().keySet())
            if (t instanceof SearchThread)
                t.join();
        edt(() -> {});
    }

    static File folder() throws Exception {
        return Files.createTempDirectory(Path.of("target"), "data").toFile().getCanonicalFile();
    }

    static File write(File dir, String name, String content) throws Exception {
        File f = new File(dir, name);
        f.getParentFile().mkdirs();
        Files.writeString(f.toPath(), content);
        return f;
    }
}
