import ca.odell.glazedlists.EventList;
import ca.odell.glazedlists.GlazedLists;
import ca.odell.glazedlists.swing.EventSelectionModel;

import com.jgoodies.binding.beans.Model;
import com.jgoodies.binding.list.ArrayListModel;
import com.jgoodies.binding.list.ObservableList;

import java.awt.EventQueue;
import java.awt.Rectangle;
import java.io.Externalizable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectInputStream;
import java.io.ObjectOutput;
import java.io.ObjectOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;

import javax.swing.ListModel;
import javax.swing.SwingUtilities;

/**
 * The application data bean.
 * 
 * 
 */
public class AppModel extends Model implements Externalizable {

    /**
     * Serialization id is needed for prevent output compatibility problems;
     */
    static final long serialVersionUID = 42L;

    private static final boolean DEBUG_SET = false;
    private static final boolean DEBUG_GET = false;

    /**
     * The property name of the directories property.
     */
    public static final String PROPERTYNAME_DIRECTORIES = "directories";

    public static final String PROPERTYNAME_FILTERPATTERN = "filterPattern";

    public static final String PROPERTYNAME_WILDCARDCODE = "wildCardCode";

    public static final String PROPERTYNAME_MATCHPATHCODE = "matchPathCode";

    public static final String PROPERTYNAME_MATCHPATHINDEX = "matchPathIndex";

    public static final String PROPERTYNAME_DELETEEMPTYDIRECTORIES = "deleteEmptyDirectories";

    public static final String PROPERTYNAME_MATCHZEROLENGTHFILES = "matchZeroLengthFiles";

    public static final String PROPERTYNAME_LOGFILE = "logFile";

    public static final String PROPERTYNAME_STATUS = "status";

    private static final String MATCHPATHCODES[] = { "(none)", "\\file",
            "\\dir\\file", "\\dir\\dir\\file", "\\dir\\dir\\dir\\file" };

    public static final String WILDCARD = "wild card";
    public static final String REGEX = "regex";
    private static final String WILDCARDCODES[] = { WILDCARD, REGEX };

    /**
     * Version tag written first by writeExternal and checked by readExternal; any change to the
     * field order or types of the stream needs a new value, and files written with another value
     * are rejected.
     */
    private static final int VERSION = 3;

    private int version = VERSION;

    /**
     * Process-wide instance; save() writes whatever is held here, so load() or getInstance() must
     * run before save() for anything to be stored.
     */
    private static AppModel appModel;

    /**
     * Lazy singleton access with no synchronization; the first call reads the saved file, or
     * builds the defaults when there is none.
     */
    public static AppModel getInstance() {
        if (appModel == null)
            load();
        return appModel;
    }

    /**
     * An multi valued attribute of this bean.
     */
    private ArrayList<String> directoryList = new ArrayList<String>();

    /**
     * The event list wraps directoryList, so changes should go through directoryEventList to reach
     * listeners and the selection model.
     */
    private EventList<String> directoryEventList = GlazedLists
            .eventList(directoryList);

    /**
     * Built over directoryEventList, so selection indexes follow adds and removals in that list.
     */
    private EventSelectionModel<String> selectionsInDirectoryList = new EventSelectionModel<String>(
            directoryEventList);

    /**
     * A single valued attribute of this bean.
     */
    private String filterPattern = "";

    private ObservableList wildCardListModel;

    private String wildCardCode;

    private ObservableList matchPathListModel;

    private String matchPathCode;

    private int matchPathIndex;

    private boolean deleteEmptyDirectories;

    private boolean matchZeroLengthFiles;

    private String logFile = "";

    private String status = "Status:";

    private Rectangle bounds = null;

    /**
     * The starting selections are the first entries of each code table: no path matching and
     * wildcard mode.
     */
    public AppModel() {
        matchPathListModel = createListModel(MATCHPATHCODES);
        matchPathCode = (String) matchPathListModel.get(0);
        matchPathIndex = 0;

        wildCardListModel = createListModel(WILDCARDCODES);
        wildCardCode = (String) wildCardListModel.get(0);

        /*
         * This is a useful system property to remember.
         */
        logFile = "${user.home}" + File.separator + "finddups2.log";
    }

    /*
     * Fires the property change on the event dispatch thread.
     */
    private void safeFirePropertyChange(final String property,
            final Object oldValue, final Object newValue) {
        // Listeners are Swing components, so the event must reach them on the event dispatch
        // thread; from other threads the event is queued and fires later.
        if (SwingUtilities.isEventDispatchThread())
            firePropertyChange(property, oldValue, newValue);
        else {
            Runnable r = new Runnable() {
                public void run() {
                    firePropertyChange(property, oldValue, newValue);
                }
            };
            EventQueue.invokeLater(r);
        }
    }

    private static ArrayListModel createListModel(String[] codes) {
        ArrayListModel model = new ArrayListModel();
        for (String code : codes)
            model.add(code);
        return model;
    }

    public void dump(PrintStream out) {
        out.println("Directories..... " + getDirectoryEventList());
        out.println("Wildcard code... " + getWildCardCode());
        out.println("Filter pattern.. " + getFilterPattern());
        out.println("Log file........ " + getLogFile());
        out.println("Match path code. " + getMatchPathCode());
    }

    /**
     * Same lines as dump(), sent to the frame's log instead of a stream.
     */
    public void log(FindDups2Main frame) {
        frame.log("Directories..... " + getDirectoryEventList());
        frame.log("Wildcard code... " + getWildCardCode());
        frame.log("Filter pattern.. " + getFilterPattern());
        frame.log("Log file........ " + getLogFile());
        frame.log("Match path code. " + getMatchPathCode());
    }

    /**
     * Gets the directory list.
     * 
     * @return Returns a EventList<String>
     */
    public EventList<String> getDirectoryEventList() {
        return directoryEventList;
    }

    public EventSelectionModel<String> getSelectionsInDirectoryList() {
        return selectionsInDirectoryList;
    }

    public void setSelectionsInDirectoryList(
            EventSelectionModel<String> selectionsInDirectoryList) {
        this.selectionsInDirectoryList = selectionsInDirectoryList;
    }

    /**
     * Adds a directory to the list ArrayList in this bean.
     * 
     * @param newDirectory
     *            the directory to add
     */
    public void addDirectory(String newDirectory) {
        // Duplicates are ignored; contains() uses String.equals, so entries differing only in case
        // are both kept.
        if (!directoryEventList.contains(newDirectory))
            directoryEventList.add(newDirectory);
    }

    /**
     * Clears the list of directories.
     * 
     */
    public void clearDirectoryList() {
        directoryEventList.clear();
    }

    /**
     * Gets the filterPattern.
     * 
     * @return Returns the filterPattern.
     */
    public String getFilterPattern() {
        return filterPattern;
    }

    /**
     * Sets the filterPattern.
     * 
     * @param newFilterPattern
     *            The filterPattern to set.
     */
    public void setFilterPattern(String newFilterPattern) {
        // The old value is read before assignment so listeners receive the true previous value.
        Object oldFilterPattern = getFilterPattern();
        filterPattern = newFilterPattern;
        firePropertyChange(PROPERTYNAME_FILTERPATTERN, oldFilterPattern,
                newFilterPattern);
    }

    /**
     * Gets the wildCardListModel.
     * 
     * @return Returns a ListModel
     */
    public ListModel getWildCardListModel() {
        return wildCardListModel;
    }

    /**
     * Sets the wildCardListModel.
     * 
     * @param wildCardListModel
     *            The wildCardListModel to set.
     */
    public void setWildCardListModel(ObservableList wildCardListModel) {
        this.wildCardListModel = wildCardListModel;
    }

    /**
     * Gets the wildCardCode.
     * 
     * @return Returns the wildCardCode.
     */
    public String getWildCardCode() {
        return wildCardCode;
    }

    /**
     * Sets the wildCardCode.
     * 
     * @param newWildCardCode
     *            The wildCardCode to set.
     */
    public void setWildCardCode(String newWildCardCode) {
        Object oldWildCardCode = getWildCardCode();
        wildCardCode = newWildCardCode;
        firePropertyChange(PROPERTYNAME_WILDCARDCODE, oldWildCardCode,
                newWildCardCode);
    }

    /**
     * Gets the matchPathListModel.
     * 
     * @return Returns a ListModel
     */
    public ListModel getMatchPathListModel() {
        return matchPathListModel;
    }

    /**
     * Sets the matchPathListModel.
     * 
     * @param matchPathListModel
     *            The matchPathListModel to set.
     */
    public void setMatchPathListModel(ObservableList matchPathListModel) {
        this.matchPathListModel = matchPathListModel;
    }

    /**
     * Gets the matchPathCode.
     * 
     * @return Returns the matchPathCode.
     */
    public String getMatchPathCode() {
        return matchPathCode;
    }

    /**
     * Sets the matchPathCode.
     * 
     * @param newMatchPathCode
     *            The matchPathCode to set.
     */
    public void setMatchPathCode(String newMatchPathCode) {
        Object oldMatchPathCode = getMatchPathCode();
        matchPathCode = newMatchPathCode;
        firePropertyChange(PROPERTYNAME_MATCHPATHCODE, oldMatchPathCode,
                newMatchPathCode);

        /*
         * The following keeps matchPathCode and matchPathIndex in sync.
         */
        int newMatchPathIndex = -1;
        // The index is also the depth passed to isPathMatch: index 0 is "(none)" and means depth
        // 0, index 2 is "\dir\file" and means depth 2.
        for (int i = 0; i < MATCHPATHCODES.length; i++)
            if (MATCHPATHCODES[i].equals(matchPathCode)) {
                newMatchPathIndex = i;
                break;
            }
        setMatchPathIndex(newMatchPathIndex);
    }

    /**
     * Gets the matchPathIndex.
     * 
     * @return Returns the matchPathIndex.
     */
    public int getMatchPathIndex() {
        return matchPathIndex;
    }

    /**
     * Sets the matchPathIndex.
     * 
     * @param newMatchPathIndex
     *            The matchPathIndex to set.
     */
    public void setMatchPathIndex(int newMatchPathIndex) {
        Object oldMatchPathIndex = getMatchPathIndex();
        matchPathIndex = newMatchPathIndex;
        firePropertyChange(PROPERTYNAME_MATCHPATHINDEX, oldMatchPathIndex,
                newMatchPathIndex);
    }

    /**
     * Gets the deleteEmptyDirectories.
     * 
     * @return Returns the deleteEmptyDirectories.
     */
    public boolean isDeleteEmptyDirectories() {
        return deleteEmptyDirectories;
    }

    /**
     * Sets the deleteEmptyDirectories.
     * 
     * @param newDeleteEmptyDirectories
     *            The deleteEmptyDirectories to set.
     */
    public void setDeleteEmptyDirectories(boolean newDeleteEmptyDirectories) {
        Object oldDeleteEmptyDirectories = isDeleteEmptyDirectories();
        deleteEmptyDirectories = newDeleteEmptyDirectories;
        firePropertyChange(PROPERTYNAME_DELETEEMPTYDIRECTORIES,
                oldDeleteEmptyDirectories, newDeleteEmptyDirectories);
    }

    /**
     * Gets the matchZeroLengthFiles.
     * 
     * @return Returns the matchZeroLengthFiles.
     */
    public boolean isMatchZeroLengthFiles() {
        return matchZeroLengthFiles;
    }

    /**
     * Sets the matchZeroLengthFiles.
     * 
     * @param newMatchZeroLengthFiles
     *            The matchZeroLengthFiles to set.
     */
    public void setMatchZeroLengthFiles(boolean newMatchZeroLengthFiles) {
        Object oldMatchZeroLengthFiles = isMatchZeroLengthFiles();
        matchZeroLengthFiles = newMatchZeroLengthFiles;
        firePropertyChange(PROPERTYNAME_MATCHZEROLENGTHFILES,
                oldMatchZeroLengthFiles, newMatchZeroLengthFiles);
    }

    /**
     * Gets the logFile.
     * 
     * @return Returns the logFile.
     */
    public String getLogFile() {
        return logFile;
    }

    /**
     * Sets the logFile.
     * 
     * @param newLogFile
     *            The logFile to set.
     */
    public void setLogFile(String newLogFile) {
        Object oldLogFile = getLogFile();
        logFile = newLogFile;
        firePropertyChange(PROPERTYNAME_LOGFILE, oldLogFile, newLogFile);
    }

    /**
     * Gets the status
     * 
     * @return Returns the status.
     */
    public String getStatus() {
        return status;
    }

    /**
     * Sets the status.
     * 
     * @param newStatus
     *            The status to set.
     */
    public void setStatus(String newStatus) {
        Object oldStatus = getStatus();
        status = newStatus;
        // Status may be set from worker threads, so this setter alone uses the thread-switching
        // fire.
        safeFirePropertyChange(PROPERTYNAME_STATUS, oldStatus, newStatus);
    }

    /**
     * Gets the main frame bounds.
     * 
     * @return Returns the bounds.
     */
    public Rectangle getBounds() {
        return bounds;
    }

    /**
     * Sets the bounds of the main frame.
     * 
     * @param newBounds
     *            The frame bounds.
     */
    public void setBounds(Rectangle newBounds) {
        // No property change is fired here, so bound listeners never see a bounds change.
        bounds = newBounds;
    }

    public static void save() {
        FileOutputStream fos = null;
        ObjectOutputStream out = null;
        try {
            String fname = System.getProperty("user.home") + File.separator + "finddups2.dat";
            fos = new FileOutputStream(fname);
            out = new ObjectOutputStream(fos);
            out.writeObject(appModel);
            out.close();
        } catch (Exception ex) {
            System.err.println(ex);
            ex.printStackTrace();
        } finally {
            // After an exception the file is still open; closing it again is harmless.
            try {
                if (fos != null)
                    fos.close();
            } catch (IOException ex) {
                System.err.println(ex);
            }
        }
    }

    public static AppModel load() {
        FileInputStream fis = null;
        ObjectInputStream in = null;
        try {
            File file = new File(
                    System.getProperty("user.home") + File.separator + "finddups2.dat");
            if (file.exists() && file.isFile()) {
                fis = new FileInputStream(file);
                in = new ObjectInputStream(fis);
                // readObject builds a new instance through the public no-arg constructor and then
                // calls readExternal, so constructor defaults are replaced by stored values.
                appModel = (AppModel) in.readObject();
                in.close();
            }
        } catch (Exception ex) {
            // Any read failure, including an unsupported version, falls through to the defaults
            // below.
            System.err.println(ex);
        } finally {
            try {
                if (fis != null)
                    fis.close();
            } catch (IOException ex) {
                System.err.println(ex);
            }
        }

        /*
         * This is the default, when the user first runs the program.
         */
        if (appModel == null)
            appModel = new AppModel();
        return appModel;
    }

    /**
     * The field order here must match readExternal exactly; writeUTF throws on null, so every
     * String field must be non-null when saving.
     */
    public void writeExternal(ObjectOutput out) throws IOException {
        int i, n;
        out.writeInt(VERSION);
        n = directoryEventList.size();
        out.writeInt(n);
        for (i = 0; i < n; i++)
            out.writeUTF(directoryEventList.get(i));
        out.writeUTF(filterPattern);
        out.writeObject(wildCardListModel);
        out.writeUTF(wildCardCode);
        out.writeObject(matchPathListModel);
        out.writeUTF(matchPathCode);
        out.writeInt(matchPathIndex);
        out.writeBoolean(deleteEmptyDirectories);
        out.writeBoolean(matchZeroLengthFiles);
        out.writeUTF(logFile);
        out.writeObject(bounds);
    }

    public void readExternal(ObjectInput in)
            throws IOException, ClassNotFoundException {
        int n;
        version = in.readInt();
        if (version == VERSION) {
            // Counts down from the stored size, adding each directory in the order written.
            for (n = in.readInt(); --n >= 0;)
                directoryEventList.add(in.readUTF());
            filterPattern = in.readUTF();
            wildCardListModel = (ObservableList) in.readObject();
            wildCardCode = in.readUTF();
            matchPathListModel = (ObservableList) in.readObject();
            matchPathCode = in.readUTF();
            matchPathIndex = in.readInt();
            deleteEmptyDirectories = in.readBoolean();
            matchZeroLengthFiles = in.readBoolean();
            logFile = in.readUTF();
            // Bounds may be null when the frame was never placed.
            bounds = (Rectangle) in.readObject();
        } else
            throw new IOException(
                    "AppModel.readExternal(): version " + version
                            + " is not supported.");
    }
}
