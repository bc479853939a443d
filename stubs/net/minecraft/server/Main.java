// Stand-in for the host: the dedicated server's main. Each line of standard input is run as a
// command from the console (level 4) until end of input or "stop".
package net.minecraft.server;

import com.mojang.brigadier.exceptions.CommandSyntaxException;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import net.minecraft.class_2168;

public final class Main {
    public static void main(String[] args) throws IOException {
        MinecraftServer server = new MinecraftServer();
        class_2168 console = new class_2168(server, 4, text -> System.out.println(text.method_10851()));
        BufferedReader input = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = input.readLine()) != null && !line.equals("stop"); ) {
            try {
                server.commands.execute(line, console);
            } catch (CommandSyntaxException exception) {
                System.out.println("Error: " + exception.getMessage());
            }
        }
    }
}
