// Stand-in for the maker's Swing library (not available): file and directory choosers.
package contato.util.contatofilechooser;

import contato.dialog.ContatoDialogsHelper;

import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.filechooser.FileFilter;

public final class ContatoFileChooserUtilities {

    private ContatoFileChooserUtilities() {
    }

    /** Chosen directory, or null when cancelled. */
    public static File getDirectoryToSave() {
        return (File) ContatoDialogsHelper.ask(() -> {
            JFileChooser fc = new JFileChooser();
            fc.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
            return fc.showSaveDialog(null) == JFileChooser.APPROVE_OPTION ? fc.getSelectedFile() : null;
        });
    }

    /** Chosen file, or null when cancelled. */
    public static File getFileToLoad(FileFilter filter) {
        return (File) ContatoDialogsHelper.ask(() -> {
            JFileChooser fc = new JFileChooser();
            fc.setFileFilter(filter);
            return fc.showOpenDialog(null) == JFileChooser.APPROVE_OPTION ? fc.getSelectedFile() : null;
        });
    }
}
