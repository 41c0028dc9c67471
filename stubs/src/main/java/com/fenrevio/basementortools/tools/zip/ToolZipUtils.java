// Stand-in for the maker's library (not available): zip helpers.
package com.fenrevio.basementortools.tools.zip;

import com.fenrevio.basementorexceptions.exceptions.impl.ioexception.ExceptionIO;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class ToolZipUtils {

    /** Zips the files, each entry named after the file. */
    public static void compress(File zip, List<File> files) throws ExceptionIO {
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            for (File f : files) {
                add(out, f.toPath(), f.getName());
            }
        } catch (IOException e) {
            throw new ExceptionIO(e);
        }
    }

    /** Zips every file under folder, entries named by their path relative to it. */
    public static void compressFilesFolder(File folder, File zip) throws ExceptionIO {
        Path root = folder.toPath();
        List<Path> files;
        try (Stream<Path> walk = Files.walk(root)) {
            files = walk.filter(Files::isRegularFile).collect(Collectors.toList());
        } catch (IOException e) {
            throw new ExceptionIO(e);
        }
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            for (Path p : files) {
                add(out, p, root.relativize(p).toString().replace(File.separatorChar, '/'));
            }
        } catch (IOException e) {
            throw new ExceptionIO(e);
        }
    }

    private static void add(ZipOutputStream out, Path file, String name) throws IOException {
        out.putNextEntry(new ZipEntry(name));
        Files.copy(file, out);
        out.closeEntry();
    }
}
