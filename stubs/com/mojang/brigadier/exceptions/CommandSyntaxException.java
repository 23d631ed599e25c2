// Stand-in of Brigadier's CommandSyntaxException: a checked error.
package com.mojang.brigadier.exceptions;

public class CommandSyntaxException extends Exception {
    public CommandSyntaxException(String message) { super(message); }
}
