/*
 * Describes mission types through the parallel arrays TITLES, DIFFICULTIES and BRIEFINGS, each
 * indexed by type, with index 0 meaning no mission. An instance holds one mission's progress, and
 * copy gives an independent duplicate.
 */
package com.sollevio;

import com.badlogic.gdx.utils.Array;

public class Mission {
    public static final String[] TITLES = { "none", "Operative - ribbon", "Operative - have to count it", "Operative - under suspicion",
            "The King's cousin", "The cocky pilot", "The lovestruck pilot" };
    /**
     * Difficulty per type index, matching TITLES position by position.
     */
    public static final int[] DIFFICULTIES = {0, 3, 5, 4 ,5, 0, 0};
    /**
     * Every briefing except index 0 has two %s slots, filled with the target number and then the
     * target type.
     */
    public static final String[] BRIEFINGS = {
            "We have no tasks for you today",
    		"Operative - ribbon briefing text.\n\nTarget number: %s\n\nTarget type: %s",
            "Operative - have to count it briefing text.\n\nTarget number: %s\n\nTarget type: %s",
            "Operative - under suspicion briefing text.\n\nTarget number: %s\n\nTarget type: %s",
            "The King's cousin briefing text.\n\nTarget number: %s\n\nTarget type: %s",
            "The cocky pilot briefing text.\n\nTarget number: %s\n\nTarget type: %s",
            "The lovestruck pilot briefing text.\n\nTarget number: %s\n\nTarget type: %s"
    };

    int type;
    int targetNumber;
    int targetCount;
    int stage;
    Array<Integer> selectedTargets;

    public Mission() {
        this.selectedTargets = new Array<>();
    }

    public Mission copy() {
        Mission out = new Mission();
        out.type = this.type;
        out.targetNumber = this.targetNumber;
        out.targetCount = this.targetCount;
        out.stage = this.stage;
        // The elements are added into the copy's own new Array, so changing one mission's
        // selections leaves the other's untouched.
        out.selectedTargets.addAll(this.selectedTargets);
        return out;
    }
}
