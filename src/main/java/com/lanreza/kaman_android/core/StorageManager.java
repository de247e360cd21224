package com.lanreza.kaman_android.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.content.ContextCompat;
import android.util.Log;

import com.lanreza.kaman_android.core.types.ContentType;
import com.lanreza.kaman_android.education.ExamRepository;
import com.lanreza.kaman_android.models.ModelDownload;
import com.lanreza.kaman_android.models.ModelStudyMap;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Random;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Handles reading and writing content items from and to the file system,
 * including paths, available locations and folder creation and removal.
 */
public class StorageManager {

    protected Context context;

    protected String rootDir;
    protected String downloadsDir;
    protected String documentsDir;
    protected String examDir;
    protected String videosDir;
    protected String avatarsDir;

    /**
     * Returns the shared instance. attachContext must run before any directory field is used.
     */
    public static synchronized StorageManager getInstance() {
        return StorageHolder.instance;
    }

    /**
     * Sets the context and initializes the storage manager
     * @param context application context
     */
    public void attachContext(Context context) {
        // Only the first call resolves and creates the directories. Later calls only replace the
        // context and keep the paths from the first call.
        if (this.context == null) {
            this.context = context;
            // When external storage is not mounted, every directory field stays null.
            if (isStorageMounted()) {
                try {
                    // create storage directories if not yet created
                    rootDir = ContextCompat.getExternalFilesDirs(this.context, null)[0].getAbsolutePath();
                    downloadsDir = rootDir + File.separator + ".downloads";
                    documentsDir = rootDir + File.separator + ".documents";
                    examDir = rootDir + File.separator + ".exam";
                    videosDir = rootDir + File.separator + ".videos";
                    avatarsDir = rootDir + File.separator + ".avatars";
                    // mkdirs returns false when the folder already exists, so after the first run
                    // these logs normally show false.
                    Log.i("Nemo", "Creating directories... [" + new File(downloadsDir).mkdirs() + "]");
                    Log.i("Nemo", "Creating directories... [" + new File(documentsDir).mkdirs() + "]");
                    Log.i("Nemo", "Creating directories... [" + new File(videosDir).mkdirs() + "]");
                    Log.i("Nemo", "Creating directories... [" + new File(examDir).mkdirs() + "]");
                    Log.i("Nemo", "Creating directories... [" + new File(avatarsDir).mkdirs() + "]");
                }
                catch (NullPointerException ex) {

                }
            }
        }
        else {
            this.context = context;
        }
    }

    /**
     * Can be used to check the (permanent) space of the storage
     */
    public long getAvailableSpace() {
        // Returns 0 when the root directory does not exist.
        return new File(rootDir).exists() ? new File(rootDir).getFreeSpace() : 0;
    }

    /**
     * Removes a content file (e.g. video, white paper, exam) from storage
     * @param fullLocalPath the path to the content file
     * @param type content type of the Study Map
     */
    public void deleteLocalFile(String fullLocalPath, int type) {
        // Exams are stored as folders. File.delete does not remove a non-empty directory, so the
        // children are deleted before the folder.
        if (type == ContentType.Exam.getValue()) {
            File parent = new File(examDir, fullLocalPath);
            if (parent.isDirectory()) {
                String[] children = parent.list();
                for (int i = 0; i < children.length; i++) {
                    new File(parent, children[i]).delete();
                }
                parent.delete();
            } else {
                Log.e("Nemo", "OOPS! exam local path should be a folder but it's not! localPath:" + fullLocalPath);
            }
        } else if (type == ContentType.WhitePaper.getValue()) {
            File docFile = new File(documentsDir, fullLocalPath);
            // A file that is already gone is ignored.
            if (docFile.exists())
                docFile.delete();
        } else if (type == ContentType.Video.getValue()) {
            File file = new File(videosDir, fullLocalPath);
            if (file.exists())
                file.delete();
        }
    }

    /**
     * Moves files from the downloaded resume file to another path to be dynamically used by the app.
     * @param download the download item to be imported
     * @return whether the operation was successful.
     */
    public boolean completeDownload(ModelDownload download) {
        boolean success = false;
        // Returns false when there is no resume file, and for any content type other than Video,
        // WhitePaper or Exam.
        if (download.isResumeAvailable()) {
            if (download.StudymapType == ContentType.Video.getValue()) {
                File resumeFile = getResumeFile(download);
                if (resumeFile != null) {
                    String filePath = randomFileName();
                    File newFile = new File(videosDir, filePath + ".mp4");
                    // LocalPath is only the name relative to videosDir. It is set before the
                    // rename and kept even if renameTo returns false.
                    download.LocalPath = filePath + ".mp4";
                    success = resumeFile.renameTo(newFile);
                }
            } else if (download.StudymapType == ContentType.WhitePaper.getValue()) {
                File resumeFile = getResumeFile(download);
                if (resumeFile != null) {
                    String filePath = randomFileName();
                    File newFile = new File(documentsDir, filePath + ".pdf");
                    // Same as Video, but relative to documentsDir and with a .pdf extension.
                    download.LocalPath = filePath + ".pdf";
                    success = resumeFile.renameTo(newFile);
                }
            } else if (download.StudymapType == ContentType.Exam.getValue()) {
                File zipFile = getResumeFile(download);
                if (zipFile != null) {
                    // You should unzip it and then remove the zip file.
                    String folderName = randomFileName();
                    String path = examDir + File.separator + folderName;
                    // mkdirs returns false if the folder already exists, and then the step reports
                    // false. The random 20-character name makes a clash unlikely.
                    if (new File(path).mkdirs() && this.unzip(zipFile, path)) {
                        // Update download's attributes
                        download.LocalPath = folderName;
                        // The zip is deleted before the metadata import, so a failed import cannot
                        // be retried from this file.
                        zipFile.delete();
                        // then import metadata
                        File metaDataFile = new File(path, "metadata.json");
                        if (metaDataFile.exists()) {
                            // Success depends only on the metadata import. An extracted exam
                            // without metadata.json reports false.
                            success = ExamRepository.getInstance().importMetaData(metaDataFile);
                        }
                    }
                }
            }
        }
        return success;
    }

    /**
     * Returns and instance of a random URI for creating a file.
     */
    public Uri newDownloadUri() {
        // Each call gives a new random name in downloadsDir. Nothing is created on disk.
        return Uri.fromFile(new File(downloadsDir, randomFileName()));
    }

    /**
     * Returns an instance of random file to be used by files created by OS.
     */
    public File newDownloadFile() {
        return new File(downloadsDir, randomFileName());
    }

    /**
     * Returns the file in the downloads directory which holds the given download.
     */
    public File getResumeFile(ModelDownload entity) {
        return new File(downloadsDir, entity.ResumeFilename);
    }

    /**
     * Generates a full path of an item to be read from file system directly.
     */
    public File getLocalFile(ModelStudyMap entity) {
        // Returns null for items that are not locally available, and for exams and other types.
        // Exam folders are resolved through getLocalPath.
        if (entity.isLocalAvailable()) {
            if (entity.Type == ContentType.WhitePaper.getValue()) {
                return new File(documentsDir, entity.LocalPath);
            } else if (entity.Type == ContentType.Video.getValue()) {
                return new File(videosDir, entity.LocalPath);
            }
        }
        return null;
    }

    public String getLocalPath(ModelStudyMap study) {
        // Exam LocalPath is a folder name inside examDir, as set by completeDownload.
        return examDir + File.separator + study.LocalPath;
    }

    /**
     * Checks whether the external storage is mounted so there is a storage for file operations.
     */
    public boolean isStorageMounted() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * Copies a given stream to a file
     */
    public static void copyStream(InputStream in, File dst) throws IOException {
        // An existing dst is overwritten from the start. The caller's input stream is closed here.
        if (!dst.exists())
            dst.createNewFile();
        OutputStream out = new FileOutputStream(dst);
        byte[] buf = new byte[1024];
        int len;
        while ((len = in.read(buf)) > 0) {
            out.write(buf, 0, len);
        }
        in.close();
        out.close();
    }

    // region Unzip
    /**
     * Extracts a zip file into the target directory.
     */
    private boolean unzip(File zipFile, String targetDirectory) {
        int size;
        int BUFFER_SIZE = 8192;
        ZipInputStream zin = null;
        try {
            zin = new ZipInputStream(new BufferedInputStream(new FileInputStream(zipFile)));
            ZipEntry ze;
            byte[] buffer = new byte[BUFFER_SIZE];
            // The trailing separator stops a sibling folder from passing the prefix check. For
            // example, "/x/exam2/a" does not start with "/x/exam/".
            String targetPath = new File(targetDirectory).getCanonicalPath() + File.separator;
            while ((ze = zin.getNextEntry()) != null) {
                File outputFile = new File(targetDirectory, ze.getName());
                // Entries whose canonical path leaves the target folder, such as "../a", are
                // skipped and not written.
                if (!outputFile.getCanonicalPath().startsWith(targetPath)) {
                    Log.e("Nemo", "Skipping zip entry outside target directory: " + ze.getName());
                    continue;
                }
                if (ze.isDirectory()) {
                    outputFile.mkdirs();
                    continue;
                }
                File parentDir = outputFile.getParentFile();
                if (parentDir != null && !parentDir.exists())
                    parentDir.mkdirs();
                FileOutputStream fout = new FileOutputStream(outputFile);
                while ((size = zin.read(buffer)) != -1) {
                    fout.write(buffer, 0, size);
                }
                fout.close();
            }
            return true;
        } catch (Exception e) {
            Log.e("Nemo", "Failed extracting zip file: " + e.getLocalizedMessage());
            return false;
        } finally {
            if (zin != null) {
                try {
                    zin.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    // endregion

    /**
     * Helper method for generating a random string of provided length
     */
    public static String randomString(int len) {
        Random rand = new Random();
        // 36 possible characters: lowercase letters and digits.
        final String AB = "abcdefghijklmnopqrstuvwxyz" + "0987654321";
        StringBuilder sb = new StringBuilder();
        // Each position is drawn independently. With len 20 there are 36^20 possible names.
        for (int i = 0; i < len; i++) {
            sb.append(AB.charAt(rand.nextInt(AB.length())));
        }
        return sb.toString();
    }

    /**
     * Returns a random file name with length of 20.
     */
    public static String randomFileName() {
        final int length = 20; // randomly generated 20-length file name.
        return randomString(length);
    }

    /**
     * Saves a bitmap (Png format) into the avatar directory
     * @return the file name if successful or null in failure
     */
    public String saveBitmap(Bitmap bitmap) {
        // The .png extension matches the PNG format used below. PNG is lossless, so the quality
        // value 100 has no effect.
        String fileName = randomFileName() + ".png";
        FileOutputStream out = null;
        boolean compressed = false;
        try {
            String path = avatarsDir + File.separator + fileName;
            File dir = new File(avatarsDir);
            if (!dir.exists())
                dir.mkdirs();
            File file = new File(path);
            out = new FileOutputStream(file);
            compressed = bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The name is returned when the bitmap was compressed and the stream was closed
            // without an IOException.
            if (out != null) {
                try {
                    out.close();
                    if (compressed)
                        return fileName;
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

    /**
     * Loads the avatar bitmap with the provided file name
     */
    public Bitmap loadBitmap(String fileName) {
        String path = avatarsDir + File.separator + fileName;
        BitmapFactory.Options options = new BitmapFactory.Options();
        // ARGB_8888 keeps the PNG alpha channel at 4 bytes per pixel. decodeFile returns null if
        // the file cannot be decoded.
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * Returns the full path of the avatar file with the provided file name
     */
    public String getAvatarPath(String avatarFileName) {
        return avatarsDir + File.separator + avatarFileName;
    }
}
