// Stand-in for the maker's library (not available): FTP transfers with Apache commons-net.
package com.fenrevio.basementortools.tools.ftp;

import com.fenrevio.basementorexceptions.exceptions.impl.ioexception.ExceptionIO;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPReply;

/** Host is "host" or "host:port"; remote path = base + dir + name. */
public class ToolFTP {

    private interface Action {
        void run(FTPClient ftp, String dir) throws IOException;
    }

    public static void getFileFTP(String host, String base, String dir, String name, File dest, String user, String pass) throws ExceptionIO {
        run(host, base, dir, user, pass, (ftp, path) -> {
            try (OutputStream out = new FileOutputStream(dest)) {
                check(ftp, ftp.retrieveFile(path + name, out));
            }
        });
    }

    /** Uploads src, overwriting the remote file and creating missing remote folders. */
    public static void useFTP(String host, String base, String dir, String name, File src, String user, String pass) throws ExceptionIO {
        run(host, base, dir, user, pass, (ftp, path) -> {
            String current = "";
            for (String part : path.split("/")) {
                if (!part.isEmpty()) {
                    current += "/" + part;
                    if (!ftp.changeWorkingDirectory(current)) {
                        check(ftp, ftp.makeDirectory(current));
                    }
                }
            }
            try (InputStream in = new FileInputStream(src)) {
                check(ftp, ftp.storeFile(path + name, in));
            }
        });
    }

    public static void deleteFileFTP(String host, String base, String dir, String name, String user, String pass) throws ExceptionIO {
        run(host, base, dir, user, pass, (ftp, path) -> check(ftp, ftp.deleteFile(path + name)));
    }

    private static void run(String host, String base, String dir, String user, String pass, Action action) throws ExceptionIO {
        FTPClient ftp = new FTPClient();
        int colon = host.lastIndexOf(':');
        try {
            if (colon > 0) {
                ftp.connect(host.substring(0, colon), Integer.parseInt(host.substring(colon + 1)));
            } else {
                ftp.connect(host);
            }
            check(ftp, FTPReply.isPositiveCompletion(ftp.getReplyCode()));
            check(ftp, ftp.login(user, pass));
            ftp.enterLocalPassiveMode();
            check(ftp, ftp.setFileType(FTP.BINARY_FILE_TYPE));
            String path = ("/" + (base == null ? "" : base) + "/" + dir + "/").replaceAll("/+", "/");
            action.run(ftp, path);
            ftp.logout();
        } catch (IOException e) {
            throw new ExceptionIO(e);
        } finally {
            if (ftp.isConnected()) {
                try {
                    ftp.disconnect();
                } catch (IOException ignored) {
                    // connection already unusable
                }
            }
        }
    }

    private static void check(FTPClient ftp, boolean ok) throws IOException {
        if (!ok) {
            throw new IOException("Falha no FTP: " + ftp.getReplyString().trim());
        }
    }
}
