import java.util.Comparator;

/**
 * Long.compare avoids the overflow that subtracting two lengths can give.
 */
public class CachedFileComparatorByLength implements Comparator<CachedFile> {
	public int compare(CachedFile o1, CachedFile o2) {
		// Ascending length; SearchThread's inner scan stops at the first longer file.
		return Long.compare(o1.length(), o2.length());
	}
}
