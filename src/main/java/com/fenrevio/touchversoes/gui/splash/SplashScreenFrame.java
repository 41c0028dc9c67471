package com.fenrevio.touchversoes.gui.splash;

import java.awt.BorderLayout;
import java.awt.Frame;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.SwingConstants;

/**
 * Wait window owned by the main frame, shown while a job runs off the event thread.
 */
public class SplashScreenFrame extends JDialog {

    public SplashScreenFrame(Frame owner) {
        super(owner, false);
        setUndecorated(true);
        JLabel label = new JLabel("Aguarde, processando...", SwingConstants.CENTER);
        label.setBorder(BorderFactory.createEmptyBorder(20, 40, 20, 40));
        getContentPane().add(label, BorderLayout.CENTER);
        pack();
    }

    public void showSplash() {
        setLocationRelativeTo(getOwner());
        setVisible(true);
    }

    /**
     * Runs the work on a new thread, so the event thread stays free to repaint the screen.
     */
    public static void runInThread(Runnable run) {
        new Thread(run).start();
    }
}
