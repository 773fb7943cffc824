/*
 * Recursively deletes the contents of a directory tree. deleteDirectory walks the entries,
 * removing plain files through deleteFile and recursing into subdirectories, and stops at the
 * first entry that fails.
 */
package com.garrirex.diary;

import java.io.File;

public class FileUtils {
    /**
     * 删除目录及目录下的文件
     *
     * @param filePath
     *            要删除的目录的文件路径
     * @return 目录删除成功返回true，否则返回false
     */
    public static boolean deleteDirectory(String filePath) {
        // 如果dir不以文件分隔符结尾，自动添加文件分隔符
        boolean flag = true;
        if (!filePath.endsWith(File.separator)) {
            filePath = filePath + File.separator;
        }
        File dirFile = new File(filePath);
        // A missing path and a path that is a plain file both return false and delete nothing.
        if (!dirFile.exists() || !dirFile.isDirectory()) {
            System.out.println("删除目录失败：" + filePath + "不存在！");
            return false;
        }

        // 删除文件夹中的所有文件包括子目录
        File[] files = dirFile.listFiles();
        for (int i = 0; i < files.length; i++) {
            // 删除子文件
            if (files[i].isFile()) {
                flag = deleteFile(files[i].getAbsolutePath());
                if (!flag){
                    // Breaking leaves the remaining entries in place; flag stays false and the
                    // method returns false below.
                    break;
                }
            // 删除子目录
            }else if (files[i].isDirectory()){
                flag = deleteDirectory(files[i].getAbsolutePath());
                if (!flag){
                    break;
                }
            }
        }

        if (!flag) {
            System.out.println("删除目录失败！");
            return false;
        }
        // The loop removes only the entries; dirFile itself is never passed to delete here.
        return true;
    }

    /**
     * 删除单个文件
     *
     * @param filePath
     *            被删除文件的文件名
     * @return 文件删除成功返回true，否则返回false
     */
    public static boolean deleteFile(String filePath) {
        File file = new File(filePath);
        // Returns false for a missing path, for a directory, and when delete itself fails.
        if (file.exists() && file.isFile()) {
            if (file.delete()) {
                return true;
            }
        }
        return false;
    }
}
