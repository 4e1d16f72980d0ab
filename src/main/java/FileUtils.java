import java.io.File;
import java.io.FileInputStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FileUtils {
	/*
	 * Returns true if the file is not zero length or matchZeroLengthFiles is true.
	 */
	public static boolean isNonZero(CachedFile f1, boolean matchZeroLengthFiles) {
		if (matchZeroLengthFiles)
			return true;
		else if (f1.length() > 0)
			return true;
		else
			return false;
	}

	/*
	 * This method converts a wildcard filespec into a regular expression, done for performance reasons. All regular
	 * expression characters are escaped with a backslash. Characters with special meanings in wildcard filespecs, such
	 * as star and question-mark, are converted to the regular expression equivalent, and '.*?' is substituted for stars,
	 * since a star wildcard will match any number of any characters.
	 */
	public static String wildCardToRegex(String wildcard) {
		// Wildcard specs are case-insensitive
		wildcard = wildcard.toLowerCase();
		// Sized about 10% over the input, for example 20 characters gives 22, to leave room for
		// escapes.
		StringBuilder sb = new StringBuilder(wildcard.length() * 110 / 100); // Give the format conversion a little
																				// overhead
		for (int i = 0; i < wildcard.length(); i++) {
			char c = wildcard.charAt(i);
			switch (c) {
				case '*':
					// For example "*.txt" becomes ".*?\.txt" after lower-casing.
					sb.append(".*?");
					// The .*? construct means zero or more of any character, non-greedy.
					break;
				case '.':
				case '$':
				case '^':
				case '[':
				case ']':
				case '|':
				case '(':
				case ')':
				case '+':
				case '-':
				case '\\':
				case '{':
				case '}':
					sb.append('\\');
					sb.append(c);
					break; // Prepend regex reserved characters with backslash.
				case '?':
					sb.append(".");
					break; // A dot matches any character exactly once
				default:
					sb.append(c);
					break;
			}
		}
		return sb.toString();
	}

	/*
	 * Returns false when the filename is rejected by the file pattern. Note that the filter pattern is applied to both
	 * the files being compared. The filter pattern is case-sensitive, but the filename that it is applied to is folded
	 * to lower case.
	 */
	public static boolean isFilterMatch(CachedFile f1, CachedFile f2, Pattern regex) {
		if (regex == null)
			return true;

		// Names are matched in lower case, so a pattern with upper-case letters can never match
		// them.
		Matcher m1 = regex.matcher(f1.getNameLowerCase());
		if (m1.matches() == false)
			return false;

		Matcher m2 = regex.matcher(f2.getNameLowerCase());
		if (m2.matches() == false)
			return false;
		else
			return true;
	}

	/*
	 * Returns the tail of the pathname, up to depth levels.
	 */
	public static String filePathTail(CachedFile f, int depth) {
		// Example with depth 2 and "c:\a\b\f.txt": the search stops at the separator before "b",
		// giving "\b\f.txt".
		String s = f.getPathLowerCase();
		int pos = s.length();
		for (int i = 0; i < depth; i++) {
			pos--;
			pos = s.lastIndexOf(File.separator, pos);
			// Null when the path has fewer separators than depth, which makes isPathMatch return
			// false.
			if (pos == -1)
				return null;
		}

		return s.substring(pos);
	}

	public static boolean isPathMatch(CachedFile f1, CachedFile f2, int depth) {
		if (depth == 0)
			return true;

		String s1 = filePathTail(f1, depth);
		if (s1 == null)
			return false;
		String s2 = filePathTail(f2, depth);
		if (s2 == null)
			return false;

		return s1.equals(s2);
	}

	/**
	 * Only files of equal length are compared, one buffer's worth at a time, to their end.
	 */
	public static boolean isDuplicate(CachedFile f1, CachedFile f2, FindDups2Main frame) {
		int i;
		int n1, n2;
		Buffer buf1, buf2;
		byte b1[], b2[];
		FileInputStream is1 = null, is2 = null;

		buf1 = Buffer.get();
		buf2 = Buffer.get();
		b1 = buf1.ary;
		b2 = buf2.ary;

		/*
		 * We do not use isNonZero() here because we want to make sure not to compare a zero length file with something
		 * else.
		 */
		if (f1.isFile() && f2.isFile() && f1.length() == f2.length()) {
			try {
				is1 = new FileInputStream(f1);
				is2 = new FileInputStream(f2);
				do {
					// readNBytes fills the buffer unless the end is reached, so files of equal
					// length give equal counts.
					n1 = is1.readNBytes(b1, 0, b1.length);
					n2 = is2.readNBytes(b2, 0, b2.length);
					if (n1 != n2) {
						throw new Exception("Number of bytes read from two files are not the same.");
					}
					for (i = 0; i < n1; i++)
						if (b1[i] != b2[i])
							return false;
				} while (n1 > 0);
				return true;
			} catch (Exception e) {
				frame.logException(e.toString());
				// A read failure does not count as a duplicate.
				return false;
			} finally {
				try {
					if (is1 != null)
						is1.close();
					if (is2 != null)
						is2.close();
				} catch (Exception e) {
					frame.logException(e.toString());
				}
				// Both buffers go back to the pool on every path through the try block.
				buf1.release();
				buf2.release();
			}
		} else
			return false;
	}

}
