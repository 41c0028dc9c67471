/*
 * Lays out two text-showing progress bars in one panel and hands each out wrapped in a
 * ProgressCurrentTask. The upper bar (grid row 11) is reached through getAllTasks and the lower
 * one (row 12) through getCurrentTask. The constructor must build the bars before wrapping them,
 * because the wrappers keep the bar references they are given.
 */
package com.fenrevio.touchversoes.gui.progress;

public class TouchProgressFrame extends javax.swing.JPanel {

    private final ProgressCurrentTask currentTask;
    private final ProgressCurrentTask allTasks;

    public TouchProgressFrame() {
        initComponents();
        // initComponents must run first, since it creates the bars; wrapping before it would pass
        // null.
        currentTask = new ProgressCurrentTask(progressCurrentTask);
        allTasks = new ProgressCurrentTask(progressTask);
        // Without string painting the bars would not show the labels that ProgressCurrentTask
        // sets.
        progressCurrentTask.setStringPainted(true);
        progressTask.setStringPainted(true);
    }

    @SuppressWarnings({"unchecked", "Generated"})
    private void initComponents() {
        java.awt.GridBagConstraints gridBagConstraints;

        progressTask = new contato.swing.ContatoProgressBar();
        progressCurrentTask = new contato.swing.ContatoProgressBar();

        setLayout(new java.awt.GridBagLayout());

        progressTask.setMinimumSize(new java.awt.Dimension(10, 35));
        progressTask.setPreferredSize(new java.awt.Dimension(146, 35));
        // Only the relative order of rows 11 and 12 matters here, as these are the panel's only
        // two components.
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 11;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.FIRST_LINE_START;
        gridBagConstraints.weightx = 0.1;
        gridBagConstraints.insets = new java.awt.Insets(3, 0, 0, 0);
        add(progressTask, gridBagConstraints);

        progressCurrentTask.setMinimumSize(new java.awt.Dimension(10, 35));
        progressCurrentTask.setPreferredSize(new java.awt.Dimension(146, 35));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 12;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.FIRST_LINE_START;
        gridBagConstraints.weightx = 0.1;
        // Only the lower bar gets a bottom inset, leaving 3 pixels below the stack.
        gridBagConstraints.insets = new java.awt.Insets(3, 0, 3, 0);
        add(progressCurrentTask, gridBagConstraints);

    }

    public ProgressCurrentTask getCurrentTask() {
        return currentTask;
    }

    public ProgressCurrentTask getAllTasks() {
        return allTasks;
    }

    private contato.swing.ContatoProgressBar progressCurrentTask;
    private contato.swing.ContatoProgressBar progressTask;

}
