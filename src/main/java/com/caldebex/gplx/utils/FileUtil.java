package com.caldebex.gplx.utils;

import android.os.Environment;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;

/**
 * Static helpers for files under the external storage root. Each directory getter creates its
 * directory and a .nomedia file on every call.
 */
public class FileUtil 
{
	private static final String SD_PHOTOS = "DCIM/Camera";
	private static final String SD_PHOTOS_2 = "DCIM/100MEDIA";
	private static final String SD_DCIM = "DCIM";
	private static final String SD_DOWNLOADS = "download";
	private static final String SD_DOWNLOADS_2 = "downloads";
	private static final String DATA_DIR = "Vehicle";
	private static final String IMAGE_DIR = DATA_DIR + "/images";
	private static final String TMP_IMAGE_NAME = "mapimage.jpg";
	
	public static final String KMZ_IMAGE_DIR = "images/";
	
	private static final String CACHE_DIR = DATA_DIR + "/cache";
	
	public static File getSdRoot() 
	{
		return Environment.getExternalStorageDirectory();
	}
	
	public static File getPhotosDirectory()
	{
		File result = new File(getSdRoot(), SD_PHOTOS);
		// The second location is returned without checking that it exists.
		if ( result.exists() && result.isDirectory() )
			return result;
		result = new File(getSdRoot(), SD_PHOTOS_2);
		return result;
	}
	
	public static boolean isPhotosDirectory( File check )
	{
		File dcim = new File(getSdRoot(), SD_DCIM);
		String beginning = dcim.getAbsolutePath();
		
		// A null file gives false. Any path that begins with the DCIM path string counts,
		// including subfolders.
		if ( check != null && check.getAbsolutePath().startsWith(beginning) )
			return true;
		
		return false;
	}
	
	public static File getDownloadsDirectory()
	{
		File result = new File(getSdRoot(), SD_DOWNLOADS);
		if ( result.exists() && result.isDirectory() )
			return result;
		return new File(getSdRoot(), SD_DOWNLOADS_2);
	}
	
	/** Create a File for saving an image or video  */
	public static File getNewOutputMediaFile() 
	{
	    // Create a media file name
	    String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
	    // The timestamp has one-second resolution, so two calls in the same second give the same
	    // name.
	    File mediaFile = new File( getDataDirectory().getPath() + File.separator +
	    		"IMG_" + timeStamp + ".jpg");
	    return mediaFile;
	}

	/** @return data directory for storing exteral files */
	public static File getDataDirectory()
	{
		File directory = new File( getSdRoot(), DATA_DIR );
		verifyDir(directory);
		return directory;
	}
	
	/** @return directory for storing images */
	public static File getImageDirectory()
	{
		File directory = new File( getSdRoot(), IMAGE_DIR );
		verifyDir(directory);
		return directory;
	}
	
	/** @return directory for a temporary image file */
	public static File getTmpImageFile()
	{
		return new File( getImageDirectory(), TMP_IMAGE_NAME );
	}
	
	/** @return path for a temporary jpg image */
	public static String getTmpImagePath()
	{
		return getTmpImageFile().getAbsolutePath();
	}
	
	/** @return cache directory for storing files */
	public static File getCacheDirectory()
	{
		File directory = new File( getSdRoot(), CACHE_DIR );
		verifyDir(directory);
		return directory;
	}
	
	/** 
	  * first create the directory if it doesn't exist, then create an empty *.nomedia* file.
	  * @param directory 
	  * @return TRUE if the directory was successfully created and/or verified */
	private static boolean verifyDir( File directory )
	{	
		// A .nomedia file is added even when the directory already existed. False is returned only
		// when mkdirs fails.
		if ( !directory.exists() ) {
			if ( !directory.mkdirs() )
			{
				return false;
			}
		}
		addNoMediaFile( directory );
		return true;
	}
	
	/** Check whether a file appears in the downloads directory. */
	public static boolean isDownloadFile( File f)
	{
		return isFileInDirectory(f, getDownloadsDirectory());
	}
	
	/** Check whether a file appears in the data directory. */
	public static boolean isInDataDirectory( File f)
	{
		return isFileInDirectory(f, getDataDirectory());
	}
	
	/** Check whether a file appears in a directory. */
	private static boolean isFileInDirectory( File f, File reference )
	{
		// Both paths are made canonical first, so symlinks and ".." segments are resolved before
		// the prefix comparison.
		return getBestPath(f).startsWith(getBestPath(reference));
	}
	
	/**
	 * Get the correct path for a file
	 * @param f File
	 * @return absolute path, canonical to the best of our ability
	 */
	public static String getBestPath( File f )
	{
		// Null in gives null out. If canonical resolution throws, the absolute path is used
		// unresolved.
		if (f == null)
			return null;
		String result = null;
		try {
			result = f.getCanonicalPath();
		} catch (IOException e) {
			result = f.getAbsolutePath();
		}
		return result;
	}
	
	/** Create the image directory if it doesn't exist. 
	  * @return TRUE if the directory exists or was created. */
	public static boolean verifyImageDir()
	{
		// getImageDirectory creates the directory as a side effect, so checking existence
		// afterwards reports whether that worked.
		return getImageDirectory().exists();
	}
	
	/** Get a new unused file in the data directory. */
	public static File newFileInDataDirectory(String nameFormat)
	{
		File result;
		File dataDir = getDataDirectory();
		int i = 1;
		// nameFormat must hold one integer specifier. Numbering starts at 1 and counts up to the
		// first free name. For example, "%d_a.jpg" gives "1_a.jpg", then "2_a.jpg" if that exists.
		// The name is only checked here, not created.
		result = new File(dataDir, String.format(nameFormat, i));
		while (result.exists()) 
			result = new File(dataDir, String.format(nameFormat, ++i));
		return result;
	}
	
	/** Copies the given file to the data directory, if not already there.
	  *	Copies the last-modified date as well. 
	  * @param f	File to copy to the data directory.
	  * @return		Copy or null upon failure */
	public static File copyToDataDirectory(File f)
	{
		if ( isInDataDirectory(f) )
			return f;
		
		long lastModified = f.lastModified();
		File result = new File(getDataDirectory(), f.getName());
		File tmp = null;
		// When the name is taken, the copy is written to a numbered name first. The existing file
		// is then left in place until the copy has been written.
		if ( result.exists() )
		{
			// escape '%' so the file name is not read as a format specifier
			tmp = newFileInDataDirectory("%d_" + f.getName().replace("%", "%%"));
		}
		
		InputStream in = null;
		OutputStream out = null;
		try
		{
			in = new FileInputStream(f);
			out = new FileOutputStream(tmp != null ? tmp : result);
			copyContents(in, out);
		} catch (IOException ioe)
		{
			// A partial numbered copy is dropped, so the existing file keeps its content.
			if ( tmp != null )
				tmp.delete();
			tmp = null;
			return null;
		} finally 
		{
			tryToClose(in);
			tryToClose(out);
			// A written numbered copy then replaces the existing file under the source's own name.
			// The returned file therefore always has f's name.
			if ( tmp != null )
			{
				result.delete();
				tmp.renameTo(result);
			}
			// This runs after the rename so the final file carries the source's timestamp.
			result.setLastModified(lastModified);
		}
		return result;
	}
	
	/** Moves the given file to the data directory, if not already there.
	  *	@param f	File to moving to the data directory.
	  * @return		Moved file or null upon failure */
	public static File moveToDataDirectory(File f)
	{
		if ( isInDataDirectory(f) )
			return f;
			
		try 
		{
			// The name is taken from the resolved file. renameTo fails across filesystems, and
			// this method then returns null instead of copying.
			f = f.getCanonicalFile();
			File result = new File(getDataDirectory(), f.getName());
			if (f.renameTo(result))
				return result;
		}
		catch (IOException e)
		{
		}
		return null;
	}
	
	/** Copy the input stream to the given output stream. */
	public static void copyContents(InputStream input, OutputStream output) throws IOException
	{
		// Only streams that aren't already buffered are wrapped. The caller still owns and closes
		// both streams.
		if (!(input instanceof BufferedInputStream))
			input = new BufferedInputStream(input);
		if (!(output instanceof BufferedOutputStream))
			output = new BufferedOutputStream(output);
		final int BUFSIZE = 1024;
		byte[] buffer = new byte[BUFSIZE];
		int count;
		while ( (count = input.read(buffer)) != -1) 
		{
			// read may return 0 without reaching the end.
			if (count > 0) {
				output.write(buffer, 0, count);
			}
		}
		// The flush is needed because the buffered wrapper is never closed here.
		output.flush();
	}
	
	/** Close the given <code>Closeable</code> object if it is not null. 
	  * @return TRUE if there were no exceptions */
	public static boolean tryToClose(Closeable closeable)
	{
		// A null argument counts as success.
		if (closeable != null) {
			try {
				closeable.close();
			} catch (IOException e) {
				return false;
			}
		}
		return true;
	}
	
	/** Add a zero-byte file called .nomedia to the given directory, if the 
	  * directory exists and the file isn't already there. 
	  * Causes Android to hide a folder and all its contents. */
	private static void addNoMediaFile( File directory )
	{
		// If the parent directory is not there, neither will we be
		if ( !directory.exists() )
			return;
		
		File nomedia = new File(directory, ".nomedia");
		if ( nomedia.exists() )
			return;
		
		FileOutputStream out = null;
		try {
			// Opening the stream creates the zero-byte file. A failure is ignored.
			out = new FileOutputStream(nomedia);
		} catch (Exception ex) {
			// Do nothing
		} finally {
			tryToClose(out);
		}
	}
	
	/** 
	 * Delete File
	 * @param filePath
	 * 
	 */
	public static boolean DeleteFile(String filePath)
	{
		return new File(filePath).delete();
	}
	/** 
	 * Read all line of text file to ArrayList
	 * @param relativePath
	 * 
	 */
	public static ArrayList<String> readArrayTextFile( String relativePath )
	{
		File file = getFileData( relativePath );
		ArrayList<String> arraySave = new ArrayList<String>();
		BufferedReader in = null;
		try
		{
			// A missing or unreadable file gives null. An empty file gives an empty list.
			in = new BufferedReader(new FileReader(file));
			String read;
			while ((read = in.readLine()) != null)
			{
				arraySave.add(read);
			}
			in.close();
		} catch (IOException e)
		{
			Log.w("ERR READ", e.getMessage());
			return null;
		} finally
		{
			tryToClose(in);
		}
		return arraySave;
	}
		
	/** 
	 * Write Array Save file
	 * @param arraySave - Before save must clear file
	 * @param appendTextFile - if true, this method will append string to old file 
	 * @return - true if save success
	 */
	
	public static boolean saveTextFile(ArrayList<String> arraySave, String name, boolean appendTextFile)
	{
		// The name is relative to the storage root, not the data directory as in getFileData.
		File saveFile = new File(getSdRoot(), name);
		BufferedWriter out = null;
		try {
			if (!saveFile.exists()) {
				saveFile.createNewFile();
			} else {
				// Without append, the old file is replaced and each item is written as its own
				// line.
				if (!appendTextFile) {
					saveFile.delete();
					saveFile.createNewFile();
				}
			}
			out = new BufferedWriter(new FileWriter(saveFile, appendTextFile));
			String data = null;
			for (Iterator<String> iter = arraySave.iterator(); iter.hasNext();) {
				data = iter.next();
				out.append(data);
				out.newLine();
			}

			out.flush();
			out.close();
			return true;
		} catch (IOException e) {
			Log.w("ERR WRITE", e.getMessage());
			return false;
		} finally {
			tryToClose(out);
		}
	}
	
	/**
	 * Adds a single line of text to the file
	 * @param text
	 * @param fileName
	 * @return true if save success
	 */
	public static boolean appendTextFile(String text, String fileName)
	{
		ArrayList<String> input = new ArrayList<String>();
		input.add(text);
		return saveTextFile(input, fileName, true);
	}


	/** @return the File object for a file called filename in our data folder */
	public static File getFileData(String fileName) 
	{
		// fileName is joined to the data directory path as given. It may contain subfolders, which
		// are not created.
		String path = getDataDirectory().getPath() + File.separator + fileName;
		File data = new File(path);
		return data;
	}

	/**
	 * Read text file and save in string
	 * 
	 * @param relativePath
	 * @return the file's lines, each followed by a newline, or null if the
	 *         file doesn't exist or reading failed
	 */
	public static String getStringFromTextFile(String relativePath) {
		File file = getFileData(relativePath);
		if (!file.exists()) {
			return null;
		}
		FileInputStream fIn = null;
		try {
			fIn = new FileInputStream(file);
			BufferedReader in = new BufferedReader(new InputStreamReader(fIn));
			String read;
			StringBuilder sb = new StringBuilder();
			// Every line gets "\n", so a final line without a newline gains one, and "\r\n"
			// endings become "\n".
			while ((read = in.readLine()) != null) {
				sb.append(read);
				sb.append("\n");
			}
			in.close();
			fIn.close();
			return sb.toString();
		} catch (Exception ex) {
			return null;
		} finally {
			tryToClose(fIn);
		}
	}

	/**
	 * Put a string to file.
	 * 
	 * @param relativePath
	 * @param isToAppend
	 *            - true: append the string to the end of the file. False: create
	 *            a new file (delete old file if exists)
	 * @param tempText
	 *            - string to write to file
	 * @return true - creation success. False - creation failed.
	 */
	public static boolean putStringToTextFile(String relativePath,
			boolean isToAppend, String tempText) {
		File file = getFileData(relativePath);
		BufferedWriter out = null;
		try {
			if (!file.exists()) {
				file.createNewFile();
			} else {
				if (!isToAppend) {
					file.delete();
					file.createNewFile();
				}
			}
			out = new BufferedWriter(new FileWriter(file, isToAppend));
			// Both branches write the same way. The FileWriter mode alone decides whether the old
			// content is kept.
			if (isToAppend)
				out.append(tempText);
			else
				out.write(tempText);
			out.flush();
			out.close();
			return true;
		} catch (IOException e) {
			Log.w("ERR WRITE", e.getMessage());
			return false;

		} finally {
			tryToClose(out);
		}
	}
}
