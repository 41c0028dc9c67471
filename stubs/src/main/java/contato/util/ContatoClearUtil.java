// Stand-in for the maker's Swing library (not available): clears the Contato components of a container.
package contato.util;

import contato.swing.ContatoCheckBox;
import contato.swing.ContatoComboBox;
import contato.swing.ContatoTable;
import contato.swing.table.model.ContatoTableModel;

import java.awt.Component;
import java.awt.Container;

import javax.swing.text.JTextComponent;

public final class ContatoClearUtil {

    private ContatoClearUtil() {
    }

    public static void clearContainerContatoComponents(Container container) {
        for (Component c : container.getComponents()) {
            boolean contato = c.getClass().getName().startsWith("contato.");
            if (c instanceof ContatoTable) {
                if (((ContatoTable) c).getModel() instanceof ContatoTableModel) {
                    ((ContatoTable) c).clear();
                }
            } else if (c instanceof ContatoComboBox) {
                ((ContatoComboBox) c).clear();
            } else if (c instanceof ContatoCheckBox) {
                ((ContatoCheckBox) c).setSelected(false);
            } else if (contato && c instanceof JTextComponent) {
                ((JTextComponent) c).setText("");
            } else if (c instanceof Container) {
                clearContainerContatoComponents((Container) c);
            }
        }
    }
}
