/*
 * Static helpers for files on local storage: creating a file, listing and deleting the files
 * directly in a folder, and appending or rewriting text. They also read a file back as UTF-8 text,
 * rename or copy a video to a timestamped .mp4 name, and copy single files or whole directory
 * trees. Most helpers catch I/O errors, print the stack trace and report the outcome through a
 * boolean, an empty string or the unchanged path; fileCopy instead lets IOException reach its
 * caller. Paths are often joined by plain concatenation, so directory arguments must end with a
 * separator.
 */
package net.welvetec.mixin.utils;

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

import net.welvetec.mixin.constants.Constants;

public class FileUtils {

    private static final String TAG = "FileUtils";

    /**
     * 创建一个文件
     * @param filePath 绝对路径
     * @param fileName 文件名
     * @return 文件是否存在或创建成功
     */
    public static boolean createFile(String filePath, String fileName) {
        // false is returned only when the file was missing and createNewFile failed or threw.
        boolean flag = false;
        //创建文件夹
        String firPath = filePath + fileName;
        File dir = new File(filePath);
        if (!dir.exists()) {
            // The result of mkdirs is not checked. If the folder can't be made, createNewFile
            // throws and the method returns false.
            dir.mkdirs();
        }
        File file = new File(firPath);
        if (!file.exists()) {
            try {
                flag = file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            flag = true;
        }
        return flag;
    }

    /**
     * 获取目录下的文件，子目录的结果不计入
     * @param f 目录
     * @return 文件列表，无法列出时为null
     */
    public static List<File> getFile(File f) {
        List<File> file = new ArrayList<>();
        File[] files = f.listFiles();
        // listFiles returns null when f isn't a directory or can't be read, and so does this
        // method.
        if (files == null) {
            return null;
        }
        for (File fz : files) {
            if (fz.isFile()) {
                // Inserting at index 0 reverses the order that listFiles gave.
                file.add(0, fz);
            } else {
                getFile(fz);
            }
        }
        return file;
    }


    /**
     * 删除指定文件夹下所有文件
     * @param path 路径
     */
    public static boolean deleteFiles(String path) {
        List<File> files = getFile(new File(path));
        // Only plain files directly inside path are removed and folders stay. Delete results are
        // not checked, and true is returned even when path can't be listed.
        if (files != null && files.size() != 0) {
            for (int i = 0; i < files.size(); i++) {
                File f = files.get(i);
                if (f.isFile()) {
                    f.delete();
                }
            }
        }
        return true;
    }


    /**
     * 将字符串追加写入文件末尾
     */
    public static void writeToFile(String str, String filePath, String filename) {
        String strFilePath=filePath+filename;
        // 生成文件
        File file = new File(strFilePath);
        // 打开一个随机访问文件流，按读写方式
        try (RandomAccessFile randomFile = new RandomAccessFile(file, "rw")) {
            // 文件长度，字节数
            long fileLength = file.length();
            // 将写文件指针移到文件尾。
            randomFile.seek(fileLength);
            // Mode "rw" creates the file if it is missing. After seeking to the file's length, the
            // bytes, encoded in the platform default charset, land after the existing content.
            randomFile.write(str.getBytes());
            randomFile.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


    /**
     * @param path         文件路径
     * @param content      需要写入的内容
     * @param isOverWrite  true时追加写入，false时覆盖写入
     */
    public static void modifyFile(String path, String content, boolean isOverWrite) {
        try {
            // The boolean is FileWriter's append flag: true adds to the end, while false truncates
            // the file first.
            FileWriter fileWriter = new FileWriter(path, isOverWrite);
            BufferedWriter bufferedWriter = new BufferedWriter(fileWriter);
            bufferedWriter.append(content);
            bufferedWriter.flush();
            bufferedWriter.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 获得文件中字符串
     * @param filePath 目录
     * @param filename 文件名
     * @return 文件内容
     */
    public static String getString(String filePath, String filename) {
        FileInputStream inputStream = null;
        try {
            inputStream = new FileInputStream(new File(filePath+filename));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            // A missing file gives an empty string rather than null.
            return "";
        }
        InputStreamReader inputStreamReader = null;
        try {
            inputStreamReader = new InputStreamReader(inputStream, "UTF-8");
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }
        BufferedReader reader = new BufferedReader(inputStreamReader);
        StringBuffer sb = new StringBuffer("");
        String line;
        try {
            // readLine strips each line ending and a "\n" is added back after every line,
            // including the last, so "a\r\nb" reads as "a\nb\n".
            while ((line = reader.readLine()) != null) {
                sb.append(line);
                sb.append("\n");
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                reader.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return sb.toString();
    }

    // 将文件重新命名为当前时间的mp4文件
    public static String renameFile(String path,String suffix) {
        // The new path keeps the directory of path: the text before the last occurrence of the
        // name that FileUtil.getFileNameFromPath returns. That prefix is followed by the current
        // time in milliseconds and ".mp4".
        String dir =
                path.substring(0, path.lastIndexOf(FileUtil.getFileNameFromPath(path)))
                        + System.currentTimeMillis() + ".mp4";
        File file = new File(path);
        if (!file.renameTo(new File(dir))) {
            // If renameTo fails, the caller gets the original path back and the file stays as it
            // was.
            return path;
        }
        return dir;
    }

    // 复制并命名
    public static String copyAndRenameFile(String path) {
        // The copy goes into Constants.LX_PATH under a millisecond timestamp name, so two calls in
        // the same millisecond target the same file.
        String dir = Constants.LX_PATH + "/" + System.currentTimeMillis() + ".mp4";
        boolean isSuc = false;
        try {
            isSuc = fileCopy(path, dir);
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (isSuc) {
            return dir;
        } else {
            // An empty string signals a missing source or a failed copy.
            return "";
        }
    }

    public static boolean fileCopy(String fromPath, String toPath)
            throws IOException {
        // A missing source gives false. Any I/O error while copying is thrown instead, and an
        // existing target is overwritten.
        if (!fileExists(fromPath)) {
            return false;
        }
        byte[] b = new byte[1024];
        try (FileInputStream fileInputStream = new FileInputStream(new File(fromPath));
             FileOutputStream fileOutputStream = new FileOutputStream(new File(toPath))) {
            int read;
            while ((read = fileInputStream.read(b)) != -1) {
                fileOutputStream.write(b, 0, read);
            }
        }
        return true;
    }

    // 判断文件是否存在
    public static boolean fileExists(String path){
        File file = new File(path);
        return file.exists();
    }

    /**
     * toFile must end with "/", since child names are appended directly. Subdirectories are copied
     * recursively with a trailing "/". A failure on a single file is ignored, and true is returned
     * once the root exists and its entries can be listed.
     */
    public static boolean copy(String fromFile, String toFile) {

        File[] currentFiles;
        File root = new File(fromFile);
        // 如果不存在
        if (!root.exists()) {
            return false;
        }
        // 列出目录下的文件
        currentFiles = root.listFiles();
        // listFiles is null when fromFile names a plain file, so only directories can be copied
        // here.
        if (currentFiles == null) {
            return false;
        }

        File targetDir = new File(toFile);
        if (!targetDir.exists()) {
            // mkdirs creates missing parents too. Its result isn't checked, so a failed create
            // shows up only as per-file copy failures, and those are ignored.
            targetDir.mkdirs();
        }

        for (int i = 0; i < currentFiles.length; i++) {
            if (currentFiles[i].isDirectory()) {
                copy(currentFiles[i].getPath() + "/", toFile
                        + currentFiles[i].getName() + "/");
            } else {
                CopySdcardFile(currentFiles[i].getPath(), toFile
                        + currentFiles[i].getName());
            }
        }
        return true;
    }


    /**
     * 复制文件
     *
     * @param fromFile 源文件
     * @param toFile 目标文件
     * @return 是否成功
     */
    public static boolean CopySdcardFile(String fromFile, String toFile) {

        try (InputStream fosfrom = new FileInputStream(fromFile);
             OutputStream fosto = new FileOutputStream(toFile)) {
            byte bt[] = new byte[1024];
            int c;
            // Copies in 1 KB chunks until read returns -1; a target that already exists is
            // truncated and rewritten.
            while ((c = fosfrom.read(bt)) > 0) {
                fosto.write(bt, 0, c);
            }
            fosfrom.close();
            fosto.close();
            return true;

        } catch (Exception ex) {
            // Any exception, including a missing source or a target that can't be written, is
            // turned into false.
            return false;
        }

    }
}
