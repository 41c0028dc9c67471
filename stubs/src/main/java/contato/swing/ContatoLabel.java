// Stand-in for the maker's Swing library (not available): plain label.
package contato.swing;

public class ContatoLabel extends javax.swing.JLabel {
}
