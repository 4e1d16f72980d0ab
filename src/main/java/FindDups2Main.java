/*
 * Builds and runs the main window of a duplicate-file finder with three tabs: Setup for search
 * settings, Results for a table of grouped files, and Log. Setup fields are bound to the AppModel
 * singleton through AppPresentationModel. SearchAction saves the model, opens the log file,
 * compiles the file name filter and starts a SearchThread that fills the shared MyTableModel.
 * Inner action classes read the table's rows, check marks and selection to check, select, export,
 * print, delete or recycle files. setStatus, log and the progress-bar setters write to the status
 * panel and the Log tab, and log lines also go to an appended file while one is open.
 */
import ca.odell.glazedlists.EventList;
import ca.odell.glazedlists.swing.EventListModel;

import com.jgoodies.binding.adapter.BasicComponentFactory;
import com.jgoodies.looks.windows.WindowsLookAndFeel;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.print.PrinterException;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.net.URL;
import java.text.MessageFormat;
import java.util.Date;
import java.util.Properties;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import javax.swing.AbstractAction;
import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.LookAndFeel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;
import javax.swing.table.TableModel;

/**
 * Main function and main application window.  
 * 
 * When main() is called a new FindDups2Main class is created to display a Swing UI,
 * using the application model (a singleton) and a presentation model.
 * A search runs in its own worker thread.
 * 
 * This is where most of the GUI fiddling occurs (see initGUI()).
 */

@SuppressWarnings("serial")
public class FindDups2Main 
extends javax.swing.JFrame 
implements MouseListener, ActionListener 
{
	static private final boolean JIGLOO = false;
	
	/**
	 * The leading slash makes getResource look the path up from the classpath root rather than
	 * from this class's package; if it is not found, initGUI stops building the window.
	 */
	private static final String RESOURCENAME = 
		"/images/magnifyingglassicon.png";
	
	/**
	 * Label texts that actionPerformed switches between when the wild-card combo box changes; the
	 * regex form shows the same example written as a regular expression.
	 */
	private static final String FILTER_LABEL_WILD  = "File name pattern (*.doc)";
	private static final String FILTER_LABEL_REGEX = "File name pattern (.*\\.doc)";
	
	/**
	 * Fixed pixel width given to every tab's label component, so the Log tab keeps its size when
	 * its label is swapped for the starred one.
	 */
	private static final int TAB_WIDTH = 50;
	
	// jigloo components begin
	private JMenuBar menuBar;
	private JPanel setupPanel;
	private JPanel logPanel;
	private JScrollPane logScrollPane;
	private JTextArea logTextArea;
	private JMenuItem selectGroupsOfOneSelectionMenuItem;
	private JList directoryJList;
	private JScrollPane directoryListScrollPane;
	private JButton removeDirectoryButton;
	private JButton chooseDirectoryButton;
	private JPanel addDirectoryPanel;
	private JButton addDirectoryButton;
	private JTextField addDirectoryTextField;
	private JMenuItem deleteActionMenuItem;
	private JMenuItem recycleActionMenuItem;
	private JMenu actionMenu;
	private JLabel selectByPatternLabel;
	private JButton subtractPatternButton;
	private JButton addPatternButton;
	private JButton newPatternButton;
	private JMenuItem invertSelectionMenuItem;
	private JMenuItem clearSelectionMenuItem;
	private JMenuItem removeSelectedSelectionMenuItem;
	private JMenuItem uncheckSelectedSelectionMenuItem;
	private JMenuItem checkSelectedSelectionMenuItem;
	private JMenuItem uncheckAllSelectionMenuItem;
	private JMenuItem checkAllSelectionMenuItem;
	private JMenuItem notFirstSelectionMenuItem;
	private JMenuItem notLastSelectionMenuItem;
	private JMenu selectionMenu;
	private JComboBox selectByPatternComboBox;
	/**
	 * Text that the New, Add and Subtract pattern actions look for in each row's full path and
	 * name.
	 */
	private JTextField selectByPatternTextField;
	private JSeparator separator1;
	private JMenuItem outputAllPlainFileMenuItem;
	private JMenuItem outputCheckedPlainFileMenuItem;
	private JMenuItem outputAllCsvFileMenuItem;
	private JMenuItem outputCheckedCsvFileMenuItem;
	private JMenuItem printAllFileMenuItem;
	private JButton searchButton;
	private JPanel setupButtonPanel;
	private JPanel resultsButtonPanel;
	private JTable resultsTable;
	private JScrollPane tableScrollPane;
	private JPanel resultsPanel;
	private JProgressBar progressBar;
	private JLabel statusLabel;
	private JTabbedPane tabbedPane;
	private JPanel statusPanel;
	private JMenuItem exitFileMenuItem;
	private JMenu fileMenu;
	/**
	 * Command-line arguments, kept for initGUI, which turns each existing directory among them
	 * into a search directory.
	 */
	private final String[] args;
	private JLabel directoriesToSearchLabel;
	private JComboBox matchPathComboBox;
	private JLabel matchPathLabel;
	private JPanel matchPathPanel;
	private JTextField logFileTextField;
	private JLabel logLabel;
	private JComboBox wildCardComboBox;
	private JTextField filterTextField;
	private JPanel filterPanel;
	private JLabel filterLabel;
	// jigloo components end
	
	private MyTableModel model;
	/**
	 * Loaded in initGUI before ChooseDirectoryAction is created, because that action's constructor
	 * takes this icon.
	 */
	private ImageIcon magnifyingGlassIcon;
	
	/**
	 * Model obtained from AppModel.getInstance(), which other methods here also call directly
	 * instead of using this field.
	 */
	AppModel appModel;
	/**
	 * Wraps appModel and supplies the value models and selection lists that the bound Setup fields
	 * use.
	 */
	AppPresentationModel appPresentationModel;
	
	/** 
	 * Used with the Log writer... if non-null we are writting log lines to the log file
	 */
	PrintStream logPrintStream = null;
	
	/** 
	 * Used with the Log writer...  set from appModel.getLogFile()
	 */
	String lastLogFileName = null;
	
	/**
	 * Used by logException()
	 */
	boolean exceptionLogged = false;
	
	/**
	 * Tab header labels installed with setTabComponentAt; logException puts starLogTabLabel on tab
	 * 2 to flag an exception, and logClear puts logTabLabel back.
	 */
	private JLabel setupTabLabel;
	private JLabel resultsTabLabel;
	private JLabel logTabLabel;
	private JLabel starLogTabLabel;
	

	/**
	 * Returns this frame so inner action classes can name it as a dialog parent.
	 */
	public FindDups2Main getFrame()
	{
		return this;
	}
	
	/**
	 * Shows the message in the status bar and also passes it to log, so every status line also
	 * lands in the Log tab and, while open, the log file.
	 */
	public void setStatus(String message)
	{
		statusLabel.setText(message);
		log(message);
	}
	
	/**
	 * Called at the start of each search: it restores the plain Log tab label, resets the flag so
	 * the next exception stars the tab again, and empties the text area. The log file itself is
	 * not truncated.
	 */
	public void logClear()
	{
	    tabbedPane.setTabComponentAt(2, logTabLabel);
		exceptionLogged = false;
		logTextArea.setText("");
	}
	
	/**
	 * Stars the Log tab only on the first exception since the last logClear; later ones are just
	 * logged with the "Exception " prefix. Index 2 depends on Log being the third tab added in
	 * initGUI.
	 */
	public void logException(String message)
	{
		if ( ! exceptionLogged )
		{
			tabbedPane.setTabComponentAt(2, starLogTabLabel);
			exceptionLogged = true;
		}
		log("Exception " + message);
	}
	
	/**
	 * Each message becomes one line in the Log tab and, while logPrintStream is open, one line in
	 * the log file.
	 */
	public void log(String message)
	{
        logTextArea.append(message + "\n");
        if ( logPrintStream != null )
        {
        	logPrintStream.println(message);
        }
	}
	
	/**
	 * The long loops here set the maximum to the table's row count and then the value to row+1 for
	 * each row, so the bar is full after the last row.
	 */
	public void setProgressBarIndeterminate(boolean indeterminate)
	{
		progressBar.setIndeterminate(indeterminate);
	}
	
	public void setProgressBarMaximum(int maximum)
	{
		progressBar.setMaximum(maximum);
	}
	
	public void setProgressBarValue(int value)
	{
		progressBar.setValue(value);
	}
	
    /**
     * Main entry: sets the Windows look and feel and shows the main window.
     */ 
	public static void main(String[] args)
	{
	    // invokeLater runs the look-and-feel change and the window construction on the Swing event
	    // thread. If the Windows look and feel is not supported, the exception is ignored and the
	    // default look and feel stays.
	    SwingUtilities.invokeLater(new Runnable() {
	        public void run() {
	            try {
	                LookAndFeel laf = new WindowsLookAndFeel();
	                UIManager.setLookAndFeel(laf);
	            } catch (UnsupportedLookAndFeelException e) {
	            	// empty
	            }
	            FindDups2Main inst = new FindDups2Main(args);
	            // Passing null centres the window on the screen.
	            inst.setLocationRelativeTo(null);
	            inst.setVisible(true);
	        }
	    });
	}
		
    /**
     * Order matters: args is stored and both models exist before initGUI, because initGUI reads
     * args and binds fields to appPresentationModel.
     */
    public FindDups2Main(String[] args)
    {
	super("FindDups2");
        this.args = args;
        appModel = AppModel.getInstance();
        appPresentationModel = new AppPresentationModel(appModel);
        initGUI();
        // This size replaces the 400x300 set at the end of initGUI, since it runs afterwards.
        setSize(900, 600);
    }
    
    private void initGUI()
    {
	try
	{
            // Closing the window disposes it, which is also what ExitAction does.
            setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
            
            URL iconUrl =getClass().getResource(RESOURCENAME);
            if ( iconUrl == null )
            {
            	throw new Exception("ERR cannot find resource: " + RESOURCENAME);
            }
		
		magnifyingGlassIcon = new ImageIcon(Toolkit.getDefaultToolkit().getImage(iconUrl));
		
                {
                	// Menu bar with File (export, print, exit), Selection (checking and selecting
                	// table rows) and Actions (delete or recycle checked files).
                	menuBar = new JMenuBar();
                	setJMenuBar(menuBar);
                	{
                		fileMenu = new JMenu();
                		menuBar.add(fileMenu);
                		fileMenu.setText("File");
                		{
                			outputAllPlainFileMenuItem = new JMenuItem();
                			fileMenu.add(outputAllPlainFileMenuItem);
                			outputAllPlainFileMenuItem.setText("Output Results");
                			// setAction copies the action's name into the item's text, so the item
                			// shows the name passed to the action's constructor rather than the
                			// setText value above.
                			outputAllPlainFileMenuItem.setAction(new OutputAllPlainAction());
                		}
                		{
                			outputCheckedPlainFileMenuItem = new JMenuItem();
                			fileMenu.add(outputCheckedPlainFileMenuItem);
                			outputCheckedPlainFileMenuItem.setText("Output Checked Results");
                			outputCheckedPlainFileMenuItem.setAction(new OutputCheckedPlainAction());
                		}
                		{
                			outputAllCsvFileMenuItem = new JMenuItem();
                			fileMenu.add(outputAllCsvFileMenuItem);
                			// As with the other items, the action name replaces this text, which
                			// is what tells the plain-text and CSV items apart in the menu.
                			outputAllCsvFileMenuItem.setText("Output Results");
                			outputAllCsvFileMenuItem.setAction(new OutputAllCsvAction());
                		}
                		{
                			outputCheckedCsvFileMenuItem = new JMenuItem();
                			fileMenu.add(outputCheckedCsvFileMenuItem);
                			outputCheckedCsvFileMenuItem.setText("Output Checked Results");
                			outputCheckedCsvFileMenuItem.setAction(new OutputCheckedCsvAction());
                		}
                		{
                			printAllFileMenuItem = new JMenuItem();
                			fileMenu.add(printAllFileMenuItem);
                			printAllFileMenuItem.setText("Print Results");
                			printAllFileMenuItem.setAction(new PrintAllResultsAction());
                		}
                		{
                			separator1 = new JSeparator();
                			fileMenu.add(separator1);
                		}
                		{
                			exitFileMenuItem = new JMenuItem();
                			fileMenu.add(exitFileMenuItem);
                			exitFileMenuItem.setText("Exit");
                			exitFileMenuItem.setAction(new ExitAction());
                		}
                	}
                	{
                		selectionMenu = new JMenu();
                		menuBar.add(selectionMenu);
                		selectionMenu.setText("Selection");
                		{
                			checkAllSelectionMenuItem = new JMenuItem();
                			selectionMenu.add(checkAllSelectionMenuItem);
                			checkAllSelectionMenuItem.setText("Check All");
                			checkAllSelectionMenuItem.setAction(new CheckAllAction());
                		}
                		{
                			uncheckAllSelectionMenuItem = new JMenuItem();
                			selectionMenu.add(uncheckAllSelectionMenuItem);
                			uncheckAllSelectionMenuItem.setText("Un-check All");
                			uncheckAllSelectionMenuItem.setAction(new UnCheckAllAction());
                		}
                		{
                			checkSelectedSelectionMenuItem = new JMenuItem();
                			selectionMenu.add(checkSelectedSelectionMenuItem);
                			checkSelectedSelectionMenuItem.setText("Check Selected Rows");
                			checkSelectedSelectionMenuItem.setAction(new CheckSelectedAction());
                		}
                		{
                			uncheckSelectedSelectionMenuItem = new JMenuItem();
                			selectionMenu.add(uncheckSelectedSelectionMenuItem);
                			uncheckSelectedSelectionMenuItem.setText("Un-check Selected Rows");
                			uncheckSelectedSelectionMenuItem.setAction(new UncheckSelectedAction());
                		}
                		{
                			removeSelectedSelectionMenuItem = new JMenuItem();
                			selectionMenu.add(removeSelectedSelectionMenuItem);
                			removeSelectedSelectionMenuItem.setText("Remove Selected Rows");
                			removeSelectedSelectionMenuItem.setAction(new RemoveSelectedAction());
                		}
                		{
                			clearSelectionMenuItem = new JMenuItem();
                			selectionMenu.add(clearSelectionMenuItem);
                			clearSelectionMenuItem.setText("Clear Selection");
                			clearSelectionMenuItem.setAction(new ClearSelectionAction());
                		}
                		{
                			invertSelectionMenuItem = new JMenuItem();
                			selectionMenu.add(invertSelectionMenuItem);
                			invertSelectionMenuItem.setText("Invert Selection");
                			invertSelectionMenuItem.setAction(new InvertSelectionAction());
                		}
                		{
                			selectGroupsOfOneSelectionMenuItem = new JMenuItem();
                			selectionMenu.add(selectGroupsOfOneSelectionMenuItem);
                			selectGroupsOfOneSelectionMenuItem.setText("Select Groups of One");
                			selectGroupsOfOneSelectionMenuItem.setAction(new SelectGroupsOfOneAction());
                		}
                		{
                			notFirstSelectionMenuItem = new JMenuItem();
                			selectionMenu.add(notFirstSelectionMenuItem);
                			notFirstSelectionMenuItem.setText("Select Not First");
                			notFirstSelectionMenuItem.setAction(new SelectNotFirstAction());
                		}
                		{
                			notLastSelectionMenuItem = new JMenuItem();
                			selectionMenu.add(notLastSelectionMenuItem);
                			notLastSelectionMenuItem.setText("Select Not Last");
                			notLastSelectionMenuItem.setAction(new SelectNotLastAction());
                		}
                	}
                	{
                		actionMenu = new JMenu();
                		menuBar.add(actionMenu);
                		actionMenu.setText("Actions");
                		{
                			recycleActionMenuItem = new JMenuItem();
                			actionMenu.add(recycleActionMenuItem);
                			recycleActionMenuItem.setText("Recycle checked files");
                			recycleActionMenuItem.setAction(new RecycleAction());
                		}
                		{
                			deleteActionMenuItem = new JMenuItem();
                			actionMenu.add(deleteActionMenuItem);
                			deleteActionMenuItem.setText("Delete checked files");
                			deleteActionMenuItem.setAction(new DeleteAction());
                		}
                	}
                }
                {
                   	// Status panel grid: columns 0 and 2 are 7-pixel margins and column 1 takes
                   	// all spare width. Rows 0, 2 and 4 are 7-pixel gaps, the status label sits in
                   	// row 1 and the progress bar in row 3, and those two rows share spare height
                   	// equally at weight 0.1 each.
                   	statusPanel = new JPanel();
                	GridBagLayout statusPanelLayout = new GridBagLayout();
                	statusPanelLayout.rowWeights = new double[] {0.0, 0.1, 0.0, 0.1, 0.0};
                	statusPanelLayout.rowHeights = new int[] {7, 7, 7, 7, 7};
                	statusPanelLayout.columnWeights = new double[] {0.0, 0.1, 0.0};
                	statusPanelLayout.columnWidths = new int[] {7, 7, 7};
                	statusPanel.setLayout(statusPanelLayout);
                	getContentPane().add(statusPanel, BorderLayout.SOUTH);
                	statusPanel.setPreferredSize(new java.awt.Dimension(392, 49));
                	{
                		statusLabel = new JLabel();
                		statusPanel.add(statusLabel, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
                		statusLabel.setText("(status)");
                	}
                	{
                		progressBar = new JProgressBar();
                		statusPanel.add(progressBar, new GridBagConstraints(1, 3, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
                	}
                }
                {
                    // Each tab label keeps its own preferred height but gets TAB_WIDTH as both its
                    // preferred and minimum width.
                    setupTabLabel = new JLabel( "Setup", SwingConstants.CENTER );
                    Dimension dim = setupTabLabel.getPreferredSize();
                    dim.width = TAB_WIDTH;
                    setupTabLabel.setPreferredSize(dim);
                    setupTabLabel.setMinimumSize(dim);
                }
                {
                    resultsTabLabel = new JLabel( "Results", SwingConstants.CENTER );
                    Dimension dim = resultsTabLabel.getPreferredSize();
                    dim.width = TAB_WIDTH;
                    resultsTabLabel.setPreferredSize(dim);
                    resultsTabLabel.setMinimumSize(dim);
                }
                {
                    logTabLabel = new JLabel( "Log", SwingConstants.CENTER );
                    Dimension dim = logTabLabel.getPreferredSize();
                    dim.width = TAB_WIDTH;
                    logTabLabel.setPreferredSize(dim);
                    logTabLabel.setMinimumSize(dim);
                }
                {
                    // Alternate Log tab label that logException shows to flag a logged exception.
                    starLogTabLabel = new JLabel( "*Log", SwingConstants.CENTER );
                    Dimension dim = starLogTabLabel.getPreferredSize();
                    dim.width = TAB_WIDTH;
                    starLogTabLabel.setPreferredSize(dim);
                    starLogTabLabel.setMinimumSize(dim);
                }
                {
                	// Tabs are added in the order Setup, Results, Log, giving indexes 0, 1 and 2;
                	// setTabComponentAt, logClear, logException and SearchAction all rely on these
                	// numbers.
                	tabbedPane = new JTabbedPane();
                	getContentPane().add(tabbedPane, BorderLayout.CENTER);
                	{
                		setupPanel = new JPanel();
                		GridBagLayout setupPanelLayout = new GridBagLayout();
                		tabbedPane.addTab("Setup", null, setupPanel, null );
                		tabbedPane.setTabComponentAt(0, setupTabLabel);
                		// Setup grid: content sits in even rows (0 heading, 2 add field, 4
                		// directory list, 6 labels, 8 filter and log fields, 10 match path and
                		// Search), and odd rows are 7-pixel gaps. Column 1 holds the directory
                		// widgets and filter, column 3 their buttons, and column 4 the log file
                		// and Search. Every row weight is zero, so no row receives spare height.
                		setupPanelLayout.rowWeights = new double[] {0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0};
                		setupPanelLayout.rowHeights = new int[] {20, 7, 20, 7, 7, 7, 7, 7, 20, 7, 20, 7};
                		setupPanelLayout.columnWeights = new double[] {0.0, 0.1, 0.0, 0.1, 0.1, 0.1};
                		setupPanelLayout.columnWidths = new int[] {7, 7, 7, 7, 7, 7};
                		setupPanel.setLayout(setupPanelLayout);
                		{
                			setupButtonPanel = new JPanel();
                			setupPanel.add(setupButtonPanel, new GridBagConstraints(4, 10, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
                			{
                				searchButton = new JButton();
                				setupButtonPanel.add(searchButton);
                				searchButton.setText("Search");
                				searchButton.setAction(new SearchAction());
                			}
                		}
                		{
                			addDirectoryButton = new JButton();
                			setupPanel.add(addDirectoryButton, new GridBagConstraints(3, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
                			addDirectoryButton.setText("Add Directory");
                			addDirectoryButton.setAction(new AddDirectoryAction());
                		}
                		{
                			addDirectoryPanel = new JPanel();
                			setupPanel.add(addDirectoryPanel, new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
                			BorderLayout addDirectoryPanelLayout = new BorderLayout();
                			addDirectoryPanel.setLayout(addDirectoryPanelLayout);
                			{
                				addDirectoryTextField = new JTextField();
                				addDirectoryPanel.add(addDirectoryTextField, BorderLayout.CENTER);
                				addDirectoryTextField.setPreferredSize(new java.awt.Dimension(246, 21));
                			}
                			{
                				// setAction then applies the action's empty name and its icon, so
                				// the button shows the icon only.
                				chooseDirectoryButton = new JButton(magnifyingGlassIcon);
                				chooseDirectoryButton.setAction(new ChooseDirectoryAction());
                				chooseDirectoryButton.setMargin(new Insets(0,0,0,0));
                				chooseDirectoryButton.setFocusable(false);
                				addDirectoryPanel.add(chooseDirectoryButton, BorderLayout.EAST);
                			}
                		}
                		{
                			removeDirectoryButton = new JButton();
                			setupPanel.add(removeDirectoryButton, new GridBagConstraints(3, 4, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
                			removeDirectoryButton.setText("Remove Directory");
                			removeDirectoryButton.setAction(new RemoveDirectoryAction());
                		}
                		{
                			directoryListScrollPane = new JScrollPane();
                			setupPanel.add(directoryListScrollPane, new GridBagConstraints(1, 4, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
                			// directories given on the command line replace the saved directory list
                			if ( args.length > 0 )
                			{
                			    // The list is cleared as soon as any argument is given, so if none
                			    // names an existing directory the search list ends up empty.
                			    // Accepted paths are stored in canonical form.
                			    AppModel.getInstance().clearDirectoryList();
                			    for ( String arg: args )
                			    {
                			        File f = new File(arg);
                			        if ( f.exists() && f.isDirectory() )
                			        {
                                                AppModel.getInstance().addDirectory(f.getCanonicalPath());
                			        }
                			    }
                			}
    					   	// The list shows AppModel's directory EventList through an
    					   	// EventListModel, so additions and removals made on that list appear
    					   	// without further code. The selection model also comes from AppModel,
    					   	// which lets RemoveDirectoryAction read the selected entries from
    					   	// AppModel.
    					   	directoryJList = new JList();
    					   	directoryListScrollPane.setViewportView(directoryJList);
    					   	directoryJList.setModel( new EventListModel(AppModel.getInstance().getDirectoryEventList()) );
                			directoryJList.setSelectionModel(AppModel.getInstance().getSelectionsInDirectoryList());
                			// Applies to the shared selection model just installed, allowing
                			// several separate ranges of directories to be selected at once.
                			directoryJList.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
                		}
		                {
		         			filterLabel = new JLabel();
		          			setupPanel.add(filterLabel, new GridBagConstraints(1, 6, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
		          			// Starting text, kept until the wild-card combo box first fires and
		          			// actionPerformed replaces it with FILTER_LABEL_WILD or
		          			// FILTER_LABEL_REGEX.
		          			filterLabel.setText("File name pattern (e.g. *.doc)");
		        		}
		        		{
		        			filterPanel = new JPanel();
		        			BorderLayout filterPanelLayout = new BorderLayout();
		        			filterPanel.setLayout(filterPanelLayout);
		        			setupPanel.add(filterPanel, new GridBagConstraints(1, 8, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
		        			{
		         				// Text field bound to the filter-pattern property of the model
		         				// that appPresentationModel wraps; SearchAction reads the pattern
		         				// back through AppModel.getFilterPattern().
		         				filterTextField = BasicComponentFactory.createTextField(
		         						appPresentationModel.getModel(AppModel.PROPERTYNAME_FILTERPATTERN) );
		        				filterPanel.add(filterTextField, BorderLayout.CENTER);
		        			}
		        			{
		         				// Combo box bound to the wild-card choice; this frame also listens
		         				// to it so actionPerformed can retitle the filter label.
		         				wildCardComboBox = BasicComponentFactory.createComboBox(
		         						appPresentationModel.getSelectionInWildCardList() );
		         				wildCardComboBox.addActionListener(this);
		         				filterPanel.add(wildCardComboBox, BorderLayout.EAST);
		        			}
		        		}
		                {
		         			logLabel = new JLabel();
		          			setupPanel.add(logLabel, new GridBagConstraints(4, 6, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
		          			logLabel.setText("Log file (e.g. ${user.home}\\finddups2.log)");
		        		}
		        		{
		         			// Bound to the log-file property; SearchAction reads this name,
		         			// expands one ${name} placeholder and opens the file for appending.
		         			logFileTextField = BasicComponentFactory.createTextField(
		         					appPresentationModel.getModel(AppModel.PROPERTYNAME_LOGFILE) );
		        			setupPanel.add(logFileTextField, new GridBagConstraints(4, 8, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
		        		}
		        		{
		        			matchPathPanel = new JPanel();
		        			setupPanel.add(matchPathPanel, new GridBagConstraints(1, 10, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
		        			{
		         				matchPathLabel = new JLabel();
		        				matchPathPanel.add(matchPathLabel);
		        				matchPathLabel.setText("Match path");
		        			}
		        			{
		         				// Bound to the match-path choice; SearchAction reads
		         				// AppModel.getMatchPathIndex() and passes it to SearchThread as
		         				// the depth.
		         				matchPathComboBox = BasicComponentFactory.createComboBox(
		          						appPresentationModel.getSelectionInMatchPathList() );
		        				matchPathPanel.add(matchPathComboBox);
		        			}
		        		}
		                {
		         			directoriesToSearchLabel = new JLabel();
		          			setupPanel.add(directoriesToSearchLabel, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
		          			directoriesToSearchLabel.setText("Directories to search:");
		        		}
                	}
                	{
                		resultsPanel = new JPanel();
                		GridBagLayout resultsPanelLayout = new GridBagLayout();
		         		tabbedPane.addTab("Results", null, resultsPanel, null );
		         		tabbedPane.setTabComponentAt(1, resultsTabLabel);
                		// Results grid: row 0, the only row with weight, holds the table and takes
                		// spare height; row 1 holds the pattern bar. The single column takes all
                		// the width.
                		resultsPanelLayout.rowWeights = new double[] {0.1, 0.0};
                		resultsPanelLayout.rowHeights = new int[] {7, 7};
                		resultsPanelLayout.columnWeights = new double[] {0.1};
                		resultsPanelLayout.columnWidths = new int[] {7};
                		resultsPanel.setLayout(resultsPanelLayout);
                		{
                                        tableScrollPane = new JScrollPane();
                                        resultsPanel.add(tableScrollPane, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
                                        {
                                                        resultsTable = new JTable();
                                                        tableScrollPane.setViewportView(resultsTable);
                                                        // The TableModel defines metadata about the columns and rows of 
                                                        // JTable (eg columnCount, <editable>, rowCount) so JTable can render
                                                        // itself.  Be sure to initialized "model". 
                                                        resultsTable.setModel(model = new MyTableModel());
                                                        StripedTableCellRenderer.installInTable(resultsTable);
                                                        
                                                        model.configureColumns(resultsTable);
                                                        
                                                        // "AUTO_RESIZE_OFF" will allow the horizontal scroll bar to appear
                                                        // and allow you to control column width. 
                                                        resultsTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
                                                        // This frame handles clicks on the table;
                                                        // mouseClicked opens a popup menu on a right-button
                                                        // click.
                                                        resultsTable.addMouseListener(this);
                                        }
                		}
                                {
                                        resultsButtonPanel = new JPanel();
                                        GridBagLayout resultsButtonPanelLayout = new GridBagLayout();
                                        resultsButtonPanelLayout.rowWeights = new double[] {0.1};
                                        resultsButtonPanelLayout.rowHeights = new int[] {7};
                                        // Pattern bar grid: column 4 alone has weight, so the
                                        // pattern text field stretches while the label (column 1),
                                        // the mode combo box (3) and the New, Add and Subtract
                                        // buttons (5 to 7) keep their sizes. Columns 0 and 2 are
                                        // gaps.
                                        resultsButtonPanelLayout.columnWeights = new double[] {0.0, 0.0, 0.0, 0.0, 0.1, 0.0, 0.0, 0.0};
                                        resultsButtonPanelLayout.columnWidths = new int[] {7, 20, 7, 20, 20, 20, 20, 20};
                                        resultsButtonPanel.setLayout(resultsButtonPanelLayout);
                                        resultsPanel.add(resultsButtonPanel, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
                                        {
                                             selectByPatternTextField = new JTextField();
                                             resultsButtonPanel.add(selectByPatternTextField, new GridBagConstraints(4, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
                                        }
                                        {
                                                ComboBoxModel selectByPatternComboBoxModel = 
                                                        new DefaultComboBoxModel(
                                                                        new String[] { "Plain Text", "Wild Card","Regex Partial", "Regex Whole"});
                                                selectByPatternComboBox = new JComboBox();
                                                resultsButtonPanel.add(selectByPatternComboBox, new GridBagConstraints(3, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
                                                selectByPatternComboBox.setModel(selectByPatternComboBoxModel);
                                        }
                                        {
                                                newPatternButton = new JButton();
                                                resultsButtonPanel.add(newPatternButton, new GridBagConstraints(5, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
                                                newPatternButton.setText("New");
                                                newPatternButton.setAction(new NewPatternAction());
                                        }
                                        {
                                                addPatternButton = new JButton();
                                                resultsButtonPanel.add(addPatternButton, new GridBagConstraints(6, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
                                                addPatternButton.setText("Add");
                                                addPatternButton.setAction(new AddPatternAction());
                                        }
                                        {
                                                subtractPatternButton = new JButton();
                                                resultsButtonPanel.add(subtractPatternButton, new GridBagConstraints(7, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
                                                subtractPatternButton.setText("Subtract");
                                                subtractPatternButton.setAction(new SubtractPatternAction());
                                        }
                                        {
                                                selectByPatternLabel = new JLabel();
                                                resultsButtonPanel.add(selectByPatternLabel, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
                                                selectByPatternLabel.setText("Select by Pattern:");
                                        }
                                        JComponent[] buttons = new JComponent[] 
                                              { newPatternButton, addPatternButton, subtractPatternButton };
                                        // Gives the three pattern buttons the width of the widest;
                                        // preferred widths of 55, 52 and 75 all become 75.
                                        makeSameWidth(buttons);
                                }
		}
                {
                	// Log tab: a scrollable text area that log() appends to.
                	logPanel = new JPanel();
                	logPanel.setLayout(new BorderLayout());
	         		tabbedPane.addTab("Log", null, logPanel, null );
	         		tabbedPane.setTabComponentAt(2, logTabLabel);
	         		logTextArea = new JTextArea();
	         		logScrollPane = new JScrollPane(logTextArea);
	        		logPanel.add(logScrollPane, BorderLayout.CENTER);
                }
            }
		
		// pack lays out the components, and then a 400x300 size is set; the constructor's later
		// setSize(900, 600) overrides it.
		pack();
		setSize(400, 300);
	} catch (Exception e)
	{
		// Any exception, such as the missing icon resource, stops the build at that point and is
		// reported through logException and to standard error.
		logException(e.toString());
	    e.printStackTrace();
	}
    }
    
    /**
     * Writes the table to a file the user picks. The all flag chooses every row or only checked
     * rows, and plain chooses fixed-width text or CSV. The chooser's Open dialog is used to pick
     * the target, and PrintStream creates the file or overwrites an existing one.
     */
    private void outputResults(boolean all, boolean plain)
    {
    	JFileChooser chooser = new JFileChooser();
    	chooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
    	int returnVal = chooser.showOpenDialog( getFrame() );
    	if(returnVal == JFileChooser.APPROVE_OPTION) 
    	{
    	    File f = new File(chooser.getSelectedFile().getPath());
    	    try 
    	    {
    	    	PrintStream out = new PrintStream(f);
    	    	MyTableModel model = (MyTableModel) resultsTable.getModel();
    	    	int rowCount = model.getRowCount();
    	    	setStatus("Writing rows to output file...");
    		setProgressBarMaximum(rowCount);
    		if ( ! plain )
    		{
    			// Only CSV output gets a header row.
    			out.println("Checked,Group,Size,Name,Path");
    		}
    		for ( int row = 0; row < rowCount; row++ )
    		{
    			// Progress advances for every row visited, including rows skipped because they are
    			// not checked.
    			setProgressBarValue(row+1);
    			boolean checked = model.getValueChecked(row);
    			if ( all || checked )
    			{
    	    			if ( plain )
    	    			{
        				// A plain line holds Y or N, the group right-aligned in 5 columns, the
        				// size in 9, then path and name joined inside quotes. A checked row of
        				// group 3 and size 1024 gives Y, five spaces, 3, six spaces, 1024, a space
        				// and the quoted text. Lines end in CR LF.
        				out.format( "%s %5d %9d \"%s%s\"\r\n",
        					checked ? "Y" : "N",
        					model.getValueGroup(row),
        					model.getValueSize(row),
        					model.getValuePath(row), 
        					model.getValueName(row) );
    	    			}
    	    			else
    	    			{
        				// A CSV line puts the name before the path, the reverse of the plain
        				// format, and also ends in CR LF.
        				out.format( "%s,%d,%d,\"%s\",\"%s\"\r\n",
        						checked ? "Y" : "N",
        						model.getValueGroup(row),
        						model.getValueSize(row),
        						model.getValueName(row),
        						model.getValuePath(row) );
    	    			}
    			}
    		}
    		out.close();
		setProgressBarValue(rowCount);
    		setStatus("Done. File output in: " + f.getPath() );
    	    }
    	    catch ( Exception ex )
    	    {
    	    	// Any failure while creating or writing the file is shown in the status bar and
    	    	// the log.
    	    	setStatus("ERROR " + ex);
    	    }
    	}
    }

    /** 
     * Gives all components the same preferred, minimum and maximum size
     * @param components
     */
    public static void makeSameWidth(JComponent[] components){
        // The first pass finds the largest preferred width, ignoring null entries. The second pass
        // pins each non-null component's minimum, maximum and preferred size to that width and its
        // own preferred height. An empty or all-null array changes nothing.
        int maxWidth = 0;
        int i;
        for(i = 0; i < components.length; i++) {
            if(components[i] == null) continue;
            maxWidth =
                Math.max(maxWidth, (int) components[i].getPreferredSize().getWidth());
        }
        for(i = 0; i < components.length; i++) {
            if(components[i] == null) continue;
            JComponent component = components[i];
            Dimension minimumSize = new Dimension(
                maxWidth,
                (int) component.getPreferredSize().getHeight());
            component.setMinimumSize(minimumSize);
            component.setMaximumSize(minimumSize);
            component.setPreferredSize(minimumSize);
        }	
    }

	@Override
	public void actionPerformed(ActionEvent e)
	{
		// Only events from the wild-card combo box are handled. A selected item equal to
		// AppModel.WILDCARD picks the wild-card label, and any other item picks the regex label.
		if ( e.getSource() == wildCardComboBox )
	    {
	    	if ( AppModel.WILDCARD.equals(wildCardComboBox.getSelectedItem()) )
	    	{
	    		filterLabel.setText(FILTER_LABEL_WILD);
	    	}
	    	else
	    	{
	    		filterLabel.setText(FILTER_LABEL_REGEX);
	    	}
	    }
	}

	@Override
	public void mouseClicked(MouseEvent e)
	{
		// A right-button click on the table opens a new popup holding fresh Check, Un-check and
		// Remove actions, which act on whatever rows are selected at that moment.
		if ( e.getSource() == resultsTable 
		&&   e.getButton() == MouseEvent.BUTTON3 )
		{
			JPopupMenu menu = new JPopupMenu();
			menu.add(new CheckSelectedAction());
			menu.add(new UncheckSelectedAction());
			menu.add(new RemoveSelectedAction());
			menu.show(resultsTable, e.getX(), e.getY());
		}
	}

	/**
	 * The remaining MouseListener methods are required by the interface and do nothing.
	 */
	@Override
	public void mouseEntered(MouseEvent e) {}

	@Override
	public void mouseExited(MouseEvent e) {}

	@Override
	public void mousePressed(MouseEvent e) {}

	@Override
	public void mouseReleased(MouseEvent e) {}

    ///////////////////////////////////////////////////////////////////
    
    class SearchAction extends AbstractAction
    {
    	public SearchAction()
    	{
			super("Search" );
    	}

		@Override
		public void actionPerformed(ActionEvent e)
		{
			// Saving runs before the log file name is read from appModel below.
			AppModel.save();
			// set up log file for writing if we have a file name
			logClear();
			// The log file is reopened on the first search, after an earlier open failed or was
			// skipped, or when the log-file setting has changed. lastLogFileName keeps the setting
			// as typed, before ${...} expansion, so the comparison uses the raw text.
			if (    lastLogFileName == null 
			||      logPrintStream == null
			||      ! appModel.getLogFile().equals(lastLogFileName) )
			{
				String fname = appModel.getLogFile();
				lastLogFileName = fname;
				// replace the first ${xxx} in log filename with the System property of that name;
				// an unknown name is left as it is written
				int i = fname.indexOf("${");
				if ( i != -1 )
				{
					int j = fname.indexOf("}", i);
					if ( j != -1 )
					{
						String key = fname.substring(i+2, j);
						// If user.home is /home/u, "${user.home}/dups.log" becomes
						// "/home/u/dups.log". Only the first placeholder is expanded; any later
						// ones stay as written.
						fname = fname.substring(0, i) + System.getProperty(key, fname.substring(i, j+1)) + fname.substring(j+1);
					}
				}
				try
				{
					// The previous stream is closed before another is opened, except when it is
					// System.out.
					if ( logPrintStream != null && logPrintStream != System.out )
					{
						logPrintStream.close();
						logPrintStream = null;
					}
					// An empty expanded name leaves logPrintStream null, so log lines go to the
					// Log tab only.
					if ( fname != null && fname.length() > 0 )
					{
						File file = new File(fname);
						// Opened in append mode, so each search adds to the end of an existing log
						// file.
						FileOutputStream fos = new FileOutputStream(file, true);
						logPrintStream = new PrintStream(fos);
					}
				}
				catch ( Exception e2 )
				{
					// If opening fails, log lines go to the Log tab only, and the next search
					// tries again because logPrintStream is null.
					logPrintStream = null;
				}
			}
			// done with log file now we do log only
			log(String.format("----- %1$ty.%1$tm.%1$td %1$tH:%1$tM", new Date()));
			
			AppModel.getInstance().log(getFrame());
			try
			{
				// Stays null when the filter field is empty, and that null is what SearchThread
				// receives.
				Pattern pattern = null;
				String regex = AppModel.getInstance().getFilterPattern();
				if ( regex != null && regex.length() > 0 )
				{
					// A wild card pattern is turned into a regex; either is compiled to ignore case,
					// since it is matched against lower-case names, and so escapes such as \D keep
					// their meaning.
					if ( AppModel.WILDCARD.equals(AppModel.getInstance().getWildCardCode()) )
					{
						regex = FileUtils.wildCardToRegex(regex);
					}
					pattern = Pattern.compile(regex, Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE);
				}
				int depth = AppModel.getInstance().getMatchPathIndex();
				// The search runs on its own thread and this method returns at once; the thread
				// receives the directory list, the shared table model, this frame, the compiled
				// filter and the depth.
				new SearchThread(
						AppModel.getInstance().getDirectoryEventList(), 
						model, 
						getFrame(), 
						pattern,
						depth).start();
				// Switches to the Results tab (index 1) right after the thread starts, without
				// waiting for it.
				tabbedPane.setSelectedIndex(1);
			}
			catch ( PatternSyntaxException ex )
			{
				// A pattern that fails to compile stops the search before any thread starts, and
				// only this status message reports it.
				setStatus("File name pattern syntax error");
			}
		}
    }

    ///////////////////////////////////////////////////////////////////
    
    class OutputAllPlainAction extends AbstractAction
    {
			public OutputAllPlainAction()
	    	{
				super("Output All Results as Plain Text" );
	    	}
			@Override
			public void actionPerformed(ActionEvent e)
			{
				// Writes every row in the plain-text format.
				outputResults(true, true);
			}
    }
    
    ///////////////////////////////////////////////////////////////////
    
    class OutputCheckedPlainAction extends AbstractAction
    {
			public OutputCheckedPlainAction()
	    	{
				super("Output Checked Results as Plain Text" );
	    	}
			@Override
			public void actionPerformed(ActionEvent e)
			{
				// Writes only checked rows in the plain-text format.
				outputResults(false, true);
			}
    }
    
    ///////////////////////////////////////////////////////////////////
    
    class OutputAllCsvAction extends AbstractAction
    {

			public OutputAllCsvAction()
	    	{
				super("Output All Results as CSV file" );
	    	}
			@Override
			public void actionPerformed(ActionEvent e)
			{
				// Writes every row as CSV with a header line.
				outputResults(true, false);
			}
    }
    
    ///////////////////////////////////////////////////////////////////
    
    class OutputCheckedCsvAction extends AbstractAction
    {

			public OutputCheckedCsvAction()
	    	{
				super("Output Checked Results as CSV file" );
	    	}
			@Override
			public void actionPerformed(ActionEvent e)
			{
				// Writes only checked rows as CSV with a header line.
				outputResults(false, false);
			}
    }
    
    ///////////////////////////////////////////////////////////////////

    class PrintAllResultsAction extends AbstractAction
    {

			public PrintAllResultsAction()
	    	{
				super("Print All Results" );
	    	}
			@Override
			public void actionPerformed(ActionEvent e)
			{
				try
				{
					// The landscape hint is shown first, and then JTable.print opens the print
					// dialog.
					JOptionPane.showMessageDialog( getFrame().getRootPane(),
							"Change your printer page setup to use LANDSCAPE orientation.",
							"Printing Suggestion...",
							JOptionPane.INFORMATION_MESSAGE);
					Properties properties = System.getProperties();
					String userName = properties.getProperty("user.name");
					MessageFormat header = null;
					// Footer with the user.name system property and the time the action ran;
					// JTable.print replaces {0} with the page number. A null header prints no
					// header.
					MessageFormat footer = new MessageFormat(
						"User name: " + 
						userName 
						+ " _____ Program: FindDups2 _____ Page  {0}"
						+ " _____ " + new Date().toString());
					// FIT_WIDTH scales the table down, if needed, so all columns fit the page
					// width.
					resultsTable.print(JTable.PrintMode.FIT_WIDTH, header, footer);
				}
				catch ( PrinterException e1 )
				{
					setStatus("ERROR print: " + e1);
				}
			}
    }
    
    ///////////////////////////////////////////////////////////////////
    
    class CheckAllAction extends AbstractAction
    {
    	public CheckAllAction()
	    	{
				super("Check All" );
	    	}
    	
			@Override
			public void actionPerformed(ActionEvent e)
			{
				TableModel model = resultsTable.getModel();
				// Sets column 0, the check column, to true for every row, visiting them from last
				// to first; an empty table runs no iterations.
				for ( int row = model.getRowCount(); --row >= 0;  )
				{
					model.setValueAt(new Boolean(true), row, 0);
				}
			}
    }

    ///////////////////////////////////////////////////////////////////

    class UnCheckAllAction extends AbstractAction
    {
    	public UnCheckAllAction()
	    	{
				super("Un-check All" );
	    	}
    	
			@Override
			public void actionPerformed(ActionEvent e)
			{
				TableModel model = resultsTable.getModel();
				for ( int row = model.getRowCount(); --row >= 0;  )
				{
					// Same walk as Check All, setting every row's check column to false.
					model.setValueAt(new Boolean(false), row, 0);
				}
    		}
    }

    ///////////////////////////////////////////////////////////////////
    
    class CheckSelectedAction extends AbstractAction
    {
    	public CheckSelectedAction()
	    	{
				super("Check Selected rows" );
	    	}
    	
			@Override
			public void actionPerformed(ActionEvent e)
			{
				TableModel model = resultsTable.getModel();
				// Only the selected rows change; getSelectedRows gives their indexes, and they are
				// passed to the model unchanged.
				for ( int row: resultsTable.getSelectedRows() )
				{
					model.setValueAt(new Boolean(true), row, 0);
				}
			}
    }
    
    ///////////////////////////////////////////////////////////////////

    class UncheckSelectedAction extends AbstractAction
    {
    	public UncheckSelectedAction()
	    	{
				super("Un-check Selected rows" );
	    	}
    	
			@Override
			public void actionPerformed(ActionEvent e)
			{
				TableModel model = resultsTable.getModel();
				// Clears the check column of each selected row, leaving other rows as they are.
				for ( int row: resultsTable.getSelectedRows() )
				{
					model.setValueAt(new Boolean(false), row, 0);
				}
			}
    }
    
    ///////////////////////////////////////////////////////////////////
    
    class RemoveSelectedAction extends AbstractAction
    {
    	public RemoveSelectedAction()
	    	{
				super("Remove Selected rows" );
	    	}
    	
			@Override
			public void actionPerformed(ActionEvent e)
			{
				TableModel model = resultsTable.getModel();
				int[] rows = resultsTable.getSelectedRows();
				// The status shows the number of selected rows before they are removed; with
				// nothing selected it reports 0 and removeRows receives an empty array.
				setStatus("Remove Selected Rows :: rows removed " + rows.length );
				((MyTableModel)model).removeRows(rows);
			}
    }
    
    ///////////////////////////////////////////////////////////////////
    
    class SelectGroupsOfOneAction extends AbstractAction
    {
    	public SelectGroupsOfOneAction()
	    	{
				super("Select Groups of One" );
	    	}
    	
			@Override
			public void actionPerformed(ActionEvent e)
			{
				MyTableModel model = (MyTableModel) resultsTable.getModel();
				ListSelectionModel listSelectionModel = resultsTable.getSelectionModel();
				int count = 0;
				int firstGroup = -1;
				for ( int row = 0; row < model.getRowCount(); row++ )
				{
					// A row counts as a group of one when neither neighbour has its group number,
					// which relies on rows of the same group being adjacent. For groups 1,1,2,3,3
					// only row 2 matches, so count is 1 and firstGroup is 2. The existing
					// selection is kept and added to.
					if (    (   row > 0 && model.getValueGroup(row) == model.getValueGroup(row-1) )
					||      (   row < model.getRowCount()-1 && model.getValueGroup(row) == model.getValueGroup(row+1) ) )
					{
						// row shares its group with a neighbour
					}
					else
					{
						listSelectionModel.addSelectionInterval(row, row);
						count++;
						if ( firstGroup == -1 )
						{
							// set to first group found
							firstGroup = model.getValueGroup(row);
						}
					}
				}
				// firstGroup stays -1 when no row matched.
				setStatus("Select Groups of One :: Found " +
						count +
						" matches starting at group " +
						firstGroup );
			}
    }

    ///////////////////////////////////////////////////////////////////

    class ClearSelectionAction extends AbstractAction
    {
    	public ClearSelectionAction()
	    	{
				super("Clear Selection" );
	    	}
    	
			@Override
			public void actionPerformed(ActionEvent e)
			{
				ListSelectionModel listSelectionModel = resultsTable.getSelectionModel();
				listSelectionModel.clearSelection();
			}
    }

    ///////////////////////////////////////////////////////////////////

    class InvertSelectionAction extends AbstractAction
    {
    	public InvertSelectionAction()
	    	{
				super("Invert Selection" );
	    	}
    	
			@Override
			public void actionPerformed(ActionEvent e)
			{
				TableModel model = resultsTable.getModel();
				ListSelectionModel listSelectionModel = resultsTable.getSelectionModel();
				// Toggles each row's selection one at a time, so every row ends in the opposite
				// state from before.
				for ( int row = 0; row < model.getRowCount(); row++ )
				{
					if ( listSelectionModel.isSelectedIndex(row) )
					{
						listSelectionModel.removeSelectionInterval(row, row);
					}
					else
					{
						listSelectionModel.addSelectionInterval(row, row);
					}
				}
			}
    }

    ///////////////////////////////////////////////////////////////////

    // select all except the first row of each group
    class SelectNotFirstAction extends AbstractAction
    {
    	public SelectNotFirstAction()
	    	{
				super("Select Not First" );
	    	}
    	
			@Override
			public void actionPerformed(ActionEvent e)
			{
				MyTableModel model = (MyTableModel) resultsTable.getModel();
				ListSelectionModel listSelectionModel = resultsTable.getSelectionModel();
				// Clears the selection, then selects each row whose group equals the row above.
				// For groups 1,1,1,2,2, rows 1, 2 and 4 are selected, leaving the first row of
				// each group unselected. lastGroup starts at -1, so row 0 is never selected unless
				// its group is -1.
				listSelectionModel.clearSelection();
				int lastGroup = -1;
				int thisGroup = -1;
				for ( int row = 0; row < model.getRowCount(); row++ )
				{
					thisGroup = model.getValueGroup(row);
					if ( thisGroup == lastGroup )
					{
						listSelectionModel.addSelectionInterval(row, row);
					}
					else
					{
						lastGroup = thisGroup;
					}
				}
			}
    }

    ///////////////////////////////////////////////////////////////////

    // select all except files at the last "row" of the group
    class SelectNotLastAction extends AbstractAction
    {
    	public SelectNotLastAction()
	    	{
				super("Select Not Last" );
	    	}
    	
			@Override
			public void actionPerformed(ActionEvent e)
			{
				MyTableModel model = (MyTableModel) resultsTable.getModel();
				ListSelectionModel listSelectionModel = resultsTable.getSelectionModel();
				listSelectionModel.clearSelection();
				int lastGroup = -1;
				int thisGroup = -1;
				// Same walk from the bottom up. For groups 1,1,1,2,2, rows 0, 1 and 3 are
				// selected, leaving the last row of each group unselected.
				for ( int row = model.getRowCount(); --row >= 0;  )
				{
					thisGroup = model.getValueGroup(row);
					if ( thisGroup == lastGroup )
					{
						listSelectionModel.addSelectionInterval(row, row);
					}
					else
					{
						lastGroup = thisGroup;
					}
				}
			}
    }

    ///////////////////////////////////////////////////////////////////

    // Select only the files in the table whose path contains the pattern text
    class NewPatternAction extends AbstractAction
    {
    	public NewPatternAction()
	    	{
				super("New" );
	    	}
    	
			@Override
			public void actionPerformed(ActionEvent e)
			{
				MyTableModel model = (MyTableModel) resultsTable.getModel();
				ListSelectionModel listSelectionModel = resultsTable.getSelectionModel();
				listSelectionModel.clearSelection();
				
				int count = 0;
				int firstGroup = -1;
				for ( int row = 0; row < model.getRowCount(); row++ )
				{
					String fullpath = model.getValuePathName(row);
					// Case-sensitive substring test on the full path and name, re-reading the
					// field for each row. An empty field matches every row because indexOf("") is
					// 0.
					if ( fullpath.indexOf( selectByPatternTextField.getText() ) != -1 )
					{
						listSelectionModel.addSelectionInterval(row, row);
						count++;
						if ( firstGroup == -1 )
						{
							firstGroup = model.getValueGroup(row);
						}
					}
				}
				setStatus("New Pattern Match :: Found " +
						count +
						" matches starting at group: " +
						firstGroup);
			}
    }

    ///////////////////////////////////////////////////////////////////
	
    // Add the files in the table whose path contains the pattern text to the selection
    class AddPatternAction extends AbstractAction
    {
    	public AddPatternAction()
	    	{
				super("Add" );
	    	}
    	
			@Override
			public void actionPerformed(ActionEvent e)
			{
				// Same matching as New, but the current selection is kept and matches are added to
				// it.
				MyTableModel model = (MyTableModel) resultsTable.getModel();
				ListSelectionModel listSelectionModel = resultsTable.getSelectionModel();
				
				int count = 0;
				int firstGroup = -1;
				for ( int row = 0; row < model.getRowCount(); row++ )
				{
					String fullpath = model.getValuePathName(row);
					if ( fullpath.indexOf( selectByPatternTextField.getText() ) != -1 )
					{
						listSelectionModel.addSelectionInterval(row, row);
						count++;
						if ( firstGroup == -1 )
						{
							firstGroup = model.getValueGroup(row);
						}
					}
				}
				setStatus("Add Pattern Match :: Found " +
						count +
						" matches starting at group: " +
						firstGroup);
			}
    }

    ///////////////////////////////////////////////////////////////////

   // unselect all files matching subtract pattern in the table 
    class SubtractPatternAction extends AbstractAction
    {
    	public SubtractPatternAction()
	    	{
				super("Subtract" );
	    	}
    	
			@Override
			public void actionPerformed(ActionEvent e)
			{
				MyTableModel model = (MyTableModel) resultsTable.getModel();
				ListSelectionModel listSelectionModel = resultsTable.getSelectionModel();
				
				// Both sides are lowercased, so unlike New and Add this match ignores case. Only
				// selected rows are tested, and an empty field deselects every selected row. count
				// is the number of rows deselected.
				String matchText = selectByPatternTextField.getText().toLowerCase();
				int count = 0;
				int firstGroup = -1;
				for ( int row = 0; row < model.getRowCount(); row++ )
				{
					if ( listSelectionModel.isSelectedIndex(row) )
					{
    					String fullpath = model.getValuePathName(row);
    					if ( fullpath.toLowerCase().indexOf(matchText) != -1 )
    					{
    						listSelectionModel.removeSelectionInterval(row, row);
    						count++;
    						if ( firstGroup == -1 )
    						{
    							firstGroup = model.getValueGroup(row);
    						}
    					}
					}
				}
				setStatus("Subtract Pattern Matches :: Found " +
						count +
						" matches starting at group: " +
						firstGroup);
			}
    }

    ///////////////////////////////////////////////////////////////////

    class DeleteAction extends AbstractAction
    {
    	public DeleteAction()
    	{
    		super("Delete checked files");
    	}
    	
		@Override
		public void actionPerformed(ActionEvent e)
		{
			{
				Object[] options = { "OK", "Cancel" };
				// showOptionDialog returns the index of the chosen button: 0 for OK, 1 for Cancel,
				// and -1 if the dialog is closed. Only OK goes on.
				int ret = JOptionPane.showOptionDialog(
						getFrame().getRootPane(),
						"You are about to permanetly deleted all checked files.",
						"WARNING",
						JOptionPane.DEFAULT_OPTION, 
						JOptionPane.WARNING_MESSAGE,
						null,
						options, 
						options[0]);
				if ( ret == 0 )
				{
					MyTableModel model = (MyTableModel) resultsTable.getModel();
					int rowCount = model.getRowCount();
					setStatus("Deleting checked files...");
					setProgressBarMaximum(rowCount);
					int count = 0;
					for ( int row = 0; row < rowCount; row++ )
					{
						setProgressBarValue(row+1);
						boolean checked = model.getValueChecked(row);
						if ( checked )
						{
							File f = new File(model.getValuePathName(row));
							// Rows whose file is gone or is not a regular file are skipped without
							// a message. Deleted files' rows stay in the table.
							if ( f.exists() && f.isFile() )
							{
								try {
									log("Deleting: " + f.getCanonicalPath() );
								} catch (IOException e1) {
									// A failed canonical-path lookup is logged, but the delete is
									// still attempted.
									logException(e1.toString());
								}
								// Only a file that is really deleted is counted.
								if ( f.delete() )
									count++;
								else
									logException("Could not delete: " + f.getPath());
							}
						}
					}
					setProgressBarValue(rowCount);
					setStatus(String.format("Done deleting %,d checked files.", count));
				}
			}
		}
    }

    class RecycleAction extends AbstractAction
    {
    	public RecycleAction()
    	{
    		super("Recycle checked files");
    	}
    	
		@Override
		public void actionPerformed(ActionEvent e)
		{
			{
				Object[] options = { "OK", "Cancel" };
				// Same OK/Cancel handling as DeleteAction: only a return of 0 proceeds.
				int ret = JOptionPane.showOptionDialog(
						getFrame().getRootPane(),
						"You are about to send all checked files to the recycle bin." +
						"\nIf the source volume is not a hard drive then the files will" +
						"\nbe permanetly deleted.",
						"WARNING",
						JOptionPane.DEFAULT_OPTION, 
						JOptionPane.WARNING_MESSAGE,
						null,
						options, 
						options[0]);
				if ( ret == 0 )
				{
					MyTableModel model = (MyTableModel) resultsTable.getModel();
					int rowCount = model.getRowCount();
					setStatus("Recycling checked files...");
					setProgressBarMaximum(rowCount);
					int count = 0;
					for ( int row = 0; row < rowCount; row++ )
					{
						setProgressBarValue(row+1);
						boolean checked = model.getValueChecked(row);
						if ( checked )
						{
							File f = new File(model.getValuePathName(row));
							if ( f.exists() && f.isFile() )
							{
								try {
									log("Recycling: " + f.getCanonicalPath() );
								} catch (IOException e1) {
									logException(e1.toString());
								}
								// Each checked, existing file is passed with -f to an external
								// command. exec returns without waiting for the process, so count
								// is the number of commands started, not the number of files
								// recycled.
								String[] cmds = new String[3];
								cmds[0] = "c:\\bin\\finddups2_app\\recycle.exe";
								cmds[1] = "-f";
								cmds[2] = f.getPath();
								try
								{
									Runtime.getRuntime().exec(cmds);
									count++;
								}
								catch (IOException e1)
								{
									logException(e1.toString());
									e1.printStackTrace();
								}
							}
						}
					}
					setProgressBarValue(rowCount);
					setStatus(String.format("Done recycling %,d checked files.", count));
				}
			}
		}
    }

    private class AddDirectoryAction extends AbstractAction
    {
    	public AddDirectoryAction()
    	{
    		super("Add Directory");
    	}
    	
		@Override
		public void actionPerformed(ActionEvent evt)
		{
			// Empty text is ignored and left in the field. Non-empty text is cleared whether or
			// not it was accepted, and a path that does not exist or is not a directory is dropped
			// silently. The canonical form is stored, so different spellings of the same directory
			// give the same string.
			String dir = addDirectoryTextField.getText();
			if ( dir != null && dir.length() > 0 )
			{
				File f = new File(dir);
				if ( f.exists() && f.isDirectory() )
				{
					try {
						AppModel.getInstance().addDirectory(f.getCanonicalPath());
					} catch (IOException e1) {
						logException(e1.toString());
						e1.printStackTrace();
					}
				}
				addDirectoryTextField.setText("");
			}
		}
    }
    
    private class RemoveDirectoryAction extends AbstractAction
    {
    	public RemoveDirectoryAction()
    	{
    		super("Remove Directory");
    	}
    	
		@Override
		public void actionPerformed(ActionEvent evt)
		{
			// Removes every list entry equal to a selected path; the selection comes from the
			// shared selection model that directoryJList also uses.
			EventList<String> selected = AppModel.getInstance().getSelectionsInDirectoryList().getSelected();
			AppModel.getInstance().getDirectoryEventList().removeAll(selected);
		}
    }
    
    private class ChooseDirectoryAction extends AbstractAction
    {
    	public ChooseDirectoryAction()
    	{
    		// An empty name with the icon makes the button show only the icon; magnifyingGlassIcon
    		// must already be loaded when this constructor runs.
    		super("", magnifyingGlassIcon);
    	}
    	
		@Override
		public void actionPerformed(ActionEvent evt)
		{
	    	JFileChooser chooser = new JFileChooser();
	    	chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
	    	int returnVal = chooser.showOpenDialog( getFrame().getRootPane() );
	    	if(returnVal == JFileChooser.APPROVE_OPTION) 
	    	{
	    	    // The chosen directory only fills the text field; Add Directory must still be
	    	    // pressed to put it in the list.
	    	    String dir = chooser.getSelectedFile().getPath();
	    	    addDirectoryTextField.setText(dir);
	    	}
		}
    }

    ///////////////////////////////////////////////////////////////////

    class ExitAction extends AbstractAction
    {
    	public ExitAction()
	    	{
				super("Exit" );
	    	}
    	
			@Override
			public void actionPerformed(ActionEvent e)
			{
				// Disposes the window, the same effect as the close box under DISPOSE_ON_CLOSE.
				getFrame().dispose();
			}
    }
    
}
