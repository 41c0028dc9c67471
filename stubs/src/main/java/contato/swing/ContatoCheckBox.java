// Stand-in for the maker's Swing library (not available): check box bound to a Short flag (1 = yes, 0 = no).
package contato.swing;

import javax.swing.JCheckBox;

public class ContatoCheckBox extends JCheckBox {

    public void setSelectedFlag(Short flag) {
        setSelected(flag != null && flag == 1);
    }

    public Short isSelectedFlag() {
        return isSelected() ? (short) 1 : (short) 0;
    }
}
