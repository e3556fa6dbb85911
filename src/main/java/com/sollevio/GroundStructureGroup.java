/*
 * Builds rows of ground structures and lays those rows out along the ground. The four-argument
 * constructor fills structures for one group type and gives each structure an x offset from the
 * group's start, some with random flips, kinds and gaps. positionStructures then walks an ordered
 * list of groups and sets each group's x from the widths (via getTotalWidth) and gaps of the
 * groups before it. Groups must be fully built before that call, since a later change to
 * structures does not move the groups that follow.
 */
package com.sollevio;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.Array;

class GroundStructureGroup {
    /**
     * Display names indexed by the TYPE_ constants, so entry n names type n for 0 through 23, and
     * a new type needs its name at the same index. TYPE_RANDOM has no entry here and no branch in
     * the constructor, so such a group gets no structures.
     */
    static final String[] GroundStructureGroupNames = {"HANGAR_GROUP", "TREELINE_GROUP", "TREELINE_NEAT_GROUP", "CONTROL_TOWER_GROUP", "PALM_TREE_LINE", "PALM_TREE_LINE_NEAT", "DEAD_TREE_LINE", "DEAD_TREE_LINE_NEAT", "HANGAR_PLATFORM_GROUP", "HOUSE1", "HOUSE2", "HOUSE3", "HOUSE4", "HOUSE5", "FOUNTAIN", "CHURCH", "FACTORY1", "WATER_TANK", "STORAGE_TANKS", "HANGAR_EMPTY_GROUP", "GABBIANO_PLATFORM_GROUP", "DESTROYER_TYPE23_PLATFORM_GROUP", "SPACER_GROUP", "LIBERTY_GROUP"};
    static final int TYPE_RANDOM = -99;
    static final int TYPE_HANGAR_GROUP = 0;
    static final int TYPE_TREE_LINE = 1;
    static final int TYPE_TREE_LINE_NEAT = 2;
    static final int TYPE_CONTROL_TOWER_GROUP = 3;
    static final int TYPE_PALM_TREE_LINE = 4;
    static final int TYPE_PALM_TREE_LINE_NEAT = 5;
    static final int TYPE_DEAD_TREE_LINE = 6;
    static final int TYPE_DEAD_TREE_LINE_NEAT = 7;
    static final int TYPE_HANGAR_PLATFORM_GROUP = 8;
    static final int TYPE_HOUSE1_GROUP = 9;
    static final int TYPE_HOUSE2_GROUP = 10;
    static final int TYPE_HOUSE3_GROUP = 11;
    static final int TYPE_HOUSE4_GROUP = 12;
    static final int TYPE_HOUSE5_GROUP = 13;
    static final int TYPE_FOUNTAIN_GROUP = 14;
    static final int TYPE_CHURCH_GROUP = 15;
    static final int TYPE_FACTORY_GROUP = 16;
    static final int TYPE_WATER_TANK_GROUP = 17;
    static final int TYPE_STORAGE_TANKS_GROUP = 18;
    static final int TYPE_HANGAR_EMPTY_GROUP = 19;
    static final int TYPE_GABBIANO_PLATFORM_GROUP = 20;
    static final int TYPE_DESTROYER_TYPE23_PLATFORM_GROUP = 21;
    static final int TYPE_SPACER_GROUP = 22;
    static final int TYPE_LIBERTY_PLATFORM_GROUP = 23;
    /**
     * Start of the group along the row, written only by positionStructures. It is still 0 while
     * the constructor runs, so every GroundStructure below is built with x 0 and then given its
     * own offset.
     */
    float x = 0.f;
    float y = 0.f;
    /**
     * Gap left after this group before the next one starts, taken from groupSpacing.
     */
    float posX = 0.f;
    /**
     * For the line, spacer and hangar types, this is the number of structures to make, and values
     * below 1 are raised to 1.
     */
    int parameter1 = 0;
    boolean loopFromHere = false;
    Array<GroundStructure> structures = new Array<>();

    int type;

    /**
     * Leaves type at 0 and structures empty, because unlike the other constructors it builds
     * nothing.
     */
    GroundStructureGroup() {
    }

    /**
     * Sets each group's x to the sum of every earlier group's width plus its gap. With widths 100
     * and 50 and posX 10 and 20, the first x is 0, the second 110 and a third 180. List order is
     * order along the ground, and an empty list does nothing.
     */
    static void positionStructures(Array<GroundStructureGroup> theseGroups) {
        float currentPos = 0.f;
        for (int i = 0; i < theseGroups.size; i++) {
            float spacing = theseGroups.get(i).posX;
            theseGroups.get(i).x = currentPos;
            currentPos += spacing + theseGroups.get(i).getTotalWidth();
        }
    }

    /**
     * Returns the distance from the smallest to the largest right edge (x plus width), with both
     * bounds starting at 0 so the range always spans 0. Right edges 35 and 80 give 80; adding an
     * edge at -10 gives 90. A null or empty list gives 0.
     */
    float getTotalWidth() {
        if (structures == null || structures.size == 0) {
            return 0.f;
        } else {
            float width = 0.f;
            float lowestX = 0.f;
            for (int i = 0; i < structures.size; i++) {
                if (structures.get(i).x + structures.get(i).width > width) {
                    width = structures.get(i).x + structures.get(i).width;
                }
                if (structures.get(i).x + structures.get(i).width < lowestX) {
                    lowestX = structures.get(i).x + structures.get(i).width;
                }
            }
            return width - lowestX;
        }
    }

    /**
     * Shorthands for the full constructor, defaulting spacing to 0, fromHere to false and
     * parameter1 to 0, which makes counted types build one structure.
     */
    GroundStructureGroup(int type) {
        this(type, 0.f, false, 0);
    }

    GroundStructureGroup(int type, float spacing) {
        this(type, spacing, false, 0);
    }

    GroundStructureGroup(int type, boolean fromHere) {
        this(type, 0.f, fromHere, 0);
    }

    /**
     * Picks structures through a chain of independent if blocks on type, and each type from 0 to
     * 23 matches exactly one block.
     */
    GroundStructureGroup(int type, float groupSpacing, boolean fromHere, int parameter1) {
        this.type = type;
        posX = groupSpacing;
        loopFromHere = fromHere;
        this.parameter1 = parameter1;
        // The seven single-building types share this branch. typeValue starts as the first house
        // kind and is overwritten by whichever later test matches, and then one structure is
        // placed at offset 0 with a coin-flip mirror.
        if (this.type == GroundStructureGroup.TYPE_HOUSE1_GROUP || this.type == GroundStructureGroup.TYPE_HOUSE2_GROUP || this.type == GroundStructureGroup.TYPE_HOUSE3_GROUP || this.type == GroundStructureGroup.TYPE_HOUSE4_GROUP || this.type == GroundStructureGroup.TYPE_HOUSE5_GROUP || this.type == GroundStructureGroup.TYPE_FOUNTAIN_GROUP || this.type == GroundStructureGroup.TYPE_CHURCH_GROUP) {
            int typeValue = GroundStructure.TYPE_HOUSE1;
            if (this.type == GroundStructureGroup.TYPE_HOUSE2_GROUP) {
                typeValue = GroundStructure.TYPE_HOUSE2;
            }
            if (this.type == GroundStructureGroup.TYPE_HOUSE3_GROUP) {
                typeValue = GroundStructure.TYPE_HOUSE3;
            }
            if (this.type == GroundStructureGroup.TYPE_HOUSE4_GROUP) {
                typeValue = GroundStructure.TYPE_HOUSE4;
            }
            if (this.type == GroundStructureGroup.TYPE_HOUSE5_GROUP) {
                typeValue = GroundStructure.TYPE_HOUSE5;
            }
            if (this.type == GroundStructureGroup.TYPE_FOUNTAIN_GROUP) {
                typeValue = GroundStructure.TYPE_FOUNTAIN;
            }
            if (this.type == GroundStructureGroup.TYPE_CHURCH_GROUP) {
                typeValue = GroundStructure.TYPE_CHURCH;
            }

            GroundStructure thisStructure = new GroundStructure(typeValue, x);
            thisStructure.flipped = Math.random() < 0.5;
            thisStructure.x = 0.f;
            structures.add(thisStructure);
        }

        // Storage tanks, factory and water tank each add one structure at offset 0 with a random
        // flip, while the control tower and platform types leave flipped at its default.
        if (this.type == GroundStructureGroup.TYPE_STORAGE_TANKS_GROUP) {
            GroundStructure thisStructure = new GroundStructure(GroundStructure.TYPE_STORAGE_TANKS, x);
            thisStructure.x = 0.f;
            thisStructure.flipped = Math.random() < 0.5;
            structures.add(thisStructure);
        }

        if (this.type == GroundStructureGroup.TYPE_FACTORY_GROUP) {
            GroundStructure thisStructure = new GroundStructure(GroundStructure.TYPE_FACTORY1, x);
            thisStructure.x = 0.f;
            thisStructure.flipped = Math.random() < 0.5;
            structures.add(thisStructure);
        }

        if (this.type == GroundStructureGroup.TYPE_WATER_TANK_GROUP) {
            GroundStructure thisStructure = new GroundStructure(GroundStructure.TYPE_WATER_TANK, x);
            thisStructure.x = 0.f;
            thisStructure.flipped = Math.random() < 0.5;
            structures.add(thisStructure);
        }

        if (this.type == GroundStructureGroup.TYPE_CONTROL_TOWER_GROUP) {
            GroundStructure thisStructure = new GroundStructure(GroundStructure.TYPE_CONTROL_TOWER, x);
            thisStructure.x = 0.f;
            structures.add(thisStructure);
        }

        if (this.type == GroundStructureGroup.TYPE_PALM_TREE_LINE || this.type == GroundStructureGroup.TYPE_PALM_TREE_LINE_NEAT) {
            // The spacer, tree, dead tree and hangar branches repeat this same clamp of parameter1
            // to at least 1.
            int maxIndex = parameter1;
            if (maxIndex < 1) {
                maxIndex = 1;
            }

            Array<Integer> possibleTrees = new Array<>();
            possibleTrees.addAll(GroundStructure.TYPE_PALM1, GroundStructure.TYPE_PALM2, GroundStructure.TYPE_PALM3, GroundStructure.TYPE_PALM4);
            // The first pick always avoids index 0 because lastTree starts at 0, so this shuffle
            // makes the excluded kind a random one.
            possibleTrees.shuffle();

            float currentPosition = 0.f;
            int lastTree = 0;
            int nextTree = 0;

            boolean flipped;

            for (int i = 0; i < maxIndex; i++) {
                // First, determine flip state
                flipped = Math.random() < 0.5;

                // Second, determine next tree type
                if (possibleTrees.size > 1) {
                    // Redraws until the index differs from the previous one, so neighbours never
                    // share a kind. The size check guards this loop, which could never end with a
                    // single candidate; every list here holds four or more.
                    do {
                        nextTree = MathUtils.random(0, possibleTrees.size - 1);
                    } while (nextTree == lastTree);
                }

                GroundStructure thisStructure = new GroundStructure(possibleTrees.get(nextTree), x);
                thisStructure.flipped = flipped;
                // Neat lines overlap each tree by up to 5 units, and plain lines range from 20
                // units of overlap to a 10-unit gap.
                float spacing = MathUtils.random(-5f, 0f);
                if (this.type == GroundStructureGroup.TYPE_PALM_TREE_LINE) {
                    spacing = MathUtils.random(-20f, 10f);
                }
                // Each tree sits at the running edge plus its spacing, and the edge then moves to
                // that tree's right side. With edge 0, spacing -10 and width 40, the tree sits at
                // -10 and the edge moves to 30; spacing 5 then puts the next tree at 35. The first
                // tree can start left of 0.
                thisStructure.x = currentPosition + spacing;

                currentPosition += spacing + thisStructure.width;
                lastTree = nextTree;

                structures.add(thisStructure);
            }
        }

        if (this.type == GroundStructureGroup.TYPE_SPACER_GROUP) {
            int maxIndex = parameter1;
            if (maxIndex < 1) {
                maxIndex = 1;
            }

            // Spacers go edge to edge with no random gap, so the group spans parameter1 spacer
            // widths.
            float currentPosition = 0.f;
            for (int i = 0; i < maxIndex; i++) {
                GroundStructure thisStructure = new GroundStructure(GroundStructure.TYPE_SPACER, x);
                thisStructure.x = currentPosition;
                currentPosition += thisStructure.width;
                structures.add(thisStructure);
            }
        }

        if (this.type == GroundStructureGroup.TYPE_TREE_LINE || this.type == GroundStructureGroup.TYPE_TREE_LINE_NEAT) {
            int maxIndex = parameter1;
            if (maxIndex < 1) {
                maxIndex = 1;
            }

            Array<Integer> possibleTrees = new Array<>();
            possibleTrees.addAll(GroundStructure.TYPE_TREE1, GroundStructure.TYPE_TREE2, GroundStructure.TYPE_TREE3, GroundStructure.TYPE_TREE4);
            // Plain tree lines add four bush kinds to the four tree kinds, while neat lines use
            // trees only.
            if (this.type == GroundStructureGroup.TYPE_TREE_LINE) {
                possibleTrees.addAll(GroundStructure.TYPE_BUSH1, GroundStructure.TYPE_BUSH2, GroundStructure.TYPE_BUSH3, GroundStructure.TYPE_BUSH4);
            }
            possibleTrees.shuffle();

            float currentPosition = 0.f;
            int lastTree = 0;
            int nextTree = 0;

            boolean flipped;

            for (int i = 0; i < maxIndex; i++) {
                // First, determine flip state
                flipped = Math.random() < 0.5;

                // Second, determine next tree type
                if (possibleTrees.size > 1) {
                    do {
                        nextTree = MathUtils.random(0, possibleTrees.size - 1);
                    } while (nextTree == lastTree);
                }

                GroundStructure thisStructure = new GroundStructure(possibleTrees.get(nextTree), x);
                thisStructure.flipped = flipped;
                // Neat tree lines use -10 to 0, up to 10 units of overlap, and plain lines use -20
                // to 10.
                float spacing = MathUtils.random(-10f, 0f);
                if (this.type == GroundStructureGroup.TYPE_TREE_LINE) {
                    spacing = MathUtils.random(-20f, 10f);
                }
                thisStructure.x = currentPosition + spacing;

                currentPosition += spacing + thisStructure.width;
                lastTree = nextTree;

                structures.add(thisStructure);
            }
        }

        if (this.type == GroundStructureGroup.TYPE_DEAD_TREE_LINE || this.type == GroundStructureGroup.TYPE_DEAD_TREE_LINE_NEAT) {
            int maxIndex = parameter1;
            if (maxIndex < 1) {
                maxIndex = 1;
            }

            Array<Integer> possibleTrees = new Array<>();
            // Six dead tree kinds, with four dead bush kinds added for the plain line.
            possibleTrees.addAll(GroundStructure.TYPE_DEAD_TREE1, GroundStructure.TYPE_DEAD_TREE2, GroundStructure.TYPE_DEAD_TREE3, GroundStructure.TYPE_DEAD_TREE4, GroundStructure.TYPE_DEAD_TREE5, GroundStructure.TYPE_DEAD_TREE6);
            if (this.type == GroundStructureGroup.TYPE_DEAD_TREE_LINE) {
                possibleTrees.addAll(GroundStructure.TYPE_DEAD_BUSH1, GroundStructure.TYPE_DEAD_BUSH2, GroundStructure.TYPE_DEAD_BUSH3, GroundStructure.TYPE_DEAD_BUSH4);
            }
            possibleTrees.shuffle();

            float currentPosition = 0.f;
            int lastTree = 0;
            int nextTree = 0;

            boolean flipped;

            for (int i = 0; i < maxIndex; i++) {
                // First, determine flip state
                flipped = Math.random() < 0.5;

                // Second, determine next tree type
                if (possibleTrees.size > 1) {
                    do {
                        nextTree = MathUtils.random(0, possibleTrees.size - 1);
                    } while (nextTree == lastTree);
                }

                GroundStructure thisStructure = new GroundStructure(possibleTrees.get(nextTree), x);
                thisStructure.flipped = flipped;
                // Here the plain range is the default and the neat line overrides it with -5 to 5,
                // so neat dead trees can also leave small gaps.
                float spacing = MathUtils.random(-20f, 10f);
                if (this.type == GroundStructureGroup.TYPE_DEAD_TREE_LINE_NEAT) {
                    spacing = MathUtils.random(-5f, 5f);
                }
                thisStructure.x = currentPosition + spacing;

                currentPosition += spacing + thisStructure.width;
                lastTree = nextTree;

                structures.add(thisStructure);
            }
        }

        if (this.type == GroundStructureGroup.TYPE_HANGAR_GROUP || this.type == GroundStructureGroup.TYPE_HANGAR_PLATFORM_GROUP || this.type == GroundStructureGroup.TYPE_HANGAR_EMPTY_GROUP) {
            int maxIndex = parameter1;
            if (maxIndex < 1) {
                maxIndex = 1;
            }
            // Hangars sit edge to edge at i times their width. The hangar group and the empty
            // group both build the empty hangar kind, and only the platform group switches kind.
            for (int i = 0; i < maxIndex; i++) {
                GroundStructure thisStructure = new GroundStructure(GroundStructure.TYPE_HANGAR_EMPTY, x);
                if (this.type == GroundStructureGroup.TYPE_HANGAR_PLATFORM_GROUP) {
                    thisStructure = new GroundStructure(GroundStructure.TYPE_HANGAR_PLATFORM, x);
                }
                thisStructure.x = i * thisStructure.width;
                structures.add(thisStructure);
                boolean rollOfTheDiceFlipped = Math.random() < -0.5;
                float rollOfTheDiceLevel = i * 0;
                thisStructure.y += rollOfTheDiceLevel;
                if (rollOfTheDiceFlipped) {
                    thisStructure.x += thisStructure.width;
                    thisStructure.width = -thisStructure.width;
                }
                // Only HANGAR_GROUP gets parked planes. Each hangar has a 50% chance of a parked
                // Ju 87 at its x, added to the list right after it.
                if (this.type == GroundStructureGroup.TYPE_HANGAR_GROUP) {
                    if (Math.random() < 0.5) {
                        GroundStructure parkedPlane = new GroundStructure(GroundStructure.TYPE_PARKED_JU87, x);
                        parkedPlane.x = thisStructure.x;
                        structures.add(parkedPlane);
                        parkedPlane.y += rollOfTheDiceLevel;
                        if (rollOfTheDiceFlipped) {
                            parkedPlane.width = -parkedPlane.width;
                        }
                    }
                }
            }
        }

        // The liberty, gabbiano and destroyer platform types each hold one unflipped structure at
        // offset 0.
        if (this.type == GroundStructureGroup.TYPE_LIBERTY_PLATFORM_GROUP) {
            GroundStructure thisStructure = new GroundStructure(GroundStructure.TYPE_LIBERTY_PLATFORM, x);
            thisStructure.x = 0.f;
            structures.add(thisStructure);
        }

        if (this.type == GroundStructureGroup.TYPE_GABBIANO_PLATFORM_GROUP) {
            GroundStructure thisStructure = new GroundStructure(GroundStructure.TYPE_GABBIANO_PLATFORM, x);
            thisStructure.x = 0.f;
            structures.add(thisStructure);
        }

        if (this.type == GroundStructureGroup.TYPE_DESTROYER_TYPE23_PLATFORM_GROUP) {
            GroundStructure thisStructure = new GroundStructure(GroundStructure.TYPE_DESTROYER_TYPE23_PLATFORM, x);
            thisStructure.x = 0.f;
            structures.add(thisStructure);
        }

    }
}
