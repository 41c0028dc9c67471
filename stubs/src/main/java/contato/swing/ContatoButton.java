// Stand-in for the maker's Swing library (not available): plain button.
package contato.swing;

public class ContatoButton extends javax.swing.JButton {
}
