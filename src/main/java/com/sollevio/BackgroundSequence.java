/*
 * Builds the ordered list of GroundStructureGroups for one background scene type. The int
 * constructor stores the type, replaces the array with a new empty one, and then appends a fixed
 * series of groups for that type. Each type is tested by its own if, and since only one can match,
 * their order does not matter. TYPE_NONE, or any value without a branch, leaves the list empty.
 * The no-arg constructor leaves type at 0, which equals TYPE_NONE, with an empty array.
 */
package com.sollevio;

import com.badlogic.gdx.utils.Array;

public class BackgroundSequence {

  /**
   * Scene type codes compared against type in the constructor; TYPE_NONE has no branch.
   */
  static final int TYPE_NONE = 0;
  static final int TYPE_TRAINING_START = 1;
  static final int TYPE_TRAINING_RANGE = 2;
  static final int TYPE_SEASIDE_PALMS = 3;
  static final int TYPE_INDUSTRIAL = 4;
  static final int TYPE_CITY = 5;
  static final int TYPE_NAVAL_BASE = 6;
  /**
   * Groups are read in insertion order, so each branch's add order is the layout sequence.
   */
  Array<GroundStructureGroup> groundStructureGroups = new Array<>();
  int type;
  /**
   * Neither constructor sets distanceAdjust, so it stays 0 unless set from outside.
   */
  float distanceAdjust = 0;

  BackgroundSequence() {

  }

  BackgroundSequence(int type) {
    this.type = type;

    // This replaces the array made by the field initializer, so every typed sequence starts empty.
    groundStructureGroups = new Array<>();

    // Four groups: a control tower group, a hangar group, a neat dead tree line, then a second
    // hangar group.
    if (this.type == BackgroundSequence.TYPE_TRAINING_START) {

      groundStructureGroups.add(new GroundStructureGroup(GroundStructureGroup.TYPE_CONTROL_TOWER_GROUP));
      groundStructureGroups.add(new GroundStructureGroup(GroundStructureGroup.TYPE_HANGAR_GROUP));
      // This is the only group in the class built with the four-argument form and true as its
      // boolean.
      groundStructureGroups.add(new GroundStructureGroup(GroundStructureGroup.TYPE_DEAD_TREE_LINE_NEAT, 0f, true, 25));
      groundStructureGroups.add(new GroundStructureGroup(GroundStructureGroup.TYPE_HANGAR_GROUP));
    }
    // Three dead tree lines that differ only in their float (0, 60, 45) and int (35, 18, 68)
    // arguments.
    if (this.type == BackgroundSequence.TYPE_TRAINING_RANGE) {

      groundStructureGroups.add(new GroundStructureGroup(GroundStructureGroup.TYPE_DEAD_TREE_LINE, 0f, false, 35));
      groundStructureGroups.add(new GroundStructureGroup(GroundStructureGroup.TYPE_DEAD_TREE_LINE, 60f, false, 18));
      groundStructureGroups.add(new GroundStructureGroup(GroundStructureGroup.TYPE_DEAD_TREE_LINE, 45f, false, 68));
    }

    // Neat palm lines separate the hangar platform groups, and a plain palm line with int 48
    // closes the sequence.
    if (this.type == BackgroundSequence.TYPE_SEASIDE_PALMS) {

      groundStructureGroups.add(new GroundStructureGroup(GroundStructureGroup.TYPE_PALM_TREE_LINE_NEAT, 0f, false, 25));
      groundStructureGroups.add(new GroundStructureGroup(GroundStructureGroup.TYPE_HANGAR_PLATFORM_GROUP));
      // This is the only group built with the two-argument form, passing true.
      groundStructureGroups.add(new GroundStructureGroup(GroundStructureGroup.TYPE_HANGAR_PLATFORM_GROUP, true));
      groundStructureGroups.add(new GroundStructureGroup(GroundStructureGroup.TYPE_PALM_TREE_LINE_NEAT, 0f, false, 25));
      groundStructureGroups.add(new GroundStructureGroup(GroundStructureGroup.TYPE_HANGAR_PLATFORM_GROUP));
      groundStructureGroups.add(new GroundStructureGroup(GroundStructureGroup.TYPE_PALM_TREE_LINE, 0f, false, 48));
    }

    // Dead tree lines lie between the factory, water tank and storage tank groups, and each of
    // those three takes int argument 1.
    if (this.type == BackgroundSequence.TYPE_INDUSTRIAL) {

      groundStructureGroups.add(new GroundStructureGroup(GroundStructureGroup.TYPE_DEAD_TREE_LINE, 0f, false, 45));

      groundStructureGroups.add(new GroundStructureGroup(GroundStructureGroup.TYPE_FACTORY_GROUP, 95f, false, 1));

      groundStructureGroups.add(new GroundStructureGroup(GroundStructureGroup.TYPE_DEAD_TREE_LINE, 105f, false, 14));
      groundStructureGroups.add(new GroundStructureGroup(GroundStructureGroup.TYPE_WATER_TANK_GROUP, 0f, false, 1));
      groundStructureGroups.add(new GroundStructureGroup(GroundStructureGroup.TYPE_DEAD_TREE_LINE, 25f, false, 72));

      groundStructureGroups.add(new GroundStructureGroup(GroundStructureGroup.TYPE_STORAGE_TANKS_GROUP, 80f, false, 1));
    }
    // Spacer groups with ints 55, 65 and 31 separate the three platform groups, each built with
    // int argument 1.
    if (this.type == BackgroundSequence.TYPE_NAVAL_BASE) {

      groundStructureGroups.add(new GroundStructureGroup(GroundStructureGroup.TYPE_SPACER_GROUP, 0f, false, 55));

      groundStructureGroups.add(new GroundStructureGroup(GroundStructureGroup.TYPE_GABBIANO_PLATFORM_GROUP, 0f, false, 1));

      groundStructureGroups.add(new GroundStructureGroup(GroundStructureGroup.TYPE_SPACER_GROUP, 0f, false, 65));
      groundStructureGroups.add(new GroundStructureGroup(GroundStructureGroup.TYPE_LIBERTY_PLATFORM_GROUP, 0f, false, 1));
      groundStructureGroups.add(new GroundStructureGroup(GroundStructureGroup.TYPE_SPACER_GROUP, 0f, false, 31));

      groundStructureGroups.add(new GroundStructureGroup(GroundStructureGroup.TYPE_DESTROYER_TYPE23_PLATFORM_GROUP, 0f, false, 1));
    }

    // The longest sequence: tree lines between the house, fountain and church groups.
    if (this.type == BackgroundSequence.TYPE_CITY) {


      groundStructureGroups.add(new GroundStructureGroup(GroundStructureGroup.TYPE_TREE_LINE, 0f, false, 25));
      groundStructureGroups.add(new GroundStructureGroup(GroundStructureGroup.TYPE_HOUSE5_GROUP));
      groundStructureGroups.add(new GroundStructureGroup(GroundStructureGroup.TYPE_TREE_LINE_NEAT, 0f, false, 5));
      groundStructureGroups.add(new GroundStructureGroup(GroundStructureGroup.TYPE_FOUNTAIN_GROUP));
      groundStructureGroups.add(new GroundStructureGroup(GroundStructureGroup.TYPE_TREE_LINE_NEAT, 0f, false, 5));
      groundStructureGroups.add(new GroundStructureGroup(GroundStructureGroup.TYPE_CHURCH_GROUP));
      groundStructureGroups.add(new GroundStructureGroup(GroundStructureGroup.TYPE_TREE_LINE_NEAT, 0f, false, 15));
      groundStructureGroups.add(new GroundStructureGroup(GroundStructureGroup.TYPE_TREE_LINE, 0f, false, 22));
      // Houses 1 to 3 get non-zero float arguments of 238, 56 and 89, and house 4 gets 0.
      groundStructureGroups.add(new GroundStructureGroup(GroundStructureGroup.TYPE_HOUSE1_GROUP, 238f, false, 1));
      groundStructureGroups.add(new GroundStructureGroup(GroundStructureGroup.TYPE_HOUSE2_GROUP, 56f, false, 1));

      groundStructureGroups.add(new GroundStructureGroup(GroundStructureGroup.TYPE_TREE_LINE, 0f, false, 14));
      groundStructureGroups.add(new GroundStructureGroup(GroundStructureGroup.TYPE_HOUSE3_GROUP, 89f, false, 1));

      groundStructureGroups.add(new GroundStructureGroup(GroundStructureGroup.TYPE_HOUSE4_GROUP, 0f, false, 1));

    }
  }
}
