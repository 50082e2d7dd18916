// Stand-in for the game's StructureTemplateManager: the structure pieces' templates.
package net.minecraft.world.level.levelgen.structure.templatesystem;

public class StructureTemplateManager {
}
