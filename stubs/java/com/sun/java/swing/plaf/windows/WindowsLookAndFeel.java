package com.sun.java.swing.plaf.windows;

import javax.swing.plaf.basic.BasicLookAndFeel;

/**
 * Stand-in for the Windows look and feel, which only Windows' Java runtime ships. JGoodies'
 * com.jgoodies.looks.windows.WindowsLookAndFeel extends it. As off Windows, it is not supported,
 * so UIManager.setLookAndFeel throws UnsupportedLookAndFeelException and the default look stays.
 */
public class WindowsLookAndFeel extends BasicLookAndFeel {
    public String getName() {
        return "Windows";
    }

    public String getID() {
        return "Windows";
    }

    public String getDescription() {
        return "Stand-in for the Windows look and feel";
    }

    public boolean isNativeLookAndFeel() {
        return false;
    }

    /**
     * Unlike the JDK class, false even on Windows.
     */
    public boolean isSupportedLookAndFeel() {
        return false;
    }
}
