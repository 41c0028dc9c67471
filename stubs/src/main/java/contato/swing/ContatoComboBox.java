// Stand-in for the maker's Swing library (not available): combo box with clear().
package contato.swing;

import javax.swing.JComboBox;

public class ContatoComboBox extends JComboBox<Object> {

    public ContatoComboBox() {
    }

    public ContatoComboBox(Object[] items) {
        super(items);
    }

    public void clear() {
        setSelectedIndex(-1);
    }
}
