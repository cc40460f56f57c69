/*
 * Each image URL maps to one file in the cache directory, named by the hex MD5 of the URL. load
 * reads that file when the policy allows, counts the lookup as a hit or a miss, and on a miss asks
 * the subclass for the bytes before saving them. Reads and writes are synchronized on the
 * downloader. A write goes through a temporary file that is renamed into place and then triggers
 * trimToSize, which treats each file's last-modified time as its last use. The constructor fixes
 * the directory once, and every later method works inside it.
 */
package com.garnovan.taxi.android.customer.ux1.utils.cache_picasso;

import android.content.Context;
import android.net.Uri;

import com.garnovan.core.lib.utils.DevConstants;
import com.garnovan.core.lib.utils.L;
import com.squareup.picasso.Downloader;
import com.squareup.picasso.NetworkPolicy;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Comparator;

/**
 * Picasso downloader with a disk cache: an image is read from the cache when it is there, else
 * fetched with downloadData and stored. The cache keeps at most MAX_DISK_CACHE_SIZE bytes, removing
 * the least recently used images first. Disk errors are reported to logDiskCacheError and never
 * fail a load.
 */
public abstract class DiskLruCacheUrlConnectionDownloader implements Downloader {

	/**
	 * 20 MiB is 20 * 1024 * 1024 = 20971520 bytes, counted over every file that listCacheFiles
	 * returns.
	 */
	private static final long MAX_DISK_CACHE_SIZE = 20L * 1024L * 1024L;

	private static final String CACHE_DIR_NAME = "picasso-disk-cache";

	/**
	 * The external cache is used only when DevConstants.useExternalCacheDir is set and
	 * getExternalCacheDir returns a directory.
	 */
	private final File cacheDir;

	/**
	 * These are changed only in onDiskCacheLookup, under the object's lock, and are used only for
	 * the stats log.
	 */
	private int diskHits;
	private int diskMisses;

	public DiskLruCacheUrlConnectionDownloader(Context context) {
		File baseDir = null;
		if (DevConstants.useExternalCacheDir) {
			baseDir = context.getExternalCacheDir();
		}
		// getExternalCacheDir returns null when external storage is unavailable, so the internal
		// cache dir is the fallback.
		if (baseDir == null) {
			baseDir = context.getCacheDir();
		}
		cacheDir = new File(baseDir, CACHE_DIR_NAME);

		// Clearing runs before mkdirs; on a missing directory listCacheFiles gives an empty array
		// and nothing is deleted.
		if (DevConstants.doClearCacheOnStartup) {
			clearDiskCache();
		}
		// A failed mkdirs is only logged: later reads miss, writes fail and are logged, and loads
		// still come from the network.
		if (!cacheDir.isDirectory() && !cacheDir.mkdirs()) {
			logDiskCacheError("cannot create disk cache dir: " + cacheDir, null);
		}
	}

	/**
	 * Fetches the image bytes from the network.
	 */
	protected abstract byte[] downloadData(String urlString, int networkPolicy) throws IOException;

	protected abstract void logDiskCacheError(String msg, Throwable x);

	@Override
	public Response load(Uri uri, int networkPolicy) throws IOException {
		final String urlString = uri.toString();
		// The name is always 32 hex characters, since the 16 digest bytes are printed as two
		// digits each, whatever characters the URL holds.
		final File file = new File(cacheDir, keyForUrl(urlString));

		// Under a policy that skips the disk cache, the lookup is not counted at all.
		if (NetworkPolicy.shouldReadFromDiskCache(networkPolicy)) {
			byte[] cached = readFromDisk(file);
			if (cached != null) {
				onDiskCacheLookup(true);
				return new Response(new ByteArrayInputStream(cached), true, cached.length);
			}
			onDiskCacheLookup(false);
			// When the policy is offline-only, a miss cannot fall back to the network, so the load
			// ends with a ResponseException carrying code 504.
			if (NetworkPolicy.isOfflineOnly(networkPolicy)) {
				throw new ResponseException("not in disk cache: " + urlString, networkPolicy, 504);
			}
		}

		// A network failure propagates as an IOException, and nothing is written.
		byte[] data = downloadData(urlString, networkPolicy);

		if (NetworkPolicy.shouldWriteToDiskCache(networkPolicy)) {
			writeToDisk(file, data);
		}
		// false marks these bytes as network data rather than cache data.
		return new Response(new ByteArrayInputStream(data), false, data.length);
	}

	@Override
	public void shutdown() {
		// nothing is held open between loads
	}

	/**
	 * Synchronized so that counts from concurrent loads are not lost.
	 */
	private synchronized void onDiskCacheLookup(boolean isHit) {
		if (isHit) {
			diskHits++;
		} else {
			diskMisses++;
		}
		if (DevConstants.log_config_dumpDiskCacheStats) {
			// The size shown comes from listing the whole directory on every lookup.
			L.warn("[disk_cache] hits: " + diskHits + ", misses: " + diskMisses + ", size: " + dirSize(listCacheFiles()) + " / " + MAX_DISK_CACHE_SIZE);
		}
	}

	private synchronized byte[] readFromDisk(File file) {
		if (!file.isFile()) {
			return null;
		}
		try {
			byte[] data = new byte[(int) file.length()];
			FileInputStream in = new FileInputStream(file);
			try {
				int pos = 0;
				// read may return fewer bytes than asked, so the loop repeats until the array is
				// full; a -1 before that means the file is shorter than its length said.
				while (pos < data.length) {
					int n = in.read(data, pos, data.length - pos);
					if (n < 0) {
						throw new IOException("unexpected end of cached file " + file);
					}
					pos += n;
				}
			} finally {
				in.close();
			}
			// marks it as recently used
			file.setLastModified(System.currentTimeMillis());
			return data;
		} catch (Throwable x) {
			logDiskCacheError("cannot read " + file, x);
			file.delete();
			return null;
		}
	}

	private synchronized void writeToDisk(File file, byte[] data) {
		// A write that fails partway leaves no partial file under the real key, only the .tmp
		// file, which is then deleted.
		File tmpFile = new File(cacheDir, file.getName() + ".tmp");
		try {
			FileOutputStream out = new FileOutputStream(tmpFile);
			try {
				out.write(data);
			} finally {
				out.close();
			}
			if (!tmpFile.renameTo(file)) {
				throw new IOException("cannot rename " + tmpFile + " to " + file);
			}
			// Trimming runs after each successful write, inside this lock; the new file has the
			// latest modification time, so it is the last candidate for removal.
			trimToSize();
		} catch (Throwable x) {
			logDiskCacheError("cannot write " + file, x);
			tmpFile.delete();
		}
	}

	/**
	 * Removes the least recently used files until the cache fits MAX_DISK_CACHE_SIZE.
	 */
	private void trimToSize() {
		File[] files = listCacheFiles();
		long size = dirSize(files);
		if (size <= MAX_DISK_CACHE_SIZE) {
			return;
		}
		Arrays.sort(files, new Comparator<File>() {
			@Override
			public int compare(File f1, File f2) {
				// The sign of the long difference is returned instead of casting it to int, which
				// could overflow for times far apart.
				long d = f1.lastModified() - f2.lastModified();
				return d < 0 ? -1 : (d > 0 ? 1 : 0);
			}
		});
		// Example: at 21 MiB, with the two oldest files at 0.5 MiB and 0.7 MiB, both are deleted
		// and the size ends at 19.8 MiB. A file whose delete fails keeps its length in the count,
		// so the loop moves on to the next one.
		for (int i = 0; i < files.length && size > MAX_DISK_CACHE_SIZE; i++) {
			long len = files[i].length();
			if (files[i].delete()) {
				size -= len;
			}
		}
	}

	private synchronized void clearDiskCache() {
		File[] files = listCacheFiles();
		for (int i = 0; i < files.length; i++) {
			files[i].delete();
		}
	}

	private File[] listCacheFiles() {
		// listFiles returns null when the directory is missing or unreadable; the empty array lets
		// callers loop without a check.
		File[] files = cacheDir.listFiles();
		return files == null ? new File[0] : files;
	}

	private static long dirSize(File[] files) {
		long size = 0;
		for (int i = 0; i < files.length; i++) {
			size += files[i].length();
		}
		return size;
	}

	private static String keyForUrl(String urlString) {
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			byte[] digest = md.digest(urlString.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (int i = 0; i < digest.length; i++) {
				// & 0xff turns the signed byte into 0..255, so byte -1 prints as ff.
				sb.append(String.format("%02x", digest[i] & 0xff));
			}
			return sb.toString();
		} catch (Exception x) {
			// MD5 and UTF-8 are always present
			throw new RuntimeException(x);
		}
	}
}
