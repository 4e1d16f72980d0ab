/*
 * Orders cached files by lower-cased name, then by lower-cased path when the names are equal.
 */
import java.util.Comparator;

public class CachedFileComparatorByName implements Comparator<CachedFile> {
	public int compare(CachedFile o1, CachedFile o2) {
		int ret = o1.getNameLowerCase().compareTo(o2.getNameLowerCase());
		if (ret == 0)
			ret = o1.getPathLowerCase().compareTo(o2.getPathLowerCase());
		return ret;
	}
}
