// Stand-in for the host: Brigadier's CommandDispatcher: literal words split at spaces, walked from the root.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.tree.CommandNode;
import com.mojang.brigadier.tree.LiteralCommandNode;
import com.mojang.brigadier.tree.RootCommandNode;

public class CommandDispatcher<S> {
    private final RootCommandNode<S> root = new RootCommandNode<>();

    public LiteralCommandNode<S> register(LiteralArgumentBuilder<S> command) {
        LiteralCommandNode<S> node = command.build();
        root.addChild(node);
        return node;
    }

    public RootCommandNode<S> getRoot() { return root; }

    /** Runs the command that the input names, following redirects; refused nodes count as unknown. */
    public int execute(String input, S source) throws CommandSyntaxException {
        CommandNode<S> node = root;
        CommandNode<S> last = null;
        // Only literal words are matched. Brigadier itself also parses argument nodes.
        for (String word : input.trim().split(" +")) {
            last = node.getChild(word);
            if (last == null || !last.canUse(source)) throw new CommandSyntaxException("Unknown or incomplete command: " + input);
            node = last.getRedirect() != null ? last.getRedirect() : last;
        }
        if (last.getCommand() == null) throw new CommandSyntaxException("Unknown or incomplete command: " + input);
        return last.getCommand().run(new CommandContext<>(source));
    }
}
