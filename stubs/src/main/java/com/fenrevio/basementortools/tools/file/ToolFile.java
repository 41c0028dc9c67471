// Stand-in for the maker's library (not available): file helpers.
package com.fenrevio.basementortools.tools.file;

import com.fenrevio.basementorexceptions.exceptions.impl.ioexception.ExceptionIO;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Stream;

public class ToolFile {

    /** Copies one file, creating the destination's missing parent folders. */
    public static void copyFile(File src, File dest) throws ExceptionIO {
        try {
            if (dest.getParentFile() != null) {
                Files.createDirectories(dest.getParentFile().toPath());
            }
            Files.copy(src.toPath(), dest.toPath(), StandardCopyOption.REPLACE_EXISTING);
        } catch (IOException e) {
            throw new ExceptionIO(e);
        }
    }

    /** Copies a folder tree into destDir (created if missing). */
    public static void copyFolder(File srcDir, File destDir) throws ExceptionIO {
        Path src = srcDir.toPath();
        try (Stream<Path> paths = Files.walk(src)) {
            for (Path p : (Iterable<Path>) paths::iterator) {
                Path target = destDir.toPath().resolve(src.relativize(p).toString());
                if (Files.isDirectory(p)) {
                    Files.createDirectories(target);
                } else {
                    copyFile(p.toFile(), target.toFile());
                }
            }
        } catch (IOException e) {
            throw new ExceptionIO(e);
        }
    }

    /** Deletes a file, or a folder with everything in it. A missing file is ignored. */
    public static void removeFiles(File f) throws ExceptionIO {
        if (!f.exists()) {
            return;
        }
        try (Stream<Path> paths = Files.walk(f.toPath())) {
            for (Path p : (Iterable<Path>) paths.sorted(Comparator.reverseOrder())::iterator) {
                Files.delete(p);
            }
        } catch (IOException e) {
            throw new ExceptionIO(e);
        }
    }

    /**
     * Deletes the contents of dir except the entries named in keepNames; when removeDir is true the
     * folder itself goes too if nothing was kept. Failures are unchecked.
     */
    public static void removeFiles(File dir, boolean removeDir, String[] keepNames) {
        List<String> keep = Arrays.asList(keepNames);
        File[] children = dir.listFiles();
        try {
            if (children != null) {
                for (File child : children) {
                    if (!keep.contains(child.getName())) {
                        removeFiles(child);
                    }
                }
            }
            String[] left = dir.list();
            if (removeDir && left != null && left.length == 0) {
                removeFiles(dir);
            }
        } catch (ExceptionIO e) {
            throw new IllegalStateException(e.getMessage(), e);
        }
    }

    /** Renames f in its folder to newBaseName (plus f's extension when keepExtension). */
    public static File renameFileName(File f, String newBaseName, boolean keepExtension) throws ExceptionIO {
        String name = f.getName();
        int dot = name.lastIndexOf('.');
        String newName = keepExtension && dot > 0 ? newBaseName + name.substring(dot) : newBaseName;
        File dest = new File(f.getAbsoluteFile().getParentFile(), newName);
        try {
            Files.move(f.toPath(), dest.toPath(), StandardCopyOption.REPLACE_EXISTING);
        } catch (IOException e) {
            throw new ExceptionIO(e);
        }
        return dest;
    }

    public static File createTempFile(String prefix, String suffix) throws ExceptionIO {
        try {
            return File.createTempFile(prefix, suffix);
        } catch (IOException e) {
            throw new ExceptionIO(e);
        }
    }

    /** Creates an empty file with exactly this name inside a new temp folder. */
    public static File createTempFile(String name) throws ExceptionIO {
        try {
            return Files.createFile(Files.createTempDirectory("tmp").resolve(name)).toFile();
        } catch (IOException e) {
            throw new ExceptionIO(e);
        }
    }

    public static String getConteudoArquivo(File f) throws ExceptionIO {
        try {
            return new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new ExceptionIO(e);
        }
    }

    public static void writeStringInFile(File f, String s) throws ExceptionIO {
        writeBytesOnFile(f, s.getBytes(StandardCharsets.UTF_8));
    }

    public static void writeBytesOnFile(File f, byte[] b) throws ExceptionIO {
        try {
            Files.write(f.toPath(), b);
        } catch (IOException e) {
            throw new ExceptionIO(e);
        }
    }

    public static String getUserDir() {
        return System.getProperty("user.dir");
    }
}
