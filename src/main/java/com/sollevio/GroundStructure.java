/*
 * Builds one piece of ground scenery from a type code. The constructor picks a height as a
 * fraction of AocGame.screenHeight and derives the width from the per-type ratio table. For the
 * platform types it also fills AAarray with FlakStates mounts, and for three of them it builds an
 * outline Polygon. The static spriteNames and widthRatios tables are both indexed by the TYPE_
 * constants, so a type needs an entry at the same index in each and a height branch in the
 * constructor. Everything is decided once, at construction.
 */
package com.sollevio;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.math.Polygon;
import com.badlogic.gdx.utils.Array;

class GroundStructure {
    /**
     * Scales the shared 0.2 base height of the gabbiano, destroyer and liberty platforms; their
     * outline vertices follow too, since they derive from width and height.
     */
    private static final float SIZE_FACTOR = 1.25f;

    /**
     * Each value is used directly as an index into spriteNames and widthRatios, so it must match
     * the position of its entries there.
     */
    static final int TYPE_HANGAR_EMPTY = 0;
    static final int TYPE_PARKED_JU87 = 1;
    static final int TYPE_CONTROL_TOWER = 2;
    static final int TYPE_PALM1 = 3;
    static final int TYPE_PALM2 = 4;
    static final int TYPE_PALM3 = 5;
    static final int TYPE_PALM4 = 6;
    static final int TYPE_TREE1 = 7;
    static final int TYPE_TREE2 = 8;
    static final int TYPE_TREE3 = 9;
    static final int TYPE_TREE4 = 10;
    static final int TYPE_BUSH1 = 11;
    static final int TYPE_BUSH2 = 12;
    static final int TYPE_BUSH3 = 13;
    static final int TYPE_BUSH4 = 14;
    static final int TYPE_DEAD_TREE1 = 15;
    static final int TYPE_DEAD_TREE2 = 16;
    static final int TYPE_DEAD_TREE3 = 17;
    static final int TYPE_DEAD_TREE4 = 18;
    static final int TYPE_DEAD_TREE5 = 19;
    static final int TYPE_DEAD_TREE6 = 20;
    static final int TYPE_DEAD_BUSH1 = 21;
    static final int TYPE_DEAD_BUSH2 = 22;
    static final int TYPE_DEAD_BUSH3 = 23;
    static final int TYPE_DEAD_BUSH4 = 24;
    static final int TYPE_HANGAR_PLATFORM = 25;
    static final int TYPE_HOUSE1 = 26;
    static final int TYPE_HOUSE2 = 27;
    static final int TYPE_HOUSE3 = 28;
    static final int TYPE_HOUSE4 = 29;
    static final int TYPE_HOUSE5 = 30;//SMALL
    static final int TYPE_FOUNTAIN = 31;
    static final int TYPE_CHURCH = 32;
    static final int TYPE_FACTORY1 = 33;
    static final int TYPE_WATER_TANK = 34;
    static final int TYPE_STORAGE_TANKS = 35;
    static final int TYPE_GABBIANO_PLATFORM = 36;
    static final int TYPE_DESTROYER_TYPE23_PLATFORM= 37;
    static final int TYPE_SPACER = 38;
    static final int TYPE_LIBERTY_PLATFORM = 39;

    static Array<Sprite> spriteCache = new Array<Sprite>();
    /**
     * Texture names by type index, 40 entries for types 0 to 39; TYPE_HANGAR_PLATFORM at 25 shares
     * the name of TYPE_HANGAR_EMPTY.
     */
    static final String[] spriteNames = {"hangar_empty",
            "ju87_parked",
            "control_tower",
            "palm1",
            "palm2",
            "palm3",
            "palm4",
            "tree1",
            "tree2",
            "tree3",
            "tree4",
            "bush1",
            "bush2",
            "bush3",
            "bush4",
            "deadtree1",
            "deadtree2",
            "deadtree3",
            "deadtree4",
            "deadtree5",
            "deadtree6",
            "deadbush1",
            "deadbush2",
            "deadbush3",
            "deadbush4",
            "hangar_empty",
            "house1",
            "house2",
            "house3",
            "house4",
            "house5",
            "fountain",
            "church1",
            "factory1",
            "water_tank",
            "storage_tanks",
            "gabbiano",
            "destroyer_type23",
            "transparent",
            "liberty"};
    /**
     * Width divided by height for each type, so width = height * ratio, with the same indexing and
     * length as spriteNames. Example: the control tower at screenHeight 800 gets height 150 and
     * width 150 * 1.4953271 ≈ 224.3.
     */
    static final float[] widthRatios = {2.7586207f,
            2.7586207f,//parked ju87
            1.4953271f,//tower
            0.79545456f,0.79545456f,0.79545456f,0.79545456f,//palms
            1.2631578f,1.2631578f,1.2631578f,1.2631578f, //trees
            1.8333334f,1.8333334f,1.8333334f,1.8333334f,//bushes
            0.5f,0.5f,0.5f,0.5f,0.5f,0.5f,//dead trees
            1.9166666f,1.9166666f,1.9166666f,1.9166666f,//dead bushes
            2.7586207f,//empty hangar
            1.6f,//house1
            1.5f,//house2
            2.6388888f,//house3
            1.5f,//house4
            4.285714f,//house5
            2.300f,//fountain
            2.6166666f,//church
            1.2514286f, //factory
            0.5882353f, //water_tank
            2.034091f,//storage tanks
            3.1470587f,//gabbiano
            3.1914895f,//destroyer type23
            1, //spacer
            3.801105f //liberty platform
    };
    float x = 0f;
    /**
     * Stays 0 for every type except the three outline-polygon platforms, whose branches set it
     * negative.
     */
    float y = 0f;//calculated using height
    float width = 0f;
    float height = 0f;
    int type;
    boolean noAA = false;
    boolean flipped = false;
    boolean AAplatform = false;
    boolean remove = false;
    /**
     * Filled only by the hangar platform and the three polygon platforms; each mount's place is
     * set through relativeLeft and relativeBottom fractions rather than absolute positions.
     */
    Array<FlakStates> AAarray = new Array<FlakStates>();
    /**
     * Null for every type except the gabbiano, destroyer and liberty platforms.
     */
    Polygon polygon = null;

    //creates empty object
    GroundStructure() {

    }

    /**
     * Sets height through a chain of independent ifs, where each type matches exactly one height
     * branch, and sets width at the end. A type outside 0 to 39 matches no branch but still fails
     * at the widthRatios lookup with ArrayIndexOutOfBoundsException.
     */
    GroundStructure(int type, float xSet) {
        this.type = type;
        x = xSet;
        // Heights are fractions of AocGame.screenHeight as read at construction, so sizes follow
        // the screen height of that moment.
        if(this.type == TYPE_STORAGE_TANKS)
            height = AocGame.screenHeight*0.20125f;
        if(this.type == TYPE_FACTORY1)
            height = AocGame.screenHeight*0.22874999f;
        if(this.type == TYPE_WATER_TANK)
            height = AocGame.screenHeight*0.11125f;
        if(this.type == TYPE_HOUSE1 ||this.type == TYPE_HOUSE4 )
            height = AocGame.screenHeight*0.098625f;
        if(this.type == TYPE_HOUSE2 ||this.type == TYPE_HOUSE3 )
            height = AocGame.screenHeight*0.071025f;
        if(this.type == TYPE_CHURCH)
            height = AocGame.screenHeight*0.276225f;
        if(this.type == TYPE_HOUSE5)
            height = AocGame.screenHeight*0.159825f;
        if(this.type == TYPE_FOUNTAIN)
            height = AocGame.screenHeight*0.0263f;
        if(this.type == TYPE_CONTROL_TOWER)
            height = AocGame.screenHeight*0.1875f;
        // TYPE_HANGAR_PLATFORM gets its height here and its mount in the next branch.
        if(this.type == TYPE_HANGAR_EMPTY ||
                this.type == TYPE_HANGAR_PLATFORM ||
                this.type == TYPE_PARKED_JU87 )
            height = AocGame.screenHeight*0.06875f;
        // A single mount of flakType 13 at relativeLeft 0.5. Because it is built with the
        // no-argument FlakStates constructor, its angles stay at the default of 45.
        if(this.type == TYPE_HANGAR_PLATFORM) {
            noAA = true;
            AAplatform = true;
            FlakStates states = new FlakStates();
            states.flakType = 13;
            states.relativeLeft = 0.50f;
            states.relativeBottom = 0f;
            AAarray.add(states);
        }
        if(this.type == TYPE_GABBIANO_PLATFORM){
            // 0.2 * 1.25 * 0.586 gives 0.1465 of screen height; at 800 that is 117.2, and width is
            // 117.2 * 3.1470587 ≈ 368.8.
            height = AocGame.screenHeight*(0.2f*SIZE_FACTOR) *0.586f ;
            // Width is set here rather than at the end because the vertices below are scaled by
            // it.
            width  = height * widthRatios[type];
            noAA = true;
            AAplatform = true;
            FlakStates states = new FlakStates();
            states.flakType = 2;
            states.relativeLeft = 0.27f;
            states.relativeBottom = 0.30f;
            AAarray.add(states);
            states = new FlakStates();
            states.flakType = 2;
            states.relativeLeft = 0.64f;
            states.relativeBottom = 0.34f;
            AAarray.add(states);
            // Twelve vertices as x,y pairs in local space: x is a fraction of width and y a
            // fraction of height times a fixed factor, both measured from the position given to
            // setPosition.
            float[] polyVert = new float[24];
            polyVert[0] = 0.067f*width;
            polyVert[1] = 0f;
            polyVert[2] = 0.067f*width;
            polyVert[3] = 0.035f*height*3.144f;
            polyVert[4] = 0.037f*width;
            polyVert[5] = 0.11f*height*3.144f;
            polyVert[6] = 0.205f*width;
            polyVert[7] = 0.1f*height*3.144f;
            polyVert[8] = 0.375f*width;
            polyVert[9] = 0.095f*height*3.144f;
            polyVert[10] = 0.568f*width;
            polyVert[11] = 0.095f*height*3.144f;
            polyVert[12] = 0.568f*width;
            polyVert[13] = 0.112f*height*3.144f;
            polyVert[14] = 0.688f*width;
            polyVert[15] = 0.112f*height*3.144f;
            polyVert[16] = 0.700f*width;
            polyVert[17] = 0.07f*height*3.144f;
            polyVert[18] = 0.940f*width;
            polyVert[19] = 0.075f*height*3.144f;
            polyVert[20] = 0.925f*width;
            polyVert[21] = 0.048f*height*3.144f;
            polyVert[22] = 0.80f*width;
            polyVert[23] = 0f*height*3.144f;

            // The Polygon keeps its own position, set just below; changing x or y later does not
            // move it unless setPosition is called again.
            polygon = new Polygon(polyVert);
            // y must be set before the setPosition call below, which receives it. The platform sits 15% of
            // its height below the baseline.
            y = -height*0.15f;
            polygon.setPosition(this.x, y);
        }
        if(this.type == TYPE_DESTROYER_TYPE23_PLATFORM){
            // 0.25 * 0.81 = 0.2025 of screen height; at 800 that is 162, with width about 517.
            height = AocGame.screenHeight*(0.2f*SIZE_FACTOR) *0.810f ;
            width  = height * widthRatios[type];
            noAA = true;
            AAplatform = true;
            // Three mounts: two of flakType 2 and a third, of flakType 1, furthest right at
            // relativeLeft 0.76.
            FlakStates states = new FlakStates();
            states.flakType = 2;
            states.relativeLeft = 0.165f;
            states.relativeBottom = 0.255f;
            AAarray.add(states);
            states = new FlakStates();
            states.flakType = 2;
            states.relativeLeft = 0.487f;
            states.relativeBottom = 0.30f;
            AAarray.add(states);
            states = new FlakStates();
            states.flakType = 1;
            states.relativeLeft = 0.760f;
            states.relativeBottom = 0.205f;
            AAarray.add(states);
            // Eighteen vertices with the same local scaling as the gabbiano outline, but a
            // different height factor.
            float[] polyVert = new float[36];
            polyVert[0] = 0.035f*width;
            polyVert[1] = 0.085f*height*3.130f;
            polyVert[2] = 0.387f*width;
            polyVert[3] = 0.078f*height*3.130f;
            polyVert[4] = 0.412f*width;
            polyVert[5] = 0.060f*height*3.130f;
            polyVert[6] = 0.476f*width;
            polyVert[7] = 0.060f*height*3.130f;
            polyVert[8] = 0.476f*width;
            polyVert[9] = 0.093f*height*3.130f;
            polyVert[10] = 0.506f*width;
            polyVert[11] = 0.093f*height*3.130f;
            polyVert[12] = 0.506f*width;
            polyVert[13] = 0.060f*height*3.130f;
            polyVert[14] = 0.712f*width;
            polyVert[15] = 0.060f*height*3.130f;
            polyVert[16] = 0.712f*width;
            polyVert[17] = 0.066f*height*3.130f;
            polyVert[18] = 0.806f*width;
            polyVert[19] = 0.066f*height*3.130f;
            polyVert[20] = 0.806f*width;
            polyVert[21] = 0.060f*height*3.130f;
            polyVert[22] = 0.958f*width;
            polyVert[23] = 0.060f*height*3.130f;
            polyVert[24] = 0.955f*width;
            polyVert[25] = 0.026f*height*3.130f;
            polyVert[26] = 0.787f*width;
            polyVert[27] = 0.010f*height*3.130f;
            polyVert[28] = 0.742f*width;
            polyVert[29] = 0f*height*3.130f;
            polyVert[30] = 0.115f*width;
            polyVert[31] =  0f*height*3.130f;
            polyVert[32] = 0.070f*width;
            polyVert[33] =  0.020f*height*3.130f;
            polyVert[34] = 0.044f*width;
            polyVert[35] =  0.050f*height*3.130f;

            polygon = new Polygon(polyVert);
            // Sits 10% of its height below the baseline; it is set before setPosition so that the
            // polygon receives it.
            y = -height*0.1f;
            polygon.setPosition(this.x, y);
        }
        if(this.type == TYPE_LIBERTY_PLATFORM){
            // 0.25 * 0.8 * 1.29 = 0.258 of screen height; at 800 that is 206.4, with width about
            // 784.5.
            height = AocGame.screenHeight*(0.2f*SIZE_FACTOR) * 0.800f * 1.290f;
            width  = height * widthRatios[type];
            noAA = true;
            AAplatform = true;
            // Two flakType 2 mounts near opposite ends, at relativeLeft 0.055 and 0.940.
            FlakStates states = new FlakStates();
            states.flakType = 2;
            states.relativeLeft = 0.055f;
            states.relativeBottom = 0.510f;
            AAarray.add(states);
            states = new FlakStates();
            states.flakType = 2;
            states.relativeLeft = 0.940f;
            states.relativeBottom = 0.470f;
            AAarray.add(states);
            // Sixteen vertices, scaled like the other outlines but with their own height factor.
            float[] polyVert = new float[32];
            polyVert[0] = 0.052f*width;
            polyVert[1] = 0.015f*height*3.800f;
            polyVert[2] = 0.017f*width;
            polyVert[3] = 0.123f*height*3.800f;
            polyVert[4] = 0.037f*width;
            polyVert[5] = 0.120f*height*3.800f;
            polyVert[6] = 0.037f*width;
            polyVert[7] = 0.135f*height*3.800f;
            polyVert[8] = 0.065f*width;
            polyVert[9] = 0.135f*height*3.800f;
            polyVert[10] = 0.065f*width;
            polyVert[11] = 0.120f*height*3.800f;
            polyVert[12] = 0.094f*width;
            polyVert[13] = 0.114f*height*3.800f;
            polyVert[14] = 0.314f*width;
            polyVert[15] = 0.101f*height*3.800f;
            polyVert[16] = 0.465f*width;
            polyVert[17] = 0.097f*height*3.800f;
            polyVert[18] = 0.465f*width;
            polyVert[19] = 0.143f*height*3.800f;
            polyVert[20] = 0.615f*width;
            polyVert[21] = 0.097f*height*3.800f;
            polyVert[22] = 0.764f*width;
            polyVert[23] = 0.098f*height*3.800f;
            polyVert[24] = 0.878f*width;
            polyVert[25] = 0.105f*height*3.800f;
            polyVert[26] = 0.878f*width;
            polyVert[27] = 0.120f*height*3.800f;
            polyVert[28] = 0.962f*width;
            polyVert[29] = 0.120f*height*3.800f;
            polyVert[30] = 0.928f*width;
            polyVert[31] =  0.008f*height*3.800f;

            polygon = new Polygon(polyVert);
            // Set before the setPosition call so the call receives the 20% downward offset.
            y = -height*0.2f;
            polygon.setPosition(this.x, y);
        }
        if(this.type == TYPE_SPACER){
            height = AocGame.screenHeight*0.0275f ;
            // The spacer ratio is 1, so its width equals its height; it gets no mounts and no
            // polygon.
            width  = height * widthRatios[type];

        }
        // Each group of palms, trees, dead trees and bushes shares one height, so within a group
        // only the sprite name differs. Their widths come from the ratio table at the end.
        if(this.type == TYPE_PALM1 || this.type == TYPE_PALM2 ||
                this.type == TYPE_PALM3 || this.type == TYPE_PALM4 )
            height = AocGame.screenHeight*0.0575f;
        if(this.type == TYPE_TREE1 || this.type == TYPE_TREE2 ||
                this.type == TYPE_TREE3 || this.type == TYPE_TREE4 )
            height = AocGame.screenHeight*0.049999997f;
        if(this.type == TYPE_DEAD_TREE1 || this.type == TYPE_DEAD_TREE2 ||
                this.type == TYPE_DEAD_TREE3 || this.type == TYPE_DEAD_TREE4 ||
                this.type == TYPE_DEAD_TREE5 || this.type == TYPE_DEAD_TREE6)
            height = AocGame.screenHeight*0.055f ;
        if(this.type == TYPE_BUSH1 || this.type == TYPE_BUSH2 ||
                this.type == TYPE_BUSH3 || this.type == TYPE_BUSH4 ||
                this.type == TYPE_DEAD_BUSH1 || this.type == TYPE_DEAD_BUSH2 ||
                this.type == TYPE_DEAD_BUSH3 || this.type == TYPE_DEAD_BUSH4)
            height = AocGame.screenHeight*0.018749999f ;

        // The four excluded types already set width in their own branch with this same formula, so
        // skipping them only avoids a repeat. Example: a house1 at screenHeight 800 has height
        // 78.9 and width 78.9 * 1.6 = 126.24.
        if(this.type != TYPE_GABBIANO_PLATFORM
                && this.type != TYPE_DESTROYER_TYPE23_PLATFORM
                && this.type != TYPE_LIBERTY_PLATFORM
                && this.type != TYPE_SPACER) width = height * widthRatios[type];
    }
}
