// Stand-in for the maker's Swing library (not available): plain text area.
package contato.swing;

public class ContatoTextArea extends javax.swing.JTextArea {
}
