/*
 * Logging helpers: the console methods write through android.util.Log while debug is set, except
 * tag, which always writes. For one build flavor, log also appends lines to text files, writing on
 * ThreadPool so callers do not wait on disk. The files go into one directory per day under the log
 * root, with one file per tag per hour. clear deletes day directories older than MaxDay, plus any
 * plain file found at the root.
 */
package net.welvetec.mixin.utils;

import android.util.Log;

import java.io.File;
import java.io.RandomAccessFile;
import java.util.Calendar;

import net.welvetec.mixin.BuildConfig;
import net.welvetec.mixin.constants.Constants;
import net.welvetec.mixin.constants.LxKeys;

/**
 * 测试文件保存
 */
public class Logs {

    /**
     * Gates every console method except tag.
     */
    public static boolean debug = true;
    public static boolean delog = true;

    private static String daylog = "dalralor/logcat";
    public static String path(){
        return Constants.LX_PATH_LOG;
    }
    /**
     * Day directories older than this many days are removed by clear.
     */
    private static final int MaxDay = 3;//保存3天 日志

    public static void e(String msg){
        if(debug) Log.w("eee:",msg);
    }

    public static void w(String msg){
        if(debug) Log.w("www:",msg);
    }

    public static void d(String msg){
        if(debug) Log.d("ddd:",msg);
    }

    public static void i(String msg){
        if(debug) Log.i("iii:",msg);
    }

    public static void v(String msg){
        if(debug) Log.v("vvv:",msg);
    }

    public static void tag(String msg){
        Log.d("tag:",msg);
    }

    public static void socket(String msg){
        if(debug) Log.d("socket:",msg);
    }

    public static void msk(String msg){
        if(debug) Log.d("msk:",msg);
    }

    public static void flag(String msg){
        if(debug) Log.d("flag:",msg);
    }

    /**
     * Does nothing at all, not even console output, unless BuildConfig.FLAVOR equals
     * LxKeys.BuildConfig_FLAVOR_HW_T.
     */
    public static synchronized void log(final String msg, final String tag){
        // 只在 dianjing_t 渠道写日志文件
        if(LxKeys.BuildConfig_FLAVOR_HW_T.equals(BuildConfig.FLAVOR)){
            Logs.w(msg);
            ThreadPool.execute(new Runnable() {
                @Override
                public void run() {
                    // Writes to <log root>/yyyy-MM-dd/<tag>~yyyy-MM-dd HH.txt, so each tag gets a
                    // new file every hour; each line is prefixed with the time to the second.
                    String path= path()+"/"+DateUtil.getDate("yyyy-MM-dd",System.currentTimeMillis())+"/";
                    mkdir(path);
                    writeFile(path,tag+"~"+DateUtil.getDate("yyyy-MM-dd HH",System.currentTimeMillis())+".txt",
                            DateUtil.getDate("yyyy-MM-dd HH:mm:ss",System.currentTimeMillis())+": "+msg);
                    ThreadPool.remve(this);
                }
            });
        }
    }

    public static synchronized void clear(){
        ThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                File rootdir = new File(path());
                final File[] files = rootdir.listFiles();
                if (files == null) return;
                for (int i = 0; i < files.length; i++) {
                    final String name = files[i].getName();
                    // Only directories are checked for age by their yyyy-MM-dd name; any plain
                    // file at the root is deleted without a check.
                    if (files[i].isDirectory()) {
                        boolean overdue = isOverdue(name, MaxDay);
                        Logs.w("logs 日期: "+name+", overdue = "+overdue);
                        if (overdue) {
                            Logs.w("logs 删除: "+name+", delete = "+delete(files[i].getAbsoluteFile()));
                        }
                    } else {
                        Logs.w("logs 删除: "+name+", delete = "+files[i].delete());
                    }
                }
                ThreadPool.remve(this);
            }
        });
    }

    /**
     * Compares the start of the named day with this moment max days ago; with max 3, a directory
     * dated three days back is overdue once any time has passed since midnight, and one dated two
     * days back is not.
     */
    public static boolean isOverdue(String day , int max){

        long target = DateUtil.getTimes("yyyy-MM-dd",day);
        long sub = getBeforeDays(max);
        return target<sub;
    }

    private synchronized static void writeFile(String path,String name,String content) {
        Logs.w(path+"  "+name);
        Logs.w(content);
        try {
            File dir = new File(path);
            //如果文件夹不存在，则建立新文件夹
            if (!dir.exists()){
                dir.mkdirs();
            }
            File file = new File(path, name);
            // Appends by seeking to the current end of the file, and ends each entry with CRLF.
            if (file.exists()||file.createNewFile()){
                RandomAccessFile raf = new RandomAccessFile(file,"rw");
                long len = file.length();
                raf.seek(len);// 移至文件结尾
                raf.write(content.getBytes());
                raf.write("\r\n".getBytes());  // 写入换行符
                raf.close();
            }
        } catch (Exception e) {
            Logs.e("logs write error "+e.getMessage());
        }
    }


    /**
     * Creates only the last directory level; writeFile uses mkdirs anyway, so missing parents are
     * still created there.
     */
    public static void mkdir(String path){
        File ff = new File(path);
        if(!ff.exists()){
            ff.mkdir();
        }
    }

    /**
     * Deletes children first, because a directory must be empty before it can be deleted. It
     * returns false only when the path does not exist, and true even if some deletes fail.
     */
    public static boolean delete(File rootdir) {
        if (!rootdir.exists()) {
            return false;
        }
        if (rootdir.isDirectory()) {
            final File[] files = rootdir.listFiles();
            for (int i = 0; i < files.length; i++) {
                //递归删除每一个文件
                delete(files[i]);
            }
            //删除完文件夹下面所有内容后,自己再删除自己
            rootdir.delete();
        } else {
            //删除文件
            if (rootdir.exists()) {
                rootdir.delete();
            }
        }
        return true;
    }

    /**
     * @param days 天数
     * @return 前n天此刻的时间戳
     */
    public static long getBeforeDays(int days){
        Calendar calendar = Calendar.getInstance();//日历对象
        calendar.add(Calendar.DATE, (-days));//设置为前n天
        return calendar.getTime().getTime();//返回日期
    }
}
