import org.junit.After;

/** A test that starts the program; its window is closed after each test. */
public abstract class GuiTest {
    /**
     * Stays null when a test fails before starting the program, so close skips it.
     */
    Gui gui;

    @After
    public void close() throws Exception {
        if (gui != null)
            gui.close();
    }
}
