/*
 * Reads and writes files under the device's external storage root: most methods join a
 * caller-given folder path to that root, while deleteFile and copyFile use their paths exactly as
 * passed. The writers create any missing parent folders, then save text, a stream's bytes or a PNG
 * bitmap; the readers test for a file or decode one back into a Bitmap. Failures are caught and
 * logged under m_tag instead of being thrown, so callers learn of them only from a false, null or
 * unchanged result. writeStreamToDisk hands its copy loop to Streams.bufferedCopy.
 */
package com.quarovex.livestream.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;

public class FileUtils
{
    public static String m_tag = "FileUtils";

    /**
     * Makes one folder level below external storage. mkdir does not create missing parents, so for
     * a path like a/b the folder a must already exist. Returns true when the folder was already
     * there.
     */
    public static boolean createFolder(String folderPath)
    {
        File folder = new File(Environment.getExternalStorageDirectory(), folderPath);
        boolean success = true;
        if (!folder.exists())
        {
            success = folder.mkdir();
        }
        return success;
    }

    /**
     * Empties a folder given relative to external storage and recurses into subfolders by their
     * relative path. deleteFolder is passed down unchanged, so when it is true each subfolder is
     * removed as well as the top one; when it is false, the tree of now-empty folders stays.
     * Returns false if the folder is missing; otherwise returns true, or the top folder's delete
     * result when deleteFolder is set.
     */
    public static boolean deleteFolderContents(String folder, boolean deleteFolder)
    {
        boolean success = false;

        File fileOrDirectory = new File(Environment.getExternalStorageDirectory(), folder);
        if(fileOrDirectory.exists())
        {
            File[] files = fileOrDirectory.listFiles();
            for(int iIter = 0; iIter < files.length; iIter++)
            {
                if(files[iIter].isDirectory())
                {
                    // Recurse with the path relative to external storage
                    deleteFolderContents(folder + File.separator + files[iIter].getName(), deleteFolder);
                }
                else
                {
                    files[iIter].delete();
                }
            }
            success = true;
            if(deleteFolder)
            {
                success = fileOrDirectory.delete();
            }
        }
        return success;
    }

    /**
     * Unlike the other helpers, filepath is used as given and is not resolved against external
     * storage.
     */
    public static boolean deleteFile(String filepath)
    {
        boolean success = false;
        try
        {
            File file = new File(filepath);
            if(file.exists())
            {
                file.delete();
                success = true;
            }
        }
        catch (Exception ex)
        {
            Log.e(m_tag, ex.toString());
        }
        return success;
    }

    /**
     * Only builds the File handle under external storage; nothing is opened, created or checked
     * here.
     */
    public static File openFile(String folderPath, String fileName)
    {
        File directory = new File(Environment.getExternalStorageDirectory(), folderPath);
        File file = new File(directory, fileName);
        return file;
    }

    /**
     * Returns true only when the file exists and deleteIfExists is false. With deleteIfExists
     * true, an existing file is removed and false comes back, so the call doubles as a
     * clear-before-write step.
     */
    public static boolean fileExistsOnDisk(String folderPath, String fileName, boolean deleteIfExists)
    {
        boolean fileExists = false;

        try
        {
            File file = openFile(folderPath, fileName);

            if (file.exists())
            {
                if (deleteIfExists)
                {
                    file.delete();
                }
                else
                {
                    fileExists = true;
                }
            }
        }
        catch (Exception ex)
        {
            Log.e(m_tag, "Threw exception " + ex.getMessage() + " whilst looking for " + fileName + " on disk");
        }

        return fileExists;
    }

    /**
     * Writes content through the default charset to a file under external storage, replacing any
     * existing file. The File is returned even when writing failed and is null only if building
     * the path threw, so a non-null result does not show that the file was written.
     */
    public static File writeXmlToDisk(String folderPath, String fileName, String content)
    {
        File file = null;
        FileOutputStream fosOut = null;
        OutputStreamWriter owOut = null;

        try
        {
            File directory = new File(Environment.getExternalStorageDirectory(), folderPath);
            file = new File(directory, fileName);

            try
            {
                file.getParentFile().mkdirs();
                fosOut = new FileOutputStream(file);
                owOut = new OutputStreamWriter(fosOut);
                owOut.write(content);

                //Finished, flush the stream to the file.
                owOut.flush();
                owOut.close();
            }
            catch (Exception ex)
            {
                Log.e(m_tag, "Threw exception " + ex.getMessage() + " whilst saving " + fileName + " to disk " + file.getName());
            }
            finally
            {
                try
                {
                    if(owOut != null)
                    {
                        owOut.close();
                    }
                    if (fosOut != null)
                    {
                        fosOut.close();
                    }
                }
                catch (IOException e)
                {
                    Log.e(m_tag, e.toString());
                }
            }
        }
        catch (Exception ex)
        {
            Log.e(m_tag, ex.toString());
        }
        return file;
    }

    /**
     * Copies raw bytes between two paths used as given and overwrites dstFileName. Returns false
     * if either stream fails to open, if any read or write throws, or if closing throws. The
     * source is closed in the inner finally once opening the destination has been attempted.
     */
    public static boolean copyFile(String srcFileName, String dstFileName)
    {
        boolean isSuccess = true;
        FileInputStream fileInputStream = null;

        try
        {
            fileInputStream = new FileInputStream(srcFileName);
            FileOutputStream fileOutputStream = null;

            try
            {
                fileOutputStream = new FileOutputStream(dstFileName);
                // A 1 KiB chunk bounds memory per loop. read returns -1 at end of file, and len
                // can be smaller than the buffer, so only len bytes are written each time.
                byte[] buf = new byte[1024];
                int len;

                // Transfer bytes from in to out
                while ((len = fileInputStream.read(buf, 0, buf.length)) != -1)
                {
                    fileOutputStream.write(buf, 0, len);
                }
            }
            catch (Exception e)
            {
                Log.e(m_tag, e.toString());
                isSuccess = false;
            }
            finally
            {
                try
                {
                    if (fileInputStream != null)
                    {
                        fileInputStream.close();
                    }
                    if (fileOutputStream != null)
                    {
                        fileOutputStream.close();
                    }
                }
                catch (Exception e)
                {
                    Log.e(m_tag, e.toString());
                    isSuccess = false;
                }
            }
        }
        catch (Exception e)
        {
            Log.e(m_tag, e.toString());
            isSuccess = false;
        }
        return isSuccess;
    }

    /**
     * Saves the stream's remaining bytes under external storage and closes the input stream as
     * well as the file once the path is built. As in writeXmlToDisk, the File is returned whatever
     * the outcome of the copy.
     */
    public static File writeStreamToDisk(String folderPath, String fileName, InputStream stream)
    {
        File file = null;
        FileOutputStream fileOutStream = null;

        try
        {
            File directory = new File(Environment.getExternalStorageDirectory(), folderPath);
            file = new File(directory, fileName);

            try
            {
                file.getParentFile().mkdirs();
                fileOutStream = new FileOutputStream(file);

                // Transfer bytes from input stream to file output stream
                Streams.bufferedCopy(stream, fileOutStream);

            }
            catch (Exception ex)
            {
                Log.e(m_tag, "Threw exception " + ex.getMessage() + " whilst saving " + fileName + " to disk " + file.getName());
            }
            finally
            {
                try
                {
                    // The nested finally makes the file stream close even when closing the input
                    // stream throws.
                    try
                    {
                        stream.close();
                    }
                    finally
                    {
                        fileOutStream.close();
                    }
                }
                catch (IOException e)
                {
                    Log.e(m_tag, e.toString());
                }

            }

        }
        catch (Exception ex)
        {
            Log.e(m_tag, ex.getMessage());
        }
        return file;
    }

    /**
     * Saves the bitmap as PNG, which is lossless, so the quality value 100 has no effect. Nothing
     * is returned, so a failure shows only in the log.
     */
    public static void writeBitmapToDisk(String folderPath, String fileName, Bitmap bitmap)
    {
        File file = null;
        FileOutputStream fosOut = null;

        try
        {
            File directory = new File(Environment.getExternalStorageDirectory(), folderPath);
            file = new File(directory, fileName);

            try
            {
                file.getParentFile().mkdirs();
                fosOut = new FileOutputStream(file);
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, fosOut);
            }
            catch (Exception ex)
            {
                Log.e(m_tag, "Threw exception " + ex.getMessage() + " whilst saving " + fileName + " to disk " + file.getName());
            }
            finally
            {
                try
                {
                    if (fosOut != null)
                    {
                        fosOut.close();
                    }
                }
                catch (IOException e)
                {
                    Log.e(m_tag, e.toString());
                }

            }

        }
        catch (Exception ex)
        {
            Log.e(m_tag, ex.getMessage());
        }
    }

    /**
     * Returns null when the file is absent, when it cannot be decoded, or when decoding runs out
     * of memory.
     */
    public static Bitmap getBitmapFromDisk(String folderPath, String fileName)
    {
        Bitmap bitmap = null;

        try
        {
            File directory = new File(Environment.getExternalStorageDirectory(), folderPath);
            File file = new File(directory, fileName);

            if (file.exists())
            {
                try
                {
                    // OutOfMemoryError is an Error, not an Exception, so the outer catch would not
                    // take it; this inner catch stops a large image from crashing the caller.
                    bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
                }
                catch (OutOfMemoryError ex)
                {
                    Log.e(m_tag, ex.toString());
                }
            }
        }
        catch (Exception ex)
        {
            Log.e(m_tag, "Threw exception " + ex.getMessage() + " whilst looking for " + fileName + " on disk");
        }

        return bitmap;
    }
}
