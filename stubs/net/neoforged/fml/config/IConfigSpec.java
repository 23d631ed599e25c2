// Stand-in of FML's IConfigSpec: a config that loads itself from its file.
package net.neoforged.fml.config;

import java.nio.file.Path;

public interface IConfigSpec {
    void load(Path file);
}
