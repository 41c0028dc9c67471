// Stand-in for the maker's Swing library (not available): panel whose default layout is GridBagLayout.
package contato.swing;

import java.awt.GridBagLayout;

import javax.swing.JPanel;

public class ContatoPanel extends JPanel {

    public ContatoPanel() {
        super(new GridBagLayout());
    }
}
