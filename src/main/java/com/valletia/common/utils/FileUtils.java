/*
 * File-system helpers on path strings: creating files with their parent folders, creating folders,
 * renaming, recursive deletion, existence checks and parent lookup. createFile relies on
 * getParentPath, which canonicalizes the path first. It also relies on createDir, which may delete
 * a plain file standing where the folder should go when overwrite is set.
 */
package com.valletia.common.utils;

import android.text.TextUtils;

import java.io.File;

/**
 * Provides file utilities.
 */
public class FileUtils {

	public static boolean createFile(String path) {
		return createFile(path, false);
	}

	public static boolean createFile(String path, boolean overwrite) {
		boolean status = false;
		if (!TextUtils.isEmpty(path)) {
			// An existing path counts as success whether it is a file or a folder.
			if (pathExists(path)) {
				status = true;
			} else {
				String parentPath = getParentPath(path);
				createDir(parentPath, overwrite);
				File file = new File(path);
					try {
						status = file.createNewFile();
					} catch (Exception e) {
						e.printStackTrace();
					}
			}
		}
		return status;
	}

	public static boolean createDir(String path, boolean overwrite) {
		boolean status = false;
		File file = new File(path);
		// A plain file in the folder's place blocks creation unless overwrite deletes it.
		if (pathExists(path) && !isDirectory(path)) {
			if (overwrite) {
				deleteFile(file);
			} else {
				return false;
			}
		}
		try {
			file.mkdirs();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The result is whether the path now exists, not what mkdirs returned, so an existing
		// folder gives true.
		status = fileExists(file);
		return status;
	}

	public static boolean renameFile(String srcFilePath, String dstFilePath) {
		return renameFile(srcFilePath, dstFilePath, false);
	}

	public static boolean renameFile(String oldPath, String newPath, boolean overwrite) {
		boolean ret = false;
		if (!TextUtils.isEmpty(oldPath) && !TextUtils.isEmpty(newPath) && pathExists(oldPath)) {
			// An existing target is deleted first only with overwrite; without it the rename
			// returns false.
			if (pathExists(newPath)) {
				if (overwrite) {
					deleteFile(newPath);
				} else {
					return ret;
				}
			}
			File file = new File(oldPath);
			try {
				ret = file.renameTo(new File(newPath));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return ret;
	}

	public static boolean deleteFile(String filePath) {
		boolean ret = false;
		if (TextUtils.isEmpty(filePath)) {
			ret = false;
		} else {
			File file = new File(filePath);
			ret = deleteFile(file);
		}

		return ret;
	}

	public static boolean deleteFile(File file) {
		boolean ret = true;

		// A missing file returns true. A folder is emptied depth-first before it is deleted
		// itself.
		if (fileExists(file)) {
			if (file.isFile()) {
				ret = file.delete();
			} else {
				File files[] = file.listFiles();
				for (int i = 0; i < files.length; i++) {
					ret |= deleteFile(files[i]);
				}
				ret |= file.delete();
			}
		}

		return ret;
	}

	public static boolean pathExists(String filePath) {
		if (TextUtils.isEmpty(filePath)) {
			return false;
		}

		File file = new File(filePath);
		return fileExists(file);
	}

	public static boolean fileExists(File file) {
		return (file != null) ? file.exists() : false;
	}

	public static String canonicalPath(String filePath) {
		String canonicalPath = filePath;

		if (!TextUtils.isEmpty(filePath)) {
			try {
				// On any failure the path is returned unchanged.
				canonicalPath = new File(filePath).getCanonicalPath();
			} catch (Exception e) {
			}
		}

		return canonicalPath;
	}

	/**
	 * Get if the path is directory or not.
	 */
	public static final boolean isDirectory(String path) {
		if (!pathExists(path)) {
			return false;
		}
		File file = new File(path);
		return file.isDirectory();
	}

	public static final String getParentPath(File file) {
		return (file == null) ? null : file.getParent();
	}

	public static final String getParentPath(String path) {
		if (TextUtils.isEmpty(path)) {
			return null;
		}

		// Canonicalizing first means a bare name such as "a.txt" still gets a parent, the working
		// directory, instead of null.
		path = canonicalPath(path);

		return getParentPath(new File(path));
	}
}
