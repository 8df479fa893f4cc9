/*
 * Stand-in for the OPPO wallet SDK's command model (com.finshell.wallet.key.model, not published):
 * one APDU command for the wallet to send to its card, with the pattern its answer must match.
 */
package com.finshell.wallet.key.model;

public class Command {
    private String command;
    private String checker;

    public void setCommand(String command) {
        this.command = command;
    }

    public void setChecker(String checker) {
        this.checker = checker;
    }
}
