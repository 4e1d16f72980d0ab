import java.util.ArrayList;

/**
 * A reusable byte array to avoid the overhead of creating and garbage collecting a byte array.
 * @see FileUtils.isDuplicate().
 */
class Buffer {
	/**
	 * Shared pool of released buffers; access goes through the synchronized methods.
	 */
	private static ArrayList<Buffer> _pool = new ArrayList<Buffer>();

	public byte ary[];
	public int n;

	public Buffer() {
		ary = new byte[4096];
		n = 0;
	}

	public static synchronized Buffer get() {
		Buffer ret = null;
		if (_pool.size() > 0) {
			ret = _pool.get(_pool.size() - 1);
			_pool.remove(_pool.size() - 1);
		} else
			ret = new Buffer();

		return ret;
	}

	/**
	 * Synchronized on the instance, so it does not share a lock with get(); the caller must not
	 * use the buffer after release.
	 */
	public synchronized void release() {
		n = 0;
		_pool.add(this);
	}
}
