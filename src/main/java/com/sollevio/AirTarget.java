/*
 * Holds per-type and per-upgrade tables indexed by number, and builds one aircraft's numbers from
 * them. The constructor copies the type's row of typeStats and then walks the given upgrade ids.
 * An id listed in the type's upgradeBlockers row is dropped; the others are kept in
 * airTargetUpgrades, and ids 0 to 5 also change the copied numbers. GameScreen builds a new
 * instance whenever an aircraft's upgrades change and compares it with the old one.
 */
package com.sollevio;

import com.badlogic.gdx.utils.Array;

/**
 * Aircraft type and upgrade data, and one plane built from its type and the upgrades it carries.
 * Type tables are indexed by plane type (0 = none), upgrade tables by upgrade id. AocGame
 * rewrites entries of requiredMedals and upgradeRequirements, so the tables stay mutable.
 */
class AirTarget
{
	// Plane types: 4 the starting Ju 87 ("crashedju87", an OKAF bomber), 11 the HOPELESS I-153,
	// 10 Do 335, 9 P-61, 12 Go 229 (MainMenuScreen store text, BriefingScreen scene log).
	// The code names no other type: 1, 3, 7, 8 are given plain roles here, 2 is the enemy fighter
	// (GameScreen); 5 and 6 are unused.
	static String[] typeShortNames = {"", "Medium bomber", "", "Fighter-bomber", "Ju 87", "", "",
			"Heavy dive bomber", "Attack aircraft", "P-61", "Do 335", "I-153", "Go 229"};
	/**
	 * Full names, at the same indexes as typeShortNames; every type table has 13 entries, one for
	 * each type from 0 to 12.
	 */
	static String[] typeNames = {"", "Medium bomber", "", "Fighter-bomber", "Ju 87", "", "",
			"Heavy dive bomber", "Ground-attack aircraft", "P-61", "Do 335", "Polikarpov I-153", "Gotha Go 229"};
	static String[] typeDescriptions = {"", "Carries the most bombs and takes more damage, but has no rockets and is slow to turn.",
			"", "Faster and more agile, with more cannon shells but fewer bombs.",
			"Two-seat dive bomber of the OKAF bomber squadrons. Dive straight toward the target, release bombs and pull up.", "", "",
			"Carries more bombs and takes more damage, but is slower.", "Heavily armored, with extra rockets.",
			"Its radar highlights all targets and their conditions.", "A devastating 50mm cannon is its only weapon.",
			"Biplane with only 2 bombs and 4 rockets and half the cannon shells.", "Harder to hit, and air defense rockets can't track it."};
	/** Region names in sprites/briefing_common.pack. */
	static String[] silhouetteTextures = {"", "silhouette1", "", "silhouette3", "silhouette4", "", "",
			"silhouette7", "silhouette8", "silhouette9", "silhouette10", "silhouette11", "silhouette12"};
	/** One sprite atlas per plane type (IntroScreen loads [4]). */
	static String[] atlasPaths = {"", "sprites/aircraft1.pack", "sprites/aircraft2.pack", "sprites/aircraft3.pack",
			"sprites/aircraft4.pack", "", "", "sprites/aircraft7.pack", "sprites/aircraft8.pack", "sprites/aircraft9.pack",
			"sprites/aircraft10.pack", "sprites/aircraft11.pack", "sprites/aircraft12.pack"};
	/** Types listed in the plane form even when not owned; its length bounds those lists. */
	static boolean[] isCombatCapable = {false, true, false, true, true, false, false, true, true, true, true, true, true};
	/** Plane form order, the order of the upgrades that bring each type. */
	static int[] airTargetOrder = {4, 3, 7, 1, 8, 9, 10, 11, 12};
	/**
	 * Medals of which one is needed to fly each type, as AocGame's survival list asks: 3 medal 2,
	 * 7 medal 3, 1 and 8 medal 4 or 5, the enhanced types medal 8 (ownsEnhanced).
	 */
	static int[][] requiredMedals = {{}, {4, 5}, {}, {2}, {}, {}, {}, {3}, {4, 5}, {8}, {8}, {8}, {8}};
	/** Upgrade ids each type refuses: no rockets on type 1, the Do 335 has its cannon only. */
	static int[][] upgradeBlockers = {{}, {1}, {}, {}, {}, {}, {}, {}, {}, {}, {0, 1}, {}, {}};

	// Upgrades: 8 the fifth aircraft (BriefingScreen), 9-13 and 15-18 bring types 4, 3, 7, 1, 8,
	// 9, 10, 11, 12 (BriefingScreen's buy branch). 0-5 change the numbers below (chosen here);
	// 6, 7 and 14 are named nowhere and not offered. Costs are chosen against 10-15 points a day.
	static String[] upgradeNames = {"Additional bomb racks", "Additional rocket rails", "Extra cannon ammunition",
			"Improved engines", "Improved controls", "Armor plating", "", "", "Additional aircraft", "Ju 87 aircraft",
			"Fighter-bomber aircraft", "Heavy dive bomber aircraft", "Medium bomber aircraft", "Ground-attack aircraft", "",
			"P-61 aircraft", "Do 335 aircraft", "I-153 aircraft", "Go 229 aircraft"};
	/**
	 * Same indexes as upgradeNames; every upgrade table has 19 entries, one for each id from 0 to
	 * 18.
	 */
	static String[] upgradeDescriptions = {"Each aircraft will carry 2 more bombs", "Each aircraft will carry 4 more rockets",
			"Each aircraft will carry half again as many cannon shells", "Top speed will rise by a tenth",
			"Maneuverability will rise by a fifth", "Aircraft will withstand more damage", "", "",
			"Your squadron will fly five aircraft instead of four", "Your squadron will be authorized to fly the Ju 87",
			"Your squadron will be authorized to fly the fighter-bomber", "Your squadron will be authorized to fly the heavy dive bomber",
			"Your squadron will be authorized to fly the medium bomber", "Your squadron will be authorized to fly the ground-attack aircraft", "",
			"Your squadron will be authorized to fly the P-61", "Your squadron will be authorized to fly the Do 335",
			"Your squadron will be authorized to fly the I-153", "Your squadron will be authorized to fly the Go 229"};
	/** Requisition points; its length bounds the upgrade offer. */
	static int[] upgradeCosts = {15, 10, 10, 20, 15, 20, 0, 0, 30, 20, 25, 30, 40, 40, 0, 30, 30, 10, 30};
	/** Whether the upgrade is offered at all. */
	static boolean[] isPropellerType = {true, true, true, true, true, true, false, false, true, true, true, true, true, true,
			false, true, true, true, true};
	/** Medals of which one is needed for the upgrade; the same medals as the type it brings. */
	static int[][] upgradeRequirements = {{}, {}, {}, {}, {}, {}, {}, {}, {}, {}, {2}, {3}, {4, 5}, {4, 5}, {}, {8}, {8}, {8}, {8}};

	/**
	 * Per type: bombs, rockets, cannon shells, top speed (km/h), maneuverability (deg./s),
	 * condition. Only type 4's bombs and rockets (training texts) and types 10 and 11 (store text:
	 * cannon only; 2 bombs, 4 rockets, half the shells) are given by the code; the rest are chosen.
	 */
	static int[][] typeStats = {{0, 0, 0, 0, 0, 0}, {8, 0, 200, 420, 40, 120}, {0, 0, 400, 500, 70, 60},
			{2, 8, 300, 480, 75, 100}, {4, 8, 200, 390, 60, 100}, {0, 0, 0, 0, 0, 0}, {0, 0, 0, 0, 0, 0},
			{6, 8, 200, 370, 50, 120}, {4, 12, 200, 400, 55, 150}, {4, 8, 200, 390, 60, 100}, {0, 0, 50, 390, 60, 100},
			{2, 4, 100, 390, 60, 100}, {4, 8, 200, 390, 60, 100}};

	/** The upgrades given, less those the type refuses. */
	Array<Integer> airTargetUpgrades = new Array<Integer>();
	/**
	 * Copied from typeStats column 5; GameScreen copies it into an aircraft's saved state and
	 * subtracts damage there.
	 */
	int condition;
	/**
	 * Rounds carried, from typeStats columns 0 to 2, raised by upgrades 0 to 2.
	 */
	int bombsTotal, rocketsTotal, cannonTotal;
	/** No type is called a turret type anywhere, so this stays false. */
	boolean isTurretTarget = false;
	/** Top speed in km/h. */
	float topSpeed;
	/** Maneuverability in degrees per second. */
	float turnRate;
	/** Time factor MissionScene sets on GameScreen.player: 1/15 while people talk, else 1. */
	float timeScale = 1f;

	/**
	 * Type 0 gives all zeros; a type outside 0 to 12 throws ArrayIndexOutOfBoundsException at the
	 * typeStats lookup.
	 */
	AirTarget(int type, int faction, float scale, boolean isPlayer, Array<Integer> upgrades)
	{
		// The row is only read: the fields take copies of its ints, so typeStats stays unchanged
		// for the next aircraft.
		int[] stats = typeStats[type];
		bombsTotal = stats[0];
		rocketsTotal = stats[1];
		cannonTotal = stats[2];
		topSpeed = stats[3];
		turnRate = stats[4];
		condition = stats[5];
		// Ids are handled in the order given, and a repeated id is applied again; kept ids outside
		// 0 to 5 change no number here.
		for (int upgrade : upgrades)
		{
			boolean refused = false;
			// The blocked check runs before the id is kept, so a refused id (rockets on type 1,
			// bombs and rockets on type 10) appears neither in airTargetUpgrades nor in the
			// numbers.
			for (int blocked : upgradeBlockers[type])
			{
				if (blocked == upgrade) refused = true;
			}
			if (refused) continue;
			airTargetUpgrades.add(upgrade);
			if (upgrade == 0) bombsTotal += 2;
			if (upgrade == 1) rocketsTotal += 4;
			// Integer half, rounded down: 200 shells become 300 and 201 become 301; a second
			// cannon upgrade would raise 300 to 450.
			if (upgrade == 2) cannonTotal += cannonTotal / 2;
			// Float factors: a Ju 87's 390 km/h becomes 429, and with upgrade 4 its 60 deg./s
			// becomes 72.
			if (upgrade == 3) topSpeed *= 1.1f;
			if (upgrade == 4) turnRate *= 1.2f;
			// A fixed 25 points: a condition of 100 becomes 125.
			if (upgrade == 5) condition += 25;
		}
	}
}
