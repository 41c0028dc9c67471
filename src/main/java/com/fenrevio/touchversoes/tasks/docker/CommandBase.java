package com.fenrevio.touchversoes.tasks.docker;

/**
 * Runs shell commands without a progress listener; the commands themselves run in
 * CommandBaseProgress.
 */
public abstract class CommandBase extends CommandBaseProgress {

    public CommandBase() {
        super(null);
    }
}
