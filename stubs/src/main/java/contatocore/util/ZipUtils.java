// Stand-in for the maker's core library (not available): zip helpers.
package contatocore.util;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class ZipUtils {

    public ZipOutputStream criarZip(OutputStream out) {
        return new ZipOutputStream(out);
    }

    /** Writes each file as an entry named after the file, then closes the stream. */
    public void criarZip(OutputStream out, List<File> files) throws IOException {
        try (ZipOutputStream zos = new ZipOutputStream(out)) {
            for (File f : files) {
                zos.putNextEntry(new ZipEntry(f.getName()));
                Files.copy(f.toPath(), zos);
                zos.closeEntry();
            }
        }
    }
}
