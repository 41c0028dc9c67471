/*
 * Wraps a Swing progress bar so callers report progress as a step count out of a total with a
 * label, or mark it finished at full value.
 */
package com.fenrevio.touchversoes.gui.progress;

import javax.swing.JProgressBar;

public class ProgressCurrentTask {

    private final JProgressBar progress;

    public ProgressCurrentTask(JProgressBar progress) {
        this.progress = progress;
    }

    public void onProgress(int atual, int maxTasks, String desc) {
        // Turns the count into a percentage: atual 3 of maxTasks 4 gives 75, and onProgress(0, 0,
        // ...) gives NaN, which intValue turns into 0.
        progress.setValue(Double.valueOf(atual * 1.0 / (maxTasks) * 100.0).intValue());
        progress.setString(desc);
    }

    public void finish(String desc) {
        progress.setString(desc);
        progress.setValue(100);
    }
}
