// Stand-in for the maker's Swing library (not available): text field holding a Short.
package contato.swing;

import javax.swing.JTextField;

public class ContatoShortTextField extends JTextField {

    public void setShort(Short value) {
        setText(value == null ? "" : value.toString());
    }

    public Short getShort() {
        String s = getText().trim();
        return s.isEmpty() ? null : Short.valueOf(s);
    }
}
