/*
 * Holds one collectible drop, with its type index, upgrade level, count and collected flag. Static
 * name, colour and sprite tables are indexed by that type.
 */
package com.sollevio;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Sprite;

public class LootDrop {
    int type = 0;
    int upgradeLevel = 0;
    int count = 0;
    boolean collected = false;
    /**
     * The name, colour and sprite tables each have five slots, and slot 0 is blank, transparent or
     * null.
     */
    public static final String[] TYPE_NAMES = {
            "",
            "loot_weapon",
            "loot_upgrade",
            "loot_downgrade",
            "loot_mystery"
    };

    public static final Color[] TYPE_COLORS = {
            new Color(0,0,0,0),
            new Color(0.25f,0.5f,1f,0.5f),
            new Color(0f,0.66f,0f,0.75f),
            new Color(0.75f,0f,0f,0.5f),
            new Color(0.75f,0f,0.75f,0.5f)
    };

    /**
     * Every slot starts null; the array is static and not final, so sprites can be assigned into
     * it.
     */
    public static Sprite sprites[] = {
            null,
            null,
            null,
            null,
            null
    };

    /**
     * A drop measures 3.3 percent of the screen height.
     */
    public static final float size = AocGame.screenHeight*0.033f;

    LootDrop(int type, int upgradeLevel, int count){
        this.type = type;
        this.upgradeLevel = upgradeLevel;
        this.count = count;
    }
    LootDrop(){

    }
}
