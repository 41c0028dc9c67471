/*
 * Builds a GetDown resource list from a chosen base directory. The button asks for the directory,
 * walks it recursively, and writes one "resource=<relative path>" line per file. The list goes
 * into the text area and onto the clipboard. Files named digest.txt, digest2.txt or getdown.txt
 * are skipped at any depth. Paths are relative to the chosen root and use forward slashes.
 */
package com.fenrevio.touchversoes.gui.getdown;

import com.fenrevio.basementortools.tools.system.ToolSystem;

import contato.swing.ContatoButton;
import contato.swing.ContatoTextArea;
import contato.util.contatofilechooser.ContatoFileChooserUtilities;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class GetDownFrame extends JPanel {

    public GetDownFrame() {
        initComponents();
    }

    @SuppressWarnings("unchecked")
    private void initComponents() {

        contatoButton1 = new ContatoButton();
        jScrollPane1 = new JScrollPane();
        txtResources = new ContatoTextArea();

        setLayout(new GridBagLayout());

        contatoButton1.setText("Criar Arquivo GETDOWN");
        contatoButton1.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                contatoButton1ActionPerformed(evt);
            }
        });
        // The button sits in the first grid cell at its natural size; the text area goes in the
        // row below.
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.insets = new Insets(4, 0, 0, 0);
        add(contatoButton1, gridBagConstraints);

        txtResources.setColumns(20);
        txtResources.setRows(5);
        jScrollPane1.setViewportView(txtResources);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        // BOTH fill plus nonzero weights let the scroll pane take all the extra space when the
        // panel is resized.
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 0.1;
        gridBagConstraints.weighty = 0.1;
        gridBagConstraints.insets = new Insets(4, 0, 0, 0);
        add(jScrollPane1, gridBagConstraints);
    }

    private void contatoButton1ActionPerformed(ActionEvent evt) {
        criarArquivoGetDown();
    }

    /**
     * Steps run in order: a notice, the directory chooser, an existence check, then the list. A
     * directory that does not exist shows a message and returns, leaving the text area and
     * clipboard unchanged.
     */
    private void criarArquivoGetDown() {
        JOptionPane.showMessageDialog(null,
                "Será gerado a seção de resources, conforme o diretorio base selecionado."
        );
        File dir = ContatoFileChooserUtilities.getDirectoryToSave();
        if (!dir.exists()) {
            JOptionPane.showMessageDialog(null, "Diretório não existe.");
            return;
        }
        StringBuilder sb = new StringBuilder();
        // The chosen directory is passed both as the root for relative paths and, through its
        // listing, as the first level to walk.
        listResources(dir, sb, dir.listFiles());
        txtResources.setText(sb.toString());
        // The clipboard receives the same text shown in the area.
        ToolSystem.copyToClipboard(sb.toString());
        JOptionPane.showMessageDialog(null,
                "Lista de recursos gerados com sucesso e copiado para a area de transferencia."
        );
    }

    /**
     * Here dir stays the chosen root through every recursive call, while listFiles is the level
     * being walked. Entries come out in the order File.listFiles returns them, which is not
     * guaranteed to be sorted.
     */
    private void listResources(File dir, StringBuilder sb, File[] listFiles) {
        for (File f : listFiles) {
            // Names are compared case-insensitively, so "GETDOWN.TXT" is skipped too. A directory
            // with one of these names is skipped along with its contents.
            if (f.getName().equalsIgnoreCase("digest.txt")
                    || f.getName().equalsIgnoreCase("digest2.txt")
                    || f.getName().equalsIgnoreCase("getdown.txt")) {
                continue;
            }
            if (f.isDirectory()) {
                listResources(dir, sb, f.listFiles());
            } else {
                String path = f.getAbsolutePath();
                // The +1 drops the separator after the root. For example, root C:\base and file
                // C:\base\lib\a.jar give "lib\a.jar", then "lib/a.jar" after the next line, and
                // finally "resource=lib/a.jar".
                path = path.substring(dir.getAbsolutePath().length() + 1);
                path = path.replace("\\", "/");
                sb.append("resource=")
                        .append(path)
                        .append("\n");
            }
        }
    }

    private ContatoButton contatoButton1;
    private JScrollPane jScrollPane1;
    private ContatoTextArea txtResources;
}
