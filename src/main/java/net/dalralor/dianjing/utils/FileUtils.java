/*
 * File helpers on java.io for creating a file under a directory, listing and deleting files,
 * appending or overwriting text, reading a file into a string, renaming or copying a file to a
 * timestamped .mp4 name, and copying a directory tree. Paths are mostly joined by plain string
 * concatenation, so a directory argument must end with a separator wherever a name is appended to
 * it. Most methods print I/O errors and report them through a false, empty or unchanged result
 * instead of throwing, while fileCopy throws IOException to its caller.
 */
package net.dalralor.dianjing.utils;

import com.netease.nim.uikit.common.util.file.FileUtil;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import net.dalralor.dianjing.constants.Constants;

/**
 * 文件操作工具类
 *
 * 1. 创建文件 <br/>
 * 2. 获取指定路径的文件集合<br/>
 * 3. 删除指定路径的文件集合<br/>
 * 4. 将String追加写入文件<br/>
 * 5. 向文件写入内容（追加或覆盖）<br/>
 * 6. 将指定文件的内容转化为字符串<br/>
 * 7. 将 path 的文件改名<br/>
 * 8. 复制并重命名文件<br/>
 */
public class FileUtils {

    private static final String TAG = "FileUtils";

    /**
     * 创建文件<br/>
     * 创建成功或文件已存在返回true，创建失败返回false
     *
     * @param pathName 目录路径
     * @return
     */
    public static boolean createFile(String pathName, String fileName) {
        // The two parts are joined as they are, so "logs/" with "a.txt" gives "logs/a.txt" but
        // "logs" would give "logsa.txt".
        String pathName1 = pathName + fileName;
        File f = new File(pathName);
        if (!f.exists()) {
            // The result of mkdirs is not checked; if the directory can't be made, createNewFile
            // below fails with an IOException and false is returned.
            f.mkdirs();
        }
        f = new File(pathName1);
        if (!f.exists()) {
            try {
                return f.createNewFile();
            } catch (IOException e1) {
                e1.printStackTrace();
                return false;
            }
        }
        return true;
    }

    /**
     * 获取指定路径的文件集合
     *
     * @param dirPath 完整的路径名
     * @return 返回路径下的所有文件集合
     */
    public static List<File> getFile(File dirPath) {
        List<File> filesInWorkingDir = new ArrayList<File>();
        File[] files = dirPath.listFiles();
        // listFiles gives null when dirPath is not a directory or can't be read, and that null is
        // passed on.
        if (files == null)
            return null;
        // Only files lying directly in dirPath are added to the returned list.
        for (File file : files)
            if (file.isFile())
                filesInWorkingDir.add(0, file);
            else
                getFile(file);
        return filesInWorkingDir;
    }

    /**
     * 删除指定路径的文件集合
     *
     * @param dirPath 完整的路径名
     * @return 删除成功返回true
     */
    public static boolean deleteFiles(String dirPath) {
        // Deletes only the files directly inside dirPath, leaving subdirectories in place, and
        // returns true whatever the listing or each delete did.
        List<File> files = getFile(new File(dirPath));
        if (files != null && files.size() != 0) {
            for (int i = 0; i < files.size(); i++) {
                File file = files.get(i);
                if (file.isFile()) {
                    file.delete();
                }
            }
        }
        return true;
    }

    /**
     * 将String追加写入文件
     *
     * @param content 文件的内容
     * @param path    文件的完整路径
     * @param name    文件名 filename
     */
    public static void writeToFile(String content, String path, String name) {
        path += name;
        File file = new File(path);
        try {
            // Opens or creates the file for reading and writing, then seeks to its current length
            // so content is appended; getBytes uses the default charset.
            RandomAccessFile raf = new RandomAccessFile(file, "rw");
            raf.seek(file.length());
            raf.write(content.getBytes());
            raf.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 向文件写入内容
     *
     * @param path    文件的完整路径
     * @param content 添加内容
     * @param flag    是否追加到文件末尾
     */
    public static void modifyFile(String path, String content, boolean flag) {
        FileWriter fileWriter = null;
        BufferedWriter bufferedWriter = null;
        try {
            // flag true appends to the file, false truncates it first.
            fileWriter = new FileWriter(path, flag);
            bufferedWriter = new BufferedWriter(fileWriter);
            bufferedWriter.append(content);
            bufferedWriter.flush();
            bufferedWriter.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 将指定文件的内容转化为字符串
     *
     * @param path     文件的完整路径
     * @param filename 文件名 filename
     * @return 文件内容
     */
    public static String getString(String path, String filename) {
        InputStream instream = null;
        try {
            instream = new FileInputStream(new File(path + filename));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            // A missing file yields an empty string.
            return "";
        }
        InputStreamReader inputreader = null;
        try {
            inputreader = new InputStreamReader(instream, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        BufferedReader buffreader = new BufferedReader(inputreader);
        String line = "";
        StringBuffer result = new StringBuffer("");
        try {
            // readLine strips each line ending and a "\n" is appended instead, so "\r\n" endings
            // come back as "\n" and the result always ends with a newline when the file is not
            // empty.
            while ((line = buffreader.readLine()) != null) {
                result.append(line);
                result.append("\n");
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                buffreader.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return result.toString();
    }

    /**
     * 将 path 的文件改名为当前时间戳.mp4
     *
     * @param path    文件的完整路径
     * @param newName 未使用
     * @return 改名的路径
     */
    public static String renameFile(String path, String newName) {
        File toBeRenamed = new File(path);

        // Cuts path at the last occurrence of its file name to keep the directory part, then
        // appends the current time in milliseconds and ".mp4"; newName is not used.
        String newPath = path.substring(0, path.lastIndexOf(FileUtil.getFileNameFromPath(path))) + System.currentTimeMillis() + ".mp4";
        File newFileNmae = new File(newPath);

        // The result of renameTo is not checked, so the new path is returned whether or not the
        // rename happened.
        toBeRenamed.renameTo(newFileNmae);
        return newPath;
    }


    public static String copyAndRenameFile(String path) {
        // Returns the new path under Constants.LX_PATH, or "" when the source is missing or the
        // copy throws.
        String newPath = Constants.LX_PATH + "/" + System.currentTimeMillis() + ".mp4";
        boolean result = false;
        try {
            result = fileCopy(path, newPath);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result ? newPath : "";
    }


    public static boolean fileCopy(String sourcePath, String outPutPath) throws IOException {
        // A missing source gives false before any output file is created.
        if (!fileExists(sourcePath)) {
            return false;
        }
        FileInputStream in = new FileInputStream(new File(sourcePath));
        byte[] bytes = new byte[1024];

        FileOutputStream fos = new FileOutputStream(new File(outPutPath));
        int read;
        // read returns -1 at end of stream; writing only the read count keeps stale bytes from the
        // previous chunk out of the last write.
        while ((read = in.read(bytes)) != -1) {
            fos.write(bytes, 0, read);
        }
        in.close();
        fos.close();

        return true;
    }


    public static boolean fileExists(String sourcePath) {
        File file = new File(sourcePath);
        return file.exists();
    }


    /**
     * 复制文件夹到dest路径下
     *
     * @param src
     * @param dest
     * @return
     */
    public static boolean copy(String src, String dest) {
        File file = new File(src);
        if (!file.exists()) {
            return false;
        }
        File[] files = file.listFiles();
        File dirFile = new File(dest);
        if (!dirFile.exists()) {
            dirFile.mkdirs();
        }
        for (int i = 0; i < files.length; i++) {
            if (files[i].isDirectory()) {
                copy(files[i].getPath() + "/",
                        dest + files[i].getName() + "/");
            } else {
                CopySdcardFile(files[i].getPath(), dest + files[i].getName());
            }
        }

        return true;
    }

    /**
     * 复制文件
     *
     * @param fromFile 源文件
     * @param toFile   复制后的文件
     * @return
     */
    public static boolean CopySdcardFile(String fromFile, String toFile) {

        // Any exception, such as a missing source or a target that can't be written, gives false.
        try {
            InputStream fosfrom = new FileInputStream(fromFile);
            OutputStream fosto = new FileOutputStream(toFile);
            byte bt[] = new byte[1024];
            int c;
            while ((c = fosfrom.read(bt)) > 0) {
                fosto.write(bt, 0, c);

            }
            fosfrom.close();
            fosto.close();
            return true;

        } catch (Exception ex) {
            return false;

        }
    }
}
