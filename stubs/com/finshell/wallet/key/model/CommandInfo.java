/*
 * Stand-in for the OPPO wallet SDK's command batch (com.finshell.wallet.key.model, not
 * published): the commands in the order the wallet sends them, and the step that follows.
 */
package com.finshell.wallet.key.model;

import java.util.List;

public class CommandInfo {
    private List<Command> commands;
    private String nextStep;

    public void setCommands(List<Command> commands) {
        this.commands = commands;
    }

    public void setNextStep(String nextStep) {
        this.nextStep = nextStep;
    }
}
