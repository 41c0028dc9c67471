/*
 * Builds paths to the install subdirectories under the base directory that ToolSystem reports,
 * each offered both as a String and as a File.
 */
package com.fenrevio.touchversoes.util;

import com.fenrevio.touchversoes.tools.ToolSystem;

import java.io.File;

public class UtilDirs {

    public static String getPathERP() {
        // The separators are hard-coded backslashes, so for a base of C:\app this yields
        // C:\app\install\erp.
        return getBaseDir().getAbsolutePath() + "\\install\\erp";
    }

    public static File getPathERPFile() {
        return new File(
                getPathERP()
        );
    }

    public static String getPathERPJava() {
        return getBaseDir().getAbsolutePath() + "\\install\\erpjava";
    }

    public static File getPathERPJavaFile() {
        return new File(
                getPathERPJava()
        );
    }

    public static String getPathNFCe() {
        return getBaseDir().getAbsolutePath() + "\\install\\nfce";
    }

    public static File getPathNFCeFile() {
        return new File(
                getPathNFCe()
        );
    }

    public static String getPathNFCeJava() {
        return getBaseDir().getAbsolutePath() + "\\install\\nfcejava";
    }

    public static File getPathNFCeFileJava() {
        return new File(
                getPathNFCeJava()
        );
    }

    /**
     * Every path method calls this on each use instead of caching the result.
     */
    public static File getBaseDir() {
        return ToolSystem.getLocalDir();
    }

}
