/*
 * Finds duplicate files under a list of root directories on a background thread, reporting status
 * and progress to the frame as it goes. run collects non-empty files recursively, sorts them by
 * length, and drops lengths that occur only once. It then compares each remaining file with later
 * files of equal length to build groups. The groups are flattened into five-column rows that are
 * handed to the table model.
 */
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SearchThread extends Thread {
  // File list
  private final ArrayList<CachedFile> fileList = new ArrayList<CachedFile>();
  private final ArrayList<ArrayList<CachedFile>> groupList = new ArrayList<ArrayList<CachedFile>>();
  List<String> listModel;
  MyTableModel model;
  private static final int COLUMNS = 5;
  private Object[][] data;
  private final FindDups2Main frame;
  private Pattern pattern;
  private int depth;

  public SearchThread(List<String> listModel, MyTableModel model, FindDups2Main frame, Pattern pattern, int depth) {
    this.listModel = listModel;
    this.model = model;
    this.frame = frame;
    this.pattern = pattern;
    this.depth = depth;
  }

  @Override
  public void run() {
    frame.setProgressBarIndeterminate(true);
    frame.setStatus("Creating list of files...");
    for (int i = 0; i < listModel.size(); i++) {
      String dirName = listModel.get(i);
      try {
        CachedFile dir = new CachedFile(dirName);
        processDirectory(dir);
      } catch (Exception ex) {
        // A failing root is logged and the remaining roots are still scanned.
        frame.logException(ex.toString());
      }
    }
    frame.setStatus(String.format("Sorting list of %,d files...", fileList.size()));
    Collections.sort(fileList, new CachedFileComparatorByLength());
    prune();
    frame.setProgressBarIndeterminate(false);
    int origSize = fileList.size();
    frame.setProgressBarMaximum(origSize);
    frame.setStatus(String.format("Searching %,d files for duplicates...", origSize));

    // Each pass takes the head file and pulls every matching duplicate out of the list, so the
    // list shrinks until at most one file remains.
    while (fileList.size() > 1) {
      frame.setProgressBarValue(origSize - fileList.size());
      CachedFile f1 = fileList.remove(0);
      ArrayList<CachedFile> list = new ArrayList<CachedFile>();
      list.add(f1);
      for (int j = 0; j < fileList.size(); j++) {
        CachedFile f2 = fileList.get(j);
        // Relies on ascending length order: once a longer file appears, no later file can match,
        // and with the check below only equal lengths are compared.
        if (f2.length() > f1.length()) {
          break;
        }
        if ((f2.length() >= f1.length()) && FileUtils.isPathMatch(f1, f2, depth) && FileUtils
            .isDuplicate(f1, f2, frame)) {
          list.add(f2);
          // Decrementing j keeps the index on the element that slid into the removed slot.
          fileList.remove(j--);
        }
      }
      if (list.size() > 1) {
        groupList.add(list);
      }
    }
    int rowCount = 0;
    for (ArrayList<CachedFile> group : groupList) {
      rowCount += group.size();
      Collections.sort(group, new CachedFileComparatorByName());
    }
    data = new Object[rowCount][COLUMNS];
    int idx = 0;
    int groupIdx = 0;
    for (ArrayList<CachedFile> group : groupList) {
      // groupIdx is the 1-based group number shared by all rows of a group, and ends equal to the
      // group count.
      groupIdx++;
      for (CachedFile f : group) {
        String name = f.getName();
        String path = f.getPath();
        // Cuts the file name off the end of the path, leaving the containing directory.
        path = path.substring(0, path.length() - name.length());
        data[idx][0] = new Boolean(false);
        data[idx][1] = new Integer(groupIdx);
        data[idx][2] = new Long(f.length());
        data[idx][3] = name;
        data[idx][4] = path;
        idx++;
      }
    }
    model.setData(data);
    frame.setProgressBarValue(origSize);
    frame.setStatus(String.format("Done. Found %,d groups of %,d duplicate files.", groupIdx, idx));
  }

  /**
   * Keeps only files whose length equals a neighbour's; found records whether the current file
   * matched the previous one. Example: lengths [3,5,5,7] lose 3 in the loop and 7 after it,
   * leaving [5,5].
   */
  private void prune() {
    int found = 0;
    for (int i = 0; i < fileList.size() - 1; i++) {
      CachedFile f1 = fileList.get(i);
      CachedFile f2 = fileList.get(i + 1);
      if (f1.length() == f2.length()) {
        found = 1;
      } else if (found == 0) {
        fileList.remove(i--);
      } else {
        found = 0;
      }
    }
    if (fileList.size() > 0) {
      if (found == 0) fileList.remove(fileList.size() - 1);
    }
  }

  private void processDirectory(CachedFile dir) {
    // .svn directories are skipped by comparing the lowercased name.
    if (!dir.exists() || !dir.isDirectory() || ".svn".equals(dir.getNameLowerCase())) return;
    CachedFile[] list = dir.listCachedFiles();
    if (list == null) return;
    for (CachedFile f : list) {
      if (f.isFile()) {
        if (f.length() > 0) {
          if (pattern != null) {
            // The whole lowercased name must match the pattern; with a null pattern every
            // non-empty file is kept.
            Matcher m = pattern.matcher(f.getNameLowerCase());
            if (m.matches()) {
              fileList.add(f);
            }
          } else {
            fileList.add(f);
          }
        }
      } else if (f.isDirectory()) {
        processDirectory(f);
      }
    }
  }
}
