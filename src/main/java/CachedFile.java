import java.io.File;
import java.io.IOException;
import java.util.Arrays;

public class CachedFile extends File {
    private boolean exists;
    private boolean isFile;
    private boolean isDirectory;
    private boolean isHidden;
    private long length;
    private String name;
    private String nameLowerCase;
    private String path;
    private String pathLowerCase;
    private String canonicalPath;
    private String canonicalPathLowerCase;


    /**
     * Attributes are read from disk at construction; call refresh() to see later changes.
     */
    public CachedFile(String fname) {
        super(fname);
        refresh();
    }

    /*
     * Reads all the file attributes from the filesystem & caches them.
     */
    public void refresh() {
        // Derived name and path strings are cleared so they are recomputed after a refresh.
        nameLowerCase = null;
        path = null;
        pathLowerCase = null;
        canonicalPath = null;
        canonicalPathLowerCase = null;
        /*
         * We assume that an empty name will never occur. It is read first, since on some hosts
         * the File attribute calls below call getName(), which returns this field.
         */
        name = super.getName();
        exists = super.exists();
        if (exists) {
            length = super.length();
            isFile = super.isFile();
            isDirectory = super.isDirectory();
            isHidden = super.isHidden();
        } else {
            // A missing file reports length 0 and a null name, so getNameLowerCase() then returns
            // null.
            length = 0;
            isFile = false;
            isDirectory = false;
            isHidden = false;
            name = null;
        }
    }

    /*
     * The following six functions are just synonyms for the same functions in the File class, but here the
     * attributes are read from the file system only once and cached.
     * @see java.io.File#exists()
     */
    public boolean exists() {
        return exists;
    }

    public long length() {
        return length;
    }

    public boolean isFile() {
        return isFile;
    }

    public boolean isDirectory() {
        return isDirectory;
    }

    public boolean isHidden() {
        return isHidden;
    }

    public String getName() {
        return name;
    }

    /*
     * We assume that a name = "" will never occur.
     */
    public String getNameLowerCase() {
        // Computed once; a null name leaves this null and it is retried on every call.
        if (nameLowerCase == null && name != null) {
            nameLowerCase = name.toLowerCase();
        }
        return nameLowerCase;
    }

    /*
     * Same as File.getPath(), but the result is cached after the first call.
     */
    public String getPath() {
        if (path == null) {
            path = super.getPath();
        }
        return path;
    }

    /*
     * Path may be null but not equal to "".
     */
    public String getPathLowerCase() {
        if (pathLowerCase == null && getPath() != null) {
            pathLowerCase = path.toLowerCase();
        }
        return pathLowerCase;
    }

    /**
     * Returns null after an IOException, which is logged and retried on the next call.
     */
    public String getCanonicalPath() {
        if (canonicalPath == null) {
            try {
                canonicalPath = super.getCanonicalPath();
            } catch (IOException e) {
                System.err.println(e);
            }
        }
        return canonicalPath;
    }

    public String getCanonicalPathLowerCase() {
        if (canonicalPathLowerCase == null && getCanonicalPath() != null) {
            canonicalPathLowerCase = canonicalPath.toLowerCase();
        }
        return canonicalPathLowerCase;
    }

    /**
     * Case-insensitive ordering by path, so Arrays.sort on CachedFile arrays ignores case.
     */
    public int compareTo(File pathname) {
        if (pathname instanceof CachedFile)
            return getPathLowerCase().compareTo(((CachedFile) pathname).getPathLowerCase());
        else
            return getPathLowerCase().compareTo(pathname.getPath().toLowerCase());
    }

    public String toString() {
        return getPath();
    }

    public CachedFile[] listCachedFiles() {
        CachedFile cfary[];

        // list() returns null when this is not a directory or cannot be read; that null is passed
        // on.
        String sary[] = super.list();
        if (sary == null)
            return null;
        int len = sary.length;
        cfary = new CachedFile[len];
        for (int i = 0; i < len; i++)
            cfary[i] = new CachedFile(getPath() + File.separator + sary[i]);
        return cfary;
    }


    public static void main(String args[]) {
        CachedFile dir;
        CachedFile list[];

        dir = new CachedFile(args[0]);
        list = dir.listCachedFiles();
        if (list == null)
            return;
        Arrays.sort(list);
        for (CachedFile cf : list)
            System.out.println(cf);
    }
}
